package com.ibm.ram.repository.setup.web;

/**
 * Makes the server that a setup session configures, once per session.
 */
public class ServerFactory {

	private IServer server;

	public synchronized IServer getServer() {
		if (server == null) {
			server = new WASServer();
		}
		return server;
	}
}
