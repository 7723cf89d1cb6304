package com.ibm.ram.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes strings as URL parameters and path parts (UTF-8), the form that RAMURLDecoder reads back.
 */
public class RAMURLEncoder {

	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
