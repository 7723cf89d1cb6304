/*
 * Supplies one fixed array of three related-asset depth menu items, for depths one to three, and
 * returns the same array to every caller.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.visualbrowse.model.MenuItem;

public class RelatedAssetsMenu {
			
	public static final MenuItem[] MENU_ITEMS = {
		MenuItem.getMenuItem(MenuItem.REALTED_ASSET_DEPTH_ONE),	
		MenuItem.getMenuItem(MenuItem.REALTED_ASSET_DEPTH_TWO),				
		MenuItem.getMenuItem(MenuItem.REALTED_ASSET_DEPTH_THREE)	
	};
			
	public static MenuItem[] getMenuItems(){
		return MENU_ITEMS;
	}	

}
