package com.ibm.ram.internal.server.client;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.repository.configuration.ConfigurationManager;

/**
 * A client session that the server opens on itself for one of its own users (the repository
 * process "ram.repositoryprocess"), so that policies and the server's views use the client API:
 * it talks to the server at its web services' base URL (the setting com.ibm.ram.ws.path), the
 * address that the client API takes, signed in with the password that the application server
 * holds for the process user (the system property PASSWORD_PROPERTY).
 */
public class RAMRepositorySession extends RAMSession {

	public static final String PASSWORD_PROPERTY = "com.ibm.ram.repositoryprocess.password";

	public RAMRepositorySession(String userId) {
		super(ConfigurationManager.getInstance().getProperty(ConfigurationManager.WEB_SERVICES_PATH_KEY), userId,
				System.getProperty(PASSWORD_PROPERTY));
	}
}
