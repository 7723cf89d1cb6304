/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.oauth;

/**
 * The Jazz server requires the user to authorize the request.
 */
public class OAuthUnauthorizedException extends OAuthRequestException {

	private static final long serialVersionUID = 1L;

	public OAuthUnauthorizedException(int statusCode) {
		super(statusCode);
	}
}
