package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.WASSharedLibraryConfiguration;
import com.ibm.ram.repository.setup.web.WebServerInstance;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;

/**
 * Holds the choices of the RAM install step: the location of the application files, the target
 * servers, clusters and web servers for RAM, RTC, JTS, help and Asset Explorer, and the uninstall
 * and start options.
 */
public class InstallRAMSetupBean extends AbstractAccessBean implements IReportProgress
{
	// Handle to the ramConfigurationBean of this setup session
	private RAMConfigurationBean ramConfigurationBean;

	/**
	 * Set to true only from request parameters; nothing in this bean resets them.
	 */
	private boolean startAssetApplication;
	private boolean startHelpApplication;
	private boolean startRAMApplication;
	private boolean startRTCApplication;
	private boolean startJTSApplication;

	// Location of the RAM application files on the file system
	private String ramFilesInstallLocation;

	// cached validation status
	private IStatus ramFilesInstallLocationStatus;

	private IStatus ramLicenseFileInstallLocationStatus;

	// Uploaded files; each value is a FileItem
	private Map fileMap;

	private Map parameterMap;

	private IStatus clusterJVMHeapStatus;

	private Boolean isRTCMigrationNeeded;
	
	/**
	 * Gets the absolute path of the license clients file. If the RAM files folder is an "apps/was" folder, the file
	 * is first looked up in the "sharedLibs" folder beside "apps"; otherwise, or if it is not there, it is taken
	 * from the RAM files folder itself.
	 * 
	 * @return the absolute path of the license clients file
	 */
	private String getRamLicenseAbsolutePath()
	{
		String ramFilesFolder = getRamFilesInstallLocation();

		if (ramFilesFolder != null)
		{
			// Backslashes are turned into slashes so that the trailing-slash test and the
			// concatenation at the fallback work. For example, "C:\ram\apps\was" becomes
			// "C:/ram/apps/was/".
			ramFilesFolder = ramFilesFolder.replace('\\', '/');

			if (!ramFilesFolder.endsWith("/")) //$NON-NLS-1$
			{
				ramFilesFolder += "/"; //$NON-NLS-1$
			}
		}
		File licenseSharedLibraryFile = null;
		// File drops the trailing slash, so getName() yields "was" for "/opt/ram/apps/was/". The
		// shared-library candidate is then "/opt/ram/sharedLibs/" followed by the license clients
		// file name.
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
		// The fallback is also used when the sharedLibs copy does not exist. It relies on the
		// trailing slash added above.
		if (licenseSharedLibraryFile == null || !licenseSharedLibraryFile.exists())
		{
			licenseSharedLibraryFile = new File(ramFilesFolder + WASSharedLibraryConfiguration.getLicenseClientsFile());
		}
		return licenseSharedLibraryFile.getAbsolutePath();
	}

	public void setRamLicenseFileInstallLocationStatus(IStatus ramLicenseFileInstallLocationStatus)
	{
		this.ramLicenseFileInstallLocationStatus = ramLicenseFileInstallLocationStatus;
	}

	public IStatus getRamFilesInstallLocationStatus()
	{
		// The result is computed once and cached. Only a call to setRamFilesInstallLocationStatus,
		// for example with null, forces a new check.
		if (ramFilesInstallLocationStatus == null)
		{
			IStatus status = Status.ERROR_STATUS;

			if (Utility.isEmptyString(getRamFilesInstallLocation()))
			{
				status = getLogAccessBean().getStatus(4, "deploy_ram_error_code", MessageFormat.format( //$NON-NLS-1$
						SetupMessages.getString("ramFilesInstallLocation_not_empty", getLocale()), //$NON-NLS-1$
						new Object[] {}));
			}
			else
			{
				File location = new File(getRamFilesInstallLocation());

				if (!location.exists())
				{
					status = getLogAccessBean().getStatus(4, "deploy_ram_error_code", MessageFormat.format(SetupMessages.getString("ramFilesInstallLocation_not_exists", getLocale()), //$NON-NLS-1$ //$NON-NLS-2$
					        getRamFilesInstallLocation()));
				}
				else if (!location.isDirectory())
				{
					status = getLogAccessBean().getStatus(4, "deploy_ram_error_code", MessageFormat.format(SetupMessages.getString("ramFilesInstallLocation_not_a_directory", getLocale()), //$NON-NLS-1$ //$NON-NLS-2$
                            getRamFilesInstallLocation()));
				}
				else
				{
					// The checks run in a fixed order: RAM application, license file, RTC (plus
					// the RTC 3 file when migrating), help, then Asset Explorer. The first failing
					// status is the one kept.
					status = getRamAppFileInstallLocationStatus();

					if (status.isOK())
					{
						status = getRamLicenseFileInstallLocationStatus();

						if (status.isOK())
						{
							if (getRamConfigurationBean().isInstallRTC())
							{
								status = getRtcAppFileInstallLocationStatus();
								if (status.isOK() && isRTCMigrationNeeded())
								{
									status = getRtc3AppFileInstallLocationStatus();
								}
							}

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

	public void setRamFilesInstallLocationStatus(IStatus ramFilesInstallLocationStatus)
	{
		this.ramFilesInstallLocationStatus = ramFilesInstallLocationStatus;
	}

	public String[] getStandardRamFiles()
	{
		List<String> retList = new ArrayList<String>();

		// RTC files are listed only when RTC is installed, and the migration file only when
		// migration is also needed, matching the checks in getRamFilesInstallLocationStatus.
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

	public String getRamFilesInstallLocation()
	{
		if (ramFilesInstallLocation == null)
		{
			// A null persisted value is not cached, so the property is read again on every call
			// until a value is set.
			ramFilesInstallLocation = getRamConfigurationBean().getPersistentProperty("ramFilesInstallLocation"); //$NON-NLS-1$
		}

		return ramFilesInstallLocation;
	}

	public void setRamFilesInstallLocation(String ramFilesInstallLocation)
	{
		this.ramFilesInstallLocation = ramFilesInstallLocation;
		// The location is written through to the configuration bean so it persists beyond this
		// bean.
		getRamConfigurationBean().setPersistentProperty("ramFilesInstallLocation", ramFilesInstallLocation); //$NON-NLS-1$
	}

	public InstallRAMSetupBean(RAMConfigurationBean ramConfigurationBean)
	{
		this.ramConfigurationBean = ramConfigurationBean;
	}

	public void setParameterMap(Map parameterMap)
	{
		this.parameterMap = parameterMap;
	}

	public void setFileMap(Map fileMap)
	{
		this.fileMap = fileMap;
	}

	@Override
	public boolean validateBean()
	{
		// Always passes; nothing in this bean blocks the step at this point.
		return true;
	}

	// Reads the bean's properties from the request parameters
	@Override
	public void initializePropertiesFromRequest()
	{
		IWASServer server = (IWASServer) getServer();

		// The stored location is overwritten only when the request carries the parameter.
		if (RequestHelper.containsKey(parameterMap, "ramFilesInstallLocation")) //$NON-NLS-1$
		{
			setRamFilesInstallLocation(RequestHelper.getParameter(parameterMap, "ramFilesInstallLocation")); //$NON-NLS-1$
		}

		// Get the RAM App servers & clusters from the request
		String[] ramMainSelectedServersPathList = RequestHelper.getParameterValues(parameterMap, "ramMainSelectedServersPathList");
		// A missing parameter keeps the previous selection, but a present, empty parameter clears
		// it. Paths that match neither a server nor a cluster are dropped without notice. A server
		// match is tried first, so a path matching both becomes a server.
		if (ramMainSelectedServersPathList != null)
		{
			List newList = new ArrayList(1);
			for (int i = 0; i < ramMainSelectedServersPathList.length; i++)
			{
				String selectedTargetPath = ramMainSelectedServersPathList[i];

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

			// The selected RAM targets changed, so the cached heap check must be recomputed.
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
			rtcSelectedServersPathList = ramMainSelectedServersPathList;
		}
		
		// An empty array leaves the previous RTC selection in place, unlike the RAM selection
		// above, which an empty array clears.
		if (rtcSelectedServersPathList != null && rtcSelectedServersPathList.length > 0)
		{
			List newList = new ArrayList(1);
			for (int i = 0; i < rtcSelectedServersPathList.length; i++)
			{
				String selectedTargetPath = rtcSelectedServersPathList[i];

				// RTC servers are looked up among the unmanaged servers.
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
			setRtcSelectedServers(newList);

			// invalidate cached RTC configuration
			getRamConfigurationBean().setRtcConfigurationBean(null);
		}

		// Set the RTC Web servers if any
		String[] rtcSelectedWebServersPathList = RequestHelper.getParameterValues(getParameterMap(), "rtcSelectedWebServersPathList");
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
			setInstallHelpApplication(true);

			// Get the RAM Help servers & clusters from the request
			String[] ramHelpSelectedServersPathList = RequestHelper.getParameterValues(getParameterMap(), "ramHelpSelectedServersPathList");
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
			// When help is not installed, its targets default to a copy of the RAM targets, but
			// only if no help targets were chosen before. The copy keeps the two lists
			// independent.
			if (getRamMainSelectedServers() != null && !getRamMainSelectedServers().isEmpty() && (getRamHelpSelectedServers() == null || getRamHelpSelectedServers().isEmpty()))
			{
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
			// Same defaulting as for help: an existing Asset Explorer selection is kept, and an
			// empty one takes a copy of the RAM targets.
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
		// The upload runs only when jarSelectionType is exactly "uploadJars". Any other value, or
		// none, keeps the typed location.
		if ((jarSelectionType = RequestHelper.getParameter(getParameterMap(), "jarSelectionType")) != null && jarSelectionType.equals("uploadJars")) {
			// Save uploaded files to a temp folder based on ram version
			saveUploadedRamInstallFilesInTempFolder();
		}		
	}

	private void saveUploadedRamInstallFilesInTempFolder() {

		if (fileMap != null) {

			WASServer wasServer = (WASServer) this.getServer();
			String ramFilesAbsolutePath = null;
			// The RAM version is part of the folder name so uploads for different versions do not
			// mix. cleanupUploadedRamInstallFilesInTempFolder must build the same path.
			String ramFilesFolderPath = wasServer.getTempFolder() + File.separator + "ram_files" + getAvailableRAMVersion();

			Iterator iter = fileMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				// Every map value must be a FileItem; any other value fails the cast.
				FileItem fileItem = (FileItem) entry.getValue();
				// Only the last path segment of the client-supplied name is kept, so a name sent
				// with a full client path still lands directly in the temp folder.
				String fileName = Utility.getLastSegment(fileItem.getName());
				try {
					ramFilesAbsolutePath = Utility.saveFile(fileItem.getInputStream(), ramFilesFolderPath, fileName, null);

					getLogAccessBean().info(MessageFormat.format(LogMessages.getString("upload_DeployResource"), ramFilesFolderPath + File.separator + fileName));
				} catch (Exception e) {
					e.printStackTrace();
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_upload_DeployResource"), ramFilesFolderPath + File.separator + fileName), e);
				}
			}

			// The location switches to the temp folder only if the last save that completed
			// returned a path. A save that threw leaves the previous result in place.
			if (ramFilesAbsolutePath != null) {
				setRamFilesInstallLocation(ramFilesFolderPath);
			}
		}
	}
	
	// Deletes the temp folder holding the uploaded RAM install files
	private void cleanupUploadedRamInstallFilesInTempFolder() {
		WASServer wasServer = (WASServer) this.getServer();
		// This path must match the one built in saveUploadedRamInstallFilesInTempFolder, or the
		// upload folder is left behind.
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

}
