package com.ibm.ram.internal.rest;

/**
 * A failure of a REST service, with the HTTP status that the servlet answers with: 500 unless the
 * service names another.
 */
public class RAMRestException extends Exception {

	private static final long serialVersionUID = 1L;

	private static final int INTERNAL_SERVER_ERROR = 500;

	private final int statusCode;

	public RAMRestException(String message) {
		this(INTERNAL_SERVER_ERROR, message);
	}

	public RAMRestException(String message, Throwable cause) {
		this(INTERNAL_SERVER_ERROR, message, cause);
	}

	public RAMRestException(Throwable cause) {
		super(cause);
		this.statusCode = INTERNAL_SERVER_ERROR;
	}

	public RAMRestException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public RAMRestException(int statusCode, String message, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
