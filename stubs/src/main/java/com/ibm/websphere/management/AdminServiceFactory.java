/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;

/**
 * The admin service of this process, over the platform MBean server. It is a stand-alone
 * (not network-deployed) server: it has no deployment manager, and the local server MBean names
 * the cell, node and server of the in-memory configuration.
 */
public class AdminServiceFactory {

	private static AdminService service;

	public static synchronized AdminService getAdminService() {
		if (service == null) {
			service = new AdminService() {
				private final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

				public ObjectName getLocalServer() {
					try {
						// The first cell, node and server of the in-memory configuration stand for
						// this process, and an empty configuration ends in an
						// IllegalStateException; WebSphere names the server that the process
						// actually runs as.
						ObjectName cell = ConfigServiceFactory.getConfigService().queryConfigObjects(null, null,
								ConfigServiceHelper.createObjectName(null, "Cell"), null)[0];
						ObjectName node = ConfigServiceFactory.getConfigService().queryConfigObjects(null, cell,
								ConfigServiceHelper.createObjectName(null, "Node"), null)[0];
						ObjectName srv = ConfigServiceFactory.getConfigService().queryConfigObjects(null, node,
								ConfigServiceHelper.createObjectName(null, "Server"), null)[0];
						// processType is fixed at UnManagedProcess, whereas WebSphere gives
						// ManagedProcess for a server run under a node agent.
						return new ObjectName("WebSphere:type=Server,processType=UnManagedProcess,cell="
								+ ConfigServiceHelper.getDisplayName(cell) + ",node=" + ConfigServiceHelper.getDisplayName(node)
								+ ",name=" + ConfigServiceHelper.getDisplayName(srv) + ",process=" + ConfigServiceHelper.getDisplayName(srv));
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}

				public String getCellName() {
					return getLocalServer().getKeyProperty("cell");
				}

				public String getNodeName() {
					return getLocalServer().getKeyProperty("node");
				}

				public String getProcessName() {
					return getLocalServer().getKeyProperty("process");
				}

				public Set queryNames(ObjectName name, QueryExp query) {
					return server.queryNames(name, query);
				}

				public Object getAttribute(ObjectName name, String attribute)
						throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException {
					String key = attribute.equals("cellName") ? "cell" : attribute.equals("nodeName") ? "node" : attribute;
					if (name.equals(getLocalServer()) && name.getKeyProperty(key) != null) {
						return name.getKeyProperty(key);
					} else if ("Cluster".equals(name.getKeyProperty("type")) && "state".equals(attribute)) {
						// Every Cluster name gets this fixed state, registered or not, whereas
						// WebSphere reports the cluster's live state.
						return "websphere.cluster.running"; // its member is this server
					}
					return server.getAttribute(name, attribute);
				}

				/**
				 * The local server answers getProductVersion for the base product with the level of
				 * the setting ram.setup.was.version (8.5.5.0 when not set).
				 */
				public Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
						throws InstanceNotFoundException, MBeanException, ReflectionException {
					if (name.equals(getLocalServer()) && "getProductVersion".equals(operation)) {
						return "BASE".equals(params[0]) ? "<product name=\"WebSphere Application Server\"><id>BASE</id><version>"
								+ System.getProperty("ram.setup.was.version", "8.5.5.0") + "</version></product>" : null;
					}
					return server.invoke(name, operation, params, signature);
				}

				public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter,
						Object handback) throws InstanceNotFoundException {
					server.addNotificationListener(name, listener, filter, handback);
				}

				public void removeNotificationListener(ObjectName name, NotificationListener listener)
						throws InstanceNotFoundException, ListenerNotFoundException {
					server.removeNotificationListener(name, listener);
				}

				public AdminClient getDeploymentManagerAdminClient() throws AdminException {
					throw new AdminException("not network-deployed: there is no deployment manager");
				}
			};
		}
		return service;
	}
}
