package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RTCSupportedVersions;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.IWASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.settings.NodeURLSettings;
import com.ibm.websphere.management.application.AppManagement;

import java.io.File;
import java.io.FileFilter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress {
	
	/**
	 * Progress details buffer, reset at the start of an update
	 */
	private StringBuffer progressDetailsBuffer = new StringBuffer("");

	/**
	 * Progress indicator (percentage) advanced while updating
	 */
	private int progressIndicator = 0;

	
	/**
	 * The Map containing the files for the RAM installation. When it is empty, the install 
	 * location is written to the database after an update.
	 */
	private Map fileMap;

	/**
	 * Get the absolute path on the server where the Asset-based development process EAR is located
	 */
	private String getRamAssetEarAbsolutePath() {
		String ramFilesFolderPath =  getRamFilesInstallLocation();
		if(ramFilesFolderPath != null) {
			// Backslashes become slashes and a trailing slash is ensured, so "C:\ram\files" yields
			// "C:/ram/files/rmcabdgovernprocess_war.ear".
			ramFilesFolderPath = ramFilesFolderPath.replace('\\', '/');
			
			if (!ramFilesFolderPath.endsWith("/")) { //$NON-NLS-1$
				ramFilesFolderPath = ramFilesFolderPath + "/"; //$NON-NLS-1$
			}
		}
		
		String ret = ramFilesFolderPath + "rmcabdgovernprocess_war.ear";
		
		return ret;
	}
	
	/**
	 * Get the absolute path on the server where the RAM Help EAR is located
	 */
	private String getRamHelpEarAbsolutePath() {
		String ramFilesFolderPath =  getRamFilesInstallLocation();
		if(ramFilesFolderPath != null) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\', '/');
			
			if (!ramFilesFolderPath.endsWith("/")) { //$NON-NLS-1$
				ramFilesFolderPath = ramFilesFolderPath + "/"; //$NON-NLS-1$
			}
		}
		
		String ret = ramFilesFolderPath + "ramhelp_war.ear";
		
		return ret;
	}

	/**
	 * Get the absolute path on the server where the RAM EAR is located
	 */
	private String getRamEarAbsolutePath() {
		String ramFilesFolderPath =  getRamFilesInstallLocation();
		if(ramFilesFolderPath != null) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\', '/');
			
			if (!ramFilesFolderPath.endsWith("/")) { //$NON-NLS-1$
				ramFilesFolderPath = ramFilesFolderPath + "/"; //$NON-NLS-1$
			}
		}
		
		String ramEarPath = ramFilesFolderPath + "com.ibm.ram.repository.web_runtime.ear";
		
		File ramEarFile = new File(ramEarPath);
		if ((ramEarFile == null) || (ramEarFile.isDirectory()) || (! ramEarFile.exists())) { 
			// fall back to any RAM web EAR in the files folder
			File ramFilesFolder = new File(ramFilesFolderPath);
			File[] ramEarFiles = ramFilesFolder.listFiles(new FileFilter() {
				public boolean accept (File f) {
					String fileName=f.getName();
					// The match ignores case: any name containing "com.ibm.ram.repository.web" and
					// ending in ".ear" is accepted. When several match, the first one listFiles
					// returns is used, and that order is unspecified.
					if (fileName.toLowerCase().indexOf("com.ibm.ram.repository.web") != -1
							&& fileName.toLowerCase().endsWith(".ear")) {
						return true;
					}
					else return false;
				}
			});
			
			// If nothing matches or the folder can't be listed, the default EAR path is returned
			// even though it does not exist. The caller checks exists().
			if (ramEarFiles != null && ramEarFiles.length > 0) {
				ramEarPath = ramEarFiles[0].getAbsolutePath();
			}
		}
		
		return ramEarPath;
	}

	/**
	 * Returns the absolute path to the zip file that contains the RTC application.
	 * @return the absolute path to the zip file that contains the RTC application.
	 */
	String getRtcZipAbsolutePath() {
		String ramFilesFolderPath =  getRamFilesInstallLocation();
		if(ramFilesFolderPath != null) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\', '/');
			
			if (!ramFilesFolderPath.endsWith("/")) { //$NON-NLS-1$
				ramFilesFolderPath = ramFilesFolderPath + "/"; //$NON-NLS-1$
			}
		}
		
		String rtcZipFilePath = ramFilesFolderPath + IWASServer.RTC_APPLICATION_ZIP_FILE;
		File rtcZipFile = new File(rtcZipFilePath);
		
		if (rtcZipFile == null || rtcZipFile.isDirectory() || (! rtcZipFile.exists())) { 
			// Only zip files whose name contains "rtc-server_" followed by the escaped available
			// fixpack version are accepted as a fallback, compared in lower case.
			String rtcFilterLowerCase=("rtc-server_" + RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getAvailableFixpackVersion())).toLowerCase(); //$NON-NLS-1$
			
			File ramFilesFolder = new File(ramFilesFolderPath);
			File[] rtcZipFiles = ramFilesFolder.listFiles(new FileFilter() {
				public boolean accept (File f) {
					String fileName=f.getName();
					if (fileName.toLowerCase().indexOf(rtcFilterLowerCase) != -1
							&& fileName.toLowerCase().endsWith(".zip")) {
						return true;
					}
					else return false;
				}
			});
			
			if (rtcZipFiles != null && rtcZipFiles.length > 0) {
				rtcZipFilePath = rtcZipFiles[0].getAbsolutePath();
			}
		}
		
		return rtcZipFilePath;
	}

	/**
	 * Updates the installed RAM, help and asset-based development process applications
	 * (and RTC when selected), then refreshes the related server settings.
	 */
	public void updateRAM() {
		progressDetailsBuffer = new StringBuffer("");
		// The progress indicator only rises, from 3 to 100, and marks each stage for progress
		// reporting.
		progressIndicator = 3;
		WASServer server = (WASServer) getServer();
		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		// The installed version is captured before any update, because the RAM update clears the
		// server's recorded version and the help migration check below needs the version that was
		// installed before.
		String installedRAMVersionBeforeUpdate = getInstalledRAMVersion();
		progressIndicator = 5;
		if (getRamConfigurationBean().isInstallRTC()) {
			updateRTC(server);
		}
		progressIndicator = 20;
		
		// RAM application
		if (ramApplicationInstallationStatus.isOK() && !getUpdateRAMStatus().isOK()) {
			println("Updating <b>Rational Asset Manager</b>");
			String absolutePath = getRamEarAbsolutePath();
			if (absolutePath != null) {
				File absolutePathFile = new File(absolutePath);
				if (absolutePathFile.exists()) {
					boolean isUpdateSucceded = server.updateRAMApplication(absolutePath, getAvailableRAMVersion(),
							getInstalledRAMVersion(), this);
					progressIndicator = 30;
					if (isUpdateSucceded) {
						getRamConfigurationBean().setRestartNeeded(true);
						// The cached installed version is cleared so it is read again after the
						// update.
						server.setInstalledRAMVersion(null);
						if (extractLicenseSharedLibraryAndMapToApplication()) {
							getRamConfigurationBean().setRestartNeeded(true);
						}
						progressIndicator = 35;
					} else {
						String mesg = "Error updating Rational Asset Manager, see Error Log for details";
						printlnError(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
						Utility.sleep(60);
					}
				} else {
					String mesg = "Error updating Rational Asset Manager, no EAR file found at " + absolutePath;
					printlnError(mesg);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
				}
			} else {
				String mesg = "Error updating Rational Asset Manager, no EAR file found at " + absolutePath;
				printlnError(mesg);
				getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
			}
			// The install location is written only when no install files map was built. Each
			// application section repeats this check, so it can run up to three times.
			if (fileMap == null || fileMap.isEmpty()) {
				writeRAMFilesInstallLocationToDatabase();
			}
			progressIndicator = 35;
		}
		
		// Help application
		IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
		String helpApplicationName = null;
		String helpContextRoot = null;
		IStatus oldHelpApplicationInstallationStatus = null;
		String oldHelpApplicationName = null;
		String oldHelpContextRoot = null;
		helpApplicationName = getInstalledRamHelpApplicationName();
		if (helpApplicationName != null) {
			try {
				// If the lookup fails, the context root stays null.
				helpContextRoot = Utility.getContextRoot(helpApplicationName, "ramhelp.war+WEB-INF/web.xml", server);
			} catch (Exception e) {}
		}
		progressIndicator = 40;
		// When the current help application is missing and RAM older than RAM751-I20110516_0000
		// was installed, the help may still be deployed under the old iehs name, so that
		// application is looked up instead.
		if (helpApplicationInstallationStatus.isError() && installedRAMVersionBeforeUpdate != null) {
			// versions older than this one installed the help as the iehs web application
			String ram751VersionFromWhereWeImplementedThisChange = "RAM751-I20110516_0000";
			int comparisonResult = Utility.compareRAMVersionInformation(installedRAMVersionBeforeUpdate,
					ram751VersionFromWhereWeImplementedThisChange);
			if (comparisonResult < 0) {
				oldHelpApplicationName = Utility.getApplicationName(((IWASServer) getServer()).getAppManagement(),
						"iehs.war+WEB-INF/web.xml");
				oldHelpApplicationInstallationStatus = server.getInstallationStatus(oldHelpApplicationName,
						SetupMessages.getString("label_settings_info_center", getLocale()));
				progressIndicator = 45;
				if (oldHelpApplicationInstallationStatus.isOK()) {
					try {
						oldHelpContextRoot = Utility.getContextRoot(oldHelpApplicationName, "iehs.war+WEB-INF/web.xml",
								server);
					} catch (Exception e) {}
				}
				// The old iehs status replaces the help status, so the update below runs and
				// replaces the old application. This same object is later compared by reference to
				// tell which application is being replaced.
				helpApplicationInstallationStatus = oldHelpApplicationInstallationStatus;
			}
		}
		if (helpApplicationInstallationStatus.isOK()) {
			println("Updating <b>Help and user assistance</b>");
			String absolutePath = getRamHelpEarAbsolutePath();
			if (absolutePath != null) {
				File absolutePathFile = new File(absolutePath);
				if (absolutePathFile.exists()) {
					String oldApplicationName = oldHelpApplicationName;
					// The statuses are the same object only when the old iehs application was
					// found. Otherwise the current help application and its context root are the
					// ones being replaced.
					if (helpApplicationInstallationStatus != oldHelpApplicationInstallationStatus) {
						oldApplicationName = helpApplicationName;
						oldHelpContextRoot = helpContextRoot;
					}
					String applicationName = IWASServer.RAM_HELP_APPLICATION_NAME_751;
					
					// reinstall on the same targets as the old help application
					List oldRamHelpSelectedServers = null;
					if (server.isNetworkDeployed()) {
						List clusterList = server.getInstalledClustersForApplication(oldApplicationName);
						if (clusterList != null) {
							oldRamHelpSelectedServers = new ArrayList<>(clusterList);
						}
					} else {
						List serverList = server.getInstalledServersForApplication(oldApplicationName);
						if (serverList != null) {
							oldRamHelpSelectedServers = new ArrayList<>(serverList);
						}
					}
					List oldRamHelpSelectedWebServers = null;
					List serverList = server.getInstalledWebServersForApplication(oldApplicationName);
					if (serverList != null) {
						oldRamHelpSelectedWebServers = new ArrayList<>(serverList);
					}
					progressIndicator = 50;
					server.uninstallApplication(oldApplicationName, this);
					progressIndicator = 55;
					boolean isInstallFailed = !server.installSimpleApplication(oldRamHelpSelectedServers,
							oldRamHelpSelectedWebServers, absolutePath, applicationName, this);
					if (isInstallFailed) {
						String mesg = "Error installing Help and User Assistance, see Error Log for details";
						println(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
					} else {
						AppManagement appManagement = server.getAppManagement();
						// The replaced application's context root is carried over, so help URLs
						// stay the same after the update.
						Utility.setInstalledApplicationContextRoot(appManagement, applicationName,
								"ramhelp.war+WEB-INF/web.xml", oldHelpContextRoot, server.getLogger());
						progressIndicator = 60;
						Utility.sleep(60);
					}
				} else {
					String mesg = "Error updating Help and user assistance, no EAR file found at " + absolutePath;
					printlnError(mesg);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
				}
			} else {
				String mesg = "Error updating Help and user assistance, no EAR file found at " + absolutePath;
				printlnError(mesg);
				getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
			}
			if (fileMap == null || fileMap.isEmpty()) {
				writeRAMFilesInstallLocationToDatabase();
			}
			progressIndicator = 65;
		}
		
		// Asset-based development process application
		IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
		if (assetApplicationInstallationStatus.isOK()) {
			println("Updating <b>Asset-based development process</b>");
			String absolutePath = getRamAssetEarAbsolutePath();
			if (absolutePath != null) {
				File absolutePathFile = new File(absolutePath);
				if (absolutePathFile.exists()) {
					String applicationName = getInstalledRamAssetApplicationName();
					String oldContextRoot = null;
					try {
						// If the lookup fails, null is passed as the old context root.
						oldContextRoot = Utility.getContextRoot(applicationName,
								"rmcabdgovernprocess.war+WEB-INF/web.xml", server);
					} catch (Exception e) {}
					progressIndicator = 70;
					boolean isUpdateSucceeded = server.updateSimpleApplication(absolutePath, applicationName,
							oldContextRoot, getAvailableRAMVersion(), "unknown", this);
					progressIndicator = 75;
					if (!isUpdateSucceeded) {
						String mesg = "Error updating Asset-based development process, see Error Log for details";
						printlnError(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
						Utility.sleep(60);
					}
				} else {
					String mesg = "Error updating Asset-based development process, no EAR file found at " + absolutePath;
					printlnError(mesg);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
				}
			} else {
				String mesg = "Error updating Asset-based development process, no EAR file found at " + absolutePath;
				printlnError(mesg);
				getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
			}
			if (fileMap == null || fileMap.isEmpty()) {
				writeRAMFilesInstallLocationToDatabase();
			}
			progressIndicator = 80;
		}
		
		// Uploaded files are removed only after all three application sections have finished,
		// because each section reads from the same files folder.
		cleanupUploadedRamInstallFilesInTempFolder();
		progressIndicator = 85;
		clearInstallStatus();
		progressIndicator = 90;
		getRamConfigurationBean().getPerformanceTuningSettingsBean().setupRequiredPerformanceSettings();
		// LTPA timeout of at least one day (in minutes)
		if (((IWASSecurityConfiguration) server.getSecurityConfiguration()).getLTPATimeout() < 1440L) {
			((IWASSecurityConfiguration) server.getSecurityConfiguration()).setLTPATimeout(1440L);
		}
		progressIndicator = 95;
		NodeURLSettings nodeURLSettings = getRamConfigurationBean().getNodeURLSettings();
		if (nodeURLSettings != null && !nodeURLSettings.getStatus().isError()) {
			// Node URL settings are written only when their status is not an error.
			nodeURLSettings.writeValue(null);
		}
		progressIndicator = 97;
		// The RTC lifecycle template is saved last, after the server settings are updated. The
		// bean is given the servlet context, progress monitor, session and request before
		// saveLifecycleTemplate is called.
		if (getRamConfigurationBean().isInstallRTC()) {
			RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
			if (rtcConfigurationBean != null && !rtcConfigurationBean.getDeploymentStatus().isError()) {
				rtcConfigurationBean.setServletContext(getServletContext());
				rtcConfigurationBean.setProgressMonitor(this);
				rtcConfigurationBean.setSession(getSession());
				rtcConfigurationBean.setRequest(getRequest());
				rtcConfigurationBean.saveLifecycleTemplate();
			}
		}
		progressIndicator = 100;
	}
	
}
