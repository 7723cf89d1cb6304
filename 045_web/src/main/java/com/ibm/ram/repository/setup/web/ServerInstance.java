/*
 * Holds the cell, node and server name of one application server and turns them into two forms:
 * the WebSphere target string of getPath, and the containment path that getObjectName resolves
 * through the config service. The static finders walk untyped lists, skip elements that are not
 * ServerInstance and return the first match in list order. Because they test with instanceof, a
 * WebServerInstance in the list can match as well. Any failure of the config service reaches the
 * caller as RAMSecurityException.
 */
package com.ibm.ram.repository.setup.web;

import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;

/**
 * An application server of the cell, named by cell, node and server name.
 */
public class ServerInstance implements ITarget {

	private String cellName;

	private String nodeName;

	private String name;

	/**
	 * @return the server in the list whose path is the given path, or null
	 */
	public static ServerInstance getServerInstance(List servers, String path) {
		// A null list or null path returns null without iterating.
		if (servers != null && path != null) {
			for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				// Matches on the whole path, which string concatenation builds even from null
				// fields: a server with no node name has a path containing "node=null".
				if (object instanceof ServerInstance && path.equals(((ServerInstance) object).getPath())) {
					return (ServerInstance) object;
				}
			}
		}
		return null;
	}

	/**
	 * @return the server in the list with the given node and server name, or null
	 */
	public static ServerInstance getServerInstanceFromName(List servers, String nodeName, String name) {
		if (servers != null) {
			for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				if (object instanceof ServerInstance) {
					ServerInstance server = (ServerInstance) object;
					// The server name must be set and equal. A null nodeName matches any node, so
					// with s1 on n1 and s1 on n2 the one listed first wins.
					if (server.getName() != null && server.getName().equals(name)
							&& (nodeName == null || nodeName.equals(server.getNodeName()))) {
						return server;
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

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return "WebSphere:cell=" + cellName + ",node=" + nodeName + ",server=" + name;
	}

	public ObjectName getObjectName(ConfigService configService, Session session) {
		try {
			// The containment path looks like "Cell=c:Node=n:Server=s". Unlike Node's lookup, the
			// cell part is always included. A null or empty result gives null, and otherwise only
			// the first match is returned.
			ObjectName[] objects = configService.resolve(session, "Cell=" + cellName + ":Node=" + nodeName + ":Server=" + name);
			return objects != null && objects.length > 0 ? objects[0] : null;
		} catch (Exception e) {
			throw new RAMSecurityException(e);
		}
	}

	public String toString() {
		return getPath();
	}
}
