package com.ibm.ram.repository.setup.web.applet;

import java.security.cert.X509Certificate;

/**
 * A trust manager that trusts every certificate, for the connections whose callers allow
 * self-signed server certificates (the SSL contexts of HTTPClientUtilities).
 */
public class AcceptAllCertsTrustManager implements javax.net.ssl.X509TrustManager {

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
