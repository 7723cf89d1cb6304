/*
 * Installs, updates and uninstalls three enterprise applications on the application server held by
 * the configuration bean: the main application deployed as "RAM1WebApplication", a help
 * application and an asset process application. initializePropertiesFromRequest first turns
 * request parameters into target lists and action flags. installRAM, updateRAM and uninstallRAM
 * then act on the cached installation status of each application and stream progress lines to the
 * servlet response, passing this bean to the server as its IReportProgress. Statuses, installed
 * application names, server lists and the context-root map are computed on first use and kept in
 * fields. clearInstallStatus runs at the end of each action, so the next status read queries the
 * server again.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.WebServerInstance;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletResponse;

/**
 * Installs, updates and uninstalls RAM on the application server.
 *
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress {
	/**
	 * Action names held by deployAction; within this class they are only declared, and
	 * getDeployAction and setDeployAction store any string.
	 */
	public static final String DEPLOY_ACTION_INSTALL = "install"; //$NON-NLS-1$
	public static final String DEPLOY_ACTION_UNINSTALL = "uninstall";  //$NON-NLS-1$
	public static final String DEPLOY_ACTION_UPDATE = "update";  //$NON-NLS-1$
	/**
	 * Clusters followed by servers, built once by getServers and never reset, not even by
	 * clearInstallStatus.
	 */
	private List servers;
	private List webServers;
	private String deployAction;
	private String ramHelpApplicationName;
	private String ramAssetApplicationName;
	/**
	 * Targets for the main application: a mixed list of ServerInstance and Cluster objects from
	 * the request, or the server's current targets once the application is installed.
	 */
	private List ramMainSelectedServers;
	private List ramMainSelectedWebServers;
	private List ramHelpSelectedServers;
	private List ramHelpSelectedWebServers;
	private List ramAssetSelectedServers;
	private List ramAssetSelectedWebServers;
	private ServletResponse response;
	private boolean installHelpApplication;
	private boolean installAssetApplication;
	private boolean uninstallRAMApplication;
	private boolean uninstallHelpApplication;
	private boolean uninstallAssetApplication;
	/**
	 * Cached first line of the bundled version file, or "NONE" when that file cannot be opened.
	 */
	private String availableRAMVersion;
	/**
	 * Each status stays cached until clearInstallStatus sets it back to null.
	 */
	private IStatus installRAMStatus;
	private IStatus installRAMHelpStatus;
	private IStatus installRAMAssetStatus;
	private HashMap webAppContextRootMap;
	/**
	 * Source of the server and locale; every getServer and getLocale call goes through it.
	 */
	private RAMConfigurationBean ramConfigurationBean;

	public InstallRAMSetupBean(RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
	}

	/**
	 * Makes no checks, so every state of the bean passes validation.
	 */
	public boolean validateBean(){
		return true;
	}

	/**
	 * Reads the selection from the request. Each server path is matched first against server
	 * instances and then against clusters, and a path that matches neither is dropped without
	 * notice. A list is replaced only when its parameter is present, so an absent parameter keeps
	 * the earlier selection. The install and uninstall flags are only ever set to true here and
	 * never back to false.
	 */
	public void initializePropertiesFromRequest() {
		// The configured server must be a WASServer, or this cast throws ClassCastException.
		WASServer server = (WASServer) getServer();

		// get selected clusters and servers
		String[] ramMainSelectedServersPathList = (String[]) getRequest().getParameterValues("ramMainSelectedServersPathList"); //$NON-NLS-1$
		// getParameterValues gives null when the parameter is absent, which leaves
		// ramMainSelectedServers untouched.
		if (ramMainSelectedServersPathList != null) {
			List newList = new ArrayList(1);
			for (int i = 0; i < ramMainSelectedServersPathList.length; i++) {
				String selectedTargetPath = ramMainSelectedServersPathList[i];
				ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
				// A path that names both a server instance and a cluster resolves to the server
				// instance, because that lookup runs first.
				if (serverInstance != null) {
					newList.add(serverInstance);
				} else {
					// not a server, check if it is a cluster
					Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
					if (cluster != null)
						newList.add(cluster);
				}
			}
			// A list that ends up empty counts as unset: getRamMainSelectedServers then falls back
			// to the installed targets if the application exists.
			setRamMainSelectedServers(newList);
		}

		// get selected web servers
		String[] ramMainSelectedWebServersPathList = (String[]) getRequest().getParameterValues("ramMainSelectedWebServersPathList"); //$NON-NLS-1$
		if (ramMainSelectedWebServersPathList != null) {
			List newList = new ArrayList(1);
			for (int i = 0; i < ramMainSelectedWebServersPathList.length; i++) {
				String selectedTargetPath = ramMainSelectedWebServersPathList[i];
				// Web server paths are matched only against web server instances, with no cluster
				// fallback.
				WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
				if (webServerInstance != null) {
					newList.add(webServerInstance);
				}
			}
			setRamMainSelectedWebServers(newList);
		}

		// check if help application should be installed
		if (getRequest().getParameterMap().containsKey("installHelp")) { //$NON-NLS-1$
			setInstallHelpApplication(true);

			// get selected clusters and servers
			String[] ramHelpSelectedServersPathList = (String[]) getRequest().getParameterValues("ramHelpSelectedServersPathList"); //$NON-NLS-1$
			if (ramHelpSelectedServersPathList != null) {
				List newList = new ArrayList(1);
				for (int i = 0; i < ramHelpSelectedServersPathList.length; i++) {
					String selectedTargetPath = ramHelpSelectedServersPathList[i];
					ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
					if (serverInstance != null) {
						newList.add(serverInstance);
					} else {
						// not a server, check if it is a cluster
						Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
						if (cluster != null)
							newList.add(cluster);
					}
				}
				setRamHelpSelectedServers(newList);
			}

			// get selected web servers
			String[] ramHelpSelectedWebServersPathList = (String[]) getRequest().getParameterValues("ramHelpSelectedWebServersPathList"); //$NON-NLS-1$
			if (ramHelpSelectedWebServersPathList != null) {
				List newList = new ArrayList(1);
				for (int i = 0; i < ramHelpSelectedWebServersPathList.length; i++) {
					String selectedTargetPath = ramHelpSelectedWebServersPathList[i];
					WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
					if (webServerInstance != null) {
						newList.add(webServerInstance);
					}
				}
				setRamHelpSelectedWebServers(newList);
			}
		}

		// check if asset application should be installed
		if (getRequest().getParameterMap().containsKey("installAsset")) { //$NON-NLS-1$
			setInstallAssetApplication(true);

			// get selected clusters and servers
			String[] ramAssetSelectedServersPathList = (String[]) getRequest().getParameterValues("ramAssetSelectedServersPathList"); //$NON-NLS-1$
			if (ramAssetSelectedServersPathList != null) {
				List newList = new ArrayList(1);
				for (int i = 0; i < ramAssetSelectedServersPathList.length; i++) {
					String selectedTargetPath = ramAssetSelectedServersPathList[i];
					ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
					if (serverInstance != null) {
						newList.add(serverInstance);
					} else {
						// not a server, check if it is a cluster
						Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
						if (cluster != null)
							newList.add(cluster);
					}
				}
				setRamAssetSelectedServers(newList);
			}

			// get selected web servers
			String[] ramAssetSelectedWebServersPathList = (String[]) getRequest().getParameterValues("ramAssetSelectedWebServersPathList"); //$NON-NLS-1$
			if (ramAssetSelectedWebServersPathList != null) {
				List newList = new ArrayList(1);
				for (int i = 0; i < ramAssetSelectedWebServersPathList.length; i++) {
					String selectedTargetPath = ramAssetSelectedWebServersPathList[i];
					WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
					if (webServerInstance != null) {
						newList.add(webServerInstance);
					}
				}
				setRamAssetSelectedWebServers(newList);
			}
		}

		//  check if installed application should be uninstalled
		if (getRequest().getParameterMap().containsKey("uninstallRAM") ) //$NON-NLS-1$ 
			setUninstallRAMApplication(true);
		if (getRequest().getParameterMap().containsKey("uninstallHelp") ) //$NON-NLS-1$ 
			setUninstallHelpApplication(true);
		if (getRequest().getParameterMap().containsKey("uninstallAsset") ) //$NON-NLS-1$ 
			setUninstallAssetApplication(true);
	}
	/**
	 * Writes the installed application path to the database.
	 * @param applicationName - the application or null for all applications
	 * @param resolveApplicationNameFromServer - <code>true</code> to determine the application name from the server,
	 *                        <code>false</code> to use the given application name
	 * 
	 */
	public void writeInstalledApplicationsPathToDatabase(String applicationName, boolean resolveApplicationNameFromServer) {
		// A null name selects all three blocks. For example, passing "iehs_war" runs only the help
		// block.
		boolean writeAll = (applicationName == null);
		if (writeAll || "RAM1WebApplication".equals(applicationName)) { //$NON-NLS-1$
			// The lookup returns null when the application is not installed, and then no property
			// is written.
			String webServicesApplicationURL = getWebApplicationContextRoot("RAM1WebApplication", "com.ibm.ram.repository.web.ws.was.war", null); //$NON-NLS-1$ //$NON-NLS-2$
			if (webServicesApplicationURL != null) {
				try {
					// The configuration bean is taken from the session here, not from the field
					// set by the constructor.
					RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(getSession(), "ramConfigurationBean"); //$NON-NLS-1$
					Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
					RAMConfigurationTable.setConfigurationProperty(connection, "com.ibm.ram.ws.path", webServicesApplicationURL, null); //$NON-NLS-1$
					// The configuration bean's initial settings are cleared only after a write
					// that did not throw; a failed write is ignored and the next property is still
					// tried.
					ramConfigurationBean.setInitialRAMSettingsBean(null);
				} catch (Exception e) {
				}
			}
			String webApplicationURL = getWebApplicationContextRoot("RAM1WebApplication", "com.ibm.ram.repository.web.war", null); //$NON-NLS-1$ //$NON-NLS-2$
			if (webApplicationURL != null) {
				try {
					RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(getSession(), "ramConfigurationBean"); //$NON-NLS-1$
					Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
					RAMConfigurationTable.setConfigurationProperty(connection, "ram.serverPath", webApplicationURL, null); //$NON-NLS-1$
					ramConfigurationBean.setInitialRAMSettingsBean(null);
				} catch (Exception e) {
				}
			}
		}

		// When resolving from the server, the parameter is overwritten with the installed help
		// name. With writeAll the asset check below still passes because it tests writeAll first.
		if (writeAll || "iehs_war".equals(applicationName)) { //$NON-NLS-1$
			String help;
			if (resolveApplicationNameFromServer)
				applicationName = getInstalledRamHelpApplicationName();
			help = getWebApplicationContextRoot(applicationName, "iehs.war+WEB-INF/web.xml", null); //$NON-NLS-1$
			if (help != null) {
				try {
					RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(getSession(), "ramConfigurationBean"); //$NON-NLS-1$
					Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
					RAMConfigurationTable.setConfigurationProperty(connection, "docPath", help, null); //$NON-NLS-1$
					ramConfigurationBean.setInitialRAMSettingsBean(null);
				} catch (Exception e) {
				}
			}

		}
		if (writeAll || "rmcabdgovernprocess_war".equals(applicationName)) { //$NON-NLS-1$
			String assetProcess;
			if (resolveApplicationNameFromServer)
				applicationName = getInstalledRamAssetApplicationName();
			assetProcess = getWebApplicationContextRoot(applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml", null); //$NON-NLS-1$
			if (assetProcess != null) {
				try {
					RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(getSession(), "ramConfigurationBean"); //$NON-NLS-1$
					Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
					RAMConfigurationTable.setConfigurationProperty(connection, "abdPath", assetProcess, null); //$NON-NLS-1$
					ramConfigurationBean.setInitialRAMSettingsBean(null);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Install RAM to the application server.
	 */
	public void installRAM() {
		// Installs the main application only when its status is not OK and carries the id
		// "ram_not_exist"; any other failure status skips it. The EAR is copied from the web
		// application to a temporary file through saveFile, installed on the selected targets, and
		// the file is deleted. Passing this bean lets the server report progress to the response.
		WASServer server = (WASServer) getServer();
		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		if (!ramApplicationInstallationStatus.isOK() && "ram_not_exist".equals(ramApplicationInstallationStatus.getUniqueId())) { //$NON-NLS-1$


			println("Extracting Asset Manager application to a temporary location"); //$NON-NLS-1$
			InputStream earFileInputStream = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/apps/was/com.ibm.ram.repository.web_runtime.ear"); //$NON-NLS-1$
			if (earFileInputStream != null) {
				String absolutePath = server.saveFile(earFileInputStream, "ram_temp", "com.ibm.ram.repository.web_runtime.ear"); //$NON-NLS-1$ //$NON-NLS-2$
				if (absolutePath != null) {
					// The targets come from the getters, so an empty selection falls back to the
					// server's installed targets only when the status is OK, which is not the case
					// on this path.
					server.installRAMApplication(getRamMainSelectedServers(), getRamMainSelectedWebServers(), absolutePath, true, this);
					// The temporary file is deleted only when saveFile returned a path.
					server.deleteFile("ram_temp", "com.ibm.ram.repository.web_runtime.ear"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				try {
					// Starting the application is attempted even when saveFile returned null; a
					// failure is printed and does not stop the help and asset steps.
					server.startApplication("RAM1WebApplication"); //$NON-NLS-1$
				} catch (Exception e) {
					e.printStackTrace();
				}			
			} else {
				println("Error Extracting Asset Manager application, no EAR file found"); //$NON-NLS-1$
			}

		}
		// The help application is considered only when the request carried "installHelp".
		if (isInstallHelpApplication()) {
			IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
			if (!helpApplicationInstallationStatus.isOK() && "ram_not_exist".equals(helpApplicationInstallationStatus.getUniqueId())) { //$NON-NLS-1$
				println("Extracting Asset Manager help application to a temporary location"); //$NON-NLS-1$
				InputStream earFileInputStream = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/apps/iehs_war.ear"); //$NON-NLS-1$
				if (earFileInputStream != null) {
					String absolutePath = server.saveFile(earFileInputStream, "ram_temp", "iehs_war.ear"); //$NON-NLS-1$ //$NON-NLS-2$
					if (absolutePath != null) {
						server.installSimpleApplication(getRamHelpSelectedServers(), getRamHelpSelectedWebServers(), absolutePath, "iehs_war", this); //$NON-NLS-1$
						server.deleteFile("ram_temp", "iehs_war.ear"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else {
					println("Error Extracting Asset Manager help application, no EAR file found"); //$NON-NLS-1$
				}

			}
		}

		if (isInstallAssetApplication()) {
			IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
			if (!assetApplicationInstallationStatus.isOK() && "ram_not_exist".equals(assetApplicationInstallationStatus.getUniqueId())) { //$NON-NLS-1$
				println("Extracting Asset Manager asset application to a temporary location"); //$NON-NLS-1$
				InputStream earFileInputStream = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/apps/rmcabdgovernprocess_war.ear"); //$NON-NLS-1$
				if (earFileInputStream != null) {
					String absolutePath = server.saveFile(earFileInputStream, "ram_temp", "rmcabdgovernprocess_war.ear"); //$NON-NLS-1$ //$NON-NLS-2$
					if (absolutePath != null) {
						server.installSimpleApplication(getRamAssetSelectedServers(), getRamAssetSelectedWebServers(), absolutePath, "rmcabdgovernprocess_war", this); //$NON-NLS-1$
						server.deleteFile("ram_temp", "rmcabdgovernprocess_war.ear"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else {
					println("Error Extracting Asset Manager asset application, no EAR file found"); //$NON-NLS-1$
				}
			}
		}
		// Status caches are cleared so that later pages see the newly installed state.
		clearInstallStatus();
	}

	/**
	 * Updates RAM on the application server.
	 */
	public void updateRAM() {
		// Updates only applications whose status is OK, that is, ones already installed. Unlike
		// getUpdateRAMStatus, this makes no version comparison.
		WASServer server = (WASServer) getServer();
		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		if (ramApplicationInstallationStatus.isOK()) {
			println("Extracting Asset Manager application to a temporary location"); //$NON-NLS-1$
			InputStream earFileInputStream = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/apps/was/com.ibm.ram.repository.web_runtime.ear"); //$NON-NLS-1$
			if (earFileInputStream != null) {
				String absolutePath = server.saveFile(earFileInputStream, "ram_temp", "com.ibm.ram.repository.web_runtime.ear"); //$NON-NLS-1$ //$NON-NLS-2$
				if (absolutePath != null) {
					server.updateRAMApplication(absolutePath, this);
					//invalidate the installed version
					server.setInstalledRAMVersion(null);
					server.deleteFile("ram_temp", "com.ibm.ram.repository.web_runtime.ear"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				println("Error Extracting Asset Manager application, no EAR file found"); //$NON-NLS-1$
			}
		}

		IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
		if (helpApplicationInstallationStatus.isOK()) {
			println("Extracting Asset Manager help application to a temporary location"); //$NON-NLS-1$
			InputStream earFileInputStream = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/apps/iehs_war.ear"); //$NON-NLS-1$
			if (earFileInputStream != null) {
				String absolutePath = server.saveFile(earFileInputStream, "ram_temp", "iehs_war.ear"); //$NON-NLS-1$ //$NON-NLS-2$
				if (absolutePath != null) {
					// The update targets the name found by Utility, which may differ from
					// "iehs_war".
					String applicationName = getInstalledRamHelpApplicationName();
					server.updateSimpleApplication(absolutePath, applicationName, this);
					server.deleteFile("ram_temp", "iehs_war.ear"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				println("Error Extracting Asset Manager help application, no EAR file found"); //$NON-NLS-1$
			}

		}

		IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
		if (assetApplicationInstallationStatus.isOK()) {
			println("Extracting Asset Manager asset application to a temporary location"); //$NON-NLS-1$
			InputStream earFileInputStream = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/apps/rmcabdgovernprocess_war.ear"); //$NON-NLS-1$
			if (earFileInputStream != null) {
				String absolutePath = server.saveFile(earFileInputStream, "ram_temp", "rmcabdgovernprocess_war.ear"); //$NON-NLS-1$ //$NON-NLS-2$
				if (absolutePath != null) {
					String applicationName = getInstalledRamAssetApplicationName();
					server.updateSimpleApplication(absolutePath, applicationName, this);
					server.deleteFile("ram_temp", "rmcabdgovernprocess_war.ear"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				println("Error Extracting Asset Manager asset application, no EAR file found"); //$NON-NLS-1$
			}
		}
		// The caches are cleared, so statuses and context roots are read again after the update.
		clearInstallStatus();
	}

	/**
	 * Resets the cached statuses, the context-root map and the uninstall flags. Install flags,
	 * selected lists, cached application names and the server lists keep their values.
	 */
	private void clearInstallStatus() {
		installRAMStatus = null;
		installRAMHelpStatus = null;
		installRAMAssetStatus = null;
		webAppContextRootMap = null;
		uninstallAssetApplication = false;
		uninstallHelpApplication = false;
		uninstallRAMApplication = false;
	}
	
	/**
	 * Uninstalls the RAM applications selected for removal
	 */
	public void uninstallRAM() { 
		// Each application is removed only when its uninstall flag is set and its status is OK.
		// With a flag set but the application absent, nothing happens for it.
		WASServer server = (WASServer) getServer();
		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		if (isUninstallRAMApplication() && ramApplicationInstallationStatus.isOK()) {
			println("Uninstalling Asset Manager application"); //$NON-NLS-1$
			server.uninstallApplication("RAM1WebApplication", this); //$NON-NLS-1$
			//invalidate the installed version
			server.setInstalledRAMVersion(null);
		}

		IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
		if (isUninstallHelpApplication() && helpApplicationInstallationStatus.isOK()) {
			println("Uninstalling Asset Manager help application"); //$NON-NLS-1$
			// The help application is removed under its installed name as found by Utility, not a
			// fixed name.
			String applicationName = getInstalledRamHelpApplicationName();
			server.uninstallApplication(applicationName, this);
		}

		IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
		if (isUninstallAssetApplication() && assetApplicationInstallationStatus.isOK()) {
			println("Uninstalling Asset Manager Asset based development application"); //$NON-NLS-1$
			String applicationName = getInstalledRamAssetApplicationName();
			server.uninstallApplication(applicationName, this);
		}
		
		clearInstallStatus();
	}

	/**
	 * Returns a map object containing the installed RAM applications web modules and their contexts roots
	 * @return Map
	 */
	public Map getWebApplicationContextRootMap() {
		// Built once until clearInstallStatus. Each module falls back to a default root when its
		// application is not installed or the lookup gives null. For example, with no help
		// application installed, "iehs.war+WEB-INF/web.xml" maps to "help".
		if (webAppContextRootMap == null) {
			webAppContextRootMap = new HashMap();
			// main web application
			String applicationName = "RAM1WebApplication"; //$NON-NLS-1$
			String mainWebApplicationContextRoot = getWebApplicationContextRoot("RAM1WebApplication", "com.ibm.ram.repository.web.war+WEB-INF/web.xml", null); //$NON-NLS-1$ //$NON-NLS-2$
			if (mainWebApplicationContextRoot == null)
				mainWebApplicationContextRoot = "com.ibm.ram.repository.web";
			webAppContextRootMap.put("com.ibm.ram.repository.web.war+WEB-INF/web.xml", mainWebApplicationContextRoot);
			// web services
			String mainWebServicesApplicationContextRoot = getWebApplicationContextRoot("RAM1WebApplication", "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml", null); //$NON-NLS-1$ //$NON-NLS-2$
			if (mainWebServicesApplicationContextRoot == null)
				mainWebServicesApplicationContextRoot = "com.ibm.ram.repository.web.ws.was";
			webAppContextRootMap.put("com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml", mainWebServicesApplicationContextRoot);

			// online help
			applicationName = getInstalledRamHelpApplicationName();
			// Falls back to the default deployment name when Utility finds no installed help
			// application.
			if (applicationName == null) applicationName = "iehs_war"; //$NON-NLS-1$
			String helpApplicationContextRoot = getWebApplicationContextRoot(applicationName, "iehs.war+WEB-INF/web.xml", null); //$NON-NLS-1$
			if (helpApplicationContextRoot == null)
				helpApplicationContextRoot = "help";
			webAppContextRootMap.put("iehs.war+WEB-INF/web.xml", helpApplicationContextRoot);

			// asset based development
			applicationName = getInstalledRamAssetApplicationName();
			// Falls back in the same way for the asset application.
			if (applicationName == null) applicationName = "rmcabdgovernprocess_war"; //$NON-NLS-1$
			String assetApplicationContextRoot = getWebApplicationContextRoot(applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml", null); //$NON-NLS-1$
			if (assetApplicationContextRoot == null)
				assetApplicationContextRoot = "com.ibm.ram.repository.web/abdprocess";
			webAppContextRootMap.put("rmcabdgovernprocess.war+WEB-INF/web.xml", assetApplicationContextRoot);
			
		}
		return webAppContextRootMap;
	}
	/**
	 * Returns the application context root.
	 * @param webModuleURI - example "RAM.war+WEB-INF/web.xml"
	 * @return applicationContextRoot or null if not found
	 */
	public String getWebApplicationContextRoot(String applicationName, String webModuleURI, String contextRoot) {
		// A non-null contextRoot is returned unchanged without asking the server. Otherwise the
		// result is null when the application is not installed, or else whatever
		// Utility.getContextRoot finds, which may also be null.
		String ret = null;
	
		WASServer wasServer = (WASServer) getServer();
		if (contextRoot == null) {
			// A null label is passed, since only isOK is read from this status.
			if (!wasServer.getInstallationStatus(applicationName, null).isOK()) {
				return null;
			}
			// the application is installed, look up the context root of the web module
			contextRoot = Utility.getContextRoot(applicationName, webModuleURI, wasServer);
		}
		ret = contextRoot;
	
		return ret;
	}	
	/**
	 * Clusters come first, then servers. Both come from the server on the first call only.
	 */
	public List getServers() {
		if (servers == null) {
			servers = new ArrayList();
			IWASServer server = (IWASServer) getServer();

			// add clusters
			servers.addAll(server.getClusters());
			// add servers
			servers.addAll(server.getServers());
		}
		return servers;
	}

	public List getWebServers() {
		if (webServers == null) {
			webServers = new ArrayList();
			IWASServer server = (IWASServer) getServer();

			webServers.addAll(server.getWebServers());
		}
		return webServers;
	}
	/**
	 * Falls back to the server's current targets when no selection was made and the main
	 * application is installed. It uses clusters on a network-deployed server and plain servers
	 * otherwise. The result is copied into a new list, and a null answer from the server leaves
	 * the field as it was. Short-circuit evaluation means the status is queried and cached only
	 * when the selection is empty.
	 */
	public List getRamMainSelectedServers() {
		if ((ramMainSelectedServers == null || ramMainSelectedServers.isEmpty()) && getInstallRAMStatus().isOK()) {
			WASServer server = (WASServer) getServer();
			if (server.isNetworkDeployed()) {
				List clusterList = server.getRAMInstalledClusters();
				if (clusterList != null) {
					ramMainSelectedServers = new ArrayList(clusterList);
				}
			} else {
				List serverList = server.getRAMInstalledServers();
				if (serverList != null) {
					ramMainSelectedServers = new ArrayList(serverList);
				}
			}
		}

		return ramMainSelectedServers;
	}

	public void setRamMainSelectedServers(List ramMainSelectedServers) {
		this.ramMainSelectedServers = ramMainSelectedServers;
	}

	/**
	 * Same fallback for web servers, without the cluster and server split.
	 */
	public List getRamMainSelectedWebServers() {
		if ((ramMainSelectedWebServers == null || ramMainSelectedWebServers.isEmpty()) && getInstallRAMStatus().isOK()) {
			WASServer server = (WASServer) getServer();
			List serverList = server.getRAMInstalledWebServers();
			if (serverList != null) {
				ramMainSelectedWebServers = new ArrayList(serverList);
			}
		}

		return ramMainSelectedWebServers;
	}

	public void setRamMainSelectedWebServers(List ramMainSelectedWebServers) {
		this.ramMainSelectedWebServers = ramMainSelectedWebServers;
	}

	public void setResponse(ServletResponse response) {
		this.response = response;
	}
	/**
	 * Writes a raw line. flushBuffer commits the response so the browser sees progress during a
	 * long deployment; an IOException is only printed.
	 */
	public void write(String message) {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println(message);
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}		
	/**
	 * Like write, but adds a "<br>" line so each message appears on its own line in the HTML page.
	 * With no response set, messages are discarded.
	 */
	public void println(String message) {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println(message);
				getResponse().getWriter().println("<br>");
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
	}
	public javax.servlet.ServletResponse getResponse() {
		return response;
	}

	public boolean isInstallHelpApplication() {
		return installHelpApplication;
	}

	public void setInstallHelpApplication(boolean installHelpApplication) {
		this.installHelpApplication = installHelpApplication;
	}

	public boolean isInstallAssetApplication() {
		return installAssetApplication;
	}

	public void setInstallAssetApplication(boolean installAssetApplication) {
		this.installAssetApplication = installAssetApplication;
	}
	/**
	 * Computed once with a localized label. The application name comes from Utility and may be
	 * null when no asset application is found.
	 */
	public IStatus getInstallRAMAssetStatus() {
		if (installRAMAssetStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamAssetApplicationName();

			installRAMAssetStatus = server.getInstallationStatus(applicationName, SetupMessages.getString("label_settings_abdp", getLocale()));
		}
		return installRAMAssetStatus;
	}

	/**
	 * Same caching as the asset status, keyed on the installed help application name.
	 */
	public IStatus getInstallRAMHelpStatus() {
		if (installRAMHelpStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamHelpApplicationName();
			installRAMHelpStatus = server.getInstallationStatus(applicationName, SetupMessages.getString("label_settings_info_center", getLocale()));
		}
		return installRAMHelpStatus;
	}
	/**
	 * The main application is always checked under the fixed name "RAM1WebApplication".
	 */
	public IStatus getInstallRAMStatus() {
		if (installRAMStatus == null) {
			WASServer server = (WASServer) getServer();
			installRAMStatus = server.getInstallationStatus("RAM1WebApplication", SetupMessages.getString("label_settings_web_server_path", getLocale())); //$NON-NLS-1$
		}
		return installRAMStatus;
	}
	/**
	 * Returns the installed version of RAM.
	 */
	public String getInstalledRAMVersion() {
		// Returns "NONE" only for an error status; a warning status still asks the server for its
		// version.
		if (!getInstallRAMStatus().isError()) {
			return ((WASServer) getServer()).getInstalledRAMVersion();
		} else
			return "NONE"; //$NON-NLS-1$
	}

	/**
	 * Returns the available version of RAM.
	 */
	public String getAvailableRAMVersion() {
		// Takes the first line of the version file as it stands, not as a properties entry. An
		// empty file makes readLine return null, so the field stays null and the file is read
		// again on the next call.
		if (availableRAMVersion == null) {
			availableRAMVersion = "NONE"; //$NON-NLS-1$
			InputStream versionFileInputStream = getServletContext().getResourceAsStream("/WEB-INF/classes/buildInfo/version.properties"); //$NON-NLS-1$
			if (versionFileInputStream != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(versionFileInputStream));
				try {
					// read first line of the file
					availableRAMVersion = br.readLine();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} finally {
					try {
						br.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else
				System.out.println("getAvailableRAMVersion() : cannot read /WEB-INF/classes/buildInfo/version.properties"); //$NON-NLS-1$
		}

		return availableRAMVersion;
	}

	/**
	 * Returns a status object if the update status is okay or has errors related to updating the applications to the application server. 
	 * @return IStatus
	 */
	public IStatus getUpdateRAMStatus() {
		// Error status when the main application is not installed. Otherwise the result is OK when
		// the installed version is at least the available one, and a localized message status when
		// a version is unknown or older.
		IStatus ret = Status.ERROR_STATUS;
		if (getInstallRAMStatus().isOK()) {
			String installedRAMVersion = getInstalledRAMVersion();
			String availableRAMVersion = getAvailableRAMVersion();
			// A version read back from the server as null counts as undetermined, the same as
			// "NONE".
			if (installedRAMVersion == null || "NONE".equals(installedRAMVersion)) //$NON-NLS-1$
				ret = new Status(4, "", SetupMessages.getString("updateRAMStatus_cannotDetermineInstalledVersion", getLocale()));
			else if (availableRAMVersion == null || "NONE".equals(availableRAMVersion)) //$NON-NLS-1$
				ret = new Status(4, "", SetupMessages.getString("updateRAMStatus_cannotDetermineAvailableVersion", getLocale()));
			else {
				// Versions compare segment by segment, numerically where both segments are numbers.
				// An installed version equal to or newer than the available one gives OK.
				if (compareVersions(installedRAMVersion, availableRAMVersion) >= 0)
					ret = Status.OK_STATUS;
				else
					ret = new Status(4, "", SetupMessages.getString("updateRAMStatus_warning", getLocale()));
			}
		}
		return ret;
	}

	/**
	 * Compares dot-separated segments in order, padding the shorter version with "0". For example,
	 * "7.5.10" against "7.5.9" gives 10 > 9, so a positive result, and "7.5" equals "7.5.0". The
	 * result is a sign, not just -1, 0 or 1.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\."); //$NON-NLS-1$
		String[] pb = b.trim().split("\\."); //$NON-NLS-1$
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i] : "0"; //$NON-NLS-1$
			String sb = i < pb.length ? pb[i] : "0"; //$NON-NLS-1$
			int c;
			try {
				// When either segment is not a number, or is too large for a long, Long.valueOf
				// throws and the segments are compared as strings. For example, "10" against "9b"
				// compares '1' with '9' and gives a negative result.
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}

	public String getDeployAction() {
		return deployAction;
	}

	public void setDeployAction(String deployAction) {
		this.deployAction = deployAction;
	}

	/**
	 * Falls back to the installed help targets under the name from Utility, using clusters or
	 * servers as in getRamMainSelectedServers.
	 */
	public List getRamHelpSelectedServers() {
		if ((ramHelpSelectedServers == null || ramHelpSelectedServers.isEmpty()) && getInstallRAMHelpStatus().isOK()) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamHelpApplicationName();
			if (server.isNetworkDeployed()) {
				List clusterList = server.getInstalledClustersForApplication(applicationName);
				if (clusterList != null) {
					ramHelpSelectedServers = new ArrayList(clusterList);
				}
			} else {
				List serverList = server.getInstalledServersForApplication(applicationName);
				if (serverList != null) {
					ramHelpSelectedServers = new ArrayList(serverList);
				}
			}
		}

		return ramHelpSelectedServers;
	}

	public void setRamHelpSelectedServers(List ramHelpSelectedServers) {
		this.ramHelpSelectedServers = ramHelpSelectedServers;
	}

	/**
	 * Falls back to the web servers the installed help application is mapped to.
	 */
	public List getRamHelpSelectedWebServers() {
		if ((ramHelpSelectedWebServers == null || ramHelpSelectedWebServers.isEmpty()) && getInstallRAMHelpStatus().isOK()) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamHelpApplicationName();
			List serverList = server.getInstalledWebServersForApplication(applicationName);
			if (serverList != null) {
				ramHelpSelectedWebServers = new ArrayList(serverList);
			}
		}

		return ramHelpSelectedWebServers;
	}

	public void setRamHelpSelectedWebServers(List ramHelpSelectedWebServers) {
		this.ramHelpSelectedWebServers = ramHelpSelectedWebServers;
	}



	/**
	 * Same fallback as the help targets, for the asset application.
	 */
	public List getRamAssetSelectedServers() {
		if ((ramAssetSelectedServers == null || ramAssetSelectedServers.isEmpty()) && getInstallRAMAssetStatus().isOK()) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamAssetApplicationName();
			if (server.isNetworkDeployed()) {
				List clusterList = server.getInstalledClustersForApplication(applicationName);
				if (clusterList != null) {
					ramAssetSelectedServers = new ArrayList(clusterList);
				}
			} else {
				List serverList = server.getInstalledServersForApplication(applicationName);
				if (serverList != null) {
					ramAssetSelectedServers = new ArrayList(serverList);
				}
			}
		}

		return ramAssetSelectedServers;
	}

	public void setRamAssetSelectedServers(List ramAssetSelectedServers) {
		this.ramAssetSelectedServers = ramAssetSelectedServers;
	}

	/**
	 * Falls back to the asset application's installed web servers.
	 */
	public List getRamAssetSelectedWebServers() {
		if ((ramAssetSelectedWebServers == null || ramAssetSelectedWebServers.isEmpty()) && getInstallRAMAssetStatus().isOK()) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamAssetApplicationName();
			List serverList = server.getInstalledWebServersForApplication(applicationName);
			if (serverList != null) {
				ramAssetSelectedWebServers = new ArrayList(serverList);
			}
		}

		return ramAssetSelectedWebServers;
	}

	public void setRamAssetSelectedWebServers(List ramAssetSelectedWebServers) {
		this.ramAssetSelectedWebServers = ramAssetSelectedWebServers;
	}

	/**
	 * Runs only on a network-deployed server and synchronizes every node of every selected cluster
	 * in turn. Every entry of the selection must be a Cluster, or the cast throws
	 * ClassCastException.
	 */
	public void synchronizeClusterMembers(){
		WASServer server = (WASServer) getServer();
		if (server.isNetworkDeployed()) {
			List clusterList = getRamMainSelectedServers();
			Node node;
			if (clusterList != null) {
				for (Iterator iter = clusterList.iterator(); iter.hasNext();) {
					Cluster cluster = (Cluster) iter.next();
					Node[] nodes = cluster.getNodes();
					for (int i = 0; i < nodes.length; i++) {
						node = nodes[i];
						server.synchronizeNode(node, null);
					}
				}
			}
		}
	}
	/**
	 * A null result is not cached, so Utility is asked again on each call until it finds an
	 * application.
	 */
	public String getInstalledRamAssetApplicationName() {
		if (ramAssetApplicationName == null) {
			ramAssetApplicationName = Utility.getApplicationName(null, "rmcabdgovernprocess.war+WEB-INF/web.xml"); //$NON-NLS-1$
		}
		return ramAssetApplicationName;
	}

	/**
	 * Cached the same way for the help module; the resolved name is reused by status, update and
	 * uninstall.
	 */
	public String getInstalledRamHelpApplicationName() {
		if (ramHelpApplicationName == null) {
			ramHelpApplicationName = Utility.getApplicationName(null, "iehs.war+WEB-INF/web.xml"); //$NON-NLS-1$
		}
		return ramHelpApplicationName;
	}
	public boolean isUninstallAssetApplication() {
		return uninstallAssetApplication;
	}
	public void setUninstallAssetApplication(boolean uninstallAssetApplication) {
		this.uninstallAssetApplication = uninstallAssetApplication;
	}
	public boolean isUninstallHelpApplication() {
		return uninstallHelpApplication;
	}
	public void setUninstallHelpApplication(boolean uninstallHelpApplication) {
		this.uninstallHelpApplication = uninstallHelpApplication;
	}
	public boolean isUninstallRAMApplication() {
		return uninstallRAMApplication;
	}
	public void setUninstallRAMApplication(boolean uninstallRAMApplication) {
		this.uninstallRAMApplication = uninstallRAMApplication;
	}

	/**
	 * Restarts the node agent of every node in each selected cluster, under the same
	 * network-deployed check and Cluster requirement as synchronizeClusterMembers.
	 */
	public void restartNodeAgents() {
		WASServer server = (WASServer) getServer();
		if (server.isNetworkDeployed()) {
			List clusterList = getRamMainSelectedServers();
			Node node;
			if (clusterList != null) {
				for (Iterator iter = clusterList.iterator(); iter.hasNext();) {
					Cluster cluster = (Cluster) iter.next();
					Node[] nodes = cluster.getNodes();
					for (int i = 0; i < nodes.length; i++) {
						node = nodes[i];
						server.restartNodeAgent(node, null);
					}
				}
			}
		}
	}
	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}
	/**
	 * Each call goes through the configuration bean, so a locale changed there applies to later
	 * messages.
	 */
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}
	/**
	 * Not cached; every caller casts the result to WASServer or IWASServer.
	 */
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}
}
