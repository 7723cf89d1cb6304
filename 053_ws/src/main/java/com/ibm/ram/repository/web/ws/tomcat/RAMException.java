package com.ibm.ram.repository.web.ws.tomcat;

/**
 * The service could not do what the call asks; it tells whether the server had a licence for the call.
 * A fault of the SOAP service RAM1 (Tomcat flavour).
 */
public class RAMException extends org.apache.axis.AxisFault {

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
