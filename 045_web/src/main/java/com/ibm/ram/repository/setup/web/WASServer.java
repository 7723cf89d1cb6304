/*
 * Wraps the application server's admin interfaces (config service, config repository, application
 * management, JMX MBeans and command manager) so setup code can read the cell topology, deploy and
 * start applications, and store configuration documents. Each admin entry point first uses
 * isNetworkDeployed and isRunningOnDeploymentManager to choose between the local process and the
 * deployment manager's AdminClient, and most cache the client they get. Topology lookups fill
 * lazily built lists of clusters, servers and web servers, which the install, update and start
 * steps reuse to map modules and pick start targets. Configuration files are written as repository
 * documents under "cells/<cell>/", and the local absolute path under the profile's config folder
 * is returned. One Session, created in init, is shared by the config-service calls and is handed
 * to discard by close.
 */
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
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
 * A class which represents wrapper functions around {@link AdminService}
 */
public class WASServer implements IWASServer {

	/**
	 * Static, so it is shared by all instances. getLogger rebuilds it whenever it is null or has
	 * no appenders, so read it through getLogger rather than directly.
	 */
	public static Logger serverSetupLogger = null;

	/**
	 * Set by init to the first Cell config object found. It is the parent scope for the
	 * queryConfigObjects calls in this class.
	 */
	private ObjectName cellObject;

	/**
	 * Cache for getCellManagerNodeObject, which the install-root, restart and service lookups read
	 * through that method.
	 */
	private ObjectName nodeObject;

	/**
	 * Config-service session for the config reads. It is package visible and some loops read it
	 * directly, which relies on init having set it.
	 */
	Session session;

	/**
	 * Chosen once by getConfigService. close discards the session against it only if it was ever
	 * created.
	 */
	private ConfigService configService;

	private IWASSecurityConfiguration securityConfiguration;

	private IWASDatabaseConfiguration databaseConfiguration;

	private String javaHome;

	private String wasInstallRoot;

	private String wasProfileInstallRoot;

	/**
	 * Get the collated list of servers
	 * 
	 * @param selectedTargetsPathList
	 *            the collection of targets
	 * 
	 * @return the target paths joined with '+'
	 */
	private static String getServersPath(List selectedTargetsPathList) {

		// Each element may be an ITarget, whose getPath is used, or a plain String path; any other
		// type fails the cast. Example: a target with path "A" followed by the string "B" gives
		// "A+B", and a null or empty list gives "".
		StringBuffer ret = new StringBuffer();
		if (selectedTargetsPathList != null) {
			for (Iterator iterator = selectedTargetsPathList.iterator(); iterator.hasNext();) {
				Object object = iterator.next();
				String name = null;
				if (object instanceof ITarget) {
					name = ((ITarget) object).getPath();
				} else {
					name = (String) object;
				}
				ret.append(name);
				// The '+' goes only between entries, so no separator trails the result.
				if (iterator.hasNext()) {
					ret.append('+');
				}
			}

		}
		return ret.toString();
	}

	/**
	 * Cache for getClusters. It is built once and kept even when the build stopped partway, and
	 * clearInstallConfiguration does not reset it.
	 */
	List clusterList = null;

	/**
	 * Cache for getServers, left empty in a network deployment. In a standalone setup
	 * getUnmanagedServers returns this same list object.
	 */
	List serverList = null;

	/**
	 * Cache for getWebServers, filled in either topology.
	 */
	List webServerList = null;

	/**
	 * Per-application target caches for RAM, RTC and JTS. Null means not yet found, so the lookup
	 * runs again on the next call, and a value is kept only once the application was detected.
	 * clearInstallConfiguration resets all nine of them.
	 */
	private List ramClusterList;

	private List ramServerList;

	private List ramWebServerList;

	private List rtcClusterList;

	private List rtcServerList;

	private List rtcWebServerList;

	private List jtsClusterList;

	private List jtsServerList;

	private List jtsWebServerList;

	/**
	 * Cache for getInstalledRAMVersion; setInstalledRAMVersion can also set it.
	 */
	private String installedRAMVersion;

	/**
	 * Built lazily by getWebSphereAccessInstance with this object. isNetworkDeployed depends on
	 * it, so it is created during construction when init first reaches getConfigService.
	 */
	private WebsphereAccessInstance websphereAccessInstance;

	private JMSOverSIBConfiguration jmsOverSIBConfiguration;

	private String cellName;

	/**
	 * Cache for getUnmanagedServers.
	 */
	List unmanagedServers;

	private IWASSharedLibraryConfiguration sharedLibraryConfiguration;

	/**
	 * Cache for getConfigRepository. It holds a remote client on a non-manager node of a network
	 * deployment and the in-process repository otherwise.
	 */
	private ConfigRepository configRepository;

	/**
	 * Cache for getAdminServiceWrapper. It stays null when no client could be obtained, so the
	 * lookup is tried again on the next call.
	 */
	private AdminServiceWrapper adminMBeanWrapper;

	private ObjectName localNodeObject;

	private String localNodeName;

	private String dmWasProfileInstallRoot;

	/**
	 * Tri-state cache that stays null until isRunningOnDeploymentManager first computes it.
	 */
	private Boolean runningOnDeploymentManager = null;

	private String cellManagerNodeName;

	/**
	 * Tri-state cache that stays null until isAppServerAndDeploymentManagerHostNameEqual first
	 * computes it.
	 */
	private Boolean appServerAndDeploymentManagerHostNameEqual;

	/**
	 * Default constructor for WASServer
	 */
	public WASServer() {

		// Construction does admin work: init queries the config service, so the constructor fails
		// with RAMSecurityException when no cell can be read.
		init();
	}

	/**
	 * Init method run when the class is instantiated
	 */
	private void init() {

		try {
			// The session must exist before the query below, which runs against it.
			session = new Session();
			// Only the first Cell object returned is used. If none is found, or the query fails,
			// RAMSecurityException makes the constructor fail.
			this.cellObject = ConfigServiceHelper.createObjectName(null, "Cell", null);
			// getConfigService is first reached here. The choice between the local and the
			// deployment-manager config service, and the topology check it depends on, are
			// therefore made during construction.
			ObjectName[] matches = getConfigService().queryConfigObjects(session, null, cellObject, null);
			if (matches != null && matches.length > 0) {
				this.cellObject = matches[0];
			} else {
				throw new RAMSecurityException();
			}
		} catch (ConfigServiceException e) {
			// Config and connector failures end the same way: the stack trace is printed and
			// RAMSecurityException is thrown.
			e.printStackTrace();
			throw new RAMSecurityException();
		} catch (ConnectorException e) {
			e.printStackTrace();
			throw new RAMSecurityException();
		}
	}

	/**
	 * Get the appropriate {@link ConfigService} instance
	 * 
	 * @return the {@link ConfigService} instance
	 */
	public ConfigService getConfigService() {

		// A non-manager node in a network deployment sends config calls to the deployment manager
		// through a ConfigServiceProxy over its AdminClient. The deployment manager and a
		// standalone server use the in-process config service instead. The result is cached for
		// the life of this object, and any failure becomes RAMSecurityException.
		if (configService == null) {
			try {
				if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
					AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
					this.configService = new ConfigServiceProxy(dmAdminClient);
				} else {
					configService = ConfigServiceFactory.getConfigService();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RAMSecurityException();
			}
		}
		return configService;
	}

	/**
	 * @return true if running on the deployment manager, otherwise false
	 */
	public boolean isRunningOnDeploymentManager() {

		// The answer comes from the deployment-manager AdminClient that the local admin service
		// hands out: a null client means this process is the deployment manager. An AdminException
		// also counts as running on the deployment manager, so callers then use local services.
		// Outside a network deployment the answer is false.
		if (runningOnDeploymentManager == null) {
			if (isNetworkDeployed()) {
				try {
					AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
					runningOnDeploymentManager = Boolean.valueOf(dmAdminClient == null);
				} catch (AdminException e) {
					e.printStackTrace();
					runningOnDeploymentManager = Boolean.TRUE;
				}
			} else {
				runningOnDeploymentManager = Boolean.FALSE;
			}
		}
		return runningOnDeploymentManager;
	}

	/**
	 * @return true if the application server and the deployment manager share a host name
	 */
	public boolean isAppServerAndDeploymentManagerHostNameEqual() {

		// Compares the host names of the cell manager node and the local node through
		// Utility.getHostName and Utility.doValuesMatch. Standalone installs count as equal, and
		// if either name cannot be read the answer is false. The first answer is cached.
		if (appServerAndDeploymentManagerHostNameEqual == null) {
			if (isNetworkDeployed()) {
				String cellManagerHostName = Utility.getHostName(getConfigService(), getSession(),
						getCellName(), getCellManagerNodeName());
				String localAppServerHostName = Utility.getHostName(getConfigService(), getSession(),
						getCellName(), getLocalNodeName());
				if (cellManagerHostName != null && localAppServerHostName != null) {
					appServerAndDeploymentManagerHostNameEqual = Utility.doValuesMatch(
							cellManagerHostName, localAppServerHostName);
				} else {
					appServerAndDeploymentManagerHostNameEqual = Boolean.FALSE;
				}
			} else {
				appServerAndDeploymentManagerHostNameEqual = Boolean.TRUE;
			}
		}
		return appServerAndDeploymentManagerHostNameEqual;
	}

	/**
	 * Get an instance of {@link AppManagement}
	 * 
	 * @return the AppManagement instance
	 */
	@Override
	public AppManagement getAppManagement() {

		// Asks for a JMX AppManagement proxy on each call. It is bound to the deployment manager's
		// AdminClient on a non-manager node of a network deployment, and to the local server
		// otherwise. Failures become RAMSecurityException.
		try {
			if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
				AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
				return AppManagementProxy.getJMXProxyForClient(dmAdminClient);
			} else {
				return AppManagementProxy.getJMXProxyForServer();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RAMSecurityException();
		}
	}

	/*
	 * Get the AdminService.
	 * 
	 * @return the AdminService instance.
	 */
	private AdminService getLocalAdminService() {

		return AdminServiceFactory.getAdminService();
	}

	/**
	 * get access to the AdminService through the wrapper class
	 * 
	 * @return the {@link AdminServiceWrapper} instance
	 */
	@Override
	public AdminServiceWrapper getAdminServiceWrapper() {

		// On a non-manager node of a network deployment this wraps the deployment manager's
		// AdminClient. An AdminException while getting that client falls back to the local
		// AdminService. A null client leaves the field null, so the next call tries again. The
		// local AdminService is used in all other cases.
		if (adminMBeanWrapper == null) {
			if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
				try {
					AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
					if (dmAdminClient != null) {
						adminMBeanWrapper = new AdminServiceWrapper(dmAdminClient);
					}
				} catch (AdminException e) {
					AdminService localAdminService = getLocalAdminService();
					if (localAdminService != null) {
						adminMBeanWrapper = new AdminServiceWrapper(getLocalAdminService());
					}
				}
			} else {
				AdminService localAdminService = getLocalAdminService();
				if (localAdminService != null) {
					adminMBeanWrapper = new AdminServiceWrapper(getLocalAdminService());
				}
			}
		}
		return adminMBeanWrapper;
	}

	/**
	 * Get the security configuration
	 * 
	 * @return the {@link IWASSecurityConfiguration} instance
	 */
	@Override
	public ISecurityConfiguration getSecurityConfiguration() {

		// Built lazily with this server and then kept for the life of this object.
		if (securityConfiguration == null) {
			securityConfiguration = new WASSecurityConfiguration(this);
		}
		return securityConfiguration;
	}

	/**
	 * Get the shared libraries configuration settings
	 * 
	 * @return the {@link IWASSharedLibraryConfiguration} instance
	 */
	@Override
	public IWASSharedLibraryConfiguration getSharedLibraryConfiguration() {

		if (sharedLibraryConfiguration == null) {
			sharedLibraryConfiguration = new WASSharedLibraryConfiguration(this);
		}
		return sharedLibraryConfiguration;
	}

	/**
	 * Get the current session
	 * 
	 * @return the current session
	 */
	public Session getSession() {

		if (session == null) {
			session = new Session();
		}
		return session;
	}

	/**
	 * Get the cell object
	 * 
	 * @return the {@link ObjectName} instance
	 */
	public ObjectName getCellObject() {

		return cellObject;
	}

	/**
	 * Get the cell name
	 * 
	 * @return the cell name
	 */
	@Override
	public String getCellName() {

		// Read through Utility.getCellName from the cell object. On a config or connector failure
		// the field stays null, null is returned and the next call tries again.
		if (this.cellName == null) {
			try {
				cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			} catch (ConfigServiceException e) {
				e.printStackTrace();
			} catch (ConnectorException e) {
				e.printStackTrace();
			}
		}
		return this.cellName;
	}

	/**
	 * @return the name of the local node
	 */
	public String getLocalNodeName() {

		if (this.localNodeName == null) {
			// Taken from the local AdminService, so on a federated node this names the node of
			// this process.
			this.localNodeName = getLocalAdminService().getNodeName();
		}
		return localNodeName;
	}

	/**
	 * @return the name of the cell manager node
	 */
	public String getCellManagerNodeName() {

		if (cellManagerNodeName == null) {
			try {
				// Taken from the admin service wrapper, which points at the deployment manager
				// when one is reached remotely. Any Throwable, including one raised because the
				// wrapper is null, leaves the value null, so the next call tries again.
				cellManagerNodeName = getAdminServiceWrapper().getNodeName();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return cellManagerNodeName;
	}

	/**
	 * Get the database configuration settings
	 * 
	 * @return the {@link IWASDatabaseConfiguration} instance
	 */
	@Override
	public IDatabaseConfiguration getDatabaseConfiguration() {

		if (databaseConfiguration == null) {
			databaseConfiguration = new WASDatabaseConfiguration(this);
		}
		return databaseConfiguration;
	}

	/*
	 * Clear the database configuration.
	 */
	public void clearDatabaseConfiguration() {

		// Dropping the instance makes the next getDatabaseConfiguration build a fresh
		// WASDatabaseConfiguration.
		databaseConfiguration = null;
	}

	/*
	 * Clear the install configuration.
	 */
	public void clearInstallConfiguration() {

		// Resets only the per-application target caches. The topology caches (clusters, servers,
		// web servers, unmanaged servers) and the installed version keep their values.
		ramServerList = null;
		ramWebServerList = null;
		ramClusterList = null;

		rtcClusterList = null;
		rtcServerList = null;
		rtcWebServerList = null;

		jtsClusterList = null;
		jtsServerList = null;
		jtsWebServerList = null;

	}

	/**
	 * @return true if the server is running in a network deployment topology, otherwise false.
	 */
	@Override
	public boolean isNetworkDeployed() {

		// Delegates to the access instance, so the first call also creates it.
		return getWebSphereAccessInstance().isNetworkEnvironment();
	}

	/**
	 * Get the servers available to this server
	 * 
	 * @return the list of servers
	 */
	@Override
	public List getServers() {

		// A standalone server lists every application server found in the cell. In a network
		// deployment this list stays empty, and topology comes from getClusters and
		// getUnmanagedServers instead. The list is built once.
		if (serverList == null) {
			serverList = new ArrayList();
			if (!isNetworkDeployed()) {
				serverList.addAll(getAllAppServers());
			}
		}
		return serverList;
	}

	/**
	 * Walks every ServerIndex document in the cell: its parent relationship gives the node, and
	 * each serverEntries row names a server and its type. Only APPLICATION_SERVER rows become
	 * ServerInstance objects that carry the cell, node and server name. A row missing an attribute
	 * is skipped, and a config or connector failure returns the servers gathered so far. Each call
	 * builds a new list, which getUnmanagedServers relies on when it removes entries.
	 */
	private List getAllAppServers() {

		List allAppServers = new ArrayList();
		try {
			// The cell name is read once and set on every ServerInstance, so later matching can
			// compare cell, node and name.
			String cellName = (String) getConfigService().getAttribute(getSession(), getCellObject(), "name");

			ObjectName[] serverIndexObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
					ConfigServiceHelper.createObjectName(null, "ServerIndex"), null);
			for (int i = 0; i < serverIndexObjects.length; i++) {
				ObjectName serverIndexObject = serverIndexObjects[i];
				// The first parent relationship of the ServerIndex is taken as the node that owns
				// these entries.
				ObjectName nodeObject = getConfigService().getRelationship(session, serverIndexObject, "parent")[0];
				String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");

				List entriesList = (List) getConfigService().getAttribute(session, serverIndexObject, "serverEntries");
				for (Iterator iterator = entriesList.iterator(); iterator.hasNext();) {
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
			return allAppServers;
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return allAppServers;
	}

	/**
	 * Get the web servers available to this server
	 * 
	 * @return the collection of {@link WebServerInstance} instances
	 */
	@Override
	public List getWebServers() {

		// Same ServerIndex walk as getAllAppServers, but keeps WEB_SERVER rows as
		// WebServerInstance objects. The list is filled in either topology and cached; a failure
		// midway leaves the partial list cached.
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
					for (Iterator iterator = entriesList.iterator(); iterator.hasNext();) {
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
	 * @return the collection of configured RAM clusters
	 */
	@Override
	public List getRAMInstalledClusters() {

		if (ramClusterList == null) {
			// Stays null outside a network deployment or when RAM1WebApplication is not installed.
			// Because null is not cached, the install check runs again on each call until it
			// succeeds. getInstallationStatus can throw RAMSecurityException from here.
			if (isNetworkDeployed() && getInstallationStatus("RAM1WebApplication", null).isOK()) {
				ramClusterList = getInstalledClustersForApplication("RAM1WebApplication");
			}
		}
		return ramClusterList;
	}

	/**
	 * @return the collection of configured RTC clusters
	 */
	public List getRTCInstalledClusters() {

		if (rtcClusterList == null) {
			// Same rule as the RAM cluster lookup, applied to ramccm_war.
			if (isNetworkDeployed() && getInstallationStatus("ramccm_war", null).isOK()) {
				rtcClusterList = getInstalledClustersForApplication("ramccm_war");
			}
		}
		return rtcClusterList;
	}

	/**
	 * @return the collection of configured JTS clusters
	 */
	public List getJTSInstalledClusters() {

		if (jtsClusterList == null) {
			// Same rule as the RAM cluster lookup, applied to ramjts_war.
			if (isNetworkDeployed() && getInstallationStatus("ramjts_war", null).isOK()) {
				jtsClusterList = getInstalledClustersForApplication("ramjts_war");
			}
		}
		return jtsClusterList;
	}

	/**
	 * Get collection of clusters targetted for the application name
	 * 
	 * @param applicationName
	 *            the application name
	 * @return the collection of {@link Cluster} clusters
	 */
	public List getInstalledClustersForApplication(String applicationName) {

		// Matches each target path of the installed application to a known Cluster through
		// Cluster.getClusterFromPath. Targets that match no cluster, such as standalone servers or
		// web servers, are dropped. Outside a network deployment, or when there are no clusters,
		// the result is empty. Any failure is printed and the clusters collected so far are
		// returned.
		List installedClusterList = new ArrayList();
		if (isNetworkDeployed() && !getClusters().isEmpty()) {
			try {
				AppManagement appManagement = getAppManagement();
				List targetURIS = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
				for (Iterator iterator = targetURIS.iterator(); iterator.hasNext();) {
					String clusterPath = (String) iterator.next();
					Cluster cluster = Cluster.getClusterFromPath(getClusters(), clusterPath);
					if (cluster != null) {
						installedClusterList.add(cluster);
					}
				}
				return installedClusterList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installedClusterList;
	}

	/**
	 * @return the collection of configured RTC servers
	 */
	public List getRTCInstalledServers() {

		// Filled only for a standalone server; in a network deployment it stays null.
		if (rtcServerList == null) {
			if (!isNetworkDeployed()) {
				if (getInstallationStatus("ramccm_war", null).isOK()) {
					rtcServerList = getInstalledServersForApplication("ramccm_war");
				}
			}
		}
		return rtcServerList;
	}

	/**
	 * @return the collection of configured JTS servers
	 */
	public List getJTSInstalledServers() {

		// Same standalone-only rule, applied to ramjts_war.
		if (jtsServerList == null) {
			if (!isNetworkDeployed()) {
				if (getInstallationStatus("ramjts_war", null).isOK()) {
					jtsServerList = getInstalledServersForApplication("ramjts_war");
				}
			}
		}
		return jtsServerList;
	}

	/**
	 * @return the collection of configured RAM servers
	 */
	@Override
	public List getRAMInstalledServers() {

		// Same standalone-only rule, applied to RAM1WebApplication.
		if (ramServerList == null) {
			if (!isNetworkDeployed()) {
				if (getInstallationStatus("RAM1WebApplication", null).isOK()) {
					ramServerList = getInstalledServersForApplication("RAM1WebApplication");
				}
			}
		}
		return ramServerList;
	}

	/**
	 * @return the collection of configured RAM web servers
	 */
	public List getRAMInstalledWebServers() {

		if (ramWebServerList == null) {
			// Unlike the server and cluster lookups, this runs in both topologies, since web
			// servers are listed in either.
			if (getInstallationStatus("RAM1WebApplication", null).isOK()) {
				ramWebServerList = getInstalledWebServersForApplication("RAM1WebApplication");
			}
		}
		return ramWebServerList;
	}

	/**
	 * Get collection of servers targeted for the application name
	 * 
	 * @param applicationName
	 *            the application name
	 * @return the collection of {@link ServerInstance} servers
	 */
	public List getInstalledServersForApplication(String applicationName) {

		// Targets are matched against getUnmanagedServers, so in a network deployment a server
		// that belongs to a cluster is not returned here. An empty unmanaged list gives an empty
		// result without querying the application.
		List installedServersList = new ArrayList();
		if (!getUnmanagedServers().isEmpty()) {
			try {
				AppManagement appManagement = getAppManagement();
				List targetURIS = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
				for (Iterator iterator = targetURIS.iterator(); iterator.hasNext();) {
					String serverPath = (String) iterator.next();
					ServerInstance server = ServerInstance.getServerInstance(getUnmanagedServers(), serverPath);
					if (server != null) {
						installedServersList.add(server);
					}
				}
				return installedServersList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installedServersList;
	}

	/**
	 * For each selected web server, calls generate on the first PluginCfgGenerator MBean with the
	 * local config folder, the cell name, the web server's node and name, and TRUE, then logs the
	 * web server path. Entries may be WebServerInstance objects or path strings resolved against
	 * getWebServers. A null or empty list, or a missing generator MBean, does nothing. Any failure
	 * ends the loop and is only printed.
	 */
	private void regeneratePlugin(List selectedWebServersList, IReportProgress progressMonitor) {

		if (selectedWebServersList != null && !selectedWebServersList.isEmpty()) {
			ObjectName pluginCfgMBean = queryJmxObject(getAdminServiceWrapper(),
					"WebSphere:*,type=PluginCfgGenerator");
			if (pluginCfgMBean != null) {
				try {
					String opName = "generate";
					String cellName = (String) getConfigService().getAttribute(getSession(), getCellObject(), "name");

					String[] signature = { "java.lang.String", "java.lang.String", "java.lang.String",
							"java.lang.String", "java.lang.Boolean" };

					for (Iterator iter = selectedWebServersList.iterator(); iter.hasNext();) {
						Object object = iter.next();
						WebServerInstance webServer = null;
						if (object instanceof WebServerInstance) {
							webServer = (WebServerInstance) object;
						} else {
							webServer = WebServerInstance.getWebServerInstance(getWebServers(), (String) object);
						}
						// The five values line up with the five-entry signature above; both arrays
						// must keep the same length and order for invoke to resolve the operation.
						Object[] params = { getConfigFolder(), cellName, webServer.getNodeName(),
								webServer.getName(), Boolean.TRUE };

						if (progressMonitor != null) {
							progressMonitor.println("Generating and propogating web server plugin configuration");
						}
						getAdminServiceWrapper().invoke(pluginCfgMBean, opName, params, signature);
						List newFormattedAttributes = new ArrayList();
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), webServer
								.getPath()));
						if (getLogger() != null) {
							getLogger().info(
									MessageFormat.format(
											LogMessages.getString("regenerate_WebServer"), LogMessages.getString("webServerPath") //$NON-NLS-1$ //$NON-NLS-2$
											, LogMessages.getFormattedAttributes(newFormattedAttributes)));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * @param node
	 * @param waitUntilComplete
	 */
	public void synchronizeNode(Node node, boolean waitUntilComplete, IReportProgress progressMonitor) {

		// waitUntilComplete chooses the sync operation over requestSync, and neither takes
		// arguments. When the node's NodeSync MBean is not found, only an info message is logged.
		// Invoke failures are logged and not thrown.
		ObjectName nodeSyncMBean = queryJmxObject(getAdminServiceWrapper(),
				"WebSphere:*,type=NodeSync,node=" + node.getName()); //$NON-NLS-1$
		if (nodeSyncMBean != null) {
			try {
				String opName = "requestSync";
				if (waitUntilComplete) {
					opName = "sync";
				}
				String[] signature = new String[] {};

				Object[] params = new Object[] {};

				if (progressMonitor != null) {
					progressMonitor.println("requesting sync for :" + node.getName());
				}
				getAdminServiceWrapper().invoke(nodeSyncMBean, opName, params, signature);
				List newFormattedAttributes = new ArrayList();
				newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), node.getName()));
				if (getLogger() != null) {
					getLogger().info(
							MessageFormat.format(
									LogMessages.getString("requested_NodeSync"), LogMessages.getString("nodeSyncPath") //$NON-NLS-1$ //$NON-NLS-2$
									, LogMessages.getFormattedAttributes(newFormattedAttributes)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (getLogger() != null) {
					getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
				}
			}
		} else {
			if (getLogger() != null) {

				getLogger().info(
						MessageFormat.format(LogMessages.getString("requested_NodeSync_notFound"), new Object[] { //$NON-NLS-1$
								/** the node name */
								node.getName() }));
			}
		}
	}

	/**
	 * Get collection of web servers targeted for the application name
	 * 
	 * @param applicationName
	 *            the application name
	 * @return a collection of {@link WebServerInstance} servers
	 */
	public List getInstalledWebServersForApplication(String applicationName) {

		// Resolves each target path of the application against getWebServers. Targets that are not
		// web servers are dropped, and an empty web server list gives an empty result.
		List installedServersList = new ArrayList();
		if (!getWebServers().isEmpty()) {
			try {
				AppManagement appManagement = getAppManagement();
				List targetURIS = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
				for (Iterator iterator = targetURIS.iterator(); iterator.hasNext();) {
					String serverPath = (String) iterator.next();
					ServerInstance server = WebServerInstance.getServerInstance(getWebServers(), serverPath);
					if (server != null) {
						installedServersList.add(server);
					}
				}
				return installedServersList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installedServersList;
	}

	/*
	 * Get the unmanaged servers that are not assigned to a cluster.
	 * 
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getUnmanagedServers()
	 */
	@Override
	public List getUnmanagedServers() {

		// In a network deployment, starts from all application servers in the cell and removes
		// each one whose name, node and cell equal those of some cluster member, so only servers
		// outside any cluster remain. In a standalone setup it is the same list object that
		// getServers returns. The result is cached after the first call.
		if (unmanagedServers == null) {
			if (isNetworkDeployed()) {
				unmanagedServers = new ArrayList();
				List clusters = getClusters();
				// Locate unmanged servers
				List allAppServers = getAllAppServers();
				for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {
					Cluster cluster = (Cluster) iterator.next();
					ServerInstance[] serversInCluster = cluster.getServers();
					for (int i = 0; i < serversInCluster.length; i++) {
						ServerInstance clusterServer = serversInCluster[i];
						for (Iterator appServerIterator = allAppServers.iterator(); appServerIterator.hasNext();) {
							ServerInstance appServer = (ServerInstance) appServerIterator.next();
							if (clusterServer.getName().equals(appServer.getName())
									&& clusterServer.getNodeName().equals(appServer.getNodeName())
									&& clusterServer.getCellName().equals(appServer.getCellName())) {
								// Removal goes through the iterator so the list can shrink while
								// it is walked. This needs getAllAppServers to return a fresh,
								// modifiable list.
								appServerIterator.remove();

							}
						}
					}
				}
				unmanagedServers.addAll(allAppServers);
			} else {
				unmanagedServers = getServers();
			}
		}
		return unmanagedServers;
	}

	/**
	 * Get the clusters available to this server
	 * 
	 * @return the list of clusters
	 */
	@Override
	public List getClusters() {

		if (clusterList == null) {
			// Filled only in a network deployment: Cluster.readClusterObject reads each
			// ServerCluster config object into this list. A failure leaves whatever was read so
			// far, unsorted if it happened before the sort, and it stays cached.
			clusterList = new ArrayList();

			if (isNetworkDeployed()) {
				try {
					ObjectName[] clusterObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
							ConfigServiceHelper.createObjectName(null, "ServerCluster"), null);

					for (int i = 0; i < clusterObjects.length; i++) {
						final ObjectName clusterObject = clusterObjects[i];
						Cluster.readClusterObject(getConfigService(), getSession(), getCellObject(),
								clusterObject, clusterList);
					}

					Collections.sort(clusterList, new Comparator<Cluster>() {

						@Override
						public int compare(Cluster cluster1, Cluster cluster2) {

							// ret is overwritten at once. The order is plain String.compareTo on
							// cluster names, so it is case-sensitive.
							int ret = -1;
							ret = cluster1.getName().compareTo(cluster2.getName());
							return ret;
						}

					});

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
	 * Get the cell manager node object
	 * 
	 * @return the node object
	 */
	public ObjectName getCellManagerNodeObject() {

		// Scans the cell's Node objects for the one named by the admin service wrapper's node
		// name, which is the deployment manager's node when it is reached remotely. The field is
		// assigned on each pass, and the loop breaks at the match.
		if (nodeObject == null) {
			try {
				ObjectName[] nodeObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
						ConfigServiceHelper.createObjectName(null, "Node"), null);
				String currentNodeName = getAdminServiceWrapper().getNodeName();
				for (int i = 0; i < nodeObjects.length; i++) {
					nodeObject = nodeObjects[i];
					String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");
					if (nodeName.equals(currentNodeName)) {
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nodeObject;
	}

	private ObjectName getLocalNodeObject() {

		// Same scan as getCellManagerNodeObject, but matched against the local AdminService's node
		// name, so it finds this process's own node.
		if (localNodeObject == null) {
			try {
				ObjectName[] nodeObjects = getConfigService().queryConfigObjects(getSession(), getCellObject(),
						ConfigServiceHelper.createObjectName(null, "Node"), null);
				String currentNodeName = getLocalAdminService().getNodeName();
				for (int i = 0; i < nodeObjects.length; i++) {
					localNodeObject = nodeObjects[i];
					String nodeName = (String) getConfigService().getAttribute(getSession(), localNodeObject, "name");
					if (nodeName.equals(currentNodeName)) {
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return localNodeObject;
	}

	/**
	 * Get the java install home of the local node
	 * 
	 * @return the java.home value
	 */
	@Override
	public String getJavaHome() {

		// JAVA_HOME is read from the local node's variables. When it contains
		// "${WAS_INSTALL_ROOT}/", that reference and everything before it are replaced by the
		// node's WAS_INSTALL_ROOT value. Example: "${WAS_INSTALL_ROOT}/java" with WAS_INSTALL_ROOT
		// "/opt/was" becomes "/opt/was/java"; if WAS_INSTALL_ROOT cannot be read, the result stays
		// "java".
		if (javaHome == null) {
			ObjectName nodeObject = getLocalNodeObject();
			this.javaHome = Utility.getVariableValue(this, nodeObject, "JAVA_HOME");
			int wasInstallRootIndex = -1;
			String wasInstallRootVariableReference = "${WAS_INSTALL_ROOT}/";
			if (this.javaHome != null
					&& (wasInstallRootIndex = this.javaHome.indexOf(wasInstallRootVariableReference)) != -1) {
				this.javaHome = this.javaHome.substring(wasInstallRootIndex + wasInstallRootVariableReference.length());
				String wasLocalInstallRoot = Utility.getVariableValue(this, nodeObject, "WAS_INSTALL_ROOT");
				if (wasLocalInstallRoot != null) {
					this.javaHome = wasLocalInstallRoot + "/" + this.javaHome;
				}
			}
		}
		return this.javaHome;
	}

	/*
	 * Get the WAS install root.
	 * 
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getWASInstallRoot()
	 */
	@Override
	public String getWASInstallRoot() {

		// Read from the cell manager node's variables, while the profile root below comes from the
		// local node, so on a federated node the two can differ.
		if (wasInstallRoot == null) {
			ObjectName nodeObject = getCellManagerNodeObject();
			wasInstallRoot = Utility.getVariableValue(this, nodeObject, "WAS_INSTALL_ROOT");
		}
		return wasInstallRoot;
	}

	/*
	 * Get the WAS profile install root.
	 * 
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getWASProfileInstallRoot()
	 */
	@Override
	public String getWASProfileInstallRoot() {

		if (wasProfileInstallRoot == null) {
			ObjectName nodeObject = getLocalNodeObject();
			wasProfileInstallRoot = Utility.getVariableValue(this, nodeObject, "USER_INSTALL_ROOT");
		}
		return wasProfileInstallRoot;
	}

	/**
	 * @return the profile install root of the cell manager node
	 */
	public String getCellManagerWASProfileInstallRoot() {

		// Read from the cell manager node. getCellManagerConfigFolder builds on it, and saveFile
		// returns that folder when asked for cell-manager-relative paths.
		if (dmWasProfileInstallRoot == null) {
			ObjectName nodeObject = getCellManagerNodeObject();
			dmWasProfileInstallRoot = Utility.getVariableValue(this, nodeObject, "USER_INSTALL_ROOT");
		}
		return dmWasProfileInstallRoot;
	}

	public String getWASProfileName() {

		// The profile name is the last folder of the profile root, so ".../profiles/AppSrv01"
		// gives "AppSrv01". It is null when the profile root is unknown.
		if (getWASProfileInstallRoot() != null) {
			File profileFolder = new File(getWASProfileInstallRoot());
			return profileFolder.getName();
		}
		return null;
	}

	/**
	 * Get the temporary folder
	 * 
	 * @return the temporary folder
	 */
	public String getTempFolder() {

		// mkdirs runs on every call so the folder exists before callers write into it; its result
		// is not checked.
		String ret = getWASProfileInstallRoot() + File.separator + "temp";
		File file = new File(ret);
		file.mkdirs();
		return ret;
	}

	/*
	 * Get the configuration folder path
	 * 
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getConfigFolder()
	 */
	@Override
	public String getConfigFolder() {

		// Local profile config folder. saveFile and modifyFile append the repository URI to it to
		// build the path they return.
		return getWASProfileInstallRoot() + File.separator + "config";
	}

	/**
	 * Get the configuration folder path of the cell manager
	 * 
	 * @return the cell manager configuration folder
	 */
	public String getCellManagerConfigFolder() {

		return getCellManagerWASProfileInstallRoot() + File.separator + "config";
	}

	/**
	 * Start the list of targets
	 * 
	 * @param selectedTargetsList
	 *            list of targets to start
	 */
	private void startTargets(List selectedTargetsList, IReportProgress progressMonitor) {

		// Elements must be ITarget. A Cluster is started through its Cluster MBean and a
		// ServerInstance through the NodeAgent MBean of its node; other target types are ignored.
		if ((selectedTargetsList == null) || (selectedTargetsList.isEmpty())) {
			return;
		}
		String opName = "start";
		String[] signature = new String[] {};
		Object[] params = new Object[] {};

		for (Iterator iter = selectedTargetsList.iterator(); iter.hasNext();) {
			ITarget target = (ITarget) iter.next();
			if (target instanceof Cluster) {
				// A cluster that is already running or starting is skipped, so a repeated start
				// does not send the request again.
				IStatus targetStateStatus = getTargetStateStatus(target, progressMonitor);
				if ("websphere.cluster.running".equals(targetStateStatus.getUniqueId())
						|| "websphere.cluster.starting".equals(targetStateStatus.getUniqueId())) {
					continue;
				}
				ObjectName clusterMBean = queryJmxObject(getAdminServiceWrapper(),
						"WebSphere:*,type=Cluster,name=" + target.getName());
				if (clusterMBean != null) {
					try {
						getAdminServiceWrapper().invoke(clusterMBean, opName, params, signature);
						if (progressMonitor != null) {
							progressMonitor.println("Starting all servers on cluster " + target.getName());
						}
						if (getLogger() != null) {
							getLogger().info(
									MessageFormat.format(
											LogMessages.getString("start_Cluster"), new String[] { /**
																									 * the
																									 * cluster
																									 * path
																									 */
											LogMessages.getString("clusterPath"), /**
																					 * the formatted
																					 * attributes string
																					 */
											LogMessages.getFormattedAttributes(LogMessages.getString("name"), target
													.getName()) }));
						}

						// wait a few seconds before checking start status
						Utility.sleep(7);

					} catch (Exception e) {
						e.printStackTrace();
						String errorMessage = MessageFormat.format(
								LogMessages.getString("start_Cluster_error"), new String[] { /**
																							 * the
																							 * formatted
																							 * attributes
																							 * string
																							 */
								LogMessages.getFormattedAttributes(LogMessages.getString("name"), target.getName()) }); //$NON-NLS-1$
						if (getLogger() != null) {
							getLogger().error(errorMessage, e);
						}
					}
				}
			} else if (target instanceof ServerInstance) {
				IStatus targetStateStatus = getTargetStateStatus(target, progressMonitor);
				// Any state other than STARTED leads to a launch request. That includes the ERROR
				// default that getTargetStateStatus returns when the state cannot be read.
				if (!"STARTED".equals(targetStateStatus.getUniqueId())) {
					ObjectName nodeAgentMBean = queryJmxObject(getAdminServiceWrapper(),
							"WebSphere:*,type=NodeAgent,node=" + ((ServerInstance) target).getNodeName());
					if (nodeAgentMBean != null) {
						try {
							// launchProcess takes the server name and an Integer, matching the
							// two-entry signature, and is sent to the agent on the server's own
							// node.
							opName = "launchProcess";
							signature = new String[] { "java.lang.String", "java.lang.Integer" };
							params = new Object[] { target.getName(), new Integer(100) };

							if (progressMonitor != null) {
								progressMonitor.println("Starting server  " + target.getName());
							}
							getAdminServiceWrapper().invoke(nodeAgentMBean, opName, params, signature);
							if (getLogger() != null) {
								AttributeList list = new AttributeList();
								list.add(new BasicAttribute(LogMessages.getString("name"), target.getName()));
								list.add(new BasicAttribute(LogMessages.getString("label_nodeName"),
										((ServerInstance) target).getNodeName()));
								getLogger().info(
										MessageFormat.format(
												LogMessages.getString("start_Server"),
												new String[] { LogMessages.getString("appServerPath"),
														LogMessages.getFormattedAttributes(list) })); //$NON-NLS-1$ //$NON-NLS-2$
							}

							// wait a few seconds before checking start status
							Utility.sleep(7);

						} catch (Exception e) {
							e.printStackTrace();
							String errorMessage = MessageFormat.format(
									LogMessages.getString("start_Server_error"), new String[] { /**
																								 * the
																								 * formatted
																								 * attributes
																								 * string
																								 */
									LogMessages.getFormattedAttributes(LogMessages.getString("name"), target
											.getName()) }); //$NON-NLS-1$
							if (getLogger() != null) {
								getLogger().error(errorMessage, e);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Get the status for the specified target
	 * 
	 * @param target
	 *            the target
	 * @param progressMonitor
	 * @return its status message
	 */
	public IStatus getTargetStateStatus(ITarget target, IReportProgress progressMonitor) {

		// Starts from Status.ERROR_STATUS, which is returned when a cluster MBean is missing or a
		// state read fails. For clusters, running is OK; stopped, stopping and partial stop are
		// ERROR; any other state is WARNING. Each message is looked up in SetupMessages by the
		// state string.
		IStatus ret = Status.ERROR_STATUS;
		// Called only to fill the cached cell name; the value is not used here.
		getCellName();
		if (target instanceof Cluster) {
			ObjectName clusterMBean = queryJmxObject(getAdminServiceWrapper(),
					"WebSphere:*,type=Cluster,name=" + target.getName());
			if (clusterMBean != null) {
				try {
					String attributeName = "state";
					String state = (String) getAdminServiceWrapper().getAttribute(clusterMBean, attributeName);

					if ("websphere.cluster.running".equals(state)) {
						ret = new Status(IStatus.OK, state,
								MessageFormat.format(SetupMessages.getString(state), target.getName()));
					} else if ("websphere.cluster.stopped".equals(state)) {
						ret = new Status(IStatus.ERROR, state,
								MessageFormat.format(SetupMessages.getString(state), target.getName()));
					} else if ("websphere.cluster.stopping".equals(state)) {
						ret = new Status(IStatus.ERROR, state,
								MessageFormat.format(SetupMessages.getString(state), target.getName()));
					} else if ("websphere.cluster.partial.stop".equals(state)) {
						ret = new Status(IStatus.ERROR, state,
								MessageFormat.format(SetupMessages.getString(state), target.getName()));

					} else {
						ret = new Status(IStatus.WARNING, state,
								MessageFormat.format(SetupMessages.getString(state), target.getName()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (getLogger() != null) {
						getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
					}
				}
			}
		} else if (target instanceof ServerInstance) {
			// In a standalone setup the server is reported as STARTED without any query. In a
			// network deployment a missing J2EEServer MBean is reported as STOPPED; STARTED is OK,
			// STOPPING is ERROR and any other state is WARNING.
			if (isNetworkDeployed()) {
				ObjectName serverMBean = queryJmxObject(getAdminServiceWrapper(),
						"WebSphere:*,type=Server,j2eeType=J2EEServer,name=" + target.getName());
				if (serverMBean != null) {
					try {
						String attributeName = "state";
						String state = (String) getAdminServiceWrapper().getAttribute(serverMBean, attributeName);

						if ("STARTED".equals(state)) {
							ret = new Status(IStatus.OK, state,
									MessageFormat.format(SetupMessages.getString(state), target.getName()));
						} else if ("STOPPING".equals(state)) {
							ret = new Status(IStatus.ERROR, state,
									MessageFormat.format(SetupMessages.getString(state), target.getName()));
						} else {
							ret = new Status(IStatus.WARNING, state,
									MessageFormat.format(SetupMessages.getString(state), target.getName()));
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (getLogger() != null) {
							getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
						}
					}
				} else {
					ret = new Status(IStatus.ERROR, "STOPPED",
							MessageFormat.format(SetupMessages.getString("STOPPED"), target.getName()));
				}
			} else {
				ret = new Status(IStatus.OK, "STARTED",
						MessageFormat.format(SetupMessages.getString("STARTED"), target.getName()));

			}
		}
		return ret;
	}

	/**
	 * Get the status of the installed application
	 * 
	 * @param applicationName
	 *            the application name
	 * @param applicationDisplayName
	 * @return the installation status
	 */
	public IStatus getInstallationStatus(String applicationName, String applicationDisplayName) {

		// The default is the not-detected ERROR status, returned for a null name and for any
		// non-admin failure. applicationDisplayName only fills the message, and callers in this
		// class pass null. An AdminException is rethrown wrapped in RAMSecurityException.
		IStatus ret = new Status(IStatus.ERROR, "deploy_ram_not_exist", MessageFormat.format(
				SetupMessages.getString("raminstall_not_detected"), applicationDisplayName)); //$NON-NLS-1$
		try {
			if (applicationName != null) {
				AppManagement proxy = getAppManagement();
				Hashtable prefs = new Hashtable();
				// The client locale preference asks AppManagement for messages in the JVM's
				// default locale.
				prefs.put("app.client.locale", Locale.getDefault());
				boolean isInstalled = proxy.checkIfAppExists(applicationName, prefs, null);
				if (!isInstalled) {
					ret = new Status(IStatus.ERROR, "deploy_ram_not_exist", MessageFormat.format(SetupMessages
							.getString("raminstall_not_detected"), applicationDisplayName)); //$NON-NLS-1$
				} else {
					ret = new Status(IStatus.OK, "deploy_ram_exist", MessageFormat.format(SetupMessages
							.getString("raminstall_detected"), applicationDisplayName)); //$NON-NLS-1$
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
	 * Get the installed RAM application version
	 * 
	 * @return the version of the RAM application
	 */
	public String getInstalledRAMVersion() {

		// Read once from the installed application's manifest. A null result is not cached, so a
		// failed read is tried again on the next call.
		if (installedRAMVersion == null) {
			installedRAMVersion = getImplementationVersion("RAM1WebApplication");
		}
		return installedRAMVersion;
	}

	/**
	 * Get the implementation version for the specified application
	 * 
	 * @param applicationName
	 *            the application name
	 * @return the implementation version
	 */
	public String getImplementationVersion(String applicationName) {

		// Fetches META-INF/MANIFEST.MF from the installed application through
		// Utility.getInstalledApplicationFile and returns its Implementation-Version main
		// attribute. Any failure, including a missing application or file, is printed and null is
		// returned.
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
			} catch (Throwable e) {
				throw e;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Update the RAM application using the earFile
	 * 
	 * @param earFile
	 *            the RAM ear file
	 * @param newVersion
	 * @param oldVersion
	 * @param progressMonitor
	 *            the progress monitor to which write messages
	 * @return true if update was successful, otherwise false
	 */
	public boolean updateRAMApplication(String earFile, String newVersion, String oldVersion,
			IReportProgress progressMonitor) {

		// Steps run in this order: read the two web modules' current context roots, stop the
		// application if it is running, rebuild the deployment options from the EAR with those
		// roots, redeploy onto the targets the application already has, then regenerate web server
		// plugins and start it. The result is true once the redeploy call returns. Later plugin or
		// start problems are handled inside those methods and do not change it.
		boolean isUpdateSucceeded = false;
		try {

			String applicationName = "RAM1WebApplication";
			AppManagement appManagement = getAppManagement();
			String webServerURI = "com.ibm.ram.repository.web.war+WEB-INF/web.xml";
			String webServicesURI = "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml";
			String webServerOldContextRoot = null;
			String webServicesOldContextRoot = null;
			// The current context roots are read before anything changes. A failure here is
			// ignored and leaves a root null, which makes the step below keep the EAR's own
			// context roots.
			try {
				webServerOldContextRoot = Utility.getContextRoot(applicationName, webServerURI, this);
				webServicesOldContextRoot = Utility.getContextRoot(applicationName, webServicesURI, this);
			} catch (Exception e) {
			}
			if (isApplicationRunning(applicationName)) {
				stopApplication(applicationName, progressMonitor);
			}
			if (progressMonitor != null) {
				progressMonitor.println("Preparing Rational Asset Manager for update.");
			}

			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			// The usedefaultbindings preference makes readArchive generate default bindings, with
			// default_host as the virtual host.
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor.println("Creating default bindings for Rational Asset Manager.");
			}

			// getContextRoot takes module URIs joined with '+', while the task rows compared below
			// use a comma. Example: "com.ibm.ram.repository.web.war+WEB-INF/web.xml" becomes
			// "com.ibm.ram.repository.web.war,WEB-INF/web.xml".
			webServerURI = webServerURI.replace('+', ',');
			webServicesURI = webServicesURI.replace('+', ',');

			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			for (AppDeploymentTask task = controller.getFirstTask(); task != null; task = controller.getNextTask()) {
				// The context roots are edited only in an enabled CtxRootForWebMod task, and only
				// when both old roots are known. The break then ends the walk over tasks;
				// otherwise the walk goes on.
				if ("CtxRootForWebMod".equals(task.getName()) && !task.isTaskDisabled()) {
					if (!Utility.isEmptyString(webServerOldContextRoot)
							&& !Utility.isEmptyString(webServicesOldContextRoot)) {

						if (progressMonitor != null) {
							progressMonitor.println("Updating the application context root.");
						}

						// Column positions are found by their heading names, so the code does not
						// depend on the column order.
						int webContextRootColumn = -1;
						int uriColumn = -1;
						String[] colNames = task.getColumnNames();
						for (int i = 0; i < colNames.length; i++) {
							if (colNames[i].equals("web.contextroot")) {
								webContextRootColumn = i;
							} else if (colNames[i].equals("uri")) {
								uriColumn = i;
							}
						}
						String[][] data = task.getTaskData();
						if (data != null) {
							// Row 0 is skipped as the heading row. Each later row whose uri
							// matches one of the two modules gets that module's old context root;
							// rows for other modules keep the EAR's values.
							for (int i = 1; i < data.length; i++) {
								if (webServerURI.equals(data[i][uriColumn])) {
									data[i][webContextRootColumn] = webServerOldContextRoot;
								} else if (webServicesURI.equals(data[i][uriColumn])) {
									data[i][webContextRootColumn] = webServicesOldContextRoot;
								}
							}
							task.setTaskData(data);
						}
						break;
					}
				}
			}
			// saveAndClose must run before getAppDeploymentSavedResults, which supplies the option
			// table that the deploy call takes.
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());
			// contenttype "app" is set on the update paths; the install methods do not set it.
			options.put("contenttype", "app");
			if (progressMonitor != null) {
				progressMonitor.println("Mapping Rational Asset Manager to the servers.");
			}
			Hashtable module2server = new Hashtable();
			// Targets come from the currently installed application, so the update keeps its
			// existing servers, clusters and web servers. Example: targets "A" and "B" give
			// moduleToServer {"*" -> "A+B"}.
			module2server.put("*", WASServer.getServersPath(Utility.getInstalledApplicationTargetServersPath(
					appManagement, "RAM1WebApplication")));

			options.put("moduleToServer", module2server);

			if (progressMonitor != null) {
				progressMonitor.println("Updating Rational Asset Manager.");
			}
			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			// The fourth argument is true on the update paths and false in the install methods.
			client.deployApplication(new File(earFile), applicationName, options, true, false, progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("Update successful.");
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

				if (getLogger() != null) {
					getLogger()
							.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
									LogMessages.getString("applicationPath") //$NON-NLS-1$
									, LogMessages.getFormattedAttributes(newFormattedAttributes),
									LogMessages.getFormattedAttributes(oldFormattedAttributes)));
				}
			}

			// Success is recorded before the plugin and start steps. Both catch and log their own
			// errors, so they do not turn the result false.
			isUpdateSucceeded = true;

			// getRAMInstalledWebServers can return null, and regeneratePlugin does nothing for a
			// null list.
			regeneratePlugin(getRAMInstalledWebServers(), progressMonitor);

			if (progressMonitor != null) {
				progressMonitor.println("Restarting Rational Asset Manager.");
			}
			startApplication(applicationName, progressMonitor);

			if (progressMonitor != null) {
				progressMonitor.println(applicationName + " application was successfully started.");
			}

		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(
					LogMessages.getString("update_Application_error"), new String[] { /**
																						 * the
																						 * formatted
																						 * attributes
																						 * string
																						 */
					LogMessages.getFormattedAttributes(LogMessages.getString("name"),
							"RAM1WebApplication") }); //$NON-NLS-1$
			if (progressMonitor != null) {
				progressMonitor.printlnError(errorMessage + " " + e.getMessage());
			}
			if (getLogger() != null) {
				getLogger().error(errorMessage, e); //$NON-NLS-1$
			}
		}
		return isUpdateSucceeded;
	}

	/**
	 * Starts, stops, then starts the application again with Utility.sleep(7) between the steps and
	 * no progress output. Each step logs its own errors, so one failure does not end the sequence.
	 */
	private void delayedRestart(String applicationName) {

		startApplication(applicationName, null);

		// sleep here
		Utility.sleep(7);

		stopApplication(applicationName, null);

		// sleep here
		Utility.sleep(7);

		startApplication(applicationName, null);

	}

	/**
	 * Install the RAM application
	 * 
	 * @param selectedServers
	 *            the list of servers on which to install
	 * @param selectedWebServers
	 * @param earFile
	 *            the RAM ear file
	 * @param progressMonitor
	 *            the progress monitor to receive information on the install
	 * @param isStartApplication
	 * 
	 * @return true if the install succeeded, otherwise false
	 */
	public boolean installRAMApplication(List selectedServers, List selectedWebServers, String earFile,
			boolean isStartApplication, IReportProgress progressMonitor) {

		// Reads the EAR with default bindings, maps all modules to the selected servers and web
		// servers, and deploys it as RAM1WebApplication. It then optionally starts the application
		// and regenerates plugin configuration for the selected web servers. Unlike the update
		// path, the EAR's context roots are used as they are. The result is true once the deploy
		// call returns.
		boolean isInstallComplete = false;
		try {

			if (progressMonitor != null) {
				progressMonitor.println("Preparing Rational Asset Manager for installation.");
			}
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor.println("Creating default bindings for Rational Asset Manager.");
			}
			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			// No task is edited on this path, so saveAndClose right after readArchive keeps the
			// EAR's defaults.
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());

			if (progressMonitor != null) {
				progressMonitor.println("Mapping Rational Asset Manager to servers.");
			}
			Hashtable module2server = new Hashtable();
			// Servers come first, then web servers. Either list may hold ITarget objects or path
			// strings, which getServersPath joins with '+'. If both lists are null, the mapping
			// string is empty.
			List serversList = new ArrayList();
			if (selectedServers != null) {
				serversList.addAll(selectedServers);
			}
			if (selectedWebServers != null) {
				serversList.addAll(selectedWebServers);
			}
			module2server.put("*", WASServer.getServersPath(serversList));
			options.put("moduleToServer", module2server);
			if (progressMonitor != null) {
				progressMonitor.println("Installing Rational Asset Manager.");
			}

			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.deployApplication(new File(earFile), "RAM1WebApplication", options, false, false,
					progressMonitor);
			if (getLogger() != null) {
				getLogger()
						.info(MessageFormat.format(LogMessages.getString("install_Application"), //$NON-NLS-1$
								new String[] { /** the application name */
								LogMessages.getString("applicationPath"), /** the formatted attributes string */
								LogMessages.getFormattedAttributes(LogMessages.getString("name"),
										"RAM1WebApplication") })); //$NON-NLS-1$
			}

			isInstallComplete = true;

			if (isStartApplication) {
				startApplication("RAM1WebApplication", progressMonitor);
			}
			// Plugin regeneration runs after the optional start; with no web servers selected it
			// does nothing.
			regeneratePlugin(selectedWebServers, progressMonitor);
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(
					LogMessages.getString("install_Application_error"), new String[] { /**
																						 * the
																						 * formatted
																						 * attributes
																						 * string
																						 */
					LogMessages.getFormattedAttributes(LogMessages.getString("name"),
							"RAM1WebApplication") }); //$NON-NLS-1$
			if (progressMonitor != null) {
				progressMonitor.printlnError(errorMessage + " " + e.getMessage());
			}
			if (getLogger() != null) {
				getLogger().error(errorMessage, e); //$NON-NLS-1$
			}
		}
		return isInstallComplete;
	}

	/**
	 * Start the specific application
	 * 
	 * @param applicationName
	 *            the application name
	 */
	public void startApplication(String applicationName, IReportProgress progressMonitor) {

		// In a network deployment, the clusters and unmanaged servers that host the application
		// are started before the application start request, and startTargets skips targets that
		// are already running. All errors are logged and not thrown, so the caller gets no sign of
		// whether the start worked.
		try {
			AppManagement proxy = this.getAppManagement();
			// An empty preference table is passed here; unlike the install paths, no locale is
			// set.
			Hashtable prefs = new Hashtable();

			if (isNetworkDeployed()) {
				List installedClusters = getInstalledClustersForApplication(applicationName);
				startTargets(installedClusters, progressMonitor);

				List installedServers = getInstalledServersForApplication(applicationName);
				startTargets(installedServers, progressMonitor);
			}
			proxy.startApplication(applicationName, prefs, null);
			if (progressMonitor != null) {
				progressMonitor.println("Starting " + applicationName);
			}
			if (getLogger() != null) {
				getLogger().info(
						MessageFormat.format(
								LogMessages.getString("start_Application"), //$NON-NLS-1$
								new String[] { /** the application name path */
								LogMessages.getString("applicationPath"), /** the formatted attributes string */
								LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) })); //$NON-NLS-1$
			}
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(
					LogMessages.getString("start_Application_error"), new String[] { /**
																					 * the
																					 * formatted
																					 * attributes
																					 * string
																					 */
					LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (getLogger() != null) {
				getLogger().error(errorMessage, e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Stop the specific application
	 * 
	 * @param applicationName
	 *            the application to stop
	 */
	public void stopApplication(String applicationName, IReportProgress progressMonitor) {

		// A blank string from stopApplication, as judged by Utility.isEmptyString, is reported as
		// a failure on the progress monitor and in the log. Exceptions are reported the same way
		// and not rethrown, so the update methods continue after a failed stop.
		try {
			AppManagement proxy = this.getAppManagement();
			Hashtable prefs = new Hashtable();

			String stopped = proxy.stopApplication(applicationName, prefs, null);
			if (progressMonitor != null) {
				progressMonitor.println("Stopping " + applicationName);
			}
			if (Utility.isEmptyString(stopped)) {
				String errorMessage = MessageFormat.format(
						LogMessages.getString("stop_Application_error"), new String[] { /**
																							 * the
																							 * formatted
																							 * attributes
																							 * string
																							 */
						LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
				if (progressMonitor != null) {
					progressMonitor.printlnError(errorMessage);
				}
				if (getLogger() != null) {
					getLogger().error(errorMessage); //$NON-NLS-1$
				}
			} else {
				if (getLogger() != null) {
					getLogger().info(
							MessageFormat.format(
									LogMessages.getString("stop_Application"), //$NON-NLS-1$
									new String[] { /** the application name path */
									LogMessages.getString("applicationPath"), /** the formatted attributes string */
									LogMessages.getFormattedAttributes(LogMessages.getString("name"),
											applicationName) })); //$NON-NLS-1$

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(
					LogMessages.getString("stop_Application_error"), new String[] { /**
																						 * the
																						 * formatted
																						 * attributes
																						 * string
																						 */
					LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null) {
				progressMonitor.printlnError(errorMessage);
			}
			if (getLogger() != null) {
				getLogger().error(errorMessage, e); //$NON-NLS-1$
			}
		}

	}

	/**
	 * Install a simple application
	 * 
	 * @param selectedServers
	 *            the servers to install on
	 * @param selectedWebServers
	 * @param earFile
	 *            the application ear file
	 * @param applicationName
	 *            the application name
	 * @param progressMonitor
	 * 
	 * @return true if the install succeeded
	 */
	public boolean installSimpleApplication(List selectedServers, List selectedWebServers, String earFile,
			String applicationName, IReportProgress progressMonitor) {

		// Same steps as installRAMApplication under a caller-supplied name, except that the
		// application is always started after deployment and before plugin regeneration.
		boolean isInstallSucceded = false;
		try {

			if (progressMonitor != null) {
				progressMonitor.println("Preparing application for installation.");
			}

			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor.println("Creating default bindings for the application.");
			}
			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());

			if (progressMonitor != null) {
				progressMonitor.println("Mapping the application to servers.");
			}
			Hashtable module2server = new Hashtable();
			List serversList = new ArrayList();
			if (selectedServers != null) {
				serversList.addAll(selectedServers);
			}
			if (selectedWebServers != null) {
				serversList.addAll(selectedWebServers);
			}
			module2server.put("*", WASServer.getServersPath(serversList));
			options.put("moduleToServer", module2server);
			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.deployApplication(new File(earFile), applicationName, options, false, false, progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("Installation was successful.");
			}
			if (getLogger() != null) {
				getLogger()
						.info(MessageFormat.format(LogMessages.getString("install_Application"), //$NON-NLS-1$
								new String[] { /** the application name */
								LogMessages.getString("applicationPath"), /** the formatted attributes string */
								LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) })); //$NON-NLS-1$
			}

			isInstallSucceded = true;

			startApplication(applicationName, progressMonitor);

			if (progressMonitor != null) {
				progressMonitor.println("The " + applicationName + " application was successfully started.");
			}

			regeneratePlugin(selectedWebServers, progressMonitor);

		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat
					.format(LogMessages.getString("install_Application_error"), new String[] { /**
																								 * the
																								 * formatted
																								 * attributes
																								 * string
																								 */
					LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null) {
				progressMonitor.printlnError(errorMessage + " " + e.getMessage());
			}
			if (getLogger() != null) {
				getLogger().error(errorMessage, e); //$NON-NLS-1$
			}
		}
		return isInstallSucceded;
	}

	/**
	 * Update a simple application
	 * 
	 * @param earFile
	 *            the ear file
	 * @param applicationName
	 *            the name of the application
	 * @param oldContextRoot
	 *            the old context root to use
	 * @param newVersion
	 *            a new version number
	 * @param oldVersion
	 * @param progressMonitor
	 *            the progress monitor to write information to
	 * @return true if the update succeeded
	 */
	public boolean updateSimpleApplication(String earFile, String applicationName, String oldContextRoot,
			String newVersion, String oldVersion, IReportProgress progressMonitor) {

		// Follows the RAM update path for any application: stop it if running, apply the old
		// context root, redeploy onto its current targets, regenerate plugins for the web servers
		// it targets, and start it.
		boolean isUpdateSucceeded = false;
		try {

			AppManagement appManagement = getAppManagement();
			if (isApplicationRunning(applicationName)) {
				stopApplication(applicationName, progressMonitor);
			}

			if (progressMonitor != null) {
				progressMonitor.println("Preparing the application for installation.");
			}
			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor.println("Creating default bindings for the application.");
			}

			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			for (AppDeploymentTask task = controller.getFirstTask(); task != null; task = controller.getNextTask()) {

				if ("CtxRootForWebMod".equals(task.getName()) && !task.isTaskDisabled()) {
					// A null or empty oldContextRoot leaves the EAR's context roots unchanged and
					// lets the walk over tasks go on.
					if (!Utility.isEmptyString(oldContextRoot)) {

						if (progressMonitor != null) {
							progressMonitor.println("Updating the application context root.");
						}

						int webContextRootColumn = -1;
						int uriIndex = -1;
						String[] colNames = task.getColumnNames();
						for (int i = 0; i < colNames.length; i++) {
							if (colNames[i].equals("web.contextroot")) {
								webContextRootColumn = i;
							} else if (colNames[i].equals("uri")) {
								uriIndex = i;
							}
						}
						String[][] data = task.getTaskData();
						if (data != null) {
							// only the first module row gets the old context root
							if (data.length > 1) {
								data[1][webContextRootColumn] = oldContextRoot;
							}
							task.setTaskData(data);
						}
						break;
					}
				}
			}
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());
			options.put("contenttype", "app");
			if (progressMonitor != null) {
				progressMonitor.println("Mapping the application to servers.");
			}
			Hashtable module2server = new Hashtable();
			// As in the RAM update, the modules are mapped to the targets the installed
			// application has now.
			module2server.put("*", WASServer.getServersPath(Utility.getInstalledApplicationTargetServersPath(
					appManagement, applicationName)));

			options.put("moduleToServer", module2server);

			NotificationFilterSupport myFilter = new NotificationFilterSupport();
			myFilter.enableType("websphere.admin.appmgmt");

			if (progressMonitor != null) {
				progressMonitor.println("Beginning update of application.");
			}
			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.deployApplication(new File(earFile), applicationName, options, true, false, progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("Update successful.");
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

				if (getLogger() != null) {
					getLogger()
							.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
									LogMessages.getString("applicationPath") //$NON-NLS-1$
									, LogMessages.getFormattedAttributes(newFormattedAttributes),
									LogMessages.getFormattedAttributes(oldFormattedAttributes)));
				}
			}

			isUpdateSucceeded = true;
			// The web servers come from the application's own targets, so only those already
			// mapped get regenerated plugin files.
			regeneratePlugin(getInstalledWebServersForApplication(applicationName), progressMonitor);
			startApplication(applicationName, progressMonitor);
			if (progressMonitor != null) {
				progressMonitor.println("The application was successfully started.");

			}
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat
					.format(LogMessages.getString("update_Application_error"), new String[] { /**
																								 * the
																								 * formatted
																								 * attributes
																								 * string
																								 */
					LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null) {
				progressMonitor.printlnError(errorMessage + " " + e.getMessage());
			}
			if (getLogger() != null) {
				getLogger().error(errorMessage, e); //$NON-NLS-1$
			}
		}
		return isUpdateSucceeded;
	}

	/*
	 * Get the version of the application server as an int.
	 * 
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getVersion()
	 */
	@Override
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
			} else if (version.startsWith("8.0")) {
				ret = 80;
			} else if (version.startsWith("8.5")) {
				ret = 85;
			}
		}
		if (ret == -1) {
			throw new RAMSecurityException("Error determining server version");
		}
		return ret;
	}

	/*
	 * Get the WebsphereAccessInstance.
	 */
	public ServerAccess getWebSphereAccessInstance() {

		// Built lazily with this server. isNetworkDeployed and the version queries go through it.
		if (websphereAccessInstance == null) {
			websphereAccessInstance = new WebsphereAccessInstance(this);
		}
		return websphereAccessInstance;
	}

	/**
	 * @return the server version information
	 */
	@Override
	public String getServerVersionInformation() {

		return getWebSphereAccessInstance().getServerVersion();
	}

	/**
	 * On construction it registers itself as a listener on the first AppManagement MBean found,
	 * with the given filter and handback. When a notification names the watched task with status
	 * Completed or Failed, it keeps that notification and removes itself. The constructor throws
	 * if no AppManagement MBean is found, because iter.next() then has nothing to return.
	 */
	class AListener implements NotificationListener {

		AdminService _adminService = null;

		NotificationFilterSupport myFilter = null;

		Object handback = null;

		ObjectName on = null;

		String eventTypeToCheck;

		/**
		 * Holds the final notification for the watched task; it stays null until one arrives.
		 */
		private AppNotification ev;

		public AListener(AdminService adminService, NotificationFilterSupport filter, Object handbackObject,
				String eventType) throws Exception {

			this._adminService = adminService;
			this.myFilter = filter;
			this.handback = handbackObject;
			this.eventTypeToCheck = eventType;

			Iterator iter = _adminService.queryNames(new ObjectName("WebSphere:type=AppManagement,*"), null)
					.iterator();
			this.on = (ObjectName) iter.next();
			System.out.println("ObjectName: " + on);
			this._adminService.addNotificationListener(this.on, this, myFilter, this.handback);
		}

		@Override
		public void handleNotification(Notification notf, Object handback) {

			// The user data is cast to AppNotification, so the filter given at registration must
			// let through only notifications that carry one.
			AppNotification ev = (AppNotification) notf.getUserData();
			System.out.println("!! JMX event Recd: " + "(handback obj= " + handback + "): " + ev);
			System.out.println("Event Task Name :" + ev.taskName + " Event task status :" + ev.taskStatus);
			// Progress events for the task are printed but not stored; only Completed or Failed
			// ends the wait. A failure to remove the listener is printed and ignored.
			if ((ev.taskName.equals(eventTypeToCheck) && ((ev.taskStatus.equals("Completed") || ev.taskStatus
					.equals("Failed"))))) {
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

			return this.ev;
		}
	}

	/**
	 * Import server certificate for LDAP server
	 * 
	 * @param ldapHost
	 *            the LDAP host
	 * @param ldapPort
	 *            the LDAP port
	 * @return true if the certificate was successfully imported
	 */
	public boolean importServerCertificate(String ldapHost, String ldapPort) {

		// Delegates to LDAPRegistry with this server and true as the final argument.
		return LDAPRegistry.importServerCertificate(this, ldapHost, ldapPort, true);
	}

	/**
	 * Set the installed RAM version
	 */
	public void setInstalledRAMVersion(String installedRAMVersion) {

		// Replaces the cached value, so getInstalledRAMVersion returns it without reading the
		// manifest.
		this.installedRAMVersion = installedRAMVersion;
	}

	/**
	 * @param applicationName
	 * @param progressMonitor
	 */
	public void uninstallApplication(String applicationName, IReportProgress progressMonitor) {

		// Delegates to ApplicationDeploymentClient. Errors go to the progress monitor and the log
		// and are not thrown.
		try {
			if (progressMonitor != null) {
				progressMonitor.println("Uninstalling application :" + applicationName);
			}
			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.uninstallApplication(applicationName, progressMonitor);
			if (getLogger() != null) {
				getLogger().info(
						MessageFormat.format(
								LogMessages.getString("uninstall_Application"), //$NON-NLS-1$
								new String[] { /** the application name */
								LogMessages.getString("applicationPath"), /** the formatted attributes string */
								LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) })); //$NON-NLS-1$
			}

		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(
					LogMessages.getString("uninstall_Application_error"), new String[] { /**
																						 * the
																						 * formatted
																						 * attributes
																						 * string
																						 */
					LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null) {
				progressMonitor.printlnError(errorMessage);
			}
			if (getLogger() != null) {
				getLogger().error(errorMessage, e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * @return Returns the jmsOverSIBConfiguration.
	 */
	public JMSOverSIBConfiguration getJmsOverSIBConfiguration() {

		// Built only in a network deployment where RAM1WebApplication is installed. Otherwise null
		// is returned and the check runs again on the next call.
		if (jmsOverSIBConfiguration == null) {
			if (isNetworkDeployed() && getInstallationStatus("RAM1WebApplication", null).isOK()) {
				jmsOverSIBConfiguration = new JMSOverSIBConfiguration(this);
			}
		}
		return jmsOverSIBConfiguration;
	}

	/**
	 * @return Returns the Logger.
	 */
	@Override
	public Logger getLogger() {

		// Runs initializeLogger again when the shared logger is missing or has no appenders left.
		// Any Throwable is printed, and the current logger, which may be null, is returned;
		// callers in this class check for null before logging.
		try {
			if (serverSetupLogger == null
					|| (serverSetupLogger.getAllAppenders() == null || !serverSetupLogger.getAllAppenders() //$NON-NLS-1$
							.hasMoreElements())) {
				initializeLogger();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return serverSetupLogger;
	}

	/**
	 * Gets the named log4j logger, attaches a rolling file appender that writes to getLogLocation,
	 * and sets the level to INFO, so debug output is dropped. Each line holds the date in
	 * LogEntry.DATE_TIME_FORMAT_PATTERN, the level padded to five characters, the nested context
	 * padded to at least three, the message and a newline.
	 */
	private void initializeLogger() {

		if (serverSetupLogger == null) {
			serverSetupLogger = Logger.getLogger("com.ibm.ram.repository.setup.web"); //$NON-NLS-1$
		}

		PatternLayout layout = new PatternLayout("%d{" + LogEntry.DATE_TIME_FORMAT_PATTERN + "} %-5p %3x %m%n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		RollingFileAppender appender = null;
		try {
			appender = new RollingFileAppender(layout, //$NON-NLS-1$
					getLogLocation()); //$NON-NLS-1$
			appender.setName("ServerSetupFileAppender"); //$NON-NLS-1$ //$NON-NLS-1$
		} catch (Exception e) {
		}
		serverSetupLogger.addAppender(appender);
		serverSetupLogger.setLevel(Level.INFO);
	}

	/**
	 * Get the location of the log file
	 * 
	 * @return location of log file as String
	 */
	public String getLogLocation() {

		// Example: profile root "/p/AppSrv01" gives "/p/AppSrv01/logs/serverSetupLog.txt". The log
		// sits in the local profile, not in the deployment manager's profile.
		String log_file_name = "serverSetupLog.txt"; //$NON-NLS-1$
		return getWASProfileInstallRoot() + File.separator + "logs" + File.separator + log_file_name; //$NON-NLS-1$
	}

	/**
	 * Invokes restart with no arguments on the server MBean that the admin service wrapper
	 * exposes, which is the deployment manager's when it is reached remotely. Any exception is
	 * printed.
	 */
	public void restartServerDeprecated() {

		try {
			String opName = "restart";
			String[] signature = (String[]) null;
			String[] params = (String[]) null;
			getLogger().info(
					MessageFormat.format(
							LogMessages.getString("restart_WebSphere"), LogMessages.getFormattedAttributes("Server", //$NON-NLS-1$ //$NON-NLS-2$
									getAdminServiceWrapper().getServerName())));

			getAdminServiceWrapper().invoke(getAdminServiceWrapper().getServerMBean(), opName, params, signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Extract the entry file to the location
	 * 
	 * @param zipInputStream
	 *            the zip file input stream
	 * @param configRelativeFolderLocation
	 *            the location to which to extract the entry file
	 * @param entryName
	 *            the entry file to extract, or null for all entries
	 * @param progressMonitor
	 *            the progress monitor to write messages to
	 * @return true if the extraction was successful
	 */
	public boolean extractFile(InputStream zipInputStream, String configRelativeFolderLocation, String entryName,
			IReportProgress progressMonitor) {

		// Reads the zip stream entry by entry. Each file entry, or only the one named entryName,
		// is saved through saveFile as a repository document under configRelativeFolderLocation
		// plus the entry's own folder. Directory entries are skipped. The first failure ends the
		// extraction with false, files saved before it stay saved, and the stream is closed in
		// every case.
		boolean isSuccess = false;
		boolean extractAll = entryName == null;

		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(zipInputStream));
			ZipEntry entry = null;
			int i = 0;
			while ((entry = zis.getNextEntry()) != null) {
				String zipEntryName = entry.getName();
				// With entryName set, only an exact name match is saved, but the loop still reads
				// to the end of the stream.
				if (extractAll || entryName.equals(zipEntryName)) {
					if (!entry.isDirectory()) {
						// An entry with a '..' segment is rejected so its path cannot climb above
						// the target folder. This aborts the whole extraction.
						if (hasParentSegment(zipEntryName)) {
							throw new RuntimeException("Invalid zip entry name " + zipEntryName);
						}
						// Example: if Utility.getLastSegment gives "c.xml" for entry "a/b/c.xml"
						// with target "x\y", the folder part is "a/b/" and the relative location
						// becomes "x/y/a/b/".
						String fileName = Utility.getLastSegment(zipEntryName);
						String zipRelativeFolderLocation = zipEntryName.substring(0, zipEntryName.lastIndexOf(fileName));
						String relativeFolderLocation = configRelativeFolderLocation.replace('\\', '/');
						if (!relativeFolderLocation.endsWith("/")) {
							relativeFolderLocation += "/";
						}
						relativeFolderLocation += zipRelativeFolderLocation.replace('\\', '/');
						if (relativeFolderLocation.endsWith("/")) {
							relativeFolderLocation.substring(0, relativeFolderLocation.length() - 1);
						}
						// The zip stream is wrapped in NonCloseableInputStream before saveFile
						// gets it, since the same ZipInputStream must stay usable for the next
						// getNextEntry call.
						String path = saveFile(new NonCloseableInputStream(zis), relativeFolderLocation, fileName, null);
						if (path == null) {
							throw new RuntimeException("Error saving zip entry " + relativeFolderLocation + " "
									+ fileName);
						}
						i++;
						// After every 125 saved files the loop pauses with Utility.sleep(10).
						if ((i % 125) == 0) {
							Utility.sleep(10);
						}
						if (progressMonitor != null) {
							progressMonitor.println("Extracting " + path);
						}
					}
				}
			}
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (getLogger() != null) {
				getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} finally {
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * Extract the entry file to the location
	 * 
	 * @param filePath
	 *            the zip file path
	 * @param configRelativeFolderLocation
	 *            location to which to extract to
	 * @param entryName
	 *            the entry file to extract, or null for all entries
	 * @param progressMonitor
	 *            the progress monitor to receive messages
	 * @return true if the extraction was successful, otherwise false
	 * @throws FileNotFoundException
	 */
	public boolean extract2File(String filePath, String configRelativeFolderLocation, String entryName,
			IReportProgress progressMonitor) throws FileNotFoundException {

		// Same layout rules as extractFile, but it reads from a ZipFile, so each entry's stream
		// can be opened again, which the retry loop below needs. A failure to open the file or to
		// save any entry is printed and false is returned.
		boolean isSuccess = false;
		boolean extractAll = entryName == null;

		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(filePath);
			int i = 0;
			for (Enumeration e = zipfile.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String zipEntryName = entry.getName();

				if (extractAll || entryName.equals(zipEntryName)) {
					if (!entry.isDirectory()) {
						if (hasParentSegment(zipEntryName)) {
							throw new RuntimeException("Invalid zip entry name " + zipEntryName);
						}
						System.out.println(i + " Extracting: " + entry);
						String fileName = Utility.getLastSegment(zipEntryName);
						String zipRelativeFolderLocation = zipEntryName.substring(0, zipEntryName.lastIndexOf(fileName));
						String relativeFolderLocation = configRelativeFolderLocation.replace('\\', '/');
						if (!relativeFolderLocation.endsWith("/")) {
							relativeFolderLocation += "/";
						}
						relativeFolderLocation += zipRelativeFolderLocation.replace('\\', '/');
						if (relativeFolderLocation.endsWith("/")) {
							relativeFolderLocation.substring(0, relativeFolderLocation.length() - 1);
						}

						BufferedInputStream is = null;
						int retryAttempts = 0;
						String path = null;
						// Each entry gets up to four save attempts, with Utility.sleep(10) before
						// each retry. Attempts 0 and 1 use the default saveFile, which modifies an
						// existing document or creates a new one. Attempts 2 and 3 pass
						// forceModify true, so a new document is written with modify instead of
						// create. An exception counts as a failed attempt, and the stream is
						// closed after each attempt.
						do {
							if (retryAttempts > 0) {
								Utility.sleep(10);
							}
							is = null;
							try {
								is = new BufferedInputStream(zipfile.getInputStream(entry));
								if (retryAttempts < 2) {
									path = saveFile(new NonCloseableInputStream(is), relativeFolderLocation, fileName,
											null);
								} else {
									path = saveFile(new NonCloseableInputStream(is), relativeFolderLocation, fileName,
											false, true, null);
								}
							} catch (Exception e1) {
							} finally {
								if (is != null) {
									is.close();
								}
							}
							retryAttempts++;
						} while (path == null && retryAttempts < 4);
						// After four failed attempts the entry aborts the whole extraction.
						if (path == null) {
							throw new RuntimeException("Error saving zip entry " + relativeFolderLocation + " "
									+ fileName);
						}
						i++;
						// Pauses with Utility.sleep(5) after every 225 saved files.
						if ((i % 225) == 0) {
							Utility.sleep(5);
						}
						if (progressMonitor != null) {
							progressMonitor.println("Extracting " + path);
						}
					}
				}
			}
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipfile != null) {
					zipfile.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			zipfile = null;
		}
		return isSuccess;
	}

	/**
	 * Check whether a zip entry name contains a parent folder segment
	 * 
	 * @param zipEntryName
	 *            the zip entry name
	 * @return true if any segment of the name is ".."
	 */
	private static boolean hasParentSegment(String zipEntryName) {

		// Backslashes become slashes first, so both separators are checked. Example: "a\..\b"
		// splits into "a", "..", "b" and returns true, while "a/..b" has no exact ".." segment and
		// returns false.
		String[] segments = zipEntryName.replace('\\', '/').split("/");
		for (int i = 0; i < segments.length; i++) {
			if ("..".equals(segments[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Modify existing file
	 * 
	 * @param input
	 *            the input stream containing the file
	 * @param relativeFolderPath
	 *            the path of the file
	 * @param fileName
	 *            the name of the file
	 * @return the absolute path
	 */
	public String modifyFile(InputStream input, String relativeFolderPath, String fileName) {

		// Builds the repository URI the same way saveFile does and replaces the content only when
		// the document already exists; an absent document is left alone and a modify failure is
		// printed. Either way the local path under the config folder is returned, so a non-null
		// result does not show that the write happened. Config or connector failures return null.
		String absolutePath = null;
		try {
			StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
			StringBuffer fileNameBuffer = new StringBuffer(fileName);

			// parsePaths rewrites both buffers in place, and its results replace the arguments
			// before the URI is built.
			Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
			relativeFolderPath = relativeFolderPathBuffer.toString();
			fileName = fileNameBuffer.toString();

			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			String uriPrefix = "cells/" + cellName;

			// A slash goes between folder and file only when the folder is non-empty and has no
			// trailing slash. Example: cell "c1", folder "x" and file "f.xml" give uri
			// "cells/c1/x/f.xml" and resourceDir "cells/c1/x".
			String uriSuffix = relativeFolderPath
					+ ((relativeFolderPath.equals("") || (relativeFolderPath.endsWith("/"))) ? "" : "/") + fileName;
			String uri = uriPrefix + "/" + uriSuffix;
			String resourceDir = uriPrefix;

			if (!Utility.isEmptyString(relativeFolderPath)) {
				resourceDir = resourceDir + "/" + relativeFolderPath;
			}

			ConfigRepository configRepository = getConfigRepository();

			// The existence check compares the full URI with the names listed under resourceDir,
			// so the two must be built with the same prefix.
			String[] existingResources = configRepository.listResourceNames(resourceDir, 255, 1);

			List listOfExistingResources = Arrays.asList(existingResources);

			if (listOfExistingResources.contains(uri)) {
				try {
					DocumentContentSource dcs = configRepository.extract(uri);
					dcs.setSource(input);
					configRepository.modify(dcs);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("cannot modify file " + uri);
				}
			}

			// make sure path is with forward slashes
			String localConfigFolder = getConfigFolder().replace("\\", "/");
			if (!localConfigFolder.endsWith("/")) {
				localConfigFolder += "/";
			}

			absolutePath = localConfigFolder + uri;

		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return absolutePath;
	}

	/**
	 * Get the identified file
	 * 
	 * @param relativeFolderPath
	 *            the path of the file
	 * @param fileName
	 *            the name of the file
	 * @return the contents of the config file, or null if it does not exist
	 */
	public InputStream getFile(String relativeFolderPath, String fileName) {

		// Returns the content stream of the repository document at the URI saveFile would use. It
		// returns null when the document is not listed, cannot be extracted, or the cell lookup
		// fails.
		try {
			StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
			StringBuffer fileNameBuffer = new StringBuffer(fileName);

			Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
			relativeFolderPath = relativeFolderPathBuffer.toString();
			fileName = fileNameBuffer.toString();

			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			String uriPrefix = "cells/" + cellName;

			String uriSuffix = relativeFolderPath
					+ ((relativeFolderPath.equals("") || (relativeFolderPath.endsWith("/"))) ? "" : "/") + fileName;
			String uri = uriPrefix + "/" + uriSuffix;
			String resourceDir = uriPrefix;

			if (!Utility.isEmptyString(relativeFolderPath)) {
				resourceDir = resourceDir + "/" + relativeFolderPath;
			}
			ConfigRepository configRepository = getConfigRepository();
			String[] existingResources = configRepository.listResourceNames(resourceDir, 255, 1);
			List listOfExistingResources = Arrays.asList(existingResources);
			if (listOfExistingResources.contains(uri)) {
				try {
					DocumentContentSource dcs = configRepository.extract(uri);
					return dcs.getSource();
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("cannot modify file " + uri);
				}
			}

			// make sure path is with forward slashes
			String localConfigFolder = getConfigFolder().replace("\\", "/");
			if (!localConfigFolder.endsWith("/")) {
				localConfigFolder += "/";
			}

			uri = localConfigFolder + uri;

		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Delete the identified file
	 * 
	 * @param relativeFolderPath
	 *            the path of the file
	 * @param fileName
	 *            the name of the file
	 * @return true if the delete succeeded, otherwise false
	 */
	public boolean deleteFile(String relativeFolderPath, String fileName) {

		// Deletes the document at the saveFile URI when it is listed. The result is true whenever
		// the lookup and delete raise no exception, including when there was nothing to delete.
		boolean ret = false;
		try {
			StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
			StringBuffer fileNameBuffer = new StringBuffer(fileName);

			Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
			relativeFolderPath = relativeFolderPathBuffer.toString();
			fileName = fileNameBuffer.toString();

			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			String uriPrefix = "cells/" + cellName;

			String uriSuffix = relativeFolderPath
					+ ((relativeFolderPath.equals("") || (relativeFolderPath.endsWith("/"))) ? "" : "/") + fileName;
			String uri = uriPrefix + "/" + uriSuffix;
			String resourceDir = uriPrefix;

			if (!Utility.isEmptyString(relativeFolderPath)) {
				resourceDir = resourceDir + "/" + relativeFolderPath;
			}

			ConfigRepository configRepository = getConfigRepository();

			String[] existingResources = configRepository.listResourceNames(resourceDir, 255, 1);

			List listOfExistingResources = Arrays.asList(existingResources);

			// make sure path is with forward slashes
			String localConfigFolder = getConfigFolder().replace("\\", "/");
			if (!localConfigFolder.endsWith("/")) {
				localConfigFolder += "/";
			}

			String absolutePath = localConfigFolder + uri;

			if (listOfExistingResources.contains(uri)) {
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
	 * Get an instance of the {@link ConfigRepository}
	 * 
	 * @return the config repository instance
	 */
	private ConfigRepository getConfigRepository() {

		// A non-manager node of a network deployment gets a repository client built from the
		// deployment manager AdminClient's connector properties plus location=remote. Otherwise
		// the in-process repository is used. Any failure becomes RAMSecurityException.
		if (configRepository == null) {
			try {
				if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
					AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
					java.util.Properties p = new java.util.Properties();
					p.putAll(dmAdminClient.getConnectorProperties());
					p.setProperty("location", "remote");
					configRepository = ConfigRepositoryClientFactory.getConfigRepositoryClient(p);
				} else {
					configRepository = ConfigRepositoryFactory.getConfigRepository();
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RAMSecurityException();
			}
		}
		return configRepository;
	}

	/**
	 * Query for the object in the registry
	 * 
	 * @param queryStr
	 *            the string to query with
	 * @return the {@link ObjectName} of the object queried
	 */
	private ObjectName queryJmxObject(AdminServiceWrapper adminMBeanWrapper, String queryStr) {

		// Returns the first ObjectName that matches the pattern, or null when nothing matches, the
		// pattern is null or malformed, or the connector fails. When several MBeans match, which
		// one comes first depends on the set's iteration order.
		if (queryStr == null) {
			return null;
		}
		ObjectName queryResultObj = null;
		try {
			ObjectName queryName = new ObjectName(queryStr);
			Set s = adminMBeanWrapper.queryNames(queryName, null);
			if (s != null) {
				for (Iterator iter = s.iterator(); iter.hasNext();) {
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
	 * Determine if an application is running
	 * 
	 * @param appName
	 *            the application name
	 * @return true if it is running, otherwise false
	 */
	public boolean isApplicationRunning(String appName) {

		// An application counts as running when an Application MBean with that name is found; a
		// failed query also reads as not running.
		ObjectName appMgr = this.queryJmxObject(getAdminServiceWrapper(),
				"WebSphere:*,type=Application,name=" + appName);
		if (appMgr != null) {
			return true;
		}
		return false;
	}

	/**
	 * Restart the identified node agent
	 * 
	 * @param node
	 * @param restartServers
	 */
	public void restartNodeAgent(Node node, boolean restartServers, IReportProgress progressMonitor) {

		// Invokes restart on the node's NodeAgent MBean with restartServers passed as both Boolean
		// arguments. A missing MBean is only logged as info, and invoke errors are logged and not
		// thrown.
		ObjectName nodeAgentMBean = queryJmxObject(getAdminServiceWrapper(),
				"WebSphere:*,type=NodeAgent,node=" + node.getName()); //$NON-NLS-1$
		if (nodeAgentMBean != null) {
			try {
				String opName = "restart";
				String[] signature = new String[] { "java.lang.Boolean", "java.lang.Boolean" };
				Boolean restartServerParam = new Boolean(restartServers);
				Object[] params = new Object[] { restartServerParam, restartServerParam };

				if (progressMonitor != null) {
					progressMonitor.println("restarting nodeagent for :" + node.getName());
				}
				getAdminServiceWrapper().invoke(nodeAgentMBean, opName, params, signature);
				List newFormattedAttributes = new ArrayList();
				newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), node.getName()));
				if (getLogger() != null) {
					getLogger().info(
							MessageFormat.format(LogMessages.getString("restart_NodeAgent"), //$NON-NLS-1$
									LogMessages.getString("nodeAgentPath") //$NON-NLS-1$
									, LogMessages.getFormattedAttributes(newFormattedAttributes)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (getLogger() != null) {
					getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
				}
			}
		} else {
			if (getLogger() != null) {

				getLogger().info(
						MessageFormat.format(LogMessages.getString("restart_NodeAgent_notFound"), new Object[] { //$NON-NLS-1$
								/** the name of the node agent */
								node.getName() }));

			}
		}
	}

	/**
	 * @param oldAdminUser
	 * @param oldAdminPassword
	 * @param newAdminUser
	 * @param newAdminPassword
	 * @return true once a server has been restarted
	 */
	public boolean restartServer(String oldAdminUser, String oldAdminPassword, String newAdminUser,
			String newAdminPassword) {

		// Walks the ServerIndex of the cell manager node and restarts each APPLICATION_SERVER or
		// DEPLOYMENT_MANAGER entry. When a service exists for the node, the restart goes through
		// the service with the old and new admin credentials; otherwise the server is restarted
		// directly with the old credentials. The result is true once any restart command finishes
		// without IOException or InterruptedException, and the remaining entries are still
		// processed after one fails.
		boolean isUpdate = false;
		ObjectName nodeObject = getCellManagerNodeObject();
		try {
			String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");

			ObjectName[] serverIndexObjects = getConfigService().queryConfigObjects(getSession(), nodeObject,
					ConfigServiceHelper.createObjectName(null, "ServerIndex"), null);
			for (int i = 0; i < serverIndexObjects.length; i++) {
				ObjectName serverIndexObject = serverIndexObjects[i];
				List entriesList = (List) getConfigService().getAttribute(session, serverIndexObject, "serverEntries");
				for (Iterator iterator = entriesList.iterator(); iterator.hasNext();) {
					try {
						AttributeList serverEntryList = (AttributeList) iterator.next();
						String serverName = (String) ConfigServiceHelper.getAttributeValue(serverEntryList,
								"serverName");
						String serverType = (String) ConfigServiceHelper.getAttributeValue(serverEntryList, "serverType");
						if ("APPLICATION_SERVER".equals(serverType) || "DEPLOYMENT_MANAGER".equals(serverType)) {
							/**
							 * Check for Service presence for this profile?
							 */
							AbstractCommand command = new WASServiceStatusCommand(getWASInstallRoot(), nodeName,
									getLogger());
							try {
								boolean wasServiceExists = false;
								// A failure of the status command is ignored and counts as no
								// service, which leads to the direct server restart.
								try {
									WASServiceStatusCommand.WASServiceStatusOutput output = (WASServiceStatusCommand.WASServiceStatusOutput) command
											.run();
									wasServiceExists = output.wasServiceExists();
								} catch (Exception e) {
								}

								if (wasServiceExists) {
									/**
									 * Restart services (incidentally - same as start service command)
									 * with new credentials.
									 */
									command = new WASServiceRestartCommand(getWASInstallRoot(),
											getWASProfileInstallRoot(), getWASProfileName(), nodeName, serverName,
											oldAdminUser, oldAdminPassword, newAdminUser, newAdminPassword, false,
											getLogger());
									command.run();
								} else {
									/**
									 * Restart server
									 */
									command = new WASServerRestartCommand(getWASInstallRoot(), getWASProfileName(),
											serverName, oldAdminUser, oldAdminPassword, getLogger());
									command.run();
								}
								isUpdate = true;

							} catch (IOException e) {
								e.printStackTrace();

								if (getLogger() != null) {

									getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
								}
							} catch (InterruptedException e) {
								e.printStackTrace();

								if (getLogger() != null) {

									getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
								}
							}
						}
					} catch (AttributeNotFoundException e) {
						e.printStackTrace();

						if (getLogger() != null) {
							getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
						}
					}
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();

			if (getLogger() != null) {
				getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();

			if (getLogger() != null) {
				getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}

		return isUpdate;
	}

	/**
	 * @return true if a WAS service exists for the cell manager node
	 */
	public boolean isExistsWASService() {

		// Runs the service status command for the cell manager node; any failure returns false.
		boolean isExists = false;
		ObjectName nodeObject = getCellManagerNodeObject();
		try {
			String nodeName = (String) getConfigService().getAttribute(getSession(), nodeObject, "name");

			AbstractCommand command = new WASServiceStatusCommand(getWASInstallRoot(), nodeName, getLogger());
			try {
				WASServiceStatusCommand.WASServiceStatusOutput output = (WASServiceStatusCommand.WASServiceStatusOutput) command
						.run();
				if (output.wasServiceExists()) {
					isExists = true;
				}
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

	/*
	 * Get the results of the check for an installation prerequisite, either <code>IStatus.OK</code> if the
	 * prerequisite is met or other <code>IStatus</code> possibilities if the prerequisite is not
	 * met.
	 * 
	 * @see com.ibm.ram.repository.setup.web.IWASServer#getInstallPrerequisiteStatus()
	 */
	@Override
	public IStatus getInstallPrerequisiteStatus() {

		// The checks run in order and stop at the first that is not OK: the ulimit status on hosts
		// that are not Windows, then whether the major version is supported, then the fix pack,
		// then the SDK fix pack, then the required interim fixes. An SDK or interim-fix gap gives
		// a WARNING status with an empty id. Messages use Locale.ENGLISH.
		IStatus ret = Status.OK_STATUS;
		if (!"WINDOWS".equals(Utility.getDefaultOsType())) {
			UnixUlimitCommand command = new UnixUlimitCommand(getLogger(), Locale.ENGLISH);
			// Any Throwable from the ulimit command is ignored, which leaves the status OK.
			try {
				UnixUlimitCommand.UnixUlimitCommandCommandOutput output = (UnixUlimitCommand.UnixUlimitCommandCommandOutput)command.run();
				IStatus ulimitStatus = output.getUlimitStatus();
				if (!ulimitStatus.isOK()) {
					ret = ulimitStatus;
				}
			} catch (Throwable e) {
			}
		}
		if (ret.isOK()) {
			String serverVersionInformation = getServerVersionInformation();
			IStatus majorVersionSupportedStatus = ServerSupportedVersions.isMajorVersionSupported("WebSphere",
					Integer.toString(getVersion()), Locale.ENGLISH);
			if (majorVersionSupportedStatus.isOK()) {
				IStatus fixpackSupportedStatus = ServerSupportedVersions.isFixpackSupported("WebSphere", Integer
						.toString(getVersion()), serverVersionInformation, Locale.ENGLISH);
				if (!fixpackSupportedStatus.isOK()) {
					ret = fixpackSupportedStatus;
					if (getLogger() != null) {
						if (ret.isWarning()) {
							getLogger().warn(
									MessageFormat.format(
											LogMessages.getString("warning_Message_WebSphere"), new Object[] { ret.getMessage() }));
						} else {
							getLogger().error(
									MessageFormat.format(
											LogMessages.getString("error_Message_WebSphere"), new Object[] { ret.getMessage() }));
						}
					}
				} else {
					// The cast holds because the cached access instance field is declared as
					// WebsphereAccessInstance.
					WebsphereAccessInstance webSphereAccessInstance = (WebsphereAccessInstance) getWebSphereAccessInstance();
					if (!webSphereAccessInstance.isCurrentSDKFPApplied()) {
						ret = new Status(IStatus.WARNING, "", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("serverSDKFixpackNotSupported", Locale.ENGLISH), new Object[] { "WebSphere", Integer.toString(getVersion()), serverVersionInformation, serverVersionInformation }));
						if (getLogger() != null) {
							getLogger().warn(
									MessageFormat.format(
											LogMessages.getString("warning_Message_WebSphere"), new Object[] { ret.getMessage() }));
						}
					} else if (webSphereAccessInstance.getRequiredIFIXes() != null
							&& !webSphereAccessInstance.isRequiredIFIXApplied()) {
						// A null list of required interim fixes skips this check.
						ret = new Status(IStatus.WARNING, "", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("websphereVersionInterimFixNotApplied", Locale.ENGLISH), new Object[] { Integer.toString(getVersion()), webSphereAccessInstance.getRequiredIFIXes(), webSphereAccessInstance.getRequiredIFIXesURL() }));

						if (getLogger() != null) {
							getLogger().warn(
									MessageFormat.format(
											LogMessages.getString("warning_Message_WebSphere"), new Object[] { ret.getMessage() }));
						}
					}
				}
			} else {
				ret = majorVersionSupportedStatus;
				if (getLogger() != null) {

					getLogger().error(
							MessageFormat.format(
									LogMessages.getString("error_Message_WebSphere"), new Object[] { ret.getMessage() }));
				}
			}
		}
		return ret;
	}

	/**
	 * Cleanup temporary files in the installed applications config directory.
	 * 
	 * @param applicationName
	 * @param progress
	 */
	public void cleanupTempFiles(String applicationName, IReportProgress progress) {

		// Only runs for a standalone server: a network deployment, or a setup with no server,
		// returns at once. It uses the first server from getServers. Example: application "A" on
		// node "n1" and server "s1" gives "<profile>/temp/n1/s1/A". If deleting the tree fails,
		// the folder is marked for deletion when the JVM exits; other errors are printed.
		if (isNetworkDeployed() || getServers().isEmpty()) {
			return;
		}
		String cleanupPath = getTempFolder();
		try {
			ServerInstance serverInstance = (ServerInstance) getServers().get(0);
			String nodeName = serverInstance.getNodeName();
			String serverName = serverInstance.getName();
			cleanupPath += ("/");
			cleanupPath += nodeName;
			cleanupPath += ("/");
			cleanupPath += serverName;
			cleanupPath += ("/");
			cleanupPath += applicationName;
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

	/*
	 * Close this server instance.
	 * 
	 * @see com.ibm.ram.repository.setup.web.IWASServer#close()
	 */
	@Override
	public void close() {

		// Calls discard on the config service for the shared session, but only if a config service
		// was ever obtained; failures are printed.
		if (this.configService != null && session != null) {
			try {
				this.configService.discard(session);
			} catch (ConfigServiceException e) {
				e.printStackTrace();
			} catch (ConnectorException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean installGenericJazzApplication(String applicationName, String userFriendlyName,
			List selectedServers, List selectedWebServers, String earFile, boolean isStartApplication,
			IReportProgress progressMonitor) {

		// Works like installRAMApplication, but first edits the first enabled MapRolesToUsers
		// task. Rows for JazzAdmins get neither everyone nor all-authenticated access, and rows
		// for JazzUsers get all-authenticated access; both have their user and group lists
		// emptied. Other roles keep the EAR's values.
		boolean isInstallSucceded = false;
		try {

			if (progressMonitor != null) {
				progressMonitor.println("Preparing " + userFriendlyName + " for installation.");
			}

			Hashtable prefs = new Hashtable();
			prefs.put("app.client.locale", Locale.getDefault());
			Properties defaultBnd = new Properties();
			prefs.put("usedefaultbindings", defaultBnd);
			defaultBnd.put("defaultbinding.virtual.host", "default_host");
			if (progressMonitor != null) {
				progressMonitor.println("Creating default bindings for " + userFriendlyName);
			}

			AppDeploymentController controller = AppDeploymentController.readArchive(earFile, prefs);
			for (AppDeploymentTask task = controller.getFirstTask(); task != null; task = controller.getNextTask()) {
				if (task.getName().equals("MapRolesToUsers") && !task.isTaskDisabled()) {
					int roleColumn = -1;
					int allColumn = -1;
					int authenticatedColumn = -1;
					int userColumn = -1;
					int groupColumn = -1;

					String[] colNames = task.getColumnNames();
					for (int i = 0; i < colNames.length; i++) {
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
					if (progressMonitor != null) {
						progressMonitor.println("Mapping security roles for " + userFriendlyName);
					}
					String[][] data = task.getTaskData();
					if (data != null) {
						// Row 0 is skipped as the heading row. The values written are the
						// AppDeploymentOption.Yes and AppDeploymentOption.No strings.
						for (int i = 1; i < data.length; i++) {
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
					// The break ends the walk over tasks after the first enabled MapRolesToUsers
					// task.
					break;
				}
			}
			controller.saveAndClose();

			Hashtable options = controller.getAppDeploymentSavedResults();
			options.put("app.client.locale", Locale.getDefault());

			if (progressMonitor != null) {
				progressMonitor.println("Mapping " + userFriendlyName + " to servers.");
			}
			Hashtable module2server = new Hashtable();
			List serversList = new ArrayList();
			if (selectedServers != null) {
				serversList.addAll(selectedServers);
			}
			if (selectedWebServers != null) {
				serversList.addAll(selectedWebServers);
			}
			module2server.put("*", WASServer.getServersPath(serversList));
			options.put("moduleToServer", module2server);
			if (progressMonitor != null) {
				progressMonitor.println("Installing " + userFriendlyName);
			}
			ApplicationDeploymentClient client = new ApplicationDeploymentClient(this);
			client.deployApplication(new File(earFile), applicationName, options, false, false, progressMonitor);
			if (getLogger() != null) {
				getLogger()
						.info(MessageFormat.format(LogMessages.getString("install_Application"), //$NON-NLS-1$
								new String[] { /** the application name */
								LogMessages.getString("applicationPath"), /** the formatted attributes string */
								LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) })); //$NON-NLS-1$
			}

			isInstallSucceded = true;

			if (isStartApplication) {
				startApplication(applicationName, progressMonitor);

				if (progressMonitor != null) {
					progressMonitor.println(userFriendlyName + " was successfully started.");
				}
			}
			regeneratePlugin(selectedWebServers, progressMonitor);
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = MessageFormat.format(
					LogMessages.getString("install_Application_error"), new String[] { /**
																						 * the
																						 * formatted
																						 * attributes
																						 * string
																						 */
					LogMessages.getFormattedAttributes(LogMessages.getString("name"), applicationName) }); //$NON-NLS-1$
			if (progressMonitor != null) {
				progressMonitor.printlnError(errorMessage + " " + e.getMessage());
			}
			if (getLogger() != null) {
				getLogger().error(errorMessage, e); //$NON-NLS-1$
			}
		}
		return isInstallSucceded;
	}

	/**
	 * Save a file at the specified location
	 * 
	 * @param input
	 *            the input stream containing the file
	 * @param relativeFolderPath
	 *            the path of the file
	 * @param fileName
	 *            the name of the file
	 * @param progressMonitor
	 * @return the absolute path of the config file
	 */
	public String saveFile(InputStream input, String relativeFolderPath, String fileName,
			IReportProgress progressMonitor) {

		// Returns the local profile path and creates new documents rather than forcing a modify.
		return saveFile(input, relativeFolderPath, fileName, false, false, progressMonitor);
	}

	/**
	 * Save a file at the specified location
	 * 
	 * @param input
	 * @param relativeFolderPath
	 * @param fileName
	 * @param isReturnCellManagerRelativePath
	 * @param forceModify
	 * @param progressMonitor
	 * @return the absolute path of the config file
	 */
	public String saveFile(InputStream input, String relativeFolderPath, String fileName,
			boolean isReturnCellManagerRelativePath, boolean forceModify, IReportProgress progressMonitor) {

		// An existing document is modified in place. A new one is created, or written with modify
		// when forceModify is set. An error in that create or modify is logged and null is
		// returned. Example: cell "c1", folder "x/y", file "f.xml" gives uri
		// "cells/c1/x/y/f.xml" and "<profile>/config/cells/c1/x/y/f.xml".
		String absolutePath = null;
		try {
			StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
			StringBuffer fileNameBuffer = new StringBuffer(fileName);

			Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
			relativeFolderPath = relativeFolderPathBuffer.toString();
			fileName = fileNameBuffer.toString();

			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			String uriPrefix = "cells/" + cellName;

			String uriSuffix = relativeFolderPath
					+ ((relativeFolderPath.equals("") || (relativeFolderPath.endsWith("/"))) ? "" : "/") + fileName;
			String uri = uriPrefix + "/" + uriSuffix;
			String resourceDir = uriPrefix;
			if (!Utility.isEmptyString(relativeFolderPath)) {
				resourceDir = resourceDir + "/" + relativeFolderPath;
			}

			ConfigRepository configRepository = getConfigRepository();

			String[] existingResources = configRepository.listResourceNames(resourceDir, 255, 1);

			List listOfExistingResources = Arrays.asList(existingResources);
			try {
				if (listOfExistingResources.contains(uri)) {
					DocumentContentSource dcs = configRepository.extract(uri);
					dcs.setSource(input);
					configRepository.modify(dcs);
				} else {
					Document doc = new Document(uri);
					DocumentContentSource dcs = new DocumentContentSource(doc, input);
					try {
						if (forceModify) {
							configRepository.modify(dcs);
						} else {
							configRepository.create(dcs);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The inner catch only prints before rethrowing. The outer catch then
						// reports the uri, and the result stays null.
						throw e;
					}
				}

				// make sure path is with forward slashes
				String configFolder = getConfigFolder().replace("\\", "/");
				// This switches the returned prefix to the cell manager's profile config folder;
				// the document is written the same way either way.
				if (isReturnCellManagerRelativePath) {
					configFolder = getCellManagerConfigFolder().replace("\\", "/");
				}
				if (!configFolder.endsWith("/")) {
					configFolder += "/";
				}
				absolutePath = configFolder + uri;
			} catch (Exception e) {
				if (progressMonitor != null) {
					progressMonitor.printlnError("Error saving file :" + uri);
				}
				e.printStackTrace();
				System.out.println("Error saving file :" + uri);
				if (getLogger() != null) {

					getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return absolutePath;
	}

	/**
	 * Save files at the specified locations
	 * 
	 * @param arrayOfEntries
	 *            the entries to save
	 * @param progressMonitor
	 *            a progress monitor
	 */
	public void saveFiles(Object[][] arrayOfEntries, IReportProgress progressMonitor) {

		// Each row is {InputStream, relative folder, file name}; null rows are skipped. Unlike
		// saveFile, names are not passed through parsePaths and existing documents are not
		// checked. All documents go to a single create call; a failure throws RAMSecurityException.
		String absolutePath = null;
		try {
			String cellName = Utility.getCellName(getConfigService(), getSession(), getCellObject());
			List dcsList = new ArrayList();
			for (int i = 0; i < arrayOfEntries.length; i++) {
				Object[] fileEntries = arrayOfEntries[i];
				if (fileEntries == null) {
					continue;
				}
				InputStream input = (InputStream) fileEntries[0];
				String relativeFolderPath = (String) fileEntries[1];
				String fileName = (String) fileEntries[2];

				// Example: cell "c1", folder "a\b" and file "f.xml" give "cells/c1/a/b/f.xml",
				// since backslashes become slashes in both parts.
				String uri = "cells/" + cellName + "/" + relativeFolderPath.replace('\\', '/')
						+ ((relativeFolderPath.equals("") || (relativeFolderPath.endsWith("/"))) ? "" : "/")
						+ fileName.replace('\\', '/');
				Document doc = new Document(uri);
				DocumentContentSource dcs = new DocumentContentSource(doc, input);
				dcsList.add(dcs);
			}

			ConfigRepository configRepository = getConfigRepository();

			try {
				DocumentContentSource[] dcsarray = (DocumentContentSource[]) dcsList
						.toArray(new DocumentContentSource[dcsList.size()]);
				configRepository.create(dcsarray);
				if (progressMonitor != null) {
					progressMonitor.println("Saving " + absolutePath);
				}
			} catch (Exception e) {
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
	 * Returns a client command manager over the deployment manager's AdminClient on a non-manager
	 * node of a network deployment, and the local command manager otherwise. It is not cached, and
	 * failures become RAMSecurityException.
	 */
	public CommandMgr getCommandMgr() {

		try {
			if (isNetworkDeployed() && !isRunningOnDeploymentManager()) {
				AdminClient dmAdminClient = getLocalAdminService().getDeploymentManagerAdminClient();
				return CommandMgr.getClientCommandMgr(dmAdminClient);
			} else {
				return CommandMgr.getCommandMgr();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RAMSecurityException();
		}
	}
}
