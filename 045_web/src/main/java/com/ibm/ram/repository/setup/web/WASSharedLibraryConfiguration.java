package com.ibm.ram.repository.setup.web;

import java.util.List;

/**
 * The license client library of the application, defined at the scope of the servers or
 * clusters that run it.
 */
public class WASSharedLibraryConfiguration implements IWASSharedLibraryConfiguration {

	private static final String LICENSE_SHARED_LIBRARY_PREFIX = "RAMLicenseClient"; //$NON-NLS-1$

	private static final String LICENSE_SHARED_LIBRARY_VERSION = "8.1"; //$NON-NLS-1$

	private final WASServer wasServer;

	private WASSharedLibrary licenseSharedLibrary;

	private boolean licenseSharedLibraryRead;

	public WASSharedLibraryConfiguration(WASServer wasServer) {
		this.wasServer = wasServer;
	}

	/**
	 * @return the file, in the folder of the application files, that holds the license clients
	 */
	public static String getLicenseClientsFile() {
		return "license_clients.zip"; //$NON-NLS-1$
	}

	/**
	 * @return the archive of the library, one for each platform folder of the license clients file
	 */
	public static String getLicenseSharedLibraryFile() {
		return "license_client.zip"; //$NON-NLS-1$
	}

	public static String getLicenseSharedLibraryPrefix() {
		return LICENSE_SHARED_LIBRARY_PREFIX;
	}

	public static String getLicenseSharedLibraryVersion() {
		return LICENSE_SHARED_LIBRARY_VERSION;
	}

	/**
	 * @return the name of this release's library: the prefix and the version
	 */
	public static String getLicenseSharedLibraryName() {
		return LICENSE_SHARED_LIBRARY_PREFIX + "_" + LICENSE_SHARED_LIBRARY_VERSION; //$NON-NLS-1$
	}

	/**
	 * @return the first cluster, else the first server, that the application is installed on
	 */
	public ITarget getScopeTarget() {
		List clusters = wasServer.getRAMInstalledClusters();
		if (clusters != null && !clusters.isEmpty()) {
			return (ITarget) clusters.get(0);
		}
		List servers = wasServer.getRAMInstalledServers();
		if (servers != null && !servers.isEmpty()) {
			return (ITarget) servers.get(0);
		}
		return (ITarget) wasServer.getServers().get(0);
	}

	public WASSharedLibrary getLicenseSharedLibrary() {
		if (!licenseSharedLibraryRead) {
			licenseSharedLibrary = WASSharedLibrary.readWASSharedLibraryFromWASConfig(wasServer, getScopeTarget(),
					getLicenseSharedLibraryName());
			licenseSharedLibraryRead = true;
		}
		return licenseSharedLibrary;
	}

	public void setLicenseSharedLibrary(WASSharedLibrary licenseSharedLibrary) {
		this.licenseSharedLibrary = licenseSharedLibrary;
		licenseSharedLibraryRead = true;
	}
}
