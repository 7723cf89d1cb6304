/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.oauth;

/**
 * A token could not be had from the Jazz server.
 */
public class OAuthTokenRequestFailedException extends OAuthRequestException {

	private static final long serialVersionUID = 1L;

	public OAuthTokenRequestFailedException(int statusCode) {
		super(statusCode);
	}
}
