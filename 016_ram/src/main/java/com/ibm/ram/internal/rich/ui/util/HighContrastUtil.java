package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Every method that calls Display.getCurrent() must run on the SWT user-interface thread. On any
 * other thread getCurrent() returns null and the call throws NullPointerException. Colors from
 * getSystemColor belong to the display, and callers must not dispose them.
 */
public class HighContrastUtil {

	/**
	 * Utilty method to check the display current theme and return weather is
	 * should display in high contrast mode.
	 * 
	 * @return true for high contrast mode
	 */
	public static boolean isHighContrast() {
		// The setting is read at call time and not cached, so callers see a theme change on their
		// next call.
		return Display.getCurrent().getHighContrast();
	}

	/**
	 * Utilty method to return the widget background color based on the current
	 * windows theme.
	 * 
	 * @return Widget background color
	 */
	public static Color getWidgetBackground() {
		return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
	}

	/**
	 * Utilty method to return the widget foreground color based on the current
	 * windows theme.
	 * 
	 * @return Widget foreground color
	 */
	public static Color getWidgetForeground() {
		return Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
	}

	/**
	 * Utilty method to return the text foreground color.
	 * 
	 * @return Text foreground color
	 */
	public static Color getTextForeground() {
		// This stays fixed black whatever the theme or high contrast setting, unlike
		// getWidgetForeground.
		return Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
	}

	/**
	 * Utilty method to return the widget grey (disabled) foreground color.
	 * 
	 * @return Widget grey foreground color
	 */
	public static Color getWidgetGreyForeground() {
		return Display.getCurrent().getSystemColor(SWT.COLOR_GRAY);
	}
	
	/**
	 * Utilty method to return the section background color based on the current
	 * windows theme.
	 * 
	 * @return Section background color
	 */
	public static Color getSectionBackground() {
		// getPartBackground, getTagPartTextBackground, getPartLabelBackground and
		// getRatingPageLabelBackground all delegate here, so changing this one line changes all
		// four.
		return ColorUtil.SECTION_BG_COLOR;
	}

	/**
	 * Utilty method to return the background color for any part based on the
	 * current windows theme.
	 * 
	 * @return Default part background color
	 */
	public static Color getPartBackground() {
		return getSectionBackground();
	}

	/**
	 * Utilty method to return the foreground color for any part.
	 * 
	 * @return Default part foreground color
	 */
	public static Color getPartForeground() {
		return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
	}

	/**
	 * Utilty method to return the background color for text in a tag based on
	 * the current windows theme.
	 * 
	 * @return Tag part text background color
	 */
	public static Color getTagPartTextBackground() {
		return getSectionBackground();
	}

	/**
	 * Utilty method to return the foreground color for text in a tag.
	 * 
	 * @return Tag part text foreground color
	 */
	public static Color getTagPartTextForeground() {
		return Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
	}

	/**
	 * Utilty method to return the background color for labels in parts based on
	 * the current windows theme.
	 * 
	 * @return Part label background color
	 */
	public static Color getPartLabelBackground() {
		return getSectionBackground();
	}

	/**
	 * Utilty method to return the foreground color for labels in parts.
	 * 
	 * @return Part label foreground color
	 */
	public static Color getPartLabelForeground() {
		return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
	}

	/**
	 * Utilty method to return the background color for labels in the rating
	 * page.
	 * 
	 * @return Part label background color
	 */
	public static Color getRatingPageLabelBackground() {
		return getSectionBackground();
	}

	/**
	 * Utilty method to return the background color for information the current
	 * windows theme.
	 * 
	 * @return Info background color
	 */
	public static Color getInfoBackground() {
		return Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
	}

	/**
	 * Utilty method to return the foreground color for information the current
	 * windows theme.
	 * 
	 * @return Info foreground color
	 */
	public static Color getInfoForeground() {
		return Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
	}

	/**
	 * Utilty method to return the tag cloud background color based on the
	 * current windows theme.
	 * 
	 * @return Tag cloud background color
	 */
    public static Color getTagCloudBackground() {
        // In high contrast mode the cloud follows the theme's widget colors; otherwise it is fixed
        // black on white.
        if (isHighContrast()) {
            return Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        } else {
            return Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
        }
	}

	/**
	 * Utilty method to return the tag cloud foreground color based on the
	 * current windows theme.
	 * 
	 * @return Tag cloud foreground color
	 */
    public static Color getTagCloudForeground() {
        if (isHighContrast()) {
            return Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
        } else {
            return Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
        }
	}

	/**
	 * Utilty method to return the link active color.
	 * 
	 * @return Link active color
	 */
	public static Color getLinkActiveForeground() {
		// This creates a new operating-system color on every call. Unlike the system colors
		// returned elsewhere, the caller owns it and must dispose it. RGB (0, 0, 255) is pure
		// blue.
		return new Color(Display.getCurrent(), 0, 0, 255);
	}

	/**
	 * Utilty method to return the link inactive color.
	 * 
	 * @return Link inactive color
	 */
	public static Color getLinkInactiveForeground() {
		// This is also a new color on each call that the caller must dispose. RGB (30, 144, 255)
		// is a lighter blue than the active link color.
		return new Color(Display.getCurrent(), 30, 144, 255);
	}

	/**
	 * Utilty method to return the foreground color for labels in the rating
	 * page.
	 * 
	 * @return Rating page label foreground color
	 */
	public static Color getRatingPageLabelForeground() {
		// a light background keeps the widget foreground
		Color backgroud = getWidgetBackground();
		// All three channels must be at least 50 for the background to count as light. White (255,
		// 255, 255) gives the list foreground. Black (0, 0, 0) or (40, 200, 200) gives dark gray,
		// because one low channel is enough.
		if ((backgroud.getBlue() >= 50) &&
			(backgroud.getRed()  >= 50) &&
		    (backgroud.getGreen() >= 50)) {
		    return getWidgetForeground();
		    }
		return getPartLabelForeground();
	}

}
