package com.ibm.ram.repository.ssl;

/**
 * The HTTPS socket factory that tries the SSL contexts in turn (the setup application's), under the
 * name that RAM1AccessUtils registers for HttpClient's HTTPS protocol.
 */
public class HttpclientSecureProtocolSocketFactory extends com.ibm.ram.repository.setup.web.applet.HttpclientSecureProtocolSocketFactory {
}
