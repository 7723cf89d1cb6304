/*
 * Shared singleton that builds CCMDB service proxies by loading the implementation class by name
 * at runtime. If that class cannot be loaded or created, the method returns null instead of
 * throwing.
 */
package com.ibm.ram.repository.ccmdb;

import org.apache.log4j.Logger;

public class CCMDBManager {
	private static final CCMDBManager INSTANCE = new CCMDBManager();
	
	private static final Logger logger = Logger.getLogger(CCMDBManager.class);
	
	private static final String SERVICE_PROXY_CLASSNAME = "com.ibm.ram.repository.web.ws.ccmdb.integration.CCMDBServiceProxyImpl";
	
	public static CCMDBManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Creates a new proxy on each call and sets its endpoint and credentials. Every caught
	 * failure, such as a WrappedWebServiceException, is logged and turned into null, so callers
	 * must check the result.
	 */
	public CCMDBServiceProxy getCCMDBServiceProxy(String endpoint, String username, String password){
		Class<CCMDBServiceProxy> serviceProxyClass;
		try {
			serviceProxyClass = (Class<CCMDBServiceProxy>) Class.forName(SERVICE_PROXY_CLASSNAME);				
			
			if (serviceProxyClass == null) // CCMDB code not available, just return
				return null;
			
			CCMDBServiceProxy serviceProxy = serviceProxyClass.newInstance();
			serviceProxy.setTargetEndPoint(endpoint, username, password);
			
			return serviceProxy;
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
			return null;
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage(), e);
			return null;
		} catch (InstantiationException e) {
			logger.error(e.getMessage(), e);
			return null;
		} catch (WrappedWebServiceException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}
}
