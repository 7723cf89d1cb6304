package com.ibm.ram.repository.ssl;

import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Opens the HTTPS connections of the repository to other servers, such as a Jazz server, with the
 * keys and the trusted certificates of the Java runtime.
 */
@SuppressWarnings("deprecation")
public class RAMSSLSocketFactory extends SSLSocketFactory {

	public RAMSSLSocketFactory() {
		super(SSLContexts.createDefault(), BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	}
}
