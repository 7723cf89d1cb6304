package com.ibm.ram.repository.internal.jazz;

import com.ibm.team.jfs.app.oauth.OAuthRequestException;

/**
 * The remote server refused the OAuth timestamp of a request; its clock differs from this server's.
 */
public class OAuthTimestampRefusedException extends OAuthRequestException {

	private static final long serialVersionUID = 1L;

	public OAuthTimestampRefusedException(int statusCode) {
		super(statusCode);
	}
}
