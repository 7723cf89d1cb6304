/*
 * Draws a connector line between two canvas elements and keeps its own position at the top-left
 * corner of the pair. Each drawImage call reads both elements' current positions, refreshes cached
 * half-sizes only when a size has changed, picks which edges to join, and stores the line relative
 * to this element's origin. intersects and getHoverElements share that line and the last probed
 * point. isRepaintNeeded compares the elements' current bounds with those seen at the last draw,
 * and two bonds are equal whichever end is A or B.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.model.CanvasModel;
import com.ibm.ram.applet.navigation.model.MenuItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;

public class BondElement extends CanvasElement 
{
	public static final int DEFAULT_CLIPPING = -10;
	
	private Shape shape;
	private Line2D.Double line;
	
	private Color color = new Color(0xb0b0b0);
	public static final float dash1[] = {5.0f};
	/**
	 * Shared stroke used for every bond's line, one pixel wide with square caps and miter joins.
	 */
	public static final BasicStroke dashed = new BasicStroke(1.0f,
	                                                         BasicStroke.CAP_SQUARE,
	                                                         BasicStroke.JOIN_MITER,
	                                                         10.0f, null, 0.0f);
	private CanvasElement elementA;
	private CanvasElement elementB;

	
	private double x1;
	private double y1;
	
	private double x2;
	private double y2;
	
	private double maxHeight;
	
	private double xA;
	private double yA;
	private double widthA;
	private double heightA;
	private double xB;
	private double yB;
	private double widthB;
	private double heightB;

	private double lastWidthA;
	private double lastHeightA;
	private double lastWidthB;
	/**
	 * Starting at -1 makes the first sizeChanged check report a change, so the cached half-sizes
	 * and maxHeight are filled before their first use.
	 */
	private double lastHeightB = -1;
	private double lastWidthADiv2;
	private double lastHeightADiv2;
	private double lastWidthBDiv2;
	private double lastHeightBDiv2;
	
	public BondElement(CanvasElement elementA, CanvasElement elementB) 
	{
		super(2, false, true);
		setClipping(DEFAULT_CLIPPING);
		// The check runs after the superclass constructor and setClipping, and a null end fails
		// with IllegalArgumentException before any field of this class is set.
		if(elementA == null || elementB == null)
		{
			throw new IllegalArgumentException("elements can not be null");
		}
		line = new Line2D.Double();
		shape = line;
		this.elementA = elementA;
		this.elementB = elementB;
		// The origin starts at the smaller x and the smaller y of the two elements, the same rule
		// drawImage applies again on every draw.
		setCoordinates(Math.min(elementA.getX(), elementB.getX()), Math.min(elementA.getY(), elementB.getY()));
	}
	
	protected void drawImage(Graphics2D g) 
	{	
		g.setColor(color);
		
		// Half-sizes and maxHeight are recomputed only when either element's width or height
		// differs exactly from the cached values, while positions are read fresh on every call.
		if(sizeChanged(elementA.getWidth(), elementA.getHeight(), elementB.getWidth(), elementB.getHeight()))
		{
			lastWidthA = elementA.getWidth();
			lastHeightA = elementA.getHeight();
			lastWidthB = elementB.getWidth();
			lastHeightB = elementB.getHeight();
			widthA = elementA.getWidth();
			heightA = elementA.getHeight();
			widthB = elementB.getWidth();
			heightB = elementB.getHeight();
			// maxHeight is the taller element's height, the vertical gap beyond which the bond
			// joins top and bottom edges instead of sides.
			maxHeight = ((elementA.getHeight() > elementB.getHeight()) ? elementA.getHeight() :  elementB.getHeight());
			lastWidthADiv2 = elementA.getWidth() / 2.0;
			lastHeightADiv2 = elementA.getHeight() / 2.0;
			lastWidthBDiv2 = elementB.getWidth() / 2.0;
			lastHeightBDiv2 = elementB.getHeight() / 2.0;

		}
		
		xA = elementA.getX();
		yA = elementA.getY();
		
		xB = elementB.getX();
		yB = elementB.getY();

		// The origin must be updated before line.setLine, because the endpoints are stored
		// relative to getX and getY.
		setCoordinates(Math.min(elementA.getX(), elementB.getX()), Math.min(elementA.getY(), elementB.getY()));
		
		// Example: A at (100,200) sized 80x40 and B at (100,100) sized 60x30 give maxHeight 40. A
		// is 100 lower, so the line runs from A's top centre (140,200) to B's bottom centre
		// (130,130), stored as (40,100)-(30,30) from origin (100,100).
		if((elementA.getY() - elementB.getY()) > maxHeight)
		{
			x1 = elementA.getX() + lastWidthADiv2;
			y1 = elementA.getY();
			x2 = elementB.getX() + lastWidthBDiv2;
			y2 = elementB.getY() + elementB.getHeight();
		}
		else if((elementB.getY() - elementA.getY()) > maxHeight)	
		{
			x1 = elementA.getX() + lastWidthADiv2;
			y1 = elementA.getY() + elementA.getHeight();
			x2 = elementB.getX() + lastWidthBDiv2;
			y2 = elementB.getY();
		}
		else if(elementA.getX() > elementB.getX())
		{
			x1 = elementA.getX();
			y1 = elementA.getY() + lastHeightADiv2;
			x2 = elementB.getX() + elementB.getWidth();
			y2 = elementB.getY() + lastHeightBDiv2;
		}
		else
		{
			x1 = elementA.getX() + elementA.getWidth();
			y1 = elementA.getY() + lastHeightADiv2;
			x2 = elementB.getX();
			y2 = elementB.getY() + lastHeightBDiv2;
		}
		
		// x1 to y2 stay in canvas coordinates for getX1 and the other getters, while the drawn
		// line holds local coordinates.
		line.setLine(x1 - getX(), y1 - getY(), x2 - getX(), y2 - getY());
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g.setStroke(dashed);
		
		g.draw(shape);
	}

	/**
	 * The position and the target are set to the same point, so the two always match for a bond.
	 */
	private void setCoordinates(int minX, int minY) {
		setX(minX);
		setTargetX(minX);	
		setY(minY);
		setTargetY(minY);		
	}
	
	private boolean sizeChanged(double widthA, double heightA, double widthB, double heightB)
	{
		if(widthA == lastWidthA && heightA == lastHeightA &&
		   widthB == lastWidthB && heightB == lastHeightB)
		{
			return false;
		}
		return true;
	}

	public Color getColor() {
		return color;
	}

	public double getHeight() {
		// Spans from the higher top to the lower top, plus the larger of A's current height and
		// B's height.
		return Math.abs(elementA.getY() - elementB.getY()) + Math.max(elementA.getCurrentHeight(),elementB.getHeight());
	}

	public Shape getShape() {
		return shape;
	}

	public double getWidth() {
		return Math.abs(elementA.getX() - elementB.getX()) + Math.max(elementA.getCurrentWidth(),elementB.getWidth());
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public CanvasElement getElementA() {
		return elementA;
	}

	public void setElementA(CanvasElement elementA) {
		this.elementA = elementA;
	}

	public CanvasElement getElementB() {
		return elementB;
	}

	public void setElementB(CanvasElement elementB) {
		this.elementB = elementB;
	}

	/**
	 * A bond from A to B equals one from B to A, so the pair is treated as unordered.
	 */
	public boolean equals(Object obj)
	{
	    if(obj == null || (!(obj instanceof BondElement)))
	    {
	    	return false;
	    }
	    
	    BondElement bond = (BondElement)obj;
	    if( bond.getElementA().equals(getElementA()) && bond.getElementB().equals(getElementB()) )
	    {
	    	return true;
	    }
	    if( bond.getElementA().equals(getElementB()) && bond.getElementB().equals(getElementA()) )
	    {
	    	return true;
	    }
	    return false;
	}

	public String getName() {
		return "connection";
	}

	public String toString() {
		return "connection";
	}

	public MenuItem[] getMenuItems() {
		return null;
	}

	public boolean isSelected () {
		return false;
	}

	public void setSelected(boolean selected) {
		//Not in use.				
	}
	
	public double getX1()
	{
		return x1;
	}
	
	public double getY1()
	{
		return y1;
	}
	
	public double getX2()
	{
		return x2;
	}
	
	public double getY2()
	{
		return y2;		
	}

	private int lastIntersectXCheck = 0;
	private int lastIntersectYCheck = 0;

	public boolean intersects(double x, double y, double width, double height) {
		// The hide-relationships setting in CanvasModel turns off hit testing for every bond.
		if(line == null || CanvasModel.isHideRelationships())
		{
			return false;
		}
		// The probed point is truncated to int and kept, so getHoverElements always works from the
		// most recent intersects call.
		lastIntersectXCheck = (int)x;
		lastIntersectYCheck = (int)y;
		// The rectangle is shifted into the line's local space by subtracting this element's
		// origin, matching how drawImage stored the line.
		return line.intersects(x - getX(),y - getY(),width,height);
	}

	public CanvasElement[] getHoverElements() {
		return BondHoverElement.getBondHoverElements(this, lastIntersectXCheck, lastIntersectYCheck);
	}

	public boolean isDragableElement() {
		return false;
	}
	
	public boolean isLayoutControlledByLayoutManager()
	{
		return false;
	}

	public String getDetailsURL() {
		return null;
	}
	
	public boolean isRepaintNeeded()
	{
		// Positions and sizes are compared with the values cached at the last drawImage. Before
		// any draw those values are zero, so an element away from the origin, or with a nonzero
		// size, reports that a repaint is needed.
		if(xA != elementA.getX() || yA != elementA.getY() || widthA != elementA.getWidth() || heightA != elementA.getHeight() ||
		   xB != elementB.getX() || yB != elementB.getY() || widthB != elementB.getWidth() || heightB != elementB.getHeight())
		{
			return true;
		}
		return false;		
	}
}
