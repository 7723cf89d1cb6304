package com.ibm.ram.internal.rich.core.util;

import java.text.Bidi;

/**
 * Display texts that mix right-to-left names with the left-to-right parts of a label pattern.
 */
public class BidiUtilities {

	private static final char LRE = '\u202A';
	private static final char PDF = '\u202C';

	/**
	 * The text embedded left to right when it holds right-to-left characters, so that a label
	 * such as "name (version)" keeps the order of its pattern; other texts are returned as they
	 * are.
	 */
	public static String makeBidiCompliant(String text) {
		if (text == null) {
			return null;
		}
		char[] chars = text.toCharArray();
		if (!Bidi.requiresBidi(chars, 0, chars.length)) {
			return text;
		}
		return LRE + text + PDF;
	}
}
