/*
 * Drives the deployment step of a setup wizard for a group of web applications on the application
 * server. It checks that the needed EAR and ZIP files are in a chosen folder and turns request
 * parameters into lists of target servers, clusters and web servers. It then installs, updates,
 * starts or uninstalls each application in a fixed order. Most values are computed lazily and
 * cached in fields, and clearInstallStatus drops the install and running statuses after each
 * action so the next page reads fresh values. Typical use is setParameterMap and setFileMap, then
 * initializePropertiesFromRequest, then installRAM, updateRAM, startRAM or uninstallRAM, while the
 * bean itself, as IReportProgress, streams HTML progress lines and a percentage that callers can
 * poll.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.RAMRuntimeException;
import com.ibm.ram.repository.setup.web.RAMSupportedVersions;
import com.ibm.ram.repository.setup.web.rtc.RTCSupportedVersions;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.WASSharedLibrary;
import com.ibm.ram.repository.setup.web.WASSharedLibraryConfiguration;
import com.ibm.ram.repository.setup.web.WebServerInstance;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.IWASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.ram.repository.setup.web.settings.JVMHeapSettings;
import com.ibm.ram.repository.setup.web.settings.NodeURLSettings;
import com.ibm.websphere.management.application.AppManagement;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.Manifest;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import org.apache.commons.fileupload.FileItem;

/**
 * Bean for the pages that install, update, start and uninstall the RAM applications
 * 
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress{
	/**
	 * Unique id of the status that getUpdateRAMStatus builds when the installed version compares
	 * newer than this setup's version; that method writes the same text as a literal, so both
	 * spellings must stay in step.
	 */
	public static final String SETUP_OLDER_THAN_RAM_ERROR="deploy_setup_is_older_than_ram";
	/**
	 * Unique id carried by most error and warning statuses built in this bean; several methods
	 * pass the same text "deploy_ram_error_code" as a literal instead of this constant, so
	 * renaming one means renaming the other.
	 */
	public static final String DEPLOY_RAM_ERROR_CODE = "deploy_ram_error_code";
	/**
	 * Unique id of the warning statuses meaning an application is installed but not running, as
	 * built by the getApplication...Status getters.
	 */
	public static final String DEPLOY_RAM_STOPPED_CODE = "deploy_ram_stop_code";
	
	/**
	 * Values for deployAction; within this bean they are only stored and returned by
	 * setDeployAction and getDeployAction, and no method here branches on them.
	 */
	public static final String DEPLOY_ACTION_INSTALL = "install";
	public static final String DEPLOY_ACTION_UNINSTALL = "uninstall";
	public static final String DEPLOY_ACTION_UPDATE = "update";
	public static final String DEPLOY_ACTION_START = "start";

	
	/**
	 * Snapshot of clusters followed by servers, filled on the first getServers call and reused
	 * afterwards.
	 */
	private List servers;
	/**
	 * Snapshot of the server's web servers, built once by getWebServers.
	 */
	private List webServers;
	/**
	 * Snapshot of the servers outside any cluster, built once by getUnmanagedServers.
	 */
	private List unmanagedServers;
 	/**
 	 * Holds one of the DEPLOY_ACTION_* values, or null until a caller sets it.
 	 */
 	private String deployAction = null;

	/**
	 * Installed application names, each found by its web module URI and cached; a lookup that
	 * finds nothing leaves the field null, so the next call searches again.
	 */
	private String ramHelpApplicationName;
	private String rtcApplicationName;
	private String jtsApplicationName;
	private String ramAssetApplicationName;

	/**
	 * Chosen deployment targets per application: the server lists hold ServerInstance or Cluster
	 * objects and the web server lists hold WebServerInstance objects. When a list is null or
	 * empty, its getter refills it from where the application is installed now, provided it is
	 * installed.
	 */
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
	
	/**
	 * Response that progress output streams to while an action runs; when null, output only goes
	 * into progressDetailsBuffer.
	 */
	private ServletResponse response;
	/**
	 * Progress lines in HTML form, each println adding a trailing <br>; installRAM, updateRAM,
	 * uninstallRAM and startRAM each replace it with an empty buffer at their start.
	 */
	private StringBuffer progressDetailsBuffer = new StringBuffer("");
	
	/**
	 * Percentage from 0 to 100 that each action raises at fixed checkpoints, read through
	 * getProgressIndicator by a polling page.
	 */
	private int progressIndicator = 0;
	
	/**
	 * Set from the presence of the installHelp and installAsset request parameters; installRAM
	 * installs help and the asset process only when these are true.
	 */
	private boolean installHelpApplication;
	private boolean installAssetApplication;
	/**
	 * initializePropertiesFromRequest sets these only to true and clearInstallStatus resets them,
	 * so a flag from an earlier request stays on until an action completes.
	 */
	private boolean uninstallRTCApplication;
	private boolean uninstallJTSApplication;
	private boolean uninstallRAMApplication;
	private boolean uninstallHelpApplication;
	private boolean uninstallAssetApplication;

	/**
	 * Version this setup deploys, read once and then used for the EAR manifest check, the upload
	 * folder name and the update comparison.
	 */
	private String availableRAMVersion;

	/**
	 * Cached installation checks per application, cleared by clearInstallStatus; installRAM
	 * installs an application only when its status is not OK and carries the unique id
	 * deploy_ram_not_exist.
	 */
	private IStatus installRAMStatus;
	private IStatus installRTCStatus;
	private IStatus installJTSStatus;
	private IStatus installRAMHelpStatus;
	private IStatus installRAMAssetStatus;

	/**
	 * Module URI to context root, built by getWebApplicationContextRootMap and cleared by
	 * clearInstallStatus.
	 */
	private HashMap webAppContextRootMap;

	/**
	 * Source of the server, locale, logging, persistent properties and related beans for nearly
	 * every method; set by the constructor.
	 */
	private RAMConfigurationBean ramConfigurationBean;

	/**
	 * Cached running status of the help application; stays null when help is not installed.
	 */
	private IStatus applicationRAMHelpStatus;

	/**
	 * Start flags, set from the startAsset, startHelp, startRAM, startRTC and startJTS request
	 * parameters and cleared by clearInstallStatus; startRAM starts an application only when its
	 * flag is set.
	 */
	private boolean startAssetApplication;

	private boolean startHelpApplication;

	private boolean startRAMApplication;

	private boolean startRTCApplication;
	private boolean startJTSApplication;
	
	private IStatus applicationRAMAssetStatus;

	private IStatus applicationRAMStatus;

	private IStatus applicationRTCStatus;
	private IStatus applicationJTSStatus;
	
	/**
	 * Folder holding the deployable files; loaded lazily from the persistent property
	 * ramFilesInstallLocation and written back to it by the setter.
	 */
	private String ramFilesInstallLocation;
	/**
	 * Cached results of the file checks; setRamFilesInstallLocation does not clear them, so after
	 * the location changes each one must be set to null through its setter before the new folder
	 * is checked.
	 */
	private IStatus ramFilesInstallLocationStatus;
	private IStatus ramAppFileInstallLocationStatus;
	private IStatus rtcAppFileInstallLocationStatus;
	private IStatus rtc3AppFileInstallLocationStatus;
	private IStatus ramHelpFileInstallLocationStatus;
	private IStatus ramAssetFileInstallLocationStatus;
	private IStatus ramLicenseFileInstallLocationStatus;

	/**
	 * Uploaded files keyed by form field, each value a FileItem; when this is null or empty the
	 * install and update steps also write the files location to the database.
	 */
	private Map fileMap;
	/**
	 * Request parameters read through RequestHelper; must be set before
	 * initializePropertiesFromRequest runs.
	 */
	private Map parameterMap;
	/**
	 * Cached license shared library check, cleared by clearInstallStatus.
	 */
	private IStatus ramLicenseSharedLibraryStatus;
	/**
	 * Cached cluster heap check; initializePropertiesFromRequest sets it to null whenever a RAM
	 * target list arrives so the next read checks the new clusters.
	 */
	private IStatus clusterJVMHeapStatus;
	/**
	 * Three-state cache for isRTCMigrationNeeded, where null means not decided yet.
	 */
	private Boolean isRTCMigrationNeeded;

	/**
	 * Checks the RAM EAR in the files folder and caches the result: first the exact runtime EAR
	 * name, else the first file whose lowercase name contains com.ibm.ram.repository.web and ends
	 * in .ear. When a file is found and no error is set, the EAR's manifest is read and a
	 * different Implementation-Version becomes an error. A null folder gives an error, while a
	 * missing manifest or any failure while reading leaves the earlier status.
	 */
	public IStatus getRamAppFileInstallLocationStatus() {
		if(ramAppFileInstallLocationStatus == null){
			String ramFilesFolderPath = getRamFilesInstallLocation();
			if(ramFilesFolderPath != null){
				// Normalizes to forward slashes and a trailing slash so file names can be
				// appended, e.g. C:\ram\files becomes C:/ram/files/.
				ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
				if(!ramFilesFolderPath.endsWith("/")){
					ramFilesFolderPath = ramFilesFolderPath+"/";
				}
				
				File ramEar = null;
				ramEar = new File(ramFilesFolderPath+"com.ibm.ram.repository.web_runtime.ear");
				// A directory with the EAR's name counts as missing, the same as no file at all.
				if(!ramEar.exists() || ramEar.isDirectory()){
						// fall back to any RAM web EAR found in the folder
						File ramFilesFolder = new File(ramFilesFolderPath);
						// listFiles returns null when the folder is missing or not a directory,
						// and its order is not specified, so with several matching EARs whichever
						// is listed first is used.
						File[] ramEarFiles = ramFilesFolder.listFiles(new FileFilter(){
							@Override
							public boolean accept(File file) {
								String fileName = file.getName();
								if(fileName.toLowerCase().indexOf("com.ibm.ram.repository.web") != -1 && fileName.toLowerCase().endsWith(".ear")){
									return true;
								}else{
									return false;
								}
							}			
						});
						if(ramEarFiles != null && ramEarFiles.length > 0){
							ramEar = ramEarFiles[0];
							ramAppFileInstallLocationStatus = validateRamEarContent(ramEar);
						}else{
							ramAppFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.ERROR, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolderPath, "com.ibm.ram.repository.web_runtime.ear", SetupMessages.getString("summary_application_ram", getLocale())));
						}
				}else{
					ramAppFileInstallLocationStatus = validateRamEarContent(ramEar);
				}
				
				try {
					FileInputStream fis = null;
					InputStream manifestInputStream = null;
					// Reading the manifest is skipped when the file check already failed; the
					// empty branch leaves the status as it is.
					if(ramAppFileInstallLocationStatus.isError() || ramEar == null || !ramEar.exists()){
					}else{
						fis = new FileInputStream(ramEar);
						// Opens only the META-INF/MANIFEST.MF entry of the EAR; when the stream
						// comes back null a note goes to standard output and the status stays as
						// set above.
						manifestInputStream = Utility.getInputStreamFromZipInputStream(fis, "META-INF/MANIFEST.MF",null);
						
						if (manifestInputStream != null) {
							Manifest manifest = new Manifest(manifestInputStream);
							try {
								// the EAR's version has to match the RAM version this setup offers
								String ramEarVersion = manifest.getMainAttributes().getValue("Implementation-Version");
								// An empty or absent Implementation-Version is accepted. Otherwise
								// the comparison ignores case: version 1.0 against an available
								// 1.0 passes, while 1.1 against 1.0 turns the status into a
								// ramAppFileVersion_mismatch error naming the EAR, 1.1 and 1.0.
								if (!Utility.isEmptyString(ramEarVersion)
										&& !getAvailableRAMVersion().equalsIgnoreCase(ramEarVersion)) {
									ramAppFileInstallLocationStatus = getLogAccessBean()
											.getStatus(
													IStatus.ERROR,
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
								e.printStackTrace();
							} finally {
								// Closes the file stream whether or not the version check threw; a
								// failure while closing is ignored.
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
					e.printStackTrace();
				}
			}else{
				// With no folder configured the status is an error, and the null folder is still
				// passed as the first message argument.
				ramAppFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.ERROR, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolderPath, "com.ibm.ram.repository.web_runtime.ear", SetupMessages.getString("summary_application_ram", getLocale())));
			}
		}
		 
		return ramAppFileInstallLocationStatus;
	}

	private IStatus validateRamEarContent(File ramEar) {
		//TODO validate file
		return Status.OK_STATUS;

	}

	/**
	 * Passing null makes the next getRamAppFileInstallLocationStatus call repeat the file and
	 * version check.
	 */
	public void setRamAppFileInstallLocationStatus(
			IStatus ramAppFileInstallLocationStatus) {
		this.ramAppFileInstallLocationStatus = ramAppFileInstallLocationStatus;
	}

	/**
	 * Checks that the RTC application ZIP is present and caches the result: first the exact
	 * IWASServer.RTC_APPLICATION_ZIP_FILE name, then any .zip whose lowercase name contains
	 * rtc-server_ followed by the escaped available fix pack version. Only presence is checked,
	 * not content; getRtcZipAbsolutePath applies the same lookup when the actual path is needed.
	 */
	public IStatus getRtcAppFileInstallLocationStatus() {
		if(rtcAppFileInstallLocationStatus == null){
			String ramFilesFolderPath = getRamFilesInstallLocation();
			if(ramFilesFolderPath != null){
				ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
				if(!ramFilesFolderPath.endsWith("/")){
					ramFilesFolderPath = ramFilesFolderPath+"/";
				}
				String rtcZipFilePath = ramFilesFolderPath+IWASServer.RTC_APPLICATION_ZIP_FILE;
				File rtcZipFile = new File(rtcZipFilePath);
				// The exact name must be a regular file; a directory with that name falls through
				// to the search.
				if(rtcZipFile.exists() && !rtcZipFile.isDirectory()){
					rtcAppFileInstallLocationStatus = Status.OK_STATUS;
				}else{
					// The prefix and each file name are both lowercased, so the match ignores
					// case; the suffix check also requires .zip.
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
					if(rtcZipFiles != null && rtcZipFiles.length > 0){
						rtcAppFileInstallLocationStatus = Status.OK_STATUS;
					}else{
						// The error names the exact expected file, although a name found by the
						// search would also have been accepted.
						rtcAppFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.ERROR, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolderPath, IWASServer.RTC_APPLICATION_ZIP_FILE, SetupMessages.getString("summary_application_rtc", getLocale())));
					}
				}
			}else{
				rtcAppFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.ERROR, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolderPath, IWASServer.RTC_APPLICATION_ZIP_FILE, SetupMessages.getString("summary_application_rtc", getLocale())));
			}
		}
		return rtcAppFileInstallLocationStatus;
	}

	/**
	 * Passing null makes the next getter repeat the check, for instance after the files folder
	 * changes.
	 */
	public void setRtcAppFileInstallLocationStatus(
			IStatus rtcAppFileInstallLocationStatus) {
		this.rtcAppFileInstallLocationStatus = rtcAppFileInstallLocationStatus;
	}

	/**
	 * Same check as getRtcAppFileInstallLocationStatus, but for
	 * IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE; getRamFilesInstallLocationStatus asks for it
	 * only when isRTCMigrationNeeded is true.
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
					// Uses the migration fix pack version where the non-migration check uses the
					// available one.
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
						rtc3AppFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.ERROR, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolderPath, IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE, SetupMessages.getString("summary_application_rtc", getLocale())));
					}
				}
			}else{
				rtc3AppFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.ERROR, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolderPath, IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE, SetupMessages.getString("summary_application_rtc", getLocale())));
			}
		}
		return rtc3AppFileInstallLocationStatus;
	}

	/**
	 * Passing null makes the next getter repeat the migration ZIP check.
	 */
	public void setRtc3AppFileInstallLocationStatus(
			IStatus rtc3AppFileInstallLocationStatus) {
		this.rtc3AppFileInstallLocationStatus = rtc3AppFileInstallLocationStatus;
	}

	/**
	 * Looks only for the exact file ramhelp_war.ear in the files folder, with no search for other
	 * names; a missing file or folder gives a WARNING status rather than an ERROR.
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
					ramHelpFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.WARNING, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolder, "ramhelp_war.ear", SetupMessages.getString("summary_application_help", getLocale())));
				}
			}else{
				ramHelpFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.WARNING, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolder, "ramhelp_war.ear", SetupMessages.getString("summary_application_help", getLocale())));
			}
		}
		return ramHelpFileInstallLocationStatus;
	}

	/**
	 * Passing null makes the next getter repeat the help EAR check.
	 */
	public void setRamHelpFileInstallLocationStatus(
			IStatus ramHelpFileInstallLocationStatus) {
		this.ramHelpFileInstallLocationStatus = ramHelpFileInstallLocationStatus;
	}

	/**
	 * Same pattern as the help check, for rmcabdgovernprocess_war.ear: exact name only, and
	 * WARNING severity when it is missing.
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
					ramAssetFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.WARNING, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolder, "rmcabdgovernprocess_war.ear", SetupMessages.getString("summary_application_abd", getLocale())));
				}
			}else{
				ramAssetFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.WARNING, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolder, "rmcabdgovernprocess_war.ear", SetupMessages.getString("summary_application_abd", getLocale())));			
			}
		}
		return ramAssetFileInstallLocationStatus;
	}

	/**
	 * Passing null makes the next getter repeat the asset EAR check.
	 */
	public void setRamAssetFileInstallLocationStatus(
			IStatus ramAssetFileInstallLocationStatus) {
		this.ramAssetFileInstallLocationStatus = ramAssetFileInstallLocationStatus;
	}

	public IStatus getRamLicenseFileInstallLocationStatus() {
		if(ramLicenseFileInstallLocationStatus == null){
			String ramFilesFolder = getRamFilesInstallLocation();
			if(ramFilesFolder != null){
				ramFilesFolder.replace('\\','/');
				if(!ramFilesFolder.endsWith("/")){
					ramFilesFolder = ramFilesFolder+"/";
				}
				File licenseSharedLibraryFile = null;
				// File drops the trailing slash, so getName returns the last folder name, e.g. was
				// for .../apps/was/.
				File ramFilesFolderObject = new File(ramFilesFolder);
				// for an ".../apps/was" folder, look in the sibling "sharedLibs" folder first
				if("was".equalsIgnoreCase(ramFilesFolderObject.getName())){
					// The parent must be named apps, ignoring case, and must itself have a parent
					// before the sharedLibs candidate is built.
					File ramFilesFolderParentObject = ramFilesFolderObject.getParentFile();
					if(ramFilesFolderParentObject != null && "apps".equalsIgnoreCase(ramFilesFolderParentObject.getName())){
						File ramFilesFolderParentParentObject = ramFilesFolderParentObject.getParentFile();
						if(ramFilesFolderParentParentObject != null){
							licenseSharedLibraryFile = new File(ramFilesFolderParentParentObject + File.separator + "sharedLibs" + File.separator + WASSharedLibraryConfiguration.getLicenseClientsFile());
						}
					}
				}
				// Also reached when the folder layout does not match or the sharedLibs copy is
				// absent.
				if(licenseSharedLibraryFile == null || !licenseSharedLibraryFile.exists()){
					licenseSharedLibraryFile = new File(ramFilesFolder+WASSharedLibraryConfiguration.getLicenseClientsFile());
				}
				if(licenseSharedLibraryFile.exists() && !licenseSharedLibraryFile.isDirectory()){
					ramLicenseFileInstallLocationStatus = Status.OK_STATUS;
				}else{
					ramLicenseFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.ERROR, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), ramFilesFolder, WASSharedLibraryConfiguration.getLicenseClientsFile(), SetupMessages.getString("summary_application_ram", getLocale())));
				}
			}else{
				ramLicenseFileInstallLocationStatus = getLogAccessBean().getStatus(IStatus.ERROR, DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), ramFilesFolder, WASSharedLibraryConfiguration.getLicenseClientsFile(), SetupMessages.getString("summary_application_ram", getLocale())));			
			}
		}
		return ramLicenseFileInstallLocationStatus;
	}

	// Handle to the ramConfigurationBean of this setup session


	// Location of the RAM application files on the file system

	// cached validation status


	// Uploaded files; each value is a FileItem



	
	/**
	 * Gets the absolute path of the license clients file. If the RAM files folder is an "apps/was" folder, the file
	 * is first looked up in the "sharedLibs" folder beside "apps"; otherwise, or if it is not there, it is taken
	 * from the RAM files folder itself.
	 * 
	 * @return the absolute path of the license clients file
	 */
	private String getRamLicenseAbsolutePath()
	{
		// Kept in step with getRamLicenseFileInstallLocationStatus, so the file extracted later is
		// the one that check approved.
		String ramFilesFolder = getRamFilesInstallLocation();

		if (ramFilesFolder != null)
		{
			ramFilesFolder = ramFilesFolder.replace('\\', '/');

			if (!ramFilesFolder.endsWith("/")) //$NON-NLS-1$
			{
				ramFilesFolder += "/"; //$NON-NLS-1$
			}
		}
		File licenseSharedLibraryFile = null;
		File ramFilesFolderObject = new File(ramFilesFolder);
		if ("was".equalsIgnoreCase(ramFilesFolderObject.getName())) //$NON-NLS-1$
		{
			File ramFilesFolderParentObject = ramFilesFolderObject.getParentFile();
			if (ramFilesFolderParentObject != null && "apps".equalsIgnoreCase(ramFilesFolderParentObject.getName())) //$NON-NLS-1$
			{
				File ramFilesFolderParentParentObject = ramFilesFolderParentObject.getParentFile();
				if (ramFilesFolderParentParentObject != null)
				{
					licenseSharedLibraryFile = new File(ramFilesFolderParentParentObject + File.separator + "sharedLibs" + File.separator + WASSharedLibraryConfiguration.getLicenseClientsFile());
				}
			}
		}
		if (licenseSharedLibraryFile == null || !licenseSharedLibraryFile.exists())
		{
			licenseSharedLibraryFile = new File(ramFilesFolder + WASSharedLibraryConfiguration.getLicenseClientsFile());
		}
		// The path is returned whether or not the file exists in the chosen place.
		return licenseSharedLibraryFile.getAbsolutePath();
	}

	/**
	 * Passing null makes the next getter repeat the license file check.
	 */
	public void setRamLicenseFileInstallLocationStatus(IStatus ramLicenseFileInstallLocationStatus)
	{
		this.ramLicenseFileInstallLocationStatus = ramLicenseFileInstallLocationStatus;
	}

	/**
	 * Runs the checks in a fixed order and keeps the first result that is not OK: folder set,
	 * folder exists, folder is a directory, RAM EAR, license file, then, when RTC is to be
	 * installed, the RTC ZIP and, if migration is needed, the migration ZIP, then the help EAR and
	 * the asset EAR. The overall result is cached separately from the individual checks, so
	 * resetting one of them does not change it until this cache is also set to null.
	 */
	public IStatus getRamFilesInstallLocationStatus()
	{
		if (ramFilesInstallLocationStatus == null)
		{
			// Initial value only; each branch below replaces it.
			IStatus status = Status.ERROR_STATUS;

			if (Utility.isEmptyString(getRamFilesInstallLocation()))
			{
				status = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code", MessageFormat.format( //$NON-NLS-1$
						SetupMessages.getString("ramFilesInstallLocation_not_empty", getLocale()), //$NON-NLS-1$
						new Object[] {}));
			}
			else
			{
				File location = new File(getRamFilesInstallLocation());

				if (!location.exists())
				{
					status = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code", MessageFormat.format(SetupMessages.getString("ramFilesInstallLocation_not_exists", getLocale()), //$NON-NLS-1$ //$NON-NLS-2$
					        getRamFilesInstallLocation()));
				}
				else if (!location.isDirectory())
				{
					status = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code", MessageFormat.format(SetupMessages.getString("ramFilesInstallLocation_not_a_directory", getLocale()), //$NON-NLS-1$ //$NON-NLS-2$
                            getRamFilesInstallLocation()));
				}
				else
				{
					status = getRamAppFileInstallLocationStatus();

					if (status.isOK())
					{
						status = getRamLicenseFileInstallLocationStatus();

						if (status.isOK())
						{
							// RTC files are required only when RTC is to be installed.
							if (getRamConfigurationBean().isInstallRTC())
							{
								status = getRtcAppFileInstallLocationStatus();
								// isRTCMigrationNeeded can query the database and the server, so
								// it runs only once the RTC ZIP check has passed.
								if (status.isOK() && isRTCMigrationNeeded())
								{
									status = getRtc3AppFileInstallLocationStatus();
								}
							}

							// Because each step needs the earlier ones OK, a missing help EAR, for
							// example, is reported only when the RAM EAR, the license file and any
							// required RTC files are all present.
							if (status.isOK())
							{
								status = getRamHelpFileInstallLocationStatus();
								if (status.isOK())
								{
									status = getRamAssetFileInstallLocationStatus();
								}
							}
						}
					}
				}
			}

			ramFilesInstallLocationStatus = status;
		}

		return ramFilesInstallLocationStatus;
	}

	/**
	 * Passing null makes the whole chain of checks run again on the next read; the individual file
	 * statuses keep their own caches.
	 */
	public void setRamFilesInstallLocationStatus(IStatus ramFilesInstallLocationStatus)
	{
		this.ramFilesInstallLocationStatus = ramFilesInstallLocationStatus;
	}

	/**
	 * Lists the file names the files folder is expected to hold: the RAM EAR, the RTC ZIP and,
	 * when migration is needed, the migration ZIP (both only when RTC is to be installed), the
	 * license clients file, the help EAR and the asset EAR. The RAM EAR is listed by its exact
	 * name although the checks also accept other matching names.
	 */
	public String[] getStandardRamFiles()
	{
		List<String> retList = new ArrayList<String>();

		retList.add("com.ibm.ram.repository.web_runtime.ear"); //$NON-NLS-1$

		if (getRamConfigurationBean().isInstallRTC())
		{
			retList.add(IWASServer.RTC_APPLICATION_ZIP_FILE); 
			if (isRTCMigrationNeeded())
			{
				retList.add(IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE);
			}
		}

		retList.add(WASSharedLibraryConfiguration.getLicenseClientsFile());

		retList.add("ramhelp_war.ear"); //$NON-NLS-1$

		retList.add("rmcabdgovernprocess_war.ear"); //$NON-NLS-1$

		return retList.toArray(new String[retList.size()]);
	}

	/**
	 * A null persistent property leaves the field null, so the property is read again on the next
	 * call.
	 */
	public String getRamFilesInstallLocation()
	{
		if (ramFilesInstallLocation == null)
		{
			ramFilesInstallLocation = getRamConfigurationBean().getPersistentProperty("ramFilesInstallLocation"); //$NON-NLS-1$
		}

		return ramFilesInstallLocation;
	}

	/**
	 * Also writes the persistent property so a later session reads the same folder; cached file
	 * statuses are not reset here.
	 */
	public void setRamFilesInstallLocation(String ramFilesInstallLocation)
	{
		this.ramFilesInstallLocation = ramFilesInstallLocation;
		getRamConfigurationBean().setPersistentProperty("ramFilesInstallLocation", ramFilesInstallLocation); //$NON-NLS-1$
	}

	/**
	 * Almost every method reaches the server, locale and logging through this bean, so it must not
	 * be null.
	 */
	public InstallRAMSetupBean(RAMConfigurationBean ramConfigurationBean)
	{
		this.ramConfigurationBean = ramConfigurationBean;
	}

	/**
	 * Must be called before initializePropertiesFromRequest, which reads every option from this
	 * map.
	 */
	public void setParameterMap(Map parameterMap)
	{
		this.parameterMap = parameterMap;
	}

	/**
	 * Map of uploaded FileItem values; saveUploadedRamInstallFilesInTempFolder reads it, and the
	 * install and update steps check whether it is empty.
	 */
	public void setFileMap(Map fileMap)
	{
		this.fileMap = fileMap;
	}

	/**
	 * No validation is done for this bean; every request is accepted.
	 */
	@Override
	public boolean validateBean()
	{
		return true;
	}

	// Reads the bean's properties from the request parameters
	@Override
	public void initializePropertiesFromRequest()
	{
		// Each path list is resolved against the server's current topology: a path matching a
		// server is added as that ServerInstance, else as a matching Cluster, and a path matching
		// neither is dropped. A list absent from the request leaves the previous selection
		// untouched, except where the RTC and JTS lists take RAM or RTC paths as described below.
		IWASServer server = (IWASServer) getServer();

		if (RequestHelper.containsKey(parameterMap, "ramFilesInstallLocation")) //$NON-NLS-1$
		{
			// Changing the folder here does not clear the cached file statuses.
			setRamFilesInstallLocation(RequestHelper.getParameter(parameterMap, "ramFilesInstallLocation")); //$NON-NLS-1$
		}

		// Get the RAM App servers & clusters from the request
		String[] ramMainSelectedServersPathList = RequestHelper.getParameterValues(parameterMap, "ramMainSelectedServersPathList");
		if (ramMainSelectedServersPathList != null)
		{
			List newList = new ArrayList(1);
			for (int i = 0; i < ramMainSelectedServersPathList.length; i++)
			{
				String selectedTargetPath = ramMainSelectedServersPathList[i];

				// RAM targets are searched among the server's managed servers first, then among
				// its clusters.
				ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
				if (serverInstance != null)
				{
					newList.add(serverInstance);
				}
				else
				{
					Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
					if (cluster != null)
					{
						newList.add(cluster);
					}
				}
			}
			setRamMainSelectedServers(newList);

			// The heap check reads getRamMainSelectedServers, so a new selection must be checked
			// again.
			clusterJVMHeapStatus = null;
		}

		// Set the Web servers if any
		String[] ramMainSelectedWebServersPathList = RequestHelper.getParameterValues(getParameterMap(), "ramMainSelectedWebServersPathList");
		if (ramMainSelectedWebServersPathList != null)
		{
			List newList = new ArrayList(1);
			for (int i = 0; i < ramMainSelectedWebServersPathList.length; i++)
			{
				String selectedTargetPath = ramMainSelectedWebServersPathList[i];

				// Web server paths with no matching WebServerInstance are dropped.
				WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
				if (webServerInstance != null)
				{
					newList.add(webServerInstance);
				}
			}
			setRamMainSelectedWebServers(newList);
		}

		// Set the RTC servers if any
		String[] rtcSelectedServersPathList = RequestHelper.getParameterValues(getParameterMap(), "rtcSelectedServersPathList");

		// If RTC servers are not given and the server is not network deployed, the selected RAM servers are used
		if (rtcSelectedServersPathList == null && !server.isNetworkDeployed())
		{
			// For example, with RAM on server1 and no RTC list in the request, RTC is resolved
			// from server1's path as well, here among the unmanaged servers.
			rtcSelectedServersPathList = ramMainSelectedServersPathList;
		}
		
		// An empty array counts as absent here, while the RAM list above is replaced even by an
		// empty array.
		if (rtcSelectedServersPathList != null && rtcSelectedServersPathList.length > 0)
		{
			List newList = new ArrayList(1);
			for (int i = 0; i < rtcSelectedServersPathList.length; i++)
			{
				String selectedTargetPath = rtcSelectedServersPathList[i];

				// RTC servers are looked up among the unmanaged servers.
				ServerInstance serverInstance = ServerInstance.getServerInstance(server.getUnmanagedServers(), selectedTargetPath);
								
				// A path not found among the unmanaged servers is tried as a cluster.
				if (serverInstance != null)
				{
					newList.add(serverInstance);
				}
				else
				{
					Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
					if (cluster != null)
					{
						newList.add(cluster);
					}
				}
			}
			setRtcSelectedServers(newList);

			// invalidate cached RTC configuration
			getRamConfigurationBean().setRtcConfigurationBean(null);
		}

		// Set the RTC Web servers if any
		String[] rtcSelectedWebServersPathList = RequestHelper.getParameterValues(getParameterMap(), "rtcSelectedWebServersPathList");
		// RTC web servers have no fallback list; an absent or empty list keeps the previous
		// selection.
		if (rtcSelectedWebServersPathList != null && rtcSelectedWebServersPathList.length > 0)
		{
			List newList = new ArrayList(1);
			for (int i = 0; i < rtcSelectedWebServersPathList.length; i++)
			{
				String selectedTargetPath = rtcSelectedWebServersPathList[i];

				WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
				if (webServerInstance != null)
				{
					newList.add(webServerInstance);
				}
			}
			setRtcSelectedWebServers(newList);
		}

		// Set the JTS servers if any
		String[] jtsSelectedServersPathList = RequestHelper.getParameterValues(getParameterMap(), "jtsSelectedServersPathList");

		// If JTS servers are not given, the selected RAM servers are used, or the RTC servers if the server is network deployed
		if (jtsSelectedServersPathList == null || jtsSelectedServersPathList.length == 0)
		{
			// For example, on a network deployment with RTC on clusterB and no JTS list, JTS goes
			// to clusterB as well; on a single server it follows the RAM paths.
			if (!server.isNetworkDeployed())
			{
				jtsSelectedServersPathList = ramMainSelectedServersPathList;
			}
			else
			{
				jtsSelectedServersPathList = rtcSelectedServersPathList;
			}
		}
		
		if (jtsSelectedServersPathList != null && jtsSelectedServersPathList.length > 0)
		{
			List newList = new ArrayList(1);
			for (int i = 0; i < jtsSelectedServersPathList.length; i++)
			{
				String selectedTargetPath = jtsSelectedServersPathList[i];

				// JTS servers are looked up among the unmanaged servers.
				ServerInstance serverInstance = ServerInstance.getServerInstance(server.getUnmanagedServers(), selectedTargetPath);
								
				if (serverInstance != null)
				{
					newList.add(serverInstance);
				}
				else
				{
					Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
					if (cluster != null)
					{
						newList.add(cluster);
					}
				}

			}
			setJtsSelectedServers(newList);

			// invalidate cached RTC configuration
			getRamConfigurationBean().setRtcConfigurationBean(null);
		}

		// Set the JTS Web servers if any
		String[] jtsSelectedWebServersPathList = RequestHelper.getParameterValues(getParameterMap(), "jtsSelectedWebServersPathList");

		// If JTS Web servers are not given, the selected RAM Web servers are used, or the RTC Web servers if the server is network deployed
		if (jtsSelectedWebServersPathList == null || jtsSelectedWebServersPathList.length == 0)
		{
			// On a network deployment the RTC web server list may itself be null, and then the JTS
			// web servers stay as they were.
			if (!server.isNetworkDeployed())
			{
				jtsSelectedWebServersPathList = ramMainSelectedWebServersPathList;
			}
			else
			{
				jtsSelectedWebServersPathList = rtcSelectedWebServersPathList;
			}
		}

		if (jtsSelectedWebServersPathList != null && jtsSelectedWebServersPathList.length > 0)
		{
			List newList = new ArrayList(1);
			for (int i = 0; i < jtsSelectedWebServersPathList.length; i++)
			{
				String selectedTargetPath = jtsSelectedWebServersPathList[i];

				WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
				if (webServerInstance != null)
				{
					newList.add(webServerInstance);
				}
			}
			setJtsSelectedWebServers(newList);
		}

		// Process RAM Help servers and Web Servers selection
		if (RequestHelper.containsKey(getParameterMap(), "installHelp")) //$NON-NLS-1$
		{
			// The help target lists below are read only when help is chosen.
			setInstallHelpApplication(true);

			// Get the RAM Help servers & clusters from the request
			String[] ramHelpSelectedServersPathList = RequestHelper.getParameterValues(getParameterMap(), "ramHelpSelectedServersPathList");
			// A missing help server list keeps the previous help selection.
			if (ramHelpSelectedServersPathList != null)
			{
				List newList = new ArrayList(1);
				for (int i = 0; i < ramHelpSelectedServersPathList.length; i++)
				{
					String selectedTargetPath = ramHelpSelectedServersPathList[i];

					ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
					if (serverInstance != null)
					{
						newList.add(serverInstance);
					}
					else
					{
						Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
						if (cluster != null)
						{
							newList.add(cluster);
						}
					}
				}
				setRamHelpSelectedServers(newList);
			}

			// Set the RAM Help Web servers if any
			String[] ramHelpSelectedWebServersPathList = RequestHelper.getParameterValues(getParameterMap(), "ramHelpSelectedWebServersPathList");
			if (ramHelpSelectedWebServersPathList != null)
			{
				List newList = new ArrayList(1);
				for (int i = 0; i < ramHelpSelectedWebServersPathList.length; i++)
				{
					String selectedTargetPath = ramHelpSelectedWebServersPathList[i];

					WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
					if (webServerInstance != null)
					{
						newList.add(webServerInstance);
					}
				}
				setRamHelpSelectedWebServers(newList);
			}
		}
		else
		{
			// help application not selected
			setInstallHelpApplication(false);
			// When help is not chosen, its targets default to copies of the RAM targets if none
			// are set yet; getApplicationRAMHelpStatus then checks these copies.
			if (getRamMainSelectedServers() != null && !getRamMainSelectedServers().isEmpty() && (getRamHelpSelectedServers() == null || getRamHelpSelectedServers().isEmpty()))
			{
				// A copy, so later changes to either list do not affect the other.
				setRamHelpSelectedServers(new ArrayList(getRamMainSelectedServers()));
			}
			if (getRamMainSelectedWebServers() != null && !getRamMainSelectedWebServers().isEmpty() && (getRamHelpSelectedWebServers() == null || getRamHelpSelectedWebServers().isEmpty()))
			{
				setRamHelpSelectedWebServers(new ArrayList(getRamMainSelectedWebServers()));
			}
		}

		// Process RAM Asset Explorer servers and Web Servers selection
		if (RequestHelper.containsKey(getParameterMap(), "installAsset")) //$NON-NLS-1$
		{
			setInstallAssetApplication(true);

			// Get the RAM Asset Explorer servers & clusters from the request
			String[] ramAssetSelectedServersPathList = RequestHelper.getParameterValues(getParameterMap(), "ramAssetSelectedServersPathList");
			if (ramAssetSelectedServersPathList != null)
			{
				List newList = new ArrayList(1);
				for (int i = 0; i < ramAssetSelectedServersPathList.length; i++)
				{
					String selectedTargetPath = ramAssetSelectedServersPathList[i];

					ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
					if (serverInstance != null)
					{
						newList.add(serverInstance);
					}
					else
					{
						Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
						if (cluster != null)
						{
							newList.add(cluster);
						}
					}
				}
				setRamAssetSelectedServers(newList);
			}

			// Set the RAM Asset Explorer Web servers if any
			String[] ramAssetSelectedWebServersPathList = RequestHelper.getParameterValues(getParameterMap(), "ramAssetSelectedWebServersPathList");
			if (ramAssetSelectedWebServersPathList != null)
			{
				List newList = new ArrayList(1);
				for (int i = 0; i < ramAssetSelectedWebServersPathList.length; i++)
				{
					String selectedTargetPath = ramAssetSelectedWebServersPathList[i];

					WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
					if (webServerInstance != null)
					{
						newList.add(webServerInstance);
					}
				}
				setRamAssetSelectedWebServers(newList);
			}
		}
		else
		{
			// asset explorer application not selected
			setInstallAssetApplication(false);
			// Same defaulting for the asset process targets when the asset process is not chosen.
			if (getRamMainSelectedServers() != null && !getRamMainSelectedServers().isEmpty() && (getRamAssetSelectedServers() == null || getRamAssetSelectedServers().isEmpty()))
			{
				setRamAssetSelectedServers(new ArrayList(getRamMainSelectedServers()));
			}
			if (getRamMainSelectedWebServers() != null && !getRamMainSelectedWebServers().isEmpty() && (getRamAssetSelectedWebServers() == null || getRamAssetSelectedWebServers().isEmpty()))
			{
				setRamAssetSelectedWebServers(new ArrayList(getRamMainSelectedWebServers()));
			}
		}

		// Set options for uninstalling the applications
		if (RequestHelper.containsKey(getParameterMap(), "uninstallRAM")) //$NON-NLS-1$
		{
			// Each uninstall and start flag is only turned on here; a request without the key
			// leaves an earlier true in place until clearInstallStatus runs.
			setUninstallRAMApplication(true);
		}
		if (RequestHelper.containsKey(getParameterMap(), "uninstallRTC")) //$NON-NLS-1$
		{
			setUninstallRTCApplication(true);
		}
		if (RequestHelper.containsKey(getParameterMap(), "uninstallJTS")) //$NON-NLS-1$
		{
			setUninstallJTSApplication(true);
		}
		
		if (RequestHelper.containsKey(getParameterMap(), "uninstallHelp")) //$NON-NLS-1$
		{
			setUninstallHelpApplication(true);
		}
		
		if (RequestHelper.containsKey(getParameterMap(), "uninstallAsset")) //$NON-NLS-1$
		{
			setUninstallAssetApplication(true);
		}
		
		if (RequestHelper.containsKey(getParameterMap(), "startRAM")) //$NON-NLS-1$
		{
			setStartRAMApplication(true);
		}
		if (RequestHelper.containsKey(getParameterMap(), "startRTC")) //$NON-NLS-1$
		{
			setStartRTCApplication(true);
		}
		if (RequestHelper.containsKey(getParameterMap(), "startJTS")) //$NON-NLS-1$
		{
			setStartJTSApplication(true);
		}
		if (RequestHelper.containsKey(getParameterMap(), "startHelp")) //$NON-NLS-1$
		{
			setStartHelpApplication(true);
		}
		if (RequestHelper.containsKey(getParameterMap(), "startAsset")) //$NON-NLS-1$
		{
			setStartAssetApplication(true);
		}

		// If jarSelectionType = uploadJars, then store them in a temp folder and set it as the jar location
		String jarSelectionType = null;
		// jarSelectionType is read once inside the condition; only the value uploadJars saves the
		// uploads, and because this runs last it overrides a ramFilesInstallLocation given in the
		// same request.
		if ((jarSelectionType = RequestHelper.getParameter(getParameterMap(), "jarSelectionType")) != null && jarSelectionType.equals("uploadJars")) {
			// Save uploaded files to a temp folder based on ram version
			saveUploadedRamInstallFilesInTempFolder();
		}		
	}

	/**
	 * Saves each uploaded file into the server's temp folder under ram_files plus the available
	 * version, keeping only the last path segment of the client's name, e.g. an upload named
	 * C:\dl\ramhelp_war.ear is saved as ramhelp_war.ear. A failed save is logged and the next file
	 * is tried.
	 */
	private void saveUploadedRamInstallFilesInTempFolder() {

		if (fileMap != null) {

			WASServer wasServer = (WASServer) this.getServer();
			String ramFilesAbsolutePath = null;
			// No separator is placed between ram_files and the version, e.g. version 1.0 under
			// /tmp gives /tmp/ram_files1.0.
			String ramFilesFolderPath = wasServer.getTempFolder() + File.separator + "ram_files" + getAvailableRAMVersion();

			Iterator iter = fileMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				FileItem fileItem = (FileItem) entry.getValue();
				String fileName = Utility.getLastSegment(fileItem.getName());
				try {
					ramFilesAbsolutePath = Utility.saveFile(fileItem.getInputStream(), ramFilesFolderPath, fileName, null);

					getLogAccessBean().info(MessageFormat.format(LogMessages.getString("upload_DeployResource"), ramFilesFolderPath + File.separator + fileName));
				} catch (Exception e) {
					e.printStackTrace();
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_upload_DeployResource"), ramFilesFolderPath + File.separator + fileName), e);
				}
			}

			// Each save overwrites this variable and a failed save leaves it as it was, so one
			// returned path is enough to switch the files location to the temp folder.
			if (ramFilesAbsolutePath != null) {
				setRamFilesInstallLocation(ramFilesFolderPath);
			}
		}
	}
	
	// Deletes the temp folder holding the uploaded RAM install files
	private void cleanupUploadedRamInstallFilesInTempFolder() {
		// Rebuilds the same folder name as the save step, so both rely on getAvailableRAMVersion
		// returning the same value; the folder is removed whenever it exists, whether or not files
		// were uploaded in this session.
		WASServer wasServer = (WASServer) this.getServer();
		String ramFilesFolderPath = wasServer.getTempFolder() + File.separator + "ram_files" + getAvailableRAMVersion();

		File ramFilesFolder = new File(ramFilesFolderPath);
		if (ramFilesFolder.exists() && ramFilesFolder.isDirectory()) {
			Utility.deleteDirectory(ramFilesFolder);
		}
	}

	private Map getParameterMap()
	{
		return parameterMap;
	}

	public void setStartRTCApplication(boolean b)
	{
		startRTCApplication = b;
	}

	public void setStartJTSApplication(boolean b)
	{
		startJTSApplication = b;
	}

	public void setStartAssetApplication(boolean b)
	{
		startAssetApplication = b;
	}

	public void setStartHelpApplication(boolean b)
	{
		startHelpApplication = b;
	}

	public void setStartRAMApplication(boolean b)
	{
		startRAMApplication = b;
	}







	/**
	 * Writes the RAM files selected location to database.
	 */
	public void writeRAMFilesInstallLocationToDatabase() {

		// Stores the location under a fixed configuration key through the database setup bean; any
		// exception is swallowed, so a database problem does not stop the install or update that
		// called this.
		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
		String installLocation = getRamFilesInstallLocation();

		// A null location is not written, leaving any stored value in place.
		if (installLocation != null) {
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
		// Only a non-empty stored value replaces the current folder, and the setter then copies it
		// into the persistent property too; errors are ignored.
		try {
			String fileLocation = ramConfigurationBean.getDatabaseSetupBean()
					.getDatabaseConfigurationProperty(
							"com.ibm.ram.repository.setup.web.ramFilesInstallLocation");
			if (!Utility.isEmptyString(fileLocation))
				setRamFilesInstallLocation(fileLocation);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Cached; OK unless RAM's install status is not an error and the license shared library is not
	 * found mapped at the shared library scope target, in which case it becomes a
	 * ramAppSharedLibrary_not_exists error.
	 */
	public IStatus getRamLicenseSharedLibraryStatus() {
		if (ramLicenseSharedLibraryStatus == null) {

			ramLicenseSharedLibraryStatus = Status.OK_STATUS;

			if (!getInstallRAMStatus().isError())
				if (!Utility.isExistsClassloaderAndMapSharedLibrary(((IWASServer) getServer()).getSharedLibraryConfiguration().getScopeTarget(), WASSharedLibraryConfiguration.getLicenseSharedLibraryName(), (IWASServer) getServer())){
					ramLicenseSharedLibraryStatus = getLogAccessBean().getStatus(IStatus.ERROR,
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

		// Stays false unless the archive entry is extracted; installRAM and updateRAM use a true
		// result to request a restart.
		boolean isChanged = false;

		// Without an approved license file nothing is extracted.
		if (getRamLicenseFileInstallLocationStatus().isOK()) {
			println("Installing <b>Shared library for Rational Asset Manager License client</b>"); //$NON-NLS-1$
				
			WASServer server = (WASServer) getServer();
			
			// The same Utility call runs twice, with false here and with true after the library is
			// written; extraction proceeds only when this first call returns true.
			if (Utility.createClassloaderAndMapSharedLibrary(((IWASServer) getServer()).getSharedLibraryConfiguration().getScopeTarget(), WASSharedLibraryConfiguration.getLicenseSharedLibraryName(), WASSharedLibraryConfiguration.getLicenseSharedLibraryPrefix(), (IWASServer) getServer(), false)) {

				try {
					File licenseFile = new File(getRamConfigurationBean()
							.getInstallRAMSetupBean()
							.getRamLicenseAbsolutePath());

					// Picks the archive entry for this host's operating system; a null stream
					// skips extraction.
					InputStream zipFileInputStream = getPlatformSpecificLicenseFileInputStream(licenseFile);

					if (zipFileInputStream != null) {

						boolean success = false;
						// Config-relative target folder, e.g. a library named LIB gives
						// ramSharedLibs/LIB, which also forms the class path and native path under
						// ${USER_INSTALL_ROOT}/config/cells/<cell>/ below.
						String configRelativeLibraryPath = MessageFormat.format("ramSharedLibs/{0}", WASSharedLibraryConfiguration.getLicenseSharedLibraryName()); //$NON-NLS-1$

						println("Extracting " + getRamConfigurationBean().getInstallRAMSetupBean().getRamLicenseAbsolutePath());
						println(" to " + configRelativeLibraryPath);

						success = server.extractFile(zipFileInputStream, configRelativeLibraryPath, null, null);

						// isChanged becomes true as soon as extraction succeeds, before the
						// library is defined and mapped.
						if (success) { 
							isChanged = true;

							WASSharedLibrary licenseSharedLibrary = server.getSharedLibraryConfiguration().getLicenseSharedLibrary();

							// if shared library doesn't exist then create a
							// new shared library
							if (licenseSharedLibrary == null) {

								// Built only when the configuration has no license library yet; an
								// existing definition is kept and only its extracted files are
								// refreshed.
								licenseSharedLibrary = new WASSharedLibrary();
								licenseSharedLibrary.setName(WASSharedLibraryConfiguration
										.getLicenseSharedLibraryName());
								licenseSharedLibrary
										.setPrefix(WASSharedLibraryConfiguration
												.getLicenseSharedLibraryPrefix());

								// The description embeds the library version from
								// WASSharedLibraryConfiguration.
								licenseSharedLibrary
										.setDescription(MessageFormat
												.format("IBM Rational License Server v{0} client library", //$NON-NLS-1$
														WASSharedLibraryConfiguration
																.getLicenseSharedLibraryVersion()));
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
					// Thrown when the license archive cannot be opened, before isChanged is set,
					// so false is returned.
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
		// The entry path is a platform folder plus the library file name. zlinux is the starting
		// value, so an OS type not matched below, or a Linux type other than LINUX_REDHAT and
		// LINUX_SUSE, keeps the zlinux entry.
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

			// Linux hosts are further split by distribution type, each with a 32-bit and a 64-bit
			// x86 folder.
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

		// A missing license file throws FileNotFoundException here, which the caller catches.
		return Utility.getInputStreamFromZipInputStream(new FileInputStream(
				licenseFile), entryName, null);
	}
	/**
	 * Installs Rational Asset Manager and the selected companion applications.
	 */
	public void installRAM() {
		
		// Goes through the applications in a fixed order: RAM, license shared library, RTC
		// configuration with removal of older RTC applications, RTC, JTS, help and asset process,
		// then cleanup, cleared statuses, performance settings and the LTPA timeout. Each
		// application is installed only when its status reports deploy_ram_not_exist, so a rerun
		// skips what already exists. A reported failure is printed in red and logged, and the
		// later steps still run.
		progressDetailsBuffer = new StringBuffer("");
		progressIndicator = 3;

		WASServer server = (WASServer) getServer();

		IStatus ramInstallationStatus = getInstallRAMStatus();
		progressIndicator = 10;
		// An installed RAM, or an error other than deploy_ram_not_exist, skips straight to the
		// license step.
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
						// The RTC lifecycle template is saved right after RAM installs, only when
						// an RTC bean exists without a deployment error; the bean first receives
						// the servlet context, this bean as progress monitor, the session and the
						// request.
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
						// Set only on success; a failed RAM install does not request a restart.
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
			// Written to the database only when nothing was uploaded, because uploaded files sit
			// in a temp folder that cleanupUploadedRamInstallFilesInTempFolder deletes at the end
			// of this method.
			if (fileMap == null || fileMap.isEmpty())
				writeRAMFilesInstallLocationToDatabase();

			progressIndicator = 35;
		}
			
		// Runs whether or not RAM was installed just now, so an install over an existing RAM still
		// refreshes the license shared library.
		if (extractLicenseSharedLibraryAndMapToApplication()) {
			getRamConfigurationBean().setRestartNeeded(true);
		}
		
		progressIndicator = 40;
		// RTC setup, removal of older RTC applications and the RTC and JTS installs happen only
		// when RTC is to be installed.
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

				// Older applications are found by web module URI, ramjazz.war here and jazz.war
				// below, and uninstalled only when their installation status is OK.
				if (oldRTC20RAMJazzApplicationName != null) {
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
				// The RTC bean needs the servlet context, progress monitor, session and request
				// before setupRTCConfiguration runs.
				rtcConfigurationBean.setServletContext(getServletContext());
				rtcConfigurationBean.setProgressMonitor(this);	
				rtcConfigurationBean.setSession(getSession());
				rtcConfigurationBean.setRequest(getRequest());
				rtcConfigurationBean.setupRTCConfiguration();
				progressIndicator = 70;
				Utility.sleep(5);
				println("Synchronizing affected nodes");
				// true waits for each node's synchronization to finish before the RTC bean is
				// rebuilt below.
				synchronizeAffectedNodes(true);
				progressIndicator = 75;
				Utility.sleep(5);
				// set the new RTC configuration according the selections
				getRamConfigurationBean().setRtcConfigurationBean(null);
				// A fresh bean, so the deployment status checked below reflects the configuration
				// just created.
				rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
				rtcDeploymentStatus = rtcConfigurationBean.getDeploymentStatus();
			}
			// The RTC application itself is installed only when the deployment status is OK and
			// the server reports it as not existing.
			IStatus rtcInstallationStatus = getInstallRTCStatus();
			//After configure RTC check if application is already installed
			if (rtcDeploymentStatus.isOK() && !rtcInstallationStatus.isOK() && "deploy_ram_not_exist".equals(rtcInstallationStatus.getUniqueId())) { //$NON-NLS-1$
				println("Installing <b>Rational Team Concert</b>"); //$NON-NLS-1$				
				// The installed application gets the fixed name ramccm_war, the name startRAM uses
				// to start RTC.
				String absolutePath = getRamConfigurationBean().getRtcConfigurationBean().getJazzApplicationPath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);

					if (absolutePathFile.exists()) {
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
			
			// JTS is gated on the same RTC deployment status and installs as ramjts_war on the JTS
			// targets, which initializePropertiesFromRequest may have defaulted to the RAM or RTC
			// targets.
			IStatus jtsInstallationStatus = getInstallJTSStatus();
			//After configure RTC check if Jazz application server is already installed
			if (rtcDeploymentStatus.isOK() && !jtsInstallationStatus.isOK() && "deploy_ram_not_exist".equals(jtsInstallationStatus.getUniqueId())) { //$NON-NLS-1$
				println("Installing <b>Jazz Team Server</b>"); //$NON-NLS-1$				
				String absolutePath = getRamConfigurationBean().getRtcConfigurationBean().getJtsApplicationPath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);

					if (absolutePathFile.exists()) {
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
			
		// Help is installed only when chosen on the page and not yet present, under the name
		// IWASServer.RAM_HELP_APPLICATION_NAME_751.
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

		// The asset process follows the same rule and installs under the fixed name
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
		// Runs after every step that could read the uploaded files.
		cleanupUploadedRamInstallFilesInTempFolder();
		progressIndicator = 97;
	
			
		// Clearing cached statuses and flags makes the next page read fresh values from the
		// server; the file location statuses stay cached.
		clearInstallStatus();

		
		// The performance settings are applied only when a tuning bean exists.
		if (getRamConfigurationBean().getPerformanceTuningSettingsBean() != null)
			getRamConfigurationBean().getPerformanceTuningSettingsBean().setupRequiredPerformanceSettings();
			
		// RAM specific security setting - set LTPA timeout to a minimum of 24 hours
		if (((IWASSecurityConfiguration)server.getSecurityConfiguration()).getLTPATimeout() < 1440L)
			((IWASSecurityConfiguration)server.getSecurityConfiguration()).setLTPATimeout(1440L);
			
		
		progressIndicator = 100;
	}

	
	/**
	 * Progress details buffer, reset at the start of an update
	 */

	/**
	 * Progress indicator (percentage) advanced while updating
	 */

	
	/**
	 * The Map containing the files for the RAM installation. When it is empty, the install 
	 * location is written to the database after an update.
	 */

	/**
	 * Get the absolute path on the server where the Asset-based development process EAR is located
	 */
	private String getRamAssetEarAbsolutePath() {
		// Exact file name only, with no search for other names, unlike getRamEarAbsolutePath.
		String ramFilesFolderPath =  getRamFilesInstallLocation();
		if(ramFilesFolderPath != null) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\', '/');
			
			if (!ramFilesFolderPath.endsWith("/")) { //$NON-NLS-1$
				ramFilesFolderPath = ramFilesFolderPath + "/"; //$NON-NLS-1$
			}
		}
		
		return ramFilesFolderPath + "rmcabdgovernprocess_war.ear";
	}
	
	/**
	 * Get the absolute path on the server where the RAM Help EAR is located
	 */
	private String getRamHelpEarAbsolutePath() {
		// Exact file name only, the same name getRamHelpFileInstallLocationStatus checks.
		String ramFilesFolderPath =  getRamFilesInstallLocation();
		if(ramFilesFolderPath != null) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\', '/');
			
			if (!ramFilesFolderPath.endsWith("/")) { //$NON-NLS-1$
				ramFilesFolderPath = ramFilesFolderPath + "/"; //$NON-NLS-1$
			}
		}
		
		return ramFilesFolderPath + "ramhelp_war.ear";
	}

	/**
	 * Get the absolute path on the server where the RAM EAR is located
	 */
	private String getRamEarAbsolutePath() {
		// Prefers the exact runtime EAR name and otherwise the first listed file whose lowercase
		// name contains com.ibm.ram.repository.web and ends in .ear, the rule
		// getRamAppFileInstallLocationStatus also uses. If nothing matches, the exact-name path is
		// returned and installRAM or updateRAM reports it as missing.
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
					if (fileName.toLowerCase().indexOf("com.ibm.ram.repository.web") != -1
							&& fileName.toLowerCase().endsWith(".ear")) {
						return true;
					}
					else return false;
				}
			});
			
			// With several matches the first in listFiles order wins, and that order is not
			// specified.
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
		// Same lookup as getRtcAppFileInstallLocationStatus: exact ZIP name first, then the first
		// .zip containing rtc-server_ plus the escaped available fix pack version; if nothing
		// matches, the exact-name path is returned.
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
		// Updates what is already installed: RTC through updateRTC, then RAM when its versions do
		// not compare equal, then help by uninstalling and reinstalling on its current targets,
		// then the asset process in place. Afterwards the upload folder is removed, cached
		// statuses cleared, performance settings and the LTPA timeout applied, node URL settings
		// rewritten and the RTC lifecycle template saved. Targets come from where each application
		// is installed now, not from the page selection.
		progressDetailsBuffer = new StringBuffer("");
		progressIndicator = 3;
		WASServer server = (WASServer) getServer();
		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		// Captured before anything changes, since a successful RAM update below clears the
		// server's stored version and the help step compares against the version from before the
		// update.
		String installedRAMVersionBeforeUpdate = getInstalledRAMVersion();
		progressIndicator = 5;
		// RTC is handled first, before the RAM application.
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
						server.setInstalledRAMVersion(null);
						// The license shared library is refreshed only after a successful update.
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
		// The current help name and context root are captured before the uninstall below, so the
		// replacement can keep the root.
		helpApplicationName = getInstalledRamHelpApplicationName();
		if (helpApplicationName != null) {
			try {
				helpContextRoot = Utility.getContextRoot(helpApplicationName, "ramhelp.war+WEB-INF/web.xml", server);
			} catch (Exception e) {}
		}
		progressIndicator = 40;
		if (helpApplicationInstallationStatus.isError() && installedRAMVersionBeforeUpdate != null) {
			// versions older than this one installed the help as the iehs web application
			String ram751VersionFromWhereWeImplementedThisChange = "RAM751-I20110516_0000";
			// A negative result means the installed version is older than the fixed cut-off
			// version; then the application holding iehs.war stands in for the help application,
			// e.g. with no ramhelp.war application and an older RAM, its status replaces the error
			// so it gets replaced below.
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
				helpApplicationInstallationStatus = oldHelpApplicationInstallationStatus;
			}
		}
		// If neither the current nor the older help application is installed, the help step is
		// skipped.
		if (helpApplicationInstallationStatus.isOK()) {
			println("Updating <b>Help and user assistance</b>");
			String absolutePath = getRamHelpEarAbsolutePath();
			if (absolutePath != null) {
				File absolutePathFile = new File(absolutePath);
				if (absolutePathFile.exists()) {
					String oldApplicationName = oldHelpApplicationName;
					// Reference comparison tells which application was found: when the status is
					// not the older one's, the current help application and its context root are
					// the ones replaced.
					if (helpApplicationInstallationStatus != oldHelpApplicationInstallationStatus) {
						oldApplicationName = helpApplicationName;
						oldHelpContextRoot = helpContextRoot;
					}
					// The replacement always takes the name
					// IWASServer.RAM_HELP_APPLICATION_NAME_751, whatever the old name was.
					String applicationName = IWASServer.RAM_HELP_APPLICATION_NAME_751;
					
					// reinstall on the same targets as the old help application
					List oldRamHelpSelectedServers = null;
					// Clusters on a network deployment, servers otherwise; the lists are copied
					// before the uninstall below.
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
					// Help is updated by uninstalling and reinstalling, not in place.
					server.uninstallApplication(oldApplicationName, this);
					progressIndicator = 55;
					boolean isInstallFailed = !server.installSimpleApplication(oldRamHelpSelectedServers,
							oldRamHelpSelectedWebServers, absolutePath, applicationName, this);
					if (isInstallFailed) {
						String mesg = "Error installing Help and User Assistance, see Error Log for details";
						println(mesg);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_WebSphere"), mesg));
					} else {
						// Carries the old context root over to the newly installed help
						// application.
						AppManagement appManagement = server.getAppManagement();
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
					// The current context root is read first and passed on so the update keeps it;
					// the installed version argument is the literal unknown.
					String applicationName = getInstalledRamAssetApplicationName();
					String oldContextRoot = null;
					try {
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
		
		// Runs after every step that could read the uploaded files.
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
		// Node URL settings are rewritten only when reading them gave no error.
		NodeURLSettings nodeURLSettings = getRamConfigurationBean().getNodeURLSettings();
		if (nodeURLSettings != null && !nodeURLSettings.getStatus().isError()) {
			nodeURLSettings.writeValue(null);
		}
		progressIndicator = 97;
		// The RTC lifecycle template is saved again at the end when an RTC bean exists without a
		// deployment error.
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

	
	/*
	 * The list of servers
	 */

	
	/*
	 * The details buffer
	 */

	/*
	 * The progress indicator
	 */

	/*
	 * The flag used to indicate whether to uninstall RTC.
	 */

	/*
	 * The flag used to indicate whether to uninstall Jazz Team Server.
	 */
	
	/*
	 * The flag used to indicate whether to uninstall RAM
	 */
	
	/*
	 * The flag used to indicate whether to uninstall the Help application
	 */
	
	/*
	 * The flag used to indicate whether to uninstall the asset application
	 */
	
	/*
	 * The status attributes.
	 */

	/*
	 * The map of web application context roots.
	 */

	/*
	 * The status attributes.
	 */
	
	/*
	 * The flag used to indicate whether to start the asset application
	 */
	
	/*
	 * The flag used to indicate whether to start the help application
	 */
	
	/*
	 * The flag used to indicate whether to start RAM
	 */
	
	/*
	 * The flag used to indicate whether to start RTC
	 */
	
	/*
	 * The flag used to indicate whether to start Jazz Team Server.
	 */

	// Get the applications status	
	
	
	private void updateRTC(WASServer wasServer) {
		// Check if RTC exists
		RTCConfigurationBean bean = getRamConfigurationBean().getRtcConfigurationBean();
		// Uses the current RTC bean, or the update bean when there is none. With a bean whose
		// deployment status is not an error and whose update status is not OK, it either updates
		// the ramccm.war application in place or, when only an older jazz.war application below a
		// cut-off version is found, replaces it with ramccm_war on the same targets and JazzAdmins
		// users. With no bean at all and migration needed, it deletes JAZZ_HOME, then stops and
		// uninstalls the old application.
		if (bean == null) {
			bean = getRamConfigurationBean().getUpdateRTCConfigurationBean();
		}

		if (bean != null) {
			IStatus rtcDeploymentStatus = bean.getDeploymentStatus();
			if (!rtcDeploymentStatus.isError()) {

				// All update work is skipped when the bean reports its update status as OK.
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
							installedRTCVersionBeforeUpdate = getInstalledRAMVersion();
						}
					}
					
					// Check for existing RTC, the existence of the previous RTC version, and the installed versions of RTC after that being in prior iteration of RAM
					if (rtcApplicationInstallationStatus.isError() && installedRTCVersionBeforeUpdate != null) {

						// Specify the comparator version string for comparing the RTC version if we have a RTC version before the update
						// Compare the RTC versions and see if we are migrating from less than the specified version, either an older
						// release of RAM or up from an earlier iteration
						String ram751VersionFromWhereWeImplementedThisChange = "RAM751-I20110628_0000"; //$NON-NLS-1$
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
										
					// Either the ramccm.war application is installed, or an older jazz.war
					// application replaced the status above; a status that is not OK skips the
					// update.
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
							
							// From here the older application is replaced: its targets, JazzAdmins
							// users and context root are saved, it is uninstalled, and ramccm_war
							// is installed on the same targets.
							String oldApplicationName = oldRTCApplicationName;
							
							// Get the server targets and uninstall
							List oldRTCSelectedServers = null;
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

							// The stored RTC URL is moved from the old context root to ramjazz,
							// e.g. a URL ending in /jazz with old root jazz becomes one ending in
							// /ramjazz, while a URL ending otherwise is kept; a missing old root
							// is taken to be jazz.
							String rtcServerPathURL = getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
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
							// The saved targets become this bean's RTC selection.
							setRtcSelectedWebServers(oldRTCSelectedWebServers);
								
							// Backup rtc configuration properties file so that it can still be updated
							bean.setServletContext(getServletContext());
							bean.setProgressMonitor(this);
							bean.setSession(getSession());
							bean.setRequest(getRequest());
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
										// After a successful install the admin users are mapped to
										// ramccm_war again, it is started, the RTC properties are
										// written and the new URL is stored; an exception in these
										// steps is only printed.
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
			// Reached only when neither RTC bean exists.
			String oldRTCApplicationName = null;
			IStatus oldRTCApplicationInstallationStatus = null;
			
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
				// JAZZ_HOME is read from, and deleted on, the first installed server only.
				if (installedServersList != null && !installedServersList.isEmpty()) {
					// Get the first installed server
					ServerInstance serverInstance = (ServerInstance)installedServersList.get(0);

					ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
					String value = Utility.getServerJVMCustomPropertyValue(wasServer, scopeObject, "JAZZ_HOME"); //$NON-NLS-1$
					
					if (value != null) {
						println("Deleting <b>Java Virtual Machine Custom Property</b> JAZZ_HOME=" + value); //$NON-NLS-1$
						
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
	 * Forgets the cached install and running statuses, the context root map and all uninstall and
	 * start flags, then asks the server to drop its own install data, so each getter queries the
	 * server again. File location statuses, installed application names, selected targets and
	 * install flags are kept.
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
		// The install status is read once, before any uninstall in this method.
		progressIndicator = 10;
		// RAM is removed under the fixed name RAM1WebApplication, while RTC, JTS, help and asset
		// use the names found on the server; each needs its uninstall flag and an OK install
		// status, and RTC and JTS are considered only when RTC is to be installed.
		// clearInstallStatus at the end resets the flags, so a repeat call without a new request
		// removes nothing.
		if (isUninstallRAMApplication() && ramApplicationInstallationStatus.isOK()) {

			println("Uninstalling <b>Rational Asset Manager</b>"); //$NON-NLS-1$
			// Uninstall
			server.uninstallApplication("RAM1WebApplication", this); //$NON-NLS-1$
			server.setInstalledRAMVersion(null);
		}

		progressIndicator = 20;
		if (getRamConfigurationBean().isInstallRTC()) {
			
			/*
			 * Uninstall RTC if needed
			 */		
			// Check for RTC
			IStatus rtcInstallationStatus = getInstallRTCStatus();
			progressIndicator = 25;
			// RTC and JTS uninstalls also clean the application's temporary files and request a
			// restart.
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
		// An application starts only when its flag is set, it is installed and its running status
		// is not OK; RAM, RTC and JTS use the fixed names RAM1WebApplication, ramccm_war and
		// ramjts_war, help and asset the names found on the server. clearInstallStatus at the end
		// resets the start flags.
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
		// Built once until clearInstallStatus: for each of the four web modules, RAM web, RAM web
		// services, help and asset process, the context root is read from the server when the
		// owning application is installed, else a default is used: ram, ram.ws, ram.help or
		// ram.process. Keys are the module URIs in name.war+WEB-INF/web.xml form.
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
			
			// With no help application found, the default name is used; unless an application has
			// that name, getWebApplicationContextRoot reports it not installed and the default
			// root ram.help applies.
			if (applicationName == null)
				applicationName  = IWASServer.RAM_HELP_APPLICATION_NAME_751;

			String helpApplicationContextRoot = getWebApplicationContextRoot(applicationName, "ramhelp.war+WEB-INF/web.xml", null); //$NON-NLS-1$
			
			if (helpApplicationContextRoot == null)
				helpApplicationContextRoot = "ram.help"; //$NON-NLS-1$
			
			webAppContextRootMap.put("ramhelp.war+WEB-INF/web.xml", helpApplicationContextRoot); //$NON-NLS-1$
			
			// Browse for the asset application
			applicationName = getInstalledRamAssetApplicationName();
			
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
		// A non-null contextRoot argument comes back unchanged without asking the server. With
		// null, an application that is not installed gives null; otherwise the server's root is
		// returned without its leading slash, e.g. /ram becomes ram.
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
  		// The cached list holds clusters before servers and is not rebuilt, so topology changes
  		// after the first call are not seen.
  		return servers;
  	}






	/**
	 * Built on the first call from the server's unmanaged servers and reused afterwards.
	 */
	public List getUnmanagedServers() {
		if (unmanagedServers == null) {
			unmanagedServers = new ArrayList();
			IWASServer server = (IWASServer) getServer();
			unmanagedServers.addAll(server.getUnmanagedServers());
		}
		return unmanagedServers;
	}

	/**
	 * Built on the first call from the server's web servers and reused afterwards.
	 */
	public List getWebServers() {
		if (webServers == null) {
			webServers = new ArrayList();
			IWASServer server = (IWASServer) getServer();
			webServers.addAll(server.getWebServers());
		}
		return webServers;
	}

	/**
	 * A null or empty selection is refilled from where RAM is installed, clusters on a network
	 * deployment and servers otherwise, and only from a non-empty list. If RAM is not installed
	 * the null or empty value comes back unchanged, which getAffectedNodes and the running status
	 * checks both handle.
	 */
	public List getRamMainSelectedServers() {
		if (ramMainSelectedServers == null || ramMainSelectedServers.isEmpty()) {
			if (getInstallRAMStatus().isOK()) {
				IWASServer server = (IWASServer) getServer();
				if (server.isNetworkDeployed()) {
					List clusterList = server.getRAMInstalledClusters();
					if (clusterList != null && !clusterList.isEmpty()) {
						ramMainSelectedServers = new ArrayList(clusterList);
					}
				}
				else {
					List serverList = server.getRAMInstalledServers();
					if (serverList != null && !serverList.isEmpty()) {
						ramMainSelectedServers = new ArrayList(serverList);
					}
				}
			}
		}
		return ramMainSelectedServers;
	}

	/**
	 * Same refill for RTC, using the targets of the application that holds ramccm.war; on a single
	 * server an empty installed list is copied in as well, while the cluster case needs a
	 * non-empty list.
	 */
	public List getRtcSelectedServers() {
		if (rtcSelectedServers == null || rtcSelectedServers.isEmpty()) {
			if (getInstallRTCStatus().isOK()) {
				WASServer server = (WASServer) getServer();
			
				if (server.isNetworkDeployed()) {
					String applicationName = getInstalledRTCApplicationName();
					List clusterList = server.getInstalledClustersForApplication(applicationName);
					if (clusterList != null && !clusterList.isEmpty()) {
						rtcSelectedServers = new ArrayList(clusterList);
					}
				}
				else {
					String applicationName = getInstalledRTCApplicationName();
					List serverList = server.getInstalledServersForApplication(applicationName);
					if (serverList != null) {
						rtcSelectedServers = new ArrayList(serverList);
					}
				}
			}
		}

		return rtcSelectedServers;
	}

	public List getJtsSelectedServers() {
		// Same refill pattern, using the targets of the application that holds ramjts.war.
		if (jtsSelectedServers == null || jtsSelectedServers.isEmpty()) {
			if (getInstallRTCStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				if (server.isNetworkDeployed()) {
					String applicationName = getInstalledJTSApplicationName();
					List clusterList = server.getInstalledClustersForApplication(applicationName);
					if (clusterList != null && !clusterList.isEmpty()) {
						jtsSelectedServers = new ArrayList(clusterList);
					}
				}
				else {
					String applicationName = getInstalledJTSApplicationName();
					List serverList = server.getInstalledServersForApplication(applicationName);
					if (serverList != null) {
						jtsSelectedServers = new ArrayList(serverList);
					}
				}
			}
		}

		return jtsSelectedServers;
	}

	/**
	 * The setters store the list as given, without copying; an empty list makes the getter refill
	 * it from the server on the next read.
	 */
	public void setRamMainSelectedServers(List ramMainSelectedServers) {
		this.ramMainSelectedServers = ramMainSelectedServers;
	}

	public void setRtcSelectedServers(List rtcSelectedServers) {
		this.rtcSelectedServers = rtcSelectedServers;
	}

	public void setJtsSelectedServers(List jtsSelectedServers) {
		this.jtsSelectedServers = jtsSelectedServers;
	}

	/**
	 * Refilled from RAM's installed web servers when null or empty; an empty installed list is
	 * also copied in.
	 */
	public List getRamMainSelectedWebServers() {
		if (ramMainSelectedWebServers == null || ramMainSelectedWebServers.isEmpty()) {
			if (getInstallRAMStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				List serverList = server.getRAMInstalledWebServers();
				if (serverList != null) {
					ramMainSelectedWebServers = new ArrayList(serverList);
				}
			}
		}
		return ramMainSelectedWebServers;
	}

	/**
	 * Refilled from the web servers of the application holding ramccm.war when null or empty.
	 */
	public List getRtcSelectedWebServers() {
		if (rtcSelectedWebServers == null || rtcSelectedWebServers.isEmpty()) {
			if (getInstallRTCStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				String applicationName = getInstalledRTCApplicationName();
				List serverList = server.getInstalledWebServersForApplication(applicationName);
				if (serverList != null) {
					rtcSelectedWebServers = new ArrayList(serverList);
				}
			}
		}

		return rtcSelectedWebServers;
	}

	/**
	 * Refilled from the web servers of the application holding ramjts.war when null or empty.
	 */
	public List getJtsSelectedWebServers() {
		if (jtsSelectedWebServers == null || jtsSelectedWebServers.isEmpty()) {
			if (getInstallJTSStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				String applicationName = getInstalledJTSApplicationName();
				List serverList = server.getInstalledWebServersForApplication(applicationName);
				if (serverList != null) {
					jtsSelectedWebServers = new ArrayList(serverList);
				}
			}
		}

		return jtsSelectedWebServers;
	}

	public void setRamMainSelectedWebServers(List ramMainSelectedWebServers) {
		this.ramMainSelectedWebServers = ramMainSelectedWebServers;
	}

	public void setRtcSelectedWebServers(List rtcSelectedWebServers) {
		this.rtcSelectedWebServers = rtcSelectedWebServers;
	}

	public void setJtsSelectedWebServers(List jtsSelectedWebServers) {
		this.jtsSelectedWebServers = jtsSelectedWebServers;
	}

	/**
	 * When set, progress lines are streamed to this response as they happen, in addition to the
	 * details buffer.
	 */
	public void setResponse(ServletResponse response) {
		this.response = response;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.servlets.IReportProgress#write(java.lang.String)
	 */
	@Override
	public void write(String message) {
		// Writes the message as is, without a trailing <br>, and flushes both the response buffer
		// and the writer so a long action shows output in the browser; an IOException is printed.
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println(message);
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The buffer receives the message even with no response or after a write failure.
		if (progressDetailsBuffer != null) {
			progressDetailsBuffer.append(message);
		}
	}

	public ServletResponse getResponse() {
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
	 * Checked only on a network deployment and OK otherwise; cached until
	 * initializePropertiesFromRequest receives a new RAM target list.
	 */
	public IStatus getClusterJVMHeapStatus() {

		if (clusterJVMHeapStatus == null) {
			clusterJVMHeapStatus = Status.OK_STATUS;
			WASServer wasServer = (WASServer) getServer();
			if (wasServer.isNetworkDeployed()) {
				// A stored clusterHeapModified marker means defaults were already written and a
				// restart is pending, so the error is reported without reading the settings again.
				String clusterHeapModified = getRamConfigurationBean().getPersistentProperty("clusterHeapModified"); //$NON-NLS-1$
				if (clusterHeapModified != null) {
					clusterJVMHeapStatus = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("deployment_cluster_restart", getLocale()), new Object[] {}));//$NON-NLS-1$
				}
				else {
					// The anonymous subclass supplies this bean's RAM target selection as the
					// clusters whose heap is checked.
					JVMHeapSettings settings = new JVMHeapSettings() {
						@Override
						protected List getApplicationInstalledClusters() {
							return InstallRAMSetupBean.this.getRamMainSelectedServers();
						}

					};
					settings.init(wasServer);
					settings.setLocale(getLocale());
					settings.readValue();
					// When the read values are not OK, defaults are written, a restart is
					// requested and the marker is stored, so later reads report the pending
					// restart.
					if (!settings.getStatus().isOK()) {
						settings.writeDefaultValue();
						getRamConfigurationBean().setRestartNeeded(true);
						getRamConfigurationBean().setPersistentProperty("clusterHeapModified", "true");
						clusterJVMHeapStatus = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("deployment_cluster_restart", getLocale()), new Object[] {}));//$NON-NLS-1$
					}
				}
			}
		}
		return clusterJVMHeapStatus;
	}

	/**
	 * Running status, left null when the asset process is not installed. Each selected target's
	 * state is checked until the first one that is not OK; an empty selection or a
	 * RAMRuntimeException counts as an error. OK needs all targets OK and the application running;
	 * OK targets with the application stopped give a not started warning; an error target, or a
	 * non-error problem while running, gives not fully started with the target's severity and
	 * message; otherwise not started.
	 */
	public IStatus getApplicationRAMAssetStatus() {
		if (applicationRAMAssetStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamAssetApplicationName();
			boolean isApplicationRunning = false;

			if (getInstallRAMAssetStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamAssetSelectedServers();
					// Stops at the first target whose state is not OK, keeping that status for the
					// result.
					if (selectedServers != null && !selectedServers.isEmpty()) {
						for (Iterator iterator = selectedServers.iterator(); iterator.hasNext();) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (!targetStateStatus.isOK()) {
								break;
							}
						}
					}
					else {
						targetStateStatus = getLogAccessBean().getStatus(
								IStatus.ERROR,
								"deploy_ram_error_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
										getLocale()), new Object[] { applicationName, "" }));//$NON-NLS-1$
					}
				}
				catch (RAMRuntimeException e) {
					e.printStackTrace();
					getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), e);
					targetStateStatus = getLogAccessBean().getStatus(
							IStatus.ERROR,
							"deploy_ram_error_code", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
									getLocale()), new Object[] { applicationName, e.getMessage() }));
				}

				// Whether the application runs is asked separately from the per-target states, and
				// both feed the result below.
				isApplicationRunning = server.isApplicationRunning(applicationName);

				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMAssetStatus = Status.OK_STATUS;
					}
					else {
						applicationRAMAssetStatus = getLogAccessBean().getStatus(
								IStatus.WARNING,
								"deploy_ram_stop_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_abd") }));//$NON-NLS-1$
					}
				}
				else {
					if (targetStateStatus.isError()) {
						applicationRAMAssetStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat.format(
										SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_abd", getLocale()),//$NON-NLS-1$
												targetStateStatus.getMessage() }));
					}
					else {
						if (isApplicationRunning) {
							applicationRAMAssetStatus = new Status(
									targetStateStatus.getSeverity(),
									targetStateStatus.getUniqueId(),
									MessageFormat.format(
											SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
											new Object[] {
													SetupMessages.getString("summary_application_abd", getLocale()), targetStateStatus.getMessage() })); //$NON-NLS-1$
						}
						else {
							applicationRAMAssetStatus = getLogAccessBean().getStatus(
									IStatus.WARNING,
									"deploy_ram_stop_code", //$NON-NLS-1$
									MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
											new Object[] { SetupMessages.getString("summary_application_abd") }));//$NON-NLS-1$
						}
					}
				}
			}
		}
		return applicationRAMAssetStatus;
	}

	/**
	 * Setting a running status to null makes its getter ask the server again.
	 */
	public void setApplicationRAMHelpStatus(IStatus applicationRAMHelpStatus) {
		this.applicationRAMHelpStatus = applicationRAMHelpStatus;
	}

	public void setApplicationRAMAssetStatus(IStatus applicationRAMAssetStatus) {
		this.applicationRAMAssetStatus = applicationRAMAssetStatus;
	}

	public void setApplicationRAMStatus(IStatus applicationRAMStatus) {
		this.applicationRAMStatus = applicationRAMStatus;
	}

	public void setApplicationRTCStatus(IStatus applicationRTCStatus) {
		this.applicationRTCStatus = applicationRTCStatus;
	}

	public void setApplicationJTSStatus(IStatus applicationJTSStatus) {
		this.applicationJTSStatus = applicationJTSStatus;
	}

	/**
	 * Looks up the installation by the name found for the asset module; installRAM treats a status
	 * whose unique id is deploy_ram_not_exist as not installed.
	 */
	public IStatus getInstallRAMAssetStatus() {
		if (installRAMAssetStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamAssetApplicationName();
			installRAMAssetStatus = server.getInstallationStatus(applicationName,
					SetupMessages.getString("label_settings_abdp", getLocale()));//$NON-NLS-1$
		}
		return installRAMAssetStatus;
	}

	/**
	 * Same rules as getApplicationRAMAssetStatus, using the help application name and
	 * getRamHelpSelectedServers.
	 */
	public IStatus getApplicationRAMHelpStatus() {
		if (applicationRAMHelpStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = getInstalledRamHelpApplicationName();
			boolean isApplicationRunning = false;

			if (getInstallRAMHelpStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamHelpSelectedServers();
					if (selectedServers != null && !selectedServers.isEmpty()) {
						for (Iterator iterator = selectedServers.iterator(); iterator.hasNext();) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (!targetStateStatus.isOK()) {
								break;
							}
						}
					}
					else {
						targetStateStatus = getLogAccessBean().getStatus(
								IStatus.ERROR,
								"deploy_ram_error_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
										getLocale()), new Object[] { applicationName, "" }));//$NON-NLS-1$
					}
				}
				catch (RAMRuntimeException e) {
					e.printStackTrace();
					getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), e);
					targetStateStatus = getLogAccessBean().getStatus(
							IStatus.ERROR,
							"deploy_ram_error_code", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
									getLocale()), new Object[] { applicationName, e.getMessage() }));
				}

				isApplicationRunning = server.isApplicationRunning(applicationName);

				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMHelpStatus = Status.OK_STATUS;
					}
					else {
						applicationRAMHelpStatus = getLogAccessBean().getStatus(
								IStatus.WARNING,
								"deploy_ram_stop_code", //$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_help", getLocale()) }));//$NON-NLS-1$
					}
				}
				else {
					if (targetStateStatus.isError()) {
						applicationRAMHelpStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat.format(
										SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_help", getLocale()),//$NON-NLS-1$
												targetStateStatus.getMessage() }));
					}
					else {
						if (isApplicationRunning) {
							applicationRAMHelpStatus = new Status(
									targetStateStatus.getSeverity(),
									targetStateStatus.getUniqueId(),
									MessageFormat.format(
											SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
											new Object[] {
													SetupMessages.getString("summary_application_help", getLocale()),//$NON-NLS-1$
													targetStateStatus.getMessage() }));
						}
						else {
							applicationRAMHelpStatus = getLogAccessBean().getStatus(
									IStatus.WARNING,
									"deploy_ram_stop_code", //$NON-NLS-1$
									MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
											new Object[] { SetupMessages.getString("summary_application_help") }));//$NON-NLS-1$
						}
					}
				}
			}
		}
		return applicationRAMHelpStatus;
	}

	/**
	 * Looks up the installation by the name found for the ramhelp.war module; cached until
	 * clearInstallStatus.
	 */
	public IStatus getInstallRAMHelpStatus() {
		if (installRAMHelpStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName;

			applicationName = getInstalledRamHelpApplicationName();
			installRAMHelpStatus = server.getInstallationStatus(applicationName,
					SetupMessages.getString("label_settings_info_center", getLocale()));//$NON-NLS-1$
		}
		return installRAMHelpStatus;
	}

	/**
	 * Same rules as getApplicationRAMAssetStatus, for RAM1WebApplication and
	 * getRamMainSelectedServers; when all targets are OK but RAM is stopped, the message key is
	 * ramappinstall_not_started.
	 */
	public IStatus getApplicationRAMStatus() {
		if (applicationRAMStatus == null) {
			WASServer server = (WASServer) getServer();
			String applicationName = "RAM1WebApplication";//$NON-NLS-1$
			boolean isApplicationRunning = false;
			if (getInstallRAMStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamMainSelectedServers();
					if (selectedServers != null && !selectedServers.isEmpty()) {
						for (Iterator iterator = selectedServers.iterator(); iterator.hasNext();) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (!targetStateStatus.isOK()) {
								break;
							}
						}
					}
					else {
						targetStateStatus = getLogAccessBean().getStatus(
								IStatus.ERROR,
								"deploy_ram_error_code",
								MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
										getLocale()), new Object[] { applicationName, "" }));
					}
				}
				catch (RAMRuntimeException e) {
					e.printStackTrace();
					getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), e);
					targetStateStatus = getLogAccessBean().getStatus(
							IStatus.ERROR,
							"deploy_ram_error_code", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
									getLocale()), new Object[] { applicationName, e.getMessage() }));
				}

				isApplicationRunning = server.isApplicationRunning(applicationName);
				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMStatus = Status.OK_STATUS;
					}
					else {
						applicationRAMStatus = getLogAccessBean().getStatus(
								IStatus.WARNING,
								"deploy_ram_stop_code",//$NON-NLS-1$
								MessageFormat.format(SetupMessages.getString("ramappinstall_not_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_ram") }));//$NON-NLS-1$
					}
				}
				else {
					if (targetStateStatus.isError()) {
						applicationRAMStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat.format(
										SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
										new Object[] { SetupMessages.getString("summary_application_ram", getLocale()),//$NON-NLS-1$
												targetStateStatus.getMessage() }));
					}
					else {
						if (isApplicationRunning) {
							applicationRAMStatus = new Status(targetStateStatus.getSeverity(),
									targetStateStatus.getUniqueId(), MessageFormat.format(
											SetupMessages.getString("raminstall_deployment_not_fully_started", getLocale()), //$NON-NLS-1$
											new Object[] { SetupMessages.getString("summary_application_ram", getLocale()),//$NON-NLS-1$
													targetStateStatus.getMessage() }));
						}
						else {
							applicationRAMStatus = getLogAccessBean().getStatus(
									IStatus.WARNING,
									"deploy_ram_stop_code",//$NON-NLS-1$
									MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
											new Object[] { SetupMessages.getString("summary_application_ram") }));//$NON-NLS-1$
						}
					}
				}
			}
		}
		return applicationRAMStatus;
	}




    /**
     * Same rules as getApplicationRAMAssetStatus, for the application holding ramccm.war and
     * getRtcSelectedServers; when all targets are OK but it is stopped, the message key is
     * genericjazzinstall_not_started.
     */
    public IStatus getApplicationRTCStatus() {

        if (applicationRTCStatus == null) {

            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRTCApplicationName();

            boolean isApplicationRunning = false;

            if (getInstallRTCStatus().isOK()) {

                IStatus targetStateStatus = null;
                List selectedServers = null;

                try {
                    selectedServers = getRtcSelectedServers();
                    if (selectedServers != null && !selectedServers.isEmpty()) {

                        Iterator iterator = selectedServers.iterator();
                        while (iterator.hasNext()) {
                            ITarget target = (ITarget) iterator.next();
                            targetStateStatus = server.getTargetStateStatus(target, null);
                            if (!targetStateStatus.isOK()) {
                                break;
                            }
                        }
                    }

                    else {
                        targetStateStatus = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code",
                                MessageFormat.format(SetupMessages.getString(
                                        "raminstall_deployment_notCorrectlyInstalled", getLocale()), //$NON-NLS-1$
                                        applicationName, "")); //$NON-NLS-1$
                    }

                } catch (RAMRuntimeException e) {
                    e.printStackTrace();
                    getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), //$NON-NLS-1$
                            e);
                    targetStateStatus = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
                                    getLocale()), applicationName, e.getMessage()));
                }

                isApplicationRunning = server.isApplicationRunning(applicationName);

                if (targetStateStatus.isOK()) {
                    if (isApplicationRunning) {
                        applicationRTCStatus = Status.OK_STATUS;
                    }

                    else {
                        applicationRTCStatus = getLogAccessBean().getStatus(IStatus.WARNING, "deploy_ram_stop_code", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("genericjazzinstall_not_started", //$NON-NLS-1$
                                        getLocale()), SetupMessages.getString("summary_application_rtc"))); //$NON-NLS-1$

                    }
                }

                else if (targetStateStatus.isError()) {
                    applicationRTCStatus = new Status(targetStateStatus.getSeverity(), targetStateStatus.getUniqueId(),
                            MessageFormat.format(SetupMessages.getString(
                                    "raminstall_deployment_not_fully_started", getLocale()), SetupMessages //$NON-NLS-1$
                                    .getString("summary_application_rtc", getLocale()), //$NON-NLS-1$
                                    targetStateStatus.getMessage()));
                }

                else if (isApplicationRunning) {
                    applicationRTCStatus = new Status(targetStateStatus.getSeverity(), targetStateStatus.getUniqueId(),
                            MessageFormat.format(SetupMessages.getString(
                                    "raminstall_deployment_not_fully_started", getLocale()), SetupMessages //$NON-NLS-1$
                                    .getString("summary_application_rtc", getLocale()), //$NON-NLS-1$
                                    targetStateStatus.getMessage()));
                }

                else {
                    applicationRTCStatus = getLogAccessBean().getStatus(IStatus.WARNING, "deploy_ram_stop_code", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
                                    SetupMessages.getString("summary_application_rtc"))); //$NON-NLS-1$
                }
            }
        }

        return applicationRTCStatus;
    }

    /**
     * Same rules as getApplicationRTCStatus, for the application holding ramjts.war and
     * getJtsSelectedServers.
     */
    public IStatus getApplicationJTSStatus() {

        if (applicationJTSStatus == null) {

            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledJTSApplicationName();

            boolean isApplicationRunning = false;

            if (getInstallJTSStatus().isOK()) {

                IStatus targetStateStatus = null;
                List selectedServers = null;

                try {
                    selectedServers = getJtsSelectedServers();
                    if (selectedServers != null && !selectedServers.isEmpty()) {

                        Iterator iterator = selectedServers.iterator();
                        while (iterator.hasNext()) {
                            ITarget target = (ITarget) iterator.next();
                            targetStateStatus = server.getTargetStateStatus(target, null);
                            if (!targetStateStatus.isOK()) {
                                break;
                            }
                        }
                    }

                    else {
                        targetStateStatus = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString(
                                        "raminstall_deployment_notCorrectlyInstalled", getLocale()), //$NON-NLS-1$
                                        applicationName, "")); //$NON-NLS-1$
                    }

                } catch (RAMRuntimeException e) {
                    e.printStackTrace();
                    getLogAccessBean().error(LogMessages.getString("error_Exception_WebSphere"), //$NON-NLS-1$
                            e);
                    targetStateStatus = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_ram_error_code", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled", //$NON-NLS-1$
                                    getLocale()), applicationName, e.getMessage()));
                }

                isApplicationRunning = server.isApplicationRunning(applicationName);

                if (targetStateStatus.isOK()) {
                    if (isApplicationRunning) {
                        applicationJTSStatus = Status.OK_STATUS;
                    }

                    else {
                        applicationJTSStatus = getLogAccessBean().getStatus(IStatus.WARNING, "deploy_ram_stop_code", //$NON-NLS-1$
                                MessageFormat.format(SetupMessages.getString("genericjazzinstall_not_started", //$NON-NLS-1$
                                        getLocale()), SetupMessages.getString("summary_application_jts"))); //$NON-NLS-1$

                    }
                }

                else if (targetStateStatus.isError()) {
                    applicationJTSStatus = new Status(targetStateStatus.getSeverity(), targetStateStatus.getUniqueId(),
                            MessageFormat.format(SetupMessages.getString(
                                    "raminstall_deployment_not_fully_started", getLocale()), SetupMessages //$NON-NLS-1$
                                    .getString("summary_application_jts", getLocale()), //$NON-NLS-1$
                                    targetStateStatus.getMessage()));
                }

                else if (isApplicationRunning) {
                    applicationJTSStatus = new Status(targetStateStatus.getSeverity(), targetStateStatus.getUniqueId(),
                            MessageFormat.format(SetupMessages.getString(
                                    "raminstall_deployment_not_fully_started", getLocale()), SetupMessages //$NON-NLS-1$
                                    .getString("summary_application_jts", getLocale()), //$NON-NLS-1$
                                    targetStateStatus.getMessage()));
                }

                else {
                    applicationJTSStatus = getLogAccessBean().getStatus(IStatus.WARNING, "deploy_ram_stop_code", //$NON-NLS-1$
                            MessageFormat.format(SetupMessages.getString("raminstall_not_started", getLocale()), //$NON-NLS-1$
                                    SetupMessages.getString("summary_application_jts"))); //$NON-NLS-1$
                }
            }
        }

        return applicationJTSStatus;
    }

    /**
     * Looks up the installation by the name found for the ramccm.war module; cached until
     * clearInstallStatus.
     */
    public IStatus getInstallRTCStatus() {
        if (installRTCStatus == null) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRTCApplicationName();
            installRTCStatus = server.getInstallationStatus(applicationName, SetupMessages.getString(
                    "label_settings_rtc_server_path", getLocale())); //$NON-NLS-1$
        }

        return installRTCStatus;
    }

    /**
     * Looks up the installation by the name found for the ramjts.war module; cached until
     * clearInstallStatus.
     */
    public IStatus getInstallJTSStatus() {
        if (installJTSStatus == null) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledJTSApplicationName();
            installJTSStatus = server.getInstallationStatus(applicationName, SetupMessages.getString(
                    "label_settings_jts_server_path", getLocale())); //$NON-NLS-1$
        }

        return installJTSStatus;
    }

    /**
     * RAM is looked up under the fixed name RAM1WebApplication; cached until clearInstallStatus.
     */
    public IStatus getInstallRAMStatus() {
        if (installRAMStatus == null) {
            WASServer server = (WASServer) getServer();
            installRAMStatus = server.getInstallationStatus("RAM1WebApplication", SetupMessages.getString( //$NON-NLS-1$
                    "label_settings_web_server_path", getLocale())); //$NON-NLS-1$
        }

        return installRAMStatus;
    }

    /**
     * NONE when RAM's install status is an error, otherwise the server's stored version, which may
     * be null; getUpdateRAMStatus treats both null and NONE as an unknown installed version.
     */
    public String getInstalledRAMVersion() {
        String ret = "NONE"; //$NON-NLS-1$

        if (!getInstallRAMStatus().isError()) {
            ret = ((WASServer) getServer()).getInstalledRAMVersion();
        }

        return ret;
    }

    /**
     * Read once from RAMSupportedVersions and kept; the manifest check, upload folder name and
     * update comparison all use this value.
     */
    public String getAvailableRAMVersion() {
        if (availableRAMVersion == null) {
            availableRAMVersion = RAMSupportedVersions.getServerSetupRAMBuildVersion();
        }

        return availableRAMVersion;
    }

    /**
     * Always OK; updateRTC asks the RTC bean for its update status instead.
     */
    public IStatus getUpdateRTCStatus() {
        return Status.OK_STATUS;
    }

    /**
     * Starts from ERROR_STATUS, which is returned when RAM is not installed. With both versions
     * known, Utility.compareRAMVersionInformation decides: 0 gives OK, so no update is needed; a
     * positive result, installed newer, gives the deploy_setup_is_older_than_ram error; a negative
     * result gives an error that updateRAM reads as update needed. An unknown installed or
     * available version gives an error.
     */
    public IStatus getUpdateRAMStatus() {
        IStatus ret = Status.ERROR_STATUS;

        if (getInstallRAMStatus().isOK()) {
            String installedRAMVersion = getInstalledRAMVersion();
            String availableRAMVersion = getAvailableRAMVersion();
            if (installedRAMVersion != null && !"NONE".equals(installedRAMVersion)) //$NON-NLS-1$
            {
                if (availableRAMVersion != null && !"NONE".equals(availableRAMVersion)) //$NON-NLS-1$ 

                {
                    int comparisonResult = Utility.compareRAMVersionInformation(installedRAMVersion,
                            availableRAMVersion);
                    if (comparisonResult == 0) {
                        ret = Status.OK_STATUS;
                    }

                    else if (comparisonResult > 0) {
                        ret = getLogAccessBean().getStatus(IStatus.ERROR, "deploy_setup_is_older_than_ram",
                                SetupMessages.getString("updateRAMStatus_setupOlderThanRAM", getLocale())); //$NON-NLS-1$

                    }

                    else {
                        ret = getLogAccessBean().getStatus(IStatus.ERROR,
                                "deploy_ram_error_code", SetupMessages.getString("updateRAMStatus_warning", //$NON-NLS-1$
                                        getLocale()));
                    }

                } else if (availableRAMVersion != null && "DO_NOT_COMPARE".equals(availableRAMVersion)) //$NON-NLS-1$
                {
                    ret = Status.OK_STATUS;
                } else {
                    ret = getLogAccessBean().getStatus(IStatus.ERROR,
                            "deploy_ram_error_code", SetupMessages.getString( //$NON-NLS-1$
                                    "updateRAMStatus_cannotDetermineAvailableVersion", getLocale()));
                }

            } else {
                ret = getLogAccessBean().getStatus(
                        IStatus.ERROR, "deploy_ram_error_code", SetupMessages.getString( //$NON-NLS-1$
                                "updateRAMStatus_cannotDetermineInstalledVersion", getLocale()));
            }
        }
        return ret;
    }

    /**
     * @return Returns the deployAction.
     */
    public String getDeployAction() {
        return deployAction;
    }

    /**
     * @param deployAction
     *            The deployAction to set.
     */
    public void setDeployAction(String deployAction) {
        this.deployAction = deployAction;
    }

    /**
     * @return Returns the ramHelpSelectedServers.
     */
    public List getRamHelpSelectedServers() {
        // Refilled only while help is installed: clusters on a network deployment, servers
        // otherwise, and an empty installed list is copied in as well.
        if ((ramHelpSelectedServers == null || ramHelpSelectedServers.isEmpty())
                && getInstallRAMHelpStatus().isOK()) {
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

    /**
     * @param ramHelpSelectedServers
     *            The ramHelpSelectedServers to set.
     */
    public void setRamHelpSelectedServers(List ramHelpSelectedServers) {
        this.ramHelpSelectedServers = ramHelpSelectedServers;
    }

    /**
     * @return Returns the ramHelpSelectedWebServers.
     */
    public List getRamHelpSelectedWebServers() {
        // Refilled from the help application's web servers while help is installed and the list is
        // null or empty.
        if ((ramHelpSelectedWebServers == null || ramHelpSelectedWebServers.isEmpty())
                && getInstallRAMHelpStatus().isOK()) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRamHelpApplicationName();
            List serverList = server.getInstalledWebServersForApplication(applicationName);
            if (serverList != null) {
                ramHelpSelectedWebServers = new ArrayList(serverList);
            }
        }

        return ramHelpSelectedWebServers;
    }

    /**
     * @param ramHelpSelectedWebServers
     *            The ramHelpSelectedWebServers to set.
     */
    public void setRamHelpSelectedWebServers(List ramHelpSelectedWebServers) {
        this.ramHelpSelectedWebServers = ramHelpSelectedWebServers;
    }

    /**
     * @return Returns the ramAssetSelectedServers.
     */
    public List getRamAssetSelectedServers() {
        // Same refill as the help getter, for the asset process application.
        if ((ramAssetSelectedServers == null || ramAssetSelectedServers.isEmpty())
                && getInstallRAMAssetStatus().isOK()) {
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

    /**
     * @param ramAssetSelectedServers
     *            The ramAssetSelectedServers to set.
     */
    public void setRamAssetSelectedServers(List ramAssetSelectedServers) {
        this.ramAssetSelectedServers = ramAssetSelectedServers;
    }

    /**
     * @return Returns the ramAssetSelectedWebServers.
     */
    public List getRamAssetSelectedWebServers() {
        // Refilled from the asset application's web servers while it is installed and the list is
        // null or empty.
        if ((ramAssetSelectedWebServers == null || ramAssetSelectedWebServers.isEmpty())
                && getInstallRAMAssetStatus().isOK()) {
            WASServer server = (WASServer) getServer();
            String applicationName = getInstalledRamAssetApplicationName();
            List serverList = server.getInstalledWebServersForApplication(applicationName);
            if (serverList != null) {
                ramAssetSelectedWebServers = new ArrayList(serverList);
            }
        }

        return ramAssetSelectedWebServers;
    }

    /**
     * @param ramAssetSelectedWebServers
     *            The ramAssetSelectedWebServers to set.
     */
    public void setRamAssetSelectedWebServers(List ramAssetSelectedWebServers) {
        this.ramAssetSelectedWebServers = ramAssetSelectedWebServers;
    }

    /**
     * Synchronizes all affected node managers sequentially.
     * 
     * @param waitUntilComplete
     *            true if this method should wait till all nodes are synchronized.
     */
    public void synchronizeAffectedNodes(boolean waitUntilComplete) {
        // Does nothing off a network deployment; each node name is wrapped in a new Node that
        // carries only the name.
        WASServer server = (WASServer) getServer();
        if (server.isNetworkDeployed()) {
            // synchronize affected nodes for the clusters
            String[] affectedNodes = getAffectedNodes();
            for (int i = 0; i < affectedNodes.length; i++) {
                String nodeName = affectedNodes[i];
                Node node = new Node();
                node.setName(nodeName);
                server.synchronizeNode(node, waitUntilComplete, null);
            }
        }
    }

    /**
     * @return The names of nodes that were affected for node synchronization.
     */
    public String[] getAffectedNodes() {
        // Nodes come first from the RAM main clusters, then from the RTC clusters or unmanaged
        // servers, then the local node. RTC and local node names are added only if they are not
        // already listed. Entries in the RAM selection are cast to Cluster.
        WASServer server = (WASServer) getServer();
        // For example, RAM on clusterA with nodes n1 and n2, RTC on a single server on n2, and
        // this process not on the deployment manager with local node n3 gives [n1, n2, n3]; n2 is
        // not repeated because the RTC step checks for duplicates.
        List synchronizedNodeNames = new ArrayList();
        List clusterList = getRamMainSelectedServers();
        if (clusterList != null) {
            Iterator iter = clusterList.iterator();
            while (iter.hasNext()) {
                Cluster cluster = (Cluster) iter.next();
                Node[] nodes = cluster.getNodes();
                for (int i = 0; i < nodes.length; i++) {
                    synchronizedNodeNames.add(nodes[i].getName());
                }
            }
        }
        List rtcClusterList = getRtcSelectedServers();
        if (rtcClusterList != null) {
            Iterator iter = rtcClusterList.iterator();
            while (iter.hasNext()) {
                Object target = iter.next();
                // RTC targets may be single servers or clusters, and a single server contributes
                // its own node name.
                if (target instanceof ServerInstance) {
                    if (!synchronizedNodeNames.contains(((ServerInstance) target).getNodeName()))
                        synchronizedNodeNames.add(((ServerInstance) target).getNodeName());
                    continue;
                }
                Cluster cluster = (Cluster) target;
                Node[] nodes = cluster.getNodes();
                for (int i = 0; i < nodes.length; i++) {
                    if (!synchronizedNodeNames.contains(nodes[i].getName()))
                        synchronizedNodeNames.add(nodes[i].getName());
                }
            }

        }
        // when not running on the deployment manager, the local node is affected as well
        if (!server.isRunningOnDeploymentManager()) {
            // The local node is added last when this process is not on the deployment manager.
            if (!synchronizedNodeNames.contains(server.getLocalNodeName()))
                synchronizedNodeNames.add(server.getLocalNodeName());
        }

        return (String[]) synchronizedNodeNames.toArray(new String[synchronizedNodeNames.size()]);
    }

    public String getInstalledRamAssetApplicationName() {
        // Finds the application that contains the rmcabdgovernprocess.war module and caches its
        // name; a null result is looked up again on the next call.
        if (ramAssetApplicationName == null) {
            ramAssetApplicationName = Utility.getApplicationName((((IWASServer) getServer()).getAppManagement()),
                    "rmcabdgovernprocess.war+WEB-INF/web.xml"); //$NON-NLS-1$
        }

        return ramAssetApplicationName;
    }

    public String getInstalledRTCApplicationName() {
        // Finds the application that contains the ramccm.war module and caches its name.
        if (rtcApplicationName == null) {
            rtcApplicationName = Utility.getApplicationName((((IWASServer) getServer()).getAppManagement()),
                    "ramccm.war+WEB-INF/web.xml"); //$NON-NLS-1$
        }

        return rtcApplicationName;
    }

    public String getInstalledJTSApplicationName() {
        // Finds the application that contains the ramjts.war module and caches its name.
        if (jtsApplicationName == null) {
            jtsApplicationName = Utility.getApplicationName((((IWASServer) getServer()).getAppManagement()),
                    "ramjts.war+WEB-INF/web.xml"); //$NON-NLS-1$
        }

        return jtsApplicationName;
    }

    public String getInstalledRamHelpApplicationName() {

        // Finds the application that contains the ramhelp.war module and caches its name.
        if (ramHelpApplicationName == null) {
            try {
                ramHelpApplicationName = Utility.getApplicationName(
                        ((IWASServer) getServer()).getAppManagement(), "ramhelp.war+WEB-INF/web.xml"); //$NON-NLS-1$
            } catch (Exception e) {
                // A failed lookup is printed and leaves the name null, so the next call tries
                // again.
                e.printStackTrace();
            }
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

    public boolean isUninstallRTCApplication() {
        return uninstallRTCApplication;
    }

    public void setUninstallRTCApplication(boolean uninstallRTCApplication) {
        this.uninstallRTCApplication = uninstallRTCApplication;
    }

    public boolean isUninstallJTSApplication() {
        return uninstallJTSApplication;
    }

    public void setUninstallJTSApplication(boolean uninstallJTSApplication) {
        this.uninstallJTSApplication = uninstallJTSApplication;
    }

    public boolean isUninstallRAMApplication() {
        return uninstallRAMApplication;
    }

    public void setUninstallRAMApplication(boolean uninstallRAMApplication) {
        this.uninstallRAMApplication = uninstallRAMApplication;
    }

    /**
     * Restarts the node agents of the selected RAM clusters and RTC server instances.
     * 
     */
    public void restartNodeAgents() {
        // Network deployment only: restarts the node agent of each node in each selected RAM
        // cluster, then of each RTC target's node not restarted yet. The casts expect clusters in
        // the RAM selection and server instances in the RTC selection.
        WASServer server = (WASServer) getServer();
        if (server.isNetworkDeployed()) {
            List restartedNodeNames = new ArrayList();
            List clusterList = getRamMainSelectedServers();
            if (clusterList != null) {
                Iterator iter = clusterList.iterator();
                while (iter.hasNext()) {
                    Cluster cluster = (Cluster) iter.next();
                    Node[] nodes = cluster.getNodes();
                    for (int i = 0; i < nodes.length; i++) {
                        Node node = nodes[i];
                        server.restartNodeAgent(node, true, null);
                        restartedNodeNames.add(node.getName());
                    }
                }
            }
            List rtcServerList = getRtcSelectedServers();
            if (rtcServerList != null) {
                Iterator iter = rtcServerList.iterator();
                while (iter.hasNext()) {
                    ServerInstance serverInstance = (ServerInstance) iter.next();
                    if (!restartedNodeNames.contains(serverInstance.getNodeName())) {
                        Node node = new Node();
                        node.setName(serverInstance.getNodeName());
                        server.restartNodeAgent(node, true, null);
                        restartedNodeNames.add(node.getName());
                    }
                }
            }
        }
    }

    /**
     * @return Returns the ramConfigurationBean.
     */
    public RAMConfigurationBean getRamConfigurationBean() {
        return ramConfigurationBean;
    }

    @Override
    public Locale getLocale() {
        // Locale, server and log bean all come from the configuration bean, so they follow its
        // current state.
        return getRamConfigurationBean().getLocale();
    }

    @Override
    public ServletContext getServletContext() {
        // Read from the configuration bean on first use and kept in the inherited servletContext
        // field.
        if (servletContext == null) {
            servletContext = getRamConfigurationBean().getServletContext();
        }

        return servletContext;
    }

    @Override
    public IServer getServer() {
        return getRamConfigurationBean().getServer();
    }

    public LogAccessBean getLogAccessBean() {
        return getRamConfigurationBean().getLogAccessBean();
    }

	

	/**
	 * Writes a server summary to the given stream.
	 * @param out A IReportProgress stream to write the report to, typically by calling println.
	 */
	public void getServerSummary(IReportProgress out) {
		
		// Writes a plain-text report: the topology (servers on a single server; clusters with
		// members and unmanaged servers on a network deployment; then web servers), then for RAM,
		// RTC, JTS, help and asset process the name, installed or not, started or stopped and,
		// when installed, module context roots, target servers and virtual hosts, plus class
		// loader modes for RAM; last comes every application in the cell. Any exception ends the
		// report early and is logged through the server's logger when present.
		if (out != null) {
			//This is the server instance (where RAM is installed)
			WASServer wasServer = (WASServer)getServer();
			
			try {
				
				AppManagement appManagement = wasServer.getAppManagement();

				out.println("# Deployment section #");
				out.println("######################");
				out.println("# Servers #");
				out.println();

				// Single-server setups list servers only; network deployments list clusters with
				// their members, then unmanaged servers.
				if (!wasServer.isNetworkDeployed()) {
					List allServers = wasServer.getServers();
					if (allServers != null) {
						for (Iterator iterator = allServers.iterator(); iterator.hasNext();) {
							ServerInstance serverInstance = (ServerInstance) iterator.next();
							out.println(MessageFormat.format(LogMessages.getString("label_applicationServerName"), serverInstance.getPath())); //$NON-NLS-1$
						}
					}
				} else {
					List allClusters = wasServer.getClusters();
					if (allClusters != null) {
						for (Iterator iterator = allClusters.iterator(); iterator.hasNext();) {
							Cluster cluster = (Cluster) iterator.next();
							out.println(MessageFormat.format(LogMessages.getString("label_clusterName"), cluster.getPath())); //$NON-NLS-1$
							ServerInstance[] servers = cluster.getServers();
							if (servers != null) {
								for (int i = 0; i < servers.length; i++) {
									out.println(MessageFormat.format(LogMessages.getString("label_applicationServerName"), servers[i].getPath())); //$NON-NLS-1$
								}
							}
							out.println();
						}
					}
					List unmanagedAppServers =  wasServer.getUnmanagedServers();
					if (unmanagedAppServers != null) {
						out.println("Other Application Servers");
						for (Iterator iterator = unmanagedAppServers.iterator(); iterator.hasNext();) {
							ServerInstance serverInstance = (ServerInstance) iterator.next();
							out.println(MessageFormat.format(LogMessages.getString("label_applicationServerName"), serverInstance.getPath())); //$NON-NLS-1$
							out.println();
						}
					}						
				}				

				List allWebServers = wasServer.getWebServers();
				if (allWebServers != null) {
					out.println("Web Servers");
					for (Iterator iterator = allWebServers.iterator(); iterator.hasNext();) {
						WebServerInstance webServerInstance = (WebServerInstance) iterator.next();
						out.println(MessageFormat.format(LogMessages.getString("label_webServerName"), webServerInstance.getPath())); //$NON-NLS-1$
					}
				}

				out.println("# Applications #");
				out.println();

				// RAM Application.
				String applicationName = "RAM1WebApplication";
				out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
				if (getInstallRAMStatus().isOK()) {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}

					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationVersion"), installedRAMVersion));

					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "com.ibm.ram.repository.web.war"));
					String contextRoot = Utility.getContextRoot(applicationName, "com.ibm.ram.repository.web.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					// Target servers are joined with +, e.g. [s1, s2, s3] becomes s1+s2+s3.
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "com.ibm.ram.repository.web.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
					String classloaderMode = Utility.getInstalledApplicationClassloaderMode(applicationName, "com.ibm.ram.repository.web.war", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_classloaderMode"), classloaderMode));
					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "com.ibm.ram.repository.web.ws.was.war"));
					contextRoot = Utility.getContextRoot(applicationName, "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
					classloaderMode = Utility.getInstalledApplicationClassloaderMode(applicationName, "com.ibm.ram.repository.web.ws.was.war", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_classloaderMode"), classloaderMode));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}
				
				out.println(); 
				out.println("##############################");
				// RTC Application.
				applicationName = "ramccm_war";
				// When an application is not installed, the fixed names ramccm_war and ramjts_war
				// are printed; otherwise the name found on the server is used.
				if (getInstallRTCStatus().isOK()) {

					applicationName = getInstalledRTCApplicationName();
					
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "ramjazz.war"));
					String contextRoot = Utility.getContextRoot(applicationName,  "ramccm.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "ramccm.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}

				out.println(); 
				out.println("##############################");
				// JTS Application.
				applicationName = "ramjts_war";
				if (getInstallRTCStatus().isOK()) {
					applicationName = getInstalledJTSApplicationName();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "ramjts.war"));
					String contextRoot = Utility.getContextRoot(applicationName, "ramjts.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "ramjts.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}
				
				// RAM Help Application.
				out.println(); 
				out.println("##############################");
				applicationName = IWASServer.RAM_HELP_APPLICATION_NAME_751;
				if (getInstallRAMHelpStatus().isOK()) {
					applicationName = getInstalledRamHelpApplicationName();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationVersion"), installedRAMVersion)); //$NON-NLS-1$

					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "ramhelp.war"));
					String contextRoot = Utility.getContextRoot(applicationName, "ramhelp.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "ramhelp.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}

				// RAM Asset Process governance Application.
				out.println(); 
				out.println("##############################");
				applicationName = "rmcabdgovernprocess_war";
				if (getInstallRAMAssetStatus().isOK()) {
					applicationName = getInstalledRamAssetApplicationName();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_installed"))); //$NON-NLS-1$
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(LogMessages.getString("label_applicationState"), LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationVersion"), installedRAMVersion)); //$NON-NLS-1$

					out.println();
					out.println(MessageFormat.format(LogMessages.getString("label_module"), "rmcabdgovernprocess.war"));
					String contextRoot = Utility.getContextRoot(applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml", wasServer);
					out.println(MessageFormat.format(LogMessages.getString("label_context_root"), contextRoot));
					List targetServersList = Utility.getInstalledApplicationTargetServersPath(appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					for (Iterator iterator = targetServersList.iterator(); iterator.hasNext();) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out.println(MessageFormat.format(LogMessages.getString("label_targetServers"), targetServerBuffer.toString()));
					String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(LogMessages.getString("label_virtualHost"), virtualHostName));
				} else {
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(LogMessages.getString("label_applicationStatus"), LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}
				
				// List ALL deployed applications.
				out.println();
				out.println("# All applications in the cell #");
				// Application names are listed with the JVM's default locale as the client locale.
				Hashtable options = new Hashtable();
				options.put("app.client.locale", Locale.getDefault());					
				List allApplicationNames = appManagement.listApplications(options, null);
				for (Iterator iter = allApplicationNames.iterator(); iter.hasNext();) {
					String thisApplicationName = (String) iter.next();
					out.println(MessageFormat.format(LogMessages.getString("label_applicationName"), thisApplicationName)); //$NON-NLS-1$
				}

				out.println();
			} catch (Exception e) {
				e.printStackTrace();
				if (wasServer.getLogger() != null) {
					wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
				}
			}
		}
	}


	/**
	 * HTML gathered since the last reset; a page polling during an action sees partial output.
	 */
	public String getProgressDetails() {

		return progressDetailsBuffer.toString();
	}

	public void setProgressDetails(String detail) {

		// Replaces the content rather than appending; null leaves the buffer empty.
		progressDetailsBuffer = new StringBuffer(""); //$NON-NLS-1$
		if (detail != null) {

			progressDetailsBuffer.append(detail);
		}
	}

	public int getProgressIndicator() {

		return progressIndicator;
	}

	public void setProgressIndicator(int progressIndicator) {

		this.progressIndicator = progressIndicator;
	}

	@Override
	public void println() {

		// Writes an empty line to the response, while the buffer receives only <br>.
		if (getResponse() != null) {

			try {

				PrintWriter writer = getResponse().getWriter();
				if (writer != null) {

					writer.println();
					getResponse().flushBuffer();
					writer.flush();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		if (progressDetailsBuffer != null) {

			progressDetailsBuffer.append("<br>"); //$NON-NLS-1$
		}
	}

	@Override
	public void println(String str) {

		// Sends the text and then <br> as two lines to the response and flushes, and appends text
		// plus <br> to the buffer, so the live page and getProgressDetails show one line per call.
		if (getResponse() != null) {

			try {

				PrintWriter writer = getResponse().getWriter();
				if (writer != null) {

					writer.println(str);
					writer.println("<br>");
					getResponse().flushBuffer();
					writer.flush();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		if (progressDetailsBuffer != null) {

			progressDetailsBuffer.append(str);
			progressDetailsBuffer.append("<br>"); //$NON-NLS-1$
		}
	}
	
	@Override
	public void printlnError(String str) {
		
		// MessageFormat treats the single quotes in this pattern as quoting, so the output is
		// <FONT COLOR=red>text</FONT> without quotes around red; quotes or braces in the message
		// itself are not interpreted because it is only an argument.
		String errorMessageFormat = "<FONT COLOR=\'red\'>{0}</FONT>";
		str = MessageFormat.format(errorMessageFormat, str);
		this.println(str);
	}



	/**
	 * Caches once decided whether an older RTC installation must be migrated. With RTC to be
	 * installed, error-free RTC database checks make it follow the database migration status
	 * (false when OK); otherwise a stored RTC path ending in jazz makes it true. An installed
	 * older ramjazz.war or jazz.war application then forces true and, when its first server has
	 * JAZZ_HOME, stores the migration marker and the derived old RTC location. With no older
	 * application and no decision yet, the persistent marker decides.
	 */
	public boolean isRTCMigrationNeeded() {

		if (isRTCMigrationNeeded == null) {
			WASServer wasServer = (WASServer)getServer();
			
			if (getRamConfigurationBean().isInstallRTC()) {				

				DatabaseSetupBean databaseSetupBean = getRamConfigurationBean().getDatabaseSetupBean();
				// All three RTC database checks must be free of errors before the migration status
				// is used.
				if ( !databaseSetupBean.getConnectionStatusRTC().isError()
						&& !databaseSetupBean.getDatabaseStatusRTC().isError() && !databaseSetupBean.getRTCDBSchemaStatus().isError() ){
					
					if (databaseSetupBean.getRTCDBMigrationStatus().isOK()) {
				
							isRTCMigrationNeeded = Boolean.FALSE;
					}
					else {
						isRTCMigrationNeeded = Boolean.TRUE;
					}
							
				}
				if (isRTCMigrationNeeded == null) {

					String rtcurl = databaseSetupBean.getDatabaseConfigurationProperty("com.ibm.ram.rtc.path");
					// For example, a stored RTC path ending in /jazz or in /ramjazz marks
					// migration as needed.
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
					e.printStackTrace();
				}
				// An installed older application forces true even when the database said no
				// migration.
				if (oldRTCApplicationInstallationStatus != null && !oldRTCApplicationInstallationStatus.isError()) {
					isRTCMigrationNeeded = Boolean.TRUE;
					List installedServers = wasServer.getInstalledServersForApplication(oldRTCApplicationName);
					if (installedServers != null && !installedServers.isEmpty()) {
						ServerInstance serverInstance = (ServerInstance)installedServers.get(0);
						ObjectName scopeObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
						String value = Utility.getServerJVMCustomPropertyValue(wasServer, scopeObject, "JAZZ_HOME");
						if (value != null) {
							getRamConfigurationBean().setPersistentProperty("isRTCMigrationNeeded", "true");
							// A JAZZ_HOME ending in jazz/server/conf gives the old RTC root as the
							// text before that suffix, passed through Utility.decodeFileValue.
							if (value.endsWith("jazz/server/conf")) {
									String rtcLocation = Utility.decodeFileValue(value.substring(0, value.lastIndexOf("jazz/server/conf")));
									// On a network deployment the location is rebased onto this
									// deployment's config folder, e.g. JAZZ_HOME
									// /x/config/cells/c1/rtc/jazz/server/conf on cell c1 keeps
									// rtc/ and becomes <config folder>/cells/c1/rtc/; without
									// config/cells/c1 in the text only the last path segment is
									// kept.
									if (wasServer.isNetworkDeployed()) {
										String configCellRelativePath = null;
										
										String configSubstring = "config/cells/" + wasServer.getCellName();
										if (rtcLocation.lastIndexOf(configSubstring) != -1) {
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
										rtcLocation = wasServer.getConfigFolder() + "/" + "cells" + "/" + wasServer.getCellName() + "/" + configCellRelativePath;
										
									}
									// The result is saved both as a persistent property and in the
									// database under the same key.
									rtcLocation = Utility.deconstructFilePath(rtcLocation);
									getRamConfigurationBean().setPersistentProperty("com.ibm.ram.repository.setup.web.rtc2Location", rtcLocation);
									databaseSetupBean.setDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.rtc2Location", rtcLocation);
								}
							}
						}
				} else if (isRTCMigrationNeeded == null) {
					
					// Without an older application and no earlier decision, the marker stored by
					// an earlier run decides.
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
	
	/**
	 * Same lookup as getRtc3AppFileInstallLocationStatus: the exact migration ZIP name first, then
	 * the first .zip containing rtc-server_ plus the escaped migration fix pack version; if
	 * nothing matches, the exact-name path is returned.
	 */
	public String getRtc3ZipAbsolutePath() {
		String ramFilesFolderPath = getRamFilesInstallLocation();
		if ( ramFilesFolderPath != null ) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
			if (!ramFilesFolderPath.endsWith("/")) {
				ramFilesFolderPath =new StringBuilder(ramFilesFolderPath).append("/").toString();
			}
		}
		String rtcZipFilePath = ramFilesFolderPath + IWASServer.RTC_APPLICATION_MIGRATION_ZIP_FILE;
		File rtcZipFile = new File(rtcZipFilePath);
		if ((rtcZipFile == null) || rtcZipFile.isDirectory() || !rtcZipFile.exists()) {
			final String rtcFilterLowerCase = ("rtc-server_" + RTCSupportedVersions.escapeVersion(RTCSupportedVersions.getMigrationFixpackVersion())).toLowerCase();
			
			File ramFilesFolder = new File(ramFilesFolderPath);
			File[] rtcZipFiles = ramFilesFolder.listFiles(new FileFilter(){
				public boolean accept(File file) {
					String fileName = file.getName();
					if (fileName.toLowerCase().indexOf(rtcFilterLowerCase)!= -1 && fileName.toLowerCase().endsWith(".zip")) {
						return true;
					}
					return false;
				}
				
			});
			if (rtcZipFiles != null && rtcZipFiles.length > 0) {
				
				rtcZipFilePath = rtcZipFiles[0].getAbsolutePath();	
				
			}
		}
		
		
		return rtcZipFilePath;
	}
}
