package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.UserInformation;

/**
 * The users that a user search found, and whether it stopped at the most results it may give.
 */
public class UserSearchResultSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private UserInformation[] users;
	private boolean more;

	public UserSearchResultSO() {
	}

	public UserSearchResultSO(UserInformation[] users, boolean more) {
		this.users = users;
		this.more = more;
	}

	public UserInformation[] getUsers() {
		return users;
	}

	public void setUsers(UserInformation[] users) {
		this.users = users;
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}
}
