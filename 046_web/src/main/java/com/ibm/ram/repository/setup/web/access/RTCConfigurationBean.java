package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RTCSupportedVersions;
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
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.management.ObjectName;
import javax.servlet.ServletResponse;

public class RTCConfigurationBean extends AbstractAccessBean implements
		IReportProgress {

	// the configuration bean that holds this bean
	private RAMConfigurationBean ramConfigurationBean;
	// a list of the properties for the JVM
	private Properties jvmCustomProperties = new Properties();
	// the location where rtc is installed
	private String rtcInstallLocation;

	private IStatus deploymentStatus;

	private IStatus validationStatus;

	private IRTCServer rtcServer;

	private ServletResponse response;

	private String installedRTCVersion;

	private ObjectName rtcSelectedServerScopeObject;
	
	/**
	 * Always false, so the install location is shown read-only.
	 */
	public boolean isRtcInstallLocationEditable() {
		return false;
	}

	/**
	 * Creates the bean for the given RAM configuration bean
	 */
	public RTCConfigurationBean(RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
	}

	/**
	 * Get the RTC Install Location. If it is null, create the default
	 * location for the selected server
	 */
	public String getRtcInstallLocation() {
		// A null result from the default computation is not cached, so each call retries until a
		// server is selected.
		if (rtcInstallLocation == null) {
			rtcInstallLocation = createDefaultRtcInstallLocation();
		}
		return rtcInstallLocation;
	}
	
	
	/**
	 * Get the RTC Install Location. If it is a network deployed server, the path is built
	 * under the cell folder of the config folder. Otherwise, the install location is used.
	 */
	public String getLocalRtcInstallLocation() {
		String location = getRtcInstallLocation();
		IWASServer wasServer = (IWASServer) getServer();
		// Example: config folder "/was/dmgr/config", cell "c1", relative "RTC/s1/v30" gives
		// "/was/dmgr/config/cells/c1/RTC/s1/v30".
		if (wasServer.isNetworkDeployed()){
			String configcellrelativePath = this.getConfigRelativePath();
			configcellrelativePath.replace('\\', '/');
			location = wasServer.getConfigFolder() + "/" + "cells" + "/" + wasServer.getCellName() + "/" + configcellrelativePath;
		}
		location = Utility.deconstructFilePath(location);
		return location;
	}

	/**
	 * Cached after the first successful lookup, using only the first selected server. It stays
	 * null, and is retried, when no server is selected.
	 */
	private ObjectName getRtcSelectedServerScopeObject() {
		if (rtcSelectedServerScopeObject == null) {
			WASServer wasServer = (WASServer)getServer();
			List rtcSelectedServers = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
			if (rtcSelectedServers != null && !rtcSelectedServers.isEmpty()) {
				ServerInstance serverInstance = (ServerInstance)rtcSelectedServers.get(0);
				rtcSelectedServerScopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
			}
		}
		return rtcSelectedServerScopeObject;
	}

	public void setRtcSelectedServerScopeObject(ObjectName rtcSelectedServerScopeObject) {
		this.rtcSelectedServerScopeObject = rtcSelectedServerScopeObject;
	}

	/**
	 * Create the default RTC installation directory
	 */
	public String createDefaultRtcInstallLocation() {
		// Only the first selected RTC server decides the location. The result is null when none is
		// selected or the node lookup throws.
		String defaultLocation = null;
		WASServer wasServer = (WASServer)this.getServer();
		List rtcSelectedServers = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
		if (rtcSelectedServers != null && !rtcSelectedServers.isEmpty()) {
			ServerInstance serverInstance = (ServerInstance)rtcSelectedServers.get(0);
			ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
			try {
				//get the node name
				ObjectName nodeObject = wasServer.getConfigService().getRelationship(wasServer.getSession(), scopeObject, nodeRelationshipName)[0];
				// The "parent" relationship of the server scope is its node, so USER_INSTALL_ROOT
				// is resolved for the node that hosts the selected server.
				defaultLocation = Utility.getVariableValue((WASServer)getServer(), nodeObject, "USER_INSTALL_ROOT");
				// Forward slashes are used here so the trailing-slash check and the appended
				// segments share one separator.
				defaultLocation = defaultLocation.replace("\\", "/");

				if (!defaultLocation.endsWith("/")){
					defaultLocation += "/";
				}

				String cellName = serverInstance.getCellName();
				String nodeName = serverInstance.getNodeName();
				String serverName = serverInstance.getName();
				// Example: USER_INSTALL_ROOT "C:\IBM\profiles\AppSrv01", cell "c1", server
				// "server1" gives "C:/IBM/profiles/AppSrv01/config/cells/c1/RTC/server1/v" plus
				// the escaped version. getInstalledRTCVersion parses that trailing "v" segment
				// back into a version.
				defaultLocation += "config"+ "/" + "cells" +"/" + cellName + "/" + "RTC" + "/" + serverName + "/" + "v" + RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getAvailableFixpackVersion());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultLocation;
	}
	
	private final static String nodeRelationshipName = "parent";

	/**
	 * Saves the configuration for the RTC Server
	 */
	public void setupRTCConfiguration() {
		IWASServer server = (IWASServer) getServer();
		writeJVMCustomProperties();
	}

	/**
	 * Write the JVM properties to the server that support configuration of the RTC Server
	 */
	private void writeJVMCustomProperties() {
		WASServer server = (WASServer)getServer();
		ObjectName scopeObject = getRtcSelectedServerScopeObject();

		// when JAZZ_HOME changes, extract RTC and save the lifecycle template to the new location
		String oldValue = (this.getJvmCustomProperties()
				.getProperty("JAZZ_HOME"));
		String newValue = this
				.createJazzHomePath(this.getRtcInstallLocation());
		String encodedNewValue = Utility.encodeFileValue(newValue);
		// JAZZ_HOME is compared in its encoded form because that is the form written to the server
		// and read back by readJVMCustomProperties. Only a changed value triggers extraction and
		// the template save, so re-running setup with the same location never re-extracts RTC.
		if (!Utility.doValuesMatch(oldValue, encodedNewValue)) {
			if (!new File(getRamConfigurationBean().getInstallRAMSetupBean().getRtcZipAbsolutePath()).isFile()) {
				this.getLogAccessBean().error(SetupMessages.getString("deploy_rtc_installLocation_unzipError", getLocale()));
				return;
			}
			this.getJvmCustomProperties().setProperty("JAZZ_HOME", encodedNewValue);
			Utility.setServerJVMCustomPropertyValue(server, scopeObject, "JAZZ_HOME", encodedNewValue, true);
			this.extractRtc();
			this.saveLifecycleTemplate();
		}
		
		// always set the java.awt.headless JVM system property to true
		getJvmCustomProperties().setProperty("java.awt.headless", "true");
		// The headless and EMF flags are written on every run, whether or not JAZZ_HOME changed.
		Utility.setServerJVMCustomPropertyValue(server, scopeObject, "java.awt.headless", "true", true);
		
		getJvmCustomProperties().setProperty("org.eclipse.emf.ecore.plugin.EcorePlugin.doNotLoadResourcesPlugin", "true");
		Utility.setServerJVMCustomPropertyValue(server, scopeObject, "org.eclipse.emf.ecore.plugin.EcorePlugin.doNotLoadResourcesPlugin", "true",true);
		
		// indicate that the application server should be restarted
		this.getRamConfigurationBean().setRestartNeeded(true);
	}
	
	
	/**
	 * The local copy is always updated. True is returned only when the server call reports that it
	 * changed the value.
	 */
	public boolean writeDatabaseJVMCustomProperty(String propertyName, String absolutePathToDatabaseJarsDirectory) {
		boolean isChanged = false;
		WASServer server = (WASServer)getServer();
		ObjectName scopeObject = getRtcSelectedServerScopeObject();
		String newValue = this
				.createDatabaseJarPath(absolutePathToDatabaseJarsDirectory);
		this.getJvmCustomProperties().setProperty(propertyName, newValue);
		if (Utility.setServerJVMCustomPropertyValue(server, scopeObject, propertyName, newValue, true)) {
			isChanged = true;
		}
		return isChanged;
	}

    /**
     * Extracts the RTC files to the directory referenced by RTC Install Location (i.e. getRtcInstallLocation())
     */
	private void extractRtc() {
		// A missing RTC zip is only printed; nothing is extracted and no error status is recorded.
		try {
			WASServer server = (WASServer)getServer();
			InputStream zipFileInputStream = new FileInputStream(getRamConfigurationBean().getInstallRAMSetupBean().getRtcZipAbsolutePath());
			if (zipFileInputStream != null) {
				String location = Utility.deconstructFilePath(getRtcInstallLocation());
				boolean success = false;
				// A standalone server extracts to the absolute location. A network deployed server
				// extracts through the server object to the config-relative path, so the files
				// land in the cell configuration.
				if (!server.isNetworkDeployed()){
					println("Extracting " + getRamConfigurationBean().getInstallRAMSetupBean().getRtcZipAbsolutePath());
					println(" to " + location);
					success = Utility.extractFile(zipFileInputStream, location, null, true, null, server.getLogger());
				} else {
					println("Extracting " + getRamConfigurationBean().getInstallRAMSetupBean().getRtcZipAbsolutePath());
					println(" to " + getConfigRelativePath());
					success = server.extractFile(zipFileInputStream, getConfigRelativePath(), null, null);
				}
		
	            if (success){           
	                // chmod runs only after a successful extraction and targets the local path.
	                // Its failures are only printed and do not stop setup.
	                RTCUnixChmodCommand command = new RTCUnixChmodCommand(getLocalRtcInstallLocation(), server.getLogger());
	                try {
	                	println("Granting rwx to RTC directory :" + getLocalRtcInstallLocation());
	                    command.run();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }else{
	            	this.getLogAccessBean().error(SetupMessages.getString("deploy_rtc_installLocation_unzipError", getLocale()));
	            }

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the lifecycle template to the RTC Install Location (i.e. getRtcInstallLocation())
	 * 
	 * @see Utility.saveFile
	 */
	public void saveLifecycleTemplate() {
		WASServer server = (WASServer)getServer();
		// The lifecycle zip is read from inside the bundled databaseScripts.zip. If it is missing
		// the stream is null and nothing is saved, but nodes are still synchronized.
		InputStream inputStream = Utility
				.getInputStreamFromZipInputStream(this.getServletContext()
						.getResourceAsStream("/Scripts/databaseScripts.zip"),
						"com.ibm.ram.lifecycle.zip", null);
		String location = Utility.deconstructFilePath(getRtcInstallLocation());
		if (server.isNetworkDeployed()){
			location = getConfigRelativePath();
		}
		this.saveFile(server, inputStream, location, "com.ibm.ram.lifecycle.zip");
		// Synchronization pushes the saved file from the cell configuration out to the affected
		// nodes.
		getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
	}

	/**
	 * Save the InputStream to the file pointed to by the path and fileName. Optionally report
	 * progress
	 * 
	 * @param server -
	 *            the IWASServer which handles the save operation
	 * @param inputStream -
	 *            the InputStream that will be saved to the path and fileName
	 * @param path -
	 *            the directory that will hold the saved file
	 * @param fileName -
	 *            the name of the file which will hold the unzipped contents of
	 *            the InputStream.
	 * @param showProgess -
	 *            specifies whether progress is reported through this bean.
	 * @return the path of the saved file, or null if the InputStream is null
	 * 
	 * @see Utility.saveFile(InputStream inputStream, String path,String fileName, IReportProgress out);
	 */
	private String saveFile(WASServer server, InputStream inputStream, String path,
			String fileName, boolean showProgess) {
		// A null stream saves nothing and yields null.
		if (inputStream != null){
			String filepath = null;
			if (!server.isNetworkDeployed()){
				// With progress on, this bean reports it, which writes lines to the servlet
				// response.
				filepath = Utility.saveFile(inputStream, path, fileName, showProgess ? this : null);
			}else{
				filepath = server.saveFile(inputStream, path, fileName, showProgess ? this : null);
			}
			return filepath;
		}
		return null;
	}

	/**
	 * Save the InputStream to the file pointed to by the path and fileName, reporting
	 * progress
	 * 
	 * @param server -
	 *            the IWASServer which handles the save operation
	 * @param inputStream -
	 *            the InputStream that will be saved to the path and fileName
	 * @param path -
	 *            the directory that will hold the saved file
	 * @param fileName -
	 *            the name of the file which will hold the unzipped contents of
	 *            the InputStream.
	 * @return the path of the saved file, or null if the InputStream is null
	 */
	private String saveFile(WASServer server, InputStream inputStream, String path,
			String fileName) {
		return saveFile(server, inputStream, path, fileName, true);
	}

	private Properties getJvmCustomProperties() {
		return jvmCustomProperties;
	}

	/**
	 * Given a string representing the filesystem path of the install location,
	 * create the jazz home path of that install location
	 * 
	 * @param value -
	 *            the location to which jazz home path wil be created for
	 * @return jazzHomepath
	 */
	private String createJazzHomePath(String value) {
		// A null or empty location is returned unchanged. Otherwise exactly one "/" separates it
		// from "jazz/server/conf".
		if (!Utility.isEmptyString(value)) {
			String newValue = Utility.constructFilePath(value);
			if (!newValue.endsWith("/")) {
				newValue += "/";
			}
			newValue += "jazz/server/conf";
			return newValue;
		} else {
			return value;
		}
	}

	/**
	 * Determine the database path. If the server is network deployed, the database jars need to be copied to the node.
	 * This function returns the base node folder location
	 */
	private String createDatabaseJarPath(String absolutePath) {
		String localFolder = absolutePath;
		WASServer wasServer = (WASServer) getServer();
		if (wasServer.isNetworkDeployed()){
			String configFolder = wasServer.getConfigFolder();
			// Only paths under the deployment manager's config folder are remapped onto the node's
			// USER_INSTALL_ROOT. Other paths, or a failed node lookup, leave the input unchanged.
			// Example: config "/dmgr/config", path "/dmgr/config/cells/c1/jars", node root
			// "/node/prof" give "/node/prof/config/cells/c1/jars".
			if (absolutePath.startsWith(configFolder)){
				String relativePath = absolutePath.substring(configFolder.length());
				List rtcSelectedServers = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
				if (rtcSelectedServers != null && !rtcSelectedServers.isEmpty()) {
					ServerInstance serverInstance = (ServerInstance)rtcSelectedServers.get(0);
					ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
					try {
						//get the node name
						ObjectName nodeObject = wasServer.getConfigService().getRelationship(wasServer.getSession(), scopeObject, nodeRelationshipName)[0];
						localFolder = Utility.getVariableValue((WASServer)getServer(), nodeObject, "USER_INSTALL_ROOT");

						if (!localFolder.endsWith(File.separator)){
							localFolder += File.separator;
						}
						
						localFolder += "config";
						// A separator is added only when the relative part lacks one, so the
						// result never contains a doubled separator.
						if (!relativePath.startsWith("/") && !relativePath.startsWith("\\")){
							localFolder += File.separator;
						}
						localFolder += relativePath;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return localFolder;
	}

	/**
	 * Requires a non-null install location. Returns the text after the last "config/cells/<cell>"
	 * with one leading separator removed, e.g. ".../config/cells/c1/RTC/server1/v30" gives
	 * "RTC/server1/v30". Without that marker only the last path segment is returned.
	 */
	private String getConfigRelativePath() {
		WASServer wasServer = (WASServer)getServer();
		// Get everything after cells/<cell name>, the config-relative path
		String cellName = wasServer.getCellName();
		String rtcLocation =  getRtcInstallLocation();
		rtcLocation	= rtcLocation.replace("\\", "/");
		String configCellRelativePath = null;
		String configSubstring = "config/cells/"+cellName;
		if (rtcLocation.lastIndexOf(configSubstring)!=-1) {
			configCellRelativePath = rtcLocation.substring(rtcLocation.lastIndexOf(configSubstring)+configSubstring.length());
			if (configCellRelativePath.startsWith("/")){
				configCellRelativePath = configCellRelativePath.substring(1);
			} else if (configCellRelativePath.startsWith("\\")){
				configCellRelativePath = configCellRelativePath.substring(1);
			}
		} else {
			configCellRelativePath = Utility.getLastSegment(rtcLocation);
		}
		return configCellRelativePath;
	}

	/**
	 * Update this bean's value from the request
	 */
	public void initializePropertiesFromRequest() {
		if (getRequest() != null) {
			// The location is replaced only when the parameter is present, even if its value is
			// empty. An absent parameter keeps the current or default value.
			if (this.getRequest().getParameterMap().containsKey("rtcInstallLocation"))
				setRtcInstallLocation(getRequest().getParameter("rtcInstallLocation"));
		}
	}

	/**
	 * Sets the RTC install location (i.e. rtcInstallLocation) to the specified
	 * value
	 * 
	 * @param parameter -
	 *            the RTC install location
	 */
	private void setRtcInstallLocation(String parameter) {
		// Setting null makes the next getRtcInstallLocation call recompute the default.
		rtcInstallLocation = parameter;
	}

	/**
	 * read the existing configuration stored in the RTC Server
	 */
	public void readRTCConfiguration() {
		readJVMCustomProperties();
	}

	/**
	 * Reads the JVM custom properties associated with the RTC Server
	 *
	 */
	private void readJVMCustomProperties() {
		WASServer server = (WASServer)getServer();
		ObjectName scopeObject = getRtcSelectedServerScopeObject();
		String value = Utility.getServerJVMCustomPropertyValue(server, scopeObject, "JAZZ_HOME");
		if (value != null) {
			jvmCustomProperties.setProperty("JAZZ_HOME", value);
			// This suffix must stay in step with createJazzHomePath: the install location is the
			// decoded JAZZ_HOME with "jazz/server/conf" stripped. A value without that suffix is
			// kept in the properties but leaves the install location untouched.
			if (value.endsWith("jazz/server/conf")) {
				String decodedValue=Utility.decodeFileValue(value
						.substring(0, value.lastIndexOf("jazz/server/conf")));
				this.setRtcInstallLocation(decodedValue);
			}
		}

		value = Utility.getServerJVMCustomPropertyValue(server, scopeObject, "java.awt.headless");
		if (value != null) {
			jvmCustomProperties.setProperty("java.awt.headless", value);
		}

		value = Utility.getServerJVMCustomPropertyValue(server, scopeObject, "org.eclipse.emf.ecore.plugin.EcorePlugin.doNotLoadResourcesPlugin");
		if (value != null) {
			jvmCustomProperties.setProperty("org.eclipse.emf.ecore.plugin.EcorePlugin.doNotLoadResourcesPlugin", value);
		}
	}

	/**
	 * Validates the UI fields for specific values
	 * 
	 * @return the status after validating the fields. If any field did not
	 *         validate, an error status is returned. Otherwise, an OK status is
	 *         returned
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
	 * Validate the install location field
	 * 
	 * @return the status after validating the field. If the field did not
	 *         validate, an error status is returned. Otherwise, an OK status is
	 *         returned
	 */
	private IStatus validateRtcInstallLocationField() {
		IStatus status = Status.OK_STATUS;
		if (Utility.isEmptyString(getRtcInstallLocation())) {
			status = getLogAccessBean()
					.getStatus(
							4,
							"ram_config_error",
							SetupMessages.getString(
									"deploy_rtc_installLocation_empty", getLocale()));
		} else {
			try {
				String normalizedDirectoryPath = Utility
						.normalizeDirectoryPath(getRtcInstallLocation());
				File fileObject = new File(normalizedDirectoryPath);
				URI fileURI = fileObject.toURI();
				// toURL is called only so a malformed path surfaces as MalformedURLException.
				fileURI.toURL();
			} catch (MalformedURLException e) {
				String statusMessage = MessageFormat.format(SetupMessages
						.getString("deploy_rtc_installLocation_pathInvalid",
								getLocale()), getRtcInstallLocation());
				status = new Status(4,
						"ram_config_error", statusMessage);
			}
			// The space check runs only if the path passed the URL check. Trimming means leading
			// and trailing spaces are ignored.
			if (status.isOK()
					&& getRtcInstallLocation().trim().indexOf(" ") != -1
					&& (!isEmptySpaceInPathAllowed())) {
				status = getLogAccessBean().getStatus(
						4,
						"ram_config_error",
						SetupMessages.getString("deploy_rtc_installLocation_spaces",
								getLocale()));
			}
		}
		return status;
	}

	/**
	 * Space characters are allowed only on windows
	 * @return true if space characters are allowed in the path
	 */
	private boolean isEmptySpaceInPathAllowed() {
		boolean ret=false;
		// This checks the operating system of the JVM running this setup code.
		boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") != -1;
		((WASServer)getServer()).isNetworkDeployed();
		if(isWindows){
			ret = true;
		}
		return ret;
	}

	/**
	 * Get the locale to be used for displaying messages
	 */
	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	public IRTCServer getRtcServer() {
		// Built once and only while deployment is OK; otherwise null is returned and the next call
		// retries. Callers have to handle null.
		if (this.rtcServer == null){
			if (getDeploymentStatus().isOK()){
				WASServer wasServer = (WASServer)getServer();
				String jazzContextRoot = this.getJazzContextRoot();
				// The first location is the local one (cell config path when network deployed);
				// the second is the install location as constructed.
				this.rtcServer = new RTCServer(getLocalRtcInstallLocation(), Utility.constructFilePath(getRtcInstallLocation()), jazzContextRoot, wasServer);
			}
		}
		return this.rtcServer;
	}

	public String getJazzContextRoot() {
		WASServer wasServer = (WASServer)getServer();
		InstallRAMSetupBean installRAMSetupBean = getRamConfigurationBean().getInstallRAMSetupBean();
		// "ramjazz" is used when RTC install status is not OK or no context root is found.
		String jazzContextRoot = "ramjazz"; //default context root
		
		if (installRAMSetupBean.getInstallRTCStatus().isOK()){
			String contextRoot = Utility.getContextRoot(installRAMSetupBean.getInstalledRTCApplicationName(), "ramjazz.war+WEB-INF/web.xml", wasServer);
			if (!Utility.isEmptyString(contextRoot)){
				// At most one leading and one trailing slash are removed, and a lone "/" is kept.
				// Example: "/ramjazz/" gives "ramjazz".
				if (contextRoot.startsWith("/") && contextRoot.length() > 1)
					contextRoot = contextRoot.substring(1);
				if (!Utility.isEmptyString(contextRoot)
						&& contextRoot.endsWith("/")
						&& contextRoot.length() > 1)
					contextRoot = contextRoot.substring(0, contextRoot.length() - 1);
				jazzContextRoot = contextRoot;
			}
		}
		return jazzContextRoot;
	}

	/**
	 * Gets the RAM Configuration Log Access Bean which is used to generate
	 * statuses resulting from configuring RAM
	 */
	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}

	/**
	 * Gets the current Configuration Summary of RTC deployment
	 * 
	 * @param out -
	 *            the IReportProgress which will be used to write the formatted
	 *            summary of the RTC Configuration
	 */
	public void getConfigurationSummary(IReportProgress out) {
		if (out != null) {
			out.println(MessageFormat.format(LogMessages.getString("status_rtc_deployment"), getDeploymentStatus().getMessage()));
			out.println(LogMessages.getFormattedAttributes(SetupMessages
					.getString("label_rtc_location"), getRtcInstallLocation()));
		}
	}

	/**
	 * Gets the RAM Configuration Bean
	 */
	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	/**
	 * Gets the status from checking for RTC deployment in the WAS Server
	 * 
	 * @return the deploymentStatus The deployment status will be OK if the
	 *         JAZZ_HOME property is set. Otherwise it will indicate an error
	 */
	public IStatus getDeploymentStatus() {
		// Cached on first call from whether JAZZ_HOME is present in the local copy. Calling this
		// before readRTCConfiguration fixes an error status until setDeploymentStatus resets it.
		if (deploymentStatus == null) {
			if (Utility.isEmptyString(this.getJvmCustomProperties()
					.getProperty("JAZZ_HOME"))) {
				deploymentStatus = getLogAccessBean().getStatus(
						4,
						"rtc_not_exist",
						SetupMessages.getString("deploy_rtc_notexist", getLocale()));
			} else {
				deploymentStatus = new Status(0, "OK", SetupMessages
						.getString("deploy_rtc_ok", getLocale()));
			}
		}
		return deploymentStatus;
	}
	
	/**
	 * True for a path URL ending in "/jazz". The URL must not be null.
	 */
	public boolean isRTCServerPathURLUpdateNecessary(){
		boolean ret = false;
		String rtcServerPathURL = getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
		String oldRTCContextRoot = "jazz";
		if (rtcServerPathURL.endsWith("/"+oldRTCContextRoot)){
			ret = true;
		}
		return ret;
	}
	
	public String getOldRTCServerPathURL(){
		String rtcServerPathURL = getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
		return rtcServerPathURL;
	}
	
	public String getNewRTCServerPathURL(){
		String rtcServerPathURL = getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
		String oldRTCContextRoot = "jazz";
		// Example: a URL ending in ":9443/jazz" becomes one ending in ":9443/ramjazz".
		if (rtcServerPathURL.endsWith("/"+oldRTCContextRoot)){
			rtcServerPathURL = rtcServerPathURL.substring(0,rtcServerPathURL.lastIndexOf("/"+oldRTCContextRoot));
			rtcServerPathURL = rtcServerPathURL+"/"+"ramjazz";
		}
		return rtcServerPathURL;
	}

	
	/**
	 * Gets the status used to determine if it is necessary to update the RTC to a new version
	 * 
	 * @return the updateRAMStatus of the current RTC Deployment as compared to the latest available RTC Deployment.
	 */
	public IStatus getUpdateRTCStatus() {
		// Stays ERROR when RTC is not deployed or the available version is null or "NONE". Any
		// difference from the available version, older or newer, yields the warning status.
		IStatus ret = Status.ERROR_STATUS;
		
		if (getDeploymentStatus().isOK()){
			String installedRTCVersion = getInstalledRTCVersion();
			String availableRTCVersion = getAvailableRTCVersion();
			
			if (installedRTCVersion != null && !"NONE".equals(installedRTCVersion)){
				if (availableRTCVersion != null && !"NONE".equals(availableRTCVersion)){
					int comparisonResult = Utility.compareRTCVersionInformation(installedRTCVersion, availableRTCVersion);
					if (comparisonResult == 0)
						ret = Status.OK_STATUS;
					else
						ret = this.getLogAccessBean().getStatus(4, "rtc_update_error", SetupMessages.getString("updateRAMStatus_warning", getLocale()));
				}
			} else {
				ret = this.getLogAccessBean().getStatus(4, "rtc_update_error", SetupMessages.getString("updateRAMStatus_cannotDetermineInstalledVersion", getLocale()));
			}
		}
		
		return ret;
	}

	public String getAvailableRTCVersion(){
		return RTCSupportedVersions.getAvailableFixpackVersion();
	}
	
	public String getInstalledRTCVersion() {
		if (this.installedRTCVersion == null){
			this.installedRTCVersion = getRamConfigurationBean().getPersistentProperty("installedRTCVersion");
			if (this.installedRTCVersion == null){
				if (getDeploymentStatus().isOK()){
					String version = getRamConfigurationBean().getLifecycleConfigurationBean().getVersion();
					if (version == null){
						String location = this.getRtcInstallLocation();
						if (location!=null){
							// normalize the path separators
							location =location.replace("\\", "/");
							
							//if the location ends with a /, remove it
							if (location.endsWith("/")){
								location = location.substring(0,location.length()-1);
							}
							if (location.endsWith("v20")){
								version = "2.0.0.0";
							} else {
								int vIndex = location.lastIndexOf("v");
								String unescapedVersion = location.substring(vIndex + 1);
								if (!Utility.isEmptyString(unescapedVersion)){
									version = RTCSupportedVersions.unescapeVersion(unescapedVersion);
								}
							}
						}
					}
					this.installedRTCVersion = version;
				} else {
					this.installedRTCVersion = null; //RTC not available
				}
			}
		}
		
		return this.installedRTCVersion;
	}

	/**
	 * Gets the status of the field validation performed in validateFields
	 * method
	 * 
	 * @return the validationStatus This status will be determined by running
	 *         validateFields. It will be OK if no field validation errors occur
	 *         as a result of validation. Otherwise, this status will indicate
	 *         an error
	 * 
	 * @see validateFields
	 */
	public IStatus getValidationStatus() {
		if (validationStatus == null) {
			// Computed once; setValidationStatus(null) forces a new validation.
			validationStatus = validateFields();
		}
		return validationStatus;
	}

	/**
	 * Sets the deployment status to the specified deployment status
	 * 
	 * @param deploymentStatus -
	 *            the deployment status that indicates the current status of an
	 *            RTC deployment
	 */
	public void setDeploymentStatus(IStatus deploymentStatus) {
		this.deploymentStatus = deploymentStatus;
	}

	/**
	 * @param validationStatus
	 *            the validationStatus to set
	 */
	public void setValidationStatus(IStatus validationStatus) {
		this.validationStatus = validationStatus;
	}

    /**
     * Example: ".../RTC/s1/v30" gives ".../RTC/s1/v30/jazz/server".
     */
    public String getServerPath(){
        String location = this.getLocalRtcInstallLocation();
        if (!location.endsWith("/"))
            location +="/";
        location +=  "jazz/server";
        return location;
    }
       
    public String getJazzApplicationPath(){
        String location =this.getLocalRtcInstallLocation();
        if (!location.endsWith("/"))
            location +="/";
        location += "jazz/server/ramjazz_war.ear";
        return location;
    }

    /**
     * For the given database location, copy the database jars selected by the driver manager
     * into the RTC deployment.
     *  
     * @param databaseLocation -
     *            the directory containing the database jars
     * @param rtcDriverManager -
     *            decides which jars are copied, their names and their target folder
     * @return the location of the database jars that were copied into the RTC deployment
     */
    public File copyDatabaseJarsToRTC(String databaseLocation, IRTCDriverManager rtcDriverManager){
		String filepath = null;
		WASServer server = (WASServer) getServer();
    	// Returns the parent folder of the last jar saved. It returns null when the directory is
    	// missing, no jar qualifies, or no save succeeds.
    	File folderLocation = new File(databaseLocation);
    	if (folderLocation.exists() && folderLocation.isDirectory()){
    		
    		File[] listFiles = folderLocation.listFiles();

    		for (int i = 0;i < listFiles.length;i++){
    			File file = listFiles[i];
    			if (!file.isDirectory() && rtcDriverManager.shouldCopyDatabaseJarToRTC(file)){
    				String fileName = rtcDriverManager.createJarName(file);
                	// Target is the install location, or the config-relative path when network
                	// deployed, plus "jazz/server/" and the driver manager's folder.
                	String location = Utility.deconstructFilePath(getRtcInstallLocation());
        			if (server.isNetworkDeployed()){
        				location = getConfigRelativePath();
        			}
        			if (!location.endsWith("/")){
        				location += "/";
        			}
        			location += "jazz/server/"
        					+ rtcDriverManager.getRtcJarFolder();
        			try {
						// Progress is off for jar copies. Nodes are synchronized after each copied
						// jar.
						filepath = this.saveFile((WASServer)getServer(), new FileInputStream(file), location, fileName, false);
						getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
    			}    	
    		}
    	}
		
		if (filepath!=null){
			File f = new File(filepath);
			return f.getParentFile();
		}
		return null;
    }

    public ServletResponse getResponse() {
        return response;
    }

    public void setResponse( ServletResponse response) {
        this.response = response;
    }
    
    /**
     * write the string to the response
     * @param str line to write
     */
    public void write(String str){
        if (getResponse() != null){
            try {
                getResponse().getWriter().println(str);
                // Flushing after each line lets progress show in the browser during long steps.
                getResponse().flushBuffer();
                getResponse().getWriter().flush();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * write an empty line
     */
    public void println(){
        if (getResponse() != null){
            try {
            	PrintWriter writer = getResponse().getWriter();
            	if (writer != null){
            		writer.println();
	                getResponse().flushBuffer();
	                writer.flush();
            	}

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void println(String str){
        if (getResponse() != null){
            try {
            	PrintWriter writer = getResponse().getWriter();
            	if (writer != null){
            		writer.println(str);
            		// "<br>" makes each message break onto its own line in the HTML response.
            		writer.println("<br>");
	                getResponse().flushBuffer();
	                writer.flush();
            	}

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	/**
	 * Updates the RTC configuration, taking the teamserver properties from an RTC server
	 * built with the given old context root
	 */
	public void backupUpdateRTCConfiguration(String oldJazzContextRoot) {
		
		// create a rtcServer object that reflects the old installation
		WASServer wasServer = (WASServer)getServer();
		// The old server uses the given old context root with the current locations, so it must be
		// built before updateRTCConfiguration resets the location.
		RTCServer oldRtcServer = new RTCServer(getLocalRtcInstallLocation(), Utility.constructFilePath(getRtcInstallLocation()), oldJazzContextRoot, wasServer);
		
		updateRTCConfiguration(oldRtcServer);
	}

	/**
	 * Updates the RTC configuration, taking the teamserver properties from the current RTC server
	 */
	public void updateRTCConfiguration() {
		
		//retrieve the current RTC server, before it has been overwritten
		IRTCServer oldRtcServer = getRtcServer();
		updateRTCConfiguration(oldRtcServer);
		
	}

	/**
	 * Updates the existing repository with new RTC content. Steps are:
	 * 
	 * 1. reset the install location to the default one
	 * 2. change JVM properties to reflect the new install location
	 * 3. request provisioning from the lifecycle bean
	 * 4. copy the teamserver properties from the old server to the new server
	 * 5. record the installed RTC version
	 * 
	 */
	public void updateRTCConfiguration(IRTCServer oldRtcServer) {
		
		IWASServer server;
		server = (IWASServer) getServer();

		// The old teamserver properties must be captured before the install location is reset and
		// new files are extracted, since oldRtcServer still points at the previous location.
		RTCTeamserverPropertyFile originalTeamserverProperties = oldRtcServer.getTeamserverProperties();
		LinkedProperties originalProperties = originalTeamserverProperties.getProperties();
		
		// Change the JVM properties
		// make sure the rtcInstallLocation string is null, so we get a new one
		setRtcInstallLocation(null);
		// recompute the default value of the rtcInstallLocation
		getRtcInstallLocation();
		
		// change the system properties for the new location
		writeJVMCustomProperties();
		
		// now have lifecycle bean generated its own request
		getRamConfigurationBean().getLifecycleConfigurationBean().requestProvision();
		
		// reset rtcServer so the when it is requested, it will be rebuilt with the new configuration;
		rtcServer = null;
		
		// Rebuilt from the new location. It stays null if the cached deployment status is not OK,
		// in which case no teamserver properties are copied.
		IRTCServer rtcServer = getRtcServer();
		
		if (rtcServer != null){
			//Configure the server from the teamserver.properties file
			for (Iterator iterator = originalProperties.readOnlyEntrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				rtcServer.setTeamserverProperty(entry.getKey().toString(), (String) entry.getValue());
				
			}
		}
		
		// Recorded whether or not any properties were copied. This also persists the value for
		// later getInstalledRTCVersion calls.
		this.setInstalledRTCVersion(RTCSupportedVersions.getAvailableFixpackVersion());
		
	}


	/**
	 * The cached field and the persisted property are kept in step.
	 */
	private void setInstalledRTCVersion(String installedRTCVersion) {
		this.installedRTCVersion = installedRTCVersion;
		getRamConfigurationBean().setPersistentProperty("installedRTCVersion", installedRTCVersion);
	}
}
