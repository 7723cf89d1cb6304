package com.ibm.ram.repository.setup.web.applet;

public class AcceptAllCertsTrustManager implements javax.net.ssl.X509TrustManager {
}
