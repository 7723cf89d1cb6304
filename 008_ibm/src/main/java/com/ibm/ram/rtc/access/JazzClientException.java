package com.ibm.ram.rtc.access;

/**
 * The Jazz server that keeps the lifecycles failed a request.
 */
public class JazzClientException extends Exception {

	private static final long serialVersionUID = 1L;

	public JazzClientException(String message) {
		super(message);
	}
}
