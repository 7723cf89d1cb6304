package com.ibm.ram.applet.visualbrowse.registry;

import java.awt.Font;

/**
 * Stores fonts used in the applet for easier configuration.
 * 
 */
public class FontRegistry {

	/**
	 * These fields are public and not final, so a caller may assign a font before the getter runs.
	 * Each getter creates its font only while the field is null, and setting a field back to null
	 * makes the next call rebuild the default.
	 */
	public static Font defaultFont = null;
	public static Font defaultBoldFont = null;
	public static Font defaultJURLFont = null;
	public static Font tableTitleFont = null;
	public static Font resultTableFont = null;
	public static Font resultTableHeaderFont = null;
	public static Font filterTitleFont = null;
	public static Font clearFiltersFont = null;
	public static Font favoriteElementsFont = null;
	public static Font favoritePanelFont = null;
	public static Font categoryTreeFont = null;
	
	/**
	 * Returns the default font when needed.
	 * 
	 * @return The default font for use.
	 */
	public static Font getDefaultFont() {

		// Sizes are in points.
		if (defaultFont == null) {
			defaultFont = new Font("SansSerif", Font.PLAIN, 10);
		}

		return defaultFont;

	}

	/**
	 * Returns the default bold font when needed.
	 * 
	 * @return The default bold font for use.
	 */
	public static Font getDefaultBoldFont() {

		// The bold default is one point larger than the plain default (11 against 10).
		if (defaultBoldFont == null) {
			defaultBoldFont = new Font("SansSerif", Font.BOLD, 11);
		}

		return defaultBoldFont;

	}

	/**
	 * Returns the default URL font when needed.
	 * 
	 * @return The default URL font for use.
	 */
	public static Font getDefaultJURLFont() {

		if (defaultJURLFont == null) {
			defaultJURLFont = new Font("SansSerif", Font.PLAIN, 11);
		}

		return defaultJURLFont;

	}

	/**
	 * Returns the filter title font when needed.
	 * 
	 * @return The filter title font for use.
	 */
	public static Font getFilterTitleFont() {
		if (filterTitleFont == null) {
			filterTitleFont = new Font("SansSerif", Font.BOLD, 11);
		}
		return filterTitleFont;
	}

	/**
	 * Returns the table title font when needed.
	 * 
	 * @return The table title font for use.
	 */
	public static Font getTableTitleFont() {
		if (tableTitleFont == null) {
			tableTitleFont = new Font("SansSerif", Font.PLAIN, 11);
		}
		return tableTitleFont;
	}
	
	/**
	 * Each getter builds its own Font, so fonts with equal settings are still separate instances
	 * and can be replaced independently.
	 */
	public static Font getResultTableFont() {
		if (resultTableFont == null) {
			resultTableFont = new Font("SansSerif", Font.PLAIN, 11);
		}
		return resultTableFont;
	} 
	
	public static Font getResultTableHeaderFont() {
		if (resultTableHeaderFont == null) {
			resultTableHeaderFont = new Font("SansSerif", Font.BOLD, 12);
		}
		return resultTableHeaderFont;
	} 

	/**
	 * Returns the clear filters font when needed.
	 * 
	 * @return The clear filters font for use.
	 */
	public static Font getClearFiltersFont() {
		if (clearFiltersFont == null) {
			clearFiltersFont = new Font("SansSerif", Font.PLAIN, 10);
		}

		return clearFiltersFont;

	}
	
	/**
	 * Returns the favorite element font when needed.
	 * 
	 * @return The favorite element font for use.
	 */
	public static Font getFavoriteElementFont() {
		if (favoriteElementsFont == null) {
			favoriteElementsFont = new Font("SansSerif", Font.PLAIN, 14);
		}

		return favoriteElementsFont;

	}
	
	/**
	 * Returns the favorite panel font when needed.
	 * 
	 * @return The favorite panel font for use.
	 */
	public static Font getFavoritePanelFont() {
		if (favoritePanelFont == null) {
			favoritePanelFont = new Font("SansSerif", Font.PLAIN, 11);
		}

		return favoritePanelFont;

	}
	
	/**
	 * Returns the category tree font when needed.
	 * 
	 * @return The category tree font for use.
	 */
	public static Font getCategoryTreeFont() {
		if (categoryTreeFont == null) {
			categoryTreeFont = new Font("SansSerif", Font.PLAIN, 12);
		}

		return categoryTreeFont;

	}
	
	
	

}
