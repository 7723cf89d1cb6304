package com.ibm.websphere.asynchbeans;

/**
 * Stand-in for the WebSphere asynchronous beans API: thrown when a WorkManager cannot start a work.
 */
public class WorkException extends Exception {

	private static final long serialVersionUID = 1L;

	public WorkException(String message, Throwable cause) {
		super(message, cause);
	}

}
