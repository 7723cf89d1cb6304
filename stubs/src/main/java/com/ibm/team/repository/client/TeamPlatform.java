/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here. A repository on another machine cannot be logged in to; one on this machine (a loopback
 * address) is a plain stand-in team server: it lets a user with a password log in and finds its
 * project areas by name, and holds no other items.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The client's team platform. A repository asked for by its URI can be named; logging in to it
 * and fetching its items fail unless it is the stand-in on this machine.
 */
public class TeamPlatform {

	private static final String NO_SERVER = "No Jazz server can be reached from this client"; //-NLS-1$

	private static final ITeamRepositoryService SERVICE = new ITeamRepositoryService() {
		public ITeamRepository getTeamRepository(final String repositoryURI) {
			final boolean local = isLoopback(repositoryURI);
			return new ITeamRepository() {
				private ILoginHandler loginHandler;

				private boolean loggedIn;

				public String getRepositoryURI() {
					return repositoryURI;
				}

				public boolean loggedIn() {
					return loggedIn;
				}

				public void login(IProgressMonitor monitor) throws TeamRepositoryException {
					if (!local) {
						throw new TeamRepositoryException(NO_SERVER + ": " + repositoryURI); //-NLS-1$
					}
					ILoginHandler.ILoginInfo info = loginHandler == null ? null : loginHandler.challenge(this);
					if (info == null || isEmpty(info.getUserId()) || isEmpty(info.getPassword())) {
						throw new TeamRepositoryException("Not authorized: a user and a password are needed"); //-NLS-1$
					}
					loggedIn = true;
				}

				public IItemManager itemManager() {
					return new IItemManager() {
						public IItem fetchPartialItem(IItemHandle handle, int flags, Collection<?> properties,
								IProgressMonitor monitor) throws TeamRepositoryException {
							return fetchCompleteItem(handle, flags, monitor);
						}

						public IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor)
								throws TeamRepositoryException {
							if (!loggedIn) {
								throw new ItemNotFoundException(NO_SERVER);
							}
							return item(handle.getItemId(), null);
						}
					};
				}

				public UUID getId() {
					return loggedIn ? uuid(repositoryURI) : null;
				}

				public void logout() {
					loggedIn = false;
				}

				public Object getClientLibrary(Class<?> type) {
					if (!loggedIn || type != IProcessClientService.class) {
						return null;
					}
					return new IProcessClientService() {
						public IProjectArea findProcessArea(URI areaURI, Collection<?> properties, IProgressMonitor monitor) {
							String name;
							try {
								name = URLDecoder.decode(areaURI.getRawPath(), "UTF-8"); //-NLS-1$
							} catch (UnsupportedEncodingException e) {
								throw new IllegalStateException(e);
							}
							return isEmpty(name) ? null : (IProjectArea) item(uuid(repositoryURI + '/' + name), name);
						}
					};
				}

				public void registerLoginHandler(ILoginHandler loginHandler) {
					this.loginHandler = loginHandler;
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

	private static boolean isLoopback(String repositoryURI) {
		try {
			String host = URI.create(repositoryURI).getHost();
			return host != null && InetAddress.getByName(host).isLoopbackAddress();
		} catch (IllegalArgumentException e) {
			return false;
		} catch (UnknownHostException e) {
			return false;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static UUID uuid(String name) {
		try {
			return UUID.valueOf(java.util.UUID.nameUUIDFromBytes(name.getBytes("UTF-8")).toString()); //-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An item of the stand-in server (a project area when it has a name); items never change, so
	 * an item's state is its identifier's.
	 */
	private static IItem item(final UUID id, final String name) {
		return new IProjectArea() {
			public UUID getItemId() {
				return id;
			}

			public IItemHandle getItemHandle() {
				return this;
			}

			public UUID getStateId() {
				return uuid("state:" + id.getUuidValue()); //-NLS-1$
			}

			public String getName() {
				return name;
			}
		};
	}
}
