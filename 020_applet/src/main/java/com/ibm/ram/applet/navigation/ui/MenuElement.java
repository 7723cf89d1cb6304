/*
 * Shows a popup menu on the canvas. It takes an array of menu items, either passed in or fetched
 * from the owning canvas element, and paints a drop shadow, a white bordered box, a highlight
 * behind the hovered row, and each item's icon, text and optional separator. Height is fixed at
 * item count times the row height. Width starts as a character-count estimate and is replaced by a
 * measured pixel width on every paint. A mouse y maps to a row by dividing its offset from the
 * element's top by the row height, and the hover setters change the highlight and request a
 * repaint.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.model.FacetModel;
import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;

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

/**
 * An MenuElement is a UI element that holds a list of menu items that allows the
 * user to interact with the element
 *
 */
public class MenuElement extends CanvasElement
{
	public static final int CLIPPING_VALUE = 10;
	
	public static final int MENU_ITEM_HEIGHT = 23;
	
	public static final int MENU_ITEM_CHARACTER_WIDTH = 20;
	
	public static final int MENU_ITEM_GRAPHICS_BORDER = 5;
	
	/**
	 * An instance field, so each menu derives its own 12-point copy of the registry's default
	 * font.
	 */
	public final Font FONT = FontRegistry.getDefaultFont().deriveFont(12F);
	
	private double width;
	
	private double height;
	
	private static final Color MENU_BACKGROUND = Color.WHITE;
	
	public static final Color MENU_ITEM_HIGHLIGHT = new Color(211, 227, 254); // Light blue
	
	private static final Color BORDER_COLOR = new Color(28, 81, 128); // Medium blue
	
	private Rectangle2D.Double shape = new Rectangle2D.Double();
	
	private Rectangle2D.Double shadow = new Rectangle2D.Double();
	
	private CanvasElement canvasElement = null;
	
	private MenuItem[] menuItems;
	
	/**
	 * Set by calculateWidth and measured in pixels by drawImage; it stays empty for an empty item
	 * array.
	 */
	private String longestMenuItem = "";

	/**
	 * Null means no row is highlighted; drawMenuBackground matches rows against it with equals.
	 */
	private MenuItem hoveredMenuItem = null;
	
	/**
	 * Both this composite and bgComposite are fully opaque; SHADOW_COMPOSITE paints at 20%
	 * opacity.
	 */
	public static final AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F); // The default alpha for foreground figures
	public static final AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F); // The default alpha for background compoments
	public static final AlphaComposite SHADOW_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F);
	
	private FacetModel facetModel;
	
	public MenuElement(CanvasElement canvasElement)
	{
		super(MENU_ELEMENT, false, false);
		setClipping(CLIPPING_VALUE);
		this.canvasElement = canvasElement;
		// The owner's array must be non-null, because its length is read straight away.
		menuItems = canvasElement.getMenuItems();
		width = calculateWidth(menuItems);
		height = menuItems.length * MENU_ITEM_HEIGHT;
		setSizeFactor(5);
	}

	
	public MenuElement(MenuItem[] menuItems, CanvasElement canvasElement)
	{
		super(MENU_ELEMENT, false, false);
		this.menuItems = menuItems;
		this.canvasElement = canvasElement;
		setClipping(CLIPPING_VALUE);
		width = calculateWidth(menuItems);
		height = menuItems.length*MENU_ITEM_HEIGHT;
		setSizeFactor(5);
	}
	
	public MenuElement(MenuItem[] menuItems)
	{
		super(MENU_ELEMENT, false, false);
		this.menuItems = menuItems;
		setClipping(CLIPPING_VALUE);
		width = calculateWidth(menuItems);
		height = menuItems.length * MENU_ITEM_HEIGHT;
		setSizeFactor(5);
	}
	
	public MenuElement(MenuItem[] menuItems, FacetModel facetModel) {
		super(MENU_ELEMENT, false, false);
		this.menuItems = menuItems;
		this.facetModel = facetModel; 
		setClipping(CLIPPING_VALUE);
		width = calculateWidth(menuItems);
		height = menuItems.length * MENU_ITEM_HEIGHT;
		setSizeFactor(5);
	}
	
	private double calculateWidth(MenuItem[] items) 
	{
		double x = 0;
		for (int i = 0; i < items.length; i++) {
			longestMenuItem = items[i].getText().length() > x ? items[i].getText() : longestMenuItem; 
			x = items[i].getText().length() > x ? items[i].getText().length() : x;
		}
		return x * MENU_ITEM_CHARACTER_WIDTH;
	}

	/* Draws the shadow, background, border and menu items of the element */
	protected void drawImage(Graphics2D g)
	{
		FontMetrics metrics = g.getFontMetrics(FONT);
		// Overwrites the estimate with the measured text width plus 40 px of padding. Until the
		// first paint, getWidth returns the estimate.
		width = metrics.stringWidth(longestMenuItem) + 32 + 8;
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Drawn first and offset 5 px right and down, so the opaque box covers it except along the
		// right and bottom edges.
		shadow.setRect(5, 5, getWidth() - 1, getHeight() - 1);
		g.setComposite(SHADOW_COMPOSITE);
		g.setPaint(Color.DARK_GRAY);
		g.fill(shadow);
		shape.setRect(0, 0, getWidth(), getHeight());
		g.setComposite(bgComposite);
		g.setPaint(MENU_BACKGROUND);
		g.fill(shape);
		g.setColor(BORDER_COLOR);
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(shape);
		// The y offset works out to 0, so highlight rows share the element's own origin.
		Graphics2D menuBackgroundG = (Graphics2D) g.create(0, MENU_ITEM_GRAPHICS_BORDER - MENU_ITEM_GRAPHICS_BORDER, (int) getWidth(), (int) getHeight());
		drawMenuBackground(menuBackgroundG);
		menuBackgroundG.dispose();
		// Items draw in a child context inset by 5 px, so their coordinates are relative to that
		// inset.
		Graphics2D menuG = (Graphics2D) g.create(MENU_ITEM_GRAPHICS_BORDER, MENU_ITEM_GRAPHICS_BORDER, (int) getWidth() - MENU_ITEM_GRAPHICS_BORDER, (int) getHeight() - MENU_ITEM_GRAPHICS_BORDER);
		menuG.setComposite(fgComposite);
		drawMenuItems(menuG);
		menuG.dispose();
	}

	private void drawMenuBackground(Graphics2D g) {
		g.setComposite(fgComposite);
		g.setPaint(MENU_ITEM_HIGHLIGHT);
		for (int i = 0; i < menuItems.length; i++) {
			if (menuItems[i].equals(hoveredMenuItem)) {
				Rectangle2D.Double background = new Rectangle2D.Double();
				// Row i is highlighted from y = i*23+1. For example, row 2 starts at 47 and is 23
				// px tall.
				background.setRect(1, (i * MENU_ITEM_HEIGHT) + 1, getWidth(), MENU_ITEM_HEIGHT);
				g.fill(background);
			}
		}
	}
	
	private void drawMenuItems(Graphics2D g) {
		FontRenderContext frc = g.getFontRenderContext();
		for (int i = 0; i < menuItems.length; i++) {
			g.setColor(Color.black);
			int textXPad = 4;
			if (menuItems[i].getIcon() != null) {
				// The delete icon is drawn 10x10 and lowered 2 px. Other icons are drawn 16x16 at
				// the top of the row.
				if (menuItems[i].getIcon().equals(ImageRegistry.DELETE_IMAGE.getImage())) {
					g.drawImage(menuItems[i].getIcon(), 0, MENU_ITEM_HEIGHT * i + 2, 10, 10, null);
				} else {
					g.drawImage(menuItems[i].getIcon(), 0, MENU_ITEM_HEIGHT * i, 16, 16, null);
				}
				// Text starts 20 px in when there is an icon, otherwise 4 px in.
				textXPad = MENU_ITEM_CHARACTER_WIDTH;
			}
			TextLayout tl = new TextLayout(menuItems[i].getText(), FONT, frc);
			// Text whose layout is not left-to-right is not drawn.
			if (tl.isLeftToRight()) {
				// The baseline sits 12 px below the row top. For row 1 that is 35, or 40 in
				// element coordinates after the inset.
				tl.draw(g, textXPad, 12 + (i * MENU_ITEM_HEIGHT));
			}
			if (menuItems[i].isDrawSeparator()) {
				g.setColor(Color.LIGHT_GRAY);
				// The separator lies 18 px into the row and stops 10 px short of the width.
				g.drawLine(0, MENU_ITEM_HEIGHT * i + MENU_ITEM_HEIGHT - 5, (int) getWidth() - 10, MENU_ITEM_HEIGHT * i + MENU_ITEM_HEIGHT - 5);
			}
		}
	}
	
	

	public Color getColor()
	{
		return MENU_BACKGROUND;
	}

	/* Does nothing */
	public void setColor(Color color)
	{
	}

	public Shape getShape()
	{
		return shape;
	}

	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}

	/* Returns the canvas element related to the menu element.*/
	public CanvasElement getCanvasElement()
	{
		return canvasElement;
	}
		
	/* Always returns null */
	public MenuItem[] getMenuItems()
	{
		return null;
	}

	/* Get a menu item from within the element*/
	public MenuItem getMenuItem(int y) {
		// y is a canvas coordinate. For example, with getY() at 100 and y at 150, 50/23 gives 2,
		// the third item. Integer division truncates toward zero, so a y up to 22 px above the top
		// still gives 0.
		int menuItem = (y - getY()) / MENU_ITEM_HEIGHT;
		if (menuItem < 0 || menuItem >= menuItems.length) {
			return null;
		} else {
			return menuItems[menuItem];
		}
	}

	
	
	public boolean isSelected()
	{
		return false;
	}

	/* Does nothing */
	public void setSelected(boolean selected)
	{
		
	}
	
	public boolean intersects(double x2, double y2, double w2, double h2)
	{
		// Uses the unscaled width and height, truncated to int.
		Rectangle r1 = new Rectangle(getX(),getY(),(int)getWidth(), (int)getHeight());
		Rectangle r2 = new Rectangle((int)x2,(int)y2,(int)w2,(int)h2);
		return r1.intersects(r2);
	}

	public CanvasElement[] getHoverElements()
	{
		return null;
	}

	public boolean isDragableElement() 
	{
		return false;
	}

	public boolean isLayoutControlledByLayoutManager() 
	{
		return false;
	}
	
	public String getDetailsURL() {
		return null;
	}
	
	public void setHoveredMenuItem(int y) {
		// The returned item's equals is called, so y must fall on a row. A repaint is requested
		// only when the hovered item changes.
		MenuItem newHoveredItem = getMenuItem(y);
		if (!newHoveredItem.equals(hoveredMenuItem)) {
			hoveredMenuItem = newHoveredItem;
			redrawImageOnNextPaint();
		}
	}
	
	public void clearHoveredMenuItem() {
		hoveredMenuItem = null;
		// Requests a repaint even when nothing was hovered.
		redrawImageOnNextPaint();
	}
	
	public FacetModel getFacetModel() {
		return facetModel;
	}
}
