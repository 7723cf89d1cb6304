/*
 * Stand-in for the Jazz Foundation client library (com.ibm.team.*), which no registry serves.
 */
package com.ibm.team.jfs.app.http.util;

/**
 * Constants of HTTP.
 */
public class HttpConstants {

	/**
	 * The methods of HTTP requests.
	 */
	public enum HttpMethod {
		GET, POST, PUT, DELETE, HEAD, OPTIONS
	}
}
