/*
 * Draws a pop-up menu sprite with a translucent drop shadow, a white bordered box, a highlight
 * band behind the hovered item, and one row per MenuItem holding an optional icon, its text and an
 * optional separator line. The constructors size the menu from the item array: the height is 23 px
 * per item, and the width is a rough estimate from the longest text. drawImage later replaces that
 * width with the measured pixel width of the longest text. Hover state is chosen from a y
 * coordinate through getMenuItem and schedules a redraw on the next paint.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.AbstractMenuSprite;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.model.FacetModel;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public class MenuElement extends AbstractMenuSprite {

	// This is the number of pixels that we can go past the visual browser
	// before we do any clipping
	public static final int CLIPPING_VALUE = 10;
	
	public static final int MENU_ITEM_HEIGHT = 23;
	public static final int MENU_ITEM_CHARACTER_WIDTH = 20;
	public static final int MENU_ITEM_GRAPHICS_BORDER = 5;
	/**
	 * Instance font at 12 pt, used both to measure the longest text in drawImage and to lay out
	 * each row's text.
	 */
	public final Font FONT = FontRegistry.getDefaultFont().deriveFont(12.0f);
	
	private double width;
	private double height;
	private static final Color MENU_BACKGROUND = Color.WHITE;
	public static final Color MENU_ITEM_HIGHLIGHT = new Color(211, 227, 254);
	private static final Color BORDER_COLOR = new Color(28,81,128);
	
	private Rectangle2D.Double shape = new Rectangle2D.Double();
	private Rectangle2D.Double shadow = new Rectangle2D.Double();
	
	private CanvasSprite canvasElement = null;
	
	private MenuItem[] menuItems;
	
	/**
	 * Set by calculateWidth so that drawImage can measure this exact string in pixels.
	 */
	private String longestMenuItem = "";
	
	
	/**
	 * A null value means no row gets the highlight band.
	 */
	private MenuItem hoveredMenuItem = null;
	
	public final static AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
	public final static AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
	/**
	 * Shadow is painted at 20% opacity, so the content behind it stays visible.
	 */
	public static final AlphaComposite SHADOW_COMPOSITE = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.2f );
	
	private FacetModel facetModel;
	
	/**
	 * The items come from the given canvas sprite, and facetModel stays null.
	 */
	public MenuElement(CanvasSprite canvasElement){
		// configure the dimensions of the menu
		super(5, false, false);
		super.setMenuType(true);
		setClipping(CLIPPING_VALUE);
		this.canvasElement = canvasElement;
		menuItems = canvasElement.getMenuItems();
		width = calculateWidth(menuItems);
		height = menuItems.length * MENU_ITEM_HEIGHT;
		setSizeFactor(5);
	}
	
	public MenuElement(MenuItem[] menuItems, CanvasSprite canvasElement){
		// configure the dimensions of the menu
		super(5, false, false);       
		super.setMenuType(true);
		this.menuItems = menuItems;
		this.canvasElement = canvasElement;
		setClipping(CLIPPING_VALUE);
		width = calculateWidth(menuItems);
		height = menuItems.length * MENU_ITEM_HEIGHT;
		setSizeFactor(5);
	}

	
	
	/**
	 * With this constructor both canvasElement and facetModel stay null.
	 */
	public MenuElement(MenuItem[] menuItems) {
        super(5, false, false);       
        super.setMenuType(true);
        this.menuItems = menuItems;
        setClipping(CLIPPING_VALUE);
        width = calculateWidth(menuItems);
        height = menuItems.length * MENU_ITEM_HEIGHT;
        setSizeFactor(5);
    }
	
	
	/**
     * Construct a facet menu
     */
    public MenuElement(MenuItem[] menuItems, FacetModel facetModel) {
        super(5, false, false);       
        super.setMenuType(true);
        this.menuItems = menuItems;
        this.facetModel = facetModel;
        setClipping(CLIPPING_VALUE);
        width = calculateWidth(menuItems);
        height = menuItems.length * MENU_ITEM_HEIGHT;
        setSizeFactor(5);
    }


	// Estimates the menu width from the longest item text and remembers that text
	private double calculateWidth(MenuItem[] menuItems) {
		
		
		double maxMenuItemTextLength = 0;
		
		for(int i=0;i<menuItems.length;i++){
			// The strict comparison keeps the first of equally long texts; for "Open" and "Edit",
			// longestMenuItem stays "Open".
			longestMenuItem = menuItems[i].getText().length() > maxMenuItemTextLength ? menuItems[i].getText() : longestMenuItem;
			maxMenuItemTextLength = menuItems[i].getText().length() > maxMenuItemTextLength ? menuItems[i].getText().length():maxMenuItemTextLength;
		}
		
		// Four characters give 4 * 20 = 80 px, and an empty array gives a width of 0.
		return maxMenuItemTextLength*MENU_ITEM_CHARACTER_WIDTH;
	}

	protected void drawImage(Graphics2D g) {
		
		
		
		FontMetrics metrics = g.getFontMetrics(FONT);
		
			// Replaces the constructor's estimate, so getWidth is only accurate after the first
			// paint; a text measured at 60 px gives 60 + 32 + 8 = 100.
			width = metrics.stringWidth(longestMenuItem) + 32 + 8 ;
		
		// set rendering hint
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		// Construct the shadow
		shadow.setRect(MENU_ITEM_GRAPHICS_BORDER,MENU_ITEM_GRAPHICS_BORDER,getWidth()-1, getHeight()-1);
		g.setComposite(SHADOW_COMPOSITE);
		g.setPaint(Color.DARK_GRAY);
		g.fill(shadow);
		
		shape.setRect(0,0,getWidth(), getHeight());
		
		g.setComposite(bgComposite);
		g.setPaint(MENU_BACKGROUND);
		g.fill(shape);
		g.setColor(BORDER_COLOR);
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(shape);
		
		
		
		// A child context clipped to the menu bounds keeps the highlight band inside the box.
		Graphics2D menuG = (Graphics2D)g.create(0,0,(int)getWidth(),(int)getHeight());
		drawMenuBackground(menuG);
		menuG.dispose();
        
		// Items are drawn in a child context moved 5 px in from the top left, so the row
		// coordinates in drawMenuItems are relative to that inset.
		menuG = (Graphics2D)g.create(MENU_ITEM_GRAPHICS_BORDER,MENU_ITEM_GRAPHICS_BORDER,(int)getWidth() - MENU_ITEM_GRAPHICS_BORDER,(int)getHeight()-MENU_ITEM_GRAPHICS_BORDER);
		menuG.setComposite(fgComposite);
		drawMenuItems(menuG);
		menuG.dispose();
		
	}

	
	private void drawMenuBackground(Graphics2D g){
		// first draw out the menu background
        g.setComposite(fgComposite);
        g.setPaint(MENU_ITEM_HIGHLIGHT);
        
        for(int i=0;i<menuItems.length;i++){
        	// vertical height adjusted to account for menu item space
            if(menuItems[i].equals(hoveredMenuItem)){
            	Rectangle2D.Double background = new Rectangle2D.Double();
            	// The row top is i * 23 + 1, so the third item (i = 2) has its band starting at y
            	// 47.
            	background.setRect(1,i*MENU_ITEM_HEIGHT+1,getWidth(), MENU_ITEM_HEIGHT);
                g.fill(background);
            }
        }
	}
	
	private void drawMenuItems(Graphics2D g){
		FontRenderContext frc = g.getFontRenderContext();
		// Now we draw the menu items, taking into account the background highlight
		for(int i=0;i<menuItems.length;i++){
			
			// The color is reset on each row because a separator on the previous row switches it
			// to light gray.
			g.setColor(Color.BLACK);
			
			// this variable deals with whether the text gets positioned off to the right or not (due to the image)
			int textXPad = 4;
			
			
			// draw the icon
			if(menuItems[i].getIcon()!=null){
				// The delete icon is drawn at 10x10 and 2 px lower, and other icons at 16x16;
				// either way the text moves right to x 20.
				if(menuItems[i].getIcon().equals(ImageRegistry.DELETE_IMAGE.getImage())){
                    g.drawImage(menuItems[i].getIcon(),0,MENU_ITEM_HEIGHT*i+2,10,10,null);
                }
                else{
                    g.drawImage(menuItems[i].getIcon(),0,MENU_ITEM_HEIGHT*i,16,16,null);
                }
				textXPad = 20;
            }
			
			 //Render the text
            TextLayout tl = new TextLayout(menuItems[i].getText(),FONT,frc);
            if (tl.isLeftToRight()){
            	// The baseline sits 12 px into the row, for example at y 35 for the second row.
            	tl.draw(g,textXPad,12+i*MENU_ITEM_HEIGHT);
            }
            
            // draw out a separator for the menu item if required
            if(menuItems[i].isDrawSeparator()){
            	g.setColor(Color.LIGHT_GRAY);
            	// The line runs 5 px above the bottom of the row and stops 10 px short of the
            	// right edge.
            	g.drawLine(0,(MENU_ITEM_HEIGHT*i)+MENU_ITEM_HEIGHT-5, (int)getWidth()-10,(MENU_ITEM_HEIGHT*i)+MENU_ITEM_HEIGHT-5);
            }
		}
	}
	
	public Color getColor() {
		
		
		return MENU_BACKGROUND;
	}

	public void setColor(Color color) {

	}

	public Shape getShape() {
		return shape;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public CanvasSprite getCanvasElement() {
		return canvasElement;
	}

	public MenuItem[] getMenuItems() {
		return null;
	}
	
	public MenuItem getMenuItem(int y){
		// Rows are found by integer division of the offset from the menu top: an offset of 50
		// gives 50 / 23 = 2, the third item. Offsets from -22 to -1 also give 0, because division
		// truncates toward zero.
		int menuItem = (y-getY())/MENU_ITEM_HEIGHT;
		if(menuItem>=0 && menuItem<menuItems.length){
			return menuItems[menuItem];
		}
		else{
			return null;
		}
	}
	
	public boolean isSelected() {
		return false;
	}

	public void setSelected(boolean selected) {

	}

	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		
		// Both boxes are truncated to int before the test, so fractional sizes are rounded down.
		Rectangle r = new Rectangle(getX(), getY(), (int)getWidth(), (int)getHeight());
		Rectangle r2 = new Rectangle((int)x, (int)y,(int)width, (int)height);
		
		return r.intersects(r2);
	}

	public CanvasSprite[] getHoverElements() {
		return null;
	}

	public boolean isDragableElement() {
		return false;
	}

	public boolean isLayoutControlledByLayoutManager() {
		return false;
	}

	public String getDetailsURL() {
		return null;
	}

	public void setHoveredMenuItem(int y){
		MenuItem newHoveredItem = this.getMenuItem(y);
		// The y value must fall on a row, because the returned item's equals is called directly.
		// An unchanged item skips the redraw.
		if(newHoveredItem.equals(hoveredMenuItem)){
			//we don't need to do anything
		}
		else{
			hoveredMenuItem = newHoveredItem;
			redrawImageOnNextPaint();
		}
	}
	
	public void clearHoveredMenuItem(){
		// Clearing always forces a redraw, even when nothing was hovered.
		hoveredMenuItem = null;
		redrawImageOnNextPaint();
	}

    public FacetModel getFacetModel() {
        return facetModel;
    }

	
}
