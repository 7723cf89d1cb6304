/*
 * Holds the fixed colour choices, blue then red, offered as menu items, built once when the class
 * loads.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.visualbrowse.model.MenuItem;

public class ColorMenu {
	public static final MenuItem[] MENU_ITEMS = new MenuItem[] {
			MenuItem.getMenuItem(MenuItem.COLOR_BLUE),
			MenuItem.getMenuItem(MenuItem.COLOR_RED) };

	/**
	 * @return the menuItems
	 */
	public static MenuItem[] getMenuItems() {
		return MENU_ITEMS;
	}
}
