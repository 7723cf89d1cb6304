package com.ibm.ram.repository.setup.web;

import com.ibm.ram.repository.setup.web.access.LogEntry;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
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
import com.ibm.ram.repository.setup.web.security.UnixUlimitCommand;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.security.WASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.WASServerRestartCommand;
import com.ibm.ram.repository.setup.web.security.WASServiceRestartCommand;
import com.ibm.ram.repository.setup.web.security.WASServiceStatusCommand;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.application.AppNotification;
import com.ibm.websphere.management.application.client.AppDeploymentController;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.exception.RepositoryException;
import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.Document;
import com.ibm.websphere.management.repository.DocumentContentSource;
import com.ibm.websphere.management.repository.client.ConfigRepositoryClientFactory;

import java.io.BufferedInputStream;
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
import java.util.Properties;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.Notification;
import javax.management.NotificationFilterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Concrete implementation for {@link IWASServer} over WebSphere installs
 * 
 */
public class WASServer implements IWASServer {

	/**
	 * Joins the targets into one '+'-separated string for the moduleToServer mapping: an ITarget
	 * contributes its path, and any other element is cast to String. For example, two targets with
	 * paths "A" and "B" give "A+B". A null or empty list gives "". An element that is neither an
	 * ITarget nor a String throws ClassCastException.
	 */
	private static String getServersPath(List selectedTargetsPathList) {
		StringBuffer ret = new StringBuffer();
		if (selectedTargetsPathList != null) {
			for (Iterator iterator = selectedTargetsPathList.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				String name = null;
				if (object instanceof ITarget)
					name = ((ITarget) object).getPath();
				else
					name = (String) object;
				ret.append(name);
				// The separator goes only between items, so the result never starts or ends with
				// '+'.
				if (iterator.hasNext())
					ret.append('+');
			}
		}
		return ret.toString();
	}

	/**
	 * Clusters of the cell, filled once by getClusters. clearInstallConfiguration does not reset
	 * this cache, nor serverList, webServerList or unmanagedServers.
	 */
	List clusterList = null;

	/**
	 * Standalone application servers, filled once by getServers. It stays empty on a network
	 * deployed cell.
	 */
	List serverList = null;

	/**
	 * Web servers of the cell, filled once by getWebServers.
	 */
	List webServerList = null;

	/**
	 * Clusters that host RAM1WebApplication. It stays null until getRAMInstalledClusters finds the
	 * application installed, and clearInstallConfiguration resets it.
	 */
	private List ramClusterList;

	private List ramServerList;

	private List ramWebServerList;

	/**
	 * Servers that host ramjazz_war. It stays null until the application is detected.
	 */
	private List rtcServerList;

	private List rtcWebServerList;

	/**
	 * Cached Implementation-Version of the installed RAM1WebApplication. setInstalledRAMVersion
	 * can overwrite it.
	 */
	private String installedRAMVersion;

	private WebsphereAccessInstance websphereAccessInstance;

	private JMSOverSIBConfiguration jmsOverSIBConfiguration;

	/**
	 * Holds the Cell pattern during init and then the first matching cell, which roots every
	 * configuration query in this class.
	 */
	private ObjectName cellObject;

	private String cellName;

	/**
	 * Application servers that are not members of any cluster. In standalone mode this is the same
	 * list object that getServers returns.
	 */
	List unmanagedServers;

	private IWASSharedLibraryConfiguration sharedLibraryConfiguration;

	private ConfigService configService;

	private ConfigRepository configRepository;

	/**
	 * Admin wrapper built by getAdminServiceWrapper. It stays null when neither the deployment
	 * manager client nor the local admin service is available.
	 */
	private AdminServiceWrapper adminMBeanWrapper;

	private ObjectName localNodeObject;

	private String localNodeName;

	private String dmWasProfileInstallRoot;

	/**
	 * Three states: null until first asked, then TRUE or FALSE cached for the life of the object.
	 */
	private Boolean runningOnDeploymentManager = null;

	/**
	 * Static, so one logger and its appender are shared by every WASServer instance.
	 */
	public static Logger serverSetupLogger = null;

	/**
	 * Construction fails with RAMSecurityException when init cannot find the cell.
	 */
	public WASServer() {
		init();
	}

	/**
	 * Creates the config session and resolves the cell object
	 */
	private void init() {

		// The query starts from a Cell pattern and keeps the first match. No match, a
		// ConfigServiceException or a ConnectorException throws RAMSecurityException.
		try {
			// init opens the session itself. Its call to getConfigService also settles, and
			// caches, the choice between a local and a deployment manager connection before any
			// other member is used.
			session = new Session();
			cellObject = ConfigServiceHelper.createObjectName(null, "Cell", null);
			ObjectName[] matches = getConfigService().queryConfigObjects(session, null, cellObject, null);
			if (matches != null && matches.length > 0)
				cellObject = matches[0];
			else
				throw new RAMSecurityException();
		} catch (ConfigServiceException e) {
			// The checked exception is printed and replaced by a RAMSecurityException that carries
			// no cause, so the detail only reaches standard error.
			e.printStackTrace();
			throw new RAMSecurityException();
		} catch (ConnectorException e) {
			e.printStackTrace();
			throw new RAMSecurityException();
		}

	}

	/**
	 * Built once: a ConfigServiceProxy over the deployment manager's admin client when a network
	 * deployed member is not the deployment manager, otherwise the local ConfigServiceFactory
	 * service. Any failure becomes RAMSecurityException and leaves the field null, so the next
	 * call tries again.
	 */
	public ConfigService getConfigService() {
		if (configService == null)
			try {
				if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
					AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
					configService = new ConfigServiceProxy(dmAdminClient);
				} else
					configService = ConfigServiceFactory.getConfigService();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RAMSecurityException();
			}
		return configService;
	}

	/**
	 * On a network deployed cell, a non-null deployment manager admin client means this process
	 * reaches the deployment manager remotely and so is not it. A null client, or an
	 * AdminException while asking, counts as running on the deployment manager. Outside network
	 * deployment the answer is always FALSE.
	 */
	public boolean isRunningOnDeploymentManager() {
		if (runningOnDeploymentManager == null) {
			if (isNetworkDeployed()) {
				try {
					AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
					if (dmAdminClient != null) {
						runningOnDeploymentManager = Boolean.FALSE;
					} else {
						runningOnDeploymentManager = Boolean.TRUE;
					}
				} catch (AdminException e) {
					e.printStackTrace();
					runningOnDeploymentManager = Boolean.TRUE;
				}
			} else
				runningOnDeploymentManager = Boolean.FALSE;
		}
		// The cached Boolean is auto-unboxed. It is non-null here because every branch above
		// assigns it.
		return runningOnDeploymentManager;
	}

	/**
	 * Not cached: every call builds a fresh JMX proxy, either for the deployment manager client or
	 * for this server. Any failure becomes RAMSecurityException.
	 */
	public AppManagement getAppManagement() {
		try {
			if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
				AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
				return AppManagementProxy.getJMXProxyForClient(dmAdminClient);
			} else
				return AppManagementProxy.getJMXProxyForServer();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RAMSecurityException();
		}
	}

	/**
	 * The admin service of the process running this code, used whenever no deployment manager
	 * connection applies.
	 */
	private AdminService getLocalAdminService() {
		return AdminServiceFactory.getAdminService();
	}

	/**
	 * Wraps the deployment manager client when one applies, and falls back to the local admin
	 * service if asking for that client throws AdminException. If the client is simply null, the
	 * wrapper stays null and this method returns null, so callers such as queryJmxObject receive
	 * null. A null field is rebuilt on each call until one succeeds.
	 */
	public AdminServiceWrapper getAdminServiceWrapper() {
		if (adminMBeanWrapper == null) {
			if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
				try {
					AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
					if (dmAdminClient != null)
						adminMBeanWrapper = new AdminServiceWrapper(dmAdminClient);
				} catch (AdminException e) {
					AdminService localAdminService = getLocalAdminService();
					if (localAdminService != null)
						adminMBeanWrapper = new AdminServiceWrapper(getLocalAdminService());
				}
			} else {
				AdminService localAdminService = getLocalAdminService();
				if (localAdminService != null)
					adminMBeanWrapper = new AdminServiceWrapper(getLocalAdminService());
			}
		}
		return adminMBeanWrapper;
	}

	/**
	 * Read-config session
	 */
	Session session;

	private IWASSecurityConfiguration securityConfiguration;

	private IWASDatabaseConfiguration databaseConfiguration;

	private String wasInstallRoot;

	private String wasProfileInstallRoot;

	/**
	 * Built once and bound to this server, so it uses the same session and connections.
	 */
	public ISecurityConfiguration getSecurityConfiguration() {
		if (securityConfiguration == null) {
			securityConfiguration = new WASSecurityConfiguration(this);
		}
		return securityConfiguration;
	}

	/**
	 * Built once on first use, like the security configuration.
	 */
	public IWASSharedLibraryConfiguration getSharedLibraryConfiguration() {
		if (sharedLibraryConfiguration == null) {
			sharedLibraryConfiguration = new WASSharedLibraryConfiguration(this);
		}
		return sharedLibraryConfiguration;
	}

	/**
	 * init normally creates the session, so this only replaces a null field. close discards the
	 * session but does not clear the field.
	 */
	public Session getSession() {
		if (session == null)
			session = new Session();
		return session;
	}

	public ObjectName getCellObject() {
		return cellObject;
	}

	/**
	 * Resolved through Utility from the cell object. A failure leaves the field null and prints
	 * the error, so the next call queries again and null can be returned.
	 */
	public String getCellName() {
		if (cellName == null) {
			try {
				cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			} catch (ConfigServiceException e) {
				e.printStackTrace();
			} catch (ConnectorException e) {
				e.printStackTrace();
			}
		}
		return cellName;
	}

	/**
	 * Always asks the local admin service, so this is the node of the running process.
	 * getCellManagerNodeObject instead asks the admin wrapper, which may point at the deployment
	 * manager.
	 */
	public String getLocalNodeName() {
		if (localNodeName == null) {
			localNodeName = getLocalAdminService().getNodeName();
		}
		return localNodeName;
	}

	/**
	 * Rebuilt lazily after clearDatabaseConfiguration sets the field to null.
	 */
	public IDatabaseConfiguration getDatabaseConfiguration() {
		if (databaseConfiguration == null)
			databaseConfiguration = new WASDatabaseConfiguration(this);
		return databaseConfiguration;
	}

	public void clearDatabaseConfiguration() {
		databaseConfiguration = null;
	}

	/**
	 * Drops only the application-target caches, so the next getRAMInstalled* and
	 * getRTCInstalledServers calls query application management again.
	 */
	public void clearInstallConfiguration() {
		ramServerList = null;
		ramWebServerList = null;
		ramClusterList = null;
		rtcServerList = null;
		rtcWebServerList = null;
	}

	/**
	 * Not cached here; each call asks the WebSphere access instance.
	 */
	public boolean isNetworkDeployed() {
		return getWebSphereAccessInstance().isNetworkEnvironment();
	}

	/**
	 * In network deployment the list is left empty and servers come from getClusters and
	 * getUnmanagedServers instead. The list is cached even if getAllAppServers returned nothing
	 * because of an error.
	 */
	public List getServers() {
		if (serverList == null) {
			serverList = new ArrayList();
			if (!isNetworkDeployed()) {
				serverList.addAll(getAllAppServers());
			}
		}
		return serverList;
	}

	/**
	 * Reads every ServerIndex document of the cell; its parent is the node and its serverEntries
	 * are AttributeLists with a serverName and a serverType. Only APPLICATION_SERVER entries
	 * become ServerInstance objects stamped with cell, node and name. A bad entry is skipped. A
	 * service error stops the walk and returns what was collected so far. A new list is returned
	 * on every call, which getUnmanagedServers relies on when it removes entries.
	 */
	private List getAllAppServers() {
		List allAppServers = new ArrayList();
		try {
			// The local cellName shadows the field and is read straight from the cell's "name"
			// attribute.
			String cellName = (String) getConfigService().getAttribute(getSession(), getCellObject(), "name");
			ObjectName[] serverIndexObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
					ConfigServiceHelper.createObjectName(null, "ServerIndex"), null);
			for (int i = 0; i < serverIndexObjects.length; i++) {

				ObjectName serverIndexObject = serverIndexObjects[i];
				// Only the first parent of the ServerIndex is taken as its node.
				ObjectName nodeObject = getConfigService().getRelationship(session, serverIndexObject, "parent")[0];
				String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");
				List entriesList = (List) getConfigService().getAttribute(session, serverIndexObject, "serverEntries");
				Iterator iterator = entriesList.iterator();
				while (iterator.hasNext()) {
					try {
						AttributeList serverEntryList = (AttributeList) iterator.next();
						String serverName = (String) ConfigServiceHelper.getAttributeValue(serverEntryList,
								"serverName");
						String serverType = (String) ConfigServiceHelper.getAttributeValue(serverEntryList,
								"serverType");
						if ("APPLICATION_SERVER".equals(serverType)) {
							ServerInstance server = new ServerInstance();
							server.setCellName(cellName);
							server.setNodeName(nodeName);
							server.setName(serverName);
							allAppServers.add(server);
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
		return allAppServers;
	}

	/**
	 * Same ServerIndex walk as getAllAppServers, but it keeps WEB_SERVER entries and caches the
	 * result. The capacity of 2 is only an initial size.
	 */
	public List getWebServers() {
		if (webServerList == null) {
			webServerList = new ArrayList(2);

			try {
				String cellName = (String) getConfigService().getAttribute(getSession(), getCellObject(), "name");
				ObjectName[] serverIndexObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
						ConfigServiceHelper.createObjectName(null, "ServerIndex"), null);
				for (int i = 0; i < serverIndexObjects.length; i++) {

					ObjectName serverIndexObject = serverIndexObjects[i];
					ObjectName nodeObject = getConfigService().getRelationship(session, serverIndexObject, "parent")[0];
					String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");
					List entriesList = (List) getConfigService().getAttribute(session, serverIndexObject,
							"serverEntries");
					Iterator iterator = entriesList.iterator();
					while (iterator.hasNext()) {
						try {
							AttributeList serverEntryList = (AttributeList) iterator.next();
							String serverName = (String) ConfigServiceHelper.getAttributeValue(serverEntryList,
									"serverName");
							String serverType = (String) ConfigServiceHelper.getAttributeValue(serverEntryList,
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

	/**
	 * Filled only on a network deployed cell where RAM1WebApplication is detected. Otherwise null
	 * is returned and the check is repeated on the next call.
	 */
	public List getRAMInstalledClusters() {
		if (ramClusterList == null) {
			if (this.isNetworkDeployed()
					&& getInstallationStatus("RAM1WebApplication", null).isOK())
				ramClusterList = getInstalledClustersForApplication("RAM1WebApplication");
		}
		return ramClusterList;
	}

	/**
	 * Gets the installed application's target paths from Utility and keeps each one that matches a
	 * cluster of getClusters by path. Paths of servers or web servers find no cluster and are
	 * dropped. The list is empty outside network deployment or when the cell has no clusters. An
	 * exception is printed and leaves the clusters found so far.
	 */
	public List getInstalledClustersForApplication(String applicationName) {
		List installedClusterList = new ArrayList();
		if (isNetworkDeployed()) {
			if (!getClusters().isEmpty()) {
				try {
					AppManagement appManagement = getAppManagement();
					List targetURIS = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					for (Iterator iterator = targetURIS.iterator(); iterator.hasNext();) {
						String clusterPath = (String) iterator.next();
						Cluster cluster = Cluster.getClusterFromPath(getClusters(), clusterPath);
						if (cluster != null)
							installedClusterList.add(cluster);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return installedClusterList;
	}

	/**
	 * Unlike the RAM server lookup there is no network deployment check, so this runs in both
	 * modes, matching against getUnmanagedServers.
	 */
	public List getRTCInstalledServers() {
		if (rtcServerList == null) {
			if (getInstallationStatus("ramjazz_war", null).isOK())
				rtcServerList = getInstalledServersForApplication("ramjazz_war");
		}
		return rtcServerList;
	}

	/**
	 * Only in standalone mode; on a network deployed cell the application's targets come from
	 * getRAMInstalledClusters.
	 */
	public List getRAMInstalledServers() {
		if (ramServerList == null) {
			if (!isNetworkDeployed()
					&& getInstallationStatus("RAM1WebApplication", null).isOK())
				ramServerList = getInstalledServersForApplication("RAM1WebApplication");
		}
		return ramServerList;
	}

	/**
	 * Web servers are looked up in both modes. The result is null when RAM1WebApplication is not
	 * detected.
	 */
	public List getRAMInstalledWebServers() {
		if (ramWebServerList == null)
			if (getInstallationStatus("RAM1WebApplication", null).isOK())
				ramWebServerList = getInstalledWebServersForApplication("RAM1WebApplication");
		return ramWebServerList;
	}

	/**
	 * Target paths are matched against getUnmanagedServers, so on a network deployed cell members
	 * of clusters are excluded; they are covered by getInstalledClustersForApplication. Errors are
	 * printed and return the partial list.
	 */
	public List getInstalledServersForApplication(String applicationName) {
		List installedServersList = new ArrayList();
		if (!getUnmanagedServers().isEmpty()) {
			try {
				AppManagement appManagement = getAppManagement();
				List targetURIS = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
				for (Iterator iterator = targetURIS.iterator(); iterator.hasNext();) {
					String serverPath = (String) iterator.next();
					ServerInstance server = ServerInstance.getServerInstance(getUnmanagedServers(), serverPath);
					if (server != null)
						installedServersList.add(server);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installedServersList;
	}

	/**
	 * @param selectedWebServersList
	 * 
	 */
	private void regeneratePlugin(List selectedWebServersList, IReportProgress progressMonitor) {
		// Uses the first PluginCfgGenerator MBean found. For each selected web server, given as a
		// WebServerInstance or as a path string looked up in getWebServers, it calls generate with
		// the local config folder, cell, node, server name and Boolean.TRUE. The single try covers
		// the whole loop, so one failure skips the remaining web servers. A null or empty list, or
		// no MBean, does nothing.
		if (selectedWebServersList != null && !selectedWebServersList.isEmpty()) {
			ObjectName pluginCfgMBean = queryJmxObject(getAdminServiceWrapper(),
					"WebSphere:*,type=PluginCfgGenerator");
			if (pluginCfgMBean != null) {
				try {
					String opName = "generate";
					String cellName = (String) getConfigService().getAttribute(getSession(), getCellObject(), "name");
					// The signature array must list the parameter types in the same order as the
					// params array below, or the MBean invoke fails.
					String[] signature = new String[] { "java.lang.String", "java.lang.String", "java.lang.String",
							"java.lang.String", "java.lang.Boolean" };
					for (Iterator iterator = selectedWebServersList.iterator(); iterator.hasNext();) {
						Object object = iterator.next();
						WebServerInstance webServer = null;
						if (object instanceof WebServerInstance)
							webServer = (WebServerInstance) object;
						else
							webServer = WebServerInstance.getWebServerInstance(getWebServers(), (String) object);

						Object params[] = new Object[] { getConfigFolder(), cellName, webServer.getNodeName(),
								webServer.getName(), Boolean.TRUE };
						if (progressMonitor != null)
							progressMonitor.println("Generating and propogating web server plugin configuration");
						getAdminServiceWrapper().invoke(pluginCfgMBean, opName, params, signature);
						List newFormattedAttributes = new ArrayList();
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), webServer
								.getPath()));
						if (getLogger() != null)
							getLogger().info(
									MessageFormat.format(LogMessages.getString("regenerate_WebServer"),
											LogMessages.getString("webServerPath"),
											LogMessages.getFormattedAttributes(newFormattedAttributes)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * @param node
	 */
	public void synchronizeNode(Node node, boolean waitUntilComplete, IReportProgress progressMonitor) {
		// Uses the first NodeSync MBean registered for the node's name. waitUntilComplete selects
		// the "sync" operation instead of "requestSync"; both take no arguments. Failures and a
		// missing MBean are only logged, never thrown.
		ObjectName nodeSyncMBean = queryJmxObject(getAdminServiceWrapper(),
				"WebSphere:*,type=NodeSync,node=" + node.getName());
		if (nodeSyncMBean != null) {
			try {
				String opName = "requestSync";
				if (waitUntilComplete)
					opName = "sync";
				String[] signature = new String[] {};
				Object params[] = new Object[] {};
				if (progressMonitor != null)
					progressMonitor.println("requesting sync for :" + node.getName());

				getAdminServiceWrapper().invoke(nodeSyncMBean, opName, params, signature);
				List newFormattedAttributes = new ArrayList();
				newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), node.getName()));
				if (getLogger() != null)
					getLogger().info(
							MessageFormat.format(LogMessages.getString("requested_NodeSync"),
									LogMessages.getString("nodeSyncPath"),
									LogMessages.getFormattedAttributes(newFormattedAttributes)));
			} catch (Exception e) {
				e.printStackTrace();
				if (getLogger() != null)
					getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} else {
			if (getLogger() != null)
				getLogger().info(MessageFormat.format(LogMessages.getString("requested_NodeSync_notFound"), node.getName())); //$NON-NLS-1$
		}
	}

	/**
	 * Matches the installed application's target paths against getWebServers through
	 * WebServerInstance.getServerInstance. It returns an empty list when the cell has no web
	 * servers, and a partial list after an exception.
	 */
	public List getInstalledWebServersForApplication(String applicationName) {
		List installedServersList = new ArrayList();
		if (!getWebServers().isEmpty()) {
			try {
				AppManagement appManagement = getAppManagement();
				List targetURIS = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
				for (Iterator iterator = targetURIS.iterator(); iterator.hasNext();) {
					String serverPath = (String) iterator.next();
					ServerInstance server = WebServerInstance.getServerInstance(getWebServers(), serverPath);
					if (server != null)
						installedServersList.add(server);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installedServersList;
	}

	/**
	 * Network deployed: starts from a fresh list of every application server and removes each one
	 * whose name, node and cell all match a member of some cluster. For example, if cluster C
	 * holds s1 on n1 and the cell has s1 and s2 on n1, only s2 remains. Standalone: reuses the
	 * getServers list object itself. Computed once and cached.
	 */
	public List getUnmanagedServers() {
		if (unmanagedServers == null) {
			if (isNetworkDeployed()) {
				unmanagedServers = new ArrayList();
				List clusters = getClusters();
				List allAppServers = getAllAppServers();
				for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {
					Cluster cluster = (Cluster) iterator.next();
					ServerInstance serversInCluster[] = cluster.getServers();
					for (int i = 0; i < serversInCluster.length; i++) {
						ServerInstance server1 = serversInCluster[i];
						for (Iterator iterator2 = allAppServers.iterator(); iterator2.hasNext();) {
							ServerInstance server2 = (ServerInstance) iterator2.next();
							if (server1.getName().equals(server2.getName())
									&& server1.getNodeName().equals(server2.getNodeName())
									&& server1.getCellName().equals(server2.getCellName())) {
								// Removing through the iterator keeps the scan valid, and because
								// the scan continues, every duplicate matching entry is removed
								// too.
								iterator2.remove();
							}
						}
					}
				}
				// Now we have all the unmanaged servers
				unmanagedServers.addAll(allAppServers);
			} else {
				unmanagedServers = getServers();
			}
		}
		return unmanagedServers;
	}

	/**
	 * Each ServerCluster object under the cell is read by Cluster.readClusterObject, which adds to
	 * clusterList. Outside network deployment, or after a service error, the cached list is empty
	 * or partial.
	 */
	public List getClusters() {
		if (clusterList == null) {
			clusterList = new ArrayList();
			if (isNetworkDeployed()) {

				try {
					ObjectName[] clusterObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
							ConfigServiceHelper.createObjectName(null, "ServerCluster"), null);
					for (int i = 0; i < clusterObjects.length; i++) {
						ObjectName clusterObject = clusterObjects[i];
						Cluster.readClusterObject(getConfigService(), getSession(), getCellObject(), clusterObject,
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
	 * Cached node object for getCellManagerNodeObject.
	 */
	private ObjectName nodeObject;

	/**
	 * Scans the cell's Node objects for the one named like the admin wrapper's node, which is the
	 * deployment manager's node when the wrapper uses its client. The field is assigned before
	 * each comparison, so if no name matches it ends on the last node scanned; for nodes A and B
	 * and current name C the result is B. With no nodes it stays null and is retried next call.
	 */
	public ObjectName getCellManagerNodeObject() {

		if (nodeObject == null) {
			try {
				ObjectName[] nodeObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
						ConfigServiceHelper.createObjectName(null, "Node"), null);
				String currentNodeName = getAdminServiceWrapper().getNodeName();
				for (int i = 0; i < nodeObjects.length; i++) {
					nodeObject = nodeObjects[i];
					String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");
					if (nodeName.equals(currentNodeName))
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nodeObject;
	}

	/**
	 * Same scan as getCellManagerNodeObject, but it compares against the local admin service's
	 * node name, so this is the node of the running process. The last scanned node is kept when no
	 * name matches.
	 */
	private ObjectName getLocalNodeObject() {

		if (localNodeObject == null) {
			try {
				ObjectName[] nodeObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
						ConfigServiceHelper.createObjectName(null, "Node"), null);
				String currentNodeName = getLocalAdminService().getNodeName();
				for (int i = 0; i < nodeObjects.length; i++) {
					localNodeObject = nodeObjects[i];
					String nodeName = (String) getConfigService().getAttribute(getSession(), localNodeObject, "name");
					if (nodeName.equals(currentNodeName))
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return localNodeObject;
	}

	/**
	 * WAS_INSTALL_ROOT is read from the cell manager node, so on a network deployed member it is
	 * the deployment manager's install root.
	 */
	public String getWASInstallRoot() {
		if (wasInstallRoot == null) {
			ObjectName nodeObject = getCellManagerNodeObject();
			wasInstallRoot = Utility.getVariableValue(this, nodeObject, "WAS_INSTALL_ROOT");
		}
		return wasInstallRoot;
	}

	/**
	 * USER_INSTALL_ROOT of the local node, which is the profile root of the running process. Most
	 * local paths in this class derive from it.
	 */
	public String getWASProfileInstallRoot() {
		if (wasProfileInstallRoot == null) {
			ObjectName nodeObject = getLocalNodeObject();
			wasProfileInstallRoot = Utility.getVariableValue(this, nodeObject, "USER_INSTALL_ROOT");
		}
		return wasProfileInstallRoot;
	}

	/**
	 * USER_INSTALL_ROOT of the cell manager node, used to build paths in the deployment manager's
	 * own config folder.
	 */
	public String getCellManagerWASProfileInstallRoot() {

		if (dmWasProfileInstallRoot == null) {
			ObjectName nodeObject = getCellManagerNodeObject();
			dmWasProfileInstallRoot = Utility.getVariableValue(this, nodeObject, "USER_INSTALL_ROOT");
		}
		return dmWasProfileInstallRoot;
	}

	/**
	 * The profile name is the last segment of the profile root; for example "/x/profiles/AppSrv01"
	 * gives "AppSrv01". It is null when the root is unknown.
	 */
	public String getWASProfileName() {
		if (getWASProfileInstallRoot() != null) {
			File profileFolder = new File(getWASProfileInstallRoot());
			return profileFolder.getName();
		}
		return null;
	}

	/**
	 * Creates the temp folder and any missing parents on each call before returning its path.
	 */
	public String getTempFolder() {
		String ret = getWASProfileInstallRoot() + File.separator + "temp";
		File file = new File(ret);
		file.mkdirs();
		return ret;
	}

	/**
	 * Only the path is built; nothing is created on disk.
	 */
	public String getConfigFolder() {
		String ret = getWASProfileInstallRoot() + File.separator + "config";
		return ret;
	}

	public String getCellManagerConfigFolder() {
		String ret = getCellManagerWASProfileInstallRoot() + File.separator + "config";
		return ret;
	}

	/**
	 * @param selectedTargetsList
	 * @param progressMonitor
	 */
	private void startTargets(List selectedTargetsList, IReportProgress progressMonitor) {
		// Starts each selected target that is not already up, waiting seven seconds after each
		// successful start. A cluster is skipped when its state is running or starting, and
		// otherwise gets the Cluster MBean "start". A server is skipped when STARTED, and
		// otherwise is launched through its node's NodeAgent MBean. Failures are logged per target
		// and the loop continues. Every element must be an ITarget.
		if (selectedTargetsList != null && !selectedTargetsList.isEmpty()) {
			String opName = "start";
			String[] signature = new String[] {};
			Object params[] = new Object[] {};
			for (Iterator iter = selectedTargetsList.iterator(); iter.hasNext();) {
				ITarget target = (ITarget) iter.next();
				if (target instanceof Cluster) {
					IStatus targetStateStatus = getTargetStateStatus(target, progressMonitor);
					if (!("websphere.cluster.running".equals(targetStateStatus.getUniqueId()))
							&& !("websphere.cluster.starting"
									.equals(targetStateStatus.getUniqueId()))) {

						ObjectName clusterMBean = queryJmxObject(getAdminServiceWrapper(),
								"WebSphere:*,type=Cluster,name=" + target.getName());
						if (clusterMBean != null) {
							try {
								getAdminServiceWrapper().invoke(clusterMBean, opName, params, signature);
								if (progressMonitor != null)
									progressMonitor.println("Starting all servers on cluster " + target.getName());
								if (getLogger() != null)
									getLogger().info(
											MessageFormat.format(LogMessages.getString("start_Cluster"), new String[] {
													LogMessages.getString("clusterPath"),
													LogMessages.getFormattedAttributes(
															LogMessages.getString("name"), target.getName()) }));

								try {
									// Pause before continuing with the next target
									Thread.sleep(7 * 1000);
								} catch (InterruptedException ie) {
									ie.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
								String errorMessage = MessageFormat.format(LogMessages
										.getString("start_Cluster_error"), new String[] { LogMessages
										.getFormattedAttributes(LogMessages.getString("name"), target.getName()) }); //$NON-NLS-1$
								if (getLogger() != null)
									getLogger().error(errorMessage, e);
							}
						}
					}
				} else if (target instanceof ServerInstance) {
					IStatus targetStateStatus = getTargetStateStatus(target, progressMonitor);
					if (!"STARTED".equals(targetStateStatus.getUniqueId())) {
						ObjectName nodeAgentMBean = queryJmxObject(getAdminServiceWrapper(),
								"WebSphere:*,type=NodeAgent,node=" + ((ServerInstance) target).getNodeName());
						if (nodeAgentMBean != null) {
							try {
								// The NodeAgent's launchProcess takes the server name and an
								// Integer, which is why the operation name, signature and params
								// are replaced here.
								opName = "launchProcess";
								signature = new String[] { "java.lang.String", "java.lang.Integer" };
								params = new Object[] { target.getName(), new Integer(100) };
								if (progressMonitor != null)
									progressMonitor.println("Starting server  " + target.getName());
								getAdminServiceWrapper().invoke(nodeAgentMBean, opName, params, signature);
								if (getLogger() != null) {
									AttributeList list = new AttributeList();
									list.add(new BasicAttribute(LogMessages.getString("name"), target.getName()));
									list.add(new BasicAttribute(LogMessages.getString("label_nodeName"),
											((ServerInstance) target).getNodeName()));
									getLogger()
											.info(
													MessageFormat.format(LogMessages.getString("start_Server"),
															new String[] {
																	LogMessages.getString("appServerPath"),
																	LogMessages.getFormattedAttributes(list) }));
								}

								try {
									// Pause before continuing with the next target
									Thread.sleep(7 * 1000);
								} catch (InterruptedException ie) {
									ie.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
								String errorMessage = MessageFormat.format(LogMessages
										.getString("start_Server_error"), new String[] { LogMessages
										.getFormattedAttributes(LogMessages.getString("name"), target.getName()) }); //$NON-NLS-1$
								if (getLogger() != null)
									getLogger().error(errorMessage, e);
							}

						}
					}

				}
			}
		}
	}

	/**
	 * 
	 * @param target
	 * @return
	 */
	public IStatus getTargetStateStatus(ITarget target, IReportProgress progressMonitor) {
		// Cluster states map to status codes: running 0; stopped, stopping and partial stop 4;
		// anything else 2. A network deployed server maps STARTED to 0, STOPPING to 4 and anything
		// else to 2, and is reported STOPPED with 4 when no J2EEServer MBean is found. A
		// standalone server is reported STARTED without any query. A failed query, or a target of
		// another type, keeps ERROR_STATUS.
		IStatus ret = Status.ERROR_STATUS;
		// Called only to fill the cellName cache; the returned name is not used here.
		getCellName();
		if (target instanceof Cluster) {
			ObjectName clusterMBean = queryJmxObject(getAdminServiceWrapper(), "WebSphere:*,type=Cluster,name="
					+ target.getName());
			if (clusterMBean != null) {
				try {
					String attributeName = "state";
					String state = (String) getAdminServiceWrapper().getAttribute(clusterMBean, attributeName);
					if ("websphere.cluster.running".equals(state)) {

						ret = new Status(0, state, MessageFormat.format(SetupMessages.getString(state),
								target.getName()));
					} else if ("websphere.cluster.stopped".equals(state)) {
						ret = new Status(4, state, MessageFormat.format(SetupMessages.getString(state),
								target.getName()));
					} else if ("websphere.cluster.stopping".equals(state)) {
						ret = new Status(4, state, MessageFormat.format(SetupMessages.getString(state),
								target.getName()));
					} else if ("websphere.cluster.partial.stop".equals(state)) {// partially
						// stopped
						ret = new Status(4, state, MessageFormat.format(SetupMessages.getString(state),
								target.getName()));
					} else {
						ret = new Status(2, state, MessageFormat.format(SetupMessages.getString(state),
								target.getName()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (getLogger() != null) {
						getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
					}
				}
			}
		} else if (target instanceof ServerInstance) {
			if (isNetworkDeployed()) {
				ObjectName serverMBean = queryJmxObject(getAdminServiceWrapper(),
						"WebSphere:*,type=Server,j2eeType=J2EEServer,name=" + target.getName());
				if (serverMBean != null) {
					try {
						String attributeName = "state";
						String state = (String) getAdminServiceWrapper().getAttribute(serverMBean, attributeName);
						if ("STARTED".equals(state)) {
							ret = new Status(0, state, MessageFormat.format(SetupMessages.getString(state),
									target.getName()));
						} else if ("STOPPING".equals(state)) {
							ret = new Status(4, state, MessageFormat.format(SetupMessages.getString(state),
									target.getName()));
						} else {
							ret = new Status(2, state, MessageFormat.format(SetupMessages.getString(state),
									target.getName()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (getLogger() != null) {
							getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
						}
					}
				} else {
					ret = new Status(4, "STOPPED", MessageFormat.format(SetupMessages.getString("STOPPED"),
							target.getName()));
				}
			} else {
				ret = new Status(0, "STARTED", MessageFormat.format(SetupMessages.getString("STARTED"), target
						.getName()));
			}
		}
		return ret;
	}

	/**
	 * Starts from the not-detected status, which is also returned for a null name or any failure
	 * other than AdminException. checkIfAppExists decides between the detected and not-detected
	 * statuses, and the display name is formatted into either message. An AdminException is
	 * rethrown as RAMSecurityException with its cause.
	 */
	public IStatus getInstallationStatus(String applicationName, String applicationDisplayName) {
		IStatus ret = new Status(4, "deploy_ram_not_exist", MessageFormat.format(SetupMessages
				.getString("raminstall_not_detected"), applicationDisplayName));
		try {
			if (applicationName != null) {
				AppManagement proxy = getAppManagement();
				Hashtable prefs = new Hashtable();
				prefs.put("app.client.locale", Locale.getDefault());
				boolean isInstalled = proxy.checkIfAppExists(applicationName, prefs, null);
				if (!isInstalled) {
					ret = new Status(4, "deploy_ram_not_exist", MessageFormat.format(SetupMessages
							.getString("raminstall_not_detected"), applicationDisplayName));
				} else {
					ret = new Status(0, "deploy_ram_exist", MessageFormat.format(SetupMessages
							.getString("raminstall_detected"), applicationDisplayName));
				}
			}
		} catch (AdminException e) {
			e.printStackTrace();
			throw new RAMSecurityException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * A null version, for example when reading the manifest failed, is not cached, so the lookup
	 * repeats on the next call.
	 */
	public String getInstalledRAMVersion() {
		if (installedRAMVersion == null) {
			installedRAMVersion = getImplementationVersion("RAM1WebApplication");
		}
		return installedRAMVersion;
	}

	/**
	 * Fetches the bytes of META-INF/MANIFEST.MF from the installed application through Utility,
	 * parses them as a Manifest and reads Implementation-Version from its main attributes. Any
	 * failure along the way is printed and gives null.
	 */
	public String getImplementationVersion(String applicationName) {
		String version = null;
		try {
			AppManagement appManagement = getAppManagement();
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			byte[] manifestFileAsBytes = Utility.getInstalledApplicationFile(appManagement, applicationName,
					"META-INF/MANIFEST.MF");
			Manifest manifest = new Manifest(new ByteArrayInputStream(manifestFileAsBytes));
			try {
				try {
					version = manifest.getMainAttributes().getValue("Implementation-Version");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * @param earFile
	 * @param newVersion
	 * @param oldVersion
	 * @return
	 */
	public boolean updateRAMApplication(String earFile, String newVersion, String oldVersion,
			IReportProgress progressMonitor) {

		// Carries over the context roots of both web modules, stops the application if running,
		// reads the new EAR with default virtual host bindings, puts the old context roots into
		// the CtxRootForWebMod task, saves, maps every module to the application's current targets
		// and redeploys as an update. Afterwards it regenerates plugins for the installed web
		// servers and starts the application. Any exception before success is logged and returns
		// false.
		boolean isUpdateSucceeded = false;

		try {
			String applicationName = "RAM1WebApplication"; //$NON-NLS-1$
			AppManagement appManagement = getAppManagement();
			// In the "war+WEB-INF/web.xml" form these URIs are handed to Utility.getContextRoot;
			// they are converted further down for matching against task data.
			String webServerURI = "com.ibm.ram.repository.web.war+WEB-INF/web.xml"; //$NON-NLS-1$
			String webServicesURI = "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml"; //$NON-NLS-1$
			String webServerOldContextRoot = null;
			String webServicesOldContextRoot = null;
			try {
				webServerOldContextRoot = Utility.getContextRoot(applicationName, webServerURI, this);
				webServicesOldContextRoot = Utility.getContextRoot(applicationName, webServicesURI, this);
			} catch (Exception e) {
				// ignore errors in accessing app information from old application
			}

			// A running application is stopped before its archive is replaced; the restart happens
			// at the end of this method.
			if (isApplicationRunning(applicationName)) {
				stopApplication(applicationName, progressMonitor);
			}

			if (progressMonitor != null) {
				progressMonitor.println("Preparing Rational Asset Manager for update."); //$NON-NLS-1$
			}

			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			// defaultBnd is put into prefs before it is filled, which works because prefs holds
			// the same Properties object.
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");

			if (progressMonitor != null) {
				progressMonitor.println("Creating default bindings for Rational Asset Manager."); //$NON-NLS-1$
			}
			//Update the web module uris
			webServerURI = webServerURI.replace('+', ',');
			// Both URIs switch '+' to ',' because rows of the deployment task identify modules
			// that way; "com.ibm.ram.repository.web.war+WEB-INF/web.xml" becomes
			// "com.ibm.ram.repository.web.war,WEB-INF/web.xml".
			webServicesURI = webServicesURI.replace('+', ',');
			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			for (AppDeploymentTask task = controller.getFirstTask(); task != null; task = controller.getNextTask()) {

				// The context roots are only changed when the old ones are known
				if ("CtxRootForWebMod".equals(task.getName()) && !task.isTaskDisabled()
						&& !Utility.isEmptyString(webServerOldContextRoot)
						&& !Utility.isEmptyString(webServicesOldContextRoot)) {
					if (progressMonitor != null) {
						progressMonitor.println("Updating the application context root."); //$NON-NLS-1$
					}
					int webContextRootColumn = -1;
					int uriColumn = -1;
					int i;
					String[] colNames = task.getColumnNames();
					for (i = 0; i < colNames.length; i++) {
						if (colNames[i].equals("web.contextroot")) {
							webContextRootColumn = i;
						} else if (colNames[i].equals("uri")) {
							uriColumn = i;
						}
					}
					String[][] data = task.getTaskData();
					if (data != null) {
						// The row loop starts at 1, leaving row 0 of the task data untouched. Each
						// later row whose uri column equals one of the two module URIs gets that
						// module's old context root.
						for (i = 1; i < data.length; i++) {
							if (webServerURI.equals(data[i][uriColumn]))
								data[i][webContextRootColumn] = webServerOldContextRoot;
							else if (webServicesURI.equals(data[i][uriColumn]))
								data[i][webContextRootColumn] = webServicesOldContextRoot;
						}
						task.setTaskData(data);
					}
					// Only the first matching CtxRootForWebMod task is edited.
					break;
				}
			}
			// saveAndClose has to run before getAppDeploymentSavedResults, which returns the saved
			// options that the deploy call below consumes.
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());
			options.put("contenttype", "app");

			if (progressMonitor != null) {
				progressMonitor.println("Mapping Rational Asset Manager to the servers."); //$NON-NLS-1$
			}

			Hashtable module2server = new Hashtable();
			// The "*" key maps every module to the targets the installed application already has,
			// joined with '+', so the update keeps the current placement.
			module2server.put("*", getServersPath(Utility
					.getInstalledApplicationTargetServersPath(appManagement, "RAM1WebApplication")));
			options.put("moduleToServer", module2server);
			if (progressMonitor != null) {
				progressMonitor.println("Updating Rational Asset Manager."); //$NON-NLS-1$
			}
			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			// The fourth argument is true here and in updateSimpleApplication and false in the
			// install methods, so the same client call serves both updates and first installs.
			client.deployApplication(new File(earFile), applicationName, options, true, false, progressMonitor);

			if (progressMonitor != null) {
				progressMonitor.println("Update successful."); //$NON-NLS-1$
			}
			if (getLogger() != null) {
				List newFormattedAttributes = new ArrayList();
				List oldFormattedAttributes = new ArrayList();
				newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("applicationName"),
						applicationName));
				oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("applicationName"),
						applicationName));
				newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("version"), newVersion));
				oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("version"), oldVersion));
				if (getLogger() != null)
					getLogger().info(
							MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
									LogMessages.getString("applicationPath"),
									LogMessages.getFormattedAttributes(newFormattedAttributes),
									LogMessages.getFormattedAttributes(oldFormattedAttributes))); //$NON-NLS-1$

			}
			// Success is recorded once the redeploy and log entry are done. regeneratePlugin and
			// startApplication below report their own failures without throwing, so they do not
			// change the result.
			isUpdateSucceeded = true;

			// getRAMInstalledWebServers can return null; regeneratePlugin treats null like an
			// empty list.
			regeneratePlugin(getRAMInstalledWebServers(), progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("Restarting Rational Asset Manager."); //$NON-NLS-1$
			}
			startApplication(applicationName, progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println(applicationName + " application was successfully started."); //$NON-NLS-1$
			}

		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat
					.format(LogMessages.getString("update_Application_error"), new String[] { LogMessages //$NON-NLS-1$
																			.getFormattedAttributes(LogMessages.getString("name"), "RAM1WebApplication") }); //$NON-NLS-1$
			if (progressMonitor != null)
				progressMonitor.println(errorMessage);
			if (getLogger() != null) {
				getLogger().error(errorMessage, e);
			}
		}
		return isUpdateSucceeded;
	}

	/**
	 * @param applicationName
	 */
	private void delayedRestart(String applicationName) {
		// Start, wait seven seconds, stop, wait seven seconds, then start again. Nothing is
		// reported to a progress monitor, and an interrupted sleep is printed and the sequence
		// continues.
		startApplication(applicationName, null);
		try {
			Thread.sleep(7 * 1000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		stopApplication(applicationName, null);
		try {
			Thread.sleep(7 * 1000);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
		startApplication(applicationName, null);
	}

	/**
	 * @param earFile
	 */
	public boolean installRAMApplication(List selectedServers, List selectedWebServers, String earFile,
			boolean isStartApplication, IReportProgress progressMonitor) {

		// Reads the EAR with default virtual host bindings, saves, maps every module to the
		// selected servers and web servers and deploys it as RAM1WebApplication. For servers with
		// paths P1 and P2 and a web server W the mapping is "P1+P2+W". On success it logs,
		// optionally starts the application and regenerates plugins for the selected web servers.
		// Exceptions are logged and return false.
		boolean isInstallComplete = false;
		try {
			if (progressMonitor != null) {
				progressMonitor.println("Preparing Rational Asset Manager for installation."); //$NON-NLS-1$
			}
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");

			if (progressMonitor != null) {
				progressMonitor.println("Creating default bindings for Rational Asset Manager."); //$NON-NLS-1$
			}
			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());

			if (progressMonitor != null) {
				progressMonitor.println("Mapping Rational Asset Manager to servers."); //$NON-NLS-1$
			}

			Hashtable module2server = new Hashtable();
			List serversList = new ArrayList();
			// Either list may be null; a null list simply adds no targets to the mapping.
			if (selectedServers != null)
				serversList.addAll(selectedServers);
			if (selectedWebServers != null)
				serversList.addAll(selectedWebServers);

			module2server.put("*", getServersPath(serversList));

			options.put("moduleToServer", module2server);

			if (progressMonitor != null) {
				progressMonitor.println("Installing Rational Asset Manager."); //$NON-NLS-1$
			}

			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.deployApplication(new File(earFile), "RAM1WebApplication", options, false, false,
					progressMonitor);

			if (getLogger() != null) {
				getLogger().info(
						MessageFormat.format(LogMessages.getString("install_Application"), //$NON-NLS-1$
								new String[] {
										LogMessages.getString("applicationPath"), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(LogMessages.getString("name"), "RAM1WebApplication") })); //$NON-NLS-1$
			}
			isInstallComplete = true;
			if (isStartApplication) {
				startApplication("RAM1WebApplication", progressMonitor);
			}

			regeneratePlugin(selectedWebServers, progressMonitor);

		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat
					.format(LogMessages.getString("install_Application_error"), new String[] { LogMessages.getFormattedAttributes(LogMessages.getString("name"), "RAM1WebApplication") }); //$NON-NLS-1$ //$NON-NLS-2$
			if (progressMonitor != null)
				progressMonitor.println(errorMessage);
			if (getLogger() != null) {
				getLogger().error(errorMessage, e);
			}
		}
		return isInstallComplete;
	}

	/**
	 * @param applicationName
	 */
	public void startApplication(String applicationName, IReportProgress progressMonitor) {
		// On a network deployed cell, the clusters and unmanaged servers that host the application
		// are started first, and then application management starts the application itself. Errors
		// are logged but not reported to the progress monitor.
		try {
			AppManagement proxy = getAppManagement();
			Hashtable prefs2 = new Hashtable();
			if (isNetworkDeployed()) {
				List installedClusters = getInstalledClustersForApplication(applicationName);
				startTargets(installedClusters, progressMonitor);
				List installedServers = getInstalledServersForApplication(applicationName);
				startTargets(installedServers, progressMonitor);
			}
			proxy.startApplication(applicationName, prefs2, null);
			if (progressMonitor != null)
				progressMonitor.println("Starting " + applicationName); //$NON-NLS-1$
			if (getLogger() != null)
				getLogger().info(
						MessageFormat.format(LogMessages.getString("start_Application"), //$NON-NLS-1$
								new String[] {
										LogMessages.getString("applicationPath"), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) })); //$NON-NLS-1$
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(LogMessages.getString("start_Application_error"), //$NON-NLS-1$
					new String[] { LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (getLogger() != null)
				getLogger().error(errorMessage, e);
		}
	}

	/**
	 * @param applicationName
	 */
	public void stopApplication(String applicationName, IReportProgress progressMonitor) {
		// A null or empty result from stopApplication is treated as a failure and logged as an
		// error. An exception is reported both to the monitor and to the log.
		try {
			AppManagement proxy = getAppManagement();
			Hashtable prefs2 = new Hashtable();
			String stopped = proxy.stopApplication(applicationName, prefs2, null);
			if (progressMonitor != null)
				progressMonitor.println("Stopping " + applicationName); //$NON-NLS-1$
			if (Utility.isEmptyString(stopped)) {
				String errorMessage = MessageFormat.format(LogMessages.getString("stop_Application_error"), //$NON-NLS-1$
						new String[] { LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
				if (progressMonitor != null)
					progressMonitor.println(errorMessage);
				if (getLogger() != null)
					getLogger().error(errorMessage);
			} else if (getLogger() != null)
				getLogger().info(
						MessageFormat.format(LogMessages.getString("stop_Application"), //$NON-NLS-1$
								new String[] {
										LogMessages.getString("applicationPath"), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) })); //$NON-NLS-1$
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(LogMessages.getString("stop_Application_error"), //$NON-NLS-1$
					new String[] { LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null)
				progressMonitor.println(errorMessage);
			if (getLogger() != null)
				getLogger().error(errorMessage, e);
		}
	}

	/**
	 * @param selectedServers
	 * @param selectedWebServers
	 * @param earFile
	 * @param applicationName
	 */
	public boolean installSimpleApplication(List selectedServers, List selectedWebServers, String earFile,
			String applicationName, IReportProgress progressMonitor) {

		// Same flow as installRAMApplication for any application name, except that the application
		// is always started after a successful deploy and before the plugins are regenerated.
		boolean isInstallSucceded = false;
		try {
			if (progressMonitor != null)
				progressMonitor.println("Preparing application for installation."); //$NON-NLS-1$
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");

			if (progressMonitor != null)
				progressMonitor.println("Creating default bindings for the application."); //$NON-NLS-1$

			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());

			if (progressMonitor != null)
				progressMonitor.println("Mapping the application to servers."); //$NON-NLS-1$

			Hashtable module2server = new Hashtable();
			List serversList = new ArrayList();
			if (selectedServers != null)
				serversList.addAll(selectedServers);
			if (selectedWebServers != null)
				serversList.addAll(selectedWebServers);

			module2server.put("*", getServersPath(serversList));

			options.put("moduleToServer", module2server);

			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.deployApplication(new File(earFile), applicationName, options, false, false, progressMonitor);
			if (progressMonitor != null)
				progressMonitor.println("Installation was successful."); //$NON-NLS-1$
			if (getLogger() != null) {
				getLogger().info(
						MessageFormat.format(LogMessages.getString("install_Application"), //$NON-NLS-1$
								new String[] {
										LogMessages.getString("applicationPath"), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) })); //$NON-NLS-1$
			}
			isInstallSucceded = true;
			startApplication(applicationName, progressMonitor);
			if (progressMonitor != null)
				progressMonitor.println("The " + applicationName + " application was successfully started."); //$NON-NLS-1$

			regeneratePlugin(selectedWebServers, progressMonitor);

		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(LogMessages.getString("install_Application_error"), //$NON-NLS-1$
					new String[] { LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null)
				progressMonitor.println(errorMessage);
			if (getLogger() != null) {
				getLogger().error(errorMessage, e);
			}
		}
		return isInstallSucceded;
	}

	/**
	 * @param earFile
	 * @param applicationName
	 * @param oldContextRoot
	 * @param newVersion
	 * @param oldVersion
	 */
	public boolean updateSimpleApplication(String earFile, String applicationName, String oldContextRoot,
			String newVersion, String oldVersion, IReportProgress progressMonitor) {
		// Stops the application if running, redeploys the EAR as an update onto its current
		// targets, and puts oldContextRoot into the first row of the CtxRootForWebMod task when it
		// is not empty. Afterwards it regenerates plugins for the application's web servers and
		// starts it. Failures are logged and return false.
		boolean isUpdateSucceeded = false;

		try {

			AppManagement appManagement = getAppManagement();
			if (isApplicationRunning(applicationName)) {
				stopApplication(applicationName, progressMonitor);
			}

			if (progressMonitor != null) {
				progressMonitor.println("Preparing the application for installation."); //$NON-NLS-1$
			}

			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");

			if (progressMonitor != null)
				progressMonitor.println("Creating default bindings for the application."); //$NON-NLS-1$

			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			for (AppDeploymentTask task = controller.getFirstTask(); task != null; task = controller.getNextTask()) {

				// The context root is only changed when the old one is known
				if ("CtxRootForWebMod".equals(task.getName()) && !task.isTaskDisabled()
						&& !Utility.isEmptyString(oldContextRoot)) {
					if (progressMonitor != null)
						progressMonitor.println("Updating the application context root."); //$NON-NLS-1$
					int webContextRootColumn = -1;
					int uriIndex;
					int i;
					String[] colNames = task.getColumnNames();
					for (i = 0; i < colNames.length; i++) {
						if (colNames[i].equals("web.contextroot")) {
							webContextRootColumn = i;
						} else if (colNames[i].equals("uri")) {
							uriIndex = i;
						}
					}
					String[][] data = task.getTaskData();
					if (data != null) {
						// Only the first data row gets the old context root
						i = 1;
						// Only row 1 is changed; with two web modules in rows 1 and 2, only row 1
						// gets oldContextRoot. A table with just one row is saved unchanged.
						if (i < data.length) {
							data[i][webContextRootColumn] = oldContextRoot;
						}
						task.setTaskData(data);
					}
					break;
				}
			}
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());
			options.put("contenttype", "app");

			if (progressMonitor != null)
				progressMonitor.println("Mapping the application to servers."); //$NON-NLS-1$

			Hashtable module2server = new Hashtable();
			module2server.put(
					"*",
					getServersPath(Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName)));
			options.put("moduleToServer", module2server);

			NotificationFilterSupport myFilter = new NotificationFilterSupport();
			myFilter.enableType("websphere.admin.appmgmt");

			if (progressMonitor != null)
				progressMonitor.println("Beginning update of application."); //$NON-NLS-1$

			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.deployApplication(new File(earFile), applicationName, options, true, false, progressMonitor);

			if (progressMonitor != null)
				progressMonitor.println("Update successful."); //$NON-NLS-1$

			if (getLogger() != null) {
				List newFormattedAttributes = new ArrayList();
				List oldFormattedAttributes = new ArrayList();
				newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("applicationName"),
						applicationName));
				oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("applicationName"),
						applicationName));
				newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("version"), newVersion));
				oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("version"), oldVersion));
				if (getLogger() != null)
					getLogger().info(
							MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
									LogMessages.getString("applicationPath"),
									LogMessages.getFormattedAttributes(newFormattedAttributes),
									LogMessages.getFormattedAttributes(oldFormattedAttributes))); //$NON-NLS-1$

			}

			isUpdateSucceeded = true;
			// Plugins are regenerated for the web servers the application is currently mapped to,
			// not for a caller-supplied list.
			regeneratePlugin(getInstalledWebServersForApplication(applicationName), progressMonitor);
			startApplication(applicationName, progressMonitor);
			if (progressMonitor != null)
				progressMonitor.println("The application was successfully started."); //$NON-NLS-1$

		} catch (Exception e) {
			e.printStackTrace();

			String errorMessage = MessageFormat.format(LogMessages.getString("update_Application_error"), //$NON-NLS-1$
					new String[] { LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null)
				progressMonitor.println(errorMessage);
			if (getLogger() != null) {
				getLogger().error(errorMessage, e);
			}
		}
		return isUpdateSucceeded;
	}

	public int getVersion() {
		int ret = -1;
		ServerAccess accessInstance = getWebSphereAccessInstance();
		String version = accessInstance.getServerVersion();
		if (version != null) {
			if (version.startsWith("6.0")) {
				ret = 60;
			} else if (version.startsWith("6.1")) {
				ret = 61;
			} else if (version.startsWith("7")) {
				ret = 70;
			} else if (version.startsWith("8")) {
				ret = 80;
			}
		}
		if (ret == -1)
			throw new RAMSecurityException("Error determining server version");
		return ret;
	}

	/**
	 * Built once and bound to this server; isNetworkDeployed and the version lookups go through
	 * it.
	 */
	public ServerAccess getWebSphereAccessInstance() {
		if (websphereAccessInstance == null) {
			websphereAccessInstance = new WebsphereAccessInstance(this);
		}
		return websphereAccessInstance;
	}

	public String getServerVersionInformation() {
		return getWebSphereAccessInstance().getServerVersion();
	}

	/**
	 * Listens for application management notifications: the constructor registers it with the
	 * AppManagement MBean, and once a notification for eventTypeToCheck reports Completed or
	 * Failed, the notification is stored and the listener unregisters itself. getAppNotification
	 * stays null until then.
	 */
	class AListener implements NotificationListener {

		AdminService _adminService;

		NotificationFilterSupport myFilter;

		Object handback;

		ObjectName on;

		String eventTypeToCheck;

		private AppNotification ev;

		public AListener(AdminService adminService, NotificationFilterSupport fl, Object h, String eType)
				throws Exception {
			_adminService = adminService;
			myFilter = fl;
			handback = h;
			eventTypeToCheck = eType;
			
			// Only the first AppManagement MBean found is used. With none, next throws
			// NoSuchElementException out of the constructor.
			Iterator iter = _adminService.queryNames(new ObjectName("WebSphere:type=AppManagement,*"), null).iterator();
			on = (ObjectName) iter.next();
			System.out.println("ObjectName: " + on);
			
			// Register on the AppManagement MBean; the handback is passed back with each notification
			_adminService.addNotificationListener(on, this, myFilter, handback);

		}

		/**
		 * The user data is cast to AppNotification. Notifications for other tasks, or for the same
		 * task in other states, are printed and ignored.
		 */
		public void handleNotification(Notification notf, Object handback) {
			
			AppNotification ev = (AppNotification) notf.getUserData();
			System.out.println("!! JMX event Recd: (handback obj= " + handback + "): " + ev);
			System.out.println("Event Task Name :" + ev.taskName + " Event task status :" + ev.taskStatus);

			if ((ev.taskName.equals(eventTypeToCheck))
					&& ((ev.taskStatus.equals("Completed")) || (ev.taskStatus.equals("Failed")))) {
				setAppNotification(ev);
				try {
					_adminService.removeNotificationListener(on, this);
				} catch (Throwable th) {
					System.out.println("Error removing listener: " + th);
				}
			}
		}

		private void setAppNotification(AppNotification ev) {
			this.ev = ev;
		}

		public AppNotification getAppNotification() {
			return ev;
		}

	}

	/**
	 * @param ldapHost
	 * @param ldapPort
	 */
	public boolean importServerCertificate(String ldapHost, String ldapPort) {
		// Delegates to LDAPRegistry with this server and a fixed true flag.
		return LDAPRegistry.importServerCertificate(this, ldapHost, ldapPort, true);
	}

	/**
	 * @param installedRAMVersion
	 */
	public void setInstalledRAMVersion(String installedRAMVersion) {
		// Lets callers replace the cached version, for example after an update, so
		// getInstalledRAMVersion does not re-read the manifest.
		this.installedRAMVersion = installedRAMVersion;
	}
 
	/**
	 * @param applicationName
	 */
	public void uninstallApplication(String applicationName, IReportProgress progressMonitor) {
		// Errors are logged and reported to the monitor but never thrown, so callers cannot tell
		// from this method whether the uninstall worked.
		try {
			if (progressMonitor != null)
				progressMonitor.println("Uninstalling application :" + applicationName); //$NON-NLS-1$
			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.uninstallApplication(applicationName, progressMonitor);
			if (getLogger() != null)
				getLogger().info(
						MessageFormat.format(LogMessages.getString("uninstall_Application"), //$NON-NLS-1$
								new String[] {
										LogMessages.getString("applicationPath"), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) })); //$NON-NLS-1$
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(LogMessages.getString("uninstall_Application_error"), //$NON-NLS-1$
					new String[] { LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null)
				progressMonitor.println(errorMessage);
			if (getLogger() != null) {
				getLogger().error(errorMessage, e);
			}
		}
	}

	/**
	 * Created only on a network deployed cell with RAM1WebApplication detected; otherwise null is
	 * returned and the conditions are checked again on the next call.
	 */
	public JMSOverSIBConfiguration getJmsOverSIBConfiguration() {
		if (jmsOverSIBConfiguration == null && isNetworkDeployed()
				&& getInstallationStatus("RAM1WebApplication", null).isOK()) {
			jmsOverSIBConfiguration = new JMSOverSIBConfiguration(this);
		}
		return jmsOverSIBConfiguration;
	}

	/**
	 * The logger is (re)initialized whenever it is missing or has no appenders, which also covers
	 * an earlier initialization that could not attach a file appender. Any Throwable is printed
	 * and the current, possibly null, logger is returned.
	 */
	public Logger getLogger() {
		try {
			if (serverSetupLogger == null
					|| serverSetupLogger.getAllAppenders() == null
					|| !serverSetupLogger.getAllAppenders()
							.hasMoreElements())
				initializeLogger();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return serverSetupLogger;
	}

	/**
	 * Initialize logging
	 */
	private void initializeLogger() {
		// The pattern writes the date in LogEntry's format, the level padded to five characters,
		// the nested diagnostic context with a minimum width of three, then the message and a line
		// separator. Every call adds a new rolling appender and sets the level to INFO.
		if (serverSetupLogger == null)
			serverSetupLogger = Logger.getLogger("com.ibm.ram.repository.setup.web");
		PatternLayout layout = new PatternLayout("%d{"
				+ LogEntry.DATE_TIME_FORMAT_PATTERN + "} %-5p %3x %m%n"); //$NON-NLS-1$
		RollingFileAppender appender = null;
		try {
			appender = new RollingFileAppender(layout, getLogLocation());
			appender.setName("ServerSetupFileAppender"); //$NON-NLS-1$
		} catch (Exception e) {
			// the appender stays null when the log file cannot be opened
		}
		serverSetupLogger.addAppender(appender);
		serverSetupLogger.setLevel(Level.INFO);
	}

	/**
	 * The log file sits under the local profile's logs folder, so its location follows
	 * getWASProfileInstallRoot.
	 */
	public String getLogLocation() {
		return getWASProfileInstallRoot() + File.separator + "logs" + File.separator + "serverSetupLog.txt";
	}

	/**
	 * Invokes restart on the admin wrapper's server MBean with null params and signature. Any
	 * exception is only printed.
	 */
	public void restartServerDeprecated() {
		try {
			String opName = "restart";
			String[] signature = null;
			String[] params = null;
			getLogger()
					.info(
							MessageFormat.format(LogMessages.getString("restart_WebSphere"),
									LogMessages.getFormattedAttributes("Server",
											getAdminServiceWrapper().getServerName())));

			getAdminServiceWrapper().invoke(getAdminServiceWrapper().getServerMBean(), opName, params, signature);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a null entryName every file in the archive is extracted, otherwise only the entry with
	 * exactly that name. Directory entries are skipped. Each file goes through saveFile under
	 * configRelativeFolderLocation plus the entry's own folder, with backslashes turned into '/'.
	 * True means the archive was read to the end; saveFile returning null for an entry does not
	 * change it. The zip stream is closed in every case.
	 */
	public boolean extractFile(InputStream zipInputStream, String configRelativeFolderLocation, String entryName,
			IReportProgress progressMonitor) {
		boolean isSuccess = false;
		boolean extractAll = (entryName == null);
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(zipInputStream));

			ZipEntry entry = null;
			int i = 0;
			while ((entry = zis.getNextEntry()) != null) {
				String zipEntryName = entry.getName();
				if (extractAll || (entryName.equals(zipEntryName))) {
					if (entry.isDirectory()) {
						continue;
					}
					// For relative folder "ram\files" and entry "a/b/c.xml", fileName is "c.xml",
					// the zip folder is "a/b/" and the folder passed to saveFile is
					// "ram/files/a/b/".
					String fileName = Utility.getLastSegment(zipEntryName);
					String zipRelativeFolderLocation = zipEntryName.substring(0, zipEntryName.lastIndexOf(fileName));
					String relativeFolderLocation = configRelativeFolderLocation.replace('\\', '/');
					if (!relativeFolderLocation.endsWith("/")) {
						relativeFolderLocation = relativeFolderLocation + "/";
					}
					relativeFolderLocation = relativeFolderLocation + zipRelativeFolderLocation.replace('\\', '/');
					if (relativeFolderLocation.endsWith("/")) {
						relativeFolderLocation.substring(0, relativeFolderLocation.length() - 1);
					}

					// The zip stream is passed in a NonCloseableInputStream wrapper, positioned at
					// the current entry's data, so saveFile reads only this entry.
					String path = saveFile(new NonCloseableInputStream(zis), relativeFolderLocation, fileName, null);
					i++;
					// i counts extracted files, so the ten-second pause happens after the 125th,
					// 250th and so on.
					if (i % 125 == 0) {
						// Pause periodically while extracting many entries
						Thread.currentThread();
						Thread.sleep(10000);
					}
					if (progressMonitor != null)
						progressMonitor.println("Extracting " + path);
				}
			}
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zis != null)
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return isSuccess;
	}

	public String modifyFile(InputStream input, String relativeFolderPath, String fileName) {
		String absolutePath = null;
		try {
			//Parse file and folder path very early
			StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
			StringBuffer fileNameBuffer = new StringBuffer(fileName);
			// parsePaths rewrites both buffers in place, so the normalized folder and file name
			// are read back from them.
			Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
			relativeFolderPath = relativeFolderPathBuffer.toString();
			fileName = fileNameBuffer.toString();

			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			String uriPrefix = "cells/" + cellName;
			// A '/' is inserted only when the folder is non-empty and lacks one; for cell "c1",
			// folder "ram" and file "x.xml" the URI is "cells/c1/ram/x.xml", and for an empty
			// folder it is "cells/c1/x.xml".
			String uriSuffix = relativeFolderPath + ((relativeFolderPath.equals("") || relativeFolderPath.endsWith("/")) ? "" : "/") + fileName;
			String uri = uriPrefix + "/" + uriSuffix;

			String resourceDir = uriPrefix;
			if (!Utility.isEmptyString(relativeFolderPath))
				resourceDir = resourceDir + "/" + relativeFolderPath;
			ConfigRepository configRepository = getConfigRepository();
			// Lists the documents directly in resourceDir; the returned names are full URIs, which
			// is why they are compared with uri itself.
			String []existingResources =  configRepository.listResourceNames(resourceDir, 255, 1);
			List listOfExistingResources = Arrays.asList(existingResources);
			// Only an existing document is modified
			if(listOfExistingResources.contains(uri)){
				try{
				DocumentContentSource dcs = configRepository.extract(uri);
				dcs.setSource(input);
				configRepository.modify(dcs);
				}catch(Exception e){
					e.printStackTrace();
					System.out.println("cannot modify file "+ uri);
				}
			}
			String localConfigFolder = getConfigFolder().replace("\\", "/");
			if (!localConfigFolder.endsWith("/"))
				localConfigFolder = localConfigFolder + "/";
			absolutePath = localConfigFolder + uri;

		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return absolutePath;
	}

	/**
	 * Uses the same URI construction and existence check as modifyFile and returns the extracted
	 * document's stream. It returns null when the document is absent or the extract or cell lookup
	 * fails.
	 */
	public InputStream getFile(String relativeFolderPath, String fileName) {
		try {
			//Parse file and folder path very early
			StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
			StringBuffer fileNameBuffer = new StringBuffer(fileName);
			Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
			relativeFolderPath = relativeFolderPathBuffer.toString();
			fileName = fileNameBuffer.toString();

			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			String uriPrefix = "cells/" + cellName;
			String uriSuffix = relativeFolderPath + ((relativeFolderPath.equals("") || relativeFolderPath.endsWith("/")) ? "" : "/") + fileName;
			String uri = uriPrefix + "/" + uriSuffix;

			String resourceDir = uriPrefix;
			if (!Utility.isEmptyString(relativeFolderPath))
				resourceDir = resourceDir + "/" + relativeFolderPath;
			ConfigRepository configRepository = getConfigRepository();
			String []existingResources =  configRepository.listResourceNames(resourceDir, 255, 1);
			List listOfExistingResources = Arrays.asList(existingResources);
			if(listOfExistingResources.contains(uri)){
				try{
					DocumentContentSource dcs = configRepository.extract(uri);
					InputStream in = dcs.getSource();
					return in;
				}catch(Exception e){
					e.printStackTrace();
					System.out.println("cannot modify file "+ uri);
				}
			}
			String localConfigFolder = getConfigFolder().replace("\\", "/");
			if (!localConfigFolder.endsWith("/"))
				localConfigFolder = localConfigFolder + "/";
			String absolutePath = localConfigFolder + uri;
			return null;

		} catch (ConfigServiceException e) {
			e.printStackTrace();
			return null;
		} catch (ConnectorException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The document is deleted only when it is listed. The result is true whenever the lookup and
	 * delete raise no service or repository error, including when there was nothing to delete.
	 */
	public boolean deleteFile(String relativeFolderPath, String fileName) {
		boolean ret = false;
		try {
			//Parse file and folder path very early
			StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
			StringBuffer fileNameBuffer = new StringBuffer(fileName);
			Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
			relativeFolderPath = relativeFolderPathBuffer.toString();
			fileName = fileNameBuffer.toString();

			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			String uriPrefix = "cells/" + cellName;
			String uriSuffix = relativeFolderPath + ((relativeFolderPath.equals("") || relativeFolderPath.endsWith("/")) ? "" : "/") + fileName;
			String uri = uriPrefix + "/" + uriSuffix;

			String resourceDir = uriPrefix;
			if (!Utility.isEmptyString(relativeFolderPath))
				resourceDir = resourceDir + "/" + relativeFolderPath;
			ConfigRepository configRepository = getConfigRepository();
			String []existingResources =  configRepository.listResourceNames(resourceDir, 255, 1);
			List listOfExistingResources = Arrays.asList(existingResources);
			String localConfigFolder = getConfigFolder().replace("\\", "/");
			if (!localConfigFolder.endsWith("/"))
				localConfigFolder = localConfigFolder + "/";
			String absolutePath = localConfigFolder + uri;
			// A missing document is skipped
			if(listOfExistingResources.contains(uri)){
				Document doc = new Document(uri);
				configRepository.delete(doc);
			}
			
			ret = true;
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
	 * Built once: a remote repository client created from the deployment manager client's
	 * connector properties with "location" set to "remote" when this is a network deployed member,
	 * otherwise the local repository. Any failure becomes RAMSecurityException.
	 */
	private ConfigRepository getConfigRepository() {
		if (configRepository == null) {
			try {
				if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
					AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
					Properties p = new Properties();
					p.putAll(dmAdminClient.getConnectorProperties());
					p.setProperty("location", "remote");
					configRepository = ConfigRepositoryClientFactory.getConfigRepositoryClient(p);
				} else
					configRepository = ConfigRepositoryFactory.getConfigRepository();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RAMSecurityException();
			}
		}
		return configRepository;
	}

	/**
	 * Returns the first name the query yields, or null when the query string is null, nothing
	 * matches or the query fails. The leading "*," makes the name a pattern, so extra key
	 * properties on a registered MBean still match. The set has no defined order, so with several
	 * matches any one of them may be returned.
	 */
	private ObjectName queryJmxObject(AdminServiceWrapper adminMBeanWrapper, String queryStr) {
		if (queryStr == null) {
			return null;
		}

		ObjectName queryResultObj = null;

		try {
			ObjectName queryName = new ObjectName(queryStr);
			Set s = adminMBeanWrapper.queryNames(queryName, null);
			if (s != null) {
				Iterator iter = s.iterator();
				while (iter.hasNext()) {
					queryResultObj = (ObjectName) iter.next();
					break;
				}
			}
		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
			System.out.println("Cannot query object: " + queryStr);
		} catch (ConnectorException e) {
			e.printStackTrace();
			System.out.println("Cannot query object: " + queryStr);
		}
		return queryResultObj;
	}

	/**
	 * Running means an Application MBean with this name is registered where the admin wrapper
	 * looks, which is the deployment manager when it is in use.
	 */
	public boolean isApplicationRunning(String appName) {
		ObjectName appMgr = queryJmxObject(getAdminServiceWrapper(),
				"WebSphere:*,type=Application,name=" + appName);
		if (appMgr != null) {
			return true;
		}
		return false;
	}

	/**
	 * @param node
	 */
	public void restartNodeAgent(Node node, boolean restartServers, IReportProgress progressMonitor) {
		// Invokes restart on the node's NodeAgent MBean with restartServers passed as both Boolean
		// arguments. A missing MBean or a failure is only logged.
		ObjectName nodeAgentMBean = queryJmxObject(getAdminServiceWrapper(),
				"WebSphere:*,type=NodeAgent,node=" + node.getName());
		if (nodeAgentMBean != null) {
			try {
				String opName = "restart";
				String[] signature = new String[] { "java.lang.Boolean", "java.lang.Boolean" };
				Boolean restartServerParam = new Boolean(restartServers);
				Object params[] = new Object[] { restartServerParam, restartServerParam };
				if (progressMonitor != null)
					progressMonitor.println("restarting nodeagent for :" + node.getName());
				getAdminServiceWrapper().invoke(nodeAgentMBean, opName, params, signature);
				List newFormattedAttributes = new ArrayList();
				newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), node.getName()));
				if (getLogger() != null)
					getLogger().info(
							MessageFormat.format(LogMessages.getString("restart_NodeAgent"),
									LogMessages.getString("nodeAgentPath"),
									LogMessages.getFormattedAttributes(newFormattedAttributes)));
			} catch (Exception e) {
				e.printStackTrace();
				if (getLogger() != null)
					getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} else {
			if (getLogger() != null)
				getLogger().info(MessageFormat.format(LogMessages.getString("restart_NodeAgent_notFound"), node.getName())); //$NON-NLS-1$
		}

	}

	/**
	 * Walks the server entries of the cell manager node, keeping only APPLICATION_SERVER and
	 * DEPLOYMENT_MANAGER. For each, if a WebSphere service exists for the node, the server is
	 * restarted through the service command with the old and new admin credentials, otherwise
	 * directly with the old credentials. Returns true when at least one restart command ran
	 * without IOException or InterruptedException.
	 */
	public boolean restartServer(String oldAdminUser, String oldAdminPassword, String newAdminUser,
			String newAdminPassword) {
		boolean isUpdate = false;
		ObjectName nodeObject = getCellManagerNodeObject();
		try {
			String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");
			ObjectName[] serverIndexObjects = getConfigService().queryConfigObjects(getSession(), nodeObject,
					ConfigServiceHelper.createObjectName(null, "ServerIndex"), null);
			for (int i = 0; i < serverIndexObjects.length; i++) {
				ObjectName serverIndexObject = serverIndexObjects[i];
				List entriesList = (List) getConfigService().getAttribute(session, serverIndexObject, "serverEntries");
				Iterator iterator = entriesList.iterator();
				while (iterator.hasNext()) {
					try {
						AttributeList serverEntryList = (AttributeList) iterator.next();
						String serverName = (String) ConfigServiceHelper.getAttributeValue(serverEntryList,
								"serverName");
						String serverType = (String) ConfigServiceHelper.getAttributeValue(serverEntryList,
								"serverType");
						if (!"APPLICATION_SERVER".equals(serverType) && !"DEPLOYMENT_MANAGER".equals(serverType)) {
							continue;
						}
						AbstractCommand command = new WASServiceStatusCommand(getWASInstallRoot(), nodeName,
								getLogger());
						try {
							boolean wasServiceExists = false;
							// Any failure of the status command counts as no service, which sends
							// the restart down the direct path.
							try {
								WASServiceStatusCommand.WASServiceStatusOutput output = (WASServiceStatusCommand.WASServiceStatusOutput) command.run();
								wasServiceExists = output.wasServiceExists();
							} catch (Exception e) {
								// treated as no WAS service
							}
							if (wasServiceExists) {
								command = new WASServiceRestartCommand(getWASInstallRoot(), getWASProfileInstallRoot(),
										getWASProfileName(), nodeName, serverName, oldAdminUser, oldAdminPassword,
										newAdminUser, newAdminPassword, false, getLogger());
								command.run();
							} else // No WAS service, restart the server directly
							{
								command = new WASServerRestartCommand(getWASInstallRoot(), getWASProfileName(),
										serverName, oldAdminUser, oldAdminPassword, getLogger());
								command.run();
							}
							isUpdate = true;
						} catch (IOException e) {
							e.printStackTrace();
							if (getLogger() != null)
								getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
						} catch (InterruptedException e) {
							e.printStackTrace();
							if (getLogger() != null)
								getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
						}
					} catch (AttributeNotFoundException e) {
						e.printStackTrace();
						if (getLogger() != null)
							getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
					}
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (getLogger() != null)
				getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (getLogger() != null)
				getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
		}
		return isUpdate;
	}

	/**
	 * Reports whether the status command for the cell manager node's name finds a WebSphere
	 * service. Any error gives false.
	 */
	public boolean isExistsWASService() {
		boolean isExists = false;
		ObjectName nodeObject = getCellManagerNodeObject();
		try {
			String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");
			AbstractCommand command = new WASServiceStatusCommand(getWASInstallRoot(), nodeName, getLogger());
			try {
				WASServiceStatusCommand.WASServiceStatusOutput output = (WASServiceStatusCommand.WASServiceStatusOutput) command.run();
				if (output.wasServiceExists())
					isExists = true;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return isExists;
	}

	/**
	 * Returns the first status that is not OK among four checks, in order: the ulimit check on
	 * non-Windows systems, whose errors are ignored; major version support; fix pack support; and
	 * the SDK fix pack, which gives a code-2 status with an empty id. If all pass, OK_STATUS is
	 * returned. Failures are also written to the log as a warning or an error.
	 */
	public IStatus getInstallPrerequisiteStatus() {
		IStatus ret = Status.OK_STATUS;

		// First check the ulimit values on the server if the operating system is not windows
		if (!"WINDOWS".equals(Utility.getDefaultOsType())) {
			UnixUlimitCommand command = new UnixUlimitCommand(getLogger(), Locale.ENGLISH);
			try {
				UnixUlimitCommand.UnixUlimitCommandCommandOutput output = (UnixUlimitCommand.UnixUlimitCommandCommandOutput) command.run();
				IStatus ulimitStatus = output.getUlimitStatus();
				if (!ulimitStatus.isOK())
					ret = ulimitStatus;
			} catch (Throwable e) {
			}
		}

		if (ret.isOK()) {
			String serverVersionInformation = getServerVersionInformation();
			// First check for the major version
			// Major version means we have a actual version such as Websphere 6.1
			IStatus majorVersionSupportedStatus = ServerSupportedVersions.isMajorVersionSupported(
					"WebSphere", Integer.toString(getVersion()), Locale.ENGLISH);
			if (majorVersionSupportedStatus.isOK()) {
				// Now lets check for the fix pack for the major version number.
				// Version incldes fix pack such as Websphere 6.1.2.0
				IStatus fixpackSupportedStatus = ServerSupportedVersions.isFixpackSupported("WebSphere",
						Integer.toString(getVersion()), serverVersionInformation, Locale.ENGLISH);
				if (!fixpackSupportedStatus.isOK()) {
					ret = fixpackSupportedStatus;
					if (getLogger() != null)
						if (ret.isWarning())
							getLogger().warn(
									MessageFormat.format(LogMessages.getString("warning_Message_WebSphere"), ret //$NON-NLS-1$
											.getMessage()));
						else
							getLogger().error(
									MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), ret //$NON-NLS-1$
											.getMessage()));
				} else {
					// Now lets check for the java sdk fixpack
					boolean currentSDKFPApplied = ((WebsphereAccessInstance) getWebSphereAccessInstance())
							.isCurrentSDKFPApplied();
					if (!currentSDKFPApplied) {
						ret = new Status(2, "", MessageFormat.format(SetupMessages.getString(
								"serverSDKFixpackNotSupported", Locale.ENGLISH), "WebSphere", Integer
								.toString(getVersion()), serverVersionInformation, serverVersionInformation));
						if (getLogger() != null)
							getLogger().warn(
									MessageFormat.format(LogMessages.getString("warning_Message_WebSphere"), ret //$NON-NLS-1$
											.getMessage()));
					}
				}
			} else {
				ret = majorVersionSupportedStatus;
				if (getLogger() != null)
					getLogger().error(
							MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), ret //$NON-NLS-1$
									.getMessage()));
			}

		}
		return ret;
	}

	/**
	 * @param applicationName
	 */
	public void cleanupTempFiles(String applicationName, IReportProgress progress) {
		// Standalone only: deletes the folder temp/<node>/<server>/<application> of the first
		// server in getServers. For temp "/p/temp", node n, server s and application a that is
		// "/p/temp/n/s/a". If recursive deletion throws, the folder is only marked with
		// deleteOnExit, which removes a directory only if it is empty by then.
		if (!isNetworkDeployed() && !getServers().isEmpty()) {
			String cleanupPath = getTempFolder();
			try {
				ServerInstance serverInstance = (ServerInstance) getServers().get(0);
				String nodeName = serverInstance.getNodeName();
				String serverName = serverInstance.getName();
				cleanupPath = cleanupPath + "/";
				cleanupPath = cleanupPath + nodeName;
				cleanupPath = cleanupPath + "/";
				cleanupPath = cleanupPath + serverName;
				cleanupPath = cleanupPath + "/";
				cleanupPath = cleanupPath + applicationName;
				File tempFolder = new File(cleanupPath);
				if (tempFolder.exists()) {
					try {
						Utility.deleteDirectory(tempFolder);
					} catch (Exception e) {
						tempFolder.deleteOnExit();
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Discards the read session only when a config service was actually created; the session field
	 * keeps its value afterwards.
	 */
	public void close() {
		if (configService != null && session != null)
			try {
				configService.discard(session);
			} catch (ConfigServiceException e) {
				e.printStackTrace();
			} catch (ConnectorException e) {
				e.printStackTrace();
			}

	}

	/**
	 * @param selectedServers
	 * @param selectedWebServers
	 * @param earFile
	 * @param isStartApplication
	 * @param progressMonitor
	 * @return
	 */
	public boolean installRTCApplication(List selectedServers, List selectedWebServers, String earFile,
			boolean isStartApplication, IReportProgress progressMonitor) {

		// Reads the EAR with default bindings and edits the first enabled MapRolesToUsers task:
		// JazzAdmins gets No for both everyone and all authenticated users, JazzUsers gets Yes for
		// all authenticated users, and both have their user and group columns cleared. Then it
		// maps every module to the selected targets, deploys as ramjazz_war, optionally starts it
		// and regenerates plugins for the selected web servers.
		boolean isInstallSucceded = false;
		try {
			if (progressMonitor != null)
				progressMonitor.println("Preparing Rational Team Concert for installation."); //$NON-NLS-1$

			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");

			if (progressMonitor != null)
				progressMonitor.println("Creating default bindings for Rational Team Concert."); //$NON-NLS-1$

			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			for (AppDeploymentTask task = controller.getFirstTask(); task != null; task = controller.getNextTask()) {
				if (task.getName().equals("MapRolesToUsers") && !task.isTaskDisabled()) {
					// Get position of row and column ids.
					int roleColumn = -1;
					int allColumn = -1;
					int authenticatedColumn = -1;
					int userColumn = -1;
					int groupColumn = -1;

					int i;
					String[] colNames = task.getColumnNames();
					for (i = 0; i < colNames.length; i++) {
						if (colNames[i].equals("role")) {
							roleColumn = i;
						} else if (colNames[i].equals("role.all.auth.user")) {
							authenticatedColumn = i;
						} else if (colNames[i].equals("role.everyone")) {
							allColumn = i;
						} else if (colNames[i].equals("role.user")) {
							userColumn = i;
						} else if (colNames[i].equals("role.group")) {
							groupColumn = i;
						}
					}
					if (progressMonitor != null)
						progressMonitor.println("Mapping security roles for Rational Team Concert."); //$NON-NLS-1$
					// Modify data in table
					String[][] data = task.getTaskData();
					if (data != null) {
						// Rows from 1 onward are compared by their role column; roles other than
						// the two named ones keep their mappings.
						for (i = 1; i < data.length; i++) {
							if ("JazzAdmins".equals(data[i][roleColumn])) {
								data[i][allColumn] = "AppDeploymentOption.No";
								data[i][authenticatedColumn] = "AppDeploymentOption.No";
								data[i][userColumn] = "";
								data[i][groupColumn] = "";
							} else if ("JazzUsers".equals(data[i][roleColumn])) {
								data[i][allColumn] = "AppDeploymentOption.No";
								data[i][authenticatedColumn] = "AppDeploymentOption.Yes";
								data[i][userColumn] = "";
								data[i][groupColumn] = "";
							}
						}
						task.setTaskData(data);
					}
					break;
				}
			}
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());

			if (progressMonitor != null)
				progressMonitor.println("Mapping Rational Team Concert to servers."); //$NON-NLS-1$

			Hashtable module2server = new Hashtable();
			List serversList = new ArrayList();
			if (selectedServers != null)
				serversList.addAll(selectedServers);
			if (selectedWebServers != null)
				serversList.addAll(selectedWebServers);

			module2server.put("*", getServersPath(serversList));

			options.put("moduleToServer", module2server);
			if (progressMonitor != null)
				progressMonitor.println("Installing Rational Team Concert."); //$NON-NLS-1$
			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.deployApplication(new File(earFile), "ramjazz_war", options, false, false,
					progressMonitor);

			if (getLogger() != null) {
				getLogger()
						.info(
								MessageFormat.format(
										LogMessages.getString("install_Application"), //$NON-NLS-1$
										new String[] {
												LogMessages.getString("applicationPath"), //$NON-NLS-1$
												LogMessages.getFormattedAttributes(LogMessages.getString("name"), "ramjazz_war") })); //$NON-NLS-1$
			}
			isInstallSucceded = true;
			if (isStartApplication)
				startApplication("ramjazz_war", progressMonitor);
			if (progressMonitor != null)
				progressMonitor.println("Rational Team Concert was successfully started."); //$NON-NLS-1$

			regeneratePlugin(selectedWebServers, progressMonitor);

		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat
					.format(LogMessages.getString("install_Application_error"), new String[] { LogMessages.getFormattedAttributes(LogMessages.getString("name"), "ramjazz_war") }); //$NON-NLS-1$ //$NON-NLS-2$
			if (progressMonitor != null)
				progressMonitor.println(errorMessage);
			if (getLogger() != null) {
				getLogger().error(errorMessage, e);
			}
		}
		return isInstallSucceded;
	}

	/**
	 * @param input
	 * @param relativeFolderPath
	 * @param fileName
	 * @return
	 */
	public String saveFile(InputStream input, String relativeFolderPath, String fileName,
			IReportProgress progressMonitor) {
		// Saves relative to the local profile; the returned path is under the local config folder.
		return saveFile(input, relativeFolderPath, fileName, false, progressMonitor);
	}

	/**
	 * @param input
	 * @param relativeFolderPath
	 * @param fileName
	 * @param isReturnCellManagerRelativePath
	 * @return
	 */
	public String saveFile(InputStream input, String relativeFolderPath, String fileName,
			boolean isReturnCellManagerRelativePath, IReportProgress progressMonitor) {
		// Builds the URI like modifyFile, modifies the document if it is listed and otherwise
		// creates it. The returned absolute path is under the local config folder, or under the
		// cell manager's config folder when isReturnCellManagerRelativePath is true. Repository
		// failures in either branch return null immediately.
		String absolutePath = null;
		try {
			//Parse file and folder path very early
			StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
			StringBuffer fileNameBuffer = new StringBuffer(fileName);
			Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
			relativeFolderPath = relativeFolderPathBuffer.toString();
			fileName = fileNameBuffer.toString();

			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			String uriPrefix = "cells/" + cellName;
			String uriSuffix = relativeFolderPath + ((relativeFolderPath.equals("") || relativeFolderPath.endsWith("/")) ? "" : "/") + fileName;
			String uri = uriPrefix + "/" + uriSuffix;

			//If it exists in the repository then modify it, else create it
			String resourceDir = uriPrefix;
			if (!Utility.isEmptyString(relativeFolderPath))
				resourceDir = resourceDir + "/" + relativeFolderPath;
			ConfigRepository configRepository = getConfigRepository();
			String []existingResources =  configRepository.listResourceNames(resourceDir, 255, 1);
			List listOfExistingResources = Arrays.asList(existingResources);
			if(listOfExistingResources.contains(uri)){
				//Already exists
				try{
				DocumentContentSource dcs = configRepository.extract(uri);
				dcs.setSource(input);
				configRepository.modify(dcs);
				}catch(RepositoryException e){
					e.printStackTrace();
					System.out.println("cannot modify existing uri using config repository :"+ uri);
					return null;
				}catch(Exception e){
					e.printStackTrace();
					System.out.println("cannot modify existing uri :"+ uri);
					return null;
				}
			}else{
				try{
				Document doc = new Document(uri);
				DocumentContentSource dcs = new DocumentContentSource(doc,input);
				configRepository.create(dcs);
				}catch(RepositoryException e){
					if (progressMonitor != null)
						progressMonitor.println("Error saving file :" + uri);
					e.printStackTrace();
					return null;
				}catch(Exception e){
					e.printStackTrace();
					System.out.println("Error saving file :"+ uri);
					return null;
				}
			}
			String configFolder = getConfigFolder().replace("\\", "/");
			if (isReturnCellManagerRelativePath)
				configFolder = getCellManagerConfigFolder().replace("\\", "/");
			if (!configFolder.endsWith("/"))
				configFolder = configFolder + "/";
			absolutePath = configFolder + uri;

		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return absolutePath;
	}

	/**
	 * @param arrayOfEntries
	 *            entries of input stream, relative folder path and file name
	 * @param progressMonitor
	 */
	public void saveFiles(Object[][] arrayOfEntries, IReportProgress progressMonitor) {
		String absolutePath = null;
		try {
			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			List dcsList = new ArrayList();
			for (int i = 0; i < arrayOfEntries.length; i++) {
				Object[] fileEntries = arrayOfEntries[i];
				if (fileEntries != null) {
					InputStream input = (InputStream) fileEntries[0];
					String relativeFolderPath = (String) fileEntries[1];
					String fileName = (String) fileEntries[2];
					String uri = "cells/" + cellName + "/" + relativeFolderPath.replace('\\', '/')
							+ ((relativeFolderPath.equals("") || relativeFolderPath.endsWith("/")) ? "" : "/")
							+ fileName.replace('\\', '/');
					Document doc = new Document(uri);
					DocumentContentSource dcs = new DocumentContentSource(doc, input);
					dcsList.add(dcs);
				}
			}
			ConfigRepository configRepository = getConfigRepository();
				try{
					DocumentContentSource[] dcsarray = (DocumentContentSource [])dcsList.toArray(new DocumentContentSource[dcsList.size()]);
					configRepository.create(dcsarray);
					if (progressMonitor != null)
						progressMonitor.println("Saving " + absolutePath);
				}catch(Exception e){
					e.printStackTrace();
					System.out.println("cannot create new uris");
					throw new RAMSecurityException();
				}

		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return
	 */
	public CommandMgr getCommandMgr() {
		// Not cached: a client command manager over the deployment manager client for a network
		// deployed member, otherwise the local command manager. Any failure becomes
		// RAMSecurityException.
		try {
			if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
				AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
				return CommandMgr.getClientCommandMgr(dmAdminClient);
			} else
				return CommandMgr.getCommandMgr();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RAMSecurityException();
		}
	}

}
