package com.ibm.ram.internal.client;

/**
 * A failure in talking to a repository server, with a status code: an HTTP status code, or one of
 * the client's own codes from 10000 up (10000: the server's version is not compatible, 10001: the
 * server cannot be reached, 10002: a resource cannot be read from it, 10009: the server is
 * configured with another address).
 */
public class RAMServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public RAMServiceException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public RAMServiceException(int statusCode, String message, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
