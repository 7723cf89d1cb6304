package com.ibm.ram.repository.security;

/**
 * A user's information was saved, but could not be brought in step with the user registry everywhere.
 */
public class UserSynchronizeWarningException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserSynchronizeWarningException(String message) {
		super(message);
	}

}
