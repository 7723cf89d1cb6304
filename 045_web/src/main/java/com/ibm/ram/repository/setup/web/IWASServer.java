package com.ibm.ram.repository.setup.web;

import java.util.List;

import com.ibm.websphere.management.application.AppManagement;

/**
 * A WebSphere Application Server: a stand-alone server or the cell of a network deployment.
 */
public interface IWASServer extends IServer {

	/** The team server archive in the folder of the application files. */
	public static final String RTC_APPLICATION_ZIP_FILE = "rtc-server.zip"; //$NON-NLS-1$

	/** The archive of the team server release that a migration passes through. */
	public static final String RTC_APPLICATION_MIGRATION_ZIP_FILE = "rtc-server-migration.zip"; //$NON-NLS-1$

	/** The name of the help application from release 7.5.1 on. */
	public static final String RAM_HELP_APPLICATION_NAME_751 = "ramhelp_war"; //$NON-NLS-1$

	public AppManagement getAppManagement();

	public AdminServiceWrapper getAdminServiceWrapper();

	public IWASSharedLibraryConfiguration getSharedLibraryConfiguration();

	public boolean isNetworkDeployed();

	public String getCellName();

	public String getConfigFolder();

	public String getJavaHome();

	public String getWASInstallRoot();

	public String getWASProfileInstallRoot();

	/**
	 * @return the {@link Cluster}s of the cell
	 */
	public List getClusters();

	/**
	 * @return the {@link WebServerInstance}s of the cell
	 */
	public List getWebServers();

	/**
	 * @return the {@link ServerInstance}s that belong to no cluster
	 */
	public List getUnmanagedServers();

	public List getRAMInstalledClusters();

	public List getRAMInstalledServers();
}
