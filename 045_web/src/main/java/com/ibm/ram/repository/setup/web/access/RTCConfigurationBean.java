/*
 * Deploys and configures RTC on the selected WAS servers, then reports on it. The selection comes
 * from the install setup bean. A per-server install folder is derived under the node's
 * USER_INSTALL_ROOT config tree. The RTC zip, and a migration zip when needed, is extracted there,
 * locally or through the cell manager. JAZZ_HOME, log4j.configuration and two JVM flags are then
 * written to point each server at that folder. Two insertion-ordered maps hold per-server state:
 * readRTCConfiguration fills them from the servers, and writeJVMCustomProperties compares against
 * them so only changed values are written. Deployment status, validation status, the installed
 * version and the server handles are computed lazily and cached until a setter or update clears
 * them.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.rtc.RTCSupportedVersions;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.LinkedProperties;
import com.ibm.ram.repository.setup.web.rtc.RTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverPropertyFile;
import com.ibm.ram.repository.setup.web.rtc.RTCUnixChmodCommand;
import com.ibm.ram.repository.setup.web.rtc.database.IRTCDriverManager;
import com.ibm.ram.repository.setup.web.rtc.migration.MigrateRTC2ToCLM4Operation;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

/**
 * Also acts as a progress reporter, so the extraction and save helpers can be handed this object
 * and their output goes to whatever monitor was set with setProgressMonitor.
 */
public class RTCConfigurationBean extends AbstractAccessBean implements IReportProgress {

	/**
	 * Parent bean that supplies the server, locale, log bean, install setup bean and persistent
	 * properties; nearly every lookup in this class goes through it.
	 */
	private RAMConfigurationBean ramConfigurationBean;

	/**
	 * Local mirror of each server's JVM custom properties, keyed by server.
	 * readJVMCustomProperties fills it and setServerJVMCustomProperty updates it, so a value is
	 * written to the server only when it differs from the mirrored one.
	 */
	private LinkedHashMap<ServerInstance, Properties> serverInstanceToJvmCustomProperties = new LinkedHashMap<ServerInstance, Properties>();
	/**
	 * Install folder per server. A default is filled in lazily, the folder is replaced by the one
	 * derived from JAZZ_HOME when the configuration is read, and it is cleared and recomputed by
	 * updateRTCConfiguration.
	 */
	private LinkedHashMap<ServerInstance, String> serverInstanceToRtcInstallLocation = new LinkedHashMap<ServerInstance, String>();

	/**
	 * Cached result of getDeploymentStatus; null means it is recomputed on the next call.
	 */
	private IStatus deploymentStatus;

	/**
	 * Cached result of validateFields; null means validation runs again on the next
	 * getValidationStatus call.
	 */
	private IStatus validationStatus;

	/**
	 * Built by getRtcServer once deployment is OK; updateRTCConfiguration sets it back to null so
	 * it is rebuilt against the new install folder.
	 */
	private IRTCServer rtcServer;

	/**
	 * Same lifecycle as rtcServer, but for the JTS context root.
	 */
	private IRTCServer jtsServer;

	/**
	 * Cached installed version; getInstalledRTCVersion falls back to the persistent property and
	 * then to the lifecycle bean or the folder name.
	 */
	private String installedRTCVersion;

	/**
	 * Resolved once from the install setup bean, or set directly. Callers that index element 0
	 * need at least one selected server.
	 */
	private ServerInstance[] rtcSelectedServerInstances;

	/**
	 * Target of write and println; while it is null all progress output is dropped.
	 */
	private IReportProgress progressMonitor;

	/**
	 * Created lazily by getMigrateRTCDatabaseBean, or set from outside.
	 */
	private MigrateRTC2ToCLM4Operation migrateRTCDatabaseBean;

	/**
	 * Cached only once a folder that exists has been found; while it is null,
	 * getLocalRtc2InstallLocation searches again on each call.
	 */
	private String localRtc2InstallLocation;


	/**
	 * Returns false in every case, so the install folder comes only from the computed default or
	 * from JAZZ_HOME.
	 */
	public boolean isRtcInstallLocationEditable(){
		return false;
	}

	public RTCConfigurationBean(RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
	}

	/**
	 * @return the install location on the first selected server
	 */
	public String getRtcInstallLocation() {
		// Needs at least one selected server; with none, the selection array is null.
		return getRtcInstallLocation(getRtcSelectedServerInstances()[0]);
	}

	public String getRtcInstallLocation(ServerInstance serverInstance) {
		// The default is computed only when the key is absent. If createDefaultRtcInstallLocation
		// fails and returns null, that null is stored, and later calls return it without retrying.
		if (!serverInstanceToRtcInstallLocation.containsKey(serverInstance)) {
			serverInstanceToRtcInstallLocation.put(serverInstance, createDefaultRtcInstallLocation(serverInstance));
		}
		return serverInstanceToRtcInstallLocation.get(serverInstance);
	}

	/**
	 * Starts from the first server's install folder. In a network deployment the node-side path is
	 * replaced by the same cell-relative path under this server's own config folder. For example,
	 * .../node1/config/cells/c1/RTC/cl1/vX becomes <configFolder>/cells/c1/RTC/cl1/vX.
	 */
	public String getLocalRtcInstallLocation() {
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		
		String location = getRtcInstallLocation(serverInstances[0]);
		IWASServer wasServer = (IWASServer) getServer();
		if (wasServer.isNetworkDeployed()) {
			String configcellrelativePath = getConfigRelativePath();
			// The relative path is joined with forward slashes, so any backslashes are normalized
			// first.
			configcellrelativePath = configcellrelativePath.replace('\\', '/');
			location = wasServer.getConfigFolder() + "/" + "cells" + "/" + wasServer.getCellName() + "/" + configcellrelativePath;
		}
		location = Utility.deconstructFilePath(location);
		return location;
	}

	/**
	 * The selection list holds Cluster objects in a network deployment and ServerInstance objects
	 * otherwise, and only its first entry is used. If nothing is selected the field stays null,
	 * and the lookup is repeated on the next call.
	 */
	private ServerInstance[] getRtcSelectedServerInstances() {
		if (rtcSelectedServerInstances == null) {
			//get a list of the selected rtc servers
			WASServer wasServer = (WASServer) getServer();
			List rtcSelectedServers = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
			if (rtcSelectedServers != null && !rtcSelectedServers.isEmpty()) {
				if (wasServer.isNetworkDeployed()) {
					//only ever one cluster
					Cluster cluster = (Cluster) rtcSelectedServers.get(0);
					//get the rtc servers
					ServerInstance[] servers = cluster.getServers();
					// Every member of the cluster is a target, so the per-server loops elsewhere
					// write to each member.
					rtcSelectedServerInstances = servers;
				} else {
					//only ever one stand alone server
					ServerInstance serverInstance = ((ServerInstance) rtcSelectedServers.get(0));
					//get the rtc servers
					rtcSelectedServerInstances = new ServerInstance[] { serverInstance };
				}
			}

		}
		//send the rtc servers back
		return rtcSelectedServerInstances;

	}
	
	/**
	 * Overrides the selection taken from the install setup bean. Callers that index element 0
	 * still need a non-empty array.
	 */
	public void setRtcSelectedServerInstances(ServerInstance[] rtcSelectedServerScopeObject){
		this.rtcSelectedServerInstances = rtcSelectedServerScopeObject;
	}

	/**
	 * Builds <USER_INSTALL_ROOT>/config/cells/<cell>/RTC/<target>/v<escaped available fixpack
	 * version>. Here <target> is the server name on a standalone server and the first selected
	 * cluster's name in a network deployment, so every cluster member gets the same path. On any
	 * exception the stack trace is printed and whatever localFolder held at that point is
	 * returned: null if the failure came before the variable lookup.
	 */
	private String createDefaultRtcInstallLocation(ServerInstance serverInstance) {

		String localFolder = null;
		WASServer wasServer = (WASServer) getServer();

		ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());

		try {
			// The "parent" relationship of the server's config object is read, and
			// USER_INSTALL_ROOT is resolved at that scope, so each node can have its own root.
			ObjectName nodeObject = wasServer.getConfigService().getRelationship(wasServer.getSession(), scopeObject, "parent")[0];
			localFolder = Utility.getVariableValue((WASServer) getServer(), nodeObject, "USER_INSTALL_ROOT");
			// Backslashes become forward slashes and a trailing slash is ensured, so each segment
			// appended below is separated by exactly one slash.
			localFolder = localFolder.replace("\\", "/");
			if (!localFolder.endsWith("/")) {
				localFolder = localFolder + "/";
			}
			
			String cellName = serverInstance.getCellName();
			String targetName = serverInstance.getName();
			if (wasServer.isNetworkDeployed()) {
				List rtcSelectedServers = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
				if (rtcSelectedServers != null && !rtcSelectedServers.isEmpty()) {
						Cluster cluster = (Cluster) rtcSelectedServers.get(0);					
						targetName = cluster.getName();
				} 
			}
				
			// Example: root C:\was\node1, cell c1, server s1 gives
			// C:/was/node1/config/cells/c1/RTC/s1/v followed by the escaped version string.
			localFolder = localFolder + "config" + "/" + "cells"+ "/" +cellName + "/" +"RTC" + "/" + targetName + "/" +"v" + RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getAvailableFixpackVersion());				
		
		} catch (Exception e) {
			//Ignore for now, this will be caught when trying to do the directory validation.
			e.printStackTrace();
		}

		return localFolder;

	}
	
	/**
	 * Same layout and error handling as createDefaultRtcInstallLocation, but with the migration
	 * fixpack version, so the migration folder sits beside the current one under RTC/<target>. The
	 * result is not cached; each call queries the server again.
	 */
	private String createDefaultRtc3InstallLocation(ServerInstance serverInstance) {

		String localFolder = null;
		WASServer wasServer = (WASServer) getServer();

		ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());

		try {
			ObjectName nodeObject = wasServer.getConfigService().getRelationship(wasServer.getSession(), scopeObject, "parent")[0];
			localFolder = Utility.getVariableValue((WASServer) getServer(), nodeObject, "USER_INSTALL_ROOT");
			localFolder = localFolder.replace("\\", "/");
			if (!localFolder.endsWith("/")) {
				localFolder = localFolder + "/";
			}
			
			String cellName = serverInstance.getCellName();
			String targetName = serverInstance.getName();
			if (wasServer.isNetworkDeployed()) {
				List rtcSelectedServers = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
				if (rtcSelectedServers != null && !rtcSelectedServers.isEmpty()) {
						Cluster cluster = (Cluster) rtcSelectedServers.get(0);					
						targetName = cluster.getName();
				} 
			}
				
			localFolder = localFolder + "config" + "/" + "cells"+ "/" +cellName + "/" +"RTC" + "/" + targetName + "/" +"v" + RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getMigrationFixpackVersion());				
		
		} catch (Exception e) {
			//Ignore for now, this will be caught when trying to do the directory validation.
			e.printStackTrace();
		}

		return localFolder;

	}

	/**
	 * All the work is done by writeJVMCustomProperties; call readRTCConfiguration first so the
	 * comparisons there see the server's current values.
	 */
	public void setupRTCConfiguration() {

		IWASServer server = (IWASServer) getServer();

			writeJVMCustomProperties();
		

	}

	/**
	 * Applies the same value to every selected server. The loop does not stop at the first change,
	 * so each server is written; the method returns true if any server changed.
	 */
	private boolean setJVMCustomProperty(String propertyName, String propertyValue) {
		//get selected rtc servers
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		boolean isChanged = false;
		//run through each of the servers
		for (ServerInstance serverInstance : serverInstances) {
			//set the server jvm property
			if (setServerJVMCustomProperty(serverInstance, propertyName, propertyValue))
				isChanged = true;
		}
		return isChanged;
	}
	
	/**
	 * Compares against the mirror and writes only on a difference, updating the mirror and the
	 * server together. If the mirror was never filled by readJVMCustomProperties, the old value is
	 * null.
	 */
	private boolean setServerJVMCustomProperty(ServerInstance serverInstance, String propertyName, String propertyValue) {
		boolean isChanged = false;
		WASServer wasServer = (WASServer) getServer();
		
		String oldValue = getJvmCustomProperties(serverInstance).getProperty(propertyName);
		String newValue = propertyValue;
		
		if (!Utility.doValuesMatch(oldValue, newValue)) {
			isChanged = true;
			getJvmCustomProperties(serverInstance).setProperty(propertyName, newValue);
			ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
			Utility.setServerJVMCustomPropertyValue(wasServer, scopeObject, propertyName, newValue, true);
		}
		
		return isChanged;
	}

	/**
	 * Works in two phases. First it checks whether any server's JAZZ_HOME differs from the target
	 * conf path; only then are the zips extracted and the lifecycle template saved. Second, the
	 * four JVM properties are written only if extraction succeeded. When every JAZZ_HOME already
	 * matches, nothing is extracted or written. Any property change marks the RAM configuration as
	 * needing a restart.
	 */
	private void writeJVMCustomProperties() {
		boolean isChanged = false;
		boolean shouldUpdate = false;

		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		for (ServerInstance serverInstance : serverInstances) {
		
			// Example: folder X/vA becomes X/vA/jazz/server/conf after constructFilePath. It is
			// encoded before the comparison because the mirror holds the encoded form read from
			// the server.
			String newValue = createJazzHomePath(getRtcInstallLocation(serverInstance));
			String encodedNewValue = Utility.encodeFileValue(newValue);
			String jazzHomeValueOnServer = getJvmCustomProperties(serverInstance).getProperty("JAZZ_HOME");
			
			if (!Utility.doValuesMatch(encodedNewValue, jazzHomeValueOnServer)) {
				shouldUpdate = true;
			}
		}
		
		boolean isSaveFilesSuccess = false;
		if (shouldUpdate) {
			// The migration zip is extracted only after the main one succeeded and only when
			// migration is needed. Its result replaces the flag, so a failed migration extract
			// also stops the properties from being written.
			isSaveFilesSuccess = extractRtc();
			if (isSaveFilesSuccess && isRTC3Needed()){
				isSaveFilesSuccess = extractRtc3();
			}
				
			// The lifecycle template is saved whenever an update was attempted, even when
			// extraction failed.
			saveLifecycleTemplate();
		}
		
		
		if (isSaveFilesSuccess) {
			
			for (ServerInstance serverInstance : serverInstances) {
				String newValue = createJazzHomePath(getRtcInstallLocation(serverInstance));
				String encodedNewValue = Utility.encodeFileValue(newValue);
				if (setServerJVMCustomProperty(serverInstance, "JAZZ_HOME", encodedNewValue)) {
					isChanged = true;
				}
				// log4j.configuration points at startup_log4j.properties inside the same encoded
				// conf folder as JAZZ_HOME.
				if (setServerJVMCustomProperty(serverInstance, "log4j.configuration", encodedNewValue + "/startup_log4j.properties")) {
					isChanged = true;
				}

				
			}
			
			if (setJVMCustomProperty("java.awt.headless", "true")) {
				isChanged = true;
			}
			if (setJVMCustomProperty("org.eclipse.emf.ecore.plugin.EcorePlugin.doNotLoadResourcesPlugin", "true")) {
				isChanged = true;
			}
		}
		if (isChanged) {
			getRamConfigurationBean().setRestartNeeded(true);
		}
	}
	
	/**
	 * Uses the same three-way extraction as extractRtc, but takes the migration zip and the
	 * migration-version folder from createDefaultRtc3InstallLocation and getConfig3RelativePath.
	 * It returns false when the zip is absent, and no error is logged in that case.
	 */
	private boolean extractRtc3() {
		boolean success = false;

		try {
			WASServer server = (WASServer) getServer();
			String rtcFilePath = getRamConfigurationBean().getInstallRAMSetupBean().getRtc3ZipAbsolutePath();
			File rtcFile = new File(rtcFilePath);

			if (rtcFile != null && rtcFile.exists()) {
				
				//obtain a list of the rtc servers
				ServerInstance[] serverInstances = getRtcSelectedServerInstances();
				//get the location of the rtc install location
				String location = createDefaultRtc3InstallLocation(serverInstances[0]);
				location = Utility.deconstructFilePath(location);
				//if it is network deployed
				if (server.isNetworkDeployed()) {
					String configRelativePath = getConfig3RelativePath();
					if (server.isAppServerAndDeploymentManagerHostNameEqual()) {
						//if the app server and the deployment manager are the same - simply write it to the local config directory
						String cellManagerConfigFolder = server.getCellManagerConfigFolder();
						cellManagerConfigFolder = cellManagerConfigFolder.replace("\\", "/");
						if (!cellManagerConfigFolder.endsWith("/")) {
							cellManagerConfigFolder = cellManagerConfigFolder + "/";
						}

						cellManagerConfigFolder = cellManagerConfigFolder + "cells/" + server.getCellName() + "/" + configRelativePath;

						println("Extracting " + rtcFilePath);
						println(" to " + cellManagerConfigFolder);
						InputStream zipFileInputStream = new FileInputStream(rtcFile);
						success = Utility.extractFile(zipFileInputStream, cellManagerConfigFolder, null, true, null,server.getLogger());
						
						if (success) {
							List newFormattedAttributes = new ArrayList();
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("file"), rtcFilePath));
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("location"), cellManagerConfigFolder));
							getLogAccessBean().info(
									MessageFormat.format(LogMessages.getString("extract_RTC_file"),//$NON-NLS-1$
											new Object[] { LogMessages.getFormattedAttributes(newFormattedAttributes) }));
						}
					} else {
						//if the app server and the deployment manager are not te same.
						println("Extracting " + rtcFilePath);
						println(" to " + configRelativePath);
						//then extract the file to the remote location relative to the home directory
						success = server.extract2File(rtcFilePath, configRelativePath, null, null);
						if (success) {	
							List newFormattedAttributes = new ArrayList();
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("file"), rtcFilePath));
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("location"), configRelativePath));
							getLogAccessBean().info(
									MessageFormat.format(LogMessages.getString("extract_RTC_file"),//$NON-NLS-1$
											new Object[] { LogMessages.getFormattedAttributes(newFormattedAttributes) }));
						}
					}
				} else {
					println("Extracting " + rtcFilePath);
					println(" to " + location);
					InputStream zipFileInputStream = new FileInputStream(rtcFile);
					success = Utility.extractFile(zipFileInputStream, location, null, true, null,server.getLogger());
					if (success) {
						//create the message
						List newFormattedAttributes = new ArrayList();
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("file"), rtcFilePath));
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("location"), location));
						//log it
						getLogAccessBean().info(
								MessageFormat.format(LogMessages.getString("extract_RTC_file"),//$NON-NLS-1$
										new Object[] { LogMessages.getFormattedAttributes(newFormattedAttributes) }));
					}
				}
				

				if (success) {
					
					try {
						// The permissions command runs on the local migration folder first. In a
						// network deployment where the app server and the deployment manager share
						// a host, it runs a second time on the cell manager copy. IO and interrupt
						// failures are only printed, so success stays true.
						RTCUnixChmodCommand command = new RTCUnixChmodCommand(getLocalRtc3InstallLocation(), server.getLogger(), this);
						command.run();
						
						if (server.isNetworkDeployed()) {
							String configRelativePath = getConfig3RelativePath();
							if (server.isAppServerAndDeploymentManagerHostNameEqual()) {
								//if the app server and the deployment manager are the same run the command locally
								String cellManagerConfigFolder = server.getCellManagerConfigFolder();
								cellManagerConfigFolder = cellManagerConfigFolder.replace("\\", "/");
								if (!cellManagerConfigFolder.endsWith("/")) {
									cellManagerConfigFolder = cellManagerConfigFolder + "/";
								}
								cellManagerConfigFolder = cellManagerConfigFolder + "cells/" + server.getCellName() + "/" + configRelativePath;
								command = new RTCUnixChmodCommand(cellManagerConfigFolder, server.getLogger(), this);
								command.run();
							} 
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					// In a network deployment the error also names the zip and the cell manager
					// destination, so the zip can be extracted by hand.
					getLogAccessBean().error(SetupMessages.getString("deploy_rtc_installLocation_unzipError", getLocale()));
					if (server.isNetworkDeployed()){
						String cellManagerFileLocation = getCellManagerConfigRelativePath() + "/" + getConfig3RelativePath();
						String extractErrorMessage = MessageFormat.format(SetupMessages.getString("deploy_rtc_installLocation_unzipError_tryManually", getLocale()), rtcFilePath, cellManagerFileLocation);
						getLogAccessBean().error(extractErrorMessage);
						println(extractErrorMessage);
					}
				}

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return success;
	}

	private boolean isRTC3Needed() {
		// Delegates to the install setup bean; this decides whether writeJVMCustomProperties also
		// extracts the migration zip.
		return getRamConfigurationBean().getInstallRAMSetupBean().isRTCMigrationNeeded();
	}

	/**
	 * Writes one property on every selected server. Each value comes from createDatabaseJarPath,
	 * so in a network deployment each node gets its own path. Returns true if any server changed.
	 * It does not set the restart flag itself.
	 */
	public boolean writeDatabaseJVMCustomProperty(String propertyName, String absolutePathToDatabaseJarsDirectory) {
		
		boolean isChanged = false;
		WASServer server = (WASServer) getServer();
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		
		for (ServerInstance serverInstance : serverInstances) {
				String newValue = createDatabaseJarPath(absolutePathToDatabaseJarsDirectory , serverInstance);
				if (setServerJVMCustomProperty(serverInstance, propertyName, newValue))
					isChanged = true;
		}

		return isChanged;
	}

	/**
	 * Handles three cases. On a standalone server the zip goes straight into the first server's
	 * install folder. In a network deployment where the app server and the deployment manager
	 * share a host, it goes into the cell manager's config tree at cells/<cell>/<relative path>.
	 * On separate hosts, server.extract2File receives only the cell-relative path. Returns false
	 * if the zip file is missing.
	 */
	private boolean extractRtc() {
		boolean success = false;

		try {
			WASServer server = (WASServer) getServer();
			String rtcFilePath = getRamConfigurationBean().getInstallRAMSetupBean().getRtcZipAbsolutePath();
			File rtcFile = new File(rtcFilePath);

			if (rtcFile != null && rtcFile.exists()) {
				
				//obtain a list of the rtc servers
				ServerInstance[] serverInstances = getRtcSelectedServerInstances();
				//get the location of the rtc install location
				String location = getRtcInstallLocation(serverInstances[0]);
				location = Utility.deconstructFilePath(location);
				//if it is network deployed
				if (server.isNetworkDeployed()) {
					String configRelativePath = getConfigRelativePath();
					if (server.isAppServerAndDeploymentManagerHostNameEqual()) {
						//if the app server and the deployment manager are the same - simply write it to the local config directory
						String cellManagerConfigFolder = server.getCellManagerConfigFolder();
						cellManagerConfigFolder = cellManagerConfigFolder.replace("\\", "/");
						if (!cellManagerConfigFolder.endsWith("/")) {
							cellManagerConfigFolder = cellManagerConfigFolder + "/";
						}

						// Example: cell manager config C:\was\dmgr\config, cell c1 and relative
						// path RTC/cl1/vX give C:/was/dmgr/config/cells/c1/RTC/cl1/vX.
						cellManagerConfigFolder = cellManagerConfigFolder + "cells/" + server.getCellName() + "/" + configRelativePath;

						println("Extracting " + rtcFilePath);
						println(" to " + cellManagerConfigFolder);
						InputStream zipFileInputStream = new FileInputStream(rtcFile);
						success = Utility.extractFile(zipFileInputStream, cellManagerConfigFolder, null, true, null,server.getLogger());
						
						if (success) {
							List newFormattedAttributes = new ArrayList();
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("file"), rtcFilePath));
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("location"), cellManagerConfigFolder));
							getLogAccessBean().info(
									MessageFormat.format(LogMessages.getString("extract_RTC_file"),//$NON-NLS-1$
											new Object[] { LogMessages.getFormattedAttributes(newFormattedAttributes) }));
						}
					} else {
						//if the app server and the deployment manager are not te same.
						println("Extracting " + rtcFilePath);
						println(" to " + configRelativePath);
						//then extract the file to the remote location relative to the home directory
						success = server.extract2File(rtcFilePath, configRelativePath, null, null);
						if (success) {	
							List newFormattedAttributes = new ArrayList();
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("file"), rtcFilePath));
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("location"), configRelativePath));
							getLogAccessBean().info(
									MessageFormat.format(LogMessages.getString("extract_RTC_file"),//$NON-NLS-1$
											new Object[] { LogMessages.getFormattedAttributes(newFormattedAttributes) }));
						}
					}
				} else {
					println("Extracting " + rtcFilePath);
					println(" to " + location);
					InputStream zipFileInputStream = new FileInputStream(rtcFile);
					success = Utility.extractFile(zipFileInputStream, location, null, true, null,server.getLogger());
					if (success) {
						//create the message
						List newFormattedAttributes = new ArrayList();
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("file"), rtcFilePath));
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("location"), location));
						//log it
						getLogAccessBean().info(
								MessageFormat.format(LogMessages.getString("extract_RTC_file"),//$NON-NLS-1$
										new Object[] { LogMessages.getFormattedAttributes(newFormattedAttributes) }));
					}
				}
				

				if (success) {
					
					try {
						// Permissions are set on the local folder from getLocalRtcInstallLocation,
						// which in a network deployment lies under this server's config folder.
						// The same-host case also covers the cell manager copy. Failures here are
						// printed and do not change the result.
						RTCUnixChmodCommand command = new RTCUnixChmodCommand(getLocalRtcInstallLocation(), server.getLogger(), this);
						command.run();
						
						if (server.isNetworkDeployed()) {
							String configRelativePath = getConfigRelativePath();
							if (server.isAppServerAndDeploymentManagerHostNameEqual()) {
								//if the app server and the deployment manager are the same run the command locally
								String cellManagerConfigFolder = server.getCellManagerConfigFolder();
								cellManagerConfigFolder = cellManagerConfigFolder.replace("\\", "/");
								if (!cellManagerConfigFolder.endsWith("/")) {
									cellManagerConfigFolder = cellManagerConfigFolder + "/";
								}
								cellManagerConfigFolder = cellManagerConfigFolder + "cells/" + server.getCellName() + "/" + configRelativePath;
								command = new RTCUnixChmodCommand(cellManagerConfigFolder, server.getLogger(), this);
								command.run();
							} 
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					getLogAccessBean().error(SetupMessages.getString("deploy_rtc_installLocation_unzipError", getLocale()));
					if (server.isNetworkDeployed()){
						// The manual-extraction hint combines the cell manager cell folder with
						// the same relative path used for the remote extract.
						String cellManagerFileLocation = getCellManagerConfigRelativePath() + "/" + getConfigRelativePath();
						String extractErrorMessage = MessageFormat.format(SetupMessages.getString("deploy_rtc_installLocation_unzipError_tryManually", getLocale()), rtcFilePath, cellManagerFileLocation);
						getLogAccessBean().error(extractErrorMessage);
						println(extractErrorMessage);
					}
				}

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Reads the com.ibm.ram.lifecycle.zip entry out of the bundled databaseScripts.zip and saves
	 * it into the install folder. The path is absolute on a standalone server and config-relative
	 * in a network deployment. Affected nodes are synchronized afterwards even if nothing was
	 * saved.
	 */
	public void saveLifecycleTemplate() {
		WASServer server = (WASServer) getServer();

		InputStream inputStream = Utility.getInputStreamFromZipInputStream(getServletContext().getResourceAsStream("/Scripts/databaseScripts.zip"),
				"com.ibm.ram.lifecycle.zip", null);

		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		
		String location = getRtcInstallLocation(serverInstances[0]);
		location = Utility.deconstructFilePath(location);

		if (server.isNetworkDeployed()) {
			location = getConfigRelativePath();
		}
		saveFile(server, inputStream, location, "com.ibm.ram.lifecycle.zip");
		
		getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
	}

	/**
	 * Returns null for a null stream. A standalone server saves through Utility to an absolute
	 * location; a network deployment saves through the server object to a config-relative one.
	 * With showProgress true, progress is reported through this bean's monitor. Returns the saved
	 * file's path.
	 */
	private String saveFile(WASServer server, InputStream inputStream, String location, String fileName, boolean showProgress) {
		if (inputStream != null) {
			String filepath = null;
			if (!server.isNetworkDeployed()) {
				filepath = Utility.saveFile(inputStream, //
						location, //
						fileName, showProgress ? this : null);
			} else {
				filepath = server.saveFile(inputStream, //
						location, //
						fileName, showProgress ? this : null);
			}
			return filepath;
		}
		return null;
	}
	
	private String saveFile(WASServer server, InputStream inputStream, String location, String fileName) {
		// Always reports progress; copyDatabaseJarsToRTC calls the five-argument form to turn it
		// off.
		return saveFile(server, inputStream, location, fileName, true);
	}

	/**
	 * Creates an empty set on first access, so callers never get null, but missing keys read as
	 * null.
	 */
	private Properties getJvmCustomProperties(ServerInstance serverInstance) {
		if (!serverInstanceToJvmCustomProperties.containsKey(serverInstance)) {
			serverInstanceToJvmCustomProperties.put(serverInstance, new Properties());
		}
		return serverInstanceToJvmCustomProperties.get(serverInstance);
	}

	/**
	 * A null or empty value is returned unchanged. Otherwise a single slash is ensured before the
	 * suffix, so C:/r/vX becomes C:/r/vX/jazz/server/conf.
	 */
	private String createJazzHomePath(String value) {
		if (!Utility.isEmptyString(value)) {
			String newValue = Utility.constructFilePath(value);
			if (!newValue.endsWith("/")) {
				newValue = newValue + "/";
			}
			newValue = newValue + "jazz/server/conf";
			return newValue;
		}
		return value;
	}
	
	/**
	 * On a standalone server, or when the path is not under this server's config folder, the path
	 * is returned as given. Otherwise the part after the config folder is moved under the target
	 * node's USER_INSTALL_ROOT/config. Example: /dmgr/config plus /dmgr/config/cells/c1/lib gives
	 * <nodeRoot>/config/cells/c1/lib. On an exception the value may be the original path or a
	 * partly built one.
	 */
	private String createDatabaseJarPath(String absolutePath, ServerInstance serverInstance) {
		String localFolder = absolutePath;
		WASServer wasServer = (WASServer) getServer();
		
		//check that it is network deployed
		if(wasServer.isNetworkDeployed()){
			//Get the config folder location
			String configFolder = wasServer.getConfigFolder();
			//If the absolute path of the database driver does not start with the config folder location
			//skip the replacing of any variables.
			if (absolutePath.startsWith(configFolder)) { 
				String relativePath = absolutePath.substring(configFolder.length());
				//get the object name of the server instance
				ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
				try {
					//get the parent of the object name
					ObjectName nodeObject = wasServer.getConfigService().getRelationship(wasServer.getSession(), scopeObject, "parent")[0];	//$NON-NLS-1$
					//get the USER_INSTALL_ROOT value of it
					localFolder = Utility.getVariableValue((WASServer) getServer(), nodeObject, "USER_INSTALL_ROOT"); //$NON-NLS-1$
					
					// Unlike the other path builders, this one joins with File.separator, the
					// separator of the JVM running the setup.
					if (!localFolder.endsWith(File.separator)) {
						localFolder = localFolder + File.separator;
					}
					localFolder = localFolder + "config";
					// A separator is added only when the remainder lacks one, which avoids a
					// doubled separator.
					if(relativePath.startsWith("/") || relativePath.startsWith("\\")){
						//the relative path already starts with a separator
					} else {
						localFolder = localFolder + File.separator;
					}
					localFolder = localFolder + relativePath;
				} catch (Exception e) {
					//Ignore for now, this will be caught when trying to do the directory validation.
					e.printStackTrace();
				}
			}
		}
		return localFolder;
	}

	/**
	 * Returns the absolute <cell manager config>/cells/<cell> with forward slashes; it is used
	 * only in the manual-extraction error message.
	 */
	private String getCellManagerConfigRelativePath() {
		WASServer wasServer = (WASServer) getServer();
		return wasServer.getCellManagerConfigFolder().replace("\\", "/") + "/"+ "cells" + "/" + wasServer.getCellName();
	}

	/**
	 * Takes the text after the last config/cells/<cell> in the first server's install folder and
	 * drops one leading slash. Example: /r/config/cells/c1/RTC/cl1/vX gives RTC/cl1/vX. If the
	 * marker is absent, only the last path segment is kept.
	 */
	private String getConfigRelativePath() {
		WASServer wasServer = (WASServer) getServer();
		String cellName = wasServer.getCellName();
		
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		String rtcLocation = getRtcInstallLocation(serverInstances[0]);
		rtcLocation = rtcLocation.replace("\\", "/");
		String configCellRelativePath = null;

		String configSubstring = "config/cells/" + cellName;

		if (rtcLocation.lastIndexOf(configSubstring) != -1) {
			configCellRelativePath = rtcLocation.substring( rtcLocation.lastIndexOf(configSubstring) + configSubstring.length());
			
			if (configCellRelativePath.startsWith("/")) {
				configCellRelativePath = configCellRelativePath.substring(1);
			} else if (configCellRelativePath.startsWith("\\")) {
				configCellRelativePath = configCellRelativePath.substring(1);
			}
		} else {
			configCellRelativePath = Utility.getLastSegment(rtcLocation);
		}
		return configCellRelativePath;
	}
	
	/**
	 * Same derivation as getConfigRelativePath, applied to the freshly computed migration folder.
	 */
	private String getConfig3RelativePath() {
		WASServer wasServer = (WASServer) getServer();
		String cellName = wasServer.getCellName();
		
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		String rtcLocation = createDefaultRtc3InstallLocation(serverInstances[0]);
		rtcLocation = rtcLocation.replace("\\", "/");
		String configCellRelativePath = null;

		String configSubstring = "config/cells/" + cellName;

		if (rtcLocation.lastIndexOf(configSubstring) != -1) {
			configCellRelativePath = rtcLocation.substring( rtcLocation.lastIndexOf(configSubstring) + configSubstring.length());
			
			if (configCellRelativePath.startsWith("/")) {
				configCellRelativePath = configCellRelativePath.substring(1);
			} else if (configCellRelativePath.startsWith("\\")) {
				configCellRelativePath = configCellRelativePath.substring(1);
			}
		} else {
			configCellRelativePath = Utility.getLastSegment(rtcLocation);
		}
		return configCellRelativePath;
	}

	/**
	 * Overrides the default location for one server; used when the location is recovered from
	 * JAZZ_HOME.
	 */
	private void setRtcInstallLocation(ServerInstance serverInstance, String parameter) {
		serverInstanceToRtcInstallLocation.put(serverInstance, parameter);
	}

	public void readRTCConfiguration() {

		// Must run before writeJVMCustomProperties and before the status getters so the mirror
		// reflects the server; otherwise every value looks changed or missing.
		readJVMCustomProperties();

	}

	/**
	 * For each server, copies the four properties into the mirror when present. Properties missing
	 * on the server leave any earlier mirror value in place. A JAZZ_HOME that ends in
	 * jazz/server/conf also sets the install folder: the suffix is cut and the rest decoded. For
	 * example, X/vA/jazz/server/conf gives X/vA/ with the trailing slash kept, which
	 * getVersionFromLocalInstallLocation relies on.
	 */
	private void readJVMCustomProperties() {
		WASServer wasServer = (WASServer) getServer();
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		for (ServerInstance serverInstance : serverInstances) {

			ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());

			String value = Utility.getServerJVMCustomPropertyValue(wasServer, scopeObject, "JAZZ_HOME");
			if (value != null) {
				getJvmCustomProperties(serverInstance).setProperty("JAZZ_HOME", value);
				if (value.endsWith("jazz/server/conf")) {
					String decodedValue = Utility.decodeFileValue(value.substring(0, value.lastIndexOf("jazz/server/conf")));
					setRtcInstallLocation(serverInstance, decodedValue);
				}
			}
			value = Utility.getServerJVMCustomPropertyValue(wasServer, scopeObject, "java.awt.headless");
			if (value != null) {
				getJvmCustomProperties(serverInstance).setProperty("java.awt.headless", value);
			}
			value = Utility.getServerJVMCustomPropertyValue(wasServer, scopeObject, "log4j.configuration");
			if (value != null) {
				getJvmCustomProperties(serverInstance).setProperty("log4j.configuration", value);
			}
			value = Utility.getServerJVMCustomPropertyValue(wasServer, scopeObject, "org.eclipse.emf.ecore.plugin.EcorePlugin.doNotLoadResourcesPlugin");
			if (value != null) {
				getJvmCustomProperties(serverInstance).setProperty("org.eclipse.emf.ecore.plugin.EcorePlugin.doNotLoadResourcesPlugin", value);
			}

		}
	}

	/**
	 * Warnings from the folder check collapse to OK; only an error status is passed through.
	 */
	public IStatus validateFields() {
		IStatus ret = Status.ERROR_STATUS;
		IStatus status = validateRtcInstallLocationField();
		if (!status.isError()) {
			ret = Status.OK_STATUS;
		} else {
			ret = status;
		}
		return ret;

	}

	/**
	 * Checks each selected server in order, and the first failure wins. The checks are: an empty
	 * folder, a path that cannot be turned into a URL, and a space in the trimmed path where
	 * spaces are not allowed.
	 */
	private IStatus validateRtcInstallLocationField() {
		
		IStatus status = Status.OK_STATUS;
		
		//loop through all the rtc selected servers
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		for (ServerInstance serverInstance : serverInstances) {
			//get the rtc install location for the server
			String rtcInstallLocation = getRtcInstallLocation(serverInstance);
			
			//if it is empty
			if (Utility.isEmptyString(rtcInstallLocation)) {
				status = getLogAccessBean().getStatus(IStatus.ERROR, "ram_config_error", SetupMessages.getString("deploy_rtc_installLocation_empty", getLocale()));
				break;
			}
				
			//check that it is valid file path
			try{
				// The round trip from File through URI to URL is used only to see whether a
				// MalformedURLException is thrown; the result is discarded.
				String normalizedDirectoryPath = Utility.normalizeDirectoryPath(rtcInstallLocation);
				File fileObject = new File(normalizedDirectoryPath);
				URI fileURI = fileObject.toURI();
				fileURI.toURL();
			} catch (MalformedURLException e) {
				String statusMessage = MessageFormat.format(SetupMessages.getString("deploy_rtc_installLocation_pathInvalid", getLocale()), rtcInstallLocation);
				status = new Status(IStatus.ERROR, "ram_config_error", statusMessage);
				//return error.
				return status;
			}
			
			
			if (status.isOK() && rtcInstallLocation.trim().indexOf(" ") != -1 && !isEmptySpaceInPathAllowed()) {
				status = getLogAccessBean().getStatus(IStatus.ERROR, "ram_config_error", SetupMessages.getString("deploy_rtc_installLocation_spaces", getLocale()));
				break;
			}
			
			
		}
		return status;
	}

	/**
	 * Spaces are allowed only when the os.name of the JVM running the setup contains "windows",
	 * compared case-insensitively; the target servers' platform is not consulted.
	 */
	private boolean isEmptySpaceInPathAllowed() {
		boolean ret = false;
		boolean isWindows = (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1);
		((WASServer) getServer()).isNetworkDeployed();
		if (isWindows) {
			ret = true;
		}
		return ret;
	}

	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	/**
	 * The server handle is created only once deployment is OK, using the local install folder and
	 * the Jazz context root. Until then null is returned and creation is retried on each call.
	 */
	public IRTCServer getRtcServer() {
		// get the rtc server and if not set before
		if (rtcServer == null) {
			if (getDeploymentStatus().isOK()) {
				WASServer wasServer = (WASServer) getServer();
				//retrieve the context root
				String jazzContextRoot = getJazzContextRoot();
				//create the rtc server
				rtcServer = new RTCServer(getLocalRtcInstallLocation(), jazzContextRoot, wasServer, getLogAccessBean());
			}
		}
		return rtcServer;
	}
	
	/**
	 * Same as getRtcServer but with the JTS context root; both handles share the local install
	 * folder.
	 */
	public IRTCServer getJtsServer() {
		// get the jts server and if not set before
		if (jtsServer == null) {
			if (getDeploymentStatus().isOK()) {
				WASServer wasServer = (WASServer) getServer();
				//retrieve the context root
				String jtsContextRoot = getJtsContextRoot();
				//create the jts server
				jtsServer = new RTCServer(getLocalRtcInstallLocation(), jtsContextRoot, wasServer, getLogAccessBean());
			}
		}
		return jtsServer;
	}

	/**
	 * Defaults to "ramccm" unless the RTC install status is OK, in which case the root is read
	 * from the installed application's web module. One leading and one trailing slash are stripped
	 * when the value is longer than one character, so "/ramccm/" becomes "ramccm" while "/" stays
	 * as it is. An empty result keeps the default.
	 */
	public String getJazzContextRoot() {
		//get the WAS server
		WASServer wasServer = (WASServer) getServer();
		//get the install bean
		InstallRAMSetupBean installRAMSetupBean = getRamConfigurationBean().getInstallRAMSetupBean();
		//default context root to expect if installRTC has not run successfully
		String jazzContextRoot = "ramccm";
		//check that the rtc install has completed successfully
		if (installRAMSetupBean.getInstallRTCStatus().isOK()){
			//retrieve the applications context root
			String jazzContextRoot2 = Utility.getContextRoot(installRAMSetupBean.getInstalledRTCApplicationName(), "ramccm.war+WEB-INF/web.xml", wasServer);
			//if it is not empty
			if(!Utility.isEmptyString(jazzContextRoot2)){
				//and it starts with a forward slash
				if(jazzContextRoot2.startsWith("/")){
					//and it is longer than a single character
					if(jazzContextRoot2.length()>1){
						//remove the leading forward slash
						jazzContextRoot2 = jazzContextRoot2.substring(1);
					}
				}
				//if it is not empty
				if(!Utility.isEmptyString(jazzContextRoot2)){
					//and it ends with a forward slash
					if(jazzContextRoot2.endsWith("/")){
						//and it is longer than a single character
						if(jazzContextRoot2.length()>1){
							//remove the trailing forward slash
							jazzContextRoot2 = jazzContextRoot2.substring(0,jazzContextRoot2.length()-1);
						}
					}
				}
				//reset the jazz context root
				jazzContextRoot = jazzContextRoot2;
			}
		}
		return jazzContextRoot;
	}
	
	/**
	 * Mirrors getJazzContextRoot with the default "ramjts", the JTS install status, and the ramjts
	 * web module.
	 */
	public String getJtsContextRoot() {
		//get the WAS server
		WASServer wasServer = (WASServer) getServer();
		//get the install bean
		InstallRAMSetupBean installRAMSetupBean = getRamConfigurationBean().getInstallRAMSetupBean();
		//default context root to expect if the jts install has not run successfully
		String jtsContextRoot = "ramjts";
		//check that the jts install has completed successfully
		if (installRAMSetupBean.getInstallJTSStatus().isOK()){
			//retrieve the applications context root
			String jazzContextRoot2 = Utility.getContextRoot(installRAMSetupBean.getInstalledJTSApplicationName(), "ramjts.war+WEB-INF/web.xml", wasServer);
			//if it is not empty
			if(!Utility.isEmptyString(jazzContextRoot2)){
				//and it starts with a forward slash
				if(jazzContextRoot2.startsWith("/")){
					//and it is longer than a single character
					if(jazzContextRoot2.length()>1){
						//remove the leading forward slash
						jazzContextRoot2 = jazzContextRoot2.substring(1);
					}
				}
				//if it is not empty
				if(!Utility.isEmptyString(jazzContextRoot2)){
					//and it ends with a forward slash
					if(jazzContextRoot2.endsWith("/")){
						//and it is longer than a single character
						if(jazzContextRoot2.length()>1){
							//remove the trailing forward slash
							jazzContextRoot2 = jazzContextRoot2.substring(0,jazzContextRoot2.length()-1);
						}
					}
				}
				//reset the jts context root
				jtsContextRoot = jazzContextRoot2;
			}
		}
		return jtsContextRoot;
	}
	


	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}

	/**
	 * Prints the deployment status message, then one install-folder line per selected server;
	 * nothing is printed for a null target.
	 */
	public void getConfigurationSummary(IReportProgress out) {
		if (out != null) {
			out.println(MessageFormat.format(LogMessages.getString("status_rtc_deployment"), getDeploymentStatus().getMessage()));
			ServerInstance[] serverInstances = getRtcSelectedServerInstances();
			
			for (ServerInstance serverInstance : serverInstances) {
				out.println(LogMessages.getFormattedAttributes(SetupMessages.getString("label_rtc_location"), getRtcInstallLocation(serverInstance)));
			}

		}
	}

	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	/**
	 * Computed once and cached. Each server needs non-empty JAZZ_HOME and log4j.configuration in
	 * the mirror, and the version taken from the local folder must be null or not start with "2".
	 * The first failing server sets an error and stops the loop. With an empty selection the loop
	 * never runs and null is returned. Clear the cache with setDeploymentStatus(null) after
	 * changes.
	 */
	public IStatus getDeploymentStatus() {
		if (deploymentStatus == null) {
				
			ServerInstance[] serverInstances = getRtcSelectedServerInstances();
			for (ServerInstance serverInstance : serverInstances) {

				if (!Utility.isEmptyString(getJvmCustomProperties(serverInstance).getProperty("JAZZ_HOME")) &&
						((getVersionFromLocalInstallLocation() == null) || !getVersionFromLocalInstallLocation().startsWith("2")) &&
						!Utility.isEmptyString(getJvmCustomProperties(serverInstance).getProperty("log4j.configuration"))) {
					deploymentStatus = new Status(IStatus.OK, "OK", SetupMessages.getString("deploy_rtc_ok", getLocale()));
				} else {
					deploymentStatus = getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist", getLocale()));
					break;
				}
			}
		}
		return deploymentStatus;
	}

	/**
	 * True only when the lifecycle URL ends in "/jazz"; a null URL gives false.
	 */
	public boolean isRTCServerPathURLUpdateNecessary() {
		boolean ret = false;
		String rtcServerPathURL = getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
		String oldRTCContextRoot = "jazz";
		if (rtcServerPathURL != null && rtcServerPathURL.endsWith("/" + oldRTCContextRoot)) {
			//the URL still uses the old context root
			ret = true;
		}
		return ret;
	}

	public String getOldRTCServerPathURL() {
		return getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
	}

	/**
	 * Replaces a trailing "/jazz" with "/ramjazz", so .../jazz becomes .../ramjazz; other URLs are
	 * returned unchanged. The URL must be non-null.
	 */
	public String getNewRTCServerPathURL() {
		//get the rtc server path URL
		String rtcServerPathURL = getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
		//get the old RTC context root
		String oldRTCContextRoot = "jazz";
		//check if the rtc server path URL ends with the old context root
		if (rtcServerPathURL.endsWith("/" + oldRTCContextRoot)) {
			//replace the old context root with "ramjazz"
			String newRTCServerPathURL = rtcServerPathURL.substring(0, rtcServerPathURL.lastIndexOf("/" + oldRTCContextRoot));
			newRTCServerPathURL = newRTCServerPathURL + "/" + "ramjazz";
			//return the new RTC server path URL
			rtcServerPathURL = newRTCServerPathURL;
		}
		return rtcServerPathURL;
	}

	/**
	 * Stays an error unless deployment is OK. An unknown or "NONE" installed version gives a
	 * specific error. An unknown available version keeps the generic error. Otherwise versions
	 * that compare equal give OK, and any difference gives the update warning as an error status.
	 */
	public IStatus getUpdateRTCStatus() {
		IStatus ret = Status.ERROR_STATUS;
		if (getDeploymentStatus().isOK()) {
			String installedRTCVersion = getInstalledRTCVersion();
			String availableRTCVersion = getAvailableRTCVersion();
			if (installedRTCVersion == null || "NONE".equals(installedRTCVersion)) {
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "rtc_update_error", SetupMessages.getString("updateRAMStatus_cannotDetermineInstalledVersion", getLocale()));
			} else if (availableRTCVersion == null || "NONE".equals(availableRTCVersion)) {
				//no available version to compare against, keep the error status
			} else {
				int comparisonResult = Utility.compareRTCVersionInformation(installedRTCVersion, availableRTCVersion);
				if (comparisonResult == 0) {
					ret = Status.OK_STATUS;
				} else {
					ret = getLogAccessBean().getStatus(IStatus.ERROR, "rtc_update_error", SetupMessages.getString("updateRAMStatus_warning", getLocale()));
				}
			}
		}
		return ret;
	}

	public String getAvailableRTCVersion() {
		return RTCSupportedVersions.getAvailableFixpackVersion();
	}

	/**
	 * Lookup order: the cache, then the persistent property, then, only if deployed, the lifecycle
	 * bean's version and finally the folder name. When not deployed the field stays null and the
	 * lookup is retried.
	 */
	public String getInstalledRTCVersion() {
		if (installedRTCVersion == null) {
			installedRTCVersion = getRamConfigurationBean().getPersistentProperty("installedRTCVersion");
			if (installedRTCVersion == null) {
				if (getDeploymentStatus().isOK()) {
					String version = getRamConfigurationBean().getLifecycleConfigurationBean().getVersion();
					if (version == null) {
						version = getVersionFromLocalInstallLocation();						
					}
					installedRTCVersion = version;
				}
			}
		}
		return installedRTCVersion;
	}
	
	/**
	 * A version is derived only when the local folder ends with a slash, as it does when recovered
	 * from JAZZ_HOME. After the slash is dropped, a folder ending in v20 maps to 2.0.0.0.
	 * Otherwise the text after the last "v" anywhere in the path is unescaped.
	 */
	private String getVersionFromLocalInstallLocation(){
		String version = null;
		String location = getLocalRtcInstallLocation();
		if (location != null) {
			location = location.replace("\\", "/");
			if (location.endsWith("/")) {
				location = location.substring(0, location.length() - 1);
				if (location.endsWith("v20")) {
					// exception
					version = "2.0.0.0";
				} else {
					int vIndex = location.lastIndexOf("v");
					String unescapedVersion = location.substring(vIndex + 1);
					if (!Utility.isEmptyString(unescapedVersion)) {
						version = RTCSupportedVersions.unescapeVersion(unescapedVersion);
					}
				}
			}
		}
		return version;
	}

	public IStatus getValidationStatus() {
		if (validationStatus == null) {
			// Validation runs once; setValidationStatus(null) forces it to run again.
			validationStatus = validateFields();
		}
		return validationStatus;
	}

	/**
	 * Passing null makes the next getDeploymentStatus call recompute from the mirror.
	 */
	public void setDeploymentStatus(IStatus deploymentStatus) {
		this.deploymentStatus = deploymentStatus;
	}

	public void setValidationStatus(IStatus validationStatus) {
		this.validationStatus = validationStatus;
	}

	/**
	 * Appends jazz/server to the local folder, adding one slash if needed.
	 */
	public String getServerPath() {
		String location = getLocalRtcInstallLocation();
		if (!location.endsWith("/")) {
			location = location + "/";
		}
		location = location + "jazz/server";
		return location;

	}

	/**
	 * Points at the JTS EAR under jazz/server of the local folder.
	 */
	public String getJtsApplicationPath() {
		String location = getLocalRtcInstallLocation();
		if (!location.endsWith("/")) {
			location = location + "/";
		}
		location = location + "jazz/server/ramjts_war.ear";
		return location;

	}

	/**
	 * Points at the RTC EAR under jazz/server of the local folder.
	 */
	public String getJazzApplicationPath() {
		String location = getLocalRtcInstallLocation();
		if (!location.endsWith("/")) {
			location = location + "/";
		}
		location = location + "jazz/server/ramccm_war.ear";
		return location;

	}

	/**
	 * Scans the folder non-recursively. Each plain file that the driver manager accepts is saved,
	 * under a name from the driver manager, into jazz/server/<jar folder> of the install folder:
	 * absolute on a standalone server, config-relative in a network deployment. Nodes are
	 * synchronized after each copy. Returns the last saved file, or null if none was saved.
	 */
	public File copyDatabaseJarsToRTC(String databaseLocation, IRTCDriverManager rtcDriverManager) {
		
		String filepath = null;
		WASServer server = (WASServer) getServer();
		// Copy the database jars to the RTC location
		File folderLocation = new File(databaseLocation);
		if (folderLocation.exists() && folderLocation.isDirectory()) {
			File[] listFiles = folderLocation.listFiles();
			for (int i = 0; i < listFiles.length; i++) {
				File file = listFiles[i];
				if (!file.isDirectory() && rtcDriverManager.shouldCopyDatabaseJarToRTC(file)) {
					String fileName = rtcDriverManager.createJarName(file);
					String location = getLocalRtcInstallLocation();	
					if(server.isNetworkDeployed()){
						location = getConfigRelativePath();
					}
					if (!location.endsWith("/")) {
						location = location + "/";
					}
					location = location + "jazz/server/" + rtcDriverManager.getRtcJarFolder();
					try {
						filepath = saveFile(((WASServer) getServer()), new FileInputStream(file), //
								location, //
								fileName,
								false);
								// Synchronization runs per copied jar rather than once after the
								// loop.
								getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
                    } catch (FileNotFoundException e) {
	                    e.printStackTrace();
                    }

				}
			}
		}
		
		if (filepath != null) {
			//return the last saved file
			return new File(filepath);
		}
		return null;

	}
	
	/**
	 * Each output method forwards to the monitor only when one is set.
	 */
	@Override
	public void write(String str){
		if (progressMonitor != null) {
			progressMonitor.write(str);
		}
	}

	@Override
	public void println() {
		if (progressMonitor != null) {
			progressMonitor.println();
		}
    }

	@Override
	public void println(String str) {
		if (progressMonitor != null) {
			progressMonitor.println(str);
		}
    }
	
	/**
	 * Wraps the text in a red FONT tag before sending it through println, so it is dropped when no
	 * monitor is set.
	 */
	@Override
	public void printlnError(String errorMessage){
		String errorMessageFormat = "<FONT COLOR='red'>{0}</FONT>";
		errorMessage = MessageFormat.format(errorMessageFormat, errorMessage);
		println(errorMessage);
	}

	/**
	 * Reads the original teamserver properties through a server object that uses the current local
	 * folder but the given old context root, then runs the normal update.
	 */
	public void backupUpdateRTCConfiguration(String oldJazzContextRoot) {
		WASServer wasServer = (WASServer) getServer();
		RTCServer oldRtcServer = new RTCServer(getLocalRtcInstallLocation(), oldJazzContextRoot, wasServer, getLogAccessBean());
		updateRTCConfiguration(oldRtcServer);
	}
	
	public void updateRTCConfiguration() {
		// Reads the original properties through the current server handle; if deployment is not OK
		// that handle is null.
		updateRTCConfiguration(getRtcServer());
	}

	/**
	 * Order matters. The original teamserver properties are read before the install folder
	 * changes. Cached folders are dropped and recomputed for the new fixpack version, and writing
	 * the properties then extracts the new zip because JAZZ_HOME differs. A provision is
	 * requested, the server handle is rebuilt, and the old properties are copied into it. Finally
	 * the available version is recorded as installed.
	 */
	private void updateRTCConfiguration(IRTCServer oldRtcServer) {
		IWASServer server = (IWASServer) getServer();
		//get the current rtc server configuration based on the original context root				
		RTCTeamserverPropertyFile originalTeamserverProperties = oldRtcServer.getTeamserverProperties();
		LinkedProperties originalProperties = originalTeamserverProperties.getProperties();
		
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		for (ServerInstance serverInstance : serverInstances) {
			// Removal is needed because getRtcInstallLocation computes a default only when the key
			// is absent.
			serverInstanceToRtcInstallLocation.remove(serverInstance);
		}
		//retrieve new default locations for RTC
		for (ServerInstance serverInstance : serverInstances) {
			getRtcInstallLocation(serverInstance);
		}

		writeJVMCustomProperties();

		//Trigger a provision
		getRamConfigurationBean().getLifecycleConfigurationBean().requestProvision();
		//reset the rtc server to null
		this.rtcServer = null;
		
		// Null when deployment is not OK; the cached deployment status is not cleared here, so the
		// original properties are not copied then.
		IRTCServer rtcServer = getRtcServer();
		
		if (rtcServer != null) {
			//iterate through the teamserver.properties and set the original properties
			Iterator iterator = originalProperties.readOnlyEntrySet().iterator();
			while (iterator.hasNext()){
				Map.Entry entry = (Map.Entry)iterator.next();
				rtcServer.setTeamserverProperty(entry.getKey().toString(), (String)entry.getValue());
			}
		}
		//set the installed rtc version to the current available version for later retrieval
		setInstalledRTCVersion(RTCSupportedVersions.getAvailableFixpackVersion());

	}

	private void setInstalledRTCVersion(String installedRTCVersion) {
		this.installedRTCVersion = installedRTCVersion;
		// Also persisted, so getInstalledRTCVersion finds it after the cache is lost.
		getRamConfigurationBean().setPersistentProperty("installedRTCVersion", installedRTCVersion);
	}

	public void setProgressMonitor(IReportProgress progressMonitor) {
		this.progressMonitor = progressMonitor;
    }
	
	public MigrateRTC2ToCLM4Operation getMigrateRTCDatabaseBean() {
		// Created only when RTC install is enabled and deployment is OK; otherwise null is
		// returned and creation is retried on the next call.
		if (migrateRTCDatabaseBean == null) {
			if (getRamConfigurationBean().isInstallRTC()) {
				if (getDeploymentStatus().isOK()) {
					migrateRTCDatabaseBean = new MigrateRTC2ToCLM4Operation(this);
				}
			}
		}
		return migrateRTCDatabaseBean;
	}

	/**
	 * The local install location of the team server release with the given major version, which a
	 * migration passes through: the sibling folder of the current install that is named after that
	 * release's level (the "rtc" + major version entry of the version bundle).
	 */
	public String getLocalRtcInstallLocation(int majorVersion) {
		String location = getLocalRtcInstallLocation();
		String parent = new File(location).getParent();
		// Example: a local folder /a/RTC/cl1/vX has parent /a/RTC/cl1, giving /a/RTC/cl1/v plus
		// the escaped bundle value for "rtc" + majorVersion. With no parent, only the v-prefixed
		// name is returned.
		return (parent != null ? parent.replace('\\', '/') + "/" : "") + "v" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getString("rtc" + majorVersion)); //$NON-NLS-1$
	}

	/**
	 * Same construction as getLocalRtcInstallLocation, but for the migration-version folder,
	 * recomputed from the server on every call.
	 */
	public String getLocalRtc3InstallLocation() {
		ServerInstance[] serverInstances = getRtcSelectedServerInstances();
		
		String location = createDefaultRtc3InstallLocation(serverInstances[0]);
		
		IWASServer wasServer = (IWASServer) getServer();
		if (wasServer.isNetworkDeployed()) {
			String configcellrelativePath = getConfig3RelativePath();
			configcellrelativePath.replace('\\', '/');
			location = wasServer.getConfigFolder() + "/" + "cells" + "/" + wasServer.getCellName() + "/" + configcellrelativePath;
		}
		location = Utility.deconstructFilePath(location);
		return location;
	}
	
	/**
	 * Tries the persistent property first, then the database configuration property, and keeps the
	 * value only if that folder exists. Failing that, it checks the current folder's siblings in
	 * order: v2002iFix6, v2002, v2001, v20. The first that exists is used, with forward slashes.
	 */
	public String getLocalRtc2InstallLocation(){
		if(localRtc2InstallLocation==null){
			//read it from the persistent properties of the ram 4 bundle
			String rtc2Location = getRamConfigurationBean().getPersistentProperty("com.ibm.ram.repository.setup.web.rtc2Location");
			if(Utility.isEmptyString(rtc2Location)){
				//read it from the database properties of the ram 4 bundle				
				rtc2Location = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.rtc2Location");
			}
			if(!Utility.isEmptyString(rtc2Location)){
				File rtc2Folder = new File(rtc2Location);
				if(rtc2Folder.exists()){
					localRtc2InstallLocation = rtc2Location;
				}
			}
			
			if(localRtc2InstallLocation==null){
				//Check for a v20xx folder next to the current RTC install location
				String rtc4Location = getLocalRtcInstallLocation();
				File rtc4Folder = new File(rtc4Location);
				File parentFolder = rtc4Folder.getParentFile(); 		
				
				File rtc2002ifix6 = new File(parentFolder, "v2002iFix6");
				if(rtc2002ifix6.exists()){
					localRtc2InstallLocation = rtc2002ifix6.getAbsolutePath().replace("\\", "/");
				} else {
					File rtc2002 = new File(parentFolder, "v2002");
					if(rtc2002.exists()){
						localRtc2InstallLocation = rtc2002.getAbsolutePath().replace("\\", "/");
					} else {
						File rtc2001 = new File(parentFolder, "v2001");
						if(rtc2001.exists()){
							localRtc2InstallLocation = rtc2001.getAbsolutePath().replace("\\", "/");							
						} else {
							File rtc20 = new File(parentFolder, "v20");
							if(rtc20.exists()){
								localRtc2InstallLocation = rtc20.getAbsolutePath().replace("\\", "/");
							}
						}
					}
				}
			}
			
		}
		
		return localRtc2InstallLocation;
	}
	
	/**
	 * Overrides or clears the lazily created migration operation.
	 */
	public void setMigrateRTCDatabaseBean(MigrateRTC2ToCLM4Operation migrateRTCDatabaseBean) {
		this.migrateRTCDatabaseBean = migrateRTCDatabaseBean;
    }
	
	/**
	 * Setting null makes getRtcServer build a new handle on its next call.
	 */
	public void setRTCServer(IRTCServer rtcServer){
		this.rtcServer = rtcServer;
	}
	
	/**
	 * Setting null makes getJtsServer build a new handle on its next call.
	 */
	public void setJTSServer(IRTCServer jtsServer){
		this.jtsServer = jtsServer;
	}

}
