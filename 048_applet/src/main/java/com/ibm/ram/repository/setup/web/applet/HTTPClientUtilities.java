/*
 * Builds an ordered list of SSL contexts from a comma-separated list of protocol names and steps
 * through that list one context at a time. getSSLContexts tries each name twice: once with the
 * default key and trust managers, and once with an AcceptAllCertsTrustManager. It returns every
 * context that initialized, with all default ones first and then the others, each group in name
 * order. getNextAvailableContext walks this list from a given context and returns null once it
 * runs out. A name whose getInstance or init throws is logged at FINER and skipped.
 */
package com.ibm.ram.repository.setup.web.applet;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HTTPClientUtilities {

	public static final String DEFAULT_AUTO_ACCEPT_SSL_PROTOCOLS_LIST = "SSL, TLS, SSLv2, SSLv3, TLSv1";

	//list of protocols that will be tried against. protocols are tried in the order that appears on this list
	public static String AUTO_ACCES_SSL_PROTOCOLS_LIST = DEFAULT_AUTO_ACCEPT_SSL_PROTOCOLS_LIST;

	private static final Logger logger = Logger.getLogger (com.ibm.ram.repository.setup.web.applet.HTTPClientUtilities.class.getName());

	/**
	 * Order follows SSL Protocol list
	 * @return - List with real and fake SSLContexts
	 * @category AutoAccept
	 */
	public static List getSSLContexts () {
		List contextOrder = new ArrayList ();
		List realSSLContexts = new ArrayList ();
		List fakeSSLContexts = new ArrayList ();

		
		// The public field is read on each call, so a newly assigned value takes effect on the
		// next call. The default's five names yield at most ten contexts.
		String sslProtocols = HTTPClientUtilities.AUTO_ACCES_SSL_PROTOCOLS_LIST;
		StringTokenizer commaTokenizer = new StringTokenizer (sslProtocols, ",", false);

		while (commaTokenizer.hasMoreTokens()) {
			String sslProtocolName = commaTokenizer.nextToken();
			// Tokens after a comma keep their leading space, for example " TLS", which getInstance
			// would not match.
			sslProtocolName = sslProtocolName.trim ();
			
			SSLContext s = getRealContext (sslProtocolName);
			if (s != null) realSSLContexts.add (s);
			
			s = getFakeContext (sslProtocolName);
			if (s != null) fakeSSLContexts.add (s);			
		}
		
		//add all real SSLContexts
		contextOrder.addAll (realSSLContexts);
		
		//add all fake SSLContexts
		contextOrder.addAll (fakeSSLContexts);

		// For example, if only SSL and TLS initialize, the result is default SSL, default TLS,
		// accept-all SSL, accept-all TLS.
		return contextOrder;
	}
	
	// context whose TrustManager silently accepts all certificates
	private static SSLContext getFakeContext (String sslProtocolName) {

		SSLContext fakeContext=null;
		try {
			fakeContext = SSLContext.getInstance (sslProtocolName);
			fakeContext.init (new KeyManager[0], 
					          new TrustManager[] {
								new AcceptAllCertsTrustManager ()
							  }, 
							  new SecureRandom ());

		} catch (KeyManagementException e) {
			logger.log(Level.FINER, "Unable to instantiate fake SSL context for "+sslProtocolName+" protocol",e);
		} catch (NoSuchAlgorithmException e) {
			logger.log(Level.FINER, "Unable to instantiate fake SSL context for "+sslProtocolName+" protocol",e);
		}
		
		
		return fakeContext;
	}
	
	private static SSLContext getRealContext(String sslProtocolName) {
		SSLContext realContext = null;
		if (realContext == null) {
			try {
				realContext = SSLContext.getInstance(sslProtocolName);
				// Passing nulls makes init use the installed default key managers, trust managers
				// and random source.
				realContext.init(null, null, null);
			}
			catch (NoSuchAlgorithmException e) {
				logger.log(Level.FINER, "Unable to instantiate real SSL context for "+sslProtocolName+" protocol",e);
			}
			catch (KeyManagementException e) {
				logger.log(Level.FINER, "Unable to instantiate real  SSL context for "+sslProtocolName+" protocol",e);
            }
		}
		return realContext;
	}

	public static SSLContext getNextAvailableContext (SSLContext current, SSLContext firstContext, List contextOrder) {
		SSLContext nextContext = null;
		if ((contextOrder != null) && (contextOrder.size() > 0)) {
			if (current == null) {
				nextContext = (SSLContext) contextOrder.get (0);
			} else {
				int currentIndex = contextOrder.indexOf (current);
				int nextIndex = currentIndex + 1;
				// Wrapping to index 0 only happens when a start context is given. In a list of
				// four with current at index 3, the next index becomes 0.
				if ((nextIndex >= contextOrder.size()) && (firstContext != null)) {
					nextIndex = 0;
				}
				if ((nextIndex > -1) && (nextIndex < contextOrder.size())) {
					if (firstContext != null) {
						// Stops before reaching the start context again. With the start at index 2
						// and current at index 1, the result is null, so each context is tried
						// once per round.
						if (contextOrder.get (nextIndex) != firstContext) {
							nextContext = (SSLContext) contextOrder.get (nextIndex); 
	 					}
					} else {
						nextContext = (SSLContext) contextOrder.get (nextIndex);
					}
				}
			}
		}
		// Also null when the list is null or empty.
		return nextContext;
	}	
}
