package com.ibm.ram.applet.navigation.registry;

import java.awt.Color;

/**
 * Registry for all the static color used in several places all over the
 * application.
 * 
 */
public class ColorRegistry {

    /**
     * Registry for all the main background color.
     */
    public static final Color PRIMARY_BACKGROUND = new Color(251,251,236);
    
    /**
     * Registry for all the title panel background top color.
     */
    public static final Color TITLE_PANEL_TOP = new Color(0xf0e8b5);
    
    /**
     * Registry for all the title panel background bottom color.
     */
    public static final Color TITLE_PANEL_BOTTOM = new Color(0xf9f8df);
    
    /**
     * Registry for the most used split pane dark shadow
     */
    public static final Color SPLIT_PANE_DARK_SHADOW = new Color(200, 200, 152);
    
    /**
     * Registry for the result table split pane foreground color
     */
    public static final Color RESULT_SPLIT_PANE_PRIMARY = new Color(248, 248, 222);
    
    /**
     * Registry for the left filter divider color
     */
    public static final Color FILTER_DIVIDER_COLOR = new Color(243, 243, 221);
    
    /**
     * Registry for the left filter divider content stroke
     */
    public static final Color FILTER_DIVIDER_STROKE_COLOR = new Color(228, 231, 145);
    
    /**
     * Same RGB as CATEGORY_TREE_SELECTED_BACKGROUND and
     * RESULT_TABLE_ASSET_ON_CANVAS_CELL_BACKGROUN, but each is its own Color instance. Changing
     * one value leaves the others as they are. Color.equals still treats them as equal while the
     * values match.
     */
    public static final Color JFILTER_BACKGROUND_HOVER = new  Color(216,231,235);
    
    public static final Color CATEGORY_TREE_SELECTED_BACKGROUND = new Color(216,231,235);
    public static final Color CATEGORY_TREE_SELECTED_FOREGROUND = new Color(0,92,135);
    
    public static final Color LOADING_SCREEN_BACKGROUND = new Color(246,246,246);
    public static final Color ORANGE_GLOW = new Color(252,220,152);
    /**
     * Differs from SPLIT_PANE_DARK_SHADOW (200, 200, 152) only by 4 in red and green. The two are
     * separate constants, so changing one does not move the other.
     */
    public static final Color STATUS_DIVIDER_DIVIDER = new Color(204, 204, 152);
    
    public static final Color RESULT_TABLE_ASSET_ON_CANVAS_CELL_BACKGROUN = new  Color(216,231,235);
}
