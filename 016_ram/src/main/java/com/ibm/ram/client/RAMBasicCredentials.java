package com.ibm.ram.client;

/**
 * A user ID and password, for basic authentication with a repository server.
 */
public class RAMBasicCredentials implements RAMCredentials {

	private final String userID;

	private final String password;

	public RAMBasicCredentials(String userID, String password) {
		this.userID = userID;
		this.password = password;
	}

	public String getuserID() {
		return userID;
	}

	public String getPassword() {
		return password;
	}
}
