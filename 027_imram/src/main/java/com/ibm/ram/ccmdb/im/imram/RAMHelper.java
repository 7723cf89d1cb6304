package com.ibm.ram.ccmdb.im.imram;

import com.ibm.ram.ccmdb.im.imram.util.logging.RAMIMLogHelper;
import com.ibm.ram.client.RAMSession;

/**
 * Holds the repository URL and credentials. The setters accept any value, and checking for empty
 * values is left to the callers.
 */
public class RAMHelper {	
	public static final String COPYRIGHT =
	"\n\nLicensed Materials - Property of IBM"
	+ "\n5724-M18" + "\n(C)Copyright IBM Corporation 2007."
	+ "\nAll Rights Reserved."
	+ "\nUS Government Users Restricted Rights - Use, duplication \nor disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
	+ "\n\n";
	
	private static final Class CLASS = RAMHelper.class;
	public static String SOFTWARE_MODULE = "SoftwareModule";	
	private String url;
	private String username;	
	private String password;	
	
	/**
	 * @return Returns the url.
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url The url to set.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @return Returns the username.
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param username The username to set.
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	
	

	/**
	 * Attempts to open sessions using the authentication information given to
	 * validate
	 * 
	 * @return</br> <b>boolean </b> true if the connection was successful </br>
	 *         false if the connection was not successful
	 */
	public boolean testConnection() {
		final String METHOD = "testConnection()";
				
		RAMIMLogHelper.debugEntry(CLASS, METHOD, "");		
		
		// Only the URL and username are logged; the password never is.
		RAMIMLogHelper.debugNote(CLASS, METHOD, "url=" + getUrl());		
		RAMIMLogHelper.debugNote(CLASS, METHOD, "username=" + getUsername());

		boolean isConnected = false;		
		
		try {	
			// Each call opens a new session. Reaching the query step without an exception counts
			// as connected.
			RAMSession session =new RAMSession(getUrl(),getUsername(),getPassword());
			try {
			
			session.createAssetQuery(null);

			
			isConnected = true;
			} finally {
				session.release();
			}
			
		} catch (Exception e) {
			RAMIMLogHelper.errorNote(CLASS, METHOD, "imram", "couldnotconnect");		
			isConnected = false;
		}

		RAMIMLogHelper.debugExit(CLASS, METHOD, "isConnected=" + isConnected + "<<<");		
		
		return isConnected;	
		
	}
	

	
}
