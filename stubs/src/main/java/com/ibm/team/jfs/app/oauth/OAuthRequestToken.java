/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.oauth;

/**
 * An OAuth request token and its secret.
 */
public class OAuthRequestToken {

	public final String token;

	public final String secret;

	public OAuthRequestToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}
}
