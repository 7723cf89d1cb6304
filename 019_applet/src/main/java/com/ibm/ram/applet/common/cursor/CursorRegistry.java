package com.ibm.ram.applet.common.cursor;

import javax.swing.ImageIcon;

/**
 * Holds the cursor images for all generic Rational Asset Manager applet cursors
 */
public class CursorRegistry {
	/**
	 * Cursor representing pan mode.
	 */
	public static final ImageIcon CURSOR_PAN_32=new ImageIcon(CursorRegistry.class.getResource("pan-cursor32.gif"), "pan");
	/**
	 * Cursor representing pan mode picking an element.
	 */
	public static final ImageIcon CURSOR_PAN_GRAB_32=new ImageIcon(CursorRegistry.class.getResource("grab-pan-cursor32.gif"), "panGrab");	
}
