/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.http;

/**
 * A request to a Jazz server failed with an HTTP status.
 */
public class JfsHttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public JfsHttpException(int statusCode) {
		super("HTTP status " + statusCode);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
