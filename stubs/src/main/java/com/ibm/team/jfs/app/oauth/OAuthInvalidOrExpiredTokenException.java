/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.oauth;

/**
 * The OAuth token is unknown to the Jazz server or has expired.
 */
public class OAuthInvalidOrExpiredTokenException extends OAuthRequestException {

	private static final long serialVersionUID = 1L;

	public OAuthInvalidOrExpiredTokenException(int statusCode) {
		super(statusCode);
	}
}
