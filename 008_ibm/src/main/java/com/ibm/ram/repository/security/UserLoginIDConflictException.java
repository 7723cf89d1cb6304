package com.ibm.ram.repository.security;

/**
 * Another user, the one with the database id, already has the login ID.
 */
public class UserLoginIDConflictException extends UserSynchronizeWarningException {

	private static final long serialVersionUID = 1L;

	private final int conflictingUserId;

	public UserLoginIDConflictException(String message, int conflictingUserId) {
		super(message);
		this.conflictingUserId = conflictingUserId;
	}
}
