package com.ibm.ram.internal.rich.core.access;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * Access to a repository's services for the rich client: the passwords of the connections that
 * do not keep theirs, held for this session only, and the callback through which the user
 * interface asks for a password.
 */
public class RAM1AccessUtils {

	/**
	 * Asks the user for the password of a connection.
	 */
	public interface RepositoryConnectionCallback {
		String getConnectionPassword(RepositoryConnection connection);
	}

	/**
	 * Set by the user interface when it starts; null where no one can be asked.
	 */
	public static RepositoryConnectionCallback connectionCallback;

	private static final Map<String, String> cachedPasswords = new HashMap<String, String>();

	private static String key(String url, String loginID) {
		return url + '\n' + loginID;
	}

	/**
	 * Keeps the password of the user at the repository for this session.
	 */
	public static synchronized void setCachedPassword(String url, String loginID, String password) {
		cachedPasswords.put(key(url, loginID), password);
	}

	/**
	 * Whether the user must be asked for the connection's password: it is not kept with the
	 * connection and not yet given in this session. An anonymous login needs none.
	 */
	public static synchronized boolean shouldAskForPassword(RepositoryConnection connection) {
		if (connection.isAnonymousLogin() || !connection.isCachePasswordNeeded()) {
			return false;
		}
		return cachedPasswords.get(key(connection.getUrl(), connection.getUser().getLoginID())) == null;
	}
}
