package com.ibm.ws.sdo.mediator.jdbc.queryengine;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: the failure of a statement that the mediator ran,
 * holding the SQLException.
 */
public class QueryEngineException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Exception exception;

	public QueryEngineException(String message, Exception exception) {
		super(message + ": " + exception.getMessage(), exception);
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}
