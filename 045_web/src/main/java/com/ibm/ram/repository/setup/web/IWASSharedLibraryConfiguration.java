package com.ibm.ram.repository.setup.web;

/**
 * The shared libraries that the application needs in the server's configuration.
 */
public interface IWASSharedLibraryConfiguration {

	/**
	 * @return the target whose scope holds the libraries
	 */
	public ITarget getScopeTarget();

	/**
	 * @return the license client library, or null when it is not defined
	 */
	public WASSharedLibrary getLicenseSharedLibrary();

	public void setLicenseSharedLibrary(WASSharedLibrary licenseSharedLibrary);
}
