/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The client's team platform. It knows no repository that is logged in: a repository asked for
 * by its URI can be named, but logging in to it fails, as does fetching its items.
 */
public class TeamPlatform {

	private static final String NO_SERVER = "No Jazz server can be reached from this client"; //-NLS-1$

	private static final ITeamRepositoryService SERVICE = new ITeamRepositoryService() {
		public ITeamRepository getTeamRepository(final String repositoryURI) {
			return new ITeamRepository() {
				public String getRepositoryURI() {
					return repositoryURI;
				}

				public boolean loggedIn() {
					return false;
				}

				public void login(IProgressMonitor monitor) throws TeamRepositoryException {
					throw new TeamRepositoryException(NO_SERVER + ": " + repositoryURI); //-NLS-1$
				}

				public IItemManager itemManager() {
					return new IItemManager() {
						public IItem fetchPartialItem(IItemHandle handle, int flags, Collection<?> properties,
								IProgressMonitor monitor) throws TeamRepositoryException {
							throw new ItemNotFoundException(NO_SERVER);
						}

						public IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor)
								throws TeamRepositoryException {
							throw new ItemNotFoundException(NO_SERVER);
						}
					};
				}

				public UUID getId() {
					return null;
				}

				public void logout() {
				}

				public Object getClientLibrary(Class<?> type) {
					return null;
				}

				public void registerLoginHandler(ILoginHandler loginHandler) {
				}

				public void setConnectionTimeout(int seconds) {
				}
			};
		}

		public ITeamRepository[] getTeamRepositories() {
			return new ITeamRepository[0];
		}
	};

	public static ITeamRepositoryService getTeamRepositoryService() {
		return SERVICE;
	}
}
