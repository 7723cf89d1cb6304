package com.ibm.ram.repository.setup.web;

/**
 * Thrown when the session lacks an attribute that the setup needs, for example when the session
 * has expired. The user starts again from the first page.
 */
public class RAMSessionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RAMSessionException(String message) {
		super(message);
	}
}
