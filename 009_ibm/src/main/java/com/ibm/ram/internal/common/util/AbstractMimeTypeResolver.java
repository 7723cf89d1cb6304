package com.ibm.ram.internal.common.util;

import com.ibm.ram.common.util.IMimeTypeResolver;

import java.net.URLConnection;

/**
 * A MIME type resolver that its subclasses can fall back on the default types from.
 */
public abstract class AbstractMimeTypeResolver implements IMimeTypeResolver {

	/**
	 * @param extension the extension with its dot, such as ".pdf"
	 * @return the MIME type that the Java platform's table of file name types gives the extension,
	 *         or null when it has none
	 */
	protected String getDefaultMimeType(String extension) {
		return URLConnection.getFileNameMap().getContentTypeFor("file" + extension); //$NON-NLS-1$
	}
}
