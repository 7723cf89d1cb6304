package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Every Color is created once, when the class is first initialized, on the display of the thread
 * doing that, so the class should be first touched on the UI thread. SECTION_BG_COLOR_HEX #f3f8fe
 * is exactly 243, 248, 254, so change both together. INFO_COLOR_HEX #999999 is 153, 153, 153, only
 * near INFO_COLOR's 153, 158, 154.
 */
public class ColorUtil {
	/**
	 * Private so the class is used only as a holder of static colors.
	 */
	private ColorUtil() {
		// do nothing
	}
	
	// light yellow background
	public static Color YELLOW = new Color(Display.getCurrent(), 250, 250, 210);
	
	// the color used for the section background
	public static Color SECTION_BG_COLOR = new Color(Display.getCurrent(), 243, 248, 254);
	
	// Hex value for this color
	public static String SECTION_BG_COLOR_HEX = "#f3f8fe";
	// the foreground color used for the info text
	public static Color INFO_COLOR = new Color(Display.getCurrent(), 153, 158, 154);
	
	// hex value close to INFO_COLOR
	public static String INFO_COLOR_HEX = "#999999";

	
	// the color to use for the background of the title labels on the details page
	public static Color TITLE_LABEL_BG_COLOR = new Color(Display.getCurrent(), 230, 230, 230);
	
	// blue for title labels on details
	public static Color TITLE_LABEL_TEXT_COLOR = new Color(Display.getCurrent(), 119, 156, 219);

	// purple
	public static Color PURPLE = new Color(Display.getCurrent(), 128, 0, 128);
	
	// white
	public static Color WHITE = new Color(Display.getCurrent(), 255, 255, 255);

	// tagcloud background
	public static Color TAGCLOUDBG = new Color(Display.getCurrent(), 220, 240, 248);
	
	// green
	public static Color GREEN = new Color(Display.getCurrent(), 0, 255, 0);

	// red
	public static Color RED = new Color(Display.getCurrent(), 255, 0, 0);
	
	// blue
	public static Color BLUE = new Color(Display.getCurrent(), 0, 0, 255);
	
	// orange
	public static Color ORANGE = new Color(Display.getCurrent(), 255, 128, 0);
	
	// brown
	public static Color BROWN = new Color(Display.getCurrent(), 128, 64, 0);
	
	// gray
	public static Color GRAY = new Color(Display.getCurrent(), 128, 128, 128);
	
	// black
	public static Color BLACK = new Color(Display.getCurrent(), 0, 0, 0);
	
	// light gray
	public static Color LIGHT_GRAY = new Color(Display.getCurrent(), 200, 200, 200);
	
	// very light gray
	public static Color FORUM_LIGHT_GRAY = new Color(Display.getCurrent(), 233, 233, 233);
	
	// gray used in forum to display topic content
	public static Color FORUM_TOPIC_COLOR = new Color(Display.getCurrent(), 153, 153, 153);
	
	// link color
	public static Color FORUM_LINK_COLOR = new Color(Display.getCurrent(), 0, 0, 255);

	// medium gray
	public static Color MEDIUM_GRAY = new Color(Display.getCurrent(), 150, 150, 150);
	
	// forum trim color
	public static Color FORUM_TRIM = new Color(Display.getCurrent(), 247, 246, 239);
	
	//the color of the foreground of the search relevance meter
	public static Color SEARCH_RELAVANCE_FG = new Color(Display.getCurrent(), 139, 156, 164);
	
	//the color of the background of the search relevance meter
	public static Color SEARCH_RELAVANCE_BG = new Color(Display.getCurrent(), 180, 205, 212);
}
