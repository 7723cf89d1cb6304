/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.oauth;

/**
 * The Jazz server refused an OAuth request as malformed.
 */
public class OAuthBadRequestException extends OAuthRequestException {

	private static final long serialVersionUID = 1L;

	public OAuthBadRequestException(int statusCode) {
		super(statusCode);
	}
}
