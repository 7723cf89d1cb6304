package com.ibm.ram.repository.setup.web.access;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RTCSupportedVersions;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import javax.management.ObjectName;

public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress {

	private Boolean isRTCMigrationNeeded;

	public boolean isRTCMigrationNeeded() {

		// The answer is worked out once and cached, so later calls skip the server and database
		// lookups.
		if (isRTCMigrationNeeded == null) {
			WASServer wasServer = (WASServer)getServer();
			
			if (getRamConfigurationBean().isInstallRTC()) {				

				DatabaseSetupBean databaseSetupBean = getRamConfigurationBean().getDatabaseSetupBean();
				if ( !databaseSetupBean.getConnectionStatusRTC().isError()
						&& !databaseSetupBean.getDatabaseStatusRTC().isError() && !databaseSetupBean.getRTCDBSchemaStatus().isError() ){
					
					if (databaseSetupBean.getRTCDBMigrationStatus().isOK()) {
				
							isRTCMigrationNeeded = Boolean.FALSE;
					}
					else {
						isRTCMigrationNeeded = Boolean.TRUE;
					}
							
				}
				// Reached with no answer only when a connection, database or schema check reported
				// an error; the configured RTC path then decides.
				if (isRTCMigrationNeeded == null) {

					String rtcurl = databaseSetupBean.getDatabaseConfigurationProperty("com.ibm.ram.rtc.path");
					if (!Utility.isEmptyString(rtcurl) && (rtcurl.endsWith("ramjazz") || rtcurl.endsWith("jazz"))) {
						isRTCMigrationNeeded = Boolean.TRUE;
					}
					
				}

				String oldRTCApplicationName = null;
				IStatus oldRTCApplicationInstallationStatus = null;
				try {
					oldRTCApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "ramjazz.war+WEB-INF/web.xml");
					if (oldRTCApplicationName == null) {
						oldRTCApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "jazz.war+WEB-INF/web.xml");
					}
					oldRTCApplicationInstallationStatus = wasServer.getInstallationStatus(oldRTCApplicationName, SetupMessages
							.getString("label_settings_info_center", getLocale())); //$NON-NLS-1$
				}
				catch (Exception e) {
					// On failure the status stays null, so the decision falls to the persisted
					// flag.
					e.printStackTrace();
				}
				// A still-installed old RTC application forces TRUE even when the database checks
				// above chose FALSE.
				if (oldRTCApplicationInstallationStatus != null && !oldRTCApplicationInstallationStatus.isError()) {
					isRTCMigrationNeeded = Boolean.TRUE;
					List installedServers = wasServer.getInstalledServersForApplication(oldRTCApplicationName);
					if (installedServers != null && !installedServers.isEmpty()) {
						ServerInstance serverInstance = (ServerInstance)installedServers.get(0);
						ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
						String value = Utility.getServerJVMCustomPropertyValue(wasServer, scopeObject, "JAZZ_HOME");
						if (value != null) {
							// The flag is persisted so that a later run with the old application
							// gone still reports migration through the persisted-flag check below.
							getRamConfigurationBean().setPersistentProperty("isRTCMigrationNeeded", "true");
							if (value.endsWith("jazz/server/conf")) {
									// For "/opt/jazz/server/conf" the kept prefix is "/opt/".
									String rtcLocation = Utility.decodeFileValue(value.substring(0, value.lastIndexOf("jazz/server/conf")));
									if (wasServer.isNetworkDeployed()) {
										String configCellRelativePath = null;
										
										String configSubstring = new StringBuilder("config/cells/").append(wasServer.getCellName()).toString();
										if (rtcLocation.lastIndexOf(configSubstring) != -1) {
											// With cell "c1" and location
											// "/was/config/cells/c1/rtc/", this yields "/rtc/",
											// and the slash stripping gives "rtc/".
											configCellRelativePath = rtcLocation.substring(rtcLocation.lastIndexOf(configSubstring) + configSubstring.length());
											if ( configCellRelativePath.startsWith("/")) {
												configCellRelativePath = configCellRelativePath.substring(1);
											} else if (configCellRelativePath.startsWith("\\")) {
												configCellRelativePath = configCellRelativePath.substring(1);
											}
										} else {
											configCellRelativePath = Utility.getLastSegment(rtcLocation);
										}
										configCellRelativePath = configCellRelativePath.replace('\\','/');
										// The location is rebuilt under this server's own config
										// folder, e.g. "<configFolder>/cells/c1/rtc/".
										rtcLocation = new StringBuilder(String.valueOf(wasServer.getConfigFolder())).append("/").append("cells").append("/").append(wasServer.getCellName()).append("/").append(configCellRelativePath).toString();
										
									}
									rtcLocation = Utility.deconstructFilePath(rtcLocation);
									getRamConfigurationBean().setPersistentProperty("com.ibm.ram.repository.setup.web.rtc2Location", rtcLocation);
									databaseSetupBean.setDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.rtc2Location", rtcLocation);
								}
							}
						}
				} else if (isRTCMigrationNeeded == null) {
					
					// Used only when no installed old application was found and nothing earlier
					// decided.
					if ("true".equals(getRamConfigurationBean().getPersistentProperty("isRTCMigrationNeeded"))) {
							isRTCMigrationNeeded = Boolean.TRUE;
					}
					else {
						isRTCMigrationNeeded = Boolean.FALSE;
					}
				}
			}
		}
		// Stays unset when RTC is not installed; that means no migration
		return Boolean.TRUE.equals(isRTCMigrationNeeded);
	}
	
	public String getRtc3ZipAbsolutePath() {
		String ramFilesFolderPath = getRamFilesInstallLocation();
		if ( ramFilesFolderPath != null ) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
			if (!ramFilesFolderPath.endsWith("/")) {
				ramFilesFolderPath =new StringBuilder(ramFilesFolderPath).append("/").toString();
			}
		}
		String rtcZipFilePath = new StringBuilder(String.valueOf(ramFilesFolderPath)).append(IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE).toString();
		File rtcZipFile = new File(rtcZipFilePath);
		if ((rtcZipFile == null) || rtcZipFile.isDirectory() || !rtcZipFile.exists()) {
			final String rtcFilterLowerCase = new StringBuilder("rtc-server_").append(RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getMigrationFixpackVersion())).toString().toLowerCase();
			
			File ramFilesFolder = new File(ramFilesFolderPath);
			File[] rtcZipFiles = ramFilesFolder.listFiles(new FileFilter(){
				public boolean accept(File file) {
					String fileName = file.getName();
					// Matching ignores case and needs both the versioned "rtc-server_" prefix and
					// a ".zip" ending.
					if (fileName.toLowerCase().indexOf(rtcFilterLowerCase)!= -1 && fileName.toLowerCase().endsWith(".zip")) {
						return true;
					}
					return false;
				}
				
			});
			// listFiles returns null when the folder is missing or not a directory.
			if (rtcZipFiles != null && rtcZipFiles.length > 0) {
				
				// The order of listFiles results is not specified, so with several matches any one
				// may be taken.
				rtcZipFilePath = rtcZipFiles[0].getAbsolutePath();	
				
			}
		}
		
		
		return rtcZipFilePath;
	}

}
