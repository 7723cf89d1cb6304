package com.ibm.ram.repository.ssl;

import com.ibm.ram.repository.setup.web.applet.AcceptAllCertsTrustManager;
import com.ibm.ram.repository.setup.web.applet.HttpclientSecureProtocolSocketFactory;
import com.ibm.ram.repository.core.CoreMessages;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class RAM1AccessUtils {

	private static String className = RAM1AccessUtils.class.getName();
	
	private static final Logger logger = Logger.getLogger(className);
	
	/**
	 * Preference key and default value for whether the socket factory that
	 * accepts all SSL certificates is used.
	 */
	
	public static final String PREF_KEY_USE_ALWAYS_ACCEPT_SOCKET_FACTORY = "PREF_KEY_USE_ALWAYS_ACCEPT_SOCKET_FACTORY"; //$NON-NLS-1$
	public static final boolean USE_ALWAYS_ACCEPT_SOCKET_FACTORY_DEFAULT_VALUE =  true;

	/**
	 * Preference key and default value (in milliseconds) for the timeout when
	 * receiving data through web-services calls.
	 */
	public static final String WEB_SERVICE_TIMEOUT_KEY = "WEB_SERVICE_TIMEOUT_KEY"; //$NON-NLS-1$
	public static final int        WEB_SERVICE_TIMEOUT = 30000;
	
	/**
	 * Preference key and default value for the comma separated list of SSL
	 * protocols to try, in order, when creating SSL contexts.
	 */	
	public static final String PREF_KEY_AUTO_ACCEPT_SSL_PROTOCOLS_LIST = "PREF_KEY_AUTO_ACCEPT_SSL_PROTOCOLS_LIST"; //$NON-NLS-1$
	public static final String DEFAULT_AUTO_ACCEPT_SSL_PROTOCOLS_LIST = "SSL, TLS, SSLv2, SSLv3, TLSv1"; //$NON-NLS-1$
	
	/**
	 * Return a list of the SSL contexts to try.
	 * <p>	 
	 * The list starts with the real contexts, in the order listed in
	 * DEFAULT_AUTO_ACCEPT_SSL_PROTOCOLS_LIST. 
	 * <p>
	 * Next come the fake contexts, also in the order listed in
	 * DEFAULT_AUTO_ACCEPT_SSL_PROTOCOLS_LIST.  	
	 * 
	 * @return list containing at the beginning contexts created for real protocols 
	 * and at the end those created with fake protocols.	
	 */
	public static List getSSLContexts()
	{
		List contextOrder = new ArrayList();

		List realSSLContexts = new ArrayList();
		List fakeSSLContexts = new ArrayList();
		
		String sslProtocols = DEFAULT_AUTO_ACCEPT_SSL_PROTOCOLS_LIST; 
		
		StringTokenizer commaTokenizer = new StringTokenizer(sslProtocols,",",false); //$NON-NLS-1$		
		while (commaTokenizer.hasMoreTokens()) {
			String sslProtocolName = commaTokenizer.nextToken().trim(); 
						
			SSLContext s = getRealContext(sslProtocolName);
			if (s != null)
			{
				realSSLContexts.add(s);				
			}
			
			s = isSSLAutoApproveAllowed() ? getFakeContext(sslProtocolName) : null;
			if (s != null)	
			{
				fakeSSLContexts.add(s);					
			}
			
		}
		
		contextOrder.addAll(realSSLContexts);
		contextOrder.addAll(fakeSSLContexts);
		return contextOrder;		
	}
	
	/**
	 * Will init a sslcontext to work without a keymanager and with a AcceptAllCertsTrustManager.
	 * @param sslProtocolName
	 * @return the context, or null if it could not be created
	 */
	private static SSLContext getFakeContext(String sslProtocolName) {
		SSLContext fakeContext = null;

		try {
			fakeContext = SSLContext.getInstance(sslProtocolName);			
			fakeContext.init(new KeyManager[0], new TrustManager[] { new AcceptAllCertsTrustManager() },
							new SecureRandom());

		} catch (KeyManagementException e) {		
			logger.log(Level.INFO, "Unable to instantiate fake SSL context for " + sslProtocolName + 
								   " protocol", e);
		} catch (NoSuchAlgorithmException e) {			
			logger.log(Level.INFO, "Unable to instantiate fake SSL context for " + sslProtocolName + 
								   " protocol", e);
		}

		return fakeContext;
	}

	/**
	 * Will init a sslcontext with the default key and trust managers.
	 * @param sslProtocolName
	 * @return the context, or null if it could not be created
	 */
	private static SSLContext getRealContext(String sslProtocolName) {
		
		SSLContext realContext = null;
		
			if (realContext == null) 
			{
				try {
					realContext = SSLContext.getInstance(sslProtocolName);
					realContext.init(null, null, null);
				} catch (NoSuchAlgorithmException e) {					
					logger.log(Level.INFO, "Unable to instantiate real SSL context for " + sslProtocolName + 
							   " protocol", e); 
				} catch (KeyManagementException e) {
					logger.log(Level.INFO, "Unable to instantiate real  SSL context for " + sslProtocolName + 
							   " protocol", e);					
				}
			}
		return realContext;
	}
	
	private static boolean isSSLAutoApproveAllowed() {
		// the preference is not read; accepting all certificates is not allowed
		return false;
	}	
	
	public static void updateWebServicesSSLProperties()
	{
		if (isSSLAutoApproveAllowed())
		{		
			String axisSecureSocketFactory   = "axis.socketSecureFactory"; //$NON-NLS-1$
			String socketFactoryClassName    = "com.ibm.ram.repository.web.ws.ssl.AcceptAllSSLCertsSocketFactory"; //$NON-NLS-1$
			System.setProperty(axisSecureSocketFactory, socketFactoryClassName);
		}
	}

	public static SSLContext getNextAvailableContext(SSLContext current, SSLContext firstContext, List contextOrder)
	{
		SSLContext nextContext = null;
		
		if (current == null)
		{
			nextContext = (SSLContext) contextOrder.get(0); 
		}
		else
		{
			int currentIndex = contextOrder.indexOf(current);
			int nextIndex = currentIndex + 1;
			
			// we've reached the end of the list. If firstContext is not set, there is
			// no next context. If firstContext is set, continue from the beginning of
			// the list until firstContext is reached again.
			if (nextIndex >= contextOrder.size() && firstContext != null)
			{
				nextIndex = 0;
			}
			
			
			if (nextIndex > -1 && nextIndex < contextOrder.size())
			{
				if (firstContext != null)
				{
					if (contextOrder.get(nextIndex) != firstContext)
					{
						nextContext = (SSLContext) contextOrder.get(nextIndex);	
					}
				}
				else
				{
					nextContext = (SSLContext) contextOrder.get(nextIndex);	
				}
			}
			
		}
		
		return nextContext;
	}
	
	
	
	public static void validateUrl(URL url, String username, String password) throws IOException {

		RAM1AccessUtils.updateHTTPClientSSLProperties();
		
		HttpClient httpclient = new HttpClient();		
		GetMethod urlGet = new GetMethod(url.toExternalForm());
		// try to get using this url

		urlGet.setFollowRedirects(false);
		try {
            if (username != null && username.length()>0) { // has username							            
            	httpclient.getParams().setAuthenticationPreemptive(true); 
        		
        		Credentials defaultcreds = 
        			new UsernamePasswordCredentials(username, password); 

        		httpclient.getState().setCredentials( 
        			    new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, 
        			                  AuthScope.ANY_REALM, AuthScope.ANY_SCHEME), 
        			                  defaultcreds); 
            } 
            
    		int response = httpclient.executeMethod(urlGet);		
    		if (response != HttpStatus.SC_OK)
    		{
    			logger.error("Url validation failed. Status Code=" + response);
    		}
   
    		if (response == HttpStatus.SC_MOVED_PERMANENTLY ||
    				response == HttpStatus.SC_MOVED_TEMPORARILY) 
    		{
    			throw new IOException(CoreMessages.getString("connection_invalid_url"));
    		}
    		else if (response == HttpStatus.SC_INTERNAL_SERVER_ERROR)
    		{
    			// server errors are ignored
    			return;
    		}
    		else if (response != HttpStatus.SC_OK)
    		{
        		throw new IOException(org.apache.commons.httpclient.HttpStatus.getStatusText(response));
    		}
		}
		finally
		{
			urlGet.releaseConnection();
		}
		
	}
	
	public static void updateHTTPClientSSLProperties() {
		if (isSSLAutoApproveAllowed()) {
		    // Register the RAM SSL HttpclientSecureProtocolSocketFactory for the HTTPS protocol
		    Protocol.registerProtocol(
		    		new String(HttpsURL.DEFAULT_SCHEME),
		    		new Protocol(
		    		new String(HttpsURL.DEFAULT_SCHEME),
		    		new HttpclientSecureProtocolSocketFactory(),
		    		HttpsURL.DEFAULT_PORT));
		    logger.log(Level.INFO,"Updated the HTTPCLIENT protocol handler for HTTPS protocol to use 'HttpclientSecureProtocolSocketFactory'");
		}
	}	
}
