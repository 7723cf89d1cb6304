package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RTCSupportedVersions;
import com.ibm.ram.repository.setup.web.WASSharedLibraryConfiguration;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import javax.servlet.ServletResponse;

/**
 * Bean for the pages that install, update, start and uninstall the RAM applications
 * 
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress{
	public static final String SETUP_OLDER_THAN_RAM_ERROR="deploy_setup_is_older_than_ram";
	public static final String DEPLOY_RAM_ERROR_CODE = "deploy_ram_error_code";
	public static final String DEPLOY_RAM_STOPPED_CODE = "deploy_ram_stop_code";
	
	public static final String DEPLOY_ACTION_INSTALL = "install";
	public static final String DEPLOY_ACTION_UNINSTALL = "uninstall";
	public static final String DEPLOY_ACTION_UPDATE = "update";
	public static final String DEPLOY_ACTION_START = "start";

	
	private List servers;
	private List webServers;
	private List unmanagedServers;
 	private String deployAction = null;

	private String ramHelpApplicationName;
	private String rtcApplicationName;
	private String jtsApplicationName;
	private String ramAssetApplicationName;

	private List ramMainSelectedServers;
	private List ramMainSelectedWebServers;
	private List rtcSelectedServers;
	private List rtcSelectedWebServers;
	private List jtsSelectedServers;
	private List jtsSelectedWebServers;
	private List ramHelpSelectedServers;
	private List ramHelpSelectedWebServers;
	private List ramAssetSelectedServers;
	private List ramAssetSelectedWebServers;
	
	private ServletResponse response;
	private StringBuffer progressDetailsBuffer = new StringBuffer("");
	
	private int progressIndicator = 0;
	
	private boolean installHelpApplication;
	private boolean installAssetApplication;
	private boolean uninstallRTCApplication;
	private boolean uninstallJTSApplication;
	private boolean uninstallRAMApplication;
	private boolean uninstallHelpApplication;
	private boolean uninstallAssetApplication;

	private String availableRAMVersion;

	private IStatus installRAMStatus;
	private IStatus installRTCStatus;
	private IStatus installJTSStatus;
	private IStatus installRAMHelpStatus;
	private IStatus installRAMAssetStatus;

	private HashMap webAppContextRootMap;

	private RAMConfigurationBean ramConfigurationBean;

	private IStatus applicationRAMHelpStatus;

	private boolean startAssetApplication;

	private boolean startHelpApplication;

	private boolean startRAMApplication;

	private boolean startRTCApplication;
	private boolean startJTSApplication;
	
	private IStatus applicationRAMAssetStatus;

	private IStatus applicationRAMStatus;

	private IStatus applicationRTCStatus;
	private IStatus applicationJTSStatus;
	
	private String ramFilesInstallLocation;
	private IStatus ramFilesInstallLocationStatus;
	private IStatus ramAppFileInstallLocationStatus;
	private IStatus rtcAppFileInstallLocationStatus;
	private IStatus rtc3AppFileInstallLocationStatus;
	private IStatus ramHelpFileInstallLocationStatus;
	private IStatus ramAssetFileInstallLocationStatus;
	private IStatus ramLicenseFileInstallLocationStatus;

	private Map fileMap;
	private Map parameterMap;
	private IStatus ramLicenseSharedLibraryStatus;
	private IStatus clusterJVMHeapStatus;
	private Boolean isRTCMigrationNeeded;

	/**
	 * Computes the RAM EAR status once and caches it; later calls return the cached value until
	 * the setter replaces it, and setting null forces a recheck on the next call.
	 */
	public IStatus getRamAppFileInstallLocationStatus() {
		if(ramAppFileInstallLocationStatus == null){
			String ramFilesFolderPath = getRamFilesInstallLocation();
			if(ramFilesFolderPath != null){
				// Backslashes are normalised so the trailing-slash check and the file name
				// concatenation work for Windows paths. For example, "C:\ram\apps\was" becomes
				// "C:/ram/apps/was/".
				ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
				if(!ramFilesFolderPath.endsWith("/")){
					ramFilesFolderPath = ramFilesFolderPath+"/";
				}
				
				File ramEar = null;
				// Exact runtime EAR name is tried first; a missing file or a directory of that
				// name falls back to a folder scan below.
				ramEar = new File(ramFilesFolderPath+"com.ibm.ram.repository.web_runtime.ear");
				if(!ramEar.exists() || ramEar.isDirectory()){
						// fall back to any RAM web EAR found in the folder
						File ramFilesFolder = new File(ramFilesFolderPath);
						File[] ramEarFiles = ramFilesFolder.listFiles(new FileFilter(){
							@Override
							public boolean accept(File file) {
								String fileName = file.getName();
								// Match is case-insensitive and by substring, so a name like
								// "COM.IBM.RAM.Repository.Web_test.EAR" is accepted as well.
								if(fileName.toLowerCase().indexOf("com.ibm.ram.repository.web") != -1 && fileName.toLowerCase().endsWith(".ear")){
									return true;
								}else{
									return false;
								}
							}			
						});
						// listFiles returns null when the folder does not exist or is not a
						// directory; that case gets the same "not exists" error as an empty
						// folder.
						if(ramEarFiles != null && ramEarFiles.length > 0){
							// Takes the first match; File.listFiles gives no ordering, so with
							// several matching EARs the chosen one can vary between runs.
							ramEar = ramEarFiles[0];
							ramAppFileInstallLocationStatus = validateRamEarContent(ramEar);
						}else{
							ramAppFileInstallLocationStatus = getLogAccessBean().getStatus(4, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolderPath, "com.ibm.ram.repository.web_runtime.ear", SetupMessages.getString("summary_application_ram", getLocale())));
						}
				}else{
					ramAppFileInstallLocationStatus = validateRamEarContent(ramEar);
				}
				
				try {
					FileInputStream fis = null;
					InputStream manifestInputStream = null;
					// The manifest version check only runs when the content check passed and the
					// chosen EAR still exists.
					if(ramAppFileInstallLocationStatus.isError() || ramEar == null || !ramEar.exists()){
					}else{
						fis = new FileInputStream(ramEar);
						// Reads the manifest entry out of the EAR as a zip; a null stream means
						// the version check is skipped and the earlier status stands.
						manifestInputStream = Utility.getInputStreamFromZipInputStream(fis, "META-INF/MANIFEST.MF",null);
						
						if (manifestInputStream != null) {
							Manifest manifest = new Manifest(manifestInputStream);
							try {
								// the EAR's version has to match the RAM version this setup offers
								String ramEarVersion = manifest.getMainAttributes().getValue("Implementation-Version");
								if (!Utility.isEmptyString(ramEarVersion)
										&& !getAvailableRAMVersion().equalsIgnoreCase(ramEarVersion)) {
									ramAppFileInstallLocationStatus = getLogAccessBean()
											.getStatus(
													4,
													DEPLOY_RAM_ERROR_CODE,
													MessageFormat.format(
															SetupMessages.getString(
																	"ramAppFileVersion_mismatch",
																	getLocale()),
															ramEar,
															ramEarVersion,
															getAvailableRAMVersion(),
															SetupMessages
																	.getString(
																			"summary_application_ram",
																			getLocale())));
								}
							} catch (Exception e) {
								// A failure while reading the version is only printed; the status
								// from the content check is kept.
								e.printStackTrace();
							} finally {
								try{
									if(fis != null){
										fis.close();
									}
								}catch (Exception e){									
								}
							}
						}else{
							System.out.println("manifest input stream is null");
						}
					}
				} catch (Throwable e) {
					// Any failure opening or parsing the EAR is printed and leaves the status
					// already assigned above, so this getter never throws.
					e.printStackTrace();
				}
			}else{
				// A null install location is reported as an error for the RAM application rather
				// than throwing.
				ramAppFileInstallLocationStatus = getLogAccessBean().getStatus(4, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolderPath, "com.ibm.ram.repository.web_runtime.ear", SetupMessages.getString("summary_application_ram", getLocale())));
			}
		}
		 
		return ramAppFileInstallLocationStatus;
	}

	private IStatus validateRamEarContent(File ramEar) {
		//TODO validate file
		return Status.OK_STATUS;

	}

	/**
	 * Lets callers replace or clear the cached status; null makes the getter validate the folder
	 * again.
	 */
	public void setRamAppFileInstallLocationStatus(
			IStatus ramAppFileInstallLocationStatus) {
		this.ramAppFileInstallLocationStatus = ramAppFileInstallLocationStatus;
	}

	public IStatus getRtcAppFileInstallLocationStatus() {
		if(rtcAppFileInstallLocationStatus == null){
			String ramFilesFolderPath = getRamFilesInstallLocation();
			if(ramFilesFolderPath != null){
				ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
				if(!ramFilesFolderPath.endsWith("/")){
					ramFilesFolderPath = ramFilesFolderPath+"/";
				}
				// The fixed zip name is preferred; otherwise any zip whose lower-cased name
				// contains "rtc-server_" followed by the escaped available fixpack version counts.
				String rtcZipFilePath = ramFilesFolderPath+IWASServer.RTC_APPLICATION_ZIP_FILE;
				File rtcZipFile = new File(rtcZipFilePath);
				if(rtcZipFile.exists() && !rtcZipFile.isDirectory()){
					rtcAppFileInstallLocationStatus = Status.OK_STATUS;
				}else{
					// Lower-cased once here so the filter below compares names without regard to
					// case.
					final String rtcFilterLowerCase = "rtc-server_"+RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getAvailableFixpackVersion()).toLowerCase();
					File ramFilesFolder = new File(ramFilesFolderPath);
					File[] rtcZipFiles = ramFilesFolder.listFiles(new FileFilter(){
						@Override
						public boolean accept(File file) {
							String fileName = file.getName();
							if(fileName.toLowerCase().indexOf(rtcFilterLowerCase) != -1 && fileName.toLowerCase().endsWith(".zip")){
								return true;
							}else{
								return false;
							}
						}			
					});
					// Only presence is checked; unlike the RAM EAR, no manifest or version is read
					// from the zip.
					if(rtcZipFiles != null && rtcZipFiles.length > 0){
						rtcAppFileInstallLocationStatus = Status.OK_STATUS;
					}else{
						rtcAppFileInstallLocationStatus = getLogAccessBean().getStatus(4, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolderPath, IWASServer.RTC_APPLICATION_ZIP_FILE, SetupMessages.getString("summary_application_rtc", getLocale())));
					}
				}
			}else{
				rtcAppFileInstallLocationStatus = getLogAccessBean().getStatus(4, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolderPath, IWASServer.RTC_APPLICATION_ZIP_FILE, SetupMessages.getString("summary_application_rtc", getLocale())));
			}
		}
		return rtcAppFileInstallLocationStatus;
	}

	public void setRtcAppFileInstallLocationStatus(
			IStatus rtcAppFileInstallLocationStatus) {
		this.rtcAppFileInstallLocationStatus = rtcAppFileInstallLocationStatus;
	}

	/**
	 * Same lookup as the RTC zip, but against the migration zip name and the migration fixpack
	 * version.
	 */
	public IStatus getRtc3AppFileInstallLocationStatus() {
		if(rtc3AppFileInstallLocationStatus == null){
			String ramFilesFolderPath = getRamFilesInstallLocation();
			if(ramFilesFolderPath != null){
				ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
				if(!ramFilesFolderPath.endsWith("/")){
					ramFilesFolderPath = ramFilesFolderPath+"/";
				}
				String rtcZipFilePath = ramFilesFolderPath+IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE;
				File rtcZipFile = new File(rtcZipFilePath);
				if(rtcZipFile.exists() && !rtcZipFile.isDirectory()){
					rtc3AppFileInstallLocationStatus = Status.OK_STATUS;
				}else{
					// Built from the migration fixpack version, not the available one, so the two
					// getters can accept different files in the same folder.
					final String rtcFilterLowerCase = "rtc-server_"+RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getMigrationFixpackVersion()).toLowerCase();
					File ramFilesFolder = new File(ramFilesFolderPath);
					File[] rtcZipFiles = ramFilesFolder.listFiles(new FileFilter(){
						@Override
						public boolean accept(File file) {
							String fileName = file.getName();
							if(fileName.toLowerCase().indexOf(rtcFilterLowerCase) != -1 && fileName.toLowerCase().endsWith(".zip")){
								return true;
							}else{
								return false;
							}
						}			
					});
					if(rtcZipFiles != null && rtcZipFiles.length > 0){
						rtc3AppFileInstallLocationStatus = Status.OK_STATUS;
					}else{
						rtc3AppFileInstallLocationStatus = getLogAccessBean().getStatus(4, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolderPath, IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE, SetupMessages.getString("summary_application_rtc", getLocale())));
					}
				}
			}else{
				rtc3AppFileInstallLocationStatus = getLogAccessBean().getStatus(4, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolderPath, IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE, SetupMessages.getString("summary_application_rtc", getLocale())));
			}
		}
		return rtc3AppFileInstallLocationStatus;
	}

	public void setRtc3AppFileInstallLocationStatus(
			IStatus rtc3AppFileInstallLocationStatus) {
		this.rtc3AppFileInstallLocationStatus = rtc3AppFileInstallLocationStatus;
	}

	/**
	 * Help EAR status is cached like the others. Its error statuses use level 2 where the RAM, RTC
	 * and license checks use 4.
	 */
	public IStatus getRamHelpFileInstallLocationStatus() {
		if(ramHelpFileInstallLocationStatus == null){
			String ramFilesFolder = getRamFilesInstallLocation();
			if(ramFilesFolder != null){
				ramFilesFolder.replace('\\','/');
				if(!ramFilesFolder.endsWith("/")){
					ramFilesFolder = ramFilesFolder+"/";
				}
				File helpEARFile = new File(ramFilesFolder+"ramhelp_war.ear");
				if(helpEARFile.exists() && !helpEARFile.isDirectory()){
					ramHelpFileInstallLocationStatus = Status.OK_STATUS;
				}else{
					ramHelpFileInstallLocationStatus = getLogAccessBean().getStatus(2, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolder, "ramhelp_war.ear", SetupMessages.getString("summary_application_help", getLocale())));
				}
			}else{
				ramHelpFileInstallLocationStatus = getLogAccessBean().getStatus(2, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolder, "ramhelp_war.ear", SetupMessages.getString("summary_application_help", getLocale())));
			}
		}
		return ramHelpFileInstallLocationStatus;
	}

	public void setRamHelpFileInstallLocationStatus(
			IStatus ramHelpFileInstallLocationStatus) {
		this.ramHelpFileInstallLocationStatus = ramHelpFileInstallLocationStatus;
	}

	/**
	 * Asset EAR status is cached like the others. It uses level 2 for its error statuses, the same
	 * as the help EAR.
	 */
	public IStatus getRamAssetFileInstallLocationStatus() {
		if(ramAssetFileInstallLocationStatus == null){
			String ramFilesFolder = getRamFilesInstallLocation();
			if(ramFilesFolder != null){
				ramFilesFolder.replace('\\','/');
				if(!ramFilesFolder.endsWith("/")){
					ramFilesFolder = ramFilesFolder+"/";
				}
				File abdEARFile = new File(ramFilesFolder+"rmcabdgovernprocess_war.ear");
				if(abdEARFile.exists() && !abdEARFile.isDirectory()){
					ramAssetFileInstallLocationStatus = Status.OK_STATUS;
				}else{
					ramAssetFileInstallLocationStatus = getLogAccessBean().getStatus(2, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolder, "rmcabdgovernprocess_war.ear", SetupMessages.getString("summary_application_abd", getLocale())));
				}
			}else{
				ramAssetFileInstallLocationStatus = getLogAccessBean().getStatus(2, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolder, "rmcabdgovernprocess_war.ear", SetupMessages.getString("summary_application_abd", getLocale())));			
			}
		}
		return ramAssetFileInstallLocationStatus;
	}

	public void setRamAssetFileInstallLocationStatus(
			IStatus ramAssetFileInstallLocationStatus) {
		this.ramAssetFileInstallLocationStatus = ramAssetFileInstallLocationStatus;
	}

	/**
	 * License client library status is cached like the others, and a null install location is
	 * reported as an error for the RAM application.
	 */
	public IStatus getRamLicenseFileInstallLocationStatus() {
		if(ramLicenseFileInstallLocationStatus == null){
			String ramFilesFolder = getRamFilesInstallLocation();
			if(ramFilesFolder != null){
				ramFilesFolder.replace('\\','/');
				if(!ramFilesFolder.endsWith("/")){
					ramFilesFolder = ramFilesFolder+"/";
				}
				File licenseSharedLibraryFile = null;
				File ramFilesFolderObject = new File(ramFilesFolder);
				// for an ".../apps/was" folder, look in the sibling "sharedLibs" folder first
				if("was".equalsIgnoreCase(ramFilesFolderObject.getName())){
					File ramFilesFolderParentObject = ramFilesFolderObject.getParentFile();
					// Both parent lookups can return null for a folder near the file system root;
					// the fallback below then applies.
					if(ramFilesFolderParentObject != null && "apps".equalsIgnoreCase(ramFilesFolderParentObject.getName())){
						File ramFilesFolderParentParentObject = ramFilesFolderParentObject.getParentFile();
						if(ramFilesFolderParentParentObject != null){
							licenseSharedLibraryFile = new File(ramFilesFolderParentParentObject + File.separator + "sharedLibs" + File.separator + WASSharedLibraryConfiguration.getLicenseClientsFile());
						}
					}
				}
				// Falls back to the install folder itself when the sharedLibs candidate was not
				// built or does not exist.
				if(licenseSharedLibraryFile == null || !licenseSharedLibraryFile.exists()){
					licenseSharedLibraryFile = new File(ramFilesFolder+WASSharedLibraryConfiguration.getLicenseClientsFile());
				}
				if(licenseSharedLibraryFile.exists() && !licenseSharedLibraryFile.isDirectory()){
					ramLicenseFileInstallLocationStatus = Status.OK_STATUS;
				}else{
					// The message names the install folder even when the sharedLibs location was
					// also tried.
					ramLicenseFileInstallLocationStatus = getLogAccessBean().getStatus(4, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolder, WASSharedLibraryConfiguration.getLicenseClientsFile(), SetupMessages.getString("summary_application_ram", getLocale())));
				}
			}else{
				ramLicenseFileInstallLocationStatus = getLogAccessBean().getStatus(4, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolder, WASSharedLibraryConfiguration.getLicenseClientsFile(), SetupMessages.getString("summary_application_ram", getLocale())));			
			}
		}
		return ramLicenseFileInstallLocationStatus;
	}

}
