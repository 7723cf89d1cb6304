package com.ibm.websphere.security;

/**
 * Stand-in for the WebSphere security API: a security call failed.
 */
public class WSSecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public WSSecurityException(String message) {
		super(message);
	}

}
