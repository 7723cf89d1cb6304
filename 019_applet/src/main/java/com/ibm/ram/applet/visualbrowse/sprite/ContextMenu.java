package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.visualbrowse.model.MenuItem;

/**
 * The two menus differ only in the third entry, 7 versus 8. Array order sets menu order.
 */
public class ContextMenu {
	public static final MenuItem[] MENU_ITEMS_HIDE_REL = new MenuItem[] {
			MenuItem.getMenuItem(6),
			MenuItem.getMenuItem(9),
			MenuItem.getMenuItem(7),
			MenuItem.getMenuItem(24),
			MenuItem.getMenuItem(25),
			MenuItem.getMenuItem(26),
			MenuItem.getMenuItem(21),
			MenuItem.getMenuItem(22) };

	public static final MenuItem[] MENU_ITEMS_SHOW_REL = new MenuItem[] {
			MenuItem.getMenuItem(6),
			MenuItem.getMenuItem(9),
			MenuItem.getMenuItem(8),
			MenuItem.getMenuItem(24),
			MenuItem.getMenuItem(25),
			MenuItem.getMenuItem(26),
			MenuItem.getMenuItem(21),
			MenuItem.getMenuItem(22) };

	/**
	 * @param hideRelationshipsOption
	 *            whether to offer hiding rather than showing relationships
	 * @return the menuItems
	 */
	public static MenuItem[] getMenuItems(boolean hideRelationshipsOption) {
		// Returns the shared static arrays, so a change made by one caller is seen by all.
		return hideRelationshipsOption ? MENU_ITEMS_HIDE_REL
				: MENU_ITEMS_SHOW_REL;
	}
}
