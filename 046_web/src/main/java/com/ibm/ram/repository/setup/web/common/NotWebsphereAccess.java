/*
 * Fallback ServerAccess used when no WebSphere access class loads: it reports neither WebSphere
 * nor a network environment, gives the "unknown" constants for server name and version, and
 * returns null for the id and product name.
 */
package com.ibm.ram.repository.setup.web.common;

class NotWebsphereAccess extends ServerAccess {

	@Override
	public boolean isWebsphereRunning() {
		return false;
	}

	@Override
	public boolean isNetworkEnvironment() {
		return false;
	}

	@Override
	public String getServerName() {
		return ServerAccess.UNKNOWN_SERVERNAME;
	}

	@Override
	public String getFullServerName() {
		return ServerAccess.UNKNOWN_SERVERNAME;
	}

	@Override
	public String getServerVersion() {
		return ServerAccess.UNKNOWN_SERVERVERSION;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getProductName() {
		return null;
	}

}
