package com.ibm.ram.repository.setup.web;

/**
 * Thrown when the server's administration interface cannot be reached or refuses a call.
 */
public class RAMSecurityException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RAMSecurityException() {
	}

	public RAMSecurityException(String message) {
		super(message);
	}

	public RAMSecurityException(Throwable cause) {
		super(cause);
	}
}
