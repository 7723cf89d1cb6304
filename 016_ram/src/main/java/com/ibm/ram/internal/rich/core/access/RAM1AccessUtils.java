package com.ibm.ram.internal.rich.core.access;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.net.MalformedURLException;
import java.net.URL;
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

	/** A client of the repository at this URL, as this user (before any connection is kept). */
	public static RAM1AccessHTTPClient createRAM1AccessClient(URL ramLocation, String userName, String password) {
		return new RAM1AccessHTTPClient(ramLocation, userName, password);
	}

	/**
	 * A client of the connection's repository, as its user: with the password that the
	 * connection keeps, or the one given in this session (asking the user for it where none is
	 * known); without one for an anonymous login.
	 */
	public static RAM1AccessHTTPClient createRAM1AccessClient(RepositoryConnection connection) {
		String loginID = null;
		String password = null;
		if (!connection.isAnonymousLogin() && connection.getUser() != null) {
			loginID = connection.getUser().getLoginID();
			password = connection.getUser().getPassword();
			if (connection.isCachePasswordNeeded() && (password == null || password.length() == 0)) {
				synchronized (RAM1AccessUtils.class) {
					password = cachedPasswords.get(key(connection.getUrl(), loginID));
				}
				if (password == null && connectionCallback != null) {
					password = connectionCallback.getConnectionPassword(connection);
					if (password != null) {
						setCachedPassword(connection.getUrl(), loginID, password);
					}
				}
			}
		}
		try {
			return new RAM1AccessHTTPClient(new URL(connection.getUrl()), loginID, password);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(connection.getUrl(), e);
		}
	}
}
