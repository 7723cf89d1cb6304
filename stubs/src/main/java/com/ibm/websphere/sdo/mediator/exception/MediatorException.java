package com.ibm.websphere.sdo.mediator.exception;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: a mediator's failure, with the exception that
 * caused it.
 */
public class MediatorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Exception originalException;

	public MediatorException(String message) {
		this(message, null);
	}

	public MediatorException(String message, Exception originalException) {
		super(message, originalException);
		this.originalException = originalException;
	}

	public Exception getOriginalException() {
		return originalException;
	}
}
