package com.ibm.ram.was;

import com.ibm.ram.cache.UniqueIDGenerator;

import org.apache.log4j.Logger;

/*internal*/ class NotWebsphereAccess extends ServerAccess {

	
	
	private boolean logged;
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#isWebsphereRunning()
	 */
	@Override
	public boolean isWebsphereRunning() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#isNetworkEnvironment()
	 */
	@Override
	public boolean isNetworkEnvironment() {
		// Logs on the first call only, because this method is asked repeatedly.
		if (!logged) {
			logged = true;
			Logger.getLogger(NotWebsphereAccess.class).info("Rational Asset Manager not running in Websphere.");
		}
		return false;
	}

	/**
	 * Set once at construction, so every call returns the same value, in the same unknown/<id>
	 * form used by the WebSphere fallback.
	 */
	private final String fullServerName = "unknown/" + UniqueIDGenerator.getUniqueID();
	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#getServerName()
	 */
	@Override
	public String getServerName() {
		return "unknown";
	}

	@Override
	public String getFullServerName() {
		return fullServerName;
	}

	@Override
	public String getServerVersion() {
		return "unknown";
	}

}
