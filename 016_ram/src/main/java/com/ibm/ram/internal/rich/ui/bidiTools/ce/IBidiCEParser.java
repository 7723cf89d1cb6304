package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Vector;

/**
 * Interface providing method for Complex Expression parsers
 */
public interface IBidiCEParser {
	/**
	 * The parse routine returns a vector of pointers, which indicate
	 * the segments to which a directionality should be applied to LTR
	 * display components.
	 * @param text
	 * @return
	 */
	public Vector parse(String text);
	
	/**
	 * The parse routine returns a vector of pointers, which indicate
	 * the segments to which a directionality should be applied to RTL
	 * display components.
	 * @param text
	 * @return
	 */
	public Vector parse( String text, boolean isLTRDisplayComponent);
}
