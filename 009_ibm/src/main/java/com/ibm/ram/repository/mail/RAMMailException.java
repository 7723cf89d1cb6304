package com.ibm.ram.repository.mail;

/**
 * Thrown when a mail message cannot be built or sent.
 */
public class RAMMailException extends Exception {

	private static final long serialVersionUID = 1L;

	public RAMMailException(String message) {
		super(message);
	}

	public RAMMailException(String message, Throwable cause) {
		super(message, cause);
	}

	public RAMMailException(Throwable cause) {
		super(cause);
	}

}
