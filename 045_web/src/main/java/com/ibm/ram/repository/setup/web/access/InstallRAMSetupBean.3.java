package com.ibm.ram.repository.setup.web.access;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.WASSharedLibrary;
import com.ibm.ram.repository.setup.web.WASSharedLibraryConfiguration;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.IWASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Map;

/**
 * 
 * InstallRAMSetupBean class used to bind RAM installation wizard with UI.
 * 
 */

public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress{

	/**
	 * Text of the progress report for the current run. installRAM replaces it at the start of each
	 * run.
	 */
	private StringBuffer progressDetailsBuffer = new StringBuffer("");

	/**
	 * Progress percentage for the current run. installRAM moves it from 3 to 100 in fixed steps.
	 */
	private int progressIndicator = 0;

	private RAMConfigurationBean ramConfigurationBean;

	/**
	 * When this is null or empty, each successful component step writes the install location to
	 * the database.
	 */
	private Map fileMap;

	/**
	 * Lazily set by getRamLicenseSharedLibraryStatus and never reset in this class.
	 */
	private IStatus ramLicenseSharedLibraryStatus;

	/**
	 * Writes the RAM files selected location to database.
	 */
	public void writeRAMFilesInstallLocationToDatabase() {

		// This local variable hides the field of the same name. The value comes from the getter
		// instead of the field.
		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
		String installLocation = getRamFilesInstallLocation();

		if (installLocation != null) {
			// Any failure while storing the location is swallowed, and the location is simply not
			// stored.
			try {
				ramConfigurationBean.getDatabaseSetupBean()
						.setDatabaseConfigurationProperty(
								"com.ibm.ram.repository.setup.web.ramFilesInstallLocation",
								installLocation);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads the RAM files installed location from database.
	 */
	public void readRAMFilesInstallLocationToDatabase() {
		try {
			// Uses the field directly. If the field is null, the resulting exception is caught
			// below and the current location is kept.
			String fileLocation = ramConfigurationBean.getDatabaseSetupBean()
					.getDatabaseConfigurationProperty(
							"com.ibm.ram.repository.setup.web.ramFilesInstallLocation");
			// A null or empty stored value leaves the current install location unchanged.
			if (!Utility.isEmptyString(fileLocation))
				setRamFilesInstallLocation(fileLocation);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Computes the status once and caches it in ramLicenseSharedLibraryStatus, so later calls
	 * return the first result even if the library is mapped afterwards. It stays OK when the RAM
	 * install status is an error, because the library check is skipped then.
	 */
	public IStatus getRamLicenseSharedLibraryStatus() {
		if (ramLicenseSharedLibraryStatus == null) {

			ramLicenseSharedLibraryStatus = Status.OK_STATUS;

			if (!getInstallRAMStatus().isError())
				if (!Utility.isExistsClassloaderAndMapSharedLibrary(((IWASServer) getServer()).getSharedLibraryConfiguration().getScopeTarget(), WASSharedLibraryConfiguration.getLicenseSharedLibraryName(), (IWASServer) getServer())){
					ramLicenseSharedLibraryStatus = getLogAccessBean().getStatus(4,
							"deploy_ram_error_code", MessageFormat.format(
									SetupMessages.getString("ramAppSharedLibrary_not_exists", getLocale()), new Object[] {}));
				}
		}
		return ramLicenseSharedLibraryStatus;
	}
	
	/**
	 * Extracts RAM License native files from the license file and creates
	 * appropriate shared library.
	 * 
	 * @return true if the shared library was extracted
	 */
	private boolean extractLicenseSharedLibraryAndMapToApplication() {

		boolean isChanged = false;

		if (getRamLicenseFileInstallLocationStatus().isOK()) {
			println("Installing <b>Shared library for Rational Asset Manager License client</b>"); //$NON-NLS-1$
				
			WASServer server = (WASServer) getServer();
			
			// The first call passes false, and extraction only goes ahead when it returns true.
			// After the files are written, the same call is repeated with true to associate the
			// library with the application.
			if (Utility.createClassloaderAndMapSharedLibrary(((IWASServer) getServer()).getSharedLibraryConfiguration().getScopeTarget(), WASSharedLibraryConfiguration.getLicenseSharedLibraryName(), WASSharedLibraryConfiguration.getLicenseSharedLibraryPrefix(), (IWASServer) getServer(), false)) {

				try {
					File licenseFile = new File(getRamConfigurationBean()
							.getInstallRAMSetupBean()
							.getRamLicenseAbsolutePath());

					// When this is null, nothing is extracted and the method returns false.
					InputStream zipFileInputStream = getPlatformSpecificLicenseFileInputStream(licenseFile);

					if (zipFileInputStream != null) {

						boolean success = false;
						// Path relative to the cell configuration directory. For a library named
						// lic, this gives "ramSharedLibs/lic".
						String configRelativeLibraryPath = MessageFormat.format("ramSharedLibs/{0}", WASSharedLibraryConfiguration.getLicenseSharedLibraryName()); //$NON-NLS-1$

						println("Extracting " + getRamConfigurationBean().getInstallRAMSetupBean().getRamLicenseAbsolutePath());
						println(" to " + configRelativeLibraryPath);

						success = server.extractFile(zipFileInputStream, configRelativeLibraryPath, null, null);

						if (success) { 
							// The caller sets the restart-needed flag only when this becomes true,
							// which happens only after a successful extraction.
							isChanged = true;

							// A library that is already registered is reused as is and not
							// rewritten. Only the mapping and the node synchronization below run
							// again.
							WASSharedLibrary licenseSharedLibrary = (WASSharedLibrary) server.getSharedLibraryConfiguration().getLicenseSharedLibrary();

							// if shared library doesn't exist then create a
							// new shared library
							if (licenseSharedLibrary == null) {

								licenseSharedLibrary = new WASSharedLibrary();
								licenseSharedLibrary.setName(WASSharedLibraryConfiguration
										.getLicenseSharedLibraryName());
								licenseSharedLibrary
										.setPrefix(WASSharedLibraryConfiguration
												.getLicenseSharedLibraryPrefix());

								licenseSharedLibrary
										.setDescription(MessageFormat
												.format("IBM Rational License Server v{0} client library", //$NON-NLS-1$
														WASSharedLibraryConfiguration
																.getLicenseSharedLibraryVersion()));
								// Class path and native path both point to the extraction
								// directory under ${USER_INSTALL_ROOT}/config/cells/<cell>/, which
								// is the same relative path used by extractFile above.
								licenseSharedLibrary
										.setClassPath(Arrays
												.asList(new String[] { "${USER_INSTALL_ROOT}/config/cells/" + server.getCellName() + "/" + configRelativeLibraryPath })); //$NON-NLS-1$ //$NON-NLS-2$
								licenseSharedLibrary
										.setNativePath(Arrays
												.asList(new String[] { "${USER_INSTALL_ROOT}/config/cells/" + server.getCellName() + "/" + configRelativeLibraryPath })); //$NON-NLS-1$ //$NON-NLS-2$

								server.getSharedLibraryConfiguration()
										.setLicenseSharedLibrary(
												licenseSharedLibrary);

								// and then save to WAS
								WASSharedLibrary
										.writeWASSharedLibraryToWASConfig(
												server,
												server.getSharedLibraryConfiguration()
														.getScopeTarget(),
												licenseSharedLibrary);
							}

							// Associate shared library with RAM application
							Utility.createClassloaderAndMapSharedLibrary(server.getSharedLibraryConfiguration().getScopeTarget(),
									WASSharedLibraryConfiguration.getLicenseSharedLibraryName(),
									WASSharedLibraryConfiguration.getLicenseSharedLibraryPrefix(),
									server, true);
							
							// and save to all remaining nodes as well
							synchronizeAffectedNodes(false);
						}
					}
				} catch (FileNotFoundException e) {
					// The exception is only printed, and isChanged is still false because it is
					// thrown before extraction.
					e.printStackTrace();
				}
			}
		}

		return isChanged;
	}
	
	/**
	 * Gets the platform specific license file input stream.
	 * 
	 * @param licenseFile
	 *            the license file
	 * 
	 * @return the platform specific license file input stream
	 * 
	 * @throws FileNotFoundException
	 *             the file not found exception
	 */
	private InputStream getPlatformSpecificLicenseFileInputStream(
			File licenseFile) throws FileNotFoundException {

		String licenseFileName = WASSharedLibraryConfiguration
				.getLicenseSharedLibraryFile();
		// zlinux is the fallback entry. It is used for ZLINUX, for any unmatched OS type, and for
		// Linux types other than LINUX_REDHAT and LINUX_SUSE. For example, on 64-bit Windows the
		// entry becomes "win64/" plus the library file name.
		String entryName = "zlinux/" + licenseFileName;

		if ("ZLINUX".equals(Utility.getDefaultOsType())) {
			entryName = "zlinux/" + licenseFileName;
		} else if ("AIX".equals(Utility.getDefaultOsType())) {
			entryName = "aix_32/" + licenseFileName;

			if (!Utility.is32Bit())
				entryName = "aix_64/" + licenseFileName;
		} else if ("WINDOWS".equals(Utility
				.getDefaultOsType())) {
			entryName = "win32/" + licenseFileName;

			if (!Utility.is32Bit())
				entryName = "win64/" + licenseFileName;
		} else if ("LINUX"
				.equals(Utility.getDefaultOsType())) {

			if ("LINUX_REDHAT".equals(Utility.getLinuxType())) {
				entryName = "redhat_32_x86/" + licenseFileName;

				if (!Utility.is32Bit())
					entryName = "redhat_64_x86/" + licenseFileName;
			} else if ("LINUX_SUSE".equals(Utility
					.getLinuxType())) {
				entryName = "suse_32_x86/" + licenseFileName;

				if (!Utility.is32Bit())
					entryName = "suse_64_x86/" + licenseFileName;
			}
		}

		return Utility.getInputStreamFromZipInputStream(new FileInputStream(
				licenseFile), entryName, null);
	}
	/**
	 * Installs Rational Asset Manager and the selected companion applications.
	 */
	public void installRAM() {
		
		// Progress from a previous run is discarded.
		progressDetailsBuffer = new StringBuffer("");
		progressIndicator = 3;

		WASServer server = (WASServer) getServer();

		IStatus ramInstallationStatus = getInstallRAMStatus();
		progressIndicator = 10;
		// Installs only when the status id is "deploy_ram_not_exist". Any other non-OK status
		// skips the installation.
		if (!ramInstallationStatus.isOK() && "deploy_ram_not_exist".equals(ramInstallationStatus.getUniqueId())) { //$NON-NLS-1$
			println("Installing <b>Rational Asset Manager</b>"); //$NON-NLS-1$
			
			String absolutePath = getRamEarAbsolutePath();

			if (absolutePath != null) {
				File absolutePathFile = new File(absolutePath);

				if (absolutePathFile.exists()) {
					progressIndicator = 15;
					// Deploy app
					boolean isInstallFailed = !server.installRAMApplication(
							getRamMainSelectedServers(), 
							getRamMainSelectedWebServers(),
							absolutePath, false, this);
					progressIndicator = 20;
					if (!isInstallFailed) {
						// The RTC lifecycle template is saved only after RAM installed
						// successfully and the RTC deployment status is not an error.
						if (getRamConfigurationBean().isInstallRTC()){
							progressIndicator = 25;
							// save RTC App for load
							RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
							if (rtcConfigurationBean != null && !rtcConfigurationBean.getDeploymentStatus().isError()){
								rtcConfigurationBean.setServletContext(getServletContext());
								rtcConfigurationBean.setProgressMonitor(this);	
								rtcConfigurationBean.setSession(getSession());
								rtcConfigurationBean.setRequest(getRequest());
								rtcConfigurationBean.saveLifecycleTemplate();
								} 
							progressIndicator = 30;
						}
						// Set only when the RAM install succeeded. Failures are logged and the
						// method continues with the remaining components.
						getRamConfigurationBean().setRestartNeeded(true);
					}else {	
						String mesg = "Error installing Rational Asset Manager, see Error Log for details"; //$NON-NLS-1$
						printlnError(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
						Utility.sleep(60);
					}
				}else {
					String mesg = "Error installing Rational Asset Manager, no EAR file found at " + absolutePath; //$NON-NLS-1$
					printlnError(mesg);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
				}
			}else{
				String mesg = "Error installing Rational Asset Manager, no EAR file found at " + absolutePath; //$NON-NLS-1$
				printlnError(mesg);
				getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
			}
			// The install location is stored only when fileMap is null or empty. The same check
			// follows each component install below.
			if (fileMap == null || fileMap.isEmpty())
				writeRAMFilesInstallLocationToDatabase();

			progressIndicator = 35;
		}
			
		// Runs whether or not RAM was installed in this run. A successful extraction also requires
		// a server restart.
		if (extractLicenseSharedLibraryAndMapToApplication()) {
			getRamConfigurationBean().setRestartNeeded(true);
		}
		
		progressIndicator = 40;
		if (getRamConfigurationBean().isInstallRTC()){
			//exists RTC configuration only
			RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
			IStatus rtcDeploymentStatus = rtcConfigurationBean.getDeploymentStatus();
			progressIndicator = 45;
			// set up the RTC configuration if it is not deployed yet
			if (!rtcDeploymentStatus.isOK() && rtcConfigurationBean != null){
				
				// check if there is an old RAM-JAZZ REST 2.0 application installed and remove it
				String oldRTC20RAMJazzApplicationName = Utility.getApplicationName(((IWASServer) getServer()).getAppManagement(),
						"ramjazz.war+WEB-INF/web.xml");

				if (oldRTC20RAMJazzApplicationName != null) {
					// The old application's status is looked up with the localized RTC server path
					// label.
					IStatus oldRTC20RAMJazzApplicationInstallationStatus = server.getInstallationStatus(oldRTC20RAMJazzApplicationName, SetupMessages.getString("label_settings_rtc_server_path", getLocale())); //$NON-NLS-1$					
					progressIndicator = 50;		
					if (oldRTC20RAMJazzApplicationInstallationStatus.isOK())
						server.uninstallApplication(oldRTC20RAMJazzApplicationName, this);
					progressIndicator = 55;
					
				}
				// if already exists a RTC 2.0 application, uninstall it
				String oldRTC20JazzApplicationName = Utility.getApplicationName(((IWASServer) getServer()).getAppManagement(),
							"jazz.war+WEB-INF/web.xml");
				if (oldRTC20JazzApplicationName != null) {
					IStatus oldRTC20JazzApplicationInstallationStatus = server.getInstallationStatus(oldRTC20JazzApplicationName, SetupMessages.getString("label_settings_rtc_server_path", getLocale())); //$NON-NLS-1$								
					progressIndicator = 60;
					if (oldRTC20JazzApplicationInstallationStatus.isOK())
						server.uninstallApplication(oldRTC20JazzApplicationName, this);
					progressIndicator = 65;
				}
				// The bean needs the servlet context, progress monitor, session and request before
				// setupRTCConfiguration runs.
				rtcConfigurationBean.setServletContext(getServletContext());
				rtcConfigurationBean.setProgressMonitor(this);	
				rtcConfigurationBean.setSession(getSession());
				rtcConfigurationBean.setRequest(getRequest());
				rtcConfigurationBean.setupRTCConfiguration();
				progressIndicator = 70;
				Utility.sleep(5);
				println("Synchronizing affected nodes");
				// Nodes are synchronized after the RTC configuration so that every node sees the
				// new setup before the applications are installed.
				synchronizeAffectedNodes(true);
				progressIndicator = 75;
				Utility.sleep(5);
				// set the new RTC configuration according the selections
				getRamConfigurationBean().setRtcConfigurationBean(null);
				rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
				rtcDeploymentStatus = rtcConfigurationBean.getDeploymentStatus();
			}
			IStatus rtcInstallationStatus = getInstallRTCStatus();
			//After configure RTC check if application is already installed
			if (rtcDeploymentStatus.isOK() && !rtcInstallationStatus.isOK() && "deploy_ram_not_exist".equals(rtcInstallationStatus.getUniqueId())) { //$NON-NLS-1$
				println("Installing <b>Rational Team Concert</b>"); //$NON-NLS-1$				
				String absolutePath = getRamConfigurationBean().getRtcConfigurationBean().getJazzApplicationPath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);

					if (absolutePathFile.exists()) {
						// RTC is deployed under the name ramccm_war to the servers selected for
						// RTC.
						boolean isInstallFailed = !server.installGenericJazzApplication(
								"ramccm_war",
								"Rational Team Concert",
								getRtcSelectedServers(),
								getRtcSelectedWebServers(),	
								absolutePath, false, this);
						progressIndicator = 80;
						if (isInstallFailed) {
							String mesg = "Error installing Rational Team Concert, see Error Log for details"; //$NON-NLS-1$
							printlnError(mesg);
							getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
							Utility.sleep(60);
						}
					}else {
						String mesg = "Error installing Rational Team Concert, no EAR file found at " + absolutePath; //$NON-NLS-1$
						printlnError(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
					}
				}else{
					String mesg = "Error installing Rational Team Concert, no EAR file found at " + absolutePath; //$NON-NLS-1$
					printlnError(mesg);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
				}
				if (fileMap == null || fileMap.isEmpty())
					writeRAMFilesInstallLocationToDatabase();				
			}
			
			IStatus jtsInstallationStatus = getInstallJTSStatus();
			//After configure RTC check if Jazz application server is already installed
			if (rtcDeploymentStatus.isOK() && !jtsInstallationStatus.isOK() && "deploy_ram_not_exist".equals(jtsInstallationStatus.getUniqueId())) { //$NON-NLS-1$
				println("Installing <b>Jazz Team Server</b>"); //$NON-NLS-1$				
				String absolutePath = getRamConfigurationBean().getRtcConfigurationBean().getJtsApplicationPath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);

					if (absolutePathFile.exists()) {
						// JTS is deployed under the name ramjts_war to the servers selected for
						// JTS.
						boolean isInstallFailed = !server.installGenericJazzApplication(
								"ramjts_war",
								"Jazz Team Server",
								getJtsSelectedServers(),
								getJtsSelectedWebServers(),		
								absolutePath, false, this);
						progressIndicator = 85;
						if (isInstallFailed) {
							String mesg = "Error installing Jazz Team Server, see Error Log for details"; //$NON-NLS-1$
							printlnError(mesg);
							getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
							Utility.sleep(60);
						}
					}else {
						String mesg = "Error installing Jazz Team Server, no EAR file found at " + absolutePath; //$NON-NLS-1$
						printlnError(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
					}
				}else{
					String mesg = "Error installing Jazz Team Server, no EAR file found at " + absolutePath; //$NON-NLS-1$
					printlnError(mesg);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
				}
				if (fileMap == null || fileMap.isEmpty())
					writeRAMFilesInstallLocationToDatabase();			
			}
		}
			
		// Help is installed under the same "deploy_ram_not_exist" rule. A failure is logged and
		// the remaining steps still run.
		if (isInstallHelpApplication()) {
			IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
			if (!helpApplicationInstallationStatus.isOK()
					&& "deploy_ram_not_exist".equals(helpApplicationInstallationStatus.getUniqueId())) { //$NON-NLS-1$	
				println("Installing <b>Help and user assistance</b>"); //$NON-NLS-1$
				String absolutePath = getRamHelpEarAbsolutePath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);

					if (absolutePathFile.exists()) {
						// Deploy app
						boolean isInstallFailed =  !server.installSimpleApplication(
								getRamHelpSelectedServers(),
								getRamHelpSelectedWebServers(),
								absolutePath,
								IWASServer.RAM_HELP_APPLICATION_NAME_751, this);
						progressIndicator = 90;
						if (isInstallFailed) {
							String mesg = "Error installing Help and User Assistance, see Error Log for details"; //$NON-NLS-1$
							printlnError(mesg);
							getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
							Utility.sleep(30);
						}
					}else {
						String mesg = "Error installing Help and User Assistance, no EAR file found at " + absolutePath; //$NON-NLS-1$
						printlnError(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
					}
				}else{
					String mesg = "Error installing Help and User Assistance, no EAR file found at " + absolutePath; //$NON-NLS-1$
					printlnError(mesg);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
				}
				if (fileMap == null || fileMap.isEmpty())
					writeRAMFilesInstallLocationToDatabase();
			}			
		}

		// The asset process application follows the same rule as help, deployed under the name
		// rmcabdgovernprocess_war.
		if (isInstallAssetApplication()) {
			IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
			if (!assetApplicationInstallationStatus.isOK()
					&& "deploy_ram_not_exist".equals(assetApplicationInstallationStatus.getUniqueId())) { //$NON-NLS-1$	
				println("Installing <b>Asset-based development process</b>"); //$NON-NLS-1$
				String absolutePath = getRamAssetEarAbsolutePath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);

					if (absolutePathFile.exists()) {
						// Deploy app
						boolean isInstallFailed =  !server.installSimpleApplication(
								getRamAssetSelectedServers(),
								getRamAssetSelectedWebServers(),
								absolutePath,
								"rmcabdgovernprocess_war", this);
						progressIndicator = 95;
						if (isInstallFailed) {
							String mesg = "Error installing Asset-based development process, see Error Log for details"; //$NON-NLS-1$
							printlnError(mesg);
							getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
							Utility.sleep(30);
						}
					}else {
						String mesg = "Error installing Asset-based development process, no EAR file found at " + absolutePath; //$NON-NLS-1$
						printlnError(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
					}
				}else{
					String mesg = "Error installing Asset-based development process, no EAR file found at " + absolutePath; //$NON-NLS-1$
					printlnError(mesg);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"),new Object[] { mesg }));
				}
				if (fileMap == null || fileMap.isEmpty())
					writeRAMFilesInstallLocationToDatabase();
				progressIndicator = 96;
			}
		}
		// Uploaded install files are removed only after every component step has run.
		cleanupUploadedRamInstallFilesInTempFolder();
		progressIndicator = 97;
	
			
		// Runs after all install steps, once every component status has been read for this run.
		clearInstallStatus();

		
		// Performance settings are applied only when a tuning bean is configured.
		if (getRamConfigurationBean().getPerformanceTuningSettingsBean() != null)
			getRamConfigurationBean().getPerformanceTuningSettingsBean().setupRequiredPerformanceSettings();
			
		// RAM specific security setting - set LTPA timeout to a minimum of 24 hours
		if (((IWASSecurityConfiguration)server.getSecurityConfiguration()).getLTPATimeout() < 1440L)
			((IWASSecurityConfiguration)server.getSecurityConfiguration()).setLTPATimeout(1440L);
			
		
		// Reaching 100 means every step has run, whether or not an individual install failed.
		progressIndicator = 100;
	}
	
}
