package com.ibm.ram.internal.common.util;

import java.io.OutputStream;

/**
 * Writes the body of a request to the server, for an accessor that opens the connection itself.
 */
public interface WriteServerDataCallback {

	long getContentLength();

	String getContentMimeType();

	void writeDataToServer(OutputStream os);
}
