/*
 * Stand-in for the Jazz team server (com.ibm.team.*), which can't be had here: a repository on this
 * machine (a loopback URI) is served by this small server inside the client's process. It keeps the
 * repository's items: project areas, each with the process of the template that it was created from.
 * The items live in memory, and also in a file in the folder that the system property
 * com.ibm.team.repository.server.folder names, when it is set.
 */
package com.ibm.team.repository.client;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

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
		return copy((ProjectArea) store(area));
	}

	/**
	 * Keeps the item in its new state.
	 */
	private Item store(Item item) throws TeamRepositoryException {
		item.stateId = UUID.valueOf(java.util.UUID.randomUUID().toString());
		items.put(item.id, copy(item));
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
		return item;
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
}
