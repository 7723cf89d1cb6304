package com.ibm.ram.repository.setup.web;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;

/**
 * A node of the cell with the application servers on it.
 */
public class Node implements ITarget {

	private String cellName;

	private String name;

	private ServerInstance[] servers = new ServerInstance[0];

	/**
	 * @return the node in the list (which may hold other targets too) whose name or path is the
	 *         given one, or null
	 */
	public static Node getNode(List targets, String nameOrPath) {
		if (targets != null && nameOrPath != null) {
			for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				if (object instanceof Node) {
					Node node = (Node) object;
					if (nameOrPath.equals(node.getName()) || nameOrPath.equals(node.getPath())) {
						return node;
					}
				}
			}
		}
		return null;
	}

	public String getCellName() {
		return cellName;
	}

	public void setCellName(String cellName) {
		this.cellName = cellName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the {@link ServerInstance}s on this node
	 */
	public ServerInstance[] getServers() {
		return servers;
	}

	void addServer(ServerInstance server) {
		List list = new ArrayList(Arrays.asList(servers));
		list.add(server);
		servers = (ServerInstance[]) list.toArray(new ServerInstance[list.size()]);
	}

	public String getPath() {
		return "WebSphere:cell=" + cellName + ",node=" + name;
	}

	public ObjectName getObjectName(ConfigService configService, Session session) {
		return getObjectName(cellName, name, configService, session);
	}

	/**
	 * @return the configuration object of the named node, or null
	 */
	public static ObjectName getObjectName(String cellName, String nodeName, ConfigService configService, Session session) {
		try {
			ObjectName[] objects = configService.resolve(session, (cellName != null ? "Cell=" + cellName + ":" : "") + "Node=" + nodeName);
			return objects != null && objects.length > 0 ? objects[0] : null;
		} catch (Exception e) {
			throw new RAMSecurityException(e);
		}
	}

	public boolean equals(Object object) {
		return object instanceof Node && String.valueOf(name).equals(String.valueOf(((Node) object).name));
	}

	public int hashCode() {
		return String.valueOf(name).hashCode();
	}

	public String toString() {
		return getPath();
	}
}
