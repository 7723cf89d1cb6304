package com.ibm.ram.repository.internal.lc.client;

import com.ibm.ram.repository.setup.web.applet.AcceptAllCertsTrustManager;
import com.ibm.ram.repository.setup.web.applet.HttpclientSecureProtocolSocketFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A utility class
 * 
 */
public class RAMClientUtilities {

	public static final String DEFAULT_AUTO_ACCEPT_SSL_PROTOCOLS_LIST = "TLS, TLSv1, TLSv1.1, TLSv1.2, SSL, SSLv2, SSLv3";

	public static final int WEB_SERVICE_TIMEOUT = 60000;

	public static final String DEFAULT_HTTP_ERROR_MESSAGE = "Error in transport medium trying to communicate with server";

	private static final Logger logger = Logger.getLogger(RAMClientUtilities.class.getName());
	
	public static String AUTO_ACCES_SSL_PROTOCOLS_LIST = DEFAULT_AUTO_ACCEPT_SSL_PROTOCOLS_LIST;

	public static boolean IS_SSL_AUTO_APPROVE_ALLOWED = true;

	private static boolean isHTTPClientSSLInitialized = false;

	private static boolean isWebServicesSSLInitialized = false;
	
    /**
     * used by HTTPS connection objects to identify secure connections.
     */
    public static char [] HTTPS_SCHEME = org.apache.commons.httpclient.HttpsURL.DEFAULT_SCHEME;

    public static int HTTP_STATUS_CODE_CONFLICT = 409;

	/**
	 * 
	 * @return List containing all the SSL contexts which can be used to auto accept certificates
	 * being part of various flavors of the specified protocol list.
	 */
	public static List getSSLContexts() {
		List contextOrder = new ArrayList();
		
		//list should have real contexts for all protocols first and then the fake ones
		List realSSLContexts = new ArrayList();
		List fakeSSLContexts = new ArrayList();
		
		String sslProtocols = AUTO_ACCES_SSL_PROTOCOLS_LIST;
		
		StringTokenizer commaTokenizer = new StringTokenizer(sslProtocols, ",", false); //$NON-NLS-1$
		
		while (commaTokenizer.hasMoreTokens()) {
			String sslProtocolName = commaTokenizer.nextToken().trim();
			
			SSLContext sslContext = getRealContext(sslProtocolName);
			
			if (sslContext != null)
				realSSLContexts.add(sslContext);
			
			sslContext = getFakeContext(sslProtocolName);
			
			if (sslContext != null)
				fakeSSLContexts.add(sslContext);
		}

		//the real contexts come first, so the fake ones are only tried
		//when none of the real ones works.
		contextOrder.addAll(realSSLContexts);
		
		contextOrder.addAll(fakeSSLContexts);
		
		return contextOrder;
	}
	
	private static SSLContext getFakeContext(String sslProtocolName) {
		SSLContext fakeContext = null;
		
		
		try {
			fakeContext = SSLContext.getInstance(sslProtocolName);

			fakeContext.init(new KeyManager[0], new TrustManager[] { new AcceptAllCertsTrustManager() },
					new SecureRandom());
			
		} catch (KeyManagementException e) {
			logger.log(Level.DEBUG, "Unable to instantiate fake SSL context for "+sslProtocolName+" protocol", e);
		} catch (NoSuchAlgorithmException e) {
			logger.log(Level.DEBUG, "Unable to instantiate fake SSL context for "+sslProtocolName+" protocol", e);
		}
		
		return fakeContext;
	}

	private static SSLContext getRealContext(String sslProtocolName) {
		SSLContext realContext = null;
		
		if (realContext == null) {
			try {
				realContext = SSLContext.getInstance(sslProtocolName);

				realContext.init(null, null, null);
				
			} catch (NoSuchAlgorithmException e) {
				logger.log(Level.DEBUG, "Unable to instantiate real SSL context for "+sslProtocolName+" protocol", e);
			} catch (KeyManagementException e) {
				logger.log(Level.DEBUG, "Unable to instantiate real  SSL context for "+sslProtocolName+" protocol", e);
			}
		}
		
		return realContext;
	}
	
	public static SSLContext getNextAvailableContext(SSLContext current, SSLContext firstContext, List contextOrder) {
		SSLContext nextContext = null;
		
		if (contextOrder != null && contextOrder.size() > 0) {
			if (current == null)
				nextContext = (SSLContext) contextOrder.get(0);
			else {
				int currentIndex = contextOrder.indexOf(current);
				
				int nextIndex = currentIndex + 1;
				
				if (nextIndex >= contextOrder.size() && firstContext != null)
					//no more in the context list, let the cycle back to the very beginning
					nextIndex = 0;
				
				if (nextIndex > -1 && nextIndex < contextOrder.size()){
					if (firstContext != null) {
						if (contextOrder.get(nextIndex) != firstContext)
							nextContext = (SSLContext) contextOrder.get(nextIndex);
					}
					else
						nextContext = (SSLContext) contextOrder.get(nextIndex);
				}
			}
		}
		
		return nextContext;
	}
	
	/**
	 * Forces all requests to use custom socket implementation defined in the HTTPCLIENT library
	 * by overriding the DEFAULT protocol handler for "https" with a new one where the HTTPS socket
	 * factory being used is the one defined in this plugin.
	 */
	public static void updateHTTPClientSSLProperties() {
		
		// activate only once and only if auto approving SSL certs is allowed
		if (isSSLAutoApproveAllowed() && !isHTTPClientSSLInitialized) {
			
			// Register the default "https" protocol socket factory with a new one as defined in this plugin
			Protocol.registerProtocol(new String(HttpsURL.DEFAULT_SCHEME), 
					new Protocol(new String(HttpsURL.DEFAULT_SCHEME), new HttpclientSecureProtocolSocketFactory(), 443));
			
			logger.log(Level.DEBUG, "Updated the HTTPCLIENT protocol handler for HTTPS protocol to use 'HttpclientSecureProtocolSocketFactory'");
			
			isHTTPClientSSLInitialized = true;
		}
	}
	
	/**
	 * Checks whether Auto Approve SSL feature of the client plugin is allowed
	 * @return true if SSL certificates may be auto approved
	 */
	private static boolean isSSLAutoApproveAllowed() {
		return IS_SSL_AUTO_APPROVE_ALLOWED;
	}
}
