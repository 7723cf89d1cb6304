/*
 * Defines integer ids for popup menu actions and a single shared, prebuilt MenuItem for most of
 * them, each holding a label resolved from a message key, an image and a separator flag.
 * getMenuItem maps an id to its shared instance through a switch, so callers receive the same
 * object every time rather than a new one. The label and icon are fixed at construction, while the
 * separator flag stays mutable and any change to it is seen by every caller holding that item.
 */
package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;

import java.awt.Image;

public class MenuItem {
	
	/**
	 * Matched by getMenuItem; for each prebuilt item it equals the constant passed in, for example
	 * ZOOM_IN_ITEM has id 24.
	 */
	private int id;
	/**
	 * Message key the label was resolved from; kept so getNlsKey can return it.
	 */
	private String nlsKey;
	private Image icon;
	/**
	 * Resolved once in the constructor, so a later change to the message source does not update
	 * any existing item, including the static ones.
	 */
	private String text;
	/**
	 * The only field that can change after construction, through setDrawSeparator.
	 */
	private boolean drawSeparator;
	
	/**
	 * Popup menu identifiers.
	 */
	public static final int CLOSE = 0; 
	public static final int VIEW_DETAILS = 1;
	public static final int OWNER = 2;
	public static final int OWNER_SEARCH = 3;
	public static final int RELATED_ASSET_SEARCH = 4;
	public static final int RELATED_ASSET = 5;
	public static final int CLEAR_CANVAS = 6;
	public static final int HIDE_RELATIONSHIPS = 7;
	public static final int SHOW_RELATIONSHIPS = 8;
	public static final int GROUP_ASSETS_BY_TYPE = 9;
	public static final int VIEW_USER_INFO = 10;
	public static final int GROUP_ASSETS_RANDOM = 11;	
	public static final int SHOW_CLOUD = 12;	
	public static final int SHOW_LIST = 13;	
	public static final int COLLAPSE = 14;	
	public static final int OPEN = 15;	
	public static final int SORT_NAME_ASC = 16;	
	/**
	 * The ids skip 17 here; getMenuItem switches on the named constants, so the gap has no effect
	 * on lookup.
	 */
	public static final int SORT_COUNT_DESC = 18;
	public static final int BOOKMARK_CANVAS = 19;
	public static final int OPEN_CANVAS_BOOKMARK = 20;
	public static final int DOWNLOAD_CANVAS = 21;
	public static final int COPY_CANVAS = 22;
	/**
	 * No prebuilt item exists for SET_TYPE_COLOR or INOUT_ASSET, so getMenuItem returns null for
	 * 23 and 27.
	 */
	public static final int SET_TYPE_COLOR = 23;
	public static final int ZOOM_IN = 24;
	public static final int ZOOM_OUT = 25;
	public static final int ZOOM_HOME = 26;
	public static final int INOUT_ASSET = 27;
	
	
	/**
	 * Color ids start at 100, clear of the action range 0 to 27; getMenuItem has no case for them
	 * and returns null.
	 */
	public static final int COLOR_BLUE = 100;
	public static final int COLOR_RED = 101;
	
	/**
	 * Depth ids start at 201, and each has a prebuilt item below.
	 */
	public static final int REALTED_ASSET_DEPTH_ONE = 201;
	public static final int REALTED_ASSET_DEPTH_TWO = 202;
	public static final int REALTED_ASSET_DEPTH_THREE = 203;
	
	/**
	 * These items are built when MenuItem is first initialized, so VisualBrowseApplet.messages and
	 * the ImageRegistry images must already be usable at that point. Items built with a trailing
	 * true draw a separator: close, clear canvas, both relationship items, open canvas bookmark
	 * and zoom home.
	 */
	public static final MenuItem CLOSE_MENU_ITEM = new MenuItem( CLOSE, "menu_close", ImageRegistry.DELETE_IMAGE.getImage(), true); 
	public static final MenuItem VIEW_DETAILS_MENU_ITEM = new MenuItem( VIEW_DETAILS, "menu_view_details", ImageRegistry.WEB_IMAGE.getImage());
	public static final MenuItem OWNER_ITEM = new MenuItem( OWNER, "menu_explore_owners", ImageRegistry.OWNER.getImage());
	public static final MenuItem SEARCH_OWNER_ITEM = new MenuItem( OWNER_SEARCH, "menu_add_owner_filter", ImageRegistry.SEARCH.getImage());
	public static final MenuItem SEARCH_RELATED_ASSET_ITEM = new MenuItem( RELATED_ASSET_SEARCH, "menu_add_related_asset_filter", ImageRegistry.SEARCH.getImage());							
	public static final MenuItem RELATED_ASSET_ITEM = new MenuItem( RELATED_ASSET, "menu_add_related_asset_canvas", ImageRegistry.ASSET.getImage());				
	public static final MenuItem CLEAR_CANVAS_ITEM = new MenuItem( CLEAR_CANVAS, "menu_clear_viewer", ImageRegistry.DIVIDER_CLEAR_CANVAS.getImage(), true);
	public static final MenuItem HIDE_RELATIONSHIPS_ITEM = new MenuItem( HIDE_RELATIONSHIPS, "menu_hide_relationships", ImageRegistry.RELATIONSHIPS_IMAGE.getImage(), true);											
	public static final MenuItem SHOW_RELATIONSHIPS_ITEM = new MenuItem( SHOW_RELATIONSHIPS, "menu_show_relationships", ImageRegistry.RELATIONSHIPS_IMAGE.getImage(), true);  
	public static final MenuItem GROUP_ASSETS_BY_TYPE_ITEM = new MenuItem( GROUP_ASSETS_BY_TYPE, "menu_group_by_type", ImageRegistry.ASSET_TYPE.getImage());  
	public static final MenuItem VIEW_USER_INFO_ITEM = new MenuItem( VIEW_USER_INFO, "menu_user_info_details", ImageRegistry.WEB_IMAGE.getImage());			
	public static final MenuItem GROUP_ASSETS_RANDOM_ITEM = new MenuItem( GROUP_ASSETS_RANDOM, "menu_group_random", ImageRegistry.GROUP_RANDOM_IMAGE.getImage());			
	public static final MenuItem SHOW_CLOUD_ITEM = new MenuItem( SHOW_CLOUD, "link_cloud", ImageRegistry.SHOW_CLOUD.getImage());			
	public static final MenuItem SHOW_LIST_ITEM = new MenuItem( SHOW_LIST, "link_list", ImageRegistry.SHOW_LIST.getImage());	
	public static final MenuItem COLLAPSE_MENU_ITEM = new MenuItem( COLLAPSE, "menu_collapse", ImageRegistry.ARROW_UP.getImage());	
	public static final MenuItem OPEN_MENU_ITEM = new MenuItem( OPEN, "menu_expand", ImageRegistry.ARROW_DOWN.getImage());		
	public static final MenuItem SORT_NAME_ASC_ITEM = new MenuItem( SORT_NAME_ASC, "menu_sort_name", ImageRegistry.SORT_NAME_ASC.getImage());		
	public static final MenuItem SORT_COUNT_DESC_ITEM = new MenuItem( SORT_COUNT_DESC, "menu_sort_count", ImageRegistry.SORT_COUND_DESC.getImage());		
	public static final MenuItem BOOKMARK_CANVAS_ITEM = new MenuItem( BOOKMARK_CANVAS, "menu_bookmark_canvas", ImageRegistry.DIVIDER_SAVE_BOOKMARK.getImage());		
	public static final MenuItem OPEN_CANVAS_BOOKMARK_ITEM = new MenuItem( OPEN_CANVAS_BOOKMARK, "menu_open_canvas_bookmark", ImageRegistry.DIVIDER_OPEN_BOOKMARK.getImage(), true);		
	public static final MenuItem DOWNLOAD_CANVAS_ITEM = new MenuItem( DOWNLOAD_CANVAS, "menu_download_canvas", ImageRegistry.DIVIDER_SAVE_VIEWER.getImage());		
	public static final MenuItem COPY_CANVAS_ITEM = new MenuItem( COPY_CANVAS, "menu_copy_canvas", ImageRegistry.DIVIDER_COPY_VIEWER.getImage());		
	public static final MenuItem ZOOM_IN_ITEM = new MenuItem( ZOOM_IN, "menu_zoom_in", ImageRegistry.ZOOM_IN.getImage());
	public static final MenuItem ZOOM_OUT_ITEM = new MenuItem( ZOOM_OUT, "menu_zoom_out", ImageRegistry.ZOOM_OUT.getImage());
	public static final MenuItem ZOOM_HOME_ITEM = new MenuItem( ZOOM_HOME, "menu_zoom_default", ImageRegistry.ZOOM_100.getImage(), true);
		
	/**
	 * The depth items pass a null icon, so getIcon returns null for these three.
	 */
	public static final MenuItem REALTED_ASSET_DEPTH_ONE_ITEM = new MenuItem( REALTED_ASSET_DEPTH_ONE, "menu_depth_one", null);
	public static final MenuItem REALTED_ASSET_DEPTH_TWO_ITEM = new MenuItem( REALTED_ASSET_DEPTH_TWO, "menu_depth_two", null);
	public static final MenuItem REALTED_ASSET_DEPTH_THREE_ITEM = new MenuItem( REALTED_ASSET_DEPTH_THREE, "menu_depth_three", null);			
									
										
	
	/**
	 * Resolves the label immediately from nlsKey. Both constructors are private, so the static
	 * items are the only instances that exist.
	 */
	private MenuItem(int id, String nlsKey, Image icon, boolean drawSeparator) {
		this.id = id;
		this.nlsKey = nlsKey;
		this.icon = icon;
		this.text = VisualBrowseApplet.messages.getString(nlsKey);
		this.drawSeparator = drawSeparator;	
	}
	
	/**
	 * Same as the four-argument constructor with drawSeparator set to false.
	 */
	private MenuItem(int id, String nlsKey, Image icon) {
		this.id = id;
		this.nlsKey = nlsKey;
		this.icon = icon;
		this.text = VisualBrowseApplet.messages.getString(nlsKey);
		this.drawSeparator = false;	
	}	
	
	public int getId() {
		return id;
	}	

	public String getText() {
		return text;
	}
	
	public String getNlsKey() {
		return nlsKey;
	}
	
	public Image getIcon() {
		return icon;
	}

	public boolean isDrawSeparator() {
		return drawSeparator;
	}

	/**
	 * The static items are shared, so setting this on an item obtained from getMenuItem changes it
	 * for every menu that later shows the same item.
	 */
	public void setDrawSeparator(boolean drawSeparator) {
		this.drawSeparator = drawSeparator;
	}
	
	/**
	 * Returns the shared static instance, not a copy. Example: getMenuItem(202) matches
	 * REALTED_ASSET_DEPTH_TWO and returns REALTED_ASSET_DEPTH_TWO_ITEM, whose text is the message
	 * for "menu_depth_two". An id with no case, such as 17, 23, 27, 100 or 101, leaves returnItem
	 * at null.
	 */
	public static MenuItem getMenuItem(int id) {
		
		MenuItem returnItem = null;
		
		switch(id) {
			case VIEW_DETAILS: {
				returnItem = VIEW_DETAILS_MENU_ITEM;
				break;
			}
			case OWNER: {
				returnItem = OWNER_ITEM;
				break;
			}			
			case OWNER_SEARCH: {
				returnItem = SEARCH_OWNER_ITEM;
				break;
			}	
			case RELATED_ASSET_SEARCH: {
				returnItem = SEARCH_RELATED_ASSET_ITEM;
				break;
			}	
			case RELATED_ASSET: {
				returnItem = RELATED_ASSET_ITEM;
				break;
			}	
			// The depth cases sit among the action cases; the switch matches by value, so case
			// order does not affect the result.
			case REALTED_ASSET_DEPTH_ONE: {
				returnItem = REALTED_ASSET_DEPTH_ONE_ITEM;
				break;
			}	
			case REALTED_ASSET_DEPTH_TWO: {
				returnItem = REALTED_ASSET_DEPTH_TWO_ITEM;
				break;
			}	
			case REALTED_ASSET_DEPTH_THREE: {
				returnItem = REALTED_ASSET_DEPTH_THREE_ITEM;
				break;
			}							
			case CLEAR_CANVAS: {
				returnItem = CLEAR_CANVAS_ITEM;
				break;
			}	
			case HIDE_RELATIONSHIPS: {
				returnItem = HIDE_RELATIONSHIPS_ITEM;
				break;
			}	
			case SHOW_RELATIONSHIPS: {
				returnItem = SHOW_RELATIONSHIPS_ITEM;
				break;
			}	
			case GROUP_ASSETS_BY_TYPE: {
				returnItem = GROUP_ASSETS_BY_TYPE_ITEM;
				break;
			}
			case VIEW_USER_INFO: {
				returnItem = VIEW_USER_INFO_ITEM;
				break;
			}			
			// CLOSE is 0, listed after higher ids, and is matched by value like the other cases.
			case CLOSE: {
				returnItem = CLOSE_MENU_ITEM;
				break;
			}	
			case GROUP_ASSETS_RANDOM: {
				returnItem = GROUP_ASSETS_RANDOM_ITEM;
				break;
			}	
			case SHOW_CLOUD: {
				returnItem = SHOW_CLOUD_ITEM;
				break;
			}	
			case SHOW_LIST: {
				returnItem = SHOW_LIST_ITEM;
				break;
			}	
			case COLLAPSE: {
				returnItem = COLLAPSE_MENU_ITEM;
				break;
			}	
			case OPEN: {
				returnItem = OPEN_MENU_ITEM;
				break;
			}	
			case SORT_NAME_ASC: {
				returnItem = SORT_NAME_ASC_ITEM;
				break;
			}	
			case SORT_COUNT_DESC: {
				returnItem = SORT_COUNT_DESC_ITEM;
				break;
			}
			case BOOKMARK_CANVAS: {
				returnItem = BOOKMARK_CANVAS_ITEM;
				break;
			}
			case OPEN_CANVAS_BOOKMARK: {
				returnItem = OPEN_CANVAS_BOOKMARK_ITEM;
				break;
			}					
			case DOWNLOAD_CANVAS: {
				returnItem = DOWNLOAD_CANVAS_ITEM;
				break;
			}	
			case COPY_CANVAS: {
				returnItem = COPY_CANVAS_ITEM;
				break;
			}			
			case ZOOM_IN: {
				returnItem = ZOOM_IN_ITEM;
				break;
			}	
			case ZOOM_OUT: {
				returnItem = ZOOM_OUT_ITEM;
				break;
			}	
			case ZOOM_HOME: {
				returnItem = ZOOM_HOME_ITEM;
				break;
			}							
		}
		
		// Null when no case matched, so a caller passing an unlisted id gets null back rather than
		// an exception.
		return returnItem;
	}
	
}
