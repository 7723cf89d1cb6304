/*
 * Inspects a WebSphere cell and installs, updates, starts, stops and removes enterprise
 * applications there, using the admin config service and the JMX admin service. The constructor
 * finds the Cell config object with a new Session, and most config queries then start from that
 * cell object through the shared, lazily created ConfigService. Topology reads (servers, web
 * servers, clusters, install roots, cell name, installed version) are built on first call and kept
 * in fields; isNetworkDeployed chooses between the cluster view and the standalone server view.
 * The deploy methods read an EAR with AppDeploymentController, map every module to a '+'-joined
 * target string, hand off to ApplicationDeploymentClient, then start the application and
 * regenerate web-server plugin configuration. Apart from init, which turns errors into
 * RAMSecurityException, caught exceptions are printed and not rethrown, so callers see null, empty
 * or partial results instead.
 */
package com.ibm.ram.repository.setup.web;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.common.ServerAccess;
import com.ibm.ram.repository.setup.web.common.WebsphereAccessInstance;
import com.ibm.ram.repository.setup.web.database.IDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.IWASDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.WASDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.jms.JMSOverSIBConfiguration;
import com.ibm.ram.repository.setup.web.security.AbstractCommand;
import com.ibm.ram.repository.setup.web.security.ISecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.IWASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.LDAPRegistry;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.security.WASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.WASServiceStatusCommand;
import com.ibm.ram.repository.setup.web.security.WASServiceUpdateCommand;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.application.AppNotification;
import com.ibm.websphere.management.application.client.AppDeploymentController;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.exception.RepositoryException;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.Document;
import com.ibm.websphere.management.repository.DocumentContentSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Manifest;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Topology lists are kept in fields after the first read, so later calls on the same instance
 * reuse them rather than querying the cell again. Construction itself runs a config query and can
 * throw RAMSecurityException.
 */
@SuppressWarnings("unchecked")
public class WASServer implements IWASServer {

	/**
	 * Starts as the wildcard Cell pattern built in init and is then replaced by the first real
	 * match; most config lookups below use it as their scope.
	 */
	private ObjectName cellObject;
	/**
	 * Package-visible, and read directly rather than through getSession in getServers and
	 * getWebServers, so those calls rely on init having set it.
	 */
	Session session;
	private ConfigService configService;

	private IWASSecurityConfiguration securityConfiguration;

	private IWASDatabaseConfiguration databaseConfiguration;

	private String wasInstallRoot;
	private String wasProfileInstallRoot;

	/**
	 * Builds the moduleToServer target string by joining the entries with '+'. ITarget entries
	 * contribute getPath(); any other entry is cast to String, so other types throw
	 * ClassCastException. For example, an ITarget with path "A" followed by the String "B" gives
	 * "A+B", and a null or empty list gives "".
	 */
	private static String getServersPath(List selectedTargetsPathList) {
		StringBuffer ret = new StringBuffer();
		if (selectedTargetsPathList != null) {
			for (Iterator iterator = selectedTargetsPathList.iterator(); iterator
					.hasNext();) {
				Object object = (Object) iterator.next();
				String name = null;
				if (object instanceof ITarget) {
					name = ((ITarget) object).getPath();
				} else {
					name = (String) object;
				}
				ret.append(name);
				// The separator goes only between entries, so the result never ends with '+'.
				if (iterator.hasNext()) {
					ret.append('+');
				}
			}
		}
		return ret.toString();
	}

	/**
	 * Filled lazily by getClusters, getServers and getWebServers; null means not built yet, while
	 * an empty list means built with nothing found, with the wrong topology mode, or after a
	 * failed query.
	 */
	List clusterList = null;
	List serverList = null;
	List webServerList = null;
	/**
	 * Only set and returned by the restart accessors below.
	 */
	private boolean restartNeeded = false;

	/**
	 * Cached RAM1WebApplication targets; each stays null until the application is detected in the
	 * matching topology mode, and the check is repeated on the next call while it is null.
	 */
	private List ramClusterList;
	private List ramServerList;
	private List ramWebServerList;

	/**
	 * Filled from the installed application's manifest or through setInstalledRAMVersion; null
	 * until one of them succeeds.
	 */
	private String installedRAMVersion;

	private WebsphereAccessInstance websphereAccessInstance;

	private JMSOverSIBConfiguration jmsOverSIBConfiguration;

	/**
	 * Cached by getCellName; it stays null after a failed lookup, so the next call tries again.
	 */
	private String cellName;
	/**
	 * Set only through the two-argument setRestartNeeded and returned unchanged by
	 * getRestartServerArguments.
	 */
	private Map restartServerArguments;

	/**
	 * Runs init at once, so creating a WASServer needs a reachable config service, and it throws
	 * RAMSecurityException when no Cell is found.
	 */
	public WASServer() {
		init();
	}

	/**
	 * Starts with a wildcard Cell pattern and swaps in the first real match. If the query fails
	 * with a config-service or connector error, the error is printed and RAMSecurityException is
	 * thrown. When the query returns nothing, RAMSecurityException is thrown as well.
	 */
	private void init() {
		try {
			session = new Session();
			cellObject = ConfigServiceHelper.createObjectName(null, "Cell", null);
			ObjectName[] matches = getConfigService().queryConfigObjects(
					session, null, cellObject, null);
			if (matches != null && matches.length > 0) {
				// Only the first match is kept; the session created above is the same one
				// getSession returns later.
				cellObject = matches[0];
			} else {
				throw new RAMSecurityException();
			}

		} catch (ConfigServiceException e) {
			e.printStackTrace();
			throw new RAMSecurityException();
		} catch (ConnectorException e) {
			e.printStackTrace();
			throw new RAMSecurityException();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getConfigService()
	 */
	public ConfigService getConfigService() {
		// Created once and shared by every config call here; the other methods go through this
		// getter, not the field.
		if (configService == null) {
			configService = ConfigServiceFactory.getConfigService();
		}
		return configService;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getSecurityConfiguration()
	 */
	public ISecurityConfiguration getSecurityConfiguration() {
		// Built on first use with this server as its context; the same instance is returned
		// afterwards.
		if (securityConfiguration == null) {
			securityConfiguration = new WASSecurityConfiguration(this);
		}
		return securityConfiguration;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getSession()
	 */
	public Session getSession() {
		// init already creates the session, so this branch only runs if the package-visible field
		// has been set back to null.
		if (session == null) {
			session = new Session();
		}
		return session;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getCellObject()
	 */
	public ObjectName getCellObject() {
		return cellObject;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getCellName()
	 */
	public String getCellName() {
		// Resolved through Utility from the cell object and cached; on a config or connector
		// failure the error is printed, null is returned, and the next call tries again.
		if (cellName == null) {
			try {
				cellName = Utility.getCellName(getConfigService(),
						getSession(), getCellObject());
			} catch (ConfigServiceException e) {
				e.printStackTrace();
			} catch (ConnectorException e) {
				e.printStackTrace();
			}
		}
		return cellName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getDatabaseConfiguration()
	 */
	public IDatabaseConfiguration getDatabaseConfiguration() {
		// Always built as WASDatabaseConfiguration, which is what lets installRAMApplication and
		// updateRAMApplication cast the result to reach getJAASData().
		if (databaseConfiguration == null) {
			databaseConfiguration = new WASDatabaseConfiguration(this);
		}
		return databaseConfiguration;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#isNetworkDeployed()
	 */
	public boolean isNetworkDeployed() {
		// Delegates to the lazily created access instance; this flag picks the cluster view
		// (getClusters) for network deployment and the server view (getServers) for standalone.
		return getWebSphereAccessInstance().isNetworkEnvironment();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getServers()
	 */
	public List getServers() {
		// Standalone only: under network deployment the list is created empty and returned as is.
		// For each ServerIndex in the cell, the node is its "parent" relationship, and each
		// serverEntries item of type APPLICATION_SERVER becomes a ServerInstance carrying cell,
		// node and server name.
		if (serverList == null) {
			serverList = new ArrayList();
			if (!isNetworkDeployed()) {
				try {
					// This local shadows the cellName field and is read straight from the cell's
					// "name" attribute, not through getCellName().
					String cellName = (String) getConfigService().getAttribute(
							getSession(), getCellObject(), "name");
					ObjectName[] serverIndexObjects = getConfigService()
							.queryConfigObjects(
									getSession(),
									getCellObject(),
									ConfigServiceHelper.createObjectName(null,
											"ServerIndex"), null);
					for (int i = 0; i < serverIndexObjects.length; i++) {
						ObjectName serverIndexObject = serverIndexObjects[i];
						// Only the first "parent" relationship is used as the node.
						ObjectName nodeObject = getConfigService()
								.getRelationship(session, serverIndexObject,
										"parent")[0];
						String nodeName = (String) getConfigService()
								.getAttribute(getSession(), nodeObject, "name");

						List entriesList = (List) getConfigService()
								.getAttribute(session, serverIndexObject,
										"serverEntries");
						for (Iterator iterator = entriesList.iterator(); iterator
								.hasNext();) {
							// The try sits inside the loop, so an entry lacking serverName or
							// serverType is printed and skipped while the remaining entries are
							// still read.
							try {
								AttributeList serverEntryList = (AttributeList) iterator
										.next();
								String serverName = (String) ConfigServiceHelper
										.getAttributeValue(serverEntryList,
												"serverName");
								String serverType = (String) ConfigServiceHelper
										.getAttributeValue(serverEntryList,
												"serverType");
								// Only application servers are kept here; WEB_SERVER entries are
								// collected by getWebServers.
								if ("APPLICATION_SERVER".equals(serverType)) {
									ServerInstance server = new ServerInstance();
									server.setCellName(cellName);
									server.setNodeName(nodeName);
									server.setName(serverName);
									serverList.add(server);
								}
							} catch (AttributeNotFoundException e) {
								e.printStackTrace();
							} 
						}
					}
				} catch (ConfigServiceException e) {
					e.printStackTrace();
				} catch (ConnectorException e) {
					e.printStackTrace();
				} 

			}
		}
		return serverList;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getWebServers()
	 */
	public List getWebServers() {
		// Same ServerIndex walk as getServers, but keeps WEB_SERVER entries and runs in both
		// standalone and network deployment. The capacity of 2 is only a sizing hint.
		if (webServerList == null) {
			webServerList = new ArrayList(2);

			try {
				String cellName = (String) getConfigService().getAttribute(
						getSession(), getCellObject(), "name");
				ObjectName[] serverIndexObjects = getConfigService()
						.queryConfigObjects(
								getSession(),
								getCellObject(),
								ConfigServiceHelper.createObjectName(null,
										"ServerIndex"), null);
				for (int i = 0; i < serverIndexObjects.length; i++) {
					ObjectName serverIndexObject = serverIndexObjects[i];
					ObjectName nodeObject = getConfigService()
							.getRelationship(session, serverIndexObject,
									"parent")[0];
					String nodeName = (String) getConfigService().getAttribute(
							getSession(), nodeObject, "name");

					List entriesList = (List) getConfigService().getAttribute(
							session, serverIndexObject, "serverEntries");
					for (Iterator iterator = entriesList.iterator(); iterator
							.hasNext();) {
						try {
							AttributeList serverEntryList = (AttributeList) iterator
									.next();
							String serverName = (String) ConfigServiceHelper
									.getAttributeValue(serverEntryList,
											"serverName");
							String serverType = (String) ConfigServiceHelper
									.getAttributeValue(serverEntryList,
											"serverType");
							if ("WEB_SERVER".equals(serverType)) {
								WebServerInstance webServer = new WebServerInstance();
								webServer.setCellName(cellName);
								webServer.setNodeName(nodeName);
								webServer.setName(serverName);
								webServerList.add(webServer);
							}
						} catch (AttributeNotFoundException e) {
							e.printStackTrace();
						} 
					}

				}

			} catch (ConfigServiceException e) {
				e.printStackTrace();
			} catch (ConnectorException e) {
				e.printStackTrace();
			} 

		}
		return webServerList;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getRAMInstalledClusters()
	 */
	public List getRAMInstalledClusters() {
		// Network deployment only, and only once RAM1WebApplication is detected; otherwise the
		// field stays null, null is returned, and detection runs again on the next call. The null
		// display name only affects the status message text.
		if (ramClusterList == null) {
			if (isNetworkDeployed()) {
				if (getInstallationStatus(
						"RAM1WebApplication",
						null).isOK()) {
					ramClusterList = getInstalledClustersForApplication("RAM1WebApplication");
				}
			}
		}
		return ramClusterList;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getInstalledClustersForApplication(java.lang.String)
	 */
	public List getInstalledClustersForApplication(String applicationName) {
		// Returns an empty list, not null, when standalone or when the cell has no clusters. Each
		// installed target path of the application is looked up in the cached cluster list, and
		// paths for which Cluster.getClusterFromPath gives null are dropped.
		List installedClusterList = new ArrayList();
		if (isNetworkDeployed()) {
			if (!getClusters().isEmpty()) {
				try {
					AppManagement appManagement = AppManagementProxy
							.getJMXProxyForServer();
					List targetURIS = Utility
							.getInstalledApplicationTargetServersPath(
									appManagement, applicationName);
					for (Iterator iterator = targetURIS.iterator(); iterator
							.hasNext();) {
						String clusterPath = (String) iterator.next();
						Cluster cluster = Cluster.getClusterFromPath(
								getClusters(), clusterPath);
						if (cluster != null) {
							installedClusterList.add(cluster);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return installedClusterList;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getRAMInstalledServers()
	 */
	public List getRAMInstalledServers() {
		// Standalone counterpart of getRAMInstalledClusters: null under network deployment or
		// while RAM1WebApplication is not detected, and the check repeats until a list is stored.
		if (ramServerList == null) {
			if (!isNetworkDeployed()) {
				if (getInstallationStatus(
						"RAM1WebApplication",
						null).isOK()) {
					ramServerList = getInstalledServersForApplication("RAM1WebApplication");
				}
			}
		}
		return ramServerList;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getRAMInstalledWebServers()
	 */
	public List getRAMInstalledWebServers() {
		// Unlike the cluster and server variants there is no topology check here, since
		// getWebServers lists web servers in both modes.
		if (ramWebServerList == null) {
			if (getInstallationStatus(
					"RAM1WebApplication", null)
					.isOK()) {
				ramWebServerList = getInstalledWebServersForApplication("RAM1WebApplication");
			}
		}
		return ramWebServerList;
	}


	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getInstalledServersForApplication(java.lang.String)
	 */
	public List getInstalledServersForApplication(String applicationName) {
		// Standalone counterpart of getInstalledClustersForApplication: each target path is
		// resolved against getServers(), only non-null matches are kept, and an empty list comes
		// back under network deployment or when no servers are known.
		List installedServersList = new ArrayList();
		if (!isNetworkDeployed()) {
			if (!getServers().isEmpty()) {
				try {
					AppManagement appManagement = AppManagementProxy
							.getJMXProxyForServer();
					List targetURIS = Utility
							.getInstalledApplicationTargetServersPath(
									appManagement, applicationName);
					for (Iterator iterator = targetURIS.iterator(); iterator
							.hasNext();) {
						String serverPath = (String) iterator.next();
						ServerInstance server = ServerInstance
								.getServerInstance(getServers(), serverPath);
						if (server != null) {
							installedServersList.add(server);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return installedServersList;
	}

	/**
	 * Returns at once for a null or empty selection. Otherwise it finds the plugin configuration
	 * generator MBean and invokes its generate operation once per web server; when that MBean is
	 * not registered nothing happens.
	 */
	private void regeneratePlugin(List selectedWebServersList, IReportProgress progressMonitor) {
		if(selectedWebServersList==null || selectedWebServersList.isEmpty()){
			return;
		}
		// queryJmxObject returns the first registered match for this pattern, or null.
		ObjectName pluginCfgMBean = queryJmxObject("WebSphere:*,type=PluginCfgGenerator");
		if (pluginCfgMBean != null) {
			try {
				String opName = "generate";
				String cellName = (String)getConfigService().getAttribute(getSession(), getCellObject(), "name" );
				String signature[] = { "java.lang.String",
						"java.lang.String", "java.lang.String",
						"java.lang.String", "java.lang.Boolean" };

				for (Iterator iter = selectedWebServersList.iterator(); iter
						.hasNext();) {
					Object object = iter.next();
					WebServerInstance webServer=null;
					// The selection may hold WebServerInstance objects or plain strings; a string
					// is resolved against the cached getWebServers() list.
					if(object instanceof WebServerInstance){
						webServer = (WebServerInstance) object;
					}else{
						webServer = WebServerInstance.getWebServerInstance(getWebServers(), (String) object);
					}	
					// The params must line up with signature: config folder, cell name, node name
					// and server name as Strings, then Boolean.TRUE.
					Object params[] = { getConfigFolder(),
							cellName, webServer.getNodeName(),
							webServer.getName(), Boolean.TRUE };
					if(progressMonitor!=null){
						progressMonitor.println("generating and propogating web server plugin configuration");
					}
					AdminService adminService = AdminServiceFactory
							.getAdminService();
					adminService.invoke(pluginCfgMBean, opName, params,
							signature);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	
	/**
	 * Looks up the NodeSync MBean for the node's name, for example node "n1" gives
	 * "WebSphere:*,type=NodeSync,node=n1", and invokes requestSync with no arguments. When no such
	 * MBean is registered only a console line is printed; the value returned by invoke is not
	 * used.
	 */
	public void synchronizeNode(Node node, IReportProgress progressMonitor){
		ObjectName nodeSyncMBean = queryJmxObject("WebSphere:*,type=NodeSync,node="+node.getName());
		System.out.println(nodeSyncMBean);
		if (nodeSyncMBean != null) {
			try {
				String opName = "requestSync";
				String[] signature = new String[0];
				Object params[] = new Object[0];

				if(progressMonitor!=null){
					progressMonitor.println("requesting sync for :"+node.getName());
				}
				AdminService adminService = AdminServiceFactory
						.getAdminService();
				adminService.invoke(nodeSyncMBean, opName, params,
						signature);
				System.out.println("requested sync for :"+node.getName());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			System.out.println("nodeSyncMBean not found for node :"+node.getName());
		}
		
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getInstalledWebServersForApplication(java.lang.String)
	 */
	public List getInstalledWebServersForApplication(String applicationName) {
		// Returns an empty list when the cell has no web servers. Each installed target path of
		// the application is matched with WebServerInstance.getServerInstance against
		// getWebServers(), and only non-null matches are kept; a failure returns what was
		// collected so far.
		List installedServersList = new ArrayList();
		if (!getWebServers().isEmpty()) {
			try {
				AppManagement appManagement = AppManagementProxy
						.getJMXProxyForServer();
				List targetURIS = Utility
						.getInstalledApplicationTargetServersPath(
								appManagement, applicationName);
				for (Iterator iterator = targetURIS.iterator(); iterator
						.hasNext();) {
					String serverPath = (String) iterator.next();
					ServerInstance server = WebServerInstance
							.getServerInstance(getWebServers(), serverPath);
					if (server != null) {
						installedServersList.add(server);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installedServersList;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getClusters()
	 */
	public List getClusters() {
		// Built once, and only under network deployment; standalone gives an empty list. Each
		// ServerCluster object is handed to Cluster.readClusterObject together with clusterList so
		// the helper can add entries to it.
		if (clusterList == null) {
			clusterList = new ArrayList();

			if (isNetworkDeployed()) {
				try {
					ObjectName[] clusterObjects = getConfigService()
							.queryConfigObjects(
									getSession(),
									getCellObject(),
									ConfigServiceHelper.createObjectName(null,
											"ServerCluster"), null);
					for (int i = 0; i < clusterObjects.length; i++) {

						ObjectName clusterObject = clusterObjects[i];
						Cluster.readClusterObject(getConfigService(),
								getSession(), getCellObject(), clusterObject,
								clusterList);
					}

				} catch (ConfigServiceException e) {
					e.printStackTrace();
				} catch (ConnectorException e) {
					e.printStackTrace();
				} 
			}
		}
		return clusterList;
	}


	/**
	 * Scans every Node in the cell. Under network deployment it stops at the first node whose name
	 * contains "CellManager"; otherwise, and when no name matches, the loop runs to the end and
	 * the last node is returned. For nodes [a, xCellManager01, b] that gives xCellManager01 under
	 * network deployment and b when standalone; a cell with no nodes gives null.
	 */
	public ObjectName getCellManagerNodeObject() {
		ObjectName nodeObject = null;

		try {
			ObjectName[] nodeObjects = getConfigService().queryConfigObjects(
					getSession(), getCellObject(),
					ConfigServiceHelper.createObjectName(null, "Node"), null);

			for (int i = 0; i < nodeObjects.length; i++) {
				nodeObject = nodeObjects[i];
				String nodeName = (String) getConfigService().getAttribute(
						getSession(), nodeObject, "name");
				if (nodeName.indexOf("CellManager") != -1) {
					if (isNetworkDeployed()) {
						break;
					}
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		} 

		return nodeObject;
	}

	/**
	 * Reads WAS_INSTALL_ROOT as defined for the node chosen by getCellManagerNodeObject and caches
	 * it; a null result leaves the field null, so the lookup repeats on the next call.
	 */
	public String getWASInstallRoot() {
		if (wasInstallRoot == null) {
			ObjectName nodeObject = getCellManagerNodeObject();
			wasInstallRoot = Utility.getVariableValue(getConfigService(),
					getSession(), nodeObject, "WAS_INSTALL_ROOT");
		}
		return wasInstallRoot;
	}

	/**
	 * Same lookup for USER_INSTALL_ROOT; getTempFolder, getConfigFolder and updateWASService build
	 * on this value.
	 */
	public String getWASProfileInstallRoot() {
		if (wasProfileInstallRoot == null) {
			ObjectName nodeObject = getCellManagerNodeObject();
			wasProfileInstallRoot = Utility.getVariableValue(getConfigService(),
					getSession(), nodeObject, "USER_INSTALL_ROOT");
		}
		return wasProfileInstallRoot;
	}		
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getTempFolder()
	 */
	public String getTempFolder() {
		// Example: a profile root of /opt/p gives "/opt/p/temp/" on a '/' platform. The mkdirs
		// result is not checked, so the path is returned even if the folder could not be created.
		String ret = getWASProfileInstallRoot() + File.separator
				+ "temp/";
		File file = new File(ret);
		file.mkdirs();
		return ret;
	}

	public String getConfigFolder() {
		// Example: /opt/p gives "/opt/p/config". This folder is passed to the plugin generator and
		// is the base of the local path saveFile returns.
		String ret = getWASProfileInstallRoot() + File.separator + "config";
		File file = new File(ret);
		file.mkdirs();
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getInstallationStatus(java.lang.String, java.lang.String)
	 */
	public IStatus getInstallationStatus(String applicationName, String applicationDisplayName) {
		// Starts from the not-detected status with code 4, which is also what the caller gets when
		// applicationName is null or the lookup throws. Only checkIfAppExists returning true
		// yields the detected status with code 0; callers here test isOK() on it. The display name
		// is only placed into the message text.
		IStatus ret = new Status(4, "ram_not_exist", MessageFormat.format(SetupMessages.getString("raminstall_not_detected"),new Object[] { applicationDisplayName }));
		try {
			if (applicationName != null) {
				AppManagement proxy = AppManagementProxy.getJMXProxyForServer();
				Hashtable prefs = new Hashtable();
				prefs.put("app.client.locale", Locale.getDefault());
				boolean isInstalled = proxy.checkIfAppExists(applicationName, prefs, null);
				if (!isInstalled) {
					ret = new Status(4, "ram_not_exist", MessageFormat.format(SetupMessages.getString("raminstall_not_detected"),new Object[] { applicationDisplayName }));
				}else{
					ret = new Status(0, "ram_exist", MessageFormat.format(SetupMessages.getString("raminstall_detected"),new Object[] { applicationDisplayName }));
				}
			}

		} catch (AdminException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getInstalledRAMVersion()
	 */
	public String getInstalledRAMVersion() {
		// Reads META-INF/MANIFEST.MF from the installed RAM1WebApplication and returns its main
		// Implementation-Version attribute. The value is cached once non-null; if the file or
		// attribute is missing or any step throws, null is returned and the next call tries again.
		if (installedRAMVersion == null) {
			try {
				AppManagement appManagement = AppManagementProxy
						.getJMXProxyForServer();
				Hashtable prefs = new Hashtable();
				prefs.put("app.client.locale", Locale.getDefault());
				byte[] manifestFileAsBytes = Utility.getInstalledApplicationFile(
						appManagement, "RAM1WebApplication",
						"META-INF/MANIFEST.MF");
				Manifest manifest = new Manifest(
						new ByteArrayInputStream(manifestFileAsBytes));
				try {
					installedRAMVersion = manifest.getMainAttributes().getValue(
							"Implementation-Version");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installedRAMVersion;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#updateRAMApplication(java.lang.String, com.ibm.ram.repository.setup.web.servlets.IReportProgress)
	 */
	public void updateRAMApplication(String earFile,  IReportProgress progressMonitor) {
		// Stops the running application, reads the new EAR with default bindings, points the first
		// enabled MapResRefToEJB task at the database JAAS alias, keeps the current install
		// targets, deploys as an update, regenerates plugins, then runs delayedRestart. Any
		// exception is printed and ends the sequence where it occurred, so later progress messages
		// are not sent.
		try {
			String applicationName = "RAM1WebApplication";
			AppManagement appManagement = AppManagementProxy
					.getJMXProxyForServer();
			if (progressMonitor != null) {
				progressMonitor.println("Trying to stop application.");
			}
			// The stop is skipped when no Application MBean is registered under this name.
			if(isApplicationRunning(applicationName)){
				stopApplication(applicationName);
			}
			if (progressMonitor != null) {
				progressMonitor
						.println("Preparing Asset Manager application for installation.");
			}
			// create hashtable with installation options
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());

			// use default bindings with the default virtual host
			Properties defaultBnd = new Properties();
			// The Properties object goes into prefs before its key is set; the Hashtable holds a
			// reference to the same object, so readArchive still sees the virtual-host entry.
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd
					.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor
						.println("Creating default bindings for Asset Manager application for installation.");
			}
			AppDeploymentController controller = AppDeploymentController
					.readArchive(earFile, prefs);

			// map resource references to the database JAAS authentication alias
			AppDeploymentTask task = controller.getFirstTask();
			while (task != null) {
				// Only the first enabled MapResRefToEJB task is changed; the break below leaves
				// any later tasks untouched.
				if (task.getName().equals("MapResRefToEJB")
						&& !task.isTaskDisabled()) {
					int loginConfigNameColumn = -1;
					int authPropsColumn = -1;
					String[] colNames = task.getColumnNames();

					// Both column names must be present: a missing one leaves its index at -1, the
					// row write then throws, and the outer catch abandons the whole update.
					for (int i = 0; i < colNames.length; i++) {
						if (colNames[i].equals("login.config.name")) {
							loginConfigNameColumn = i;
						} else if (colNames[i].equals("auth.props")) {
							authPropsColumn = i;
						}
					}
					if (progressMonitor != null) {
						progressMonitor
								.println("Mapping security roles for Asset Manager application for installation.");
					}

					String[][] data = task.getTaskData();

					if (data != null) {
						// Row 0 is left as it is; each row from index 1 gets
						// DefaultPrincipalMapping as its login configuration and the database JAAS
						// alias name as auth.props. With three rows, rows 1 and 2 are rewritten.
						for (int i = 1; i < data.length; i++) {
							data[i][loginConfigNameColumn] = "DefaultPrincipalMapping";
							data[i][authPropsColumn] = ((WASDatabaseConfiguration) getDatabaseConfiguration())
									.getJAASData().getAliasName();
						}

						task.setTaskData(data);
					}
					break;
				}

				task = controller.getNextTask();
			}

			// The saved results read next come from the controller after saveAndClose and become
			// the options map handed to deployApplication.
			controller.saveAndClose();

			// set preference options
			Hashtable options = controller.getAppDeploymentSavedResults();

			options.put("app.client.locale", Locale.getDefault());
			// contenttype "app" is set only on the update paths, here and in
			// updateSimpleApplication, not on the install paths.
			options.put("contenttype", "app");
			if (progressMonitor != null) {
				progressMonitor.println("Mapping Asset Manager application to servers.");
			}
			Hashtable module2server = new Hashtable();
			// The targets are read from the copy installed now, before deployment replaces it; the
			// "*" key gives every module the same '+'-joined target string.
			module2server.put("*", getServersPath(Utility.getInstalledApplicationTargetServersPath(appManagement, "RAM1WebApplication")));
			options.put("moduleToServer", module2server);

			if (progressMonitor != null) {
				progressMonitor.println("Beginning update of Asset Manager application.");
			}
			ApplicationDeploymentClient client = new ApplicationDeploymentClient();
			// Passes true as the fourth argument, where the install paths pass false.
			client.deployApplication(earFile, applicationName,
					options, true, false, progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("Update successful.");
			}
			// getRAMInstalledWebServers can return null when the application is not detected;
			// regeneratePlugin treats null as nothing to do.
			regeneratePlugin(getRAMInstalledWebServers(), progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("Trying to restart application.");
			}

			// Blocks for about 20 seconds; see delayedRestart.
			delayedRestart(applicationName);

			if (progressMonitor != null) {
				progressMonitor.println(applicationName +" application was successfully started.");
			}
			System.out.println("Application was successfully started");
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts, waits 10 seconds, stops, waits 10 seconds and starts again, blocking the calling
	 * thread for about 20 seconds plus the start and stop calls. An interrupt only cuts the
	 * current wait short; the sequence still goes on.
	 */
	private void  delayedRestart(String applicationName){
		startApplication(applicationName);
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		stopApplication(applicationName);
		
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		startApplication(applicationName);

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#installRAMApplication(java.util.List, java.util.List, java.lang.String, boolean, com.ibm.ram.repository.setup.web.servlets.IReportProgress)
	 */
	public void installRAMApplication(List selectedServers,
			List selectedWebServers, String earFile, boolean isStartApplication, IReportProgress progressMonitor) {
		// Installs RAM1WebApplication from earFile: default bindings, JAAS alias mapping for the
		// first enabled MapResRefToEJB task, deployment as a new install, JMS over SIBus setup
		// under network deployment, an optional start, and plugin regeneration for the selected
		// web servers. Any exception is printed and ends the sequence at that point.
		try {
			if (progressMonitor != null) {
				progressMonitor
						.println("Preparing Asset Manager application for installation.");
			}
			// create hashtable with installation options
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());

			// use default bindings with the default virtual host
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd
					.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor
						.println("Creating default bindings for Asset Manager application for installation.");
			}
			AppDeploymentController controller = AppDeploymentController
					.readArchive(earFile, prefs);

			// map resource references to the database JAAS authentication alias
			AppDeploymentTask task = controller.getFirstTask();
			while (task != null) {
				if (task.getName().equals("MapResRefToEJB")
						&& !task.isTaskDisabled()) {
					int loginConfigNameColumn = -1;
					int authPropsColumn = -1;

					String[] colNames = task.getColumnNames();

					for (int i = 0; i < colNames.length; i++) {
						if (colNames[i].equals("login.config.name")) {
							loginConfigNameColumn = i;
						} else if (colNames[i].equals("auth.props")) {
							authPropsColumn = i;
						}
					}
					if (progressMonitor != null) {
						progressMonitor
								.println("Mapping security roles for Asset Manager application for installation.");
					}

					String[][] data = task.getTaskData();

					if (data != null) {
						for (int i = 1; i < data.length; i++) {
							// As in updateRAMApplication, both columns must exist, or the write
							// throws and the outer catch abandons the install.
							data[i][loginConfigNameColumn] = "DefaultPrincipalMapping";
							data[i][authPropsColumn] = ((WASDatabaseConfiguration) getDatabaseConfiguration())
									.getJAASData().getAliasName();
						}

						task.setTaskData(data);
					}
					break;
				}

				task = controller.getNextTask();
			}

			controller.saveAndClose();

			// set preference options
			Hashtable options = controller.getAppDeploymentSavedResults();

			options.put("app.client.locale", Locale.getDefault());
			if (progressMonitor != null) {
				progressMonitor.println("Mapping Asset Manager application to servers.");
			}
			Hashtable module2server = new Hashtable();
			// Servers and web servers are merged into one target list, so both kinds receive every
			// module, and a null selection adds nothing. For the strings "S" and "W", the mapping
			// becomes "*" -> "S+W".
			List serversList = new ArrayList();
			if(selectedServers!=null){
				serversList.addAll(selectedServers);
			}
			if(selectedWebServers!=null){
				serversList.addAll(selectedWebServers);
			}
			module2server.put("*", getServersPath(serversList));
			options.put("moduleToServer", module2server);
			
			if (progressMonitor != null) {
				progressMonitor.println("Beginning installation of Asset Manager application.");
			}

			ApplicationDeploymentClient client = new ApplicationDeploymentClient();
			// Passes false where the update methods pass true.
			client.deployApplication(earFile,
					"RAM1WebApplication", options, false, false, progressMonitor);

			if (progressMonitor != null) {
				progressMonitor.println("Trying to start Asset Manager application.");
			}
			// getJmsOverSIBConfiguration builds its object only once RAM1WebApplication is
			// detected and returns null otherwise, so this setup relies on the deployment above
			// being visible to getInstallationStatus.
			if (isNetworkDeployed()) {
				getJmsOverSIBConfiguration().setupJMSOverSIBusConfiguration();
			}
			// When isStartApplication is false the start is skipped; the progress line below is
			// sent in both cases.
			if(isStartApplication){
				startApplication("RAM1WebApplication");	
			}
			if (progressMonitor != null) {
				progressMonitor.println("Asset Manager application was successfully started.");
			}
			System.out.println("Application was successfully started");
			// Regeneration uses the caller's web-server selection and runs after the optional
			// start.
			regeneratePlugin(selectedWebServers, progressMonitor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#startApplication(java.lang.String)
	 */
	public void startApplication(String appName) {
		// Asks the AppManagement JMX proxy to start appName with empty preferences and prints the
		// returned text; failures are printed, not thrown, so callers cannot tell from here
		// whether the start worked.
		try {
			AppManagement proxy = AppManagementProxy.getJMXProxyForServer();
			System.out.println("Try to start the application.");
			Hashtable prefs2 = new Hashtable();
			String started = proxy.startApplication(appName, prefs2, null);
			System.out.println("Application started on folloing servers: "
					+ started);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Mirror of startApplication using stopApplication; the returned text is printed and failures
	 * are only printed.
	 */
	public void stopApplication(String applicationName) {
		try {
			AppManagement proxy = AppManagementProxy.getJMXProxyForServer();
			System.out.println("Try to stop the application.");
			Hashtable prefs2 = new Hashtable();
			String started = proxy.stopApplication(applicationName, prefs2, null);
			System.out.println("Application stopped on folloing servers: "
					+ started);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#installSimpleApplication(java.util.List, java.util.List, java.lang.String, java.lang.String, com.ibm.ram.repository.setup.web.servlets.IReportProgress)
	 */
	public void installSimpleApplication(List selectedServers,
			List selectedWebServers, String earFile, String applicationName, IReportProgress progressMonitor) {
		// Generic install with default bindings only: unlike installRAMApplication, no resource
		// references are remapped, no JMS setup runs, and the application is always started.
		// Targets come from the merged server and web-server selections in the same way.
		try {
			if (progressMonitor != null) {
				progressMonitor
						.println("Preparing application for installation.");
			}
			// create hashtable with installation options
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());

			// use default bindings with the default virtual host
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd
					.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor
						.println("Creating default bindings for application for installation.");
			}
			AppDeploymentController controller = AppDeploymentController
					.readArchive(earFile, prefs);
			controller.saveAndClose();

			// set preference options
			Hashtable options = controller.getAppDeploymentSavedResults();

			options.put("app.client.locale", Locale.getDefault());
			if (progressMonitor != null) {
				progressMonitor
						.println("Mapping application to servers.");
			}
			Hashtable module2server = new Hashtable();
			List serversList = new ArrayList();
			if(selectedServers!=null){
				serversList.addAll(selectedServers);
			}
			if(selectedWebServers!=null){
				serversList.addAll(selectedWebServers);
			}
			module2server.put("*", getServersPath(serversList));
			options.put("moduleToServer", module2server);
			
			ApplicationDeploymentClient client = new ApplicationDeploymentClient();
			client.deployApplication(earFile,
					applicationName, options, false, false, progressMonitor);

			if (progressMonitor != null) {
				progressMonitor.println("Installation successful.");
			}

			if (progressMonitor != null) {
				progressMonitor.println("Trying to start application.");
			}
			startApplication(applicationName);

			if (progressMonitor != null) {
				progressMonitor.println(applicationName + " application was successfully started.");
			}
			
			System.out.println("Application was successfully started");
			regeneratePlugin(selectedWebServers, progressMonitor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#updateSimpleApplication(java.lang.String, java.lang.String, com.ibm.ram.repository.setup.web.servlets.IReportProgress)
	 */
	public void updateSimpleApplication(String earFile, String applicationName, IReportProgress progressMonitor) {
		// Generic update: stop if running, read the EAR with default bindings, keep the current
		// install targets, deploy as an update, regenerate plugins for the web servers the
		// application is installed on, then start once, without the delayed restart used by
		// updateRAMApplication.
		try {
			AppManagement appManagement = AppManagementProxy
					.getJMXProxyForServer();
			if (progressMonitor != null) {
				progressMonitor.println("Trying to stop application.");
			}
			if(isApplicationRunning(applicationName)){
				stopApplication(applicationName);
			}
			if (progressMonitor != null) {
				progressMonitor
						.println("Preparing application for installation.");
			}
			// create hashtable with installation options
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());

			// use default bindings with the default virtual host
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd
					.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor
						.println("Creating default bindings for application for installation.");
			}
			AppDeploymentController controller = AppDeploymentController
					.readArchive(earFile, prefs);
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();

			// set preference options
			options.put("app.client.locale", Locale.getDefault());
			options.put("contenttype", "app");
			if (progressMonitor != null) {
				progressMonitor
						.println("Mapping application to servers.");
			}
			Hashtable module2server = new Hashtable();
			// Targets are read from the installed copy before deployment, so the update keeps the
			// same servers and web servers.
			module2server.put("*", getServersPath(Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName)));
			options.put("moduleToServer", module2server);

			NotificationFilterSupport myFilter = new NotificationFilterSupport();
			myFilter.enableType("websphere.admin.appmgmt");

			if (progressMonitor != null) {
				progressMonitor.println("Beginning update of application.");
			}
			
			ApplicationDeploymentClient client = new ApplicationDeploymentClient();
			client.deployApplication(earFile, applicationName,
					options, true, false, progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("Update successful.");
			}
			// The web-server list is computed for applicationName on each call rather than taken
			// from a cached field.
			regeneratePlugin(getInstalledWebServersForApplication(applicationName), progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("Trying to start application.");
			}

			startApplication(applicationName);

			if (progressMonitor != null) {
				progressMonitor.println(applicationName + " application was successfully started.");
			}
			System.out.println("Application was successfully started");
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getVersion()
	 */
	public int getVersion() {
		int ret = -1;
		ServerAccess accessInstance = getWebSphereAccessInstance();
		if(accessInstance.getServerVersion().startsWith("6.0")){
			ret = 60;
		}else if(accessInstance.getServerVersion().startsWith("6.1")){
			ret = 61;
		}else if(accessInstance.getServerVersion().startsWith("7")){
			ret = 70;
		}
		if(ret==-1){
			ret=60;
		}

		return ret;
	}

	/**
	 * Created on first use and shared by isNetworkDeployed and getVersion.
	 */
	private ServerAccess getWebSphereAccessInstance() {
		if(websphereAccessInstance==null){
			websphereAccessInstance = new WebsphereAccessInstance();
		}
		return websphereAccessInstance;
	}

	/**
	 * Listener that keeps the AppManagement event whose task name matches eventTypeToCheck once
	 * that task reaches Completed or Failed; it registers itself in its constructor and
	 * unregisters after storing the event.
	 */
	class AListener implements NotificationListener {
		AdminService _adminService;

		NotificationFilterSupport myFilter;

		Object handback;

		ObjectName on;

		String eventTypeToCheck;

		private AppNotification ev;

		/**
		 * Registers with the first AppManagement MBean the admin service returns, with the given
		 * filter and handback; if none is registered, iter.next() throws and construction fails.
		 */
		public AListener(AdminService adminService, NotificationFilterSupport fl,
				Object h, String eType) throws Exception {
			_adminService = adminService;
			myFilter = fl;
			handback = h;
			eventTypeToCheck = eType;

			// Register this listener with the AppManagement MBean
			Iterator iter = _adminService.queryNames(new ObjectName(
					"WebSphere:type=AppManagement,*"), null).iterator();
			on = (ObjectName) iter.next();// first AppManagement MBean
			System.out.println("ObjectName: " + on);

			_adminService.addNotificationListener(on, this, myFilter, handback);
		}

		public void handleNotification(Notification notf, Object handback) {
			// The user data is cast to AppNotification, so a notification carrying other data
			// throws here; this local shadows the field, which only setAppNotification fills.
			AppNotification ev = (AppNotification) notf.getUserData();
			System.out.println("!! JMX event Recd: (handback obj= " + handback
					+ "): " + ev);

			System.out.println("Event Task Name :" + ev.taskName
					+ " Event task status :" + ev.taskStatus);

			// Only a finished task of the expected name is stored, with status "Completed" or
			// "Failed"; other statuses are printed and ignored.
			if (ev.taskName.equals(eventTypeToCheck)
					&& (ev.taskStatus.equals("Completed") || ev.taskStatus
							.equals("Failed"))) {
				setAppNotification(ev);
				try {
					// Remove custom listener from above-registered
					// appMgt MBean
					_adminService.removeNotificationListener(on, this);
				} catch (Throwable th) {
					// A failed removal is only printed; the event has already been stored.
					System.out.println("Error removing listener: " + th);
				}
			}
		}

		private void setAppNotification(AppNotification ev) {
			this.ev = ev;
		}

		/**
		 * Null until a matching Completed or Failed event has arrived.
		 */
		public AppNotification getAppNotification() {
			return ev;
		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#isRestartNeeded()
	 */
	public boolean isRestartNeeded() {
		return restartNeeded;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#setRestartNeeded(boolean)
	 */
	public void setRestartNeeded(boolean restartNeeded) {
		this.restartNeeded = restartNeeded;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#setRestartNeeded(boolean, java.util.Map)
	 */
	public void setRestartNeeded(boolean restartNeeded, Map restartServerArguments) {
		// Also stores the server arguments; the one-argument form leaves any earlier arguments in
		// place.
		this.restartNeeded = restartNeeded;
		this.restartServerArguments = restartServerArguments;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#importServerCertificate(java.lang.String, java.lang.String)
	 */
	public boolean importServerCertificate(String ldapHost, String ldapPort) {
		// Uses the shared config service, session and cell object; the boolean result comes
		// straight from LDAPRegistry.
		return LDAPRegistry.importServerCertificate(getConfigService(),
				getSession(), getCellObject(), ldapHost, ldapPort, true);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#setInstalledRAMVersion(java.lang.String)
	 */
	public void setInstalledRAMVersion(String installedRAMVersion) {
		// Replaces the cached value getInstalledRAMVersion would otherwise read from the manifest;
		// setting null makes the next get read the manifest again.
		this.installedRAMVersion = installedRAMVersion;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#uninstallApplication(java.lang.String, com.ibm.ram.repository.setup.web.servlets.IReportProgress)
	 */
	public void uninstallApplication(String applicationName, IReportProgress progressMonitor) {
		// Removal is delegated to ApplicationDeploymentClient and failures are printed; the
		// "Beginning" progress line is sent after uninstallApplication has returned.
		try {
			if (progressMonitor != null) {
				progressMonitor
						.println("Uninstalling application.");
			}
			ApplicationDeploymentClient client = new ApplicationDeploymentClient();
			client.uninstallApplication(applicationName, progressMonitor);
			if (progressMonitor != null) {
				progressMonitor
						.println("Beginning un-installation of application.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built only under network deployment with RAM1WebApplication detected; otherwise null is
	 * returned and both checks repeat on the next call. Once built, the same instance is returned.
	 */
	public JMSOverSIBConfiguration getJmsOverSIBConfiguration() {
		if (jmsOverSIBConfiguration == null) {
			if (isNetworkDeployed()) {
				if (getInstallationStatus(
						"RAM1WebApplication",
						null).isOK()) {
					jmsOverSIBConfiguration = new JMSOverSIBConfiguration(this);
				}
			}
		}
		return jmsOverSIBConfiguration;
	}
	
	
	/**
	 * Invokes the restart operation on the MBean of the server this code runs in, with null
	 * parameter and signature arrays; failures are printed.
	 */
	public void restartServer() {
		try {
			ObjectName curServerObj = AdminServiceFactory.getAdminService().getLocalServer();
			final String opName = "restart";
			final String signature[] = null;
			final String[] params = null;
			AdminService adminService = AdminServiceFactory.getAdminService();
			adminService.invoke(curServerObj, opName, params, signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the stream into the cell's config repository and returns the path under the local
	 * config folder. For example, cell "c1", folder "a\\b" and file "f.xml" give the URI
	 * "cells/c1/a/b/f.xml". Returns null if the cell name cannot be read or when create fails.
	 */
	public String saveFile(InputStream input, String folderPath, String fileName){
		// The URI uses '/' separators, while the listing path and the returned local path are
		// built with File.separator.
		String absolutePath = null;
		try {
			String cellName = Utility.getCellName(getConfigService(),
					getSession(), getCellObject());
			String uri = "cells/" + cellName + "/" + folderPath.replace('\\', '/') + "/" + fileName;
			Document doc = new Document(uri);

			DocumentContentSource dcs = new DocumentContentSource(doc, input);

			

			ConfigRepository configRepository = ConfigRepositoryFactory.getConfigRepository();

			configRepository.refreshRepositoryEpoch();

			String[] existingResources = configRepository.listResourceNames(
					"cells" + File.separator + cellName + File.separator + folderPath, 255,
					1);
			List listOfExistingResources = Arrays.asList(existingResources);
			
			absolutePath = getConfigFolder() + File.separator +
								"cells" + File.separator + cellName + File.separator + folderPath + File.separator + fileName;
			
			// An existing document is deleted first so create can add it again. If the repository
			// delete fails with RepositoryException, the file under the local config folder is
			// deleted directly instead; any other failure is only printed, and create is attempted
			// either way.
			if (listOfExistingResources.contains(uri)) {
				try {
					configRepository.delete(doc);
				} catch (RepositoryException e) {
					e.printStackTrace();
					System.out.println("cannot delete existing uri using config repository :" + uri);
					try {
						File oldFile = new File(absolutePath);
						if (oldFile.exists()) {
							System.out.println("trying to delete existing uri using file api :" + absolutePath);
							oldFile.delete();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						System.out.println("cannot delete existing uri using file api :" + absolutePath);					
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("cannot delete existing uri :" + uri);					
				}
			}

			try {
				configRepository.create(dcs);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("cannot create new uri" + uri);					
				// Null signals that the new document was not created; the delete above may already
				// have removed the old one.
				absolutePath = null;
			}

		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		} 
		
		return absolutePath;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.IWASServer#deleteFile(java.lang.String, java.lang.String)
	 */
	public boolean deleteFile(String folderPath, String fileName) {
		// Returns true whenever no exception occurs, including when the document was not listed
		// and nothing was deleted; false means the cell name, listing or delete failed with one of
		// the caught exceptions.
		boolean ret = false;
		try {
			String cellName = Utility.getCellName(getConfigService(),
					getSession(), getCellObject());
			String uri = "cells/" + cellName + "/" + folderPath.replace('\\', '/') + "/" + fileName;
			Document doc = new Document(uri);

			ConfigRepository configRepository = ConfigRepositoryFactory.getConfigRepository();
			
			String[] existingResources = configRepository.listResourceNames(
					"cells" + File.separator + cellName + File.separator + folderPath, 255,
					1);
			List listOfExistingResources = Arrays.asList(existingResources);
			if (listOfExistingResources.contains(uri)) {
				configRepository.delete(doc);			
			}
			ret=true;

		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (RepositoryException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		} 
		
		return ret;
		
	}
	
	/**
	Takes a query string and returns a javax.management.ObjectName corresponding to the first managed object found by querying the websphere runtime with given strings
	@param queryStr string corresponding to the query string for a websphere managed object. For example: WebSphere:*,type=Server
	@return javax.management.ObjectName object for the queried object instance. Returns null if no object was found.
	**/
	public ObjectName queryJmxObject(String queryStr){
		if (queryStr == null) return (null);
		ObjectName queryResultObj = null;
		Set s = null;
		try {
			ObjectName queryName = new ObjectName(queryStr);
			// With several matches, the one returned depends on the iteration order of the
			// returned Set. Only MalformedObjectNameException is caught here; other exceptions
			// from the admin service reach the caller.
			s = AdminServiceFactory.getAdminService().queryNames(queryName, null);
			if (s != null) {
				Iterator iter = s.iterator();
				if (iter.hasNext()) queryResultObj = (ObjectName)iter.next();
			}
		} catch (MalformedObjectNameException x ) {
			x.printStackTrace();
			System.out.println("Cannot query object: " + queryStr);
		} 
		return(queryResultObj);
    }
	
	/**
	 * Running here means an Application MBean with this name is registered; for
	 * "RAM1WebApplication" the pattern is "WebSphere:*,type=Application,name=RAM1WebApplication".
	 */
	public boolean isApplicationRunning(String appName){
		ObjectName appMgr = queryJmxObject("WebSphere:*,type=Application,name="+appName);
		if (appMgr != null) {
			return true;
		}
		return false;
	}

	
	/**
	 * Invokes restart with two Boolean.TRUE arguments on the NodeAgent MBean of the given node;
	 * when no MBean matches only a console line is printed. The invoke result is not used and
	 * errors are printed.
	 */
	public void restartNodeAgent(Node node, IReportProgress progressMonitor){
		ObjectName nodeAgentMBean = queryJmxObject("WebSphere:*,type=NodeAgent,node="+node.getName());
		System.out.println(nodeAgentMBean);
		if (nodeAgentMBean != null) {
			try {
				String opName = "restart";
				String[] signature = new String[]{"java.lang.Boolean", "java.lang.Boolean"};
				Object params[] = new Object[]{Boolean.TRUE, Boolean.TRUE};

				if(progressMonitor!=null){
					progressMonitor.println("restarting nodeagent for :"+node.getName());
				}
				AdminService adminService = AdminServiceFactory
						.getAdminService();
				adminService.invoke(nodeAgentMBean, opName, params,
						signature);
				System.out.println("restarting nodeagent for :"+node.getName());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			System.out.println("nodeAgentMBean not found for node :"+node.getName());
		}
		
	}
	
	/**
	 * Works on the node chosen by getCellManagerNodeObject and the first Server configured under
	 * it. A status command checks for an existing service for that node; only if one exists is the
	 * update command run with both install roots, node, server and the given admin credentials. A
	 * failed update is printed, not thrown.
	 */
	public void updateWASService(String adminUser, String adminPassword){
		ObjectName nodeObject = getCellManagerNodeObject();
		try {
			String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name" );
			ObjectName[] serverObjects = getConfigService().queryConfigObjects(getSession(), nodeObject, ConfigServiceHelper.createObjectName(null, "Server"), null);
			if(serverObjects.length>0){
				String serverName = (String) getConfigService().getAttribute(getSession(), serverObjects[0], "name" );
				// getWASInstallRoot and getWASProfileInstallRoot resolve from the same node, so
				// both commands get that node's roots.
				AbstractCommand command = new WASServiceStatusCommand(getWASInstallRoot(),  nodeName);
				try {
					WASServiceStatusCommand.WASServiceStatusOutput output = (WASServiceStatusCommand.WASServiceStatusOutput) command.run();						
					if(output.wasServiceExists()){
						command = new WASServiceUpdateCommand(getWASInstallRoot(),  getWASProfileInstallRoot(), nodeName, serverName, adminUser, adminPassword);	
						WASServiceUpdateCommand.WASServiceUpdateOutput output2 = (WASServiceUpdateCommand.WASServiceUpdateOutput) command.run();
						if(!output2.wasServiceUpdated()){
							System.out.println("****ERROR*** Could not update WASService with new administrator id & password");					
						}					
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Null until the two-argument setRestartNeeded has been called.
	 */
	public Map getRestartServerArguments() {
		return restartServerArguments;
	}

	
}
