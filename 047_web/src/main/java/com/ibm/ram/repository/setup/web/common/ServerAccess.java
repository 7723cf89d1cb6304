/*
 * Picks one ServerAccess implementation when the class loads and exposes it as INSTANCE. It
 * creates the WebSphere-specific class by reflection when that class is available, and otherwise
 * uses NotWebsphereAccess, so callers can query the server through the abstract methods without a
 * compile-time WebSphere dependency.
 */
package com.ibm.ram.repository.setup.web.common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ServerAccess {
	
	/**
	 * Constant for representing unknown the name of the server
	 */
	public static final String UNKNOWN_SERVERNAME ="unknown";
	
	public static final String UNKNOWN_SERVERVERSION = "unknown";

	/**
	 * Constant representing the singleton instance of this factory
	 */
	public static final ServerAccess INSTANCE;
	static {
		ServerAccess unsafeInstance = null;
		try {
			// The class is loaded by name so that this class still loads when it is absent. A
			// missing class or a missing dependency falls through to the fallback.
			Class websphereAccessClass = Class.forName("com.ibm.ram.was.WebsphereAccessInstance");
			unsafeInstance = (ServerAccess)websphereAccessClass.newInstance();
		} catch (ClassNotFoundException cause) {
			// fall back to NotWebsphereAccess
		} catch (NoClassDefFoundError cause) {
			// fall back to NotWebsphereAccess
		} catch (InstantiationException cause) {
	        // Instantiation and access failures are logged, unlike the not-found cases, and still
	        // end in the fallback below.
	        Log log = LogFactory.getLog(toClass("com.ibm.ram.repository.setup.web.common.ServerAccess"));
	        log.error("WebsphereAccess creation exception.", cause);			
		} catch (IllegalAccessException cause) {
	        Log log = LogFactory.getLog(toClass("com.ibm.ram.repository.setup.web.common.ServerAccess"));
	        log.error("WebsphereAccess creation exception.", cause);			
		} catch (IllegalStateException cause) {
			// fall back to NotWebsphereAccess
		}
		if (unsafeInstance == null) {
			unsafeInstance = new NotWebsphereAccess();
		}
		INSTANCE = unsafeInstance;
	}
	
	// used for class instantiation speed.
	static Class classCache;

	          
    /**
     * Caches the first class loaded and returns it for every later call, whatever name is passed.
     * Both calls here pass the same name.
     */
    static Class toClass(String name)
    {
      if (classCache!=null)
          return classCache;
      
      try { 
        classCache = Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      return classCache;
    }	    
	        
	
	protected ServerAccess()
	{
	}

        abstract public boolean isWebsphereRunning();
        abstract public boolean isNetworkEnvironment();
        abstract public String getServerName();
        abstract public String getFullServerName();
		abstract public String getServerVersion();
}
