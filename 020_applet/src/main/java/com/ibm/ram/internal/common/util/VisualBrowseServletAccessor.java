package com.ibm.ram.internal.common.util;

import java.io.InputStream;
import java.net.URL;

/**
 * How the visual browse reaches the server when the rich client hosts it: the rich client opens
 * the streams (relative to the server, so there is no URL of its own) and shows the assets. In a
 * browser the applet talks to its code base instead.
 */
public abstract class VisualBrowseServletAccessor implements AppletServerAccess {

	public URL getUrl() {
		return null;
	}

	public abstract InputStream getInputStream(String relativeURI);

	public abstract InputStream getInputStream(String relativeURI, WriteServerDataCallback callback);

	public abstract String getServerPath();

	public abstract String getWebServerPath();

	public abstract boolean isNewAssetIndexKeyCompatible();

	public abstract void browseAsset(String name, String guid, String version, boolean pending, String stateName);
}
