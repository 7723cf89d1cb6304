package com.ibm.ram.repository.internal.jazz;

/**
 * The remote server refused the OAuth timestamp of a request; its clock differs from this server's.
 */
public class OAuthTimestampRefusedException extends Exception {

	private static final long serialVersionUID = 1L;

	public OAuthTimestampRefusedException(String message) {
		super(message);
	}

}
