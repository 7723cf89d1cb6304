package com.ibm.ram.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes the URL-encoded (UTF-8) strings that the server and the pages hand to the applets.
 */
public class RAMURLDecoder {

	public static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String s, String encoding) throws UnsupportedEncodingException {
		return URLDecoder.decode(s, encoding);
	}
}
