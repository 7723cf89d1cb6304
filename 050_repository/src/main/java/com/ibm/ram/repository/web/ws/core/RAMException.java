package com.ibm.ram.repository.web.ws.core;

/**
 * The service could not do what the call asks; it tells whether the server had a licence for the call.
 * An exception of the web services' core.
 */
public class RAMException extends Exception {

	private static final long serialVersionUID = 1L;

	private boolean licenseAvailable;

	public RAMException() {
	}

	public RAMException(boolean licenseAvailable, String message) {
		super(message);
		this.licenseAvailable = licenseAvailable;
	}

	public boolean isLicenseAvailable() {
		return licenseAvailable;
	}
}
