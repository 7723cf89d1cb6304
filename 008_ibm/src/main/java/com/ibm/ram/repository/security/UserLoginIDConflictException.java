package com.ibm.ram.repository.security;

/**
 * Another user already has the login ID.
 */
public class UserLoginIDConflictException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UserLoginIDConflictException(String message) {
		super(message);
	}
}
