package com.ibm.ram.repository.ssl;

/**
 * The trust manager that accepts every certificate (the setup application's), under the name that
 * RAM1AccessUtils uses for the SSL contexts of the web-service clients.
 */
public class AcceptAllCertsTrustManager extends com.ibm.ram.repository.setup.web.applet.AcceptAllCertsTrustManager {
}
