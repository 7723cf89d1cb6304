package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
import com.ibm.ram.common.data.UserInformation;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * A canvas sprite for displaying the details of Rational Asset Manager Users on the
 * applet canvas.
 *
 */
public class UserHoverElement extends CanvasSprite {

	/// The constant for initializing the width of a <code>UserHoverElement</code>
	public static final int WIDTH = 200;
	/// The constant for initializing the height of a <code>UserHoverElement</code>
	public static final int HEIGHT = 75;
	
	/// The default color for the stroke color of a <code>UserHoverElement</code>.
	public static final Color STROKE_COLOR = new Color(145, 189, 211);
	/// The default color for the bigger component of the stroke of a <code>UserHoverElement</code>.
	/// This is usually a lighter shade of the main stroking color
	public static final Color STROKE_SHADE = Color.WHITE;
	
	/// The width of the handle drawn on the <code>UserHoverElement</code>
	public static final int HANDLE_WIDTH = 15;
	
	/// Constant subtracted from the width of a <code>UserHoverElement</code>
	/// when computing the available text width
	public static final int TEXT_WIDTH_MINUS_FACTOR = 35;
	
	private Color color = new Color(229, 239, 245); 
	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
	
	private static AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
	private static AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
	
	private int shapeLeft;
	private int handleY;
	
	private UserInformation userInfo;
	
	/**
	 * Constructs a new <code>UserHoverElement</code> positioned to flare from
	 * the <code>UserElement</code> specified.
	 * 
	 * @param user the <code>UserElement</code> to "flare" the display from
	 */
	public UserHoverElement(UserElement user)
	{
		// A new element starts at the user element's current y minus 10, so it sits slightly above
		// it. Its x is taken from either the user's current x or its target x, depending on the
		// side chosen below.
		super(7, true, false);
		
		// The handle tip's y is the user element's height, capped at 50. A user element 40 high
		// gives handleY 40.
		handleY = (int)Math.min(50, user.getHeight());
		
		setY(user.getY() - 10);
		setSizeFactor(5);
		userInfo = user.getUser();
		
		// The fit test uses the user element's target x. For example, a target x of 500 plus its
		// width of 40 plus this width of 200 gives 740, which must be less than the applet width
		// for the display to open on the right.
		if (user.getTargetX() + user.getWidth() + this.getWidth() < CanvasController.getAppletWidth())
		{	
			// The element fits to the right of the user element. The rectangular portion
			// is indented by the handle width so the handle can be drawn at x = 0, pointing
			// back at the user element. Otherwise the display is flipped to the left side.
			shapeLeft = HANDLE_WIDTH;
			
			// The element starts one pixel inside the user element's right edge, so the handle at
			// x = 0 touches it.
			setX(user.getX() + (int)user.getWidth() - 1);
		}
		else
		{
			shapeLeft = 0;
			
			// When flipped to the left, the right edge ends one pixel past the user's target x. A
			// target x of 500 gives x = 301.
			setX(user.getTargetX() - (int)this.getWidth() + 1);
		}
		
		setTargetX(getX());
		setTargetY(getY());
	}
	
	/*
	 * @See com.ibm.ram.applet.common.sprite.CanvasSprite#drawImage(java.awt.Graphics2D)
	 */
	protected void drawImage(Graphics2D g)
	{		
		drawFigure(g);
		
		drawInfo(g);
	}
	
	/**
	 * Turns on antialiasing and sets the rendering hints used for drawing.
	 * 
	 * @param g
	 */
	private void txtRendering(Graphics2D g)
	{
		// This turns anti aliasing back on
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                            RenderingHints.VALUE_ANTIALIAS_ON);
       
		// Favors rendering speed and uses the default fractional metrics
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
							RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
							RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
	}
	
	/**
	 * Draws the rectangular portion and the handle of the <code>UserHoverElement</code>.
	 * 
	 * @param g the graphics context to draw upon
	 */
	private void drawFigure(Graphics2D g)
	{
		int arc = 10;
		txtRendering(g);
		
		// Create the figure and set its position within the sprite
		// The size is lessened by 5 pixels to leave room for the offset shadow
		shape.setRoundRect(shapeLeft, 0, this.getWidth() - HANDLE_WIDTH - 5, this.getHeight() - 5, arc, arc);
		Rectangle sr = shape.getBounds();
		
		// Create the background shape as well as the handle
		// The handle shape creation is dependant on the direction the element is pointing.
		// If the shapeLeft indent is greater than zero, then we want to draw the handle
		// at x = zero 
		RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX() + 5, sr.getY() + 5, sr.getWidth(), sr.getHeight(), arc, arc);
		
		// Top of the handle: 30 pixels above the tip, but never above y = 15. A handleY of 50
		// gives 20, and a handleY of 40 gives 15.
		int h = Math.max(15, handleY - 30);
		Polygon fgHdl = new Polygon();
		// On the left side the base sits at x = 18, three pixels inside the rectangle that starts
		// at 15. On the right side the base is the rectangle's right edge (180) and the tip is at
		// x = 200.
		if (shapeLeft > 0)
		{
			fgHdl.addPoint(0, handleY);
			fgHdl.addPoint(18, h);
			fgHdl.addPoint(18, handleY);
		}
		else
		{
			fgHdl.addPoint((int)this.getWidth(), handleY);
			fgHdl.addPoint((int)sr.getX() + (int)sr.getWidth(), h);
			fgHdl.addPoint((int)sr.getX() + (int)sr.getWidth(), handleY);
		}
		
		// The handle shadow uses the same 5 pixel offset as the rectangle shadow, so the two line
		// up.
		Polygon bgHdl = new Polygon();
		bgHdl.addPoint(fgHdl.xpoints[0] + 5, fgHdl.ypoints[0] + 5);
		bgHdl.addPoint(fgHdl.xpoints[1] + 5, fgHdl.ypoints[1] + 5);
		bgHdl.addPoint(fgHdl.xpoints[2] + 5, fgHdl.ypoints[2] + 5);
					
		g.setPaint(Color.GRAY);
		// The shadow is drawn first at 30% opacity, so the solid figure painted afterwards covers
		// its overlap.
		g.setComposite(bgComposite);
		g.fill(bg);
		g.fill(bgHdl);

		g.setComposite(fgComposite);
		g.setPaint(color);
		g.fill(shape);
		
		// Set up the strokes
		Stroke lStroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		Stroke hStroke = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		
		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		g.draw(shape);
		
		// Draw the shaded overlay for the stroke to make it more visible
		g.setStroke(hStroke);
		// The white inner stroke sits 1 pixel inside and 3 pixels narrower, so it runs just within
		// the 1 pixel outer border.
		RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX() + 1, sr.getY() + 1, sr.getWidth() - 3, sr.getHeight() - 3, arc, arc);
		g.setColor(STROKE_SHADE);
		g.draw(ss);

		
		// Draw the handle which points at the sprite
		g.setComposite(fgComposite);
		// The handle is filled after the rectangle's borders, so its fill covers the part of the
		// border where the two join.
		g.setPaint(color);
		g.fill(fgHdl);
		
		// Draw the stroke for the handle
		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		// Only the two sides from the tip are stroked. The base side is left open so the handle
		// merges into the rectangle.
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[1]-3, fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[2]-3, fgHdl.ypoints[2]);
		
		// Draw the background stroke for the handle
		g.setStroke(hStroke);
		g.setColor(STROKE_SHADE);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[1] - 2, fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[2] - 2, fgHdl.ypoints[2]);
	}
	
	/**
	 * Draws the text within the boundary of the <code>UserHoverElement</code>.
	 * 
	 * @param g the graphics context to draw upon
	 */
	private void drawInfo(Graphics2D g)
	{
		// Text starts 19 pixels past the rectangle's left edge: x = 34 when the handle is on the
		// left, 19 when it is on the right.
		int x = shapeLeft + 4 + HANDLE_WIDTH;
		int y = 10;
		
		Font bold = FontRegistry.getDefaultFont().deriveFont(Font.BOLD);
		Map<TextAttribute,Object> attributes = new HashMap<TextAttribute,Object>();

		// Write the user full name
		attributes.put(TextAttribute.FOREGROUND,  Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10));
		attributes.put(TextAttribute.FONT, bold);
		AttributedString txt = new AttributedString(userInfo.getName(), attributes);
		AttributedCharacterIterator itr = txt.getIterator();
		
		// The name gets 200 - 15 - 35 - 1 = 149 pixels of width. The returned y is where the next
		// line starts.
		y = TextDrawingUtilities.writeText(g, itr, (float)this.getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR - 1, 28, x, y);
		
		attributes.put(TextAttribute.SIZE, new Float(10));
		// The FONT entry is replaced, so the email and phone lines use this font instead of the
		// bold one.
		Font small = FontRegistry.getDefaultFont().deriveFont(attributes);
		attributes.put(TextAttribute.FONT, small);
		
		// The email and phone lines are indented 10 pixels further than the name.
		x = x + 10;
		y += 4;
		
		// Write the email address
		if (userInfo.getEmail() != null && userInfo.getEmail().length() > 0)
		{
			txt = new AttributedString(userInfo.getEmail(), attributes);
			itr = txt.getIterator();
			
			// The email and phone lines get 150 pixels of width, one more than the name.
			y = TextDrawingUtilities.writeText(g, itr, (float)this.getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 50, x, y);
		}
		
		y += 2;
		
		// Write the User's phone number
		if (userInfo.getPhone() != null && userInfo.getPhone().length() > 0)
		{
			txt = new AttributedString(userInfo.getPhone(), attributes);
			itr = txt.getIterator();
			
			y = TextDrawingUtilities.writeText(g, itr, (float)this.getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
		}
	}
	
	/**
	 * Returns the <code>Color</code> of the <code>UserHoverElement</code>
	 * 
	 * @return <code>Color</code> of the <code>UserHoverElement</code>
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Sets the <code>Color</code> of the <code>UserHoverElement</code>
	 * 
	 * @param color the <code>Color</code> of the <code>UserHoverElement</code>
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Returns the <code>Shape</code> being drawn for the 
	 * <code>UserHoverElement</code>. 
	 * 
	 * @return the <code>Shape</code> being drawn for the 
	 * <code>UserHoverElement</code>. 
	 */
	public Shape getShape() {
		return shape;
	}

	/*
	 * @See com.ibm.ram.applet.common.sprite.CanvasSprite#getHeight()
	 */
	public double getHeight() {
		// The size is fixed, and the constructor's placement and drawFigure's geometry depend on
		// these values.
		return HEIGHT;
	}

	/*
	 * @See com.ibm.ram.applet.common.sprite.CanvasSprite#getWidth()
	 */
	public double getWidth() {
		return WIDTH;
	}
	
	/**
	 * The hover display offers no menu, selection, hit testing, hover elements, dragging, layout
	 * management or details URL. The array and URL getters return null rather than empty values.
	 */
	@Override
	public MenuItem[] getMenuItems() {
		return null;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public void setSelected(boolean selected) {}

	@Override
	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		return false;
	}

	@Override
	public CanvasSprite[] getHoverElements() {
		return null;
	}

	@Override
	public boolean isDragableElement() {
		return false;
	}

	@Override
	public boolean isLayoutControlledByLayoutManager() {
		return false;
	}
	
	@Override
	public String getDetailsURL()
	{
		return null;
	}

}
