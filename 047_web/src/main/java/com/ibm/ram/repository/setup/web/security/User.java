/*
 * Mutable form of IUser: a setter for each field lets a reader of the users file fill one user
 * field by field, and the password is held exactly as set.
 */
package com.ibm.ram.repository.setup.web.security;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of the users file: security name, password, user ID, group IDs and display name.
 */
public class User implements IUser {

	private String userSecurityName;

	private String password;

	private String userId;

	/**
	 * Starts empty, so getGroups is non-null unless setGroups passes null; the list itself is
	 * handed out and taken in, never copied.
	 */
	private List groups = new ArrayList();

	private String displayName;

	public String getUserSecurityName() {
		return userSecurityName;
	}

	public void setUserSecurityName(String userSecurityName) {
		this.userSecurityName = userSecurityName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
