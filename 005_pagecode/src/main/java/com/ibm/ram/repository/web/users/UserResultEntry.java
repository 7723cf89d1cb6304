package com.ibm.ram.repository.web.users;

import com.ibm.ram.repository.security.SearchUserResultEntry;

/**
 * A user that a search of the web UI found: the user's id, name and e-mail address.
 */
public class UserResultEntry extends SearchUserResultEntry {

	private final String uid;

	private final String userName;

	private final String email;

	public UserResultEntry(String uid, String userName, String email) {
		this.uid = uid;
		this.userName = userName;
		this.email = email;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return userName;
	}

	public String getDescription() {
		return email;
	}

	public boolean isUser() {
		return true;
	}

	public boolean isUserGroup() {
		return false;
	}
}
