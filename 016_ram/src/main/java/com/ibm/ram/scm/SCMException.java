package com.ibm.ram.scm;

/**
 * A failure of a team repository (SCM) operation on an asset's artifacts.
 */
public class SCMException extends Exception {

	private static final long serialVersionUID = 1L;

	private boolean cancelled;

	public SCMException(String message) {
		super(message);
	}

	public SCMException(String message, Throwable cause) {
		super(message, cause);
	}

	public SCMException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param cancelled true when the operation stopped because the user cancelled it
	 */
	public SCMException(String message, boolean cancelled) {
		super(message);
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
