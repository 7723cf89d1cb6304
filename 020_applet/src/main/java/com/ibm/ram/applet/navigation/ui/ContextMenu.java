/*
 * Provides the right-click menu choices; the two shared three-item arrays differ only in their
 * last entry. getMenuItems picks one depending on whether hiding relationships should be offered.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.model.MenuItem;

/**
 * Various MenuItem objects that can be shown on right click of various
 * UI elements 
 */
public class ContextMenu {

	/**
	 * These static arrays are returned directly, so writing into one changes the menu for every
	 * caller.
	 */
	public static final MenuItem[] MENU_ITEMS_HIDE_REL = {MenuItem.getMenuItem(MenuItem.CLEAR_CANVAS),
													      MenuItem.getMenuItem(MenuItem.GROUP_ASSETS_BY_TYPE),														
														  MenuItem.getMenuItem(MenuItem.HIDE_RELATIONSHIPS)};
	public static final MenuItem[] MENU_ITEMS_SHOW_REL = {MenuItem.getMenuItem(MenuItem.CLEAR_CANVAS),
														  MenuItem.getMenuItem(MenuItem.GROUP_ASSETS_BY_TYPE),
												   		  MenuItem.getMenuItem(MenuItem.SHOW_RELATIONSHIPS)};
	
	public static MenuItem[] getMenuItems(boolean hideRelationshipsOption) {
		// Passing true gives the menu ending in HIDE_RELATIONSHIPS; false gives the one ending in
		// SHOW_RELATIONSHIPS.
		return hideRelationshipsOption ? MENU_ITEMS_HIDE_REL : MENU_ITEMS_SHOW_REL;
	}

	
}
