/*
 * Defines the fixed set of menu entries, each pairing an integer action id with a localized label,
 * an optional icon and a flag for drawing a separator. Every entry is a shared constant built once
 * during class initialization, and its label is resolved from NavigationApplet.messages at that
 * moment. The int constants are the ids that identify each entry, and getMenuItem turns an id back
 * into its shared instance. No other instances can be made because both constructors are private.
 */
package com.ibm.ram.applet.navigation.model;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;

import java.awt.Image;

public class MenuItem {
	/**
	 * Always one of the int constants below, and it is the value getMenuItem switches on to find
	 * this instance again.
	 */
	private int id;
	/**
	 * Key used to resolve text once in the constructor; text is not re-resolved afterwards, so a
	 * later change to the messages has no effect on existing items.
	 */
	private String nlsKey;
	private Image icon;
	private String text;
	/**
	 * The only mutable field, and every holder shares the constant instances, so a change made
	 * through setDrawSeparator is seen everywhere the item is used.
	 */
	private boolean drawSeparator;

	/**
	 * These values act as case labels in getMenuItem, so they must stay distinct compile-time
	 * constants; a duplicate value would stop the switch from compiling.
	 */
	public final static int CLOSE = 0;
	public final static int VIEW_DETAILS = 1;

	public final static int OWNER = 2;
	public final static int OWNER_SEARCH = 3;

	public final static int RELATED_ASSET_SEARCH = 4;
	public final static int RELATED_ASSET = 5;

	public final static int CLEAR_CANVAS = 6;

	public final static int HIDE_RELATIONSHIPS = 7;
	public final static int SHOW_RELATIONSHIPS = 8;
	public final static int GROUP_ASSETS_BY_TYPE = 9;
	
	public final static int VIEW_USER_INFO = 10;
	public final static int GROUP_ASSETS_RANDOM = 11;
	public final static int SHOW_CLOUD = 12;
	public final static int SHOW_LIST = 13;
	
	public final static int COLLAPSE = 14;
	public final static int OPEN = 15;
	
	public final static int SORT_NAME_ASC = 16;
	public final static int SORT_COUNT_DESC = 18;
	
	public final static int BOOKMARK_CANVAS = 19;
	public final static int OPEN_CANVAS_BOOKMARK = 20;
	public final static int DOWNLOAD_CANVAS = 21;
	public final static int COPY_CANVAS = 22;
	
	public final static int SET_TYPE_COLOR = 23;
	
	public final static int ZOOM_IN = 24;
	public final static int ZOOM_OUT = 25;
	public final static int ZOOM_HOME = 26;
	
	/**
	 * Color ids start a separate range at 100, apart from the action ids 0 to 26, so a new action
	 * id can be added below 100 without clashing.
	 */
	public final static int COLOR_BLUE = 100;
	public final static int COLOR_RED = 101;
	
	/**
	 * Depth ids use a third range starting at 201, matched in the last cases of getMenuItem.
	 */
	public final static int REALTED_ASSET_DEPTH_ONE = 201;
	public final static int REALTED_ASSET_DEPTH_TWO = 202;
	public final static int REALTED_ASSET_DEPTH_THREE = 203;
	
	
	
	/**
	 * Each item constructor reads NavigationApplet.messages, so that field must be ready before
	 * MenuItem is first touched; if the lookup throws, the exception escapes the static
	 * initializer and the class fails to load. Items passed true here are drawn with a separator.
	 */
	public final static MenuItem CLOSE_MENU_ITEM = new MenuItem(CLOSE, "menu_close", ImageRegistry.DELETE_IMAGE.getImage(), true);
	
	public final static MenuItem VIEW_DETAILS_MENU_ITEM = new MenuItem(VIEW_DETAILS, "menu_view_details", ImageRegistry.WEB_IMAGE.getImage());
	
	public final static MenuItem OWNER_ITEM = new MenuItem(OWNER, "menu_explore_owners", ImageRegistry.OWNER.getImage());
	public final static MenuItem SEARCH_OWNER_ITEM = new MenuItem(OWNER_SEARCH, "menu_add_owner_filter", ImageRegistry.SEARCH.getImage());
	
	public final static MenuItem SEARCH_RELATED_ASSET_ITEM = new MenuItem(RELATED_ASSET_SEARCH, "menu_add_related_asset_filter", ImageRegistry.SEARCH.getImage());
	public final static MenuItem RELATED_ASSET_ITEM = new MenuItem(RELATED_ASSET, "menu_add_related_asset_canvas", ImageRegistry.ASSET.getImage());
	
	public final static MenuItem CLEAR_CANVAS_ITEM = new MenuItem(CLEAR_CANVAS, "menu_clear_viewer", ImageRegistry.DIVIDER_CLEAR_CANVAS.getImage(), true);
	
	public final static MenuItem HIDE_RELATIONSHIPS_ITEM = new MenuItem(HIDE_RELATIONSHIPS, "menu_hide_relationships", ImageRegistry.RELATIONSHIPS_IMAGE.getImage(), true);
	public final static MenuItem SHOW_RELATIONSHIPS_ITEM = new MenuItem(SHOW_RELATIONSHIPS, "menu_show_relationships", ImageRegistry.RELATIONSHIPS_IMAGE.getImage(), true);
	
	public final static MenuItem GROUP_ASSETS_BY_TYPE_ITEM = new MenuItem(GROUP_ASSETS_BY_TYPE, "menu_group_by_type", ImageRegistry.ASSET_TYPE.getImage());
	
	public final static MenuItem VIEW_USER_INFO_ITEM = new MenuItem(VIEW_USER_INFO, "menu_user_info_details", ImageRegistry.WEB_IMAGE.getImage());
	public final static MenuItem GROUP_ASSETS_RANDOM_ITEM = new MenuItem(GROUP_ASSETS_RANDOM, "menu_group_random", ImageRegistry.GROUP_RANDOM_IMAGE.getImage());
	
	public final static MenuItem SHOW_CLOUD_ITEM = new MenuItem(SHOW_CLOUD, "link_cloud", ImageRegistry.SHOW_CLOUD.getImage());
	public final static MenuItem SHOW_LIST_ITEM = new MenuItem(SHOW_LIST, "link_list", ImageRegistry.SHOW_LIST.getImage());

	
	public final static MenuItem COLLAPSE_MENU_ITEM = new MenuItem(COLLAPSE, "menu_collapse", ImageRegistry.ARROW_UP.getImage());
	public final static MenuItem OPEN_MENU_ITEM = new MenuItem(OPEN, "menu_expand", ImageRegistry.ARROW_DOWN.getImage());	
	
	public final static MenuItem SORT_NAME_ASC_ITEM = new MenuItem(SORT_NAME_ASC, "menu_sort_name", ImageRegistry.SORT_NAME_ASC.getImage());
	public final static MenuItem SORT_COUNT_DESC_ITEM = new MenuItem(SORT_COUNT_DESC, "menu_sort_count", ImageRegistry.SORT_COUND_DESC.getImage());
	
	public final static MenuItem BOOKMARK_CANVAS_ITEM = new MenuItem(BOOKMARK_CANVAS, "menu_bookmark_canvas", ImageRegistry.DIVIDER_SAVE_BOOKMARK.getImage());
	public final static MenuItem OPEN_CANVAS_BOOKMARK_ITEM = new MenuItem(OPEN_CANVAS_BOOKMARK, "menu_open_canvas_bookmark", ImageRegistry.DIVIDER_OPEN_BOOKMARK.getImage(), true);
	public final static MenuItem DOWNLOAD_CANVAS_ITEM = new MenuItem(DOWNLOAD_CANVAS, "menu_download_canvas", ImageRegistry.DIVIDER_SAVE_VIEWER.getImage());
	public final static MenuItem COPY_CANVAS_ITEM = new MenuItem(COPY_CANVAS, "menu_copy_canvas", ImageRegistry.DIVIDER_COPY_VIEWER.getImage());
	
	public final static MenuItem SET_TYPE_COLOR_ITEM = new MenuItem(SET_TYPE_COLOR, "menu_set_type_color", ImageRegistry.DIVIDER_COPY_VIEWER.getImage(), true);
	
	public final static MenuItem ZOOM_IN_ITEM = new MenuItem(ZOOM_IN, "menu_zoom_in", ImageRegistry.ZOOM_IN.getImage());
	public final static MenuItem ZOOM_OUT_ITEM = new MenuItem(ZOOM_OUT, "menu_zoom_out", ImageRegistry.ZOOM_OUT.getImage());
	public final static MenuItem ZOOM_HOME_ITEM = new MenuItem(ZOOM_HOME, "menu_zoom_default", ImageRegistry.ZOOM_100.getImage(), true);
	
	public final static MenuItem COLOR_BLUE_ITEM = new MenuItem(COLOR_BLUE, "menu_color_blue", ImageRegistry.DIVIDER_COPY_VIEWER.getImage());
	public final static MenuItem COLOR_RED_ITEM = new MenuItem(COLOR_RED, "menu_color_red", ImageRegistry.DIVIDER_COPY_VIEWER.getImage());
	
	
	/**
	 * The depth items have no icon, so menu code must handle a null result from getIcon.
	 */
	public final static MenuItem REALTED_ASSET_DEPTH_ONE_ITEM = new MenuItem(REALTED_ASSET_DEPTH_ONE, "menu_depth_one", null);
	public final static MenuItem REALTED_ASSET_DEPTH_TWO_ITEM = new MenuItem(REALTED_ASSET_DEPTH_TWO, "menu_depth_two", null);
	public final static MenuItem REALTED_ASSET_DEPTH_THREE_ITEM = new MenuItem(REALTED_ASSET_DEPTH_THREE, "menu_depth_three", null);
	
	/**
	 * Resolves the label here, during class initialization, so every item's key must exist in the
	 * messages when the class loads.
	 */
	private MenuItem(int id, String nlsKey, Image icon, boolean drawSeparator){
		this.id = id;
		this.nlsKey = nlsKey;
		this.icon = icon;
		this.text = NavigationApplet.messages.getString(nlsKey);
		this.drawSeparator = drawSeparator;
	}
	
	/**
	 * Same as the four-argument constructor, with the separator turned off; the body is repeated
	 * rather than delegated, so a new field must be set in both.
	 */
	private MenuItem(int id, String nlsKey, Image icon){
		this.id = id;
		this.nlsKey = nlsKey;
		this.icon = icon;
		this.text = NavigationApplet.messages.getString(nlsKey);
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
	 * Changing this on a shared constant, for example CLOSE_MENU_ITEM, turns its separator on or
	 * off in every menu that shows that item.
	 */
	public void setDrawSeparator(boolean drawSeparator) {
		this.drawSeparator = drawSeparator;
	}	


	/**
	 * Returns the predefined menu item for the given id, or null if none matches
	 */
	public static MenuItem getMenuItem(int value){
		// Any value with no case, including 17 and negative numbers, falls through to null.
		switch(value){
			// Maps an id straight to the matching constant; for example getMenuItem(18) returns
			// SORT_COUNT_DESC_ITEM and getMenuItem(201) returns REALTED_ASSET_DEPTH_ONE_ITEM.
			case CLOSE:{
				return CLOSE_MENU_ITEM;
			}
			case VIEW_DETAILS:{
				return VIEW_DETAILS_MENU_ITEM;
			}
			case OWNER:{
				return OWNER_ITEM;
			}
			case OWNER_SEARCH:{
				return SEARCH_OWNER_ITEM;
			}
			case RELATED_ASSET_SEARCH:{
				return SEARCH_RELATED_ASSET_ITEM;
			}
			case RELATED_ASSET:{
				return RELATED_ASSET_ITEM;
			}
			case CLEAR_CANVAS:{
				return CLEAR_CANVAS_ITEM;
			}
			case HIDE_RELATIONSHIPS:{
				return HIDE_RELATIONSHIPS_ITEM;
			}
			case SHOW_RELATIONSHIPS:{
				return SHOW_RELATIONSHIPS_ITEM;
			}
			case GROUP_ASSETS_BY_TYPE:{
				return GROUP_ASSETS_BY_TYPE_ITEM;
			}
			case VIEW_USER_INFO:{
				return VIEW_USER_INFO_ITEM;
			}
			case GROUP_ASSETS_RANDOM:{
				return GROUP_ASSETS_RANDOM_ITEM;
			}
			case SHOW_CLOUD:{
				return SHOW_CLOUD_ITEM;
			}
			case SHOW_LIST:{
				return SHOW_LIST_ITEM;
			}
			case COLLAPSE:{
				return COLLAPSE_MENU_ITEM;
			}
			case OPEN:{
				return OPEN_MENU_ITEM;
			}
			case SORT_NAME_ASC:{
				return SORT_NAME_ASC_ITEM;
			}
			case SORT_COUNT_DESC:{
				return SORT_COUNT_DESC_ITEM;
			}
			case BOOKMARK_CANVAS:{
				return BOOKMARK_CANVAS_ITEM;
			}
			case OPEN_CANVAS_BOOKMARK:{
				return OPEN_CANVAS_BOOKMARK_ITEM;
			}
			case DOWNLOAD_CANVAS:{
				return DOWNLOAD_CANVAS_ITEM;
			}
			case COPY_CANVAS:{
				return COPY_CANVAS_ITEM;
			}
			case SET_TYPE_COLOR:{
				return SET_TYPE_COLOR_ITEM;
			}
			case ZOOM_IN:{
				return ZOOM_IN_ITEM;
			}
			case ZOOM_OUT:{
				return ZOOM_OUT_ITEM;
			}
			case ZOOM_HOME:{
				return ZOOM_HOME_ITEM;
			}
			// The color ids are served by the same switch, even though they sit outside the action
			// range.
			case COLOR_BLUE:{
				return COLOR_BLUE_ITEM;
			}
			case COLOR_RED:{
				return COLOR_RED_ITEM;
			}								
			case REALTED_ASSET_DEPTH_ONE:{
				return REALTED_ASSET_DEPTH_ONE_ITEM;
			}
			case REALTED_ASSET_DEPTH_TWO:{
				return REALTED_ASSET_DEPTH_TWO_ITEM;
			}
			case REALTED_ASSET_DEPTH_THREE:{
				return REALTED_ASSET_DEPTH_THREE_ITEM;
			}			
		}
		
		// Callers must check for null; for example getMenuItem(99) ends here because no case
		// matches.
		return null;
	}
	
}
