package com.ibm.ram.internal.common.util;

import java.io.InputStream;

/**
 * How the visual browse reaches the server when the rich client hosts it: the rich client opens
 * the streams and shows the assets. In a browser the applet talks to its code base instead.
 */
public interface VisualBrowseServletAccessor {

	InputStream getInputStream(String relativeURI);

	InputStream getInputStream(String relativeURI, WriteServerDataCallback callback);

	String getServerPath();

	String getWebServerPath();

	boolean isNewAssetIndexKeyCompatible();

	void browseAsset(String name, String guid, String version, boolean pending, String stateName);
}
