package com.ibm.ram.repository.web.ws;

/**
 * A feed cannot be built for the request, such as an unknown feed path; the servlet answers 500.
 */
public class RAMFeedException extends Exception {

	private static final long serialVersionUID = 1L;

	public RAMFeedException(String message) {
		super(message);
	}

	public RAMFeedException(String message, Throwable cause) {
		super(message, cause);
	}
}
