package com.ibm.ram.repository.web.ws.core;

/**
 * The user (its uid) does not exist.
 * An exception of the web services' core.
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
