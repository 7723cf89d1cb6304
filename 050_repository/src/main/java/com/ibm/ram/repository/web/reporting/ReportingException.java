package com.ibm.ram.repository.web.reporting;

/**
 * A report request that cannot be answered: an invalid path, filter or value, or a user without
 * the right to the report. The servlet sends its message to the client.
 */
public class ReportingException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportingException(String message) {
		super(message);
	}

	public ReportingException(String message, Throwable cause) {
		super(message, cause);
	}
}
