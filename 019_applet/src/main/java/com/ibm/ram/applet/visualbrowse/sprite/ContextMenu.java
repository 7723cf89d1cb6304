/*
 * Provides the two fixed canvas context menus. They are built once, and the same arrays are
 * returned on every call.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.visualbrowse.model.MenuItem;

public class ContextMenu {
	/**
	 * Offers hiding relationships, while MENU_ITEMS_SHOW_REL offers showing them. Apart from that
	 * third entry, both arrays list the same items in the same order.
	 */
	public static final MenuItem[] MENU_ITEMS_HIDE_REL = new MenuItem[] {
			MenuItem.getMenuItem(MenuItem.CLEAR_CANVAS),
			MenuItem.getMenuItem(MenuItem.GROUP_ASSETS_BY_TYPE),
			MenuItem.getMenuItem(MenuItem.HIDE_RELATIONSHIPS),
			MenuItem.getMenuItem(MenuItem.ZOOM_IN),
			MenuItem.getMenuItem(MenuItem.ZOOM_OUT),
			MenuItem.getMenuItem(MenuItem.ZOOM_HOME),
			MenuItem.getMenuItem(MenuItem.DOWNLOAD_CANVAS),
			MenuItem.getMenuItem(MenuItem.COPY_CANVAS) };

	public static final MenuItem[] MENU_ITEMS_SHOW_REL = new MenuItem[] {
			MenuItem.getMenuItem(MenuItem.CLEAR_CANVAS),
			MenuItem.getMenuItem(MenuItem.GROUP_ASSETS_BY_TYPE),
			MenuItem.getMenuItem(MenuItem.SHOW_RELATIONSHIPS),
			MenuItem.getMenuItem(MenuItem.ZOOM_IN),
			MenuItem.getMenuItem(MenuItem.ZOOM_OUT),
			MenuItem.getMenuItem(MenuItem.ZOOM_HOME),
			MenuItem.getMenuItem(MenuItem.DOWNLOAD_CANVAS),
			MenuItem.getMenuItem(MenuItem.COPY_CANVAS) };

	/**
	 * @param hideRelationshipsOption
	 *            whether to offer hiding rather than showing relationships
	 * @return the menuItems
	 */
	public static MenuItem[] getMenuItems(boolean hideRelationshipsOption) {
		// The flag only selects between the two prebuilt arrays.
		return hideRelationshipsOption ? MENU_ITEMS_HIDE_REL
				: MENU_ITEMS_SHOW_REL;
	}
}
