package com.ibm.ram.internal.server.client;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.repository.rest.RestUtils;

/**
 * A client session that the server opens on itself for one of its own users (the repository
 * process "ram.repositoryprocess"), so that policies and the server's views use the client API:
 * it talks to the server at its own base URL (the setting ram.serverPath).
 */
public class RAMRepositorySession extends RAMSession {

	public RAMRepositorySession(String userId) {
		super(RestUtils.getServerBaseURL(), userId, null);
	}
}
