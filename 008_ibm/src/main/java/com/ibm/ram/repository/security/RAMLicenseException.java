package com.ibm.ram.repository.security;

/**
 * No licence could be allocated to the user.
 */
public class RAMLicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	public RAMLicenseException(String message) {
		super(message);
	}

}
