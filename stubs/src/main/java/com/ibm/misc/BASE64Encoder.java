package com.ibm.misc;

/**
 * Stand-in for the IBM JDK's com.ibm.misc.BASE64Encoder (not served by any registry): encodes
 * bytes as Base64 text, handing on to java.util.Base64.
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
