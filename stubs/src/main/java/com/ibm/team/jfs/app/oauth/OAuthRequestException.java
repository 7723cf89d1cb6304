/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.oauth;

import com.ibm.team.jfs.app.http.JfsHttpException;

/**
 * An OAuth request to a Jazz server failed.
 */
public class OAuthRequestException extends JfsHttpException {

	private static final long serialVersionUID = 1L;

	public OAuthRequestException(int statusCode) {
		super(statusCode);
	}
}
