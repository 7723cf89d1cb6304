package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

/**
 * Bean that uninstalls, starts and updates the Rational Asset Manager, Rational Team Concert, Jazz
 * Team Server, Help and asset applications on the configured WebSphere server. It passes itself as
 * the IReportProgress monitor to each server call. progressIndicator holds the overall progress as
 * a percentage, and each public run ends by setting it to 100.
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress {
	
	/*
	 * The list of servers
	 */
	private List servers;

	private String rtcApplicationName;
	
	/*
	 * The details buffer
	 */
	private StringBuffer progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$

	/*
	 * The progress indicator
	 */
	private int progressIndicator = 0;

	/*
	 * The flag used to indicate whether to uninstall RTC.
	 */
	private boolean uninstallRTCApplication;

	/*
	 * The flag used to indicate whether to uninstall Jazz Team Server.
	 */
	private boolean uninstallJTSApplication;
	
	/*
	 * The flag used to indicate whether to uninstall RAM
	 */
	private boolean uninstallRAMApplication;
	
	/*
	 * The flag used to indicate whether to uninstall the Help application
	 */
	private boolean uninstallHelpApplication;
	
	/*
	 * The flag used to indicate whether to uninstall the asset application
	 */
	private boolean uninstallAssetApplication;
	
	/*
	 * The status attributes.
	 */
	private IStatus installRAMStatus;
	private IStatus installRTCStatus;
	private IStatus installJTSStatus;
	private IStatus installRAMHelpStatus;
	private IStatus installRAMAssetStatus;

	/*
	 * The map of web application context roots.
	 */
	private HashMap webAppContextRootMap;

	/*
	 * The status attributes.
	 */
	private IStatus applicationRAMHelpStatus;
	
	/*
	 * The flag used to indicate whether to start the asset application
	 */
	private boolean startAssetApplication;
	
	/*
	 * The flag used to indicate whether to start the help application
	 */
	private boolean startHelpApplication;
	
	/*
	 * The flag used to indicate whether to start RAM
	 */
	private boolean startRAMApplication;
	
	/*
	 * The flag used to indicate whether to start RTC
	 */
	private boolean startRTCApplication;
	
	/*
	 * The flag used to indicate whether to start Jazz Team Server.
	 */
	private boolean startJTSApplication;

	// Get the applications status	
	private IStatus applicationRAMAssetStatus;
	private IStatus applicationRAMStatus;
	private IStatus applicationRTCStatus;
	private IStatus applicationJTSStatus;
	
	private IStatus ramLicenseSharedLibraryStatus;
	private Boolean isRTCMigrationNeeded;
	
	private void updateRTC(WASServer wasServer) {
		// Check if RTC exists
		RTCConfigurationBean bean = getRamConfigurationBean().getRtcConfigurationBean();
		// If there is no RTC configuration bean, the update bean is used instead. If both are
		// null, the migration branch below is taken.
		if (bean == null) {
			bean = getRamConfigurationBean().getUpdateRTCConfigurationBean();
		}

		if (bean != null) {
			IStatus rtcDeploymentStatus = bean.getDeploymentStatus();
			// An RTC deployment status in error skips the whole update.
			if (!rtcDeploymentStatus.isError()) {

				// An update status that is already OK means no update is done.
				if (!bean.getUpdateRTCStatus().isOK()) {
					// Check for RTC
					IStatus rtcApplicationInstallationStatus = getInstallRTCStatus();
					String rtcApplicationName = null;
					IStatus oldRTCApplicationInstallationStatus = null;

					// For RTC, the module URI was changed in RAM 751.
					String oldRTCApplicationName = null;
					String oldRTCContextRoot = null;
					
					// Get the RTC application name
					rtcApplicationName = getInstalledRTCApplicationName();

					// Try the ramjazz.war module URI
					try {
						Utility.getContextRoot(rtcApplicationName, "ramjazz.war+WEB-INF/web.xml", wasServer); //$NON-NLS-1$
					} catch (Exception e) {}

					// If the RTC application exists. We need to check if we are migrating from a prior iteration or version of RAM.

					// Check for prior RTC
					String installedRTCVersionBeforeUpdate = null;
					
					// Determine if the RTC application exists in the configuration using the prior module URI
					oldRTCApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "jazz.war+WEB-INF/web.xml"); //$NON-NLS-1$

					// If the old application name exists
					if (oldRTCApplicationName != null) {
						// Get the installed RTC version
						installedRTCVersionBeforeUpdate = wasServer.getImplementationVersion(oldRTCApplicationName);

						// If the installed RTC version cannot be found, fall back to RAM's installed version
						if (Utility.isEmptyString(installedRTCVersionBeforeUpdate)) {
							// An empty RTC implementation version falls back to the installed RAM
							// version, so the comparison at line 174 always has a value to work
							// with.
							installedRTCVersionBeforeUpdate = getInstalledRAMVersion();
						}
					}
					
					// Check for existing RTC, the existence of the previous RTC version, and the installed versions of RTC after that being in prior iteration of RAM
					if (rtcApplicationInstallationStatus.isError() && installedRTCVersionBeforeUpdate != null) {

						// Specify the comparator version string for comparing the RTC version if we have a RTC version before the update
						// Compare the RTC versions and see if we are migrating from less than the specified version, either an older
						// release of RAM or up from an earlier iteration
						String ram751VersionFromWhereWeImplementedThisChange = "RAM751-I20110628_0000"; //$NON-NLS-1$
						// A negative result means the version read from the old-name application,
						// or the RAM fallback, is older than the RAM751 iteration in which the
						// module URI changed.
						int comparisonResult = Utility.compareRAMVersionInformation(installedRTCVersionBeforeUpdate, ram751VersionFromWhereWeImplementedThisChange);
						
						// If we are being configured from being earlier than the specified release/iteration
						if (comparisonResult < 0) {
							// Determine if the RTC application exists in the configuration using the prior naming convention
							oldRTCApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "jazz.war+WEB-INF/web.xml"); //$NON-NLS-1$

							// Get the status of the RTC application
							oldRTCApplicationInstallationStatus = wasServer.getInstallationStatus(oldRTCApplicationName, SetupMessages.getString("label_settings_info_center", getLocale())); //$NON-NLS-1$

							// If installed, get the context root
							if (oldRTCApplicationInstallationStatus.isOK()) {
								// Try the prior module name.
								try {
									oldRTCContextRoot = Utility.getContextRoot(oldRTCApplicationName, "jazz.war+WEB-INF/web.xml", wasServer); //$NON-NLS-1$
								} catch (Exception e) {}
							}							
							
							// Set the status of the application to look for
							rtcApplicationInstallationStatus = oldRTCApplicationInstallationStatus;
						}
					}
										
					if (rtcApplicationInstallationStatus.isOK()) {
						println("Updating <b>Rational Team Concert</b>"); //$NON-NLS-1$
						
						// If the application is newer, then just do an update
						if (rtcApplicationInstallationStatus != oldRTCApplicationInstallationStatus) {
							bean.setServletContext(getServletContext());
							bean.setProgressMonitor(this);
							bean.setSession(getSession());
							bean.setRequest(getRequest());
							bean.updateRTCConfiguration();
							// A restart is needed
							getRamConfigurationBean().setRestartNeeded(true);
							
							// Clear the deployment status for redeploy
							bean.setDeploymentStatus(null);
							rtcDeploymentStatus = bean.getDeploymentStatus();
						}
						else {
							
							String oldApplicationName = oldRTCApplicationName;
							
							// Get the server targets and uninstall
							List oldRTCSelectedServers = null;
							// Both target lists are read before the uninstall at line 246 so the
							// reinstall can use the same servers. Each list is copied into a new
							// ArrayList, and a null result stays null.
							List installedServersList = wasServer.getInstalledServersForApplication(oldApplicationName);
							if (installedServersList != null) {
								oldRTCSelectedServers = (List)(new ArrayList<Object>(installedServersList));
							}
							
							// Get the web server targets and uninstall
							List oldRTCSelectedWebServers = null;
							List installedWebServersList = wasServer.getInstalledWebServersForApplication(oldApplicationName);
							if (installedWebServersList != null) {
								oldRTCSelectedWebServers = (List)(new ArrayList<Object>(installedWebServersList));
							}
							
							// Get the RTC admin user
							String usersForJazzAdminRole = Utility.getInstalledApplicationUsersToRole(wasServer.getAppManagement(), oldApplicationName, "JazzAdmins", wasServer.getLogger()); //$NON-NLS-1$

							String rtcServerPathURL = getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
							// With no context root found, "jazz" is assumed. For example, a URL
							// ending in "/jazz" has that segment replaced by "/ramjazz". A URL
							// that does not end in "/" followed by the old root is kept unchanged.
							if (oldRTCContextRoot == null) {
								oldRTCContextRoot = "jazz"; //$NON-NLS-1$
							}
							if (rtcServerPathURL.endsWith("/" + oldRTCContextRoot)) {
								rtcServerPathURL = rtcServerPathURL.substring(0,
										rtcServerPathURL.lastIndexOf("/" + oldRTCContextRoot));
								rtcServerPathURL = rtcServerPathURL+"/"+"ramjazz";
							}

							// Uninstall application so that a fresh RTC install runs
							wasServer.uninstallApplication(oldApplicationName, this);
							
							// Set the server and web server targets
							setRtcSelectedServers(oldRTCSelectedServers);
							setRtcSelectedWebServers(oldRTCSelectedWebServers);
								
							// Backup rtc configuration properties file so that it can still be updated
							bean.setServletContext(getServletContext());
							bean.setProgressMonitor(this);
							bean.setSession(getSession());
							bean.setRequest(getRequest());
							// This is called after the uninstall and before the new install, with
							// the old context root, so the RTC configuration can still be updated.
							bean.backupUpdateRTCConfiguration(oldRTCContextRoot);
							getRamConfigurationBean().setRestartNeeded(true);
							
							// Clear the deployment status for redeploy
							bean.setDeploymentStatus(null);
							rtcDeploymentStatus = bean.getDeploymentStatus();

							// Install the ram ccm application
							String absolutePath = getRamConfigurationBean().getRtcConfigurationBean().getJazzApplicationPath();
							if (absolutePath != null) {
								
								// Obtain the application file
								File absolutePathFile = new File(absolutePath);
								if (absolutePathFile.exists ()) {
								
									// Do install
									boolean isInstallFailed = !wasServer.installGenericJazzApplication("ramccm_war", "Rational Team Concert", oldRTCSelectedServers, oldRTCSelectedWebServers, absolutePath, true, this); //$NON-NLS-1$ //$NON-NLS-2$
									
									// Set the application role to the user
									if (!isInstallFailed) {
										// One try covers all four steps, so if an earlier step
										// throws, the later ones are skipped. The exception is
										// only printed, and the method continues.
										try {
											Utility.setUserToRole("ramccm_war", "JazzAdmins", usersForJazzAdminRole, wasServer); //$NON-NLS-1$ //$NON-NLS-2$
											
											wasServer.startApplication("ramccm_war", this); //$NON-NLS-1$
											getRamConfigurationBean().getDatabaseSetupBean().writeRTCConfigurationProperties(wasServer.getLogger());
											getRamConfigurationBean().getDatabaseSetupBean().setDatabaseConfigurationProperty("com.ibm.ram.rtc.path", rtcServerPathURL);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									else {
										String mesg = "Error installing Rational Team Concert, see Error Log for details"; //$NON-NLS-1$
										printlnError(mesg);
										this.getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg)); //$NON-NLS-1$
									
										Utility.sleep(60);
									}
								}
								else {
									String mesg = "Error installing Rational Team Concert, no EAR file found at " + absolutePath; //$NON-NLS-1$
									printlnError(mesg);
									this.getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg)); //$NON-NLS-1$
								}
							}
							else {
								String mesg = "Error installing Rational Team Concert, no EAR file found at " + absolutePath; //$NON-NLS-1$
								printlnError(mesg);
								this.getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg)); //$NON-NLS-1$
							}
							
						}
					}
				}
			}
			
			// Assign the JazzUsers role to all authenticated users
			Utility.setUserToRole(getInstalledRTCApplicationName(), "JazzUsers", "role.all.auth.user", (WASServer)getServer()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Migration scenario
		else if (isRTCMigrationNeeded()) {
			String oldRTCApplicationName = null;
			IStatus oldRTCApplicationInstallationStatus = null;
			
			// The ramjazz.war URI is tried first, and jazz.war only when that finds nothing. An
			// exception here leaves the name or status null, and the check at line 335 then skips
			// the migration.
			try {
				// Determine if the RTC application exists in the configuration using the ramjazz.war module URI
				oldRTCApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "ramjazz.war+WEB-INF/web.xml"); //$NON-NLS-1$
				
				// Try again with the jazz.war module URI
				if (oldRTCApplicationName == null)
					oldRTCApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "jazz.war+WEB-INF/web.xml"); //$NON-NLS-1$
				
				// Get the status of the RTC application
				oldRTCApplicationInstallationStatus = wasServer.getInstallationStatus(oldRTCApplicationName, SetupMessages.getString("label_settings_info_center", getLocale())); //$NON-NLS-1$
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// If there is an old application installed
			if (oldRTCApplicationName != null && oldRTCApplicationInstallationStatus != null && !oldRTCApplicationInstallationStatus.isError()) {
				// Get the server targets, delete the old JVM parameter
				List installedServersList = wasServer.getInstalledServersForApplication(oldRTCApplicationName);
				// Only the first installed target is checked for the JAZZ_HOME property. It is
				// deleted before the application is stopped and uninstalled.
				if (installedServersList != null && !installedServersList.isEmpty()) {
					// Get the first installed server
					ServerInstance serverInstance = (ServerInstance)installedServersList.get(0);

					ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
					String value = Utility.getServerJVMCustomPropertyValue(wasServer, scopeObject, "JAZZ_HOME"); //$NON-NLS-1$
					
					if (value != null) {
						println("Deleting <b>Java Virtual Machine Custom Property</b> JAZZ_HOME=" + value); //$NON-NLS-1$
						
						// In this path the progress values run 8, 9, 11, 15.
						progressIndicator = 8;
						
						// Delete the parameter
						boolean usePlugin = true;
						Utility.deleteServerJVMCustomPropertyValue(wasServer, scopeObject, "JAZZ_HOME", usePlugin); //$NON-NLS-1$
					}
				}
				
				println("Stopping <b>Rational Team Concert</b> " + oldRTCApplicationName); //$NON-NLS-1$
				
				progressIndicator = 9;

				// Stop the application
				wasServer.stopApplication(oldRTCApplicationName, this);
				
				println("Uninstalling <b>Rational Team Concert</b> " + oldRTCApplicationName); //$NON-NLS-1$
				
				progressIndicator = 11;

				// Uninstall the application
				wasServer.uninstallApplication(oldRTCApplicationName, this);
				
				progressIndicator = 15;
				
				// A restart is needed
				getRamConfigurationBean().setRestartNeeded(true);
			}
		}
	}

	/**
	 * uninstallRAM and startRAM both call this as their last step. Every status and the
	 * context-root map are nulled, and every uninstall and start selection flag is reset to false,
	 * so a later run needs fresh selections.
	 */
	private void clearInstallStatus() {
		// Set the statuses to null
		installRAMStatus = null;
		ramLicenseSharedLibraryStatus = null;
		installRTCStatus = null;
		installJTSStatus = null;
		installRAMHelpStatus = null;
		installRAMAssetStatus = null;
		applicationRAMHelpStatus = null;
		applicationRAMAssetStatus = null;
		applicationRAMStatus = null;
		applicationRTCStatus = null;
		applicationJTSStatus = null;
		
		// Clear the map
		webAppContextRootMap = null;

		// Clear the install/uninstall start booleans
		uninstallAssetApplication	= false;
		uninstallHelpApplication	= false;
		uninstallRAMApplication		= false;
		uninstallRTCApplication		= false;
		uninstallJTSApplication		= false;
		
		startRAMApplication		= false;
		startRTCApplication		= false;
		startJTSApplication		= false;
		startHelpApplication	= false;
		startAssetApplication	= false;

		// Clear the WAS Server's statuses
		WASServer server = (WASServer)getServer();
		server.clearInstallConfiguration();
	}
	
	/**
	 * Uninstalls the selected applications
	 */
	public void uninstallRAM() {
		// Reset the details buffer
		progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$

		// The overall progress
		progressIndicator = 3;

		// Get the server
		WASServer server = (WASServer)getServer();
		
		/*
		 * Uninstall RAM if needed
		 */		
		// Get the installed status
		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		progressIndicator = 10;
		// An application is removed only when it is both selected and reported as installed. The
		// same rule applies to each application below.
		if (isUninstallRAMApplication() && ramApplicationInstallationStatus.isOK()) {

			println("Uninstalling <b>Rational Asset Manager</b>"); //$NON-NLS-1$
			// Uninstall
			server.uninstallApplication("RAM1WebApplication", this); //$NON-NLS-1$
			// The recorded RAM version is cleared once RAM is removed.
			server.setInstalledRAMVersion(null);
		}

		progressIndicator = 20;
		// RTC and Jazz Team Server are considered for uninstall only when RTC installation is part
		// of the RAM configuration.
		if (getRamConfigurationBean().isInstallRTC()) {
			
			/*
			 * Uninstall RTC if needed
			 */		
			// Check for RTC
			IStatus rtcInstallationStatus = getInstallRTCStatus();
			progressIndicator = 25;
			if (isUninstallRTCApplication() && rtcInstallationStatus.isOK()) {	
				println("Uninstalling <b>Rational Team Concert</b>"); //$NON-NLS-1$
				
				String applicationName = getInstalledRTCApplicationName();

				// Uninstall
				server.uninstallApplication(applicationName, this);
				
				// Clean temporary directories
				server.cleanupTempFiles(applicationName, this);

				// A restart is needed
				getRamConfigurationBean().setRestartNeeded(true);
			}

  		    progressIndicator = 30;
			/*
			 * Uninstall JTS if needed
			 */		
			// Check for JTS
			IStatus jtsInstallationStatus = getInstallJTSStatus();
			progressIndicator = 35;
			if (isUninstallJTSApplication() && jtsInstallationStatus.isOK()) {	
				println("Uninstalling <b>Jazz Team Server</b>"); //$NON-NLS-1$

				String applicationName = getInstalledJTSApplicationName();
				
				// Uninstall
				server.uninstallApplication(applicationName, this);
				
				// Clean temporary directories
				server.cleanupTempFiles(applicationName, this);
				
				// A restart is needed
				getRamConfigurationBean().setRestartNeeded(true);
			}		
			progressIndicator = 40;
		}
		

		/*
		 * Uninstall Help if needed
		 */		
		// Get the installed status
		IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
		progressIndicator = 45;
		if (isUninstallHelpApplication() && helpApplicationInstallationStatus.isOK()) {	
			println("Uninstalling <b>Help and user assistance</b>"); //$NON-NLS-1$

			String applicationName = getInstalledRamHelpApplicationName();
			// Uninstall
			server.uninstallApplication(applicationName, this);
		}
		
		progressIndicator = 60;
		/*
		 * Uninstall Asset Application if needed
		 */		
		// Get the installed status
		IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
		progressIndicator = 75;
		if (isUninstallAssetApplication() && assetApplicationInstallationStatus.isOK()) {	
			println("Uninstalling <b>Asset-based development process</b>"); //$NON-NLS-1$

			String applicationName = getInstalledRamAssetApplicationName();
			// Uninstall
			server.uninstallApplication(applicationName, this);
		}
		
		// Done
		progressIndicator = 100;

		
		// Clear the statuses
		clearInstallStatus();
	}
	
	/**
	 * Starts the selected applications
	 */
	public void startRAM() {
		// Reset the details buffer
		progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$

		// The overall progress
		progressIndicator = 3;

		// Get the server
		WASServer server = (WASServer)getServer();
		
		/*
		 * Start RAM if needed
		 */		
		// Get the installed status
		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();

		// Get the running status
		progressIndicator = 5;
		IStatus isRunningRAMStatus = getApplicationRAMStatus();

		progressIndicator = 10;
		// An application is started only when it is selected, installed and not already running.
		// The same rule applies to each application below.
		if (isStartRAMApplication() && ramApplicationInstallationStatus.isOK() && !isRunningRAMStatus.isOK()) {
			println("Starting <b>Rational Asset Manager</b>"); //$NON-NLS-1$
			// Start
			String applicationName = "RAM1WebApplication"; //$NON-NLS-1$
			server.startApplication(applicationName, this);
		}
		
		/*
		 * Start RTC if needed
		 */		
		progressIndicator = 20;
		// Check for RTC
		IStatus rtcInstallationStatus = getInstallRTCStatus();
		progressIndicator = 25;

		// Get the running status
		IStatus isRunningRTCStatus = getApplicationRTCStatus();

		progressIndicator = 30;
		if (isStartRTCApplication() && rtcInstallationStatus.isOK() && !isRunningRTCStatus.isOK()) {
			println("Starting <b>Rational Team Concert</b>"); //$NON-NLS-1$
			// ramccm_war is the name the reinstall in updateRTC uses.
			String applicationName = "ramccm_war"; //$NON-NLS-1$
			
			// Start
			server.startApplication(applicationName, this);
		}

		/*
		 * Start Jazz Team Server if needed
		 */		
		progressIndicator = 40;
		// Check for Jazz Team Server
		IStatus jtsInstallationStatus = getInstallJTSStatus();
		progressIndicator = 45;

		// Get the running status
		IStatus isRunningJTSStatus = getApplicationJTSStatus();

		progressIndicator = 50;
		if (isStartJTSApplication() && jtsInstallationStatus.isOK() && !isRunningJTSStatus.isOK()) {
			println("Starting <b>Jazz Team Server</b>"); //$NON-NLS-1$
			String applicationName = "ramjts_war"; //$NON-NLS-1$
			
			// Start
			server.startApplication(applicationName, this);
		}
		
		/*
		 * Start Help if needed
		 */		
		progressIndicator = 60;
		// Get the installed status
		IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();

		// Get the running status
		progressIndicator = 65;
		IStatus isRunningRAMHelpStatus = getApplicationRAMHelpStatus();

		progressIndicator = 70;
		if (isStartHelpApplication() && helpApplicationInstallationStatus.isOK() && !isRunningRAMHelpStatus.isOK()) {
			println("Starting <b>Help and user assistance</b>"); //$NON-NLS-1$
			String applicationName = getInstalledRamHelpApplicationName();

			// Start
			server.startApplication(applicationName, this);
		}
		
		/*
		 * Start Asset Application if needed
		 */		
		// Get the installed status
		progressIndicator = 80;
		IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();

		// Get the running status
		progressIndicator = 85;
		IStatus isRunningRAMAssetStatus = getApplicationRAMAssetStatus();

		progressIndicator = 90;
		if (isStartAssetApplication() && assetApplicationInstallationStatus.isOK() && !isRunningRAMAssetStatus.isOK()) {
			println("Starting <b>Asset-based development process</b>"); //$NON-NLS-1$
			String applicationName = getInstalledRamAssetApplicationName();

			// Start
			server.startApplication(applicationName, this);
		}
		
		// Done
		progressIndicator = 100;

		// Clear the statuses
		clearInstallStatus();
	}
	
	/**
	 * @return the startHelpApplication
	 */
	private boolean isStartHelpApplication() {
		return startHelpApplication;
	}

	/**
	 * @return the startAssetApplication
	 */
	public boolean isStartAssetApplication() {
		return startAssetApplication;
	}

	/**
	 * @return the startRAMApplication
	 */
	public boolean isStartRAMApplication() {
		return startRAMApplication;
	}

	/**
	 * @return the startRTCApplication
	 */
	public boolean isStartRTCApplication() {
		return startRTCApplication;
	}

	/**
	 * @return the startJTSApplication
	 */
	public boolean isStartJTSApplication() {
		return startJTSApplication;
	}

	/**
	 * @return the webAppContextRootMap
	 */
	public Map getWebApplicationContextRootMap() {
		// The map is built once and reused until clearInstallStatus nulls it. It is keyed by web
		// module URI. Each key gets the context root from WebSphere, or a fixed default when the
		// application is not installed or no root is found.
		if (webAppContextRootMap == null) {
			webAppContextRootMap = new HashMap();

			String applicationName;
			String mainWebApplicationContextRoot;
			String mainWebServicesApplicationContextRoot;

			// Find the main web module's context root
			applicationName = "RAM1WebApplication"; //$NON-NLS-1$
			mainWebApplicationContextRoot = getWebApplicationContextRoot("RAM1WebApplication", "com.ibm.ram.repository.web.war+WEB-INF/web.xml", null); //$NON-NLS-1$ //$NON-NLS-2$
			
			// Fall back to the default context root
			if (mainWebApplicationContextRoot == null)
				mainWebApplicationContextRoot = "ram"; //$NON-NLS-1$
			
			webAppContextRootMap.put("com.ibm.ram.repository.web.war+WEB-INF/web.xml", mainWebApplicationContextRoot); //$NON-NLS-1$

			// Find the main web services module's context root
			mainWebServicesApplicationContextRoot = getWebApplicationContextRoot("RAM1WebApplication", "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml", null); //$NON-NLS-1$ //$NON-NLS-2$
			
			// Fall back to the default context root
			if (mainWebServicesApplicationContextRoot == null)
				mainWebServicesApplicationContextRoot = "ram.ws"; //$NON-NLS-1$

			webAppContextRootMap.put("com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml", mainWebServicesApplicationContextRoot); //$NON-NLS-1$
			
			// Browse for the Help application
			applicationName = getInstalledRamHelpApplicationName();
			
			// When no Help application name is known, the RAM751 name is tried.
			if (applicationName == null)
				applicationName  = IWASServer.RAM_HELP_APPLICATION_NAME_751;

			String helpApplicationContextRoot = getWebApplicationContextRoot(applicationName, "ramhelp.war+WEB-INF/web.xml", null); //$NON-NLS-1$
			
			if (helpApplicationContextRoot == null)
				helpApplicationContextRoot = "ram.help"; //$NON-NLS-1$
			
			webAppContextRootMap.put("ramhelp.war+WEB-INF/web.xml", helpApplicationContextRoot); //$NON-NLS-1$
			
			// Browse for the asset application
			applicationName = getInstalledRamAssetApplicationName();
			
			// When no asset application name is known, the default name is tried.
			if (applicationName == null)
				applicationName  = "rmcabdgovernprocess_war"; //$NON-NLS-1$

			String assetApplicationContextRoot = getWebApplicationContextRoot(applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml", null); //$NON-NLS-1$
			
			if (assetApplicationContextRoot == null)
				assetApplicationContextRoot = "ram.process"; //$NON-NLS-1$
						
			webAppContextRootMap.put("rmcabdgovernprocess.war+WEB-INF/web.xml", assetApplicationContextRoot); //$NON-NLS-1$
		}
		
		// Return the map
		return webAppContextRootMap;
	}
	
	
	/**
	 * @return the webAppContextRoot
	 */
	public String getWebApplicationContextRoot(String applicationName, String webModuleURI, String contextRoot) {
		// A non-null contextRoot argument is returned unchanged, without any lookup or slash
		// trimming. With a null argument, the result is null if the application is not installed.
		// Otherwise the root is read from WebSphere with one leading "/" removed, so "/ram"
		// becomes "ram".
		String ret = null;
		WASServer wasServer = (WASServer)getServer();
		// If no context root is specified, get from WAS
		if (contextRoot == null) {
			// Get the status of the application
			if (!wasServer.getInstallationStatus(applicationName, null).isOK()) {
				return null;
			}
			
			// Get the web module's context root
			contextRoot = Utility.getContextRoot(applicationName, webModuleURI, wasServer);

			// If a context is found
			if (contextRoot != null) {
				// Leading "/" must be removed
				if (contextRoot.startsWith("/")) //$NON-NLS-1$
					contextRoot = contextRoot.substring(1);
			}
		}
		
		ret = contextRoot;
		return ret;
	}
	
	
	/*
   	 * Get a list of servers
   	 */
  	public List getServers() {
  		// Check if the list has been created
  		if (servers == null) {
  			// Create a list
  			servers = new ArrayList();

  			// Get the server to be configured
		  	IWASServer server = (IWASServer)getServer();

  			// Add the clusters
  			servers.addAll(server.getClusters());
  			
  			// Add the servers
  			servers.addAll(server.getServers());
  		}
  		// The list is built once, with clusters added before servers. clearInstallStatus does not
  		// reset it.
  		return servers;
  	}

}
