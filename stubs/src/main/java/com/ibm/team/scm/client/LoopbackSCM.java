/*
 * Stand-in for the Jazz team server's source control (not served by any registry): the repository on
 * this machine (the loopback stand-in, LoopbackServer) keeps these source control items: team areas,
 * streams and repository workspaces, each with the files of its components, components, baselines and
 * change sets. A workspace checks files in as change sets, takes a component from a stream or a
 * baseline, and delivers change sets and baselines to a stream it flows to. The items live in memory,
 * and also in a file beside the repository's items when com.ibm.team.repository.server.folder is set.
 */
package com.ibm.team.scm.client;

import com.ibm.team.process.common.IProjectAreaHandle;
import com.ibm.team.process.common.IProcessAreaHandle;
import com.ibm.team.process.common.ITeamArea;
import com.ibm.team.process.common.ITeamAreaHandle;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.LoopbackServer;
import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.scm.common.IBaseline;
import com.ibm.team.scm.common.IChange;
import com.ibm.team.scm.common.IChangeSet;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IComponentHandle;
import com.ibm.team.scm.common.IFolderHandle;
import com.ibm.team.scm.common.IWorkspace;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The source control items of one repository.
 */
public final class LoopbackSCM implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Map<UUID, LoopbackSCM> STORES = new HashMap<UUID, LoopbackSCM>();

	private transient File file;

	final LinkedHashMap<UUID, Item> items = new LinkedHashMap<UUID, Item>();

	private int lastBaseline;

	/**
	 * The source control of the repository, which must be logged in to.
	 */
	public static synchronized LoopbackSCM of(ITeamRepository repository) throws ItemNotFoundException {
		UUID id = repository.getId();
		if (id == null) {
			throw new ItemNotFoundException("Not logged in to " + repository.getRepositoryURI()); //$NON-NLS-1$
		}
		LoopbackSCM scm = STORES.get(id);
		if (scm == null) {
			String folder = System.getProperty(LoopbackServer.FOLDER_PROPERTY);
			File file = folder == null ? null : new File(folder, id.getUuidValue() + ".scm"); //$NON-NLS-1$
			scm = new LoopbackSCM();
			if (file != null && file.isFile()) {
				try {
					ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
					try {
						scm = (LoopbackSCM) in.readObject();
					} finally {
						in.close();
					}
				} catch (Exception e) {
					throw new IllegalStateException("The source control items can't be read from " + file, e); //$NON-NLS-1$
				}
			}
			scm.file = file;
			STORES.put(id, scm);
		}
		return scm;
	}

	/** The source control (of a repository logged in to) that holds the item, or null. */
	public static synchronized LoopbackSCM holding(IItemHandle handle) {
		for (LoopbackSCM scm : STORES.values()) {
			if (scm.items.containsKey(handle.getItemId())) {
				return scm;
			}
		}
		return null;
	}

	public synchronized IItem fetch(IItemHandle handle) {
		return items.get(handle.getItemId());
	}

	synchronized <T extends Item> T get(IItemHandle handle, Class<T> type) throws ItemNotFoundException {
		Item item = handle == null ? null : items.get(handle.getItemId());
		if (!type.isInstance(item)) {
			throw new ItemNotFoundException("No " + type.getSimpleName() + " " + (handle == null ? null : handle.getItemId())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return type.cast(item);
	}

	/** The items of the type whose name is the name given (all of them for null). */
	public synchronized <T extends Item> List<T> find(Class<T> type, String name) {
		List<T> found = new ArrayList<T>();
		for (Item item : items.values()) {
			if (type.isInstance(item) && (name == null || name.equals(item.name))) {
				found.add(type.cast(item));
			}
		}
		return found;
	}

	public synchronized TeamArea createTeamArea(String name, IProjectAreaHandle projectArea) throws TeamRepositoryException {
		return store(new TeamArea(name, projectArea.getItemId()));
	}

	public synchronized Component createComponent(String name) throws TeamRepositoryException {
		return store(new Component(name));
	}

	/** A stream owned by the process area, or a workspace flowing to the stream given. */
	public synchronized Workspace createWorkspace(String name, IProcessAreaHandle owner, IWorkspaceHandle flowsTo)
			throws TeamRepositoryException {
		Workspace workspace = new Workspace(name, flowsTo == null, owner == null ? null : owner.getItemId());
		if (flowsTo != null) {
			workspace.flows.add(flowsTo.getItemId());
		}
		return store(workspace);
	}

	synchronized Baseline createBaseline(Workspace workspace, IComponentHandle component, String name, String comment)
			throws TeamRepositoryException {
		return store(new Baseline(component.getItemId(), ++lastBaseline, name, comment, copy(configuration(workspace, component))));
	}

	/**
	 * Checks the files in (a path of the component to its content, null where the file is gone) as an
	 * active change set of the workspace. A file keeps its item from state to state; folders are added
	 * where a file needs them.
	 */
	public synchronized ChangeSet checkin(IWorkspaceHandle workspaceHandle, IComponentHandle component,
			Map<String, byte[]> files, String comment) throws TeamRepositoryException {
		Workspace workspace = get(workspaceHandle, Workspace.class);
		LinkedHashMap<String, Entry> configuration = workspace.configurations.get(component.getItemId());
		if (configuration == null) {
			workspace.configurations.put(component.getItemId(), configuration = root());
		}
		ChangeSet changeSet = new ChangeSet(component.getItemId(), comment);
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			String path = file.getKey();
			Entry old = configuration.get(path);
			if (file.getValue() == null) {
				if (old != null) {
					configuration.remove(path);
					changeSet.changed.put(path, new Entry(old.item, null, true));
				}
				continue;
			}
			for (int slash = path.indexOf('/'); slash > 0; slash = path.indexOf('/', slash + 1)) {
				String folder = path.substring(0, slash);
				if (!configuration.containsKey(folder)) {
					configuration.put(folder, new Entry(newId(), null, false));
					changeSet.changed.put(folder, configuration.get(folder));
				}
			}
			Entry entry = new Entry(old != null ? old.item : newId(), file.getValue(), false);
			configuration.put(path, entry);
			changeSet.changed.put(path, entry);
		}
		store(changeSet);
		workspace.activeChangeSets.add(changeSet.id);
		save();
		return changeSet;
	}

	/** Puts the baselines' and the change sets' files in the target's components. */
	synchronized void deliver(Workspace source, Workspace target, List<?> baselines, List<?> changeSets)
			throws TeamRepositoryException {
		for (Object each : baselines) {
			Baseline baseline = get((IItemHandle) each, Baseline.class);
			target.configurations.put(baseline.component, copy(baseline.configuration));
		}
		for (Object each : changeSets) {
			ChangeSet changeSet = get((IItemHandle) each, ChangeSet.class);
			LinkedHashMap<String, Entry> configuration = target.configurations.get(changeSet.component);
			if (configuration == null) {
				target.configurations.put(changeSet.component, configuration = root());
			}
			for (Map.Entry<String, Entry> change : changeSet.changed.entrySet()) {
				if (change.getValue().deleted) {
					configuration.remove(change.getKey());
				} else {
					configuration.put(change.getKey(), change.getValue());
				}
			}
			source.activeChangeSets.remove(changeSet.id);
		}
		save();
	}

	/** The files and folders of the workspace's component by their paths, as they are now. */
	public synchronized Map<String, Entry> files(IWorkspaceHandle workspace, IComponentHandle component)
			throws ItemNotFoundException {
		return copy(configuration(get(workspace, Workspace.class), component));
	}

	/** The workspace that the workspace's component collaborates with, or null. */
	public synchronized IWorkspaceHandle getCollaboration(IWorkspaceHandle workspace, IComponentHandle component)
			throws ItemNotFoundException {
		UUID collaboration = get(workspace, Workspace.class).collaborations.get(component.getItemId());
		return collaboration == null ? null : new WorkspaceRef(collaboration);
	}

	public synchronized void setCollaboration(IWorkspaceHandle workspace, List<?> components, IWorkspaceHandle collaboration)
			throws TeamRepositoryException {
		for (Object component : components) {
			get(workspace, Workspace.class).collaborations.put(((IItemHandle) component).getItemId(), collaboration.getItemId());
		}
		save();
	}

	/** The files and folders of the workspace's component by their paths ("" is its root folder). */
	synchronized LinkedHashMap<String, Entry> configuration(Workspace workspace, IComponentHandle component)
			throws ItemNotFoundException {
		LinkedHashMap<String, Entry> configuration = workspace.configurations.get(component.getItemId());
		if (configuration == null) {
			throw new ItemNotFoundException("The component " + component.getItemId() + " is not in " + workspace.name); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return configuration;
	}

	static LinkedHashMap<String, Entry> copy(Map<String, Entry> configuration) {
		return new LinkedHashMap<String, Entry>(configuration);
	}

	private static LinkedHashMap<String, Entry> root() {
		LinkedHashMap<String, Entry> configuration = new LinkedHashMap<String, Entry>();
		configuration.put("", new Entry(newId(), null, false)); //$NON-NLS-1$
		return configuration;
	}

	static UUID newId() {
		return UUID.valueOf(java.util.UUID.randomUUID().toString());
	}

	private <T extends Item> T store(T item) throws TeamRepositoryException {
		items.put(item.id, item);
		save();
		return item;
	}

	/** Keeps the items in the file, where there is one. */
	synchronized void save() throws TeamRepositoryException {
		if (file != null) {
			try {
				file.getParentFile().mkdirs();
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
				try {
					out.writeObject(this);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				throw new TeamRepositoryException("The source control items can't be written to " + file + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/** A file (with its content) or a folder of a component, in one of its states. */
	public static final class Entry implements Serializable {

		private static final long serialVersionUID = 1L;

		public final UUID item;

		public final byte[] content;

		final boolean deleted;

		Entry(UUID item, byte[] content, boolean deleted) {
			this.item = item;
			this.content = content;
			this.deleted = deleted;
		}

		public IItemHandle handle() {
			return content == null ? new FolderRef(item) : new Ref(item);
		}
	}

	/** A reference to an item by its id. */
	static class Ref implements IItemHandle, Serializable {

		private static final long serialVersionUID = 1L;

		final UUID id;

		Ref(UUID id) {
			this.id = id;
		}

		public UUID getItemId() {
			return id;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof IItemHandle && id.equals(((IItemHandle) o).getItemId());
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}
	}

	static final class FolderRef extends Ref implements IFolderHandle {
		private static final long serialVersionUID = 1L;

		FolderRef(UUID id) {
			super(id);
		}
	}

	static final class ComponentRef extends Ref implements IComponentHandle {
		private static final long serialVersionUID = 1L;

		ComponentRef(UUID id) {
			super(id);
		}
	}

	static final class WorkspaceRef extends Ref implements IWorkspaceHandle {
		private static final long serialVersionUID = 1L;

		WorkspaceRef(UUID id) {
			super(id);
		}
	}

	static final class TeamAreaRef extends Ref implements ITeamAreaHandle {
		private static final long serialVersionUID = 1L;

		TeamAreaRef(UUID id) {
			super(id);
		}
	}

	/** An item of the source control, named where it has a name. */
	public abstract static class Item extends Ref implements IItem {

		private static final long serialVersionUID = 1L;

		final String name;

		Item(String name) {
			super(newId());
			this.name = name;
		}

		public UUID getStateId() {
			return id;
		}

		public IItemHandle getItemHandle() {
			return this;
		}

		public String getName() {
			return name;
		}
	}

	public static final class TeamArea extends Item implements ITeamArea {

		private static final long serialVersionUID = 1L;

		final UUID projectArea;

		TeamArea(String name, UUID projectArea) {
			super(name);
			this.projectArea = projectArea;
		}

		public IProjectAreaHandle getProjectArea() {
			return new IProjectAreaHandle() {
				public UUID getItemId() {
					return projectArea;
				}
			};
		}
	}

	public static final class Component extends Item implements IComponent {
		private static final long serialVersionUID = 1L;

		Component(String name) {
			super(name);
		}
	}

	/** A stream, or a repository workspace that flows to streams. */
	public static final class Workspace extends Item implements IWorkspace {

		private static final long serialVersionUID = 1L;

		final boolean stream;

		final UUID owner;

		final LinkedHashMap<UUID, LinkedHashMap<String, Entry>> configurations = new LinkedHashMap<UUID, LinkedHashMap<String, Entry>>();

		/** Where the workspace delivers to, the default first, and where it accepts from. */
		List<UUID> flows = new ArrayList<UUID>(), acceptFlows = new ArrayList<UUID>();

		/** Per component, the workspace that it collaborates with. */
		final HashMap<UUID, UUID> collaborations = new HashMap<UUID, UUID>();

		final List<UUID> activeChangeSets = new ArrayList<UUID>();

		Workspace(String name, boolean stream, UUID owner) {
			super(name);
			this.stream = stream;
			this.owner = owner;
		}

		public boolean isStream() {
			return stream;
		}

		public IAuditableHandle getOwner() {
			return owner == null ? null : new TeamAreaRef(owner);
		}
	}

	public static final class Baseline extends Item implements IBaseline {

		private static final long serialVersionUID = 1L;

		final UUID component;

		final int number;

		final String comment;

		final LinkedHashMap<String, Entry> configuration;

		Baseline(UUID component, int number, String name, String comment, LinkedHashMap<String, Entry> configuration) {
			super(name);
			this.component = component;
			this.number = number;
			this.comment = comment;
			this.configuration = configuration;
		}

		public IComponentHandle getComponent() {
			return new ComponentRef(component);
		}
	}

	/** Changes of a component's files, by their paths. */
	public static final class ChangeSet extends Item implements IChangeSet {

		private static final long serialVersionUID = 1L;

		final UUID component;

		final LinkedHashMap<String, Entry> changed = new LinkedHashMap<String, Entry>();

		ChangeSet(UUID component, String comment) {
			super(comment);
			this.component = component;
		}

		public List<IChange> changes() {
			List<IChange> changes = new ArrayList<IChange>();
			for (final Entry entry : changed.values()) {
				changes.add(new IChange() {
					public IItemHandle item() {
						return entry.handle();
					}
				});
			}
			return changes;
		}

		public String getComment() {
			return name;
		}

		public IComponentHandle getComponent() {
			return new ComponentRef(component);
		}
	}
}
