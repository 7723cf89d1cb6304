package com.ibm.ram.internal.scm.clearcase;

/**
 * A ClearCase command or view operation that failed.
 */
public class ClearCaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ClearCaseException(String message) {
		super(message);
	}

	public ClearCaseException(Throwable cause) {
		super(cause);
	}

	public ClearCaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
