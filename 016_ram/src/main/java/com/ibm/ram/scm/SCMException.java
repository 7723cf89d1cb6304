package com.ibm.ram.scm;

/**
 * A failure of a team repository (SCM) operation on an asset's artifacts.
 */
public class SCMException extends Exception {

	private static final long serialVersionUID = 1L;

	public SCMException(String message) {
		super(message);
	}

	public SCMException(String message, Throwable cause) {
		super(message, cause);
	}

	public SCMException(Throwable cause) {
		super(cause);
	}
}
