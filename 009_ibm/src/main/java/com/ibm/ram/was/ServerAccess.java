package com.ibm.ram.was;

import org.apache.commons.logging.LogFactory;

public abstract class ServerAccess {
	
	/**
	 * getServerName assigns this exact constant, and isNetworkEnvironment compares against it by
	 * reference, so the shared instance must be kept.
	 */
	protected static final String UNKNOWN = "unknown";
	
	/**
	 * if running in websphere use this value to indicate unknown server name
	 */
	public static final String UNKNOWN_SERVERNAME = UNKNOWN; 

	/**
	 * If running in websphere, use this value to indicate an unknown version
	 */
	public static final String UNKNOWN_SERVERVERSION = UNKNOWN;
	
	/**
	 * If it is possible to interact with this websphere server, instance will be the javaBean reference.  If not running in websphere, it is a non-websphere implementation.
	 */
	public static final ServerAccess INSTANCE;
	
	static {
		ServerAccess instance = null;
		try {
			// The class is named by string so WebSphere types load only when this runs. Missing
			// WebSphere libraries raise ClassNotFoundException or NoClassDefFoundError, which fall
			// through silently to the fallback.
			final Class<? extends ServerAccess> websphereNotificationManager = (Class<? extends ServerAccess>)Class.forName("com.ibm.ram.was.WebsphereAccessInstance");			
			instance = websphereNotificationManager.newInstance();
		} catch (ClassNotFoundException e) {
		} catch (NoClassDefFoundError e) {
		} catch (InstantiationException e) {
			LogFactory.getLog(ServerAccess.class).error("WebsphereAccess creation exception.", e);
		} catch (IllegalAccessException e) {
			LogFactory.getLog(ServerAccess.class).error("WebsphereAccess creation exception.", e);
		} catch (IllegalStateException e) {
		}
		if (instance == null) {
			instance = new NotWebsphereAccess();
		}
		INSTANCE = instance;
	}
	
	protected ServerAccess() {
	}

	abstract public boolean isWebsphereRunning();
	abstract public boolean isNetworkEnvironment();
	abstract public String getServerName();
	abstract public String getFullServerName();
	abstract public String getServerVersion();
	
}
