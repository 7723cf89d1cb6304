package com.ibm.ram.internal.client;

import java.net.URL;

/**
 * The key under which RAMClient shares one {@link Connections} holder: the repository location,
 * the user, the password and the user on whose behalf the client works. Two keys are equal when
 * all four are; the location is compared by its text, so no host lookup takes place.
 */
public class ConnectionInfo {

	private final String location;
	private final String userName;
	private final String password;
	private final String onBehalfOfUserID;

	public ConnectionInfo(URL location, String userName, String password, String onBehalfOfUserID) {
		this.location = location != null ? location.toString() : null;
		this.userName = userName;
		this.password = password;
		this.onBehalfOfUserID = onBehalfOfUserID;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ConnectionInfo)) {
			return false;
		}
		ConnectionInfo other = (ConnectionInfo) obj;
		return same(location, other.location) && same(userName, other.userName)
				&& same(password, other.password) && same(onBehalfOfUserID, other.onBehalfOfUserID);
	}

	public int hashCode() {
		int hash = 17;
		for (String value : new String[] { location, userName, password, onBehalfOfUserID }) {
			hash = hash * 31 + (value != null ? value.hashCode() : 0);
		}
		return hash;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
