package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.visualbrowse.model.MenuItem;

/**
 * Fixed menu of items 100 and 101. The same array is returned to every caller.
 */
public class ColorMenu {
	public static final MenuItem[] MENU_ITEMS = new MenuItem[] {
			MenuItem.getMenuItem(100),
			MenuItem.getMenuItem(101) };

	/**
	 * @return the menuItems
	 */
	public static MenuItem[] getMenuItems() {
		return MENU_ITEMS;
	}
}
