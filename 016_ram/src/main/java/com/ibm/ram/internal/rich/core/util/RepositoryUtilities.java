package com.ibm.ram.internal.rich.core.util;

import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

/**
 * Repositories as the client API names them.
 */
public class RepositoryUtilities {

	/**
	 * The repository with this id at this URL, as this user; each part may be null.
	 */
	public static RepositoryIdentification createRepositoryIdentification(String id, String url, String loginID) {
		RepositoryIdentification identification = new RepositoryIdentification();
		identification.setId(id);
		identification.setServerURL(url);
		identification.setLoginId(loginID);
		return identification;
	}

	/**
	 * The repository of the connection, as the connection's user.
	 */
	public static RepositoryIdentification createRepositoryIdentification(RepositoryConnection connection) {
		return createRepositoryIdentification(connection.getId(), connection.getUrl(), connection.getLoginID());
	}
}
