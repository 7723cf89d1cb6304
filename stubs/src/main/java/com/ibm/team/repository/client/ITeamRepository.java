/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A connection to a team repository.
 */
public interface ITeamRepository {

	public String getRepositoryURI();

	public boolean loggedIn();

	public void login(IProgressMonitor monitor) throws TeamRepositoryException;

	public IItemManager itemManager();

	/**
	 * The repository's identifier, known once logged in.
	 */
	public UUID getId();

	public void logout();

	/**
	 * The client library of the type (such as IProcessClientService) for this repository.
	 */
	public Object getClientLibrary(Class<?> type);

	/**
	 * The handler that gives the user's credentials when the repository logs in.
	 */
	public void registerLoginHandler(ILoginHandler loginHandler);

	/**
	 * @param seconds how long a request waits for the server
	 */
	public void setConnectionTimeout(int seconds);

	/**
	 * Gives the credentials of a login.
	 */
	public interface ILoginHandler {

		public ILoginInfo challenge(ITeamRepository repository);

		/**
		 * A user's credentials.
		 */
		public interface ILoginInfo {

			public String getUserId();

			public String getPassword();
		}
	}
}
