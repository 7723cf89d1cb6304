/*
 * Hands out shared AWT fonts for the applet's components, each built on first request and then
 * cached in a public static field. Every getter takes the same path: if its field is still null,
 * it asks NavigationApplet.messages whether the locale is DBCS. It then creates an "Ariel" font in
 * that case, or a "Tahoma" font otherwise, with a fixed style and point size, stores it, and
 * returns the stored object from then on. The locale is read only when a font is first created. So
 * NavigationApplet.messages must be set before any getter runs, and a later locale change has no
 * effect unless the field is reset to null.
 */
package com.ibm.ram.applet.navigation.registry;

import com.ibm.ram.applet.navigation.NavigationApplet;

import java.awt.Font;

/**
 * Registry for all the static fonts used in several places all over the
 * application.
 */
public class FontRegistry {
   
    
    /**
     * The fields are public and not final, so any code can replace a cached font; assigning null
     * makes the matching getter rebuild it on its next call.
     */
    public static Font defaultFont = null;
    public static Font defaultJURLFont = null;
    public static Font filterTitleFont = null;
    public static Font tableTitleFont = null;
    public static Font resultTableFont = null;
    public static Font resultTableHeaderFont = null;
    public static Font clearFiltersFont = null;
    public static Font favoriteElementsFont = null;
    public static Font favoritePanelFont = null;
    
    public static Font getDefaultFont(){
        if(defaultFont == null) {
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            // Example: with a DBCS locale the first call yields a plain "Ariel" font at 10 points,
            // and every later call returns that same Font instance.
            defaultFont = isDBCS ? new Font("Ariel", Font.PLAIN, 10) : new Font("Tahoma", Font.PLAIN, 10);
        }
        return defaultFont;
    }
    
    public static Font getDefaultJURLFont(){
        if(defaultJURLFont == null) {
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            defaultJURLFont = isDBCS ? new Font("Ariel", Font.PLAIN, 11) : new Font("Tahoma", Font.PLAIN, 11);
        }
        return defaultJURLFont;
    }
    
    public static Font getFilterTitleFont(){
        if(filterTitleFont == null) {
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            filterTitleFont = isDBCS ? new Font("Ariel", Font.BOLD, 11) : new Font("Tahoma", Font.BOLD, 11);
        }
        return filterTitleFont;
    }
    
    /**
     * Plain 11 point, like getDefaultJURLFont, getResultTableFont and getFavoritePanelFont, but
     * each of these getters caches its own separate Font object.
     */
    public static Font getTableTitleFont(){
        if(tableTitleFont == null) {
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            tableTitleFont = isDBCS ? new Font("Ariel", Font.PLAIN, 11) : new Font("Tahoma", Font.PLAIN, 11);
        }
        return tableTitleFont;
    }
    
    public static Font getResultTableFont(){
        if(resultTableFont == null) {
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            resultTableFont = isDBCS ? new Font("Ariel", Font.PLAIN, 11) : new Font("Tahoma", Font.PLAIN, 11);
        }
        return resultTableFont;
    }
    
    public static Font getResultTableHeaderFont(){
        if(resultTableHeaderFont == null) {
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            resultTableHeaderFont = isDBCS ? new Font("Ariel", Font.BOLD, 12) : new Font("Tahoma", Font.BOLD, 12);
        }
        return resultTableHeaderFont;
    }
    
    public static Font getClearFiltersFont(){
        if(clearFiltersFont == null){
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            clearFiltersFont = isDBCS ? new Font("Ariel", Font.PLAIN, 10) : new Font("Tahoma", Font.PLAIN, 10);
            
        }
        return clearFiltersFont;
        
    }
    
    public static Font getFavoriteElementFont(){
        if(favoriteElementsFont == null){
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            favoriteElementsFont = isDBCS ? new Font("Ariel", Font.PLAIN, 14) : new Font("Tahoma", Font.PLAIN, 14);
            
        }
        return favoriteElementsFont;
        
    }
    
    public static Font getFavoritePanelFont(){
        if(favoritePanelFont == null){
            boolean isDBCS = NavigationApplet.messages.isDBCSLocale();
            favoritePanelFont = isDBCS ? new Font("Ariel", Font.PLAIN, 11) : new Font("Tahoma", Font.PLAIN, 11);
            
        }
        return favoritePanelFont;
        
    }
}
