package com.ibm.ram.repository.setup.web.common;

import org.apache.commons.logging.LogFactory;

/**
 * Get access to the server functions like server version and server name.
 * Uses Websphere (if installed) to get the data.
 * 
 *
 */
public abstract class ServerAccess {

	static public final String UNKNOWN_SERVERNAME = "unknown";
	static public final String UNKNOWN_SERVERVERSION = "unknown";
	
	/**
	 * Chosen once when the class loads. Every failure path falls back, so it is never null.
	 */
	static public final ServerAccess INSTANCE;
	static {
		ServerAccess instance = null;
		try {
			@SuppressWarnings("rawtypes")
			final Class websphereClass = Class.forName("com.ibm.ram.was.WebsphereAccessInstance");
			instance = (ServerAccess) websphereClass.newInstance();
		} catch (ClassNotFoundException e) {
		} catch (NoClassDefFoundError e) {
		} catch (InstantiationException e) {
			// log exception
			LogFactory.getLog(ServerAccess.class).error("WebsphereAccess creation exception.", e);
		} catch (IllegalAccessException e) {
			// log exception
			LogFactory.getLog(ServerAccess.class).error("WebsphereAccess creation exception.", e);
		} catch (IllegalStateException e) {
			// websphere product is not running
		}
		// Any failure above leaves instance null and selects the non-WebSphere fallback.
		if (instance == null) {
			instance = new NotWebsphereAccess();
		}
		INSTANCE = instance;
	}
	
	protected ServerAccess() {
	}
	
	/**
	 * Returns true if running inside of a Websphere server.
	 * 
	 * @return boolean
	 */
	abstract public boolean isWebsphereRunning();

	/**
	 * Returns true if running in a Websphere network environment. Which means that "isWebsphereRunning"
	 * will be true and this machine has been registered with a server.
	 * 
	 * @return boolean true if Websphere network environment
	 */
	abstract public boolean isNetworkEnvironment();
	
	/**
	 * Returns the server name portion of the URI. IE: http://<server>:<port>. Returns
	 * "unknown" if Websphere is not running
	 * 
	 * @return String
	 */
	abstract public String getServerName();
	
	/**
	 * Returns the full server uri name. IE: http://<server>:<port> or http://<server>. Returns
	 * "unknown" if Websphere is not running
	 *
	 * @return String
	 */
	abstract public String getFullServerName();

	/**
	 * Returns the server version. Returns "unknown" if Websphere is not running.
	 * 
	 * @return String
	 */
	abstract public String getServerVersion();
	
	/**
	 * Returns the product installation id
	 * @return String product installation id or null
	 */
	abstract public String getId();

	/**
	 * Returns the product name
	 * @return The product name or null.
	 */
	abstract public String getProductName();
}
