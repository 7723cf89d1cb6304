package com.ibm.ram.repository.ccmdb;

import org.apache.log4j.Logger;

/**
 * Singleton that builds service proxies from an implementation class loaded by name at run time.
 * If that class cannot be loaded or instantiated, the cause is logged and the caller gets null.
 */
public class CCMDBManager {

    /**
     * Single Class Instance
     */
    private static final CCMDBManager INSTANCE = new CCMDBManager();

    /**
     * Local Logger
     */
    private static final Logger logger = Logger.getLogger(CCMDBManager.class);

    /**
     * Default implementation class of the CCMDB service proxy
     * 
     */
    private static final String SERVICE_PROXY_CLASSNAME = "com.ibm.ram.repository.web.ws.ccmdb.integration.CCMDBServiceProxyImpl";

    /**
     * @return single CCMDBManager instance
     */
    public static CCMDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a service proxy bound to the given endpoint
     * 
     * @param endpoint
     * @param username
     * @param password
     * @return the service proxy, or null if it could not be created
     */
    public CCMDBServiceProxy getCCMDBServiceProxy(String endpoint,
            String username, String password) {
        try {
            Class serviceProxyClass = Class
                    .forName(SERVICE_PROXY_CLASSNAME);
            if (serviceProxyClass == null) {
                return null;
            }
            // The implementation needs an accessible no-argument constructor and must implement
            // CCMDBServiceProxy; otherwise the cast throws ClassCastException, which is not caught
            // here.
            CCMDBServiceProxy serviceProxy = (CCMDBServiceProxy) serviceProxyClass
                    .newInstance();
            serviceProxy.setTargetEndPoint(endpoint, username, password);
            return serviceProxy;
        } catch (ClassNotFoundException e) {
            logger.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(), e);
        } catch (InstantiationException e) {
            logger.error(e.getMessage(), e);
        }

        // Reached only after one of the failures above has been logged.
        return null;
    }
}
