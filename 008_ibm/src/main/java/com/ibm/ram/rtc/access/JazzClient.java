package com.ibm.ram.rtc.access;

import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.jazz.DefaultGetContextData;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.State;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.client.IItemManager;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.client.IWorkItemClient;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.transform.stream.StreamSource;

/**
 * The repository's one session with the Jazz (Rational Team Concert) server that keeps the
 * lifecycles, through the team platform's client. A failed connection marks the server as down
 * until the next successful login.
 */
public class JazzClient {

	private static JazzClient instance;

	/** The link from a lifecycle work item to its state histories, the oldest first. */
	private static final String STATE_HISTORIES = "com.ibm.ram.stateHistories"; //$NON-NLS-1$

	/** The work item type of the state histories, and their attribute that holds the history's XML. */
	private static final String STATE_HISTORY = "com.ibm.ram.internal.type.stateHistory"; //$NON-NLS-1$

	/** The attribute of a lifecycle work item that holds the href of its asset. */
	private static final String ASSET = "com.ibm.ram.asset"; //$NON-NLS-1$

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
		if (repository != null && repository != repo) {
			repository.logout();
		}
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
	 * lifecycle process: an asset's lifecycle is a work item whose type is the lifecycle's workflow,
	 * in the workflow's state that the asset is in; it links to its state histories, work items that
	 * hold the history's XML and take its comments. Each state that the lifecycle enters opens a new
	 * state history and ends the one before. A history's etag is the state of its work item.
	 */

	public synchronized JzLifecycle createLifecycle(Handle<JCProjectArea> projectArea, Asset asset, Lifecycle lifecycle,
			Timestamp time) throws JazzClientException, LifecycleCollisionException, NotFoundException {
		try {
			IWorkItem item = workItems().createWorkItem(areaHandle(projectArea), JAXBLinksUtil.getWorkflowIdentifier(lifecycle.getWorkflow()));
			item.setValue(ASSET, JAXBLinksUtil.getLink(asset).getHref());
			return enterState(workItems().saveWorkItem(item, null, null), time);
		}
		catch (TeamRepositoryException e) {
			throw notFoundOrFailure(e);
		}
	}

	public synchronized JzLifecycle getLifecycle(Handle<Lifecycle> lifecycle) throws JazzClientException {
		return new JzLifecycle(fetch(lifecycle).getWorkingCopy(), null);
	}

	public synchronized JzLifecycle setWorkflow(Handle<Lifecycle> lifecycle, Workflow workflow, Timestamp time)
			throws JazzClientException, LifecycleCollisionException, NotFoundException {
		try {
			IWorkItem item = fetchItem(lifecycle).getWorkingCopy();
			item.setWorkItemType(workflow.getIdentifier());
			return enterState(workItems().saveWorkItem(item, null, null), time);
		}
		catch (TeamRepositoryException e) {
			throw notFoundOrFailure(e);
		}
	}

	/**
	 * Runs the action set on the lifecycle and returns the lifecycle in its new state.
	 */
	public synchronized JzLifecycle update(JzLifecycle lifecycle) throws JazzClientException, LifecycleCollisionException {
		try {
			IWorkItem item = workItems().saveWorkItem(lifecycle.workItem, lifecycle.actionIdentifier, null);
			if (item.getState().equals(lifecycle.getStateIdentifier())) {
				return new JzLifecycle(item.getWorkingCopy(), null);
			}
			return enterState(item, lifecycle.actionTime);
		}
		catch (StaleDataException e) {
			throw new LifecycleCollisionException(e.getMessage());
		}
		catch (TeamRepositoryException e) {
			throw failure(e);
		}
	}

	public synchronized void deleteLifecycle(Handle<Lifecycle> lifecycle) throws JazzClientException, NotFoundException {
		try {
			IWorkItem item = fetchItem(lifecycle);
			for (IWorkItemHandle history : item.getLinks(STATE_HISTORIES)) {
				workItems().deleteWorkItem(history, null);
			}
			workItems().deleteWorkItem(item, null);
		}
		catch (TeamRepositoryException e) {
			throw notFoundOrFailure(e);
		}
	}

	/**
	 * The lifecycle's state histories, the newest first when asked.
	 */
	public synchronized List<Link<JzStateHistory>> getStateHistories(Handle<Lifecycle> lifecycle, boolean newestFirst)
			throws JazzClientException, NotFoundException {
		List<Link<JzStateHistory>> histories = new ArrayList<Link<JzStateHistory>>();
		try {
			for (IWorkItemHandle history : fetchItem(lifecycle).getLinks(STATE_HISTORIES)) {
				histories.add(JAXBLinksUtil.getLink(stateHistory(fetchItem(history))));
			}
		}
		catch (TeamRepositoryException e) {
			throw notFoundOrFailure(e);
		}
		if (newestFirst) {
			Collections.reverse(histories);
		}
		return histories;
	}

	public synchronized JzStateHistory getStateHistory(Handle<StateHistory> history) throws JazzClientException {
		try {
			return stateHistory(fetch(history));
		}
		catch (TeamRepositoryException e) {
			throw failure(e);
		}
	}

	public synchronized JzStateHistory getCurrentStateHistory(Handle<Lifecycle> lifecycle) throws JazzClientException, NotFoundException {
		try {
			List<IWorkItemHandle> histories = fetchItem(lifecycle).getLinks(STATE_HISTORIES);
			if (histories.isEmpty()) {
				throw new NotFoundException("The lifecycle " + lifecycle.getSerializedItemHandle() + " has no state history"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return stateHistory(fetchItem(histories.get(histories.size() - 1)));
		}
		catch (TeamRepositoryException e) {
			throw notFoundOrFailure(e);
		}
	}

	/**
	 * Commits the history, read at its etag, and returns the history as committed.
	 */
	public synchronized JzStateHistory update(JzStateHistory history) throws JazzClientException, LifecycleCollisionException {
		try {
			IWorkItem item = fetch(this.<StateHistory> createHandle(history.getIdentifier())).getWorkingCopy();
			if (!item.getStateId().getUuidValue().equals(history.getEtag())) {
				throw new LifecycleCollisionException("The state history " + history.getIdentifier() + " was changed since it was read"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			history.setLastModified(JAXButil.getXMLCalendar(new Date()));
			item.setValue(STATE_HISTORY, toXML(history));
			return stateHistory(workItems().saveWorkItem(item, null, null));
		}
		catch (StaleDataException e) {
			throw new LifecycleCollisionException(e.getMessage());
		}
		catch (TeamRepositoryException e) {
			throw failure(e);
		}
	}

	/**
	 * Adds the comment to the history's work item; the history takes the comment, and its new etag
	 * when it was read at the last one.
	 */
	public synchronized Link<Comment> addComment(JzStateHistory history, Comment comment) throws JazzClientException, LifecycleCollisionException {
		try {
			IWorkItem item = fetch(this.<StateHistory> createHandle(history.getIdentifier())).getWorkingCopy();
			boolean current = item.getStateId().getUuidValue().equals(history.getEtag());
			item.addComment(comment.getSubmitter() == null ? null : comment.getSubmitter().getHref(), comment.getBody());
			item = workItems().saveWorkItem(item, null, null);
			if (current) {
				history.setEtag(item.getStateId().getUuidValue());
			}
			Link<Comment> link = comment(history, item, item.getComments().size() - 1);
			comment.setIdentifier(link.getValue().getIdentifier());
			comment.setLastModified(link.getValue().getLastModified());
			history.getComments().add(link);
			return link;
		}
		catch (StaleDataException e) {
			throw new LifecycleCollisionException(e.getMessage());
		}
		catch (TeamRepositoryException e) {
			throw failure(e);
		}
	}

	public synchronized Link<Comment> getComment(JzStateHistory history, String identifier) throws JazzClientException, NotFoundException {
		IWorkItem item = fetch(this.<StateHistory> createHandle(history.getIdentifier()));
		try {
			return comment(history, item, Integer.parseInt(identifier));
		}
		catch (RuntimeException e) {
			throw new NotFoundException("The state history " + history.getIdentifier() + " has no comment " + identifier); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * The workflows of the project area's lifecycle process, resolved when asked.
	 */
	public synchronized List<Link<Workflow>> getWorkflows(Handle<JCProjectArea> projectArea, boolean resolve) throws JazzClientException {
		List<Link<Workflow>> workflows = new ArrayList<Link<Workflow>>();
		try {
			for (IWorkflowInfo info : workItems().findWorkflowInfos(areaHandle(projectArea), null)) {
				Link<Workflow> link = JAXBLinksUtil.getLink(workflow(info));
				if (!resolve) {
					link.setValue(null);
				}
				workflows.add(link);
			}
		}
		catch (TeamRepositoryException e) {
			throw failure(e);
		}
		return workflows;
	}

	public synchronized Workflow getWorkflow(Handle<JCProjectArea> projectArea, String identifier) throws JazzClientException, NotFoundException {
		try {
			IWorkflowInfo info = workItems().findWorkflowInfo(areaHandle(projectArea), identifier, null);
			if (info == null) {
				throw new NotFoundException("The lifecycle process has no workflow " + identifier); //$NON-NLS-1$
			}
			return workflow(info);
		}
		catch (TeamRepositoryException e) {
			throw notFoundOrFailure(e);
		}
	}

	/**
	 * The lifecycle work item has entered its state: the state history open until the time ends, and
	 * a new one starts.
	 */
	private JzLifecycle enterState(IWorkItem lifecycle, Timestamp time) throws TeamRepositoryException, JazzClientException {
		XMLGregorianCalendar date = JAXButil.getXMLCalendar(time);
		List<IWorkItemHandle> histories = lifecycle.getLinks(STATE_HISTORIES);
		if (!histories.isEmpty()) {
			IWorkItem open = fetchItem(histories.get(histories.size() - 1)).getWorkingCopy();
			JzStateHistory ended = stateHistory(open);
			ended.setEndDate(date);
			ended.setActive(false);
			open.setValue(STATE_HISTORY, toXML(ended));
			workItems().saveWorkItem(open, null, null);
		}
		JzStateHistory history = new JzStateHistory();
		history.setAsset(JAXBLinksUtil.<Asset> getLink(null, lifecycle.getValue(ASSET)));
		history.setStartDate(date);
		history.setLastModified(date);
		history.setActive(true);
		IWorkItem item = workItems().createWorkItem(lifecycle.getProjectArea(), STATE_HISTORY);
		item.setValue(STATE_HISTORY, toXML(history));
		item = workItems().saveWorkItem(item, null, null);
		IWorkItem linked = lifecycle.getWorkingCopy();
		linked.addLink(STATE_HISTORIES, item);
		return new JzLifecycle(workItems().saveWorkItem(linked, null, null).getWorkingCopy(), stateHistory(item));
	}

	/**
	 * The history that the work item holds, with its comments.
	 */
	private static JzStateHistory stateHistory(IWorkItem item) throws TeamRepositoryException {
		JzStateHistory history;
		try {
			StateHistory stored = JAXButil.getXMLunMarshaller().unmarshal(new StreamSource(new StringReader(item.getValue(STATE_HISTORY))),
					StateHistory.class).getValue();
			history = copy(stored, new JzStateHistory());
		}
		catch (JAXBException e) {
			throw new TeamRepositoryException("The state history " + item.getItemId() + " can't be read: " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		history.setIdentifier(item.getItemId().getUuidValue());
		history.setEtag(item.getStateId().getUuidValue());
		for (int i = 0; i < item.getComments().size(); i++) {
			history.getComments().add(comment(history, item, i));
		}
		return history;
	}

	/**
	 * The history's XML, without its comments, which are the work item's.
	 */
	private static String toXML(StateHistory history) throws TeamRepositoryException {
		StringWriter xml = new StringWriter();
		try {
			JAXButil.getXMLMarshaller((String) null).marshal(new ObjectFactory().createStateHistory(copy(history, new StateHistory())), xml);
		}
		catch (JAXBException e) {
			throw new TeamRepositoryException("The state history " + history.getIdentifier() + " can't be written: " + e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return xml.toString();
	}

	private static <T extends StateHistory> T copy(StateHistory from, T to) {
		to.setAsset(from.getAsset());
		to.setStateConfiguration(from.getStateConfiguration());
		to.setStartDate(from.getStartDate());
		to.setEndDate(from.getEndDate());
		to.setActive(from.isActive());
		to.setLCActivityId(from.getLCActivityId());
		to.setLastModified(from.getLastModified());
		to.setSpace(from.getSpace());
		to.getVotes().addAll(from.getVotes());
		to.getPolicyResults().addAll(from.getPolicyResults());
		return to;
	}

	/**
	 * The comment of the history's work item at the index (its identifier).
	 */
	private static Link<Comment> comment(JzStateHistory history, IWorkItem item, int index) {
		IComment stored = item.getComments().get(index);
		Comment comment = new Comment();
		comment.setIdentifier(Integer.toString(index));
		comment.setBody(stored.getHTMLContent());
		if (stored.getCreator() != null) {
			comment.setSubmitter(JAXBLinksUtil.<User> getLink(null, stored.getCreator()));
		}
		comment.setLastModified(JAXButil.getXMLCalendar(stored.getCreationDate()));
		@SuppressWarnings("unchecked")
		Link<StateHistory> historyLink = (Link<StateHistory>) (Link<?>) JAXBLinksUtil.getLink(history);
		return JAXBLinksUtil.getLink(historyLink, comment);
	}

	private static Workflow workflow(IWorkflowInfo info) {
		Workflow workflow = new Workflow();
		workflow.setIdentifier(info.getWorkItemType());
		workflow.setName(info.getName());
		Map<String, Link<State>> states = new HashMap<String, Link<State>>();
		for (String id : info.getStateIds()) {
			State state = new State();
			state.setIdentifier(id);
			state.setName(info.getStateName(id));
			workflow.getStates().add(state);
			states.put(id, JAXBLinksUtil.getLink(state));
		}
		Map<String, Link<Action>> actions = new HashMap<String, Link<Action>>();
		for (String id : info.getActionIds()) {
			Action action = new Action();
			action.setIdentifier(id);
			action.setName(info.getActionName(id));
			action.setTargetState(states.get(info.getActionResultState(id)));
			workflow.getActions().add(action);
			actions.put(id, JAXBLinksUtil.getLink(action));
		}
		for (State state : workflow.getStates()) {
			for (String id : info.getActionIds(state.getIdentifier())) {
				state.getActions().add(actions.get(id));
			}
		}
		workflow.setInitialAction(actions.get(info.getStartActionId()));
		workflow.setInitialState(states.get(info.getActionResultState(info.getStartActionId())));
		return workflow;
	}

	private IWorkItemClient workItems() throws JazzClientException {
		return (IWorkItemClient) activeRepository().getClientLibrary(IWorkItemClient.class);
	}

	private static IProjectAreaHandle areaHandle(Handle<JCProjectArea> projectArea) {
		final UUID id = UUID.valueOf(projectArea.getSerializedItemHandle());
		return new IProjectAreaHandle() {
			public UUID getItemId() {
				return id;
			}
		};
	}

	private IWorkItem fetch(Handle<?> handle) throws JazzClientException {
		try {
			return fetchItem(createWorkItemHandle(handle.getSerializedItemHandle()));
		}
		catch (TeamRepositoryException e) {
			throw failure(e);
		}
	}

	private IWorkItem fetchItem(Handle<?> handle) throws TeamRepositoryException, JazzClientException {
		return fetchItem(createWorkItemHandle(handle.getSerializedItemHandle()));
	}

	private IWorkItem fetchItem(IWorkItemHandle handle) throws TeamRepositoryException, JazzClientException {
		return (IWorkItem) activeRepository().itemManager().fetchCompleteItem(handle, IItemManager.DEFAULT, null);
	}

	private static IWorkItemHandle createWorkItemHandle(String serializedItemHandle) {
		final UUID id = UUID.valueOf(serializedItemHandle);
		return new IWorkItemHandle() {
			public UUID getItemId() {
				return id;
			}
		};
	}

	private static JazzClientException notFoundOrFailure(TeamRepositoryException e) throws NotFoundException {
		if (e instanceof ItemNotFoundException) {
			throw new NotFoundException(e.getMessage());
		}
		return failure(e);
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
