/*
 * Stand-in for the Jazz team server (com.ibm.team.*), which can't be had here: a repository on this
 * machine (a loopback URI) is served by this small server inside the client's process. It keeps the
 * repository's items: project areas, each with the process of the template that it was created from
 * (its version and work item types with their workflows), and work items, which move through their
 * type's workflow, link to each other and take comments. A save of a work item that was saved by
 * another client since it was read fails. Its users become contributors by logging in; process templates
 * deployed on it and project areas created from them, with their administrators and members with their
 * roles, are also served over HTTP by LoopbackServlet. The items live in memory, and also in a file in the folder
 * that the system property com.ibm.team.repository.server.folder names, when it is set.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.workitem.common.model.IComment;
import com.ibm.team.workitem.common.model.IWorkItem;
import com.ibm.team.workitem.common.model.IWorkItemHandle;
import com.ibm.team.workitem.common.workflow.IWorkflowInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The items of one repository on this machine. Each saved change gives an item a new state.
 */
public final class LoopbackServer {

	/** The system property naming the folder of the servers' items. */
	public static final String FOLDER_PROPERTY = "com.ibm.team.repository.server.folder"; //$NON-NLS-1$

	private static final Map<String, LoopbackServer> SERVERS = new HashMap<String, LoopbackServer>();

	private final File file;

	private LinkedHashMap<UUID, Item> items = new LinkedHashMap<UUID, Item>();

	@SuppressWarnings("unchecked")
	private LoopbackServer(File file) {
		this.file = file;
		if (file != null && file.isFile()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					items = (LinkedHashMap<UUID, Item>) in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				throw new IllegalStateException("The team server's items can't be read from " + file, e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * The server of the repository with the identifier.
	 */
	static synchronized LoopbackServer get(UUID repositoryId) {
		LoopbackServer server = SERVERS.get(repositoryId.getUuidValue());
		if (server == null) {
			String folder = System.getProperty(FOLDER_PROPERTY);
			server = new LoopbackServer(folder == null ? null : new File(folder, repositoryId.getUuidValue() + ".items")); //$NON-NLS-1$
			SERVERS.put(repositoryId.getUuidValue(), server);
		}
		return server;
	}

	synchronized IItem fetch(IItemHandle handle) throws ItemNotFoundException {
		Item item = items.get(handle.getItemId());
		if (item == null) {
			throw new ItemNotFoundException("No item " + handle.getItemId()); //$NON-NLS-1$
		}
		return copy(item);
	}

	synchronized IProjectArea findProjectArea(String name) {
		for (Item item : items.values()) {
			if (item instanceof ProjectArea && ((ProjectArea) item).name.equals(name)) {
				return copy((ProjectArea) item);
			}
		}
		return null;
	}

	/**
	 * Creates the project area with the process that the template describes: its version and work
	 * item types.
	 */
	synchronized IProjectArea createProjectArea(String name, InputStream template) throws TeamRepositoryException {
		if (findProjectArea(name) != null) {
			throw new TeamRepositoryException("A project area named " + name + " exists"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Element process;
		try {
			process = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(template).getDocumentElement();
		} catch (Exception e) {
			throw new TeamRepositoryException("The process template can't be read: " + e); //$NON-NLS-1$
		}
		ProjectArea area = new ProjectArea(name, process.getAttribute("version")); //$NON-NLS-1$
		area.processName = process.getAttribute("name"); //$NON-NLS-1$
		NodeList types = process.getElementsByTagName("workItemType"); //$NON-NLS-1$
		for (int i = 0; i < types.getLength(); i++) {
			Element type = (Element) types.item(i);
			NodeList workflow = type.getElementsByTagName("workflow"); //$NON-NLS-1$
			area.types.put(type.getAttribute("id"), workflow.getLength() == 0 ? null //$NON-NLS-1$
					: new Workflow(type.getAttribute("id"), type.getAttribute("name"), (Element) workflow.item(0))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return copy((ProjectArea) store(area));
	}

	/**
	 * The user who logs in, a contributor of the repository from the first login on.
	 */
	synchronized Contributor login(String userId) throws TeamRepositoryException {
		Contributor contributor = findContributor(userId);
		return contributor != null ? contributor : copy((Contributor) store(new Contributor(userId)));
	}

	synchronized Contributor findContributor(String userId) {
		for (Item item : items.values()) {
			if (item instanceof Contributor && ((Contributor) item).userId.equals(userId)) {
				return copy((Contributor) item);
			}
		}
		return null;
	}

	/**
	 * Deploys the process template: the process that project areas are created with.
	 */
	synchronized Template deployTemplate(byte[] process) throws TeamRepositoryException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(process)).getDocumentElement();
			return copy((Template) store(new Template(root.getAttribute("id"), root.getAttribute("name"), process))); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (TeamRepositoryException e) {
			throw e;
		} catch (Exception e) {
			throw new TeamRepositoryException("The process template can't be read: " + e); //$NON-NLS-1$
		}
	}

	synchronized List<Template> templates() {
		List<Template> templates = new ArrayList<Template>();
		for (Item item : items.values()) {
			if (item instanceof Template) {
				templates.add(copy((Template) item));
			}
		}
		return templates;
	}

	/**
	 * Creates the project area with the process of the deployed template.
	 */
	synchronized ProjectArea createProjectArea(String name, UUID template) throws TeamRepositoryException {
		Item item = items.get(template);
		if (!(item instanceof Template)) {
			throw new ItemNotFoundException("No process template " + template); //$NON-NLS-1$
		}
		return (ProjectArea) createProjectArea(name, new ByteArrayInputStream(((Template) item).process));
	}

	/**
	 * Adds administrators and members to the project area and gives members their roles, when it is
	 * still in the state that the change was made on.
	 */
	synchronized ProjectArea updateProjectArea(UUID id, UUID stateId, List<String> admins, List<String> members,
			Map<String, List<String>> roles) throws TeamRepositoryException {
		ProjectArea area = copy(projectArea(id));
		if (stateId != null && !stateId.equals(area.stateId)) {
			throw new StaleDataException("The project area " + area.name + " was changed since it was read"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (String admin : admins) {
			if (!area.admins.contains(admin)) {
				area.admins.add(admin);
			}
		}
		for (String member : members) {
			if (!area.members.containsKey(member)) {
				area.members.put(member, new ArrayList<String>());
			}
		}
		for (Map.Entry<String, List<String>> role : roles.entrySet()) {
			if (area.members.containsKey(role.getKey())) {
				area.members.put(role.getKey(), role.getValue());
			}
		}
		return copy((ProjectArea) store(area));
	}

	synchronized ProjectArea findProjectArea(UUID id) {
		Item item = items.get(id);
		return item instanceof ProjectArea ? copy((ProjectArea) item) : null;
	}

	/** The contributor's user ID. */
	synchronized String userId(String contributor) {
		Item item = items.get(UUID.valueOf(contributor));
		return item instanceof Contributor ? ((Contributor) item).userId : null;
	}

	synchronized List<IWorkflowInfo> findWorkflowInfos(IProjectAreaHandle projectArea) throws ItemNotFoundException {
		List<IWorkflowInfo> workflows = new ArrayList<IWorkflowInfo>();
		for (Workflow workflow : projectArea(projectArea.getItemId()).types.values()) {
			if (workflow != null) {
				workflows.add(copy(workflow));
			}
		}
		return workflows;
	}

	synchronized IWorkflowInfo findWorkflowInfo(IProjectAreaHandle projectArea, String type) throws ItemNotFoundException {
		Workflow workflow = projectArea(projectArea.getItemId()).types.get(type);
		return workflow == null ? null : copy(workflow);
	}

	synchronized IWorkItem createWorkItem(IProjectAreaHandle projectArea, String type) throws ItemNotFoundException {
		workflow(projectArea(projectArea.getItemId()), type);
		return new WorkItem(projectArea.getItemId(), type);
	}

	synchronized IWorkItem saveWorkItem(IWorkItem workingCopy, String action) throws TeamRepositoryException {
		WorkItem item = copy((WorkItem) workingCopy);
		Item stored = items.get(item.id);
		if (stored == null ? item.stateId != null : !stored.stateId.equals(item.stateId)) {
			throw new StaleDataException("The work item " + item.id + " was changed or deleted since it was read"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Workflow workflow = workflow(projectArea(item.projectArea), item.type);
		if (item.newType) {
			item.state = workflow == null ? null : workflow.actionStates.get(workflow.startAction);
			item.newType = false;
		}
		if (action != null) {
			if (workflow == null || !Arrays.asList(workflow.getActionIds(item.state)).contains(action)) {
				throw new TeamRepositoryException("The action " + action + " is not available in the state " + item.state //$NON-NLS-1$ //$NON-NLS-2$
						+ " of the work item " + item.id); //$NON-NLS-1$
			}
			item.state = workflow.actionStates.get(action);
		}
		return copy((WorkItem) store(item));
	}

	synchronized void deleteWorkItem(IWorkItemHandle workItem) throws TeamRepositoryException {
		if (!(items.get(workItem.getItemId()) instanceof WorkItem)) {
			throw new ItemNotFoundException("No work item " + workItem.getItemId()); //$NON-NLS-1$
		}
		items.remove(workItem.getItemId());
		persist();
	}

	private ProjectArea projectArea(UUID id) throws ItemNotFoundException {
		Item item = items.get(id);
		if (!(item instanceof ProjectArea)) {
			throw new ItemNotFoundException("No project area " + id); //$NON-NLS-1$
		}
		return (ProjectArea) item;
	}

	/** The workflow of the project area's work item type, or null when the type has none. */
	private static Workflow workflow(ProjectArea area, String type) throws ItemNotFoundException {
		if (!area.types.containsKey(type)) {
			throw new ItemNotFoundException("The process of " + area.name + " has no work item type " + type); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return area.types.get(type);
	}

	/**
	 * Keeps the item in its new state.
	 */
	private Item store(Item item) throws TeamRepositoryException {
		item.stateId = UUID.valueOf(java.util.UUID.randomUUID().toString());
		items.put(item.id, copy(item));
		persist();
		return item;
	}

	private void persist() throws TeamRepositoryException {
		if (file != null) {
			try {
				file.getParentFile().mkdirs();
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
				try {
					out.writeObject(items);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				throw new TeamRepositoryException("The team server's items can't be written to " + file + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/** A copy that shares nothing with the item. */
	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copy(T item) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(item);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An item in one of its states.
	 */
	abstract static class Item implements IItem, Serializable {

		private static final long serialVersionUID = 1L;

		final UUID id = UUID.valueOf(java.util.UUID.randomUUID().toString());

		UUID stateId;

		public UUID getItemId() {
			return id;
		}

		public UUID getStateId() {
			return stateId;
		}

		public IItemHandle getItemHandle() {
			return this;
		}
	}

	static final class ProjectArea extends Item implements IProjectArea {

		private static final long serialVersionUID = 1L;

		final String name;

		final String processVersion;

		/** The work item types, each with its workflow or null. */
		final LinkedHashMap<String, Workflow> types = new LinkedHashMap<String, Workflow>();

		/** The name of the process. */
		String processName;

		/** The administrators and the members with their roles (contributors' item IDs). */
		final List<String> admins = new ArrayList<String>();

		final LinkedHashMap<String, List<String>> members = new LinkedHashMap<String, List<String>>();

		ProjectArea(String name, String processVersion) {
			this.name = name;
			this.processVersion = processVersion;
		}

		public String getName() {
			return name;
		}

		public String getProcessVersion() {
			return processVersion;
		}
	}

	/** A user of the repository. */
	static final class Contributor extends Item {

		private static final long serialVersionUID = 1L;

		final String userId;

		Contributor(String userId) {
			this.userId = userId;
		}
	}

	/** A deployed process template: its process ID, name and the process. */
	static final class Template extends Item {

		private static final long serialVersionUID = 1L;

		final String processId;

		final String name;

		final byte[] process;

		Template(String processId, String name, byte[] process) {
			this.processId = processId;
			this.name = name;
			this.process = process;
		}
	}

	static final class Workflow implements IWorkflowInfo, Serializable {

		private static final long serialVersionUID = 1L;

		final String type;

		final String name;

		final String startAction;

		final LinkedHashMap<String, String> stateNames = new LinkedHashMap<String, String>();

		final HashMap<String, String[]> stateActions = new HashMap<String, String[]>();

		final LinkedHashMap<String, String> actionNames = new LinkedHashMap<String, String>();

		final HashMap<String, String> actionStates = new HashMap<String, String>();

		Workflow(String type, String name, Element workflow) {
			this.type = type;
			this.name = name;
			startAction = workflow.getAttribute("startAction"); //$NON-NLS-1$
			NodeList states = workflow.getElementsByTagName("state"); //$NON-NLS-1$
			for (int i = 0; i < states.getLength(); i++) {
				Element state = (Element) states.item(i);
				stateNames.put(state.getAttribute("id"), state.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
				String actions = state.getAttribute("actions").trim(); //$NON-NLS-1$
				stateActions.put(state.getAttribute("id"), actions.length() == 0 ? new String[0] : actions.split("\\s+")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			NodeList actions = workflow.getElementsByTagName("action"); //$NON-NLS-1$
			for (int i = 0; i < actions.getLength(); i++) {
				Element action = (Element) actions.item(i);
				actionNames.put(action.getAttribute("id"), action.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
				actionStates.put(action.getAttribute("id"), action.getAttribute("state")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		public String getWorkItemType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String[] getStateIds() {
			return stateNames.keySet().toArray(new String[stateNames.size()]);
		}

		public String getStateName(String stateId) {
			return stateNames.get(stateId);
		}

		public String[] getActionIds() {
			return actionNames.keySet().toArray(new String[actionNames.size()]);
		}

		public String[] getActionIds(String stateId) {
			String[] actions = stateActions.get(stateId);
			return actions == null ? new String[0] : actions.clone();
		}

		public String getActionName(String actionId) {
			return actionNames.get(actionId);
		}

		public String getActionResultState(String actionId) {
			return actionStates.get(actionId);
		}

		public String getStartActionId() {
			return startAction;
		}
	}

	static final class WorkItem extends Item implements IWorkItem {

		private static final long serialVersionUID = 1L;

		final UUID projectArea;

		String type;

		/** Whether the save puts the work item in its workflow's start state. */
		boolean newType = true;

		String state;

		final HashMap<String, String> values = new HashMap<String, String>();

		final LinkedHashMap<String, List<UUID>> links = new LinkedHashMap<String, List<UUID>>();

		final List<Comment> comments = new ArrayList<Comment>();

		WorkItem(UUID projectArea, String type) {
			this.projectArea = projectArea;
			this.type = type;
		}

		public IProjectAreaHandle getProjectArea() {
			return new IProjectAreaHandle() {
				public UUID getItemId() {
					return projectArea;
				}
			};
		}

		public String getWorkItemType() {
			return type;
		}

		public void setWorkItemType(String type) {
			this.type = type;
			newType = true;
		}

		public String getState() {
			return state;
		}

		public String getValue(String attribute) {
			return values.get(attribute);
		}

		public void setValue(String attribute, String value) {
			values.put(attribute, value);
		}

		public List<IWorkItemHandle> getLinks(String linkType) {
			List<IWorkItemHandle> handles = new ArrayList<IWorkItemHandle>();
			if (links.containsKey(linkType)) {
				for (final UUID target : links.get(linkType)) {
					handles.add(new IWorkItemHandle() {
						public UUID getItemId() {
							return target;
						}
					});
				}
			}
			return handles;
		}

		public void addLink(String linkType, IWorkItemHandle target) {
			if (!links.containsKey(linkType)) {
				links.put(linkType, new ArrayList<UUID>());
			}
			links.get(linkType).add(target.getItemId());
		}

		public List<IComment> getComments() {
			return new ArrayList<IComment>(comments);
		}

		public IComment addComment(String creator, String htmlContent) {
			Comment comment = new Comment(creator, htmlContent);
			comments.add(comment);
			return comment;
		}

		public IWorkItem getWorkingCopy() {
			return copy(this);
		}
	}

	static final class Comment implements IComment, Serializable {

		private static final long serialVersionUID = 1L;

		final String creator;

		final Timestamp creationDate = new Timestamp(System.currentTimeMillis());

		final String content;

		Comment(String creator, String content) {
			this.creator = creator;
			this.content = content;
		}

		public String getCreator() {
			return creator;
		}

		public Timestamp getCreationDate() {
			return creationDate;
		}

		public String getHTMLContent() {
			return content;
		}
	}
}
