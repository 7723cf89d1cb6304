package com.ibm.ram.repository.web.ws.was;

/**
 * Collects the fields of a RAMException fault while it is read; convert builds the exception.
 */
public class RAMException_DeserProxy extends Exception {

	private boolean licenseAvailable;
	private java.lang.String message;
	public boolean isLicenseAvailable() {
		return licenseAvailable;
	}

	public void setLicenseAvailable(boolean licenseAvailable) {
		this.licenseAvailable = licenseAvailable;
	}

	public java.lang.String getMessage() {
		return message;
	}

	public void setMessage(java.lang.String message) {
		this.message = message;
	}

	public Object convert() {
		return new RAMException(this.isLicenseAvailable(), this.getMessage());
	}
}
