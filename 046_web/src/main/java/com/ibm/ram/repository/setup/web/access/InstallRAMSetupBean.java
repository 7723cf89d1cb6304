/*
 * Deploys the RAM web application and its optional RTC, help and asset applications to a
 * WASServer, and reports whether each is installed and running. initializePropertiesFromRequest
 * turns request parameters and uploaded files into target selections, action flags and an
 * install-files folder. installRAM, updateRAM, uninstallRAM and startRAM then act on those through
 * the server and print HTML progress lines to the response via println. Most getters compute a
 * status, name or list on first use and cache it in a field, and clearInstallStatus drops the
 * installation and running caches and the action flags after each action. Selection getters fall
 * back to the targets where an application is already installed.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.RAMRuntimeException;
import com.ibm.ram.repository.setup.web.RAMSupportedVersions;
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

import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;

import org.apache.commons.fileupload.FileItem;

/**
 * Holds one deployment session's choices and cached statuses. Because it is an IReportProgress, it
 * is passed as this to the server's install, update, start and uninstall calls, and their messages
 * come back through println to the same servlet response. Server, locale, log and persistent
 * properties all come from the RAMConfigurationBean given at construction.
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress {

	/**
	 * Unique id of the status getUpdateRAMStatus returns when the installed RAM version compares
	 * greater than the version this setup ships, which keeps that case distinct from the generic
	 * DEPLOY_RAM_ERROR_CODE.
	 */
	public static final String SETUP_OLDER_THAN_RAM_ERROR = "deploy_setup_is_older_than_ram";
	/**
	 * Unique id shared by most failure statuses built here: missing files, version mismatch,
	 * targets not correctly installed and cluster restart needed. The id alone does not say which
	 * check failed; only the message text does.
	 */
	public static final String DEPLOY_RAM_ERROR_CODE = "deploy_ram_error_code";
	/**
	 * Unique id for the statuses that report an installed application as not running, built by the
	 * four getApplication...Status methods.
	 */
	public static final String DEPLOY_RAM_STOPPED_CODE = "deploy_ram_stop_code";
	
	/**
	 * Accepted values for deployAction. Apart from its getter and setter nothing here reads that
	 * field, so the choice of which of installRAM, updateRAM, uninstallRAM or startRAM to run is
	 * made outside this class.
	 */
	public static final String DEPLOY_ACTION_INSTALL = "install";
	public static final String DEPLOY_ACTION_UNINSTALL = "uninstall";
	public static final String DEPLOY_ACTION_UPDATE = "update";
	public static final String DEPLOY_ACTION_START = "start";

	/**
	 * Lazy copies of the server's targets, built on the first getter call. clearInstallStatus does
	 * not reset them, so targets that appear on the server later are not seen through these
	 * getters for the life of this bean.
	 */
	private List servers;
	private List webServers;
	private List unmanagedServers;
	private String deployAction;
	
	/**
	 * Application names found by looking up a web module URI on the server and cached on first
	 * use. A null result leaves the field null, so the lookup repeats on each call until an
	 * application is found; clearInstallStatus does not reset these names.
	 */
	private String ramHelpApplicationName;	
	private String rtcApplicationName;
	private String ramAssetApplicationName;
	
	/**
	 * Per-application target selections. Server lists hold ServerInstance or Cluster entries
	 * resolved from request paths, and web server lists hold WebServerInstance entries. Their
	 * getters refill a null or empty list from where the application is already installed.
	 */
	private List ramMainSelectedServers;
	private List ramMainSelectedWebServers;

	private List rtcSelectedServers;
	private List rtcSelectedWebServers;

	private List ramHelpSelectedServers;
	private List ramHelpSelectedWebServers;
	
	private List ramAssetSelectedServers;
	private List ramAssetSelectedWebServers;
	
	/**
	 * Destination for progress output; when it is null, write and both println methods print
	 * nothing, so the actions run silently.
	 */
	private ServletResponse response;

	/**
	 * Set to true only when the request carries installHelp or installAsset, and never reset by
	 * clearInstallStatus. installRAM installs the help and asset applications only while these
	 * flags are true.
	 */
	private boolean installHelpApplication;
	private boolean installAssetApplication;
	
	/**
	 * Uninstall requests read from the request. uninstallRAM acts only on the flags that are set,
	 * and clearInstallStatus resets all four to false after it runs.
	 */
	private boolean uninstallRTCApplication;
	private boolean uninstallRAMApplication;
	private boolean uninstallHelpApplication;
	private boolean uninstallAssetApplication;

	/**
	 * Build version this setup deploys, read once from RAMSupportedVersions. It is compared with
	 * the EAR manifest and the installed version, and it also names the upload folder.
	 */
	private String availableRAMVersion;
	
	/**
	 * Cached installation statuses per application, looked up from the server by application name.
	 * clearInstallStatus sets them back to null so the next read re-queries the server after a
	 * deploy action.
	 */
	private IStatus installRAMStatus;
	

	private IStatus installRTCStatus;

	private IStatus installRAMHelpStatus;
	private IStatus installRAMAssetStatus;

	/**
	 * Maps each module URI to its context root. It is built by getWebApplicationContextRootMap on
	 * first use and dropped by clearInstallStatus.
	 */
	private HashMap webAppContextRootMap;
	
	/**
	 * Owner of the shared state. Every server, locale, log and persistent-property access here
	 * goes through it, so it must not be null.
	 */
	private RAMConfigurationBean ramConfigurationBean;

	/**
	 * Running statuses and start requests per application. A getApplication...Status method leaves
	 * its field null when the application is not installed, and clearInstallStatus resets all of
	 * these fields.
	 */
	private IStatus applicationRAMHelpStatus;
	private boolean startAssetApplication;
	private boolean startHelpApplication;
	private boolean startRAMApplication;
	private boolean startRTCApplication;
	private IStatus applicationRAMAssetStatus;
	private IStatus applicationRAMStatus;
	private IStatus applicationRTCStatus;

	/**
	 * Folder holding the install files. It is read lazily from the persistent property of the same
	 * name and written back by setRamFilesInstallLocation.
	 */
	private String ramFilesInstallLocation;

	/**
	 * Cached results of the file checks. clearInstallStatus leaves them alone, so after the
	 * location changes they must be reset through their setters before the checks run again.
	 */
	private IStatus ramFilesInstallLocationStatus;

	private IStatus ramAppFileInstallLocationStatus;

	private IStatus rtcAppFileInstallLocationStatus;

	private IStatus ramHelpFileInstallLocationStatus;

	private IStatus ramAssetFileInstallLocationStatus;
	
	private IStatus ramLicenseFileInstallLocationStatus;

	/**
	 * Uploaded files keyed by form field, with FileItem values. Null means nothing was uploaded,
	 * and that decides whether the install and update methods persist the files location to the
	 * database.
	 */
	private Map fileMap;

	/**
	 * Request parameters read through RequestHelper; this must be set before
	 * initializePropertiesFromRequest runs.
	 */
	private Map parameterMap;

	/**
	 * Cached result of getRamLicenseSharedLibraryStatus, reset by clearInstallStatus.
	 */
	private IStatus ramLicenseSharedLibraryStatus;

	/**
	 * Cached cluster heap check. It is set back to null whenever the request replaces the main
	 * server selection, so the check runs against the new targets.
	 */
	private IStatus clusterJVMHeapStatus;

	/**
	 * Checks the RAM EAR in the files folder and caches the result. It first tries the exact name;
	 * otherwise it takes the first file whose lower-cased name contains the base name and ends
	 * with .ear. It then compares the manifest Implementation-Version with getAvailableRAMVersion.
	 * A null location, no candidate EAR or a version mismatch gives an error status, while a
	 * missing manifest or version attribute skips the comparison.
	 */
	public IStatus getRamAppFileInstallLocationStatus() {
		if (ramAppFileInstallLocationStatus == null) {
			String ramFilesFolderPath = getRamFilesInstallLocation();
			if (ramFilesFolderPath != null) {
				// Normalizes separators so the trailing-slash test and the later concatenation
				// work for Windows input: C:\ram\files becomes C:/ram/files/, which java.io.File
				// also accepts on Windows.
				ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
				if (ramFilesFolderPath.endsWith("/") == false) {
					ramFilesFolderPath = ramFilesFolderPath + "/";
				}
				File ramEar = null;
				ramEar = new File(ramFilesFolderPath + "com.ibm.ram.repository.web_runtime.ear");
				// A directory of that name counts as missing. listFiles returns null when the
				// folder does not exist or cannot be read, and that case falls into the error
				// branch below.
				if (ramEar.exists() == false || ramEar.isDirectory()) {
					File ramFilesFolder = new File(ramFilesFolderPath);
					File[] ramEarFiles = ramFilesFolder.listFiles(new FileFilter(){
						public boolean accept(File file) {
							String fileName = file.getName();
							if (fileName.toLowerCase().indexOf("com.ibm.ram.repository.web") != -1 && fileName.toLowerCase().endsWith(".ear") ) {
								return true;
							}
							return false;
						}
					});
					// File.listFiles gives no guaranteed order, so when several candidate EARs
					// exist the one checked is not fixed. The same filter in getRamEarAbsolutePath
					// picks the file that is installed.
					if (ramEarFiles != null && ramEarFiles.length > 0) {
						ramEar = ramEarFiles[0];
						ramAppFileInstallLocationStatus = validateRamEarContent(ramEar);
					}
					else {
						// No candidate was found. The message is formatted with the folder, the
						// expected EAR name and the localized application label.
						ramAppFileInstallLocationStatus = getLogAccessBean()
								.getStatus(
										4,
										DEPLOY_RAM_ERROR_CODE,
										 MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), 
												 ramFilesFolderPath, 
												 "com.ibm.ram.repository.web_runtime.ear",
												 SetupMessages.getString("summary_application_ram", getLocale())));
					}
				}
				else {
					ramAppFileInstallLocationStatus = validateRamEarContent(ramEar);
				}

				FileInputStream fis = null;
				InputStream manifestInputStream = null;
				try {
					// The version check runs only when content validation passed; ramEar may be a
					// fallback file found by the filter above rather than the exact name.
					if (ramAppFileInstallLocationStatus.isError() == false) {
						if (ramEar != null && ramEar.exists()) {
							fis = new FileInputStream(ramEar);
							// Reads only the META-INF/MANIFEST.MF entry from the EAR as a zip; a
							// null stream skips the version check.
							manifestInputStream = Utility.getInputStreamFromZipInputStream(fis,"META-INF/MANIFEST.MF",null);
							if (manifestInputStream != null) {
								Manifest manifest = new Manifest(manifestInputStream);
								try {
									String ramEarVersion = manifest.getMainAttributes().getValue("Implementation-Version");
									if (Utility.isEmptyString(ramEarVersion) == false) {
										// Uses a case-insensitive exact match with no ordering
										// comparison, so an EAR newer or older than this setup is
										// rejected the same way.
										if(getAvailableRAMVersion().equalsIgnoreCase(ramEarVersion) == false) {
											// mismatch between the available version and the EAR version
											ramAppFileInstallLocationStatus = getLogAccessBean().getStatus(
													4,
													DEPLOY_RAM_ERROR_CODE,
													MessageFormat.format(SetupMessages.getString("ramAppFileVersion_mismatch", getLocale()), 
															ramEar, ramEarVersion, 
															getAvailableRAMVersion(), 
															SetupMessages.getString("summary_application_ram", getLocale())));
										}
									}
								}									
								catch (Exception e) {
									// Failures while reading the attributes are only printed and
									// leave the validation status in place, so the EAR is
									// accepted.
									e.printStackTrace();
								}									
								finally {
									try {
										if (fis != null) {
											fis.close();
										}
									} catch (Exception e1) {
									}
								}
							} else {
								// Without a manifest the EAR passes on the validation result
								// alone.
								System.out.println("manifest input stream is null");
							}

						}
					}
				} catch (Throwable e) {
					// Anything thrown while opening or parsing the EAR is only printed; the status
					// already assigned is kept.
					e.printStackTrace();
				}
				finally {
					try {
						if (fis != null) {
							fis.close();
						}
					} catch (Exception e2) {
					}

				}

			}
			else {
				// Only a null location reaches this branch, and the message uses the not_empty key
				// with that null folder value.
				ramAppFileInstallLocationStatus = getLogAccessBean()
						.getStatus(
								4,
								DEPLOY_RAM_ERROR_CODE,
								 MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), 
										 ramFilesFolderPath, 
										 "com.ibm.ram.repository.web_runtime.ear",
										 SetupMessages.getString("summary_application_ram", getLocale())));
								
			}
		}
		return ramAppFileInstallLocationStatus;
	}

	/**
	 * Returns OK_STATUS for any file, so the outcome for the RAM EAR depends only on the version
	 * check that follows in getRamAppFileInstallLocationStatus.
	 */
	private IStatus validateRamEarContent(File ramEar) {
		return Status.OK_STATUS;
	}

	/**
	 * Setting null makes the next getter call check the folder again.
	 */
	public void setRamAppFileInstallLocationStatus(
			IStatus ramAppFileInstallLocationStatus) {
		this.ramAppFileInstallLocationStatus = ramAppFileInstallLocationStatus;
	}

	
	/**
	 * Checks the RTC server zip in the files folder and caches the result. It accepts the exact
	 * name RTC-Server.zip or, failing that, any file whose lower-cased name contains rtc-server
	 * and ends with .zip. Finding one is enough; its contents are not read. Within this class it
	 * is reached only from getRamFilesInstallLocationStatus, and only when the owner bean says RTC
	 * is to be installed.
	 */
	public IStatus getRtcAppFileInstallLocationStatus() {
		if (rtcAppFileInstallLocationStatus == null) {
			String ramFilesFolderPath = getRamFilesInstallLocation();
			if (ramFilesFolderPath != null) {
				ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
				if (ramFilesFolderPath.endsWith("/") == false) {
					ramFilesFolderPath = ramFilesFolderPath + "/";
				}
				
				String rtcZipFilePath = ramFilesFolderPath + "RTC-Server.zip";
				File rtcZipFile = new File(rtcZipFilePath);
				if (rtcZipFile.exists() == false || rtcZipFile.isDirectory()) {
					File ramFilesFolder = new File(ramFilesFolderPath);
					File[] rtcZipFiles = ramFilesFolder.listFiles(new FileFilter(){
						public boolean accept(File file) {
							String fileName = file.getName();
							if (fileName.toLowerCase().indexOf("rtc-server") != -1 && fileName.toLowerCase().endsWith(".zip") ) {
								return true;
							}
							return false;
						}
					});
					// A null result from listFiles (folder missing or unreadable) and an empty
					// result are treated the same way.
					if (rtcZipFiles == null || rtcZipFiles.length <= 0) {
						rtcAppFileInstallLocationStatus = getLogAccessBean()
								.getStatus(
										4,
										DEPLOY_RAM_ERROR_CODE,
										 MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), 
												 ramFilesFolderPath, 
												 "RTC-Server.zip",
												 SetupMessages.getString("summary_application_rtc", getLocale())));
					} else {
						rtcAppFileInstallLocationStatus = Status.OK_STATUS;						
					}

				} else {
					rtcAppFileInstallLocationStatus = Status.OK_STATUS;						
				}
			}
			else {
				rtcAppFileInstallLocationStatus = getLogAccessBean()
						.getStatus(
								4,
								DEPLOY_RAM_ERROR_CODE,
								 MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), 
										 ramFilesFolderPath, 
										 "RTC-Server.zip",
										 SetupMessages.getString("summary_application_rtc", getLocale())));								
			}
		}
	
		return rtcAppFileInstallLocationStatus;
	}

	public void setRtcAppFileInstallLocationStatus(IStatus rtcAppFileInstallLocationStatus) {
		this.rtcAppFileInstallLocationStatus = rtcAppFileInstallLocationStatus;
	}

	
	/**
	 * Checks only the exact name ramhelp_war.ear, with no fallback search, and caches the result.
	 * Both failure statuses carry severity value 2, where the RAM EAR and license checks pass 4.
	 */
	public IStatus getRamHelpFileInstallLocationStatus() {
		if (ramHelpFileInstallLocationStatus == null) {
			String ramFilesFolder = getRamFilesInstallLocation();
			if (ramFilesFolder != null) {
				ramFilesFolder.replace('\\','/');
				if (ramFilesFolder.endsWith("/") == false) {
					ramFilesFolder = ramFilesFolder + "/";
				}

				File helpEARFile = new File(ramFilesFolder + "ramhelp_war.ear");
				if (helpEARFile.exists() == false	|| helpEARFile.isDirectory()) {
					ramHelpFileInstallLocationStatus = getLogAccessBean()
							.getStatus(
									2,
									DEPLOY_RAM_ERROR_CODE,
									 MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), 
											 ramFilesFolder, 
											 "ramhelp_war.ear",
											 SetupMessages.getString("summary_application_help", getLocale())));						
				} else {
					ramHelpFileInstallLocationStatus = Status.OK_STATUS;
				}
			}
			else {
				ramHelpFileInstallLocationStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_ERROR_CODE,
								 MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), 
										 ramFilesFolder, 
										 "ramhelp_war.ear",
										 SetupMessages.getString("summary_application_help", getLocale())));								
			}
		}

		return ramHelpFileInstallLocationStatus;
	}

	public void setRamHelpFileInstallLocationStatus(IStatus ramHelpFileInstallLocationStatus) {
		this.ramHelpFileInstallLocationStatus = ramHelpFileInstallLocationStatus;
	}

	
	/**
	 * Same check as for the help EAR, applied to rmcabdgovernprocess_war.ear: exact name only,
	 * severity value 2, result cached.
	 */
	public IStatus getRamAssetFileInstallLocationStatus() {
		if (ramAssetFileInstallLocationStatus == null) {
			String ramFilesFolder = getRamFilesInstallLocation();
			if (ramFilesFolder != null) {
				ramFilesFolder.replace('\\','/');
				if (ramFilesFolder.endsWith("/") == false) {
					ramFilesFolder = ramFilesFolder + "/";
				}
				
				File abdEARFile = new File(ramFilesFolder + "rmcabdgovernprocess_war.ear");
				if (abdEARFile.exists() == false || abdEARFile.isDirectory()) {
					ramAssetFileInstallLocationStatus = getLogAccessBean().getStatus(
							2,
							DEPLOY_RAM_ERROR_CODE,
							 MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), 
									 ramFilesFolder, 
									 "rmcabdgovernprocess_war.ear",
									 SetupMessages.getString("summary_application_abd", getLocale())));								
				} else {
					ramAssetFileInstallLocationStatus = Status.OK_STATUS;
				}

			}
			else {
				ramAssetFileInstallLocationStatus = getLogAccessBean().getStatus(
						2,
						DEPLOY_RAM_ERROR_CODE,
						MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), 
								ramFilesFolder, 
								"rmcabdgovernprocess_war.ear",
								SetupMessages.getString("summary_application_abd", getLocale())));								
			}
		}
		
		return ramAssetFileInstallLocationStatus;
	}

	public void setRamAssetFileInstallLocationStatus(
			IStatus ramAssetFileInstallLocationStatus) {
		this.ramAssetFileInstallLocationStatus = ramAssetFileInstallLocationStatus;
	}

	
	/**
	 * Finds the license clients file and caches the result. When the folder's last segment is was
	 * and its parent is apps, it first tries the sharedLibs folder beside apps; for example,
	 * /opt/x/apps/was/ leads to /opt/x/sharedLibs/ plus the license file name. Otherwise, or when
	 * that file is missing, it looks for the file directly in the files folder.
	 */
	public IStatus getRamLicenseFileInstallLocationStatus() {
		if (ramLicenseFileInstallLocationStatus == null) {
			String ramFilesFolder = getRamFilesInstallLocation();
			if (ramFilesFolder != null) {
				ramFilesFolder.replace('\\','/');
				if (ramFilesFolder.endsWith("/") == false) {
					ramFilesFolder = ramFilesFolder + "/";
				}
				File licenseSharedLibraryFile = null;
				File ramFilesFolderObject = new File(ramFilesFolder);
				// java.io.File drops the trailing separator, so getName returns was even though a
				// slash was appended above.
				if ("was".equalsIgnoreCase(ramFilesFolderObject.getName())) {
					// for a files folder .../apps/was, look in the sibling sharedLibs folder of apps
					File ramFilesFolderParentObject = ramFilesFolderObject.getParentFile();
					if (ramFilesFolderParentObject != null && "apps".equalsIgnoreCase(ramFilesFolderParentObject.getName())) {
						File ramFilesFolderParentParentObject = ramFilesFolderParentObject.getParentFile();
						if (ramFilesFolderParentParentObject != null) {
							licenseSharedLibraryFile = new File(ramFilesFolderParentParentObject + File.separator + "sharedLibs" + File.separator + WASSharedLibraryConfiguration.getLicenseClientsFile());
						}
					}
				}

				// Also used when the sharedLibs candidate does not exist, so a flat install folder
				// holding every file is accepted.
				if (licenseSharedLibraryFile == null || licenseSharedLibraryFile.exists() == false) {
					// attempt using the ram files install location
					licenseSharedLibraryFile = new File(ramFilesFolder + WASSharedLibraryConfiguration.getLicenseClientsFile());
				}
				if (licenseSharedLibraryFile.exists() == false || licenseSharedLibraryFile.isDirectory()) {
					ramLicenseFileInstallLocationStatus = getLogAccessBean().getStatus(
							4,
							DEPLOY_RAM_ERROR_CODE,
							 MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_exists", getLocale()), 
									 ramFilesFolder, 
									 WASSharedLibraryConfiguration.getLicenseClientsFile(),
									 SetupMessages.getString("summary_application_ram", getLocale())));								
				} else {
					ramLicenseFileInstallLocationStatus = Status.OK_STATUS;
				}

			}
			else {
				ramLicenseFileInstallLocationStatus = getLogAccessBean().getStatus(
						4,
						DEPLOY_RAM_ERROR_CODE,
						MessageFormat.format(SetupMessages.getString("ramAppFileInstallLocation_not_empty", getLocale()), 
								ramFilesFolder, 
								WASSharedLibraryConfiguration.getLicenseClientsFile(),
								SetupMessages.getString("summary_application_ram", getLocale())));								
			}
		}
		
		return ramLicenseFileInstallLocationStatus;
	}

	/**
	 * Resolves the same license path as getRamLicenseFileInstallLocationStatus but returns it
	 * without checking that it exists. extractLicenseSharedLibraryAndMapToApplication calls it
	 * only after that status was OK, which also implies the location was not null.
	 */
	private String getRamLicenseAbsolutePath() {
		String ramFilesFolder = getRamFilesInstallLocation();
		if (ramFilesFolder != null) {
			ramFilesFolder = ramFilesFolder.replace('\\','/');
			if (ramFilesFolder.endsWith("/") == false) {
				ramFilesFolder = ramFilesFolder + "/";
			}
		}

		File licenseSharedLibraryFile = null;
		File ramFilesFolderObject = new File(ramFilesFolder);
		if ("was".equalsIgnoreCase(ramFilesFolderObject.getName())) {
			// for a files folder .../apps/was, look in the sibling sharedLibs folder of apps
			File ramFilesFolderParentObject = ramFilesFolderObject.getParentFile();
			if (ramFilesFolderParentObject != null && "apps".equalsIgnoreCase(ramFilesFolderParentObject.getName())) {
				File ramFilesFolderParentParentObject = ramFilesFolderParentObject.getParentFile();
				if (ramFilesFolderParentParentObject != null) {
					licenseSharedLibraryFile = new File(ramFilesFolderParentParentObject + File.separator + "sharedLibs" + File.separator + WASSharedLibraryConfiguration.getLicenseClientsFile());
				}
			}
		}

		if (licenseSharedLibraryFile == null || licenseSharedLibraryFile.exists() == false) {
			// attempt using the ram files install location
			licenseSharedLibraryFile = new File(ramFilesFolder + WASSharedLibraryConfiguration.getLicenseClientsFile());
		}
		return licenseSharedLibraryFile.getAbsolutePath();
	}

	public void setRamLicenseFileInstallLocationStatus(
			IStatus ramLicenseFileInstallLocationStatus) {
		this.ramLicenseFileInstallLocationStatus = ramLicenseFileInstallLocationStatus;
	}

	
	/**
	 * Validates the files folder as a whole and caches the result. An empty value, a plain file or
	 * a missing path each give an error. Otherwise it checks, in order, the RAM EAR, the license
	 * file, the RTC zip (only when RTC is to be installed), the help EAR and the asset EAR, and
	 * returns the first status that is not OK. Each sub-check keeps its own cache, so resetting
	 * only this field reuses their earlier results.
	 */
	public IStatus getRamFilesInstallLocationStatus() {
		if (ramFilesInstallLocationStatus == null) {
			// Placeholder value; every branch below replaces it.
			IStatus status = Status.ERROR_STATUS;
			if (Utility.isEmptyString(getRamFilesInstallLocation())) {
				status = getLogAccessBean()
				.getStatus(
						4,
						DEPLOY_RAM_ERROR_CODE,
						 MessageFormat.format(SetupMessages.getString("ramFilesInstallLocation_not_empty", getLocale()), 
								 new Object[0]));
			} else {
				File location = new File(getRamFilesInstallLocation());
				// An existing non-directory is reported before the missing case; a missing folder
				// is reported with the not_exists key.
				if(location.exists() && location.isDirectory() == false) {
					status = getLogAccessBean()
					.getStatus(
							4,
							DEPLOY_RAM_ERROR_CODE,
							 MessageFormat.format(SetupMessages.getString("ramFilesInstallLocation_not_a_directory", getLocale()), 
									 getRamFilesInstallLocation() ));
				} else if (location.exists() == false) {
					status = getLogAccessBean()
					.getStatus(
							4,
							DEPLOY_RAM_ERROR_CODE,
							 MessageFormat.format(SetupMessages.getString("ramFilesInstallLocation_not_exists", getLocale()), 
									 getRamFilesInstallLocation() ));					
				} else {
					// The RAM EAR is checked first, so a version mismatch there hides any missing
					// file further down the chain.
					status = getRamAppFileInstallLocationStatus();
					if (status.isOK()) {
						status = getRamLicenseFileInstallLocationStatus();
						if (status.isOK()) {
							// When RTC is not installed, status keeps the license result, which is
							// OK at this point, so the chain continues to the help EAR.
							if (getRamConfigurationBean().isInstallRTC()) {
								status = getRtcAppFileInstallLocationStatus();
							}
							
							if (status.isOK()) {
								status = getRamHelpFileInstallLocationStatus();
								if (status.isOK()) {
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

	
	public void setRamFilesInstallLocationStatus(
			IStatus ramFilesInstallLocationStatus) {
		this.ramFilesInstallLocationStatus = ramFilesInstallLocationStatus;
	}

	/**
	 * Names of the files expected in the files folder, in the order the checks run: four names
	 * without RTC, five with it. The RAM and RTC entries are the exact names, even though the
	 * checks also accept fallback names.
	 */
	public String[] getStandardRamFiles() {
		List<String> retList = new ArrayList<String>();
		retList.add("com.ibm.ram.repository.web_runtime.ear");
		if (getRamConfigurationBean().isInstallRTC()) {
			retList.add("RTC-Server.zip");
		}
		retList.add("ramhelp_war.ear");
		retList.add("rmcabdgovernprocess_war.ear");
		retList.add(WASSharedLibraryConfiguration.getLicenseClientsFile());
		
		return retList.toArray(new String[retList.size()]);
	}

	/**
	 * Reads the persistent property once; a value set later through the setter replaces both the
	 * cached field and the property.
	 */
	public String getRamFilesInstallLocation() {
		if (ramFilesInstallLocation == null) {
			ramFilesInstallLocation = getRamConfigurationBean().getPersistentProperty("ramFilesInstallLocation");
		}
		return ramFilesInstallLocation;
	}
	
	/**
	 * Writes through to the owner's persistent property, but the cached file statuses stay as they
	 * were, so a caller changing the folder must also clear those statuses.
	 */
	public void setRamFilesInstallLocation(String ramFilesInstallLocation) {
		this.ramFilesInstallLocation = ramFilesInstallLocation;
		getRamConfigurationBean().setPersistentProperty(
				"ramFilesInstallLocation", ramFilesInstallLocation);
	}

	public InstallRAMSetupBean(RAMConfigurationBean ramConfigurationBean) {
		super();
		this.ramConfigurationBean = ramConfigurationBean;
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	/**
	 * @param fileMap The fileMap to set.
	 */
	public void setFileMap(Map fileMap) {
		// Entries are saved to disk by saveUploadedRamInstallFilesInTempFolder when the form's
		// jarSelectionType is uploadJars.
		this.fileMap = fileMap;
	}
	
	/**
	 * Accepts every state; problems are reported through the file and installation statuses
	 * instead.
	 */
	public boolean validateBean() {
		return true;
	}

	/**
	 * Applies the current request to this bean. Each list parameter that is present replaces the
	 * matching selection, and an absent parameter leaves the previous selection in place. Each
	 * path is resolved first to a server instance and then to a cluster; paths that match neither
	 * are dropped silently. Flags are only ever set to true here, and clearInstallStatus is what
	 * turns the action flags off.
	 */
	public void initializePropertiesFromRequest() {
		
		// The cast requires the server to be an IWASServer, because every branch below resolves
		// paths against its lists.
		IWASServer server = (IWASServer)getServer();

		// The location changes only when the parameter is present, so a form without that field
		// keeps the stored folder.
		if (RequestHelper.containsKey(parameterMap,
				"ramFilesInstallLocation")) {
			setRamFilesInstallLocation(RequestHelper.getParameter(parameterMap, "ramFilesInstallLocation"));
		}
		
		
		String[] ramMainSelectedServersPathList = RequestHelper
				.getParameterValues(parameterMap,
						"ramMainSelectedServersPathList");
		if (ramMainSelectedServersPathList != null) {
			List newList = new ArrayList(1);
			for (int i = 0; i < ramMainSelectedServersPathList.length; i++) {
				String selectedTargetPath = ramMainSelectedServersPathList[i];
				// Server instances from server.getServers are searched before clusters, so a path
				// matching both resolves to the server instance.
				ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
				if (serverInstance != null) {
					newList.add(serverInstance);
				}
				else {
					Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
					if (cluster != null) {
						newList.add(cluster);
					}
				}
			}
			// The heap status cache is dropped because getClusterJVMHeapStatus checks heap on
			// exactly these targets.
			setRamMainSelectedServers(newList);
			clusterJVMHeapStatus = null;
		}

		String[] ramMainSelectedWebServersPathList = RequestHelper
				.getParameterValues(getParameterMap(),
						"ramMainSelectedWebServersPathList");
		if (ramMainSelectedWebServersPathList != null) {
			List newList = new ArrayList(1);
			for (int i = 0; i < ramMainSelectedWebServersPathList.length; i++) {
				String selectedTargetPath = ramMainSelectedWebServersPathList[i];
				WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
				if (webServerInstance != null) {
					newList.add(webServerInstance);
				}
			}
			setRamMainSelectedWebServers(newList);
		}

		String[] rtcSelectedServersPathList = RequestHelper
				.getParameterValues(getParameterMap(),
						"rtcSelectedServersPathList");
		// On a server that is not network deployed, and when the request has no RTC paths, RTC
		// reuses the RAM selection's paths. A network deployment gets no such fallback.
		if (rtcSelectedServersPathList == null 
			&& server.isNetworkDeployed() == false) {
				rtcSelectedServersPathList = ramMainSelectedServersPathList;
		}
		if (rtcSelectedServersPathList != null) {
			List newList = new ArrayList(1);
			for (int i = 0; i < rtcSelectedServersPathList.length; i++) {
				String selectedTargetPath = rtcSelectedServersPathList[i];
				// RTC server paths are resolved against the server's unmanaged servers, not
				// getServers as for the other applications, before falling back to clusters.
				ServerInstance serverInstance = ServerInstance.getServerInstance(server.getUnmanagedServers(), selectedTargetPath);
				if (serverInstance != null) {
					newList.add(serverInstance);
				}
				else {
					Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
					if (cluster != null) {
						newList.add(cluster);
					}
				}
			}
			setRtcSelectedServers(newList);
			// Replacing the RTC targets also clears the owner's RTC configuration bean.
			getRamConfigurationBean().setRtcConfigurationBean(null);
		}

		String[] rtcSelectedWebServersPathList = RequestHelper
				.getParameterValues(getParameterMap(),
						"rtcSelectedWebServersPathList");
		if (rtcSelectedWebServersPathList != null) {
			List newList = new ArrayList(1);
			for (int i = 0; i < rtcSelectedWebServersPathList.length; i++) {
				String selectedTargetPath = rtcSelectedWebServersPathList[i];
				WebServerInstance webServerInstance = WebServerInstance.getWebServerInstance(server.getWebServers(), selectedTargetPath);
				if (webServerInstance != null) {
					newList.add(webServerInstance);
				}
			}
			setRtcSelectedWebServers(newList);
		}

		// With installHelp present, the help selections come from the request. Without it, empty
		// help selections are filled with copies of the RAM selections, so help defaults to the
		// RAM targets and later edits to one list do not change the other.
		if (RequestHelper.containsKey(getParameterMap(), "installHelp")) {
			setInstallHelpApplication(true);
			
			String[] ramHelpSelectedServersPathList = RequestHelper
					.getParameterValues(getParameterMap(),
							"ramHelpSelectedServersPathList");
			if (ramHelpSelectedServersPathList != null) {
				List newList = new ArrayList(1);
				for (int i = 0; i < ramHelpSelectedServersPathList.length; i++) {
					String selectedTargetPath = ramHelpSelectedServersPathList[i];
					ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
					if (serverInstance != null) {
						newList.add(serverInstance);
					}
					else {
						Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
						if (cluster != null) {
							newList.add(cluster);
						}
					}
				}
				setRamHelpSelectedServers(newList);
			}
	
			String[] ramHelpSelectedWebServersPathList = RequestHelper
					.getParameterValues(getParameterMap(),
							"ramHelpSelectedWebServersPathList");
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
			
		} else {
			if (getRamMainSelectedServers() != null && !getRamMainSelectedServers().isEmpty()) {
				if (getRamHelpSelectedServers() == null || getRamHelpSelectedServers().isEmpty()) {
					setRamHelpSelectedServers(new ArrayList(getRamMainSelectedServers()));
				}
			}
			if (getRamMainSelectedWebServers() != null && !getRamMainSelectedWebServers().isEmpty()) {
				if (getRamHelpSelectedWebServers() == null || getRamHelpSelectedWebServers().isEmpty()) {
					setRamHelpSelectedWebServers(new ArrayList(getRamMainSelectedWebServers()));
				}
			}				
		}

		// Same rule as for help: explicit asset selections when installAsset is present, otherwise
		// copies of the RAM selections fill only asset lists that are empty.
		if (RequestHelper.containsKey(getParameterMap(), "installAsset")) {
			setInstallAssetApplication(true);
			
			String[] ramAssetSelectedServersPathList = RequestHelper
					.getParameterValues(getParameterMap(),
							"ramAssetSelectedServersPathList");
			if (ramAssetSelectedServersPathList != null) {
				List newList = new ArrayList(1);
				for (int i = 0; i < ramAssetSelectedServersPathList.length; i++) {
					String selectedTargetPath = ramAssetSelectedServersPathList[i];
					ServerInstance serverInstance = ServerInstance.getServerInstance(server.getServers(), selectedTargetPath);
					if (serverInstance != null) {
						newList.add(serverInstance);
					}
					else {
						Cluster cluster = Cluster.getClusterFromPath(server.getClusters(), selectedTargetPath);
						if (cluster != null) {
							newList.add(cluster);
						}
					}
				}
				setRamAssetSelectedServers(newList);
			}
	
			String[] ramAssetSelectedWebServersPathList = RequestHelper
					.getParameterValues(getParameterMap(),
							"ramAssetSelectedWebServersPathList");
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
			
		} else {
			if (getRamMainSelectedServers() != null && !getRamMainSelectedServers().isEmpty()) {
				if (getRamAssetSelectedServers() == null || getRamAssetSelectedServers().isEmpty()) {
					setRamAssetSelectedServers(new ArrayList(getRamMainSelectedServers()));
				}
			}
			if (getRamMainSelectedWebServers() != null && !getRamMainSelectedWebServers().isEmpty()) {
				if (getRamAssetSelectedWebServers() == null || getRamAssetSelectedWebServers().isEmpty()) {
					setRamAssetSelectedWebServers(new ArrayList(getRamMainSelectedWebServers()));
				}
			}				
		}


		// Uninstall and start flags are only switched on by their parameters. An absent parameter
		// leaves a flag as an earlier request set it until clearInstallStatus resets it.
		if (RequestHelper
				.containsKey(getParameterMap(), "uninstallRAM")) {
			setUninstallRAMApplication(true);
		}

		if (RequestHelper
				.containsKey(getParameterMap(), "uninstallRTC")) {
			setUninstallRTCApplication(true);
		}
		
		if (RequestHelper
				.containsKey(getParameterMap(), "uninstallHelp")) {
			setUninstallHelpApplication(true);
		}

		if (RequestHelper
				.containsKey(getParameterMap(), "uninstallAsset")) {
			setUninstallAssetApplication(true);
		}
		
		if (RequestHelper
				.containsKey(getParameterMap(), "startRAM")) {
			setStartRAMApplication(true);
		}

		if (RequestHelper
				.containsKey(getParameterMap(), "startRTC")) {
			setStartRTCApplication(true);
		}
		
		if (RequestHelper
				.containsKey(getParameterMap(), "startHelp")) {
			setStartHelpApplication(true);
		}

		if (RequestHelper
				.containsKey(getParameterMap(), "startAsset")) {
			setStartAssetApplication(true);
		}

		// Uploaded files are saved only when the form chose uploadJars; any other value, or none,
		// keeps the files folder from ramFilesInstallLocation.
		String jarSelectionType = null;
		if ((jarSelectionType = RequestHelper.getParameter(getParameterMap(), "jarSelectionType")) != null
				&& jarSelectionType.equals("uploadJars")) {
			saveUploadedRamInstallFilesInTempFolder();
		}
		
	}

	/**
	 * Saves each uploaded file into a per-version temp folder and points the files location there.
	 * The folder name joins ram_files and the version without a separator, so temp folder /tmp and
	 * version V1 give /tmp/ram_filesV1. Each file is stored under the last segment of its
	 * client-side name, and a failed save is logged before the loop moves on to the next file.
	 */
	private void saveUploadedRamInstallFilesInTempFolder() {
		if (fileMap != null) {
			WASServer wasServer = (WASServer)getServer();
			String ramFilesAbsolutePath = null;
			String ramFilesFolderPath = wasServer.getTempFolder()+File.separator+"ram_files"+getAvailableRAMVersion();

			Iterator iter = fileMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				
				FileItem fileItem = (FileItem) entry.getValue();
				String fileName = Utility.getLastSegment(fileItem.getName());
				try {
					ramFilesAbsolutePath = Utility.saveFile(fileItem.getInputStream(), ramFilesFolderPath, fileName, null);
					
					getLogAccessBean().info(
							MessageFormat
									.format(
											LogMessages
													.getString("upload_DeployResource"), //$NON-NLS-1$
											ramFilesFolderPath + File.separator + fileName));
				} catch (Exception e) {
					e.printStackTrace();
					getLogAccessBean().error(
							MessageFormat
									.format(
											LogMessages
													.getString("error_upload_DeployResource"), //$NON-NLS-1$
											ramFilesFolderPath + File.separator + fileName),
							e);
				}
			}
			// The location switches to the temp folder once any save returned a non-null path,
			// even if other files failed; if every save fails, the previous location stays.
			if (ramFilesAbsolutePath != null) {
				setRamFilesInstallLocation(ramFilesFolderPath);
			}
		}
		
	}

	/**
	 * Deletes the same per-version folder that saveUploadedRamInstallFilesInTempFolder writes to;
	 * the path is computed the same way, so the two must change together. installRAM and updateRAM
	 * both call this at their end, whether or not anything was uploaded.
	 */
	private void cleanupUploadedRamInstallFilesInTempFolder() {
		WASServer wasServer = (WASServer)getServer();
		String ramFilesFolderPath = wasServer.getTempFolder()+File.separator+"ram_files"+getAvailableRAMVersion();
		File ramFilesFolder = new File(ramFilesFolderPath);
		if (ramFilesFolder.exists() && ramFilesFolder.isDirectory()) {
			Utility.deleteDirectory(ramFilesFolder);
		}
	}

	private Map getParameterMap() {
		return parameterMap;
	}

	/**
	 * The four start setters only record a request; startRAM reads them and clearInstallStatus
	 * resets them.
	 */
	public void setStartRTCApplication(boolean started) {
		this.startRTCApplication = started;
	}

	public void setStartAssetApplication(boolean started) {
		this.startAssetApplication = started;
	}

	public void setStartHelpApplication(boolean started) {
		this.startHelpApplication = started;
	}

	public void setStartRAMApplication(boolean started) {
		this.startRAMApplication = started;
	}

	/**
	 * Stores the files location as a database configuration property so
	 * readRAMFilesInstallLocationToDatabase can restore it. Any failure is swallowed, so the
	 * deploy action continues.
	 */
	public void writeRAMFilesInstallLocationToDatabase() {
		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
		String installLocation = getRamFilesInstallLocation();
		if (installLocation != null) {
			try {
				ramConfigurationBean.getDatabaseSetupBean().setDatabaseConfigurationProperty(
						"com.ibm.ram.repository.setup.web.ramFilesInstallLocation",
						 installLocation);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads that database property back into the location, which also writes the persistent
	 * property. An empty or missing value, or any exception, leaves the current location
	 * unchanged.
	 */
	public void readRAMFilesInstallLocationToDatabase() {
		try {
			String fileLocation = ramConfigurationBean.getDatabaseSetupBean()
					.getDatabaseConfigurationProperty(
							"com.ibm.ram.repository.setup.web.ramFilesInstallLocation");
			if(!Utility.isEmptyString(fileLocation)) {
				setRamFilesInstallLocation(fileLocation);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Cached check that the license shared library is mapped through a classloader at the
	 * configured scope. It stays OK while the RAM installation status is an error, and it becomes
	 * an error only when that status is not an error and the mapping is absent.
	 */
	public IStatus getRamLicenseSharedLibraryStatus() {
		if (ramLicenseSharedLibraryStatus == null) {
			ramLicenseSharedLibraryStatus = Status.OK_STATUS;
			if (getInstallRAMStatus().isError() == false) {
				if (Utility.isExistsClassloaderAndMapSharedLibrary(
							((IWASServer)getServer()).getSharedLibraryConfiguration().getScopeTarget(), 
							WASSharedLibraryConfiguration.getLicenseSharedLibraryName(), 
							(IWASServer)getServer()) == false) {
					ramLicenseSharedLibraryStatus = getLogAccessBean()
					.getStatus(
							4,
							DEPLOY_RAM_ERROR_CODE,
							 MessageFormat.format(SetupMessages.getString("ramAppSharedLibrary_not_exists", getLocale()), 
									  new Object[0]));					
				}
			}
		}
		return ramLicenseSharedLibraryStatus;
	}

	/**
	 * Puts the license client library in place and links it to RAM, returning true only when the
	 * library files were extracted. It requires an OK license-file status. It calls
	 * createClassloaderAndMapSharedLibrary with false before extracting and again with true
	 * afterwards; a false result from the first call skips the rest. After extraction it defines
	 * the shared library when the configuration has none, writes it to the WebSphere configuration
	 * and synchronizes affected nodes without waiting.
	 */
	private boolean extractLicenseSharedLibraryAndMapToApplication() {
		boolean isChanged = false;
		if (getRamLicenseFileInstallLocationStatus().isOK()) {
			// we have the license available, make sure the shared library is correctly defined and
			// linked to the RAM application
			println("Installing <b>Shared library for Rational Asset Manager License client</b>");
			
			WASServer server = (WASServer)getServer();
			if (Utility.createClassloaderAndMapSharedLibrary(
					((IWASServer)getServer()).getSharedLibraryConfiguration().getScopeTarget(), 
					WASSharedLibraryConfiguration.getLicenseSharedLibraryName(), 
					WASSharedLibraryConfiguration.getLicenseSharedLibraryPrefix(),
					(IWASServer)getServer(), false)) {
					
				try {
					File licenseFile = new File(getRamConfigurationBean().getInstallRAMSetupBean().getRamLicenseAbsolutePath());
					// A null stream ends the method with false and nothing is extracted.
					InputStream zipFileInputStream = getPlatformSpecificLicenseFileInputStream(licenseFile);
					if (zipFileInputStream != null) {
						boolean success = false;
						// Path relative to the cell configuration folder; for a library named L
						// this is ramSharedLibs/L, and the class and native paths below point at
						// the same folder.
						String configRelativeLibraryPath = MessageFormat.format("ramSharedLibs/{0}",
								WASSharedLibraryConfiguration.getLicenseSharedLibraryName());

						println("Extracting "+getRamConfigurationBean().getInstallRAMSetupBean().getRamLicenseAbsolutePath());
						println(" to "+configRelativeLibraryPath);
						success = server.extractFile(zipFileInputStream, configRelativeLibraryPath, null, null);
						if (success) {
							isChanged = true;
							WASSharedLibrary licenseSharedLibrary = 
								(WASSharedLibrary)server.getSharedLibraryConfiguration().getLicenseSharedLibrary();
							// An existing library definition is reused unchanged, so its paths are
							// not rewritten even though files were just extracted.
							if (licenseSharedLibrary == null) {
								licenseSharedLibrary = new WASSharedLibrary();
								licenseSharedLibrary.setName(WASSharedLibraryConfiguration.getLicenseSharedLibraryName());
								licenseSharedLibrary.setPrefix(WASSharedLibraryConfiguration.getLicenseSharedLibraryPrefix());
								licenseSharedLibrary
										.setDescription(MessageFormat
												.format(
														"IBM Rational License Server v{0} client library", WASSharedLibraryConfiguration.getLicenseSharedLibraryVersion()));
								// Both paths point at the same folder under the WebSphere variable
								// ${USER_INSTALL_ROOT}; for cell c and library L that is
								// ${USER_INSTALL_ROOT}/config/cells/c/ramSharedLibs/L.
								licenseSharedLibrary
										.setClassPath(Arrays
												.asList(new String[] 
														{ "${USER_INSTALL_ROOT}/config/cells/" + server.getCellName() + "/"
																+ configRelativeLibraryPath }));
								licenseSharedLibrary
										.setNativePath(Arrays
												.asList(new String[] 
														{ "${USER_INSTALL_ROOT}/config/cells/" + server.getCellName() + "/"
																+ configRelativeLibraryPath }));
								server.getSharedLibraryConfiguration().setLicenseSharedLibrary(licenseSharedLibrary);
								WASSharedLibrary.writeWASSharedLibraryToWASConfig(server, server.getSharedLibraryConfiguration().getScopeTarget(), licenseSharedLibrary);
							}	
							Utility.createClassloaderAndMapSharedLibrary(
									server.getSharedLibraryConfiguration().getScopeTarget(), 
									WASSharedLibraryConfiguration.getLicenseSharedLibraryName(),
									WASSharedLibraryConfiguration.getLicenseSharedLibraryPrefix(),
									server, true);
							
							// Passing false means the call does not wait for synchronization to
							// complete, so the install continues while the nodes update.
							synchronizeAffectedNodes(false);
						} 
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return isChanged;
	}

	/**
	 * Opens the entry for this platform inside the license archive. The archive has one folder per
	 * platform and bitness, and the library file name is appended to that folder; for example,
	 * WINDOWS with is32Bit false gives win64/ plus the file name. zlinux/ is the default, so it is
	 * also used for an unrecognized OS type and for Linux types other than LINUX_REDHAT and
	 * LINUX_SUSE.
	 */
	private InputStream getPlatformSpecificLicenseFileInputStream(
			File licenseFile) throws FileNotFoundException {
		String licenseFileName = WASSharedLibraryConfiguration.getLicenseSharedLibraryFile();
		String entryName = "zlinux/"+licenseFileName;
		if ("ZLINUX".equals(Utility.getDefaultOsType()) ) {
			entryName = "zlinux/"+licenseFileName;
		} else if ("AIX".equals(Utility.getDefaultOsType())) {
			entryName = "aix_32/"+licenseFileName;
			if (Utility.is32Bit() == false) {
				entryName = "aix_64/"+licenseFileName;
			}
		}
		else if ("WINDOWS".equals(Utility.getDefaultOsType())) {
			entryName = "win32/"+licenseFileName;
			if (Utility.is32Bit() == false) {
				entryName = "win64/"+licenseFileName;
			}
		}		
		else if ("LINUX".equals(Utility.getDefaultOsType())) {
			if ("LINUX_REDHAT".equals(Utility.getLinuxType()) ) {
				entryName = "redhat_32_x86/"+licenseFileName;
				if (Utility.is32Bit() == false) {
					entryName = "redhat_64_x86/"+licenseFileName;
				}				
			}
			else if ("LINUX_SUSE".equals(Utility.getLinuxType())) {
				entryName = "suse_32_x86/"+licenseFileName;
				if (Utility.is32Bit() == false) {
					entryName = "suse_64_x86/"+licenseFileName;
				}				
			}			
		}
		
		return Utility.getInputStreamFromZipInputStream(new FileInputStream(licenseFile), entryName, null);
	}

	/**
	 * Installs whatever is missing, in a fixed order: RAM, the license library, RTC when the owner
	 * bean asks for it, then help and asset when their flags are set. Each application is
	 * installed only when its installation status is not OK and has unique id
	 * deploy_ram_not_exist, so an application reported in any other non-OK state is left alone.
	 * Failures are printed and logged and do not stop the later steps. At the end the upload
	 * folder is deleted, caches are cleared, performance settings are applied and the LTPA timeout
	 * is raised to at least 1440.
	 */
	public void installRAM() {
		
		WASServer server = (WASServer)getServer();

		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		if (ramApplicationInstallationStatus
				.isOK()
				== false
				&& "deploy_ram_not_exist".equals(ramApplicationInstallationStatus
						.getUniqueId()))
		{
			println("Installing <b>Rational Asset Manager</b>");
			
			// May return a fallback EAR found by name pattern; when nothing matches it returns the
			// exact-name path, which then fails the exists check below.
			String absolutePath = getRamEarAbsolutePath();

			if (absolutePath != null) {
				File absolutePathFile = new File(absolutePath);
				if (absolutePathFile.exists()) {
					// this is passed so the server's progress messages reach the response through
					// println.
					boolean isInstallFailed = !server.installRAMApplication(getRamMainSelectedServers(), getRamMainSelectedWebServers(), absolutePath, false, this);
					if (!isInstallFailed) {
						// After a successful RAM install, the RTC lifecycle template is saved when
						// RTC is requested and its deployment status shows no error. The RTC bean
						// is first given this request's servlet context, response, session and
						// request.
						if (getRamConfigurationBean().isInstallRTC()) {
							RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
							if (rtcConfigurationBean != null && rtcConfigurationBean.getDeploymentStatus().isError() == false) {
								rtcConfigurationBean.setServletContext(getServletContext());
								rtcConfigurationBean.setResponse(getResponse());
								rtcConfigurationBean.setSession(getSession());
								rtcConfigurationBean.setRequest(getRequest());
								rtcConfigurationBean.saveLifecycleTemplate();
							}
						}
						// A failure to start is only printed; the install still counts as done and
						// a restart is flagged.
						getRamConfigurationBean().setRestartNeeded(true);
						try {
							server.startApplication("RAM1WebApplication", this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} 
					else {
						String mesg = "Error installing Rational Asset Manager, see Error Log for details";
						println(mesg);
						getLogAccessBean()
								.error(
										MessageFormat
												.format(
														LogMessages
																.getString("error_Message_WebSphere"),
														mesg));
					}
				} else {
					String mesg = "Error installing Rational Asset Manager, no EAR file found at "+absolutePath;
					println(mesg);
					getLogAccessBean()
							.error(
									MessageFormat
											.format(
													LogMessages
															.getString("error_Message_WebSphere"),
													mesg));
				}

			} else {
				String mesg = "Error installing Rational Asset Manager, no EAR file found at "+absolutePath;
				println(mesg);
				getLogAccessBean()
						.error(
								MessageFormat
										.format(
												LogMessages
														.getString("error_Message_WebSphere"),
												mesg));
			}
			// This also runs after a failed install. It matters because an uploaded folder is
			// deleted at the end of this method, so only a folder given by the user is persisted.
			if (fileMap == null) {
				// no files were uploaded, so remember the install location
				writeRAMFilesInstallLocationToDatabase();
			}
			
		}
		
		// handle license
		if (extractLicenseSharedLibraryAndMapToApplication()) {
			// The license step runs whether or not RAM was installed above, and any extraction
			// flags a restart.
			getRamConfigurationBean().setRestartNeeded(true);
		}
		
		// RTC setup: when its deployment status is not OK, the RTC configuration is set up, nodes
		// are synchronized with waiting between two pauses, and the bean is fetched again. The RTC
		// application is installed only when the fresh deployment status is OK and the application
		// is reported as not existing.
		if (getRamConfigurationBean().isInstallRTC()) {
			RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
			IStatus rtcDeploymentStatus = rtcConfigurationBean.getDeploymentStatus();
			if (rtcDeploymentStatus.isOK() == false && rtcConfigurationBean != null) {
				// deployment status was unsuccessful
				rtcConfigurationBean
						.setServletContext(getServletContext());
				rtcConfigurationBean.setResponse(getResponse());
				rtcConfigurationBean.setSession(getSession());
				rtcConfigurationBean.setRequest(getRequest());
				rtcConfigurationBean.setupRTCConfiguration();
				// sleep for 5 seconds and then synchronize the affected nodes
				try {
					Thread.currentThread().sleep(5000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
				println("Synchronizing affected nodes");
				synchronizeAffectedNodes(true);
				// sleep for 5 seconds
				try {
					Thread.currentThread().sleep(5000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// get a new deployment status
				getRamConfigurationBean().setRtcConfigurationBean(null);
				// The deployment status checked below is read from the bean fetched after the
				// reset, not from the one that ran the setup.
				rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
				rtcDeploymentStatus = rtcConfigurationBean.getDeploymentStatus();
			}
			
			IStatus rtcInstallationStatus = getInstallRTCStatus();
			if (rtcDeploymentStatus.isOK() && !rtcInstallationStatus
					.isOK()
					&& "deploy_ram_not_exist".equals(rtcInstallationStatus
							.getUniqueId()))
			{
				println("Installing <b>Rational Team Concert</b>");
				// The RTC archive path comes from the RTC bean, not from getRtcZipAbsolutePath.
				String absolutePath = getRamConfigurationBean().getRtcConfigurationBean().getJazzApplicationPath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);
					if (absolutePathFile.exists()) {
						// Installs on the RTC selections, which on a standalone server may have
						// been copied from the RAM paths by initializePropertiesFromRequest.
						boolean isInstallFailed = !server.installRTCApplication(getRtcSelectedServers(), getRtcSelectedWebServers(), absolutePath, true, this);
						if (!isInstallFailed) {
							try {
								// Starts the application under the fixed name ramjazz_war, while
								// the install status above was looked up by the installed name.
								server.startApplication("ramjazz_war", this);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} 
						else {
							String mesg = "Error installing Rational Team Concert, see Error Log for details";
							println(mesg);
							getLogAccessBean()
									.error(
											MessageFormat
													.format(
															LogMessages
																	.getString("error_Message_WebSphere"),
															mesg));
						}
					} else {
						String mesg = "Error installing Rational Team Concert, no EAR file found at "+absolutePath;
						println(mesg);
						getLogAccessBean()
								.error(
										MessageFormat
												.format(
														LogMessages
																.getString("error_Message_WebSphere"),
														mesg));
					}

				} else {
					String mesg = "Error installing Rational Team Concert, no EAR file found at "+absolutePath;
					println(mesg);
					getLogAccessBean()
							.error(
									MessageFormat
											.format(
													LogMessages
															.getString("error_Message_WebSphere"),
													mesg));
				}
				if (fileMap == null) {
					// no files were uploaded, so remember the install location
					writeRAMFilesInstallLocationToDatabase();
				}
				
			}
	
		}
		
		// The help application is installed under the fixed name
		// IWASServer.RAM_HELP_APPLICATION_NAME_751 on the help selections, which default to the
		// RAM targets when the request named none.
		if (isInstallHelpApplication()) {
			IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
			if (helpApplicationInstallationStatus
					.isOK()
					== false
					&& "deploy_ram_not_exist".equals(helpApplicationInstallationStatus
							.getUniqueId()))
			{
				println("Installing <b>Help and user assistance</b>");
				String absolutePath = getRamHelpEarAbsolutePath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);
					if (absolutePathFile.exists()) {
						boolean isInstallFailed = !server.installSimpleApplication(getRamHelpSelectedServers(), getRamHelpSelectedWebServers(), absolutePath, IWASServer.RAM_HELP_APPLICATION_NAME_751, this);
						if (isInstallFailed) {
							String mesg = "Error installing Help and User Assistance, see Error Log for details";
							println(mesg);
							getLogAccessBean()
									.error(
											MessageFormat
													.format(
															LogMessages
																	.getString("error_Message_WebSphere"),
															mesg));
						}
					} else {
						String mesg = "Error installing Help and User Assistance, no EAR file found at "+absolutePath;
						println(mesg);
						getLogAccessBean()
								.error(
										MessageFormat
												.format(
														LogMessages
																.getString("error_Message_WebSphere"),
														mesg));
					}

				} else {
					String mesg = "Error installing Help and User Assistance, no EAR file found at "+absolutePath;
					println(mesg);
					getLogAccessBean()
							.error(
									MessageFormat
											.format(
													LogMessages
															.getString("error_Message_WebSphere"),
													mesg));
				}
				if (fileMap == null) {
					// no files were uploaded, so remember the install location
					writeRAMFilesInstallLocationToDatabase();
				}				
			}
	
		}	
		
		// The asset application is installed under the fixed name rmcabdgovernprocess_war; unlike
		// RAM and RTC, neither the help nor the asset application is started by this method.
		if (isInstallAssetApplication()) {
			IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
			if (assetApplicationInstallationStatus
					.isOK()
					== false
					&& "deploy_ram_not_exist".equals(assetApplicationInstallationStatus
							.getUniqueId()))
			{
				println("Installing <b>Asset-based development process</b>");
				String absolutePath = getRamAssetEarAbsolutePath();
				if (absolutePath != null) {
					File absolutePathFile = new File(absolutePath);
					if (absolutePathFile.exists()) {
						boolean isInstallFailed = !server.installSimpleApplication(getRamAssetSelectedServers(), getRamAssetSelectedWebServers(), absolutePath, "rmcabdgovernprocess_war", this);
						if (isInstallFailed) {
							String mesg = "Error installing Asset-based development process, see Error Log for details";
							println(mesg);
							getLogAccessBean()
									.error(
											MessageFormat
													.format(
															LogMessages
																	.getString("error_Message_WebSphere"),
															mesg));
						}
					} else {
						String mesg = "Error installing Asset-based development process, no EAR file found at "+absolutePath;
						println(mesg);
						getLogAccessBean()
								.error(
										MessageFormat
												.format(
														LogMessages
																.getString("error_Message_WebSphere"),
														mesg));
					}

				} else {
					String mesg = "Error installing Asset-based development process, no EAR file found at "+absolutePath;
					println(mesg);
					getLogAccessBean()
							.error(
									MessageFormat
											.format(
													LogMessages
															.getString("error_Message_WebSphere"),
													mesg));
				}
				if (fileMap == null) {
					// no files were uploaded, so remember the install location
					writeRAMFilesInstallLocationToDatabase();
				}				
			}
	
		}		

		// Runs unconditionally, so uploaded files are gone after the action even when an install
		// failed, and they must be uploaded again for a retry.
		cleanupUploadedRamInstallFilesInTempFolder();
		
		// After this call, later reads of the installation and running statuses query the server
		// again instead of reusing pre-install values.
		clearInstallStatus();

		// initialize performance settings
		if (getRamConfigurationBean().getPerformanceTuningSettingsBean() != null) {
			// Performance settings are applied only when the owner has a tuning settings bean.
			getRamConfigurationBean().getPerformanceTuningSettingsBean().setupRequiredPerformanceSettings();
		}

		// initialize LTPA timeout
		if (((IWASSecurityConfiguration)server.getSecurityConfiguration()).getLTPATimeout() < 1440L) {
			((IWASSecurityConfiguration)server.getSecurityConfiguration()).setLTPATimeout(1440L);	
		}


	}

	
	
	/**
	 * Builds the asset EAR path by exact name only; callers check whether it exists.
	 */
	private String getRamAssetEarAbsolutePath() {
		String ramFilesFolder = getRamFilesInstallLocation();
		if (ramFilesFolder != null) {
			ramFilesFolder = ramFilesFolder.replace('\\','/');
			if (ramFilesFolder.endsWith("/") == false) {
				ramFilesFolder = ramFilesFolder + "/";
			}
		}
		
		String ret = ramFilesFolder + "rmcabdgovernprocess_war.ear";		
		return ret;
	}

	private String getRamHelpEarAbsolutePath() {
		String ramFilesFolder = getRamFilesInstallLocation();
		if (ramFilesFolder != null) {
			ramFilesFolder = ramFilesFolder.replace('\\','/');
			if (ramFilesFolder.endsWith("/") == false) {
				ramFilesFolder = ramFilesFolder + "/";
			}
		}
		String ret = ramFilesFolder + "ramhelp_war.ear";
		
		return ret;
	}	

	/**
	 * Returns the exact-name RAM EAR when it is a regular file. Otherwise it returns the first
	 * file whose lower-cased name contains com.ibm.ram.repository.web and ends with .ear, or, with
	 * no match, the nonexistent exact-name path. The filter is the same as in
	 * getRamAppFileInstallLocationStatus, so the file installed is chosen by the same rule as the
	 * file checked.
	 */
	private String getRamEarAbsolutePath() {
		String ramFilesFolderPath = getRamFilesInstallLocation();
		if (ramFilesFolderPath != null) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
			if (ramFilesFolderPath.endsWith("/") == false) {
				ramFilesFolderPath = ramFilesFolderPath + "/";
			}
		}
		String ramEarPath = ramFilesFolderPath + "com.ibm.ram.repository.web_runtime.ear";
		File ramEarFile = new File(ramEarPath);
		if (ramEarFile != null && ramEarFile.isDirectory() == false && ramEarFile.exists() ) {
			return ramEarPath;
		}
		else {
			File ramFilesFolder = new File(ramFilesFolderPath);
			File[] ramEarFiles = ramFilesFolder.listFiles(new FileFilter(){
				public boolean accept(File file) {
					String fileName = file.getName();
					if (fileName.toLowerCase().indexOf("com.ibm.ram.repository.web") != -1 && fileName.toLowerCase().endsWith(".ear") ) {
						return true;
					}
					return false;
				}
			});
			if (ramEarFiles != null && ramEarFiles.length > 0) {
				ramEarPath = ramEarFiles[0].getAbsolutePath();
			}		
		}
		
		return ramEarPath;
	}

	/**
	 * RTC counterpart of getRamEarAbsolutePath: it returns RTC-Server.zip when that is a regular
	 * file, else the first file matching rtc-server and .zip, else the exact-name path.
	 */
	String getRtcZipAbsolutePath() {
		String ramFilesFolderPath = getRamFilesInstallLocation();
		if (ramFilesFolderPath != null) {
			ramFilesFolderPath = ramFilesFolderPath.replace('\\','/');
			if (ramFilesFolderPath.endsWith("/") == false) {
				ramFilesFolderPath = ramFilesFolderPath + "/";
			}
		}
		String rtcZipFilePath = ramFilesFolderPath + "RTC-Server.zip";
		File rtcZipFile = new File(rtcZipFilePath);
		if (rtcZipFile != null && rtcZipFile.isDirectory() == false && rtcZipFile.exists() ) {
			return rtcZipFilePath;
		}
		else {
			File ramFilesFolder = new File(ramFilesFolderPath);
			File[] rtcZipFiles = ramFilesFolder.listFiles(new FileFilter(){
				public boolean accept(File file) {
					String fileName = file.getName();
					if (fileName.toLowerCase().indexOf("rtc-server") != -1 && fileName.toLowerCase().endsWith(".zip") ) {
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
	
	/**
	 * Updates installed applications in place. RTC goes first when requested, then RAM when it is
	 * installed but getUpdateRAMStatus is not OK, then help and asset when they are installed.
	 * Help may be migrated from an older application with a different web module, keeping that
	 * application's targets and context root. Afterwards the upload folder is removed, caches are
	 * cleared, performance and LTPA settings are applied, node URLs are rewritten and the RTC
	 * lifecycle template is saved.
	 */
	public void updateRAM() {
		
		WASServer server = (WASServer)getServer();

		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		// Captured before anything changes: a successful RAM update clears the server's recorded
		// version, and the help migration below needs the version that was installed before.
		String installedRAMVersionBeforeUpdate = getInstalledRAMVersion();

		if (getRamConfigurationBean().isInstallRTC()) {
			updateRTC(server);
		}

		if (ramApplicationInstallationStatus.isOK()
				&& getUpdateRAMStatus().isOK() == false)
		{
			println("Updating <b>Rational Asset Manager</b>");
			
			String absolutePath = getRamEarAbsolutePath();
			if (absolutePath != null) {
				File absolutePathFile = new File(absolutePath);
				if (absolutePathFile.exists()) {
					// On success the server's recorded installed version is cleared and the
					// license library is extracted again for the new RAM.
					boolean isUpdateSucceded = server.updateRAMApplication(absolutePath, getAvailableRAMVersion(), getInstalledRAMVersion(), this);
					if (isUpdateSucceded) {
						getRamConfigurationBean().setRestartNeeded(true);
						server.setInstalledRAMVersion(null);
						if (extractLicenseSharedLibraryAndMapToApplication()) {
							getRamConfigurationBean().setRestartNeeded(true);
						}
					}
					else {
						String mesg = "Error updating Rational Asset Manager, see Error Log for details";
						println(mesg);
						getLogAccessBean()
								.error(
										MessageFormat
												.format(
														LogMessages
																.getString("error_Message_WebSphere"),
														mesg));
					}
				} else {
					String mesg = "Error updating Rational Asset Manager, no EAR file found at "+absolutePath;
					println(mesg);
					getLogAccessBean()
							.error(
									MessageFormat
											.format(
													LogMessages
															.getString("error_Message_WebSphere"),
													mesg));
				}

			} else {
				String mesg = "Error updating Rational Asset Manager, no EAR file found at "+absolutePath;
				println(mesg);
				getLogAccessBean()
						.error(
								MessageFormat
										.format(
												LogMessages
														.getString("error_Message_WebSphere"),
												mesg));
			}
			if (fileMap == null) {
				// no files were uploaded, so remember the install location
				writeRAMFilesInstallLocationToDatabase();
			}			
		}

		
		// In the normal case the installed help application is replaced in place. When no ramhelp
		// application is found but the RAM installed before the update is older than the marker
		// build, an older help application, identified by its iehs.war module, is used instead,
		// and its status, name and context root take over.
		IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
		// uninstall iHelp and install RAM Help
		String helpApplicationName = null;
		String helpContextRoot = null;
		IStatus oldHelpApplicationInstallationStatus = null;
		String oldHelpApplicationName = null;
		String oldHelpContextRoot = null;
		
		helpApplicationName = getInstalledRamHelpApplicationName();
		try {
			helpContextRoot = Utility.getContextRoot(helpApplicationName, "ramhelp.war+WEB-INF/web.xml", server);
		} catch (Exception e2) {
		}
		
		// installedRAMVersionBeforeUpdate is NONE rather than null when the RAM installation
		// status was an error.
		if (helpApplicationInstallationStatus.isError() 
				&& installedRAMVersionBeforeUpdate != null) {
			// should only do this when upgrading to 7.5.1 RAM build
			String ram751VersionFromWhereWeImplementedThisChange = "RAM751-I20110516_0000";
			int comparisonResult = Utility.compareRAMVersionInformation(
					installedRAMVersionBeforeUpdate,
					ram751VersionFromWhereWeImplementedThisChange);
			// A negative result means the version installed before the update compares lower than
			// the marker.
			if (comparisonResult < 0) {

				oldHelpApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "iehs.war+WEB-INF/web.xml");
				oldHelpApplicationInstallationStatus = server.getInstallationStatus(oldHelpApplicationName, 
						SetupMessages.getString("label_settings_info_center", getLocale())); 
				if (oldHelpApplicationInstallationStatus.isOK()) {
					try {
						oldHelpContextRoot = Utility.getContextRoot(oldHelpApplicationName, "iehs.war+WEB-INF/web.xml", server);
					} catch (Exception e2) {
					}
				}
				
				// Substituting this exact object lets the identity check below tell the migration
				// case apart from an in-place help update.
				helpApplicationInstallationStatus = oldHelpApplicationInstallationStatus;
			}
		}

		if (helpApplicationInstallationStatus
				.isOK()
					)
		{
			println("Updating <b>Help and user assistance</b>");
			
			String absolutePath = getRamHelpEarAbsolutePath();			
			
			if (absolutePath != null) {

				File absolutePathFile = new File(absolutePath);
				if (absolutePathFile.exists()) {
					// uninstall iehs
					String oldApplicationName = oldHelpApplicationName;
					// In the in-place case the status is not the old application's object, so the
					// current help application is removed and reinstalled with its own name and
					// context root. In the migration case the old iehs application's name and
					// context root are used.
					if (helpApplicationInstallationStatus != oldHelpApplicationInstallationStatus) {
						oldApplicationName = helpApplicationName;
						oldHelpContextRoot = helpContextRoot;
					}
	
					String applicationName = IWASServer.RAM_HELP_APPLICATION_NAME_751;
	
					// first find out where it is installed
					List oldRamHelpSelectedServers = null;
					// Targets are read before the uninstall below, because once the application is
					// removed the server has none to report: clusters on a network deployment,
					// servers otherwise, plus web servers in both cases.
					if (server.isNetworkDeployed()) {
						List clusterList = server.getInstalledClustersForApplication(oldApplicationName);
						if (clusterList != null) {
							oldRamHelpSelectedServers = new ArrayList(clusterList);
						}
					} else {
						List serverList = server.getInstalledServersForApplication(oldApplicationName);
						if (serverList != null) {
							oldRamHelpSelectedServers = new ArrayList(serverList);
						}
					}
					List oldRamHelpSelectedWebServers = null;
					List serverList = server.getInstalledWebServersForApplication(oldApplicationName);
					if (serverList != null) {
						oldRamHelpSelectedWebServers = new ArrayList(serverList);
					}
	
					
					// delete it
					server.uninstallApplication(oldApplicationName, this);
					// Reinstalls under the fixed help name on the previous targets; when no
					// targets were reported, null lists are passed on.
					boolean isInstallFailed = !server.installSimpleApplication(oldRamHelpSelectedServers, oldRamHelpSelectedWebServers, absolutePath, applicationName, this);
					if (isInstallFailed) {
						String mesg = "Error installing Help and User Assistance, see Error Log for details";
						println(mesg);
						getLogAccessBean()
								.error(
										MessageFormat
												.format(
														LogMessages
																.getString("error_Message_WebSphere"),
														mesg));
					} else {
						// fix ihelp context root
						AppManagement appManagement = server.getAppManagement();									
						// The new application gets the old application's context root; that value
						// is null when the root could not be read.
						Utility.setInstalledApplicationContextRoot(appManagement, applicationName, "ramhelp.war+WEB-INF/web.xml", oldHelpContextRoot, server.getLogger());						
					}
				} else {
					String mesg = "Error updating Help and user assistance, no EAR file found at "+absolutePath;
					println(mesg);
					getLogAccessBean()
							.error(
									MessageFormat
											.format(
													LogMessages
															.getString("error_Message_WebSphere"),
													mesg));
				}

			} else {
				String mesg = "Error updating Help and user assistance, no EAR file found at "+absolutePath;
				println(mesg);
				getLogAccessBean()
						.error(
								MessageFormat
										.format(
												LogMessages
														.getString("error_Message_WebSphere"),
												mesg));
			}
			if (fileMap == null) {
				// no files were uploaded, so remember the install location
				writeRAMFilesInstallLocationToDatabase();
			}			
		}

		
		// The asset application is updated in place under its installed name, keeping its current
		// context root and passing unknown as the installed version.
		IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
		if (assetApplicationInstallationStatus
				.isOK()
					)
		{
			println("Updating <b>Asset-based development process</b>");
			
			String absolutePath = getRamAssetEarAbsolutePath();
			if (absolutePath != null) {

				File absolutePathFile = new File(absolutePath);
				if (absolutePathFile.exists()) {
					String applicationName = getInstalledRamAssetApplicationName();
					String oldContextRoot = null;
					try {
						oldContextRoot = Utility.getContextRoot(applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml", server);
					} catch (Exception e2) {
					}
					boolean isUpdateSucceeded = server.updateSimpleApplication(absolutePath, applicationName, oldContextRoot, getAvailableRAMVersion(), "unknown", this);
					if (isUpdateSucceeded == false) {
						String mesg = "Error updating Asset-based development process, see Error Log for details";
						println(mesg);
						getLogAccessBean()
								.error(
										MessageFormat
												.format(
														LogMessages
																.getString("error_Message_WebSphere"),
														mesg));
					}
				} else {
					String mesg = "Error updating Asset-based development process, no EAR file found at "+absolutePath;
					println(mesg);
					getLogAccessBean()
							.error(
									MessageFormat
											.format(
													LogMessages
															.getString("error_Message_WebSphere"),
													mesg));
				}

			} else {
				String mesg = "Error updating Asset-based development process, no EAR file found at "+absolutePath;
				println(mesg);
				getLogAccessBean()
						.error(
								MessageFormat
										.format(
												LogMessages
														.getString("error_Message_WebSphere"),
												mesg));
			}
			if (fileMap == null) {
				// no files were uploaded, so remember the install location
				writeRAMFilesInstallLocationToDatabase();
			}			
		}

		cleanupUploadedRamInstallFilesInTempFolder();
		
		clearInstallStatus();

		// initialize performance settings
		getRamConfigurationBean().getPerformanceTuningSettingsBean().setupRequiredPerformanceSettings();

		// initialize LTPA timeout
		if (((IWASSecurityConfiguration)server.getSecurityConfiguration()).getLTPATimeout() < 1440L) {
			((IWASSecurityConfiguration)server.getSecurityConfiguration()).setLTPATimeout(1440L);
		}


		// Node URL settings are rewritten after the update only when their status has no error.
		NodeURLSettings nodeURLSettings = getRamConfigurationBean().getNodeURLSettings();
		if (nodeURLSettings != null && nodeURLSettings.getStatus().isError() == false) {
			nodeURLSettings.writeValue(null);
		}
		
		if (getRamConfigurationBean().isInstallRTC()) {
			// save the RTC lifecycle template
			RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
			if (rtcConfigurationBean != null && rtcConfigurationBean.getDeploymentStatus().isError() == false) {
				rtcConfigurationBean.setServletContext(getServletContext());
				rtcConfigurationBean.setResponse(getResponse());
				rtcConfigurationBean.setSession(getSession());
				rtcConfigurationBean.setRequest(getRequest());
				rtcConfigurationBean.saveLifecycleTemplate();
			}
		}
	}

	/**
	 * Updates or migrates RTC, using the owner's RTC bean or, when that is null, its update bean.
	 * It acts only when the deployment status has no error and the RTC update status is not OK. If
	 * the ramjazz application is installed, its configuration is updated in place. If not, and an
	 * older application with a jazz.war module runs a version below the marker build, that
	 * application is replaced by a fresh ramjazz install on its targets. The JazzUsers role
	 * mapping is set whenever a bean was found.
	 */
	private void updateRTC(WASServer server) {
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean == null) {
			rtcConfigurationBean = getRamConfigurationBean().getUpdateRTCConfigurationBean();
		}
		if (rtcConfigurationBean != null) {
			// see if RTC configuration is ok
			IStatus rtcDeploymentStatus = rtcConfigurationBean.getDeploymentStatus();
			
			if (rtcDeploymentStatus.isError() == false && rtcConfigurationBean.getUpdateRTCStatus().isOK() == false) {
				
				IStatus rtcApplicationInstallationStatus = getInstallRTCStatus();
				
				String rtcApplicationName = null;
				IStatus oldRTCApplicationInstallationStatus = null;
				String oldRTCApplicationName = null;
				String oldRTCContextRoot = null;
				
				rtcApplicationName = getInstalledRamHelpApplicationName();
				try {
					Utility.getContextRoot(rtcApplicationName, "ramjazz.war+WEB-INF/web.xml", server);
				} catch (Exception e2) {
				}
				
				String installedRTCVersionBeforeUpdate = null;
				// The older application is identified by its jazz.war module. Its version comes
				// from its own Implementation-Version, or from the installed RAM version when that
				// is empty.
				oldRTCApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "jazz.war+WEB-INF/web.xml");
				if (oldRTCApplicationName != null) {
					installedRTCVersionBeforeUpdate = server.getImplementationVersion(oldRTCApplicationName);
					if (Utility.isEmptyString(installedRTCVersionBeforeUpdate)) {
						installedRTCVersionBeforeUpdate = getInstalledRAMVersion();
					}
				}
				
				if (rtcApplicationInstallationStatus.isError() 
						&& installedRTCVersionBeforeUpdate != null) {
					// should only do this when upgrading to 7.5.1 RTC build
					String ram751VersionFromWhereWeImplementedThisChange = "RAM751-I20110628_0000";
					int comparisonResult = Utility.compareRAMVersionInformation(
							installedRTCVersionBeforeUpdate,
							ram751VersionFromWhereWeImplementedThisChange);
					if (comparisonResult < 0) {
		
						oldRTCApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(), "jazz.war+WEB-INF/web.xml");
						oldRTCApplicationInstallationStatus = server.getInstallationStatus(oldRTCApplicationName, 
								SetupMessages.getString("label_settings_info_center", getLocale())); 
						if (oldRTCApplicationInstallationStatus.isOK()) {
							try {
								oldRTCContextRoot = Utility.getContextRoot(oldRTCApplicationName, "jazz.war+WEB-INF/web.xml", server);
							} catch (Exception e2) {
							}
						}
						
						rtcApplicationInstallationStatus = oldRTCApplicationInstallationStatus;
					}
				}
		
				if (rtcApplicationInstallationStatus
						.isOK()
							)
				{
					println("Updating <b>Rational Team Concert</b>");

					// The status is not the old application's object, so the ramjazz application
					// exists; its configuration is updated in place and the deployment status is
					// then recomputed.
					if (rtcApplicationInstallationStatus != oldRTCApplicationInstallationStatus) {
						rtcConfigurationBean
								.setServletContext(getServletContext());
						rtcConfigurationBean.setResponse(getResponse());
						rtcConfigurationBean.setSession(getSession());
						rtcConfigurationBean.setRequest(getRequest());
						rtcConfigurationBean.updateRTCConfiguration();
						getRamConfigurationBean().setRestartNeeded(true);
						
						// force new status
						rtcConfigurationBean.setDeploymentStatus(null);
						rtcDeploymentStatus = rtcConfigurationBean.getDeploymentStatus();
						
						
					} else {
						// Migration from the older application: its targets and JazzAdmins users
						// are captured, the stored RTC URL is moved to the ramjazz context root
						// and the old application is removed. Then its configuration is backed up,
						// and ramjazz is installed on the same targets, given the admin users
						// back, started and recorded in the database.
						String oldApplicationName = oldRTCApplicationName;
						
						List oldRTCSelectedServers = null;
						List serverList = server.getInstalledServersForApplication(oldApplicationName);
						if (serverList != null) {
							oldRTCSelectedServers = new ArrayList(serverList);
						}
						List oldRTCSelectedWebServers = null;
						List webServerList = server.getInstalledWebServersForApplication(oldApplicationName);
						if (webServerList != null) {
							oldRTCSelectedWebServers = new ArrayList(webServerList);
						}
						
						// remember the users of the admin role to assign them to the new application
						String usersForJazzAdminRole = Utility.getInstalledApplicationUsersToRole(server.getAppManagement(), 
								oldApplicationName, "JazzAdmins", server.getLogger());

						// get the path for the last jazz.war
						String rtcServerPathURL = getRamConfigurationBean().getLifecycleConfigurationBean().getRtcServerPathURL();
						
						// jazz is assumed when the old context root could not be read.
						if (oldRTCContextRoot == null) {
							oldRTCContextRoot = "jazz";
						} 
				
						// point the RTC path at the ramjazz context root instead of the old one
						if ( rtcServerPathURL.endsWith("/"+oldRTCContextRoot)) {
							// Replaces only the last path segment: a URL ending in /jazz ends in
							// /ramjazz afterwards, while a URL ending in anything else, such as
							// /myjazz, is kept as it is.
							rtcServerPathURL = rtcServerPathURL.substring(0, rtcServerPathURL.lastIndexOf("/"+oldRTCContextRoot));
							rtcServerPathURL = rtcServerPathURL + "/" + "ramjazz";
						}
						
						// uninstall the old application
						server.uninstallApplication(oldApplicationName, this);
						
						// The old targets become the RTC selection, so getAffectedNodes and
						// restartNodeAgents cover them afterwards.
						setRtcSelectedServers(oldRTCSelectedServers);
						setRtcSelectedWebServers(oldRTCSelectedWebServers);
						
						// reset the context
						rtcConfigurationBean.setServletContext(getServletContext());
						rtcConfigurationBean.setResponse(getResponse());
						rtcConfigurationBean.setSession(getSession());
						rtcConfigurationBean.setRequest(getRequest());
		
						// Receives the old context root, which was defaulted to jazz above when it
						// was unknown.
						rtcConfigurationBean.backupUpdateRTCConfiguration(oldRTCContextRoot);
						
						getRamConfigurationBean().setRestartNeeded(true);
						
						// force new status
						rtcConfigurationBean.setDeploymentStatus(null);
						rtcDeploymentStatus = rtcConfigurationBean.getDeploymentStatus();
						
						String absolutePath = getRamConfigurationBean().getRtcConfigurationBean().getJazzApplicationPath();
						if (absolutePath != null) {
							File absolutePathFile = new File(absolutePath);
							if (absolutePathFile.exists()) {
								// Reinstalls on the captured targets; these lists are null when
								// the server reported no targets.
								boolean isInstallFailed = !server.installRTCApplication(oldRTCSelectedServers, oldRTCSelectedWebServers, absolutePath, true, this);
								if (!isInstallFailed) {
									try {
										// restore the admin users
										Utility.setUserToRole("ramjazz_war", "JazzAdmins", usersForJazzAdminRole, server);
										
										// start the new application
										server.startApplication("ramjazz_war", this);
										// set the DB properties again
										getRamConfigurationBean().getDatabaseSetupBean().writeRTCConfigurationProperties(server.getLogger());
										// store the new RTC path
										getRamConfigurationBean().getDatabaseSetupBean().setDatabaseConfigurationProperty("com.ibm.ram.rtc.path",
												rtcServerPathURL);
									} catch (Exception e) {
										// A failure in any of the post-install steps is only
										// printed, and the steps after it in this block are
										// skipped.
										e.printStackTrace();
									}
								} 
								else {
									String mesg = "Error installing Rational Team Concert, see Error Log for details";
									println(mesg);
									getLogAccessBean()
											.error(
													MessageFormat
															.format(
																	LogMessages
																			.getString("error_Message_WebSphere"),
																	mesg));
								}
							} else {
								String mesg = "Error installing Rational Team Concert, no EAR file found at "+absolutePath;
								println(mesg);
								getLogAccessBean()
										.error(
												MessageFormat
														.format(
																LogMessages
																		.getString("error_Message_WebSphere"),
																mesg));
							}
			
						} else {
							String mesg = "Error installing Rational Team Concert, no EAR file found at "+absolutePath;
							println(mesg);
							getLogAccessBean()
									.error(
											MessageFormat
													.format(
															LogMessages
																	.getString("error_Message_WebSphere"),
															mesg));
						}
					}
				}
					
			} 
			// Runs for every RTC bean found, whether or not an update happened, mapping JazzUsers
			// to role.all.auth.user on the installed RTC application.
			Utility.setUserToRole(getInstalledRTCApplicationName(), "JazzUsers", "role.all.auth.user", (WASServer) getServer());
		}
	}

	/**
	 * Resets the installation and running statuses, the context root map and the uninstall and
	 * start flags, then clears the server's install configuration. File statuses, selections,
	 * application names, install flags and the files location survive, so a following action on
	 * the same bean reuses them.
	 */
	private void clearInstallStatus() {
		installRAMStatus = null;
		ramLicenseSharedLibraryStatus = null;
		installRTCStatus = null;	
		installRAMHelpStatus = null;
		installRAMAssetStatus = null;
		applicationRAMHelpStatus = null;
		applicationRAMAssetStatus = null;
		applicationRAMStatus = null;
		applicationRTCStatus = null;
		webAppContextRootMap = null;
		uninstallAssetApplication = false;
		uninstallHelpApplication = false;
		uninstallRAMApplication = false;
		uninstallRTCApplication = false;
		
		startRAMApplication = false;
		startRTCApplication = false;
		startHelpApplication = false;
		startAssetApplication = false;
		
		WASServer server = (WASServer)getServer();
		server.clearInstallConfiguration();

	}
	
	/**
	 * Removes each application whose uninstall flag is set and whose installation status is OK.
	 * RTC is considered only when the owner bean asks for RTC, and removing it also deletes its
	 * extracted temp files and flags a restart.
	 */
	public void uninstallRAM() {
		
		WASServer server = (WASServer)getServer();

		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		if (isUninstallRAMApplication() && ramApplicationInstallationStatus
				.isOK())
		{
			println("Uninstalling <b>Rational Asset Manager</b>");
			
			String applicationName = "RAM1WebApplication";
			server.uninstallApplication(applicationName, this);
			server.setInstalledRAMVersion(null);
		}
		
		if (getRamConfigurationBean().isInstallRTC()) {
			IStatus rtcInstallationStatus = getInstallRTCStatus();
			if (isUninstallRTCApplication() && rtcInstallationStatus
					.isOK())
			{
				println("Uninstalling <b>Rational Team Concert</b>");
				String applicationName = getInstalledRTCApplicationName();
				server.uninstallApplication(applicationName, this);
				// cleanup extracted files
				server.cleanupTempFiles(applicationName, this);
				// set restart needed
				getRamConfigurationBean().setRestartNeeded(true);
			}
		}

		IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
		if (isUninstallHelpApplication() && helpApplicationInstallationStatus.isOK())
		{
			println("Uninstalling <b>Help and user assistance</b>");
			String applicationName = getInstalledRamHelpApplicationName();
			server.uninstallApplication(applicationName, this);
		}
		
		IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
		if (isUninstallAssetApplication() && assetApplicationInstallationStatus.isOK())
		{
			println("Uninstalling <b>Asset-based development process</b>");
			String applicationName = getInstalledRamAssetApplicationName();
			server.uninstallApplication(applicationName, this);
		}

		clearInstallStatus();
	}

	/**
	 * Starts each application whose start flag is set, that is installed and whose running status
	 * is not OK. The && operator short-circuits, so the running status, which is null for an
	 * application that is not installed, is consulted only after the installation check passes.
	 */
	public void startRAM() {
		
		WASServer server = (WASServer)getServer();

		IStatus ramApplicationInstallationStatus = getInstallRAMStatus();
		IStatus isRunningRAMStatus = getApplicationRAMStatus();
		if (isStartRAMApplication() 
			&& ramApplicationInstallationStatus.isOK()
			&& isRunningRAMStatus.isOK() == false)
		{
			println("Starting <b>Rational Asset Manager</b>");
			
			String applicationName = "RAM1WebApplication";
			server.startApplication(applicationName, this);
		}
		
		IStatus rtcInstallationStatus = getInstallRTCStatus();
		IStatus isRunningRTCStatus = getApplicationRTCStatus();
		if (isStartRTCApplication() 
				&&	rtcInstallationStatus.isOK()
				&& isRunningRTCStatus.isOK() == false)
		{
			println("Starting <b>Rational Team Concert</b>");
			// RTC is started by the fixed name ramjazz_war, while help and asset are started under
			// their looked-up installed names.
			String applicationName = "ramjazz_war";
			server.startApplication(applicationName, this);
		}

		IStatus helpApplicationInstallationStatus = getInstallRAMHelpStatus();
		IStatus isRunningRAMHelpStatus = getApplicationRAMHelpStatus();
		if (isStartHelpApplication() 
				&& helpApplicationInstallationStatus.isOK()
				&& isRunningRAMHelpStatus.isOK() == false)
		{
			println("Starting <b>Help and user assistance</b>");
			String applicationName = getInstalledRamHelpApplicationName();
			server.startApplication(applicationName, this);
		}
		
		IStatus assetApplicationInstallationStatus = getInstallRAMAssetStatus();
		IStatus isRunningRAMAssetStatus = getApplicationRAMAssetStatus();
		if (isStartAssetApplication() 
				&& assetApplicationInstallationStatus.isOK()
				&& isRunningRAMAssetStatus.isOK() == false)
		{
			println("Starting <b>Asset-based development process</b>");
			String applicationName = getInstalledRamAssetApplicationName();
			server.startApplication(applicationName, this);
		}

		clearInstallStatus();
	}

	private boolean isStartHelpApplication() {
		return startHelpApplication ;
	}

	public boolean isStartAssetApplication() {
		return startAssetApplication ;
	}

	public boolean isStartRAMApplication() {
		return startRAMApplication ;
	}

	public boolean isStartRTCApplication() {
		return startRTCApplication ;
	}

	/**
	 * Maps each module URI to its context root without a leading slash, looking it up in the
	 * installed applications. When an application is not installed or its root cannot be read, the
	 * defaults ram, ram.ws, ram.help and ram.process are used. The map is cached until
	 * clearInstallStatus.
	 */
	public Map getWebApplicationContextRootMap() {
		
		if (webAppContextRootMap == null) {
			webAppContextRootMap = new HashMap();
			String applicationName = "RAM1WebApplication";
			String mainWebApplicationContextRoot = getWebApplicationContextRoot(applicationName, "com.ibm.ram.repository.web.war+WEB-INF/web.xml", null);
			if(mainWebApplicationContextRoot == null) {
				mainWebApplicationContextRoot = "ram";
			}
			webAppContextRootMap.put("com.ibm.ram.repository.web.war+WEB-INF/web.xml", mainWebApplicationContextRoot);
			
			String mainWebServicesApplicationContextRoot = getWebApplicationContextRoot(applicationName, "com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml", null);
			if(mainWebServicesApplicationContextRoot == null) {
				mainWebServicesApplicationContextRoot = "ram.ws";
			}
			webAppContextRootMap.put("com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml", mainWebServicesApplicationContextRoot);
			
			applicationName = getInstalledRamHelpApplicationName();
			if (applicationName == null) {
				applicationName = IWASServer.RAM_HELP_APPLICATION_NAME_751;
			}
			
			String helpApplicationContextRoot = getWebApplicationContextRoot(applicationName, "ramhelp.war+WEB-INF/web.xml", null);
			if(helpApplicationContextRoot == null) {
				helpApplicationContextRoot = "ram.help";
			}
			webAppContextRootMap.put("ramhelp.war+WEB-INF/web.xml", helpApplicationContextRoot);
			
			applicationName = getInstalledRamAssetApplicationName();
			if (applicationName == null) {
				applicationName = "rmcabdgovernprocess_war";
			}			
			String assetApplicationContextRoot = getWebApplicationContextRoot(applicationName, "rmcabdgovernprocess.war+WEB-INF/web.xml", null);
			if(assetApplicationContextRoot == null) {
				assetApplicationContextRoot = "ram.process";
			}
			webAppContextRootMap.put("rmcabdgovernprocess.war+WEB-INF/web.xml", assetApplicationContextRoot);
		}

		return webAppContextRootMap;
	}

	/**
	 * Returns contextRoot unchanged when one is given. Otherwise it returns null for an
	 * application whose installation status is not OK, or the installed root with one leading
	 * slash removed, so /ram becomes ram. ret only mirrors the return value.
	 */
	public String getWebApplicationContextRoot(String applicationName,
			String webModuleURI, String contextRoot) {
		String ret = null;
		WASServer wasServer = (WASServer) getServer();

		if (contextRoot == null) {
			// try to find it
			IStatus installationStatus = wasServer.getInstallationStatus(applicationName, null);
			if (installationStatus.isOK() == false) {
				return null;
			}

			contextRoot = Utility.getContextRoot(applicationName, webModuleURI,
					wasServer);
			if (contextRoot != null) {
				if (contextRoot.startsWith("/")) {
					contextRoot = contextRoot.substring(1);
				}
			}
		}
		
		return ret = contextRoot;
	}

	
	/**
	 * Clusters come before single servers in this list.
	 */
	public List getServers() {
		if (servers == null) {
			servers = new ArrayList();
			IWASServer server = (IWASServer)getServer();
			servers.addAll(server.getClusters());
			servers.addAll(server.getServers());
		}
		return servers;
	}

	public List getUnmanagedServers() {
		if (unmanagedServers == null) {
			unmanagedServers = new ArrayList();
			IWASServer server = (IWASServer)getServer();
			unmanagedServers.addAll(server.getUnmanagedServers());
		}
		return unmanagedServers;
	}

	public List getWebServers() {
		if (webServers == null) {
			webServers = new ArrayList();
			IWASServer server = (IWASServer)getServer();
			webServers.addAll(server.getWebServers());
		}
		return webServers;
	}

	/**
	 * Returns the RAM selection, refilling a null or empty one from where RAM is installed:
	 * installed clusters on a network deployment, installed servers otherwise. Only a non-empty
	 * result is stored, so while nothing is installed the lookup repeats on each call and null or
	 * the empty list is returned.
	 */
	public List getRamMainSelectedServers() {
		if (ramMainSelectedServers == null || ramMainSelectedServers.isEmpty()) {
			// find the already installed clusters, node agents and/or application servers
			// for the application
			if (getInstallRAMStatus().isOK()) {
			    IWASServer server = (IWASServer)getServer();
		        if (server.isNetworkDeployed()) {
		        	List clusterList = server.getRAMInstalledClusters();
		        	if (clusterList != null && !clusterList.isEmpty()) {
		        		ramMainSelectedServers = new ArrayList(clusterList);
		        	}
				} else {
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
	 * Refills from the servers hosting the installed RTC application, whatever the topology;
	 * unlike the RAM lookup, an empty result is stored too.
	 */
	public List getRtcSelectedServers() {
		if (rtcSelectedServers == null || rtcSelectedServers.isEmpty()) {
			// find the already installed clusters, node agents and/or application servers
			// for the application
			if (getInstallRTCStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				String applicationName = getInstalledRTCApplicationName();
				List serverList = server.getInstalledServersForApplication(applicationName);
				if (serverList != null) {
					rtcSelectedServers = new ArrayList(serverList);
				}
			}
		}
		
		return rtcSelectedServers;
	}	

	public void setRamMainSelectedServers(List ramMainSelectedServers) {
		this.ramMainSelectedServers = ramMainSelectedServers;
	}

	public void setRtcSelectedServers(List rtcSelectedServers) {
		this.rtcSelectedServers = rtcSelectedServers;
	}

	/**
	 * Refills from the web servers hosting the installed RAM application; any non-null result is
	 * stored, including an empty one.
	 */
	public List getRamMainSelectedWebServers() {
		if (ramMainSelectedWebServers == null || ramMainSelectedWebServers.isEmpty() ) {
			// find the already installed web servers
			// for the application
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

	public List getRtcSelectedWebServers() {
		if (rtcSelectedWebServers == null || rtcSelectedWebServers.isEmpty()) {
			// find the already installed web servers
			// for the application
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

	public void setRamMainSelectedWebServers(List ramMainSelectedWebServers) {
		this.ramMainSelectedWebServers = ramMainSelectedWebServers;
	}

	public void setRtcSelectedWebServers(List rtcSelectedWebServers) {
		this.rtcSelectedWebServers = rtcSelectedWebServers;
	}
	
	public void setResponse(ServletResponse response) {
		this.response = response;
	}

	/**
	 * Unlike println, this adds no HTML line break. flushBuffer commits the response, so the text
	 * reaches the client while a long action is still running.
	 */
	public void write(String text) {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println(text);
  				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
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
	 * Checks JVM heap on the RAM targets of a network deployment and caches the result; a server
	 * that is not network deployed gets OK. Once the persistent clusterHeapModified property holds
	 * any value, the restart-needed error is returned without reading heap again. Otherwise, if
	 * the heap read is not OK, the default heap is written, a restart is flagged, the property is
	 * stored and the same error is returned.
	 */
	public IStatus getClusterJVMHeapStatus() {
		if (clusterJVMHeapStatus == null) {
			clusterJVMHeapStatus = Status.OK_STATUS;
			WASServer wasServer = (WASServer) getServer();
			if (wasServer.isNetworkDeployed()) {
				// handle JVM heap on clusters
				String clusterHeapModified = getRamConfigurationBean().getPersistentProperty("clusterHeapModified");
				if (clusterHeapModified != null) {
					clusterJVMHeapStatus = getLogAccessBean().getStatus(4,
							DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages
									.getString("deployment_cluster_restart",
											getLocale()), 
											new Object[0]));

				}
				else {
					// The anonymous subclass makes the heap settings read and write on the current
					// RAM selection instead of using their own cluster lookup.
					JVMHeapSettings heapSettings = new JVMHeapSettings() {

						@Override
						protected List getInstalledClusters(WASServer wasServer) {
							return InstallRAMSetupBean.this.getRamMainSelectedServers();
						}
						
					};
					heapSettings.init(wasServer);
					heapSettings.setLocale(getLocale());
					heapSettings.readValue();
					
					if (heapSettings.getStatus().isOK() == false) {
						// write default heap size
						heapSettings.writeDefaultValue();
						getRamConfigurationBean().setRestartNeeded(true);
						getRamConfigurationBean().setPersistentProperty("clusterHeapModified", "true");
						clusterJVMHeapStatus = getLogAccessBean().getStatus(4,
								DEPLOY_RAM_ERROR_CODE, MessageFormat.format(SetupMessages
										.getString("deployment_cluster_restart",
												getLocale()), 
												new Object[0]));
					}
				}
			}
		}

		return clusterJVMHeapStatus;
	}
	
	/**
	 * Running status of the asset application, cached; it stays null when the application is not
	 * installed. The selected targets are checked in order until the first one that is not OK, and
	 * an empty selection counts as not correctly installed. All targets OK with the application
	 * running gives OK, a target error gives an error naming the application, and otherwise the
	 * result depends on whether the application is running.
	 */
	public IStatus getApplicationRAMAssetStatus() {
		if (applicationRAMAssetStatus == null) {
			WASServer server = (WASServer)getServer();
			String applicationName = getInstalledRamAssetApplicationName();
			boolean isApplicationRunning = false;
			if (getInstallRAMAssetStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamAssetSelectedServers();
					if (selectedServers != null && selectedServers.isEmpty() == false) {
						Iterator iterator = selectedServers.iterator();
						while (iterator.hasNext()) {
							ITarget target = (ITarget) iterator.next();
							// targetStateStatus ends as the status of the first target that is not
							// OK, or of the last target when all are OK.
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (targetStateStatus.isOK() == false) {
								break;
							}
						}
					} else {
						targetStateStatus = getLogAccessBean()
								.getStatus(
										4,
										DEPLOY_RAM_ERROR_CODE,
										MessageFormat
												.format(
														SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled",
																getLocale()),
														applicationName,
														""));
					}
				} catch (RAMRuntimeException e) {
					// A lookup failure becomes an error status carrying the exception message, so
					// the decision below always has a status to work with.
					e.printStackTrace();
					getLogAccessBean()
							.error(
									LogMessages
											.getString("error_Exception_WebSphere"),
									e);
					targetStateStatus = getLogAccessBean()
							.getStatus(
									4,
									DEPLOY_RAM_ERROR_CODE,
									MessageFormat
											.format(
													SetupMessages
															.getString("raminstall_deployment_notCorrectlyInstalled",
																	getLocale()),
													applicationName,
													e.getMessage()));
				}
	
				// Queried separately from the target states; the combination of the two selects
				// one of the cases below.
				isApplicationRunning = server.isApplicationRunning(applicationName);
	
				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMAssetStatus = Status.OK_STATUS;
					} else {
						applicationRAMAssetStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_STOPPED_CODE,
								MessageFormat
										.format(
												SetupMessages.getString("raminstall_not_started",
														getLocale()), SetupMessages.getString("summary_application_abd")));							
					}
				}
				else if (targetStateStatus.isError()) {
					// targets are in an error state
					applicationRAMAssetStatus = new Status(
							targetStateStatus.getSeverity(),
							targetStateStatus.getUniqueId(),
							MessageFormat
									.format(
											SetupMessages
													.getString("raminstall_deployment_not_fully_started", getLocale()),
													SetupMessages.getString("summary_application_abd", getLocale()),
											targetStateStatus.getMessage()));
				} 
				else {
					// Targets are neither OK nor in error: a running application gets the target's
					// severity and id with a not-fully-started message, and a stopped one gets the
					// stopped status.
					if (isApplicationRunning) {
						// targets are not running but application is
						applicationRAMAssetStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat
										.format(
												SetupMessages
														.getString("raminstall_deployment_not_fully_started", getLocale()),
														SetupMessages.getString("summary_application_abd", getLocale()),
												targetStateStatus.getMessage()));
	
					} else {
						applicationRAMAssetStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_STOPPED_CODE,
								MessageFormat
										.format(
												SetupMessages.getString("raminstall_not_started",
														getLocale()), SetupMessages.getString("summary_application_abd")));							
					}
	
				}
			}

		}
		return applicationRAMAssetStatus;
	}

	/**
	 * These setters let a caller drop a cached running status by passing null, forcing a recheck
	 * on the next getter call.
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

	/**
	 * Looked up by the installed application's name, which is null when no application on the
	 * server has the asset module.
	 */
	public IStatus getInstallRAMAssetStatus() {
		if (installRAMAssetStatus == null ) {
			WASServer server = (WASServer)getServer();
			String applicationName = getInstalledRamAssetApplicationName();
			installRAMAssetStatus = server.getInstallationStatus(applicationName, SetupMessages.getString("label_settings_abdp", getLocale())); 
		}
		return installRAMAssetStatus;
	}

	/**
	 * Same rules as getApplicationRAMAssetStatus, applied to the help application and its
	 * selections.
	 */
	public IStatus getApplicationRAMHelpStatus() {
		if (applicationRAMHelpStatus == null) {
			WASServer server = (WASServer)getServer();
			String applicationName = getInstalledRamHelpApplicationName();
			boolean isApplicationRunning = false;
			if (getInstallRAMHelpStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamHelpSelectedServers();
					if (selectedServers != null && selectedServers.isEmpty() == false) {
						Iterator iterator = selectedServers.iterator();
						while (iterator.hasNext()) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (targetStateStatus.isOK() == false) {
								break;
							}
						}
					} else {
						targetStateStatus = getLogAccessBean()
								.getStatus(
										4,
										DEPLOY_RAM_ERROR_CODE,
										MessageFormat
												.format(
														SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled",
																getLocale()),
														applicationName,
														""));
					}
				} catch (RAMRuntimeException e) {
					e.printStackTrace();
					getLogAccessBean()
							.error(
									LogMessages
											.getString("error_Exception_WebSphere"),
									e);
					targetStateStatus = getLogAccessBean()
							.getStatus(
									4,
									DEPLOY_RAM_ERROR_CODE,
									MessageFormat
											.format(
													SetupMessages
															.getString("raminstall_deployment_notCorrectlyInstalled",
																	getLocale()),
													applicationName,
													e.getMessage()));
				}
	
				isApplicationRunning = server.isApplicationRunning(applicationName);
	
				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMHelpStatus = Status.OK_STATUS;
					} else {
						applicationRAMHelpStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_STOPPED_CODE,
								MessageFormat
										.format(
												SetupMessages.getString("raminstall_not_started",
														getLocale()), SetupMessages.getString("summary_application_help", getLocale())));							
					}
				}
				else if (targetStateStatus.isError()) {
					// targets are in an error state
					applicationRAMHelpStatus = new Status(
							targetStateStatus.getSeverity(),
							targetStateStatus.getUniqueId(),
							MessageFormat
									.format(
											SetupMessages
													.getString("raminstall_deployment_not_fully_started", getLocale()),
													SetupMessages.getString("summary_application_help", getLocale()),
											targetStateStatus.getMessage()));
				} 
				else {
					if (isApplicationRunning) {
						// targets are not running but application is
						applicationRAMHelpStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat
										.format(
												SetupMessages
														.getString("raminstall_deployment_not_fully_started", getLocale()),
														SetupMessages.getString("summary_application_help", getLocale()),
												targetStateStatus.getMessage()));
	
					} else {
						applicationRAMHelpStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_STOPPED_CODE,
								MessageFormat
										.format(
												SetupMessages.getString("raminstall_not_started",
														getLocale()), SetupMessages.getString("summary_application_help")));							
					}
	
				}

			}
		}
		return applicationRAMHelpStatus;
	}

	public IStatus getInstallRAMHelpStatus() {
		if (installRAMHelpStatus == null ) {
			WASServer server = (WASServer)getServer();
			String applicationName = getInstalledRamHelpApplicationName();
			installRAMHelpStatus = server.getInstallationStatus(applicationName, SetupMessages.getString("label_settings_info_center", getLocale())); 
		}
		return installRAMHelpStatus;
	}

	
	
	/**
	 * Same rules as the asset status, applied to RAM1WebApplication; the first not-running case
	 * uses the ramappinstall_not_started message key instead of raminstall_not_started.
	 */
	public IStatus getApplicationRAMStatus() {
		if (applicationRAMStatus == null) {
			WASServer server = (WASServer)getServer();
			String applicationName = "RAM1WebApplication";
			boolean isApplicationRunning = false;
			if (getInstallRAMStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRamMainSelectedServers();
					if (selectedServers != null && selectedServers.isEmpty() == false) {
						Iterator iterator = selectedServers.iterator();
						while (iterator.hasNext()) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (targetStateStatus.isOK() == false) {
								break;
							}
						}
					} else {
						targetStateStatus = getLogAccessBean()
								.getStatus(
										4,
										DEPLOY_RAM_ERROR_CODE,
										MessageFormat
												.format(
														SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled",
																getLocale()),
														applicationName,
														""));
					}
				} catch (RAMRuntimeException e) {
					e.printStackTrace();
					getLogAccessBean()
							.error(
									LogMessages
											.getString("error_Exception_WebSphere"),
									e);
					targetStateStatus = getLogAccessBean()
							.getStatus(
									4,
									DEPLOY_RAM_ERROR_CODE,
									MessageFormat
											.format(
													SetupMessages
															.getString("raminstall_deployment_notCorrectlyInstalled",
																	getLocale()),
													applicationName,
													e.getMessage()));
				}
	
				isApplicationRunning = server.isApplicationRunning(applicationName);
	
				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRAMStatus = Status.OK_STATUS;
					} else {
						applicationRAMStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_STOPPED_CODE,
								MessageFormat
										.format(
												SetupMessages.getString("ramappinstall_not_started",
														getLocale()),
														SetupMessages.getString("summary_application_ram")));							
					}
				}
				else if (targetStateStatus.isError()) {
					// targets are in an error state
					applicationRAMStatus = new Status(
							targetStateStatus.getSeverity(),
							targetStateStatus.getUniqueId(),
							MessageFormat
									.format(
											SetupMessages
													.getString("raminstall_deployment_not_fully_started", getLocale()),
													SetupMessages
															.getString("summary_application_ram", getLocale())
															,
											targetStateStatus.getMessage()));
				} 
				else {
					if (isApplicationRunning) {
						// targets are not running but application is
						applicationRAMStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat
										.format(
												SetupMessages
														.getString("raminstall_deployment_not_fully_started", getLocale()),
														SetupMessages
																.getString("summary_application_ram", getLocale())
																,
												targetStateStatus.getMessage()));
	
					} else {
						applicationRAMStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_STOPPED_CODE,
								MessageFormat
										.format(
												SetupMessages.getString("raminstall_not_started",
														getLocale()),
														SetupMessages
																.getString("summary_application_ram")));							
					}
	
				}

			}
		}
		return applicationRAMStatus;
	}

	/**
	 * Same rules as the asset status, applied to the RTC application on the RTC selection.
	 */
	public IStatus getApplicationRTCStatus() {
		if (applicationRTCStatus == null) {
			WASServer server = (WASServer)getServer();
			String applicationName = getInstalledRTCApplicationName();
			boolean isApplicationRunning = false;
			if (getInstallRTCStatus().isOK()) {
				IStatus targetStateStatus = null;
				List selectedServers = null;
				try {
					selectedServers = getRtcSelectedServers();
					if (selectedServers != null && selectedServers.isEmpty() == false) {
						Iterator iterator = selectedServers.iterator();
						while (iterator.hasNext()) {
							ITarget target = (ITarget) iterator.next();
							targetStateStatus = server.getTargetStateStatus(target, null);
							if (targetStateStatus.isOK() == false) {
								break;
							}
						}
					} else {
						targetStateStatus = getLogAccessBean()
								.getStatus(
										4,
										DEPLOY_RAM_ERROR_CODE,
										MessageFormat
												.format(
														SetupMessages.getString("raminstall_deployment_notCorrectlyInstalled",
																getLocale()),
														applicationName,
														""));
					}
				} catch (RAMRuntimeException e) {
					e.printStackTrace();
					getLogAccessBean()
							.error(
									LogMessages
											.getString("error_Exception_WebSphere"),
									e);
					targetStateStatus = getLogAccessBean()
							.getStatus(
									4,
									DEPLOY_RAM_ERROR_CODE,
									MessageFormat
											.format(
													SetupMessages
															.getString("raminstall_deployment_notCorrectlyInstalled",
																	getLocale()),
													applicationName,
													e.getMessage()));
				}
	
				isApplicationRunning = server.isApplicationRunning(applicationName);
	
				if (targetStateStatus.isOK()) {
					if (isApplicationRunning) {
						applicationRTCStatus = Status.OK_STATUS;
					} else {
						applicationRTCStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_STOPPED_CODE,
								MessageFormat
										.format(
												SetupMessages.getString("raminstall_not_started",
														getLocale()), SetupMessages.getString("summary_application_rtc")));							
					}
				}
				else if (targetStateStatus.isError()) {
					// targets are in an error state
					applicationRTCStatus = new Status(
							targetStateStatus.getSeverity(),
							targetStateStatus.getUniqueId(),
							MessageFormat
									.format(
											SetupMessages
													.getString("raminstall_deployment_not_fully_started", getLocale()),
										SetupMessages.getString("summary_application_rtc", getLocale())
											,
											targetStateStatus.getMessage()));
				} 
				else {
					if (isApplicationRunning) {
						// targets are not running but application is
						applicationRTCStatus = new Status(
								targetStateStatus.getSeverity(),
								targetStateStatus.getUniqueId(),
								MessageFormat
										.format(
												SetupMessages
														.getString("raminstall_deployment_not_fully_started", getLocale()),
														SetupMessages.getString("summary_application_rtc", getLocale())
															,
												targetStateStatus.getMessage()));
	
					} else {
						applicationRTCStatus = getLogAccessBean()
						.getStatus(
								2,
								DEPLOY_RAM_STOPPED_CODE,
								MessageFormat
										.format(
												SetupMessages.getString("raminstall_not_started",
														getLocale()), SetupMessages.getString("summary_application_rtc")));							
					}
	
				}
			}
		}
		
		return applicationRTCStatus;
	}

	public IStatus getInstallRTCStatus() {
		if (installRTCStatus == null ) {
			WASServer server = (WASServer)getServer();
			String applicationName = getInstalledRTCApplicationName();
			installRTCStatus = server.getInstallationStatus(applicationName, SetupMessages.getString("label_settings_rtc_server_path", getLocale())); 
		}
		return installRTCStatus;
	}

	/**
	 * RAM is looked up under the fixed name RAM1WebApplication rather than a name found by web
	 * module.
	 */
	public IStatus getInstallRAMStatus() {
		if (installRAMStatus == null ) {
			WASServer server = (WASServer)getServer();
			installRAMStatus = server.getInstallationStatus("RAM1WebApplication", SetupMessages.getString("label_settings_web_server_path", getLocale())); 
		}
		return installRAMStatus;
	}


	/**
	 * NONE is returned only when the installation status is an error; any other status asks the
	 * server for the installed version.
	 */
	public String getInstalledRAMVersion() {
		if(getInstallRAMStatus().isError() == false) {
			return ((WASServer)getServer()).getInstalledRAMVersion();
		}
		return "NONE";
	}
	
	public String getAvailableRAMVersion() {
		if (availableRAMVersion == null) {
			availableRAMVersion = RAMSupportedVersions.getServerSetupRAMBuildVersion();
		}
		return availableRAMVersion;
	}
	
	/**
	 * Returns OK_STATUS on every call.
	 */
	public IStatus getUpdateRTCStatus() {
		IStatus ret = Status.OK_STATUS;
		return ret;
	}
	
	/**
	 * Decides whether RAM needs an update, returning ERROR_STATUS when RAM is not installed. With
	 * both versions known, Utility.compareRAMVersionInformation decides: equal versions give OK,
	 * an installed version that is greater gives the SETUP_OLDER_THAN_RAM_ERROR status, and a
	 * smaller one gives an error with the update warning text. A version that is NONE or null
	 * gives an error naming which version could not be determined.
	 */
	public IStatus getUpdateRAMStatus() {
		IStatus ret = Status.ERROR_STATUS;
		if(getInstallRAMStatus().isOK()) {
			// now make sure the version is OK
			String installedRAMVersion = getInstalledRAMVersion();
			String availableRAMVersion = getAvailableRAMVersion();
			if (installedRAMVersion != null && "NONE".equals(installedRAMVersion) == false) {
				if (availableRAMVersion != null && "NONE".equals(availableRAMVersion) == false) {
					int comparisonResult = Utility.compareRAMVersionInformation(
							installedRAMVersion,
							availableRAMVersion);
					if (comparisonResult == 0) {
						ret = Status.OK_STATUS;
					} else if (comparisonResult > 0) {
						// installed version is newer than this setup
						ret = getLogAccessBean().getStatus(4, SETUP_OLDER_THAN_RAM_ERROR, SetupMessages.getString("updateRAMStatus_setupOlderThanRAM", getLocale()));
					}
					else {
						ret = getLogAccessBean()
								.getStatus(
										4,
										DEPLOY_RAM_ERROR_CODE,
										SetupMessages.getString("updateRAMStatus_warning",getLocale()));
					}
				} else if (availableRAMVersion != null && "DO_NOT_COMPARE".equals(availableRAMVersion)) {
					ret = Status.OK_STATUS;
				} else {
					ret = getLogAccessBean()
							.getStatus(
									4,
									DEPLOY_RAM_ERROR_CODE,									
									SetupMessages.getString("updateRAMStatus_cannotDetermineAvailableVersion",getLocale()));
				}
			} else {
				ret = getLogAccessBean()
				.getStatus(
						4,
						DEPLOY_RAM_ERROR_CODE,
						SetupMessages.getString("updateRAMStatus_cannotDetermineInstalledVersion",getLocale()));
			}
		}
		return ret;
	}


	public String getDeployAction() {
		return deployAction;
	}
	
	public void setDeployAction(String deployAction) {
		this.deployAction = deployAction;
	}
	
	/**
	 * Refills from the clusters or servers hosting the installed help application, depending on
	 * whether the server is network deployed; a non-null empty result is stored too.
	 */
	public List getRamHelpSelectedServers() {
		if (ramHelpSelectedServers == null || ramHelpSelectedServers.isEmpty()) {
			// find the already installed clusters, node agents and/or application servers
			// for the application
			if (getInstallRAMHelpStatus().isOK()) {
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
		
		}
		return ramHelpSelectedServers;
	}
	
	public void setRamHelpSelectedServers(List ramHelpSelectedServers) {
		this.ramHelpSelectedServers = ramHelpSelectedServers;
	}
	
	public List getRamHelpSelectedWebServers() {
		if (ramHelpSelectedWebServers == null || ramHelpSelectedWebServers.isEmpty() ) {
			// find the already installed web servers
			// for the application
			if (getInstallRAMHelpStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				String applicationName = getInstalledRamHelpApplicationName();
				List serverList = server.getInstalledWebServersForApplication(applicationName);
				if (serverList != null) {
					ramHelpSelectedWebServers = new ArrayList(serverList);
				}
			}
		
		}
		return ramHelpSelectedWebServers;
	}
	
	public void setRamHelpSelectedWebServers(List ramHelpSelectedWebServers) {
		this.ramHelpSelectedWebServers = ramHelpSelectedWebServers;
	}
	
	/**
	 * Same refill rule as for help, applied to the asset application.
	 */
	public List getRamAssetSelectedServers() {
		if (ramAssetSelectedServers == null || ramAssetSelectedServers.isEmpty()) {
			// find the already installed clusters, node agents and/or application servers
			// for the application
			if (getInstallRAMAssetStatus().isOK()) {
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
		}
		return ramAssetSelectedServers;
	}
	
	public void setRamAssetSelectedServers(List ramAssetSelectedServers) {
		this.ramAssetSelectedServers = ramAssetSelectedServers;
	}
	
	public List getRamAssetSelectedWebServers() {
		if (ramAssetSelectedWebServers == null || ramAssetSelectedWebServers.isEmpty() ) {
			// find the already installed web servers
			// for the application
			if (getInstallRAMAssetStatus().isOK()) {
				WASServer server = (WASServer) getServer();
				String applicationName = getInstalledRamAssetApplicationName();
				List serverList = server.getInstalledWebServersForApplication(applicationName);
				if (serverList != null) {
					ramAssetSelectedWebServers = new ArrayList(serverList);
				}
			}
		}
		return ramAssetSelectedWebServers;
	}
	
	public void setRamAssetSelectedWebServers(List ramAssetSelectedWebServers) {
		this.ramAssetSelectedWebServers = ramAssetSelectedWebServers;
	}

	/**
	 * On a network deployment, synchronizes every node returned by getAffectedNodes, passing each
	 * as a Node that carries only its name; nothing happens on a standalone server.
	 */
	public void synchronizeAffectedNodes(boolean waitUntilComplete) {
		WASServer server = (WASServer)getServer();
		if (server.isNetworkDeployed()) {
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
	 * Collects node names to synchronize: the nodes of every cluster in the RAM selection, then
	 * the nodes of RTC servers not yet listed, then the local node unless this code runs on the
	 * deployment manager. RAM entries are cast to Cluster and RTC entries to ServerInstance, so
	 * the selections must hold those types. For example, a cluster on nodes n1 and n2 plus an RTC
	 * server on n2 gives n1, n2 and the local node.
	 */
	public String[] getAffectedNodes() {
		WASServer server = (WASServer)getServer();
		List<String> synchronizedNodeNames = new ArrayList<String>();
		// get the node names for main servers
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
		
		// get the node names for rtc
		List rtcServerList = getRtcSelectedServers();
		if (rtcServerList != null) {
			Iterator iter = rtcServerList.iterator();
			while (iter.hasNext()) {
				ServerInstance serverInstance = (ServerInstance) iter.next();
				if (synchronizedNodeNames.contains(serverInstance.getNodeName()) == false) {
					synchronizedNodeNames.add(serverInstance.getNodeName());
				}
			}
		}

		// add the local node unless running on the deployment manager
		if (server.isRunningOnDeploymentManager() == false) {
			if (synchronizedNodeNames.contains(server.getLocalNodeName()) == false) {
				synchronizedNodeNames.add(server.getLocalNodeName());
			}
		}

		return synchronizedNodeNames.toArray(new String[synchronizedNodeNames.size()]);
	}

	/**
	 * Installed name of the application that contains the asset web module, cached once found.
	 */
	public String getInstalledRamAssetApplicationName() {
		if (ramAssetApplicationName == null) {
			ramAssetApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(),"rmcabdgovernprocess.war+WEB-INF/web.xml"); //$NON-NLS-1$
		}
		return ramAssetApplicationName;
	}

	public String getInstalledRTCApplicationName() {
		if (rtcApplicationName == null) {
			rtcApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(),"ramjazz.war+WEB-INF/web.xml"); //$NON-NLS-1$
		}
		return rtcApplicationName;
	}

	/**
	 * A failed lookup is printed and leaves the name null, so the next call tries again.
	 */
	public String getInstalledRamHelpApplicationName() {
		if (ramHelpApplicationName == null) {
			try {
				ramHelpApplicationName = Utility.getApplicationName(((IWASServer)getServer()).getAppManagement(),"ramhelp.war+WEB-INF/web.xml"); //$NON-NLS-1$
			} catch (Exception e) {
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

	public boolean isUninstallRAMApplication() {
		return uninstallRAMApplication;
	}

	public void setUninstallRAMApplication(boolean uninstallRAMApplication) {
		this.uninstallRAMApplication = uninstallRAMApplication;
	}
	
    /**
     * On a network deployment, restarts the node agent of every node in the RAM clusters, then of
     * each RTC server's node not already restarted. The selections must hold the same entry types
     * as in getAffectedNodes.
     */
    public void restartNodeAgents() {
        WASServer server = (WASServer)getServer();
        if(server.isNetworkDeployed()) {
        	List restartedNodeNames = new ArrayList();
			// restart the node agents of the selected clusters
			List clusterList = getRamMainSelectedServers();
			if (clusterList != null) {
				Iterator iter = clusterList.iterator();
				while (iter.hasNext()) {
					Cluster cluster = (Cluster) iter.next();
					Node[] nodes = cluster.getNodes();
					for (int i = 0; i < nodes.length; i++) {
						Node node = nodes[i];
						server.restartNodeAgent(
								node, true, null);
						restartedNodeNames.add(node.getName());
					}
				}
			}
			
			List rtcServerList = getRtcSelectedServers();
			if (rtcServerList != null) {
				Iterator iter = rtcServerList.iterator();
				while (iter.hasNext()) {
					ServerInstance serverInstance = (ServerInstance) iter.next();
					if (restartedNodeNames.contains(serverInstance.getNodeName()) == false) {
						Node node = new Node();
						node.setName(serverInstance.getNodeName());
						server.restartNodeAgent(
								node, true, null);
						restartedNodeNames.add(node.getName());
					}
				}
			}

        }
        
    }

	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	/**
	 * Fetched from the owner the first time and kept in the servletContext field inherited from
	 * the base class.
	 */
	@Override
	public ServletContext getServletContext() {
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
	 * Writes a plain-text deployment report to out. It lists servers or clusters with their
	 * members, unmanaged servers and web servers; then, for RAM, RTC, help and asset, their
	 * install state, running state, modules, context roots, targets and virtual hosts; and finally
	 * every application in the cell. Any exception ends the report where it happened and is logged
	 * through the server's logger when one exists. Nothing is written when out is null.
	 */
	public void getServerSummary(IReportProgress out)
	{
		if (out != null) {
			WASServer wasServer = (WASServer) getServer();

			try {
				AppManagement appManagement;
				appManagement = wasServer.getAppManagement();

				out.println("# Deployment section #"); //$NON-NLS-1$
				out.println("######################"); //$NON-NLS-1$
				// print out the server names
				out.println("# Servers #"); //$NON-NLS-1$
				out.println();
				
				// A standalone server lists its servers; a network deployment lists clusters with
				// their member servers, followed by the unmanaged servers.
				if(!wasServer.isNetworkDeployed()){
					List allServers = wasServer.getServers();
					if(allServers != null){
						Iterator iterator = allServers.iterator();
						while (iterator.hasNext()) {
							ServerInstance serverInstance = (ServerInstance) iterator.next();
							out.println(MessageFormat
									.format(
											LogMessages
													.getString("label_applicationServerName"), serverInstance.getPath()));							
						}						
					}
				}
				else {
					List allClusters = wasServer.getClusters();
					if(allClusters != null){
						Iterator iterator = allClusters.iterator();
						while (iterator.hasNext()) {
							Cluster cluster = (Cluster) iterator.next();
							out.println(MessageFormat
									.format(
											LogMessages
													.getString("label_clusterName"), cluster.getPath()));							
							ServerInstance[] servers = cluster.getServers();
							if (servers != null) {
								for (int i = 0; i < servers.length; i++) {
									out.println(MessageFormat
											.format(
													LogMessages
															.getString("label_applicationServerName"), servers[i].getPath()));
								}
							}
							out.println();

						}						
					}
					
					List unmanagedAppServers = wasServer.getUnmanagedServers();
					if(unmanagedAppServers != null){
						out.println("Other Application Servers");
						Iterator iterator = unmanagedAppServers.iterator();
						while (iterator.hasNext()) {
							ServerInstance serverInstance = (ServerInstance) iterator.next();
							out.println(MessageFormat
									.format(
											LogMessages
													.getString("label_applicationServerName"), serverInstance.getPath()));							
							out.println();
						}						
					}
					
				}
				
				List allWebServers = wasServer.getWebServers();
				if(allWebServers != null){
					out.println("Web Servers");
					Iterator iterator = allWebServers.iterator();
					while (iterator.hasNext()) {
						WebServerInstance webServerInstance = (WebServerInstance) iterator.next();
						out.println(MessageFormat
								.format(
										LogMessages.getString("label_webServerName"),
										webServerInstance.getPath()));
					}
				}
				
				out.println("# Applications #");
				out.println();
				out.println(MessageFormat
						.format(LogMessages.getString("label_applicationName"),
								"RAM1WebApplication"));
				
				// print out information about all Asset Manager applications
				if (getInstallRAMStatus().isOK()) {
					out.println(MessageFormat
							.format(LogMessages.getString("label_applicationStatus"), //$NON-NLS-1$
									LogMessages.getString("label_installed"))); //$NON-NLS-1$

					// check if the application is running
					if (wasServer
							.isApplicationRunning("RAM1WebApplication")) {
						out.println(MessageFormat.format(
								LogMessages.getString("label_applicationState"), //$NON-NLS-1$
								LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(
								LogMessages.getString("label_applicationState"), //$NON-NLS-1$
								LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationVersion"), //$NON-NLS-1$
							installedRAMVersion));

					out.println();
					
					// main RAM webapplication
					out.println(MessageFormat.format(LogMessages.getString("label_module"), //$NON-NLS-1$
								"com.ibm.ram.repository.web.war"));
					// get context root
					String contextRoot = Utility.getContextRoot(
							"RAM1WebApplication",
							"com.ibm.ram.repository.web.war+WEB-INF/web.xml",
							wasServer);
					out.println(MessageFormat.format(
							LogMessages.getString("label_context_root"), contextRoot)); //$NON-NLS-1$

					// get cluster/server name
					List targetServersList = Utility
							.getInstalledApplicationTargetServersPath(
									appManagement,
									"RAM1WebApplication");
					// Target paths are joined with a plus sign, so targets a and b print as a+b.
					StringBuffer targetServerBuffer = new StringBuffer("");
					Iterator iterator = targetServersList.iterator();
					while (iterator.hasNext()) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out
							.println(MessageFormat.format(
									LogMessages.getString("label_targetServers"), targetServerBuffer.toString())); //$NON-NLS-1$

					// get virtual host for the application
					String virtualHostName = Utility
							.getInstalledApplicationVirtualHost(
									appManagement,
									"RAM1WebApplication",
									"com.ibm.ram.repository.web.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(
							LogMessages.getString("label_virtualHost"), virtualHostName)); //$NON-NLS-1$

					// get class loader mode
					String classloaderMode = Utility
							.getInstalledApplicationClassloaderMode(
									"RAM1WebApplication",
									"com.ibm.ram.repository.web.war",
									wasServer);
					out
							.println(MessageFormat.format(
									LogMessages.getString("label_classloaderMode"), classloaderMode)); //$NON-NLS-1$
					
					out.println();
					
					// web services webapplication
					out.println(MessageFormat.format(LogMessages.getString("label_module"), //$NON-NLS-1$
								"com.ibm.ram.repository.web.ws.was.war"));
					// get context root
					contextRoot = Utility.getContextRoot(
							"RAM1WebApplication",
							"com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml",
							wasServer);
					out.println(MessageFormat.format(
							LogMessages.getString("label_context_root"), contextRoot)); //$NON-NLS-1$

					// get cluster/server name
					targetServersList = Utility
							.getInstalledApplicationTargetServersPath(
									appManagement,
									"RAM1WebApplication");
					targetServerBuffer = new StringBuffer("");
					
					Iterator targetIterator = targetServersList.iterator();
					while (targetIterator.hasNext()) {
						String server = (String) targetIterator.next();
						targetServerBuffer.append(server);
						if (targetIterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out
							.println(MessageFormat.format(
									LogMessages.getString("label_targetServers"), targetServerBuffer.toString())); //$NON-NLS-1$
					
					// get virtual host for the web services application
					virtualHostName = Utility
							.getInstalledApplicationVirtualHost(
									appManagement,
									"RAM1WebApplication",
									"com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(
							LogMessages.getString("label_virtualHost"), virtualHostName)); //$NON-NLS-1$

					// get class loader mode
					classloaderMode = Utility
							.getInstalledApplicationClassloaderMode(
									"RAM1WebApplication",
									"com.ibm.ram.repository.web.ws.was.war",
									wasServer);
					out
							.println(MessageFormat.format(
									LogMessages.getString("label_classloaderMode"), classloaderMode)); //$NON-NLS-1$
				} else {
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationStatus"), //$NON-NLS-1$
							LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}

				out.println();
				out.println("##############################"); //$NON-NLS-1$

				// print out information about the RTC application
				String applicationName = "ramjazz_war";
				// ramjazz_war is printed as the name when RTC is not installed; otherwise the
				// installed name is used for every lookup in this section.
				if (getInstallRTCStatus().isOK()) {
					applicationName = getInstalledRTCApplicationName();
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat
							.format(
									LogMessages.getString("label_applicationStatus"), //$NON-NLS-1$
									LogMessages.getString("label_installed"))); //$NON-NLS-1$

					// check if the application is running
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(
								LogMessages.getString("label_applicationState"), //$NON-NLS-1$
								LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(
								LogMessages.getString("label_applicationState"), //$NON-NLS-1$
								LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					out.println();
					out.println(MessageFormat.format(
							LogMessages.getString("label_module"),
							"ramjazz.war")); //$NON-NLS-1$
							// get context root
					String contextRoot = Utility.getContextRoot(applicationName,
							"ramjazz.war+WEB-INF/web.xml",
							wasServer);
					out.println(MessageFormat.format(
							LogMessages.getString("label_context_root"), contextRoot)); //$NON-NLS-1$

					// get cluster/server name
					List targetServersList = Utility
							.getInstalledApplicationTargetServersPath(
									appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					Iterator iterator = targetServersList.iterator();
					while (iterator.hasNext()) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out
							.println(MessageFormat.format(
									LogMessages.getString("label_targetServers"), targetServerBuffer.toString())); //$NON-NLS-1$

					// get virtual host for the application
					String virtualHostName = Utility
							.getInstalledApplicationVirtualHost(
									appManagement,
									applicationName,
									"ramjazz.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(
							LogMessages.getString("label_virtualHost"), virtualHostName)); //$NON-NLS-1$

				} else {
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationStatus"), //$NON-NLS-1$
							LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}

				out.println();
				out.println("##############################"); //$NON-NLS-1$
				// print out information about the help application
				applicationName = IWASServer.RAM_HELP_APPLICATION_NAME_751;

				if (getInstallRAMHelpStatus().isOK()) {
					applicationName = getInstalledRamHelpApplicationName();
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat
							.format(
									LogMessages.getString("label_applicationStatus"), //$NON-NLS-1$
									LogMessages.getString("label_installed"))); //$NON-NLS-1$

					// check if the application is running
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(
								LogMessages.getString("label_applicationState"), //$NON-NLS-1$
								LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(
								LogMessages.getString("label_applicationState"), //$NON-NLS-1$
								LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					
					// The help and asset sections report the installed RAM version rather than a
					// version of their own.
					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationVersion"), //$NON-NLS-1$
							installedRAMVersion));

					out.println();
					out.println(MessageFormat.format(
							LogMessages.getString("label_module"), "ramhelp.war")); //$NON-NLS-1$
							// get context root
					String contextRoot = Utility.getContextRoot(applicationName,
								"ramhelp.war+WEB-INF/web.xml",
								wasServer);
					out.println(MessageFormat.format(
							LogMessages.getString("label_context_root"), contextRoot)); //$NON-NLS-1$

					// get cluster/server name
					List targetServersList = Utility
							.getInstalledApplicationTargetServersPath(
									appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					Iterator iterator = targetServersList.iterator();
					while (iterator.hasNext()) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out
							.println(MessageFormat.format(
									LogMessages.getString("label_targetServers"), targetServerBuffer.toString())); //$NON-NLS-1$

					// get virtual host for the application
					String virtualHostName = Utility
							.getInstalledApplicationVirtualHost(
									appManagement,
									applicationName,
									"ramhelp.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(
							LogMessages.getString("label_virtualHost"), virtualHostName)); //$NON-NLS-1$

				} else {
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationStatus"), //$NON-NLS-1$
							LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}
				
				out.println();
				out.println("##############################"); //$NON-NLS-1$
				// print out information about the ABD GuidedProcess application
				applicationName = "rmcabdgovernprocess_war";

				if (getInstallRAMAssetStatus().isOK()) {
					applicationName = getInstalledRamAssetApplicationName();
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat
							.format(
									LogMessages.getString("label_applicationStatus"), //$NON-NLS-1$
									LogMessages.getString("label_installed"))); //$NON-NLS-1$

					// check if the application is running
					if (wasServer.isApplicationRunning(applicationName)) {
						out.println(MessageFormat.format(
								LogMessages.getString("label_applicationState"), //$NON-NLS-1$
								LogMessages.getString("label_started"))); //$NON-NLS-1$
					} else {
						out.println(MessageFormat.format(
								LogMessages.getString("label_applicationState"), //$NON-NLS-1$
								LogMessages.getString("label_stopped"))); //$NON-NLS-1$
					}
					
					String installedRAMVersion = getInstalledRAMVersion();
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationVersion"), //$NON-NLS-1$
							installedRAMVersion));

					out.println();
					out.println(MessageFormat.format(
							LogMessages.getString("label_module"), "rmcabdgovernprocess.war")); //$NON-NLS-1$
							// get context root
					String contextRoot = Utility.getContextRoot(applicationName,
								"rmcabdgovernprocess.war+WEB-INF/web.xml",
								wasServer);
					out.println(MessageFormat.format(
							LogMessages.getString("label_context_root"), contextRoot)); //$NON-NLS-1$

					// get cluster/server name
					List targetServersList = Utility
							.getInstalledApplicationTargetServersPath(
									appManagement, applicationName);
					StringBuffer targetServerBuffer = new StringBuffer("");
					Iterator iterator = targetServersList.iterator();
					while (iterator.hasNext()) {
						String server = (String) iterator.next();
						targetServerBuffer.append(server);
						if (iterator.hasNext()) {
							targetServerBuffer.append("+");
						}
					}
					out
							.println(MessageFormat.format(
									LogMessages.getString("label_targetServers"), targetServerBuffer.toString())); //$NON-NLS-1$

					// get virtual host for the application
					String virtualHostName = Utility
							.getInstalledApplicationVirtualHost(
									appManagement,
									applicationName,
									"rmcabdgovernprocess.war+WEB-INF/web.xml");
					out.println(MessageFormat.format(
							LogMessages.getString("label_virtualHost"), virtualHostName)); //$NON-NLS-1$

				} else {
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationName"), applicationName)); //$NON-NLS-1$
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationStatus"), //$NON-NLS-1$
							LogMessages.getString("label_notinstalled"))); //$NON-NLS-1$
				}

				out.println();
				out.println("# All applications in the cell #"); //$NON-NLS-1$
				// listApplications receives the default locale as its app.client.locale option.
				Hashtable options = new Hashtable();
				options.put("app.client.locale", Locale.getDefault());
				List allApplicationNames = appManagement.listApplications(
						options, null);
				Iterator iter = allApplicationNames.iterator();
				while (iter.hasNext()) {
					String thisApplicationName = (String) iter.next();
					out.println(MessageFormat.format(
							LogMessages.getString("label_applicationName"), thisApplicationName)); //$NON-NLS-1$
				}

				out.println();

			} catch (Exception e) {
				e.printStackTrace();
				if (wasServer.getLogger() != null) {
					wasServer.getLogger().error(
						LogMessages
								.getString("error_Exception_WebSphere"),
								e);
				}

			}
		}
	}

	/**
	 * Writes an empty line with no HTML break and flushes so it appears at once; does nothing
	 * without a response.
	 */
	public void println() {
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
	
	}

	/**
	 * Progress output for IReportProgress callers. Each text is followed by a line holding an HTML
	 * line break so messages stack on the page, and then both the response buffer and the writer
	 * are flushed so the client sees each message during long actions. IO failures are printed and
	 * ignored.
	 */
	public void println(String text) {
		if (getResponse() != null) {
			try {
				PrintWriter writer = getResponse().getWriter();
				if (writer != null) {
					writer.println(text);
					writer.println("<br>");
	  				getResponse().flushBuffer();
					writer.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


}
