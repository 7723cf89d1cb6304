package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.model.MenuItem;

/**
 * Holds the MenuItems for the related assets Menu via the getMenuItems function
 *
 */
public class RelatedAssetsMenu 
{
	/**
	 * A single shared array. Every caller of getMenuItems gets this same instance, so a change to
	 * one entry is seen by all callers.
	 */
	public static final MenuItem[] MENU_ITEMS = {
		MenuItem.getMenuItem(MenuItem.REALTED_ASSET_DEPTH_ONE),
		MenuItem.getMenuItem(MenuItem.REALTED_ASSET_DEPTH_TWO),
		MenuItem.getMenuItem(MenuItem.REALTED_ASSET_DEPTH_THREE)
	};
	
	
	public static MenuItem[] getMenuItems() 
	{
		return MENU_ITEMS;
	}
}
