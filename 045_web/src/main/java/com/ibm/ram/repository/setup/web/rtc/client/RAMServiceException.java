package com.ibm.ram.repository.setup.web.rtc.client;

/**
 * A failed call to the team server's REST services: the HTTP status code (or -1 when no answer
 * came) and a message.
 */
public class RAMServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public RAMServiceException(int statusCode, String message) {
		this(statusCode, message, null);
	}

	public RAMServiceException(int statusCode, String message, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
