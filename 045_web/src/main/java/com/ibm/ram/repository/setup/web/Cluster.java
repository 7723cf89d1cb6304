package com.ibm.ram.repository.setup.web;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * A server cluster of the cell, with its member servers and the nodes that they run on.
 */
public class Cluster implements ITarget {

	private String cellName;

	private String name;

	private ServerInstance[] servers = new ServerInstance[0];

	private Node[] nodes = new Node[0];

	/**
	 * Reads a ServerCluster configuration object with its members and adds it to the list.
	 */
	public static void readClusterObject(ConfigService configService, Session session, ObjectName cellObject,
			ObjectName clusterObject, List clusterList) throws ConfigServiceException, ConnectorException {
		Cluster cluster = new Cluster();
		cluster.cellName = (String) configService.getAttribute(session, cellObject, "name");
		cluster.name = (String) configService.getAttribute(session, clusterObject, "name");
		List servers = new ArrayList();
		List nodes = new ArrayList();
		List members = (List) configService.getAttribute(session, clusterObject, "members", false);
		if (members != null) {
			for (Iterator iterator = members.iterator(); iterator.hasNext();) {
				ObjectName member = (ObjectName) iterator.next();
				ServerInstance server = new ServerInstance();
				server.setCellName(cluster.cellName);
				server.setNodeName((String) configService.getAttribute(session, member, "nodeName"));
				server.setName((String) configService.getAttribute(session, member, "memberName"));
				servers.add(server);
				Node node = Node.getNode(nodes, server.getNodeName());
				if (node == null) {
					node = new Node();
					node.setCellName(cluster.cellName);
					node.setName(server.getNodeName());
					nodes.add(node);
				}
				node.addServer(server);
			}
		}
		cluster.servers = (ServerInstance[]) servers.toArray(new ServerInstance[servers.size()]);
		cluster.nodes = (Node[]) nodes.toArray(new Node[nodes.size()]);
		clusterList.add(cluster);
	}

	/**
	 * @return the cluster in the list whose path is the given path, or null
	 */
	public static Cluster getClusterFromPath(List clusters, String path) {
		if (clusters != null && path != null) {
			for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {
				Cluster cluster = (Cluster) iterator.next();
				if (path.equals(cluster.getPath())) {
					return cluster;
				}
			}
		}
		return null;
	}

	/**
	 * @return the cluster in the list with the given name, or null
	 */
	public static Cluster getClusterFromName(List clusters, String name) {
		if (clusters != null && name != null) {
			for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {
				Cluster cluster = (Cluster) iterator.next();
				if (name.equals(cluster.getName())) {
					return cluster;
				}
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the member {@link ServerInstance}s
	 */
	public ServerInstance[] getServers() {
		return servers;
	}

	/**
	 * @return the {@link Node}s of the members
	 */
	public Node[] getNodes() {
		return nodes;
	}

	public String getPath() {
		return "WebSphere:cell=" + cellName + ",cluster=" + name;
	}

	public ObjectName getObjectName(ConfigService configService, Session session) {
		try {
			ObjectName[] objects = configService.resolve(session, "ServerCluster=" + name);
			return objects != null && objects.length > 0 ? objects[0] : null;
		} catch (Exception e) {
			throw new RAMSecurityException(e);
		}
	}

	public String toString() {
		return getPath();
	}
}
