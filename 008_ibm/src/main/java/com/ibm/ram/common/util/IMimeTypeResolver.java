package com.ibm.ram.common.util;

/**
 * Finds the MIME type of a file from its extension.
 */
public interface IMimeTypeResolver {

	/**
	 * @param extension the extension with its dot, such as ".pdf"
	 * @return the MIME type, or null when the extension is unknown
	 */
	public String getMimeType(String extension);
}
