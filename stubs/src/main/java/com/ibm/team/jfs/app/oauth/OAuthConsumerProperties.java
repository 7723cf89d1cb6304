/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.oauth;

/**
 * The key and secret of an OAuth consumer.
 */
public class OAuthConsumerProperties {

	public final String key;

	public final String secret;

	public OAuthConsumerProperties(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
