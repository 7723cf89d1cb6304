/*
 * Stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had here. A
 * repository on another machine cannot be logged in to; one on this machine (a loopback address) is
 * the stand-in team server LoopbackServer: it lets a user with a password log in, and serves its items.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The client's team platform. A repository asked for by its URI can be named; logging in to it
 * and fetching its items fail unless it is the stand-in on this machine.
 */
public class TeamPlatform {

	/**
	 * Keeps one repository object per URI in a shared map, so a login made through one lookup
	 * holds for later lookups of the same URI. A loopback repository binds itself at login to the
	 * LoopbackServer named by a UUID derived from its URI, and answers item fetches from
	 * SCMPlatform first and then from that server.
	 */
	private static final String NO_SERVER = "No Jazz server can be reached from this client"; //-NLS-1$

	/** The repositories asked for, by their URIs: one each, so that a login holds for later calls. */
	private static final Map<String, ITeamRepository> REPOSITORIES = new LinkedHashMap<String, ITeamRepository>();

	private static final ITeamRepositoryService SERVICE = new ITeamRepositoryService() {
		public synchronized ITeamRepository getTeamRepository(final String repositoryURI) {
			if (REPOSITORIES.containsKey(repositoryURI)) {
				return REPOSITORIES.get(repositoryURI);
			}
			final boolean local = isLoopback(repositoryURI);
			ITeamRepository repository = new ITeamRepository() {
				private ILoginHandler loginHandler;

				private LoopbackServer server;

				public String getRepositoryURI() {
					return repositoryURI;
				}

				public boolean loggedIn() {
					return server != null;
				}

				// Unlike the real client, which contacts the server at the URI, this stub refuses
				// any host that is not a loopback address before it asks the login handler.
				public void login(IProgressMonitor monitor) throws TeamRepositoryException {
					if (!local) {
						throw new TeamRepositoryException(NO_SERVER + ": " + repositoryURI); //-NLS-1$
					}
					ILoginHandler.ILoginInfo info = loginHandler == null ? null : loginHandler.challenge(this);
					if (info == null || isEmpty(info.getUserId()) || isEmpty(info.getPassword())) {
						throw new TeamRepositoryException("Not authorized: a user and a password are needed"); //-NLS-1$
					}
					server = LoopbackServer.get(uuid(repositoryURI));
				}

				public IItemManager itemManager() {
					final ITeamRepository repository = this;
					return new IItemManager() {
						// This stub ignores the properties asked for and returns the whole item,
						// where the real client fetches only those properties.
						public IItem fetchPartialItem(IItemHandle handle, int flags, Collection<?> properties,
								IProgressMonitor monitor) throws TeamRepositoryException {
							return fetchCompleteItem(handle, flags, monitor);
						}

						public IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor)
								throws TeamRepositoryException {
							IItem item = SCMPlatform.fetch(repository, handle);
							return item != null ? item : server().fetch(handle);
						}
					};
				}

				public UUID getId() {
					return server != null ? uuid(repositoryURI) : null;
				}

				public void logout() {
					server = null;
				}

				public Object getClientLibrary(Class<?> type) {
					if (server == null) {
						return null;
					}
					if (type == IProcessClientService.class) {
						return new IProcessClientService() {
							public IProjectArea findProcessArea(URI areaURI, Collection<?> properties, IProgressMonitor monitor)
									throws TeamRepositoryException {
								try {
									return server().findProjectArea(URLDecoder.decode(areaURI.getRawPath(), "UTF-8")); //-NLS-1$
								} catch (UnsupportedEncodingException e) {
									throw new IllegalStateException(e);
								}
							}
						};
					}
					if (type == IProcessItemService.class) {
						return new IProcessItemService() {
							public IProjectArea createProjectArea(String name, InputStream processTemplate, IProgressMonitor monitor)
									throws TeamRepositoryException {
								return server().createProjectArea(name, processTemplate);
							}
						};
					}
					if (type == IWorkItemClient.class) {
						return new IWorkItemClient() {
							public List<IWorkflowInfo> findWorkflowInfos(IProjectAreaHandle projectArea, IProgressMonitor monitor)
									throws TeamRepositoryException {
								return server().findWorkflowInfos(projectArea);
							}

							public IWorkflowInfo findWorkflowInfo(IProjectAreaHandle projectArea, String type, IProgressMonitor monitor)
									throws TeamRepositoryException {
								return server().findWorkflowInfo(projectArea, type);
							}

							public IWorkItem createWorkItem(IProjectAreaHandle projectArea, String type) throws TeamRepositoryException {
								return server().createWorkItem(projectArea, type);
							}

							public IWorkItem saveWorkItem(IWorkItem workingCopy, String action, IProgressMonitor monitor)
									throws TeamRepositoryException {
								return server().saveWorkItem(workingCopy, action);
							}

							public void deleteWorkItem(IWorkItemHandle workItem, IProgressMonitor monitor) throws TeamRepositoryException {
								server().deleteWorkItem(workItem);
							}
						};
					}
					return null;
				}

				public void registerLoginHandler(ILoginHandler loginHandler) {
					this.loginHandler = loginHandler;
				}

				// This stub ignores the timeout, which the real client applies to its connections.
				public void setConnectionTimeout(int seconds) {
				}

				private LoopbackServer server() throws ItemNotFoundException {
					if (server == null) {
						throw new ItemNotFoundException(NO_SERVER);
					}
					return server;
				}
			};
			REPOSITORIES.put(repositoryURI, repository);
			return repository;
		}

		public synchronized ITeamRepository[] getTeamRepositories() {
			return REPOSITORIES.values().toArray(new ITeamRepository[REPOSITORIES.size()]);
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

	static UUID uuid(String name) {
		try {
			return UUID.valueOf(java.util.UUID.nameUUIDFromBytes(name.getBytes("UTF-8")).toString()); //-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
