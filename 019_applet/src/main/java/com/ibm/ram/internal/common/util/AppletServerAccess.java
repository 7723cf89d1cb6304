package com.ibm.ram.internal.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * How an applet's panel reaches the server: the server URL, or, where that is null, streams that
 * the host (the rich client) opens for a URI relative to the server.
 */
public interface AppletServerAccess {

	URL getUrl();

	InputStream getInputStream(String relativeURI) throws IOException;

	InputStream getInputStream(String relativeURI, WriteServerDataCallback callback) throws IOException;
}
