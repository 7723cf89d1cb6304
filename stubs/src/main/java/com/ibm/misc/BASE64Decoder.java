package com.ibm.misc;

/**
 * Stand-in for the IBM JDK's com.ibm.misc.BASE64Decoder (not served by any registry): decodes
 * Base64 text to bytes, handing on to java.util.Base64 (line breaks in the text are skipped).
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
