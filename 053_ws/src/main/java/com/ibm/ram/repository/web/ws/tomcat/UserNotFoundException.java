package com.ibm.ram.repository.web.ws.tomcat;

/**
 * The user (its uid) does not exist.
 * A fault of the SOAP service RAM1 (Tomcat flavour).
 */
public class UserNotFoundException extends RAMException {

	private static final long serialVersionUID = 1L;

	private String uid;

	public UserNotFoundException() {
	}

	public UserNotFoundException(String uid, String message) {
		super(true, message);
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}
}
