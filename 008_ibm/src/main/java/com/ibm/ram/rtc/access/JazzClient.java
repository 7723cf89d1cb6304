package com.ibm.ram.rtc.access;

import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.jazz.DefaultGetContextData;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.List;

/**
 * The repository's one session with the Jazz (Rational Team Concert) server that keeps the
 * lifecycles, through the team platform's client. A failed connection marks the server as down
 * until the next successful login.
 */
public class JazzClient {

	private static JazzClient instance;

	private ITeamRepository repository;

	private TeamRepositoryException connectError;

	private JazzClient() {
	}

	private static File clientFolder;

	/**
	 * The folder of the client's own files in this process: the job server is handed the web
	 * application's.
	 */
	public static synchronized File getCLIENT_FOLDER() throws JazzClientException {
		if (clientFolder == null) {
			throw new JazzClientException("The Jazz client's context is not started"); //$NON-NLS-1$
		}
		return clientFolder;
	}

	public static synchronized void setCLIENT_FOLDER(File folder) {
		clientFolder = folder;
	}

	/**
	 * Ends the client's context in this process: the session with the server ends and the client
	 * folder is forgotten.
	 */
	public static synchronized void stopContext() {
		if (instance != null) {
			instance.logout();
			instance = null;
		}
		clientFolder = null;
	}

	/**
	 * Starts the client's context in this process: a client folder not set yet comes from the data.
	 */
	public static synchronized void startContext(DefaultGetContextData data) {
		if (clientFolder == null) {
			clientFolder = data.getClientFolder();
		}
	}

	public static synchronized JazzClient getInstance() throws JazzClientException {
		if (instance == null) {
			instance = new JazzClient();
		}
		return instance;
	}

	public synchronized boolean isActive() {
		return repository != null && repository.loggedIn();
	}

	/**
	 * Whether the last attempt to reach the server failed.
	 */
	public synchronized boolean isJazzDown() {
		return connectError != null;
	}

	public synchronized StoredMessage getJazzConnectErrorMessage() {
		StoredMessage sm = new StoredMessage();
		if (connectError != null) {
			sm.addMessageString(connectError.getMessage());
		}
		return sm;
	}

	/**
	 * Logs in to the server at the path as the user and returns the id of the repository reached;
	 * the timeout (seconds) bounds each request. The repository's id and license kind name this
	 * client to a server that asks for them; the team client here asks for neither.
	 */
	public synchronized String login(String path, final String user, final String password, String repositoryId,
			boolean standardLicense, int timeout) throws JazzClientException {
		ITeamRepository repo = TeamPlatform.getTeamRepositoryService().getTeamRepository(path);
		repo.registerLoginHandler(new ITeamRepository.ILoginHandler() {
			public ILoginInfo challenge(ITeamRepository repository) {
				return new ILoginInfo() {
					public String getUserId() {
						return user;
					}

					public String getPassword() {
						return password;
					}
				};
			}
		});
		repo.setConnectionTimeout(timeout);
		try {
			repo.login(null);
		}
		catch (TeamRepositoryException e) {
			connectError = e;
			throw failure(e);
		}
		connectError = null;
		repository = repo;
		return repo.getId().getUuidValue();
	}

	public synchronized void logout() {
		if (repository != null) {
			repository.logout();
			repository = null;
		}
	}

	/**
	 * Makes the next reads go to the server: the client keeps no items of its own, and each
	 * fetch below asks the server.
	 */
	public synchronized void refreshCaches() {
	}

	/**
	 * The handle of the project area with the name.
	 */
	public synchronized Handle<JCProjectArea> getProjectArea(String name) throws JazzClientException, NotFoundException {
		try {
			IProcessClientService process = (IProcessClientService) activeRepository().getClientLibrary(IProcessClientService.class);
			IProjectArea area = process.findProcessArea(URI.create(URLEncoder.encode(name, "UTF-8").replace("+", "%20")), null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (area == null) {
				throw new NotFoundException(name);
			}
			return createHandle(area.getItemId().getUuidValue());
		}
		catch (TeamRepositoryException e) {
			throw failure(e);
		}
		catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public <T> Handle<T> createHandle(String serializedItemHandle) {
		return new Handle<T>(serializedItemHandle);
	}

	/**
	 * The process version of the project area, as the server reports it.
	 */
	public synchronized String getProjectAreaVersion(Handle<JCProjectArea> projectArea) throws JazzClientException {
		final UUID id = UUID.valueOf(projectArea.getSerializedItemHandle());
		try {
			IItemManager items = activeRepository().itemManager();
			return ((IProjectArea) items.fetchCompleteItem(new IItemHandle() {
				public UUID getItemId() {
					return id;
				}
			}, IItemManager.DEFAULT, null)).getProcessVersion();
		}
		catch (TeamRepositoryException e) {
			throw failure(e);
		}
	}

	/*
	 * The lifecycles, their workflows, state histories and comments are kept by the Jazz server's
	 * lifecycle process. The team client here reaches the server's repository but no work items,
	 * so each of these requests fails once the login has been checked.
	 */

	public synchronized JzLifecycle createLifecycle(Handle<JCProjectArea> projectArea, Asset asset, Lifecycle lifecycle,
			Timestamp time) throws JazzClientException, LifecycleCollisionException, NotFoundException {
		throw noWorkItems(activeRepository());
	}

	public synchronized JzLifecycle getLifecycle(Handle<Lifecycle> lifecycle) throws JazzClientException {
		throw noWorkItems(activeRepository());
	}

	public synchronized JzLifecycle setWorkflow(Handle<Lifecycle> lifecycle, Workflow workflow, Timestamp time)
			throws JazzClientException, LifecycleCollisionException, NotFoundException {
		throw noWorkItems(activeRepository());
	}

	/**
	 * Runs the action set on the lifecycle and returns the lifecycle in its new state.
	 */
	public synchronized JzLifecycle update(JzLifecycle lifecycle) throws JazzClientException, LifecycleCollisionException {
		throw noWorkItems(activeRepository());
	}

	public synchronized void deleteLifecycle(Handle<Lifecycle> lifecycle) throws JazzClientException, NotFoundException {
		throw noWorkItems(activeRepository());
	}

	/**
	 * The lifecycle's state histories, the newest first when asked.
	 */
	public synchronized List<Link<JzStateHistory>> getStateHistories(Handle<Lifecycle> lifecycle, boolean newestFirst)
			throws JazzClientException, NotFoundException {
		throw noWorkItems(activeRepository());
	}

	public synchronized JzStateHistory getStateHistory(Handle<StateHistory> history) throws JazzClientException {
		throw noWorkItems(activeRepository());
	}

	public synchronized JzStateHistory getCurrentStateHistory(Handle<Lifecycle> lifecycle) throws JazzClientException, NotFoundException {
		throw noWorkItems(activeRepository());
	}

	/**
	 * Commits the parts of the history marked as changed and returns the history as committed.
	 */
	public synchronized JzStateHistory update(JzStateHistory history) throws JazzClientException, LifecycleCollisionException {
		throw noWorkItems(activeRepository());
	}

	public synchronized Link<Comment> addComment(JzStateHistory history, Comment comment) throws JazzClientException, LifecycleCollisionException {
		throw noWorkItems(activeRepository());
	}

	public synchronized Link<Comment> getComment(JzStateHistory history, String identifier) throws JazzClientException, NotFoundException {
		throw noWorkItems(activeRepository());
	}

	/**
	 * The workflows of the project area's lifecycle process, resolved when asked.
	 */
	public synchronized List<Link<Workflow>> getWorkflows(Handle<JCProjectArea> projectArea, boolean resolve) throws JazzClientException {
		throw noWorkItems(activeRepository());
	}

	public synchronized Workflow getWorkflow(Handle<JCProjectArea> projectArea, String identifier) throws JazzClientException, NotFoundException {
		throw noWorkItems(activeRepository());
	}

	private static JazzClientException noWorkItems(ITeamRepository repository) {
		return new JazzClientException("The lifecycle work items of " + repository.getRepositoryURI() + " are not served to this client"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private ITeamRepository activeRepository() throws JazzClientException {
		if (!isActive()) {
			throw new JazzClientException("Not logged in to the Jazz server"); //$NON-NLS-1$
		}
		return repository;
	}

	private static JazzClientException failure(TeamRepositoryException e) {
		JazzClientException ex = new JazzClientException(e.getMessage());
		ex.initCause(e);
		return ex;
	}
}
