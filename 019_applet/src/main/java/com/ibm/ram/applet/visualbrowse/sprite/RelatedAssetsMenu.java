package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.visualbrowse.model.MenuItem;

public class RelatedAssetsMenu {
			
	/**
	 * Every call returns this same shared array, not a copy.
	 */
	public static final MenuItem[] MENU_ITEMS = {
		MenuItem.getMenuItem(201),	
		MenuItem.getMenuItem(202),				
		MenuItem.getMenuItem(203)	
	};
			
	public static MenuItem[] getMenuItems(){
		return MENU_ITEMS;
	}	

}
