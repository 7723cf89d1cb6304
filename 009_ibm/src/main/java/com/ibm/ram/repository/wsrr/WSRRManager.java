package com.ibm.ram.repository.wsrr;

import org.apache.log4j.Logger;

/**
 * Process-wide singleton with no state; every getWSRRServiceProxy call creates a new proxy.
 */
public class WSRRManager {
	private static final WSRRManager INSTANCE = new WSRRManager();
	private static final Logger logger=Logger.getLogger(WSRRManager.class); 
	private static final String SERVICE_PROXY_CLASSNAME="com.ibm.ram.repository.web.ws.wsrr.WSRRServiceProxyImpl";
	
	public static WSRRManager getInstance(){
		return INSTANCE;
	}

	
	/**
	 * Obtain the WSRR Proxy
	 * 
	 * The implementation class is resolved dynamically at runtime instead of by direct class reference.
	 * If the WSRR class is not available a null object is returned.
	 * 
	 * @param endPoint
	 * @param username
	 * @param password
	 * @return WSRRServiceProxy implementation if exists, else null.
	 */
	public WSRRServiceProxy getWSRRServiceProxy(String endPoint, String username, String password){
		WSRRServiceProxy service;
		try {
			// Loading by name keeps the web service implementation out of compile-time
			// dependencies. If the class is absent, the error is logged and null is returned.
			Class serviceClass=Class.forName(SERVICE_PROXY_CLASSNAME);
			if (serviceClass==null){
				return null;
			} else {
				// This needs a public no-argument constructor. Exceptions thrown by
				// setTargetEndPoint are not caught here and reach the caller.
				service=(WSRRServiceProxy) serviceClass.newInstance();
				service.setTargetEndPoint(endPoint, username, password);
				return service;
			}
		} catch (ClassNotFoundException ex) {
			logger.error(ex.getMessage(),ex);
		} catch (IllegalAccessException ex) {
			logger.error(ex.getMessage(),ex);
		} catch (InstantiationException ex) {
			logger.error(ex.getMessage(),ex);
		}
		return null;	
	}
}
