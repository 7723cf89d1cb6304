/*
 * Supplies the fonts used across the visual browser, each created on first request and then
 * reused. Every getter checks the applet's messages for a DBCS locale and picks the "Ariel" family
 * if so, otherwise Tahoma, keeping the same style and size for both. The locale is checked only
 * when a font is first created, so a later change in locale does not affect fonts already built.
 * Sizes range from 10 to 14 points, and the filter title and result table header are the only bold
 * fonts.
 */
package com.ibm.ram.applet.visualbrowse.registry;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;

import java.awt.Font;

public class FontRegistry  {

	/**
	 * These fields are public and non-final. Resetting one to null makes its getter check the
	 * locale and build a new font on the next call.
	 */
	public static Font defaultFont = null; 

	public static Font defaultJURLFont = null; 
	
	public static Font tableTitleFont = null;
	
	public static Font resultTableFont = null;	
	
	public static Font resultTableHeaderFont = null;
	
	public static Font filterTitleFont = null;
	
	public static Font clearFiltersFont = null;
	
	public static Font favoriteElementsFont = null;
	
	public static Font favoritePanelFont = null;
	
	public static Font categoryTreeFont = null;
	
	public static Font getDefaultFont()
	{
		if(defaultFont == null)
		{
			
			// VisualBrowseApplet.messages must already be set by the time of the first call, since
			// it is dereferenced here.
			defaultFont = VisualBrowseApplet.messages.isDBCSLocale()
					? new Font("Ariel",Font.PLAIN,10) //$NON-NLS-1$
					: new Font("Tahoma", Font.PLAIN, 10); //$NON-NLS-1$
			
		}
		
		return defaultFont;
	}
	
	public static Font getDefaultJURLFont()
	{
		if(defaultJURLFont == null)
		{			
			defaultJURLFont = VisualBrowseApplet.messages.isDBCSLocale()
					? new Font("Ariel",Font.PLAIN,11) //$NON-NLS-1$
					: new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$
			
		}
		
		return defaultJURLFont;
	}	
	
	public static Font getFilterTitleFont()
	{
		if(filterTitleFont == null)
		{
			filterTitleFont = VisualBrowseApplet.messages.isDBCSLocale()
					? new Font("Ariel",Font.BOLD,11) //$NON-NLS-1$
					: new Font("Tahoma", Font.BOLD, 11); //$NON-NLS-1$						
		}

		return filterTitleFont;
	}	
	
	
	public static Font getTableTitleFont()
	{
		if(tableTitleFont == null)
		{
			tableTitleFont = VisualBrowseApplet.messages.isDBCSLocale()
					? new Font("Ariel",Font.PLAIN,11) //$NON-NLS-1$
					: new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$						
		}
		
		return tableTitleFont;
	}		
	
    public static Font getResultTableFont()
    {
    	if(resultTableFont == null)
    	{
    		resultTableFont = VisualBrowseApplet.messages.isDBCSLocale()
    				? new Font("Ariel",Font.PLAIN,11) //$NON-NLS-1$
    				: new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$		    		
    	}
    	
    	return resultTableFont;
    }
    
    public static Font getResultTableHeaderFont()
    {
    	if(resultTableHeaderFont == null)
    	{
    		// The result table header is bold at 12 points, one step larger than the 11-point
    		// result table body font.
    		resultTableHeaderFont = VisualBrowseApplet.messages.isDBCSLocale()
    				? new Font("Ariel",Font.BOLD,12) //$NON-NLS-1$
    				: new Font("Tahoma", Font.BOLD, 12); //$NON-NLS-1$    		
    	}
    	
    	return resultTableHeaderFont;    	
    }	
	
	public static Font getClearFiltersFont() {
		
		if(clearFiltersFont == null)
		{
			// Same family, style and size as the default font, but held as a separate instance in
			// its own field.
			clearFiltersFont = VisualBrowseApplet.messages.isDBCSLocale()
					? new Font("Ariel",Font.PLAIN,10) //$NON-NLS-1$
					: new Font("Tahoma", Font.PLAIN, 10); //$NON-NLS-1$					
		}
		
		return clearFiltersFont;
	}		

    public static Font getFavoriteElementFont() {
		
		if(favoriteElementsFont ==  null)
		{
			// 14 points, the largest size in this registry.
			favoriteElementsFont = VisualBrowseApplet.messages.isDBCSLocale()
					? new Font("Ariel",Font.PLAIN,14) //$NON-NLS-1$
					: new Font("Tahoma", Font.PLAIN, 14); //$NON-NLS-1$					
		}
		return favoriteElementsFont;
    }

	public static Font getFavoritePanelFont() {
		
		if(favoritePanelFont ==  null)
		{
			favoritePanelFont = VisualBrowseApplet.messages.isDBCSLocale()
					? new Font("Ariel",Font.PLAIN,11) //$NON-NLS-1$
					: new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$					
		}
		return favoritePanelFont;
    }
	
    public static Font getCategoryTreeFont() {
		
		if(categoryTreeFont ==  null)
		{
			// Plain 12 points. It matches the table header size but is not bold.
			categoryTreeFont = VisualBrowseApplet.messages.isDBCSLocale()
					? new Font("Ariel",Font.PLAIN,12) //$NON-NLS-1$
					: new Font("Tahoma", Font.PLAIN, 12); //$NON-NLS-1$					
		}
		return categoryTreeFont;
    }	
}
