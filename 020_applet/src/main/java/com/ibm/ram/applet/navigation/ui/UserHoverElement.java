package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.controller.CanvasController;
import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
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
 * A Hover Element is a UI element that only pops up on a hover and can give extra
 *		 information about the element 
 *
 */
public class UserHoverElement extends CanvasElement
{
	/**Default Width and Height of the Hover*/
    public static final int WIDTH = 200, HEIGHT = 75;
    /**Default Stroke Colors of the Hover*/
    public static final Color STROKE_COLOR = new Color(145, 189, 211), STROKE_SHADE = Color.WHITE;
    /**Default width of the handle*/
    public static final int HANDLE_WIDTH = 15;
    /**Subtract this value from WIDTH to get the maximum allowed information text width*/
    public static final int TEXT_WIDTH_MINUS_FACTOR = 35;

    /** Default color of the Hover*/
    private Color color = new Color(229, 239, 245);
    /** The shape of the Hover*/
    private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
    /** The AlphaComposite used on the background of the Hover*/
    private static AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
    /** The AlphaComposite used on the foreground of the Hover*/
    private static AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
    /** The VisibleLeft edge of the Hover*/
    private int shapeLeft;
    /** The Y value of the tip of the handle*/
    private int handleY;
    /** The User Information stored in the Hover*/
    private UserInformation userInfo;

    /** 
     * Creates a new UserHoverElement based on the given UserElement
     * */
    public UserHoverElement(UserElement user)
    {
    	super(USER_HOVER_ELEMENT, true, false);
		// The handle tip is capped at y 50. A shorter user element puts the tip at its own height.
		handleY = (int)Math.min(50, user.getHeight());
		// The hover starts 10 pixels above the user element.
		setY(user.getY() - 10);
		setSizeFactor(5);
		userInfo = user.getUser();
		
		// if there is enough room on right side, put text on right side
		if (user.getTargetX() + user.getWidth() + getWidth() < CanvasController.getAppletWidth()) {
		    // Leaves the first 15 pixels for the handle, which points left toward the user.
		    shapeLeft = HANDLE_WIDTH;
		    setX(user.getX() + (int) user.getWidth() - 1);
		} else { // put text on the left side
			shapeLeft = 0;
		    setX(user.getTargetX() - (int) getWidth() + 1);
		}
		// Target is set to the start position, so the hover does not move after it appears.
		setTargetX(getX());
		setTargetY(getY());
    }

    protected void drawImage(Graphics2D g)
    {
    	drawFigure(g);
		drawInfo(g);
    }
    
    /**
     * Turns antialiasing on, prefers rendering speed and uses default fractional metrics */
    private void txtRendering(Graphics2D screenG)
    {
    	screenG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	screenG.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
    	screenG.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
    }
    
    /** Draws the main background figure of the Element*/
    private void drawFigure(Graphics2D g)
    {
    	int arc = 10;
    	
    	txtRendering(g);
		
		// The body is 200 - 15 - 5 = 180 wide and 70 high. The spare 5 pixels hold the shadow
		// offset.
		shape.setRoundRect(shapeLeft, 0, getWidth() - HANDLE_WIDTH - 5, getHeight() - 5, arc, arc);
		
		Rectangle sr = shape.getBounds();
		
		RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX()+5, sr.getY()+5, sr.getWidth(), sr.getHeight(), arc, arc);
		
		// The top of the handle base is never above y 15. A tip at 50 puts it at 20.
		int h = Math.max(HANDLE_WIDTH, handleY-30);
		
		Polygon fgHdl = new Polygon();

		// On the right, the tip is at x 0 and the base at x 18, which overlaps the body by 3. On
		// the left, the tip is at x 200 and the base is at the body's right edge.
		if (shapeLeft > 0) {
		    fgHdl.addPoint(0, handleY);
            fgHdl.addPoint(HANDLE_WIDTH + 3, h);
            fgHdl.addPoint(HANDLE_WIDTH + 3, handleY);	    
		} else {
			fgHdl.addPoint((int) getWidth(), handleY);
			fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), h);
			fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), handleY);
		}

		
		
		
		Polygon bgHdl = new Polygon();

		// The handle shadow copies the handle's three points in the same order, shifted by 5.
		bgHdl.addPoint(fgHdl.xpoints[0] + 5, fgHdl.ypoints[0] + 5);
		bgHdl.addPoint(fgHdl.xpoints[1] + 5, fgHdl.ypoints[1] + 5);
		bgHdl.addPoint(fgHdl.xpoints[2] + 5, fgHdl.ypoints[2] + 5);
		
		// Shadows are painted first at 0.3 alpha, then the body and its outline. The handle is
		// filled after the outline so it covers the outline where they join.
		g.setPaint(Color.GRAY);
		g.setComposite(bgComposite);
		g.fill(bg);
		g.fill(bgHdl);
		
		g.setComposite(fgComposite);
		g.setPaint(color);
		g.fill(shape);
		
		Stroke lStroke = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		Stroke hStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		g.draw(shape);
		
		g.setStroke(hStroke);
		
		RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX()+1, sr.getY()+1, sr.getWidth()-3, sr.getHeight()-3, arc, arc);
		g.setColor(STROKE_SHADE);
		g.draw(ss);
		
		g.setComposite(fgComposite);
		g.setPaint(color);
		g.fill(fgHdl);

		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		// On the right, ending 3 short of the base keeps the handle edge lines off the body
		// interior. On the left, the base is at the body edge, so the lines end at the base.
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[1] - (shapeLeft > 0 ? 3 : 0), fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[2] - (shapeLeft > 0 ? 3 : 0), fgHdl.ypoints[2]);
		
		g.setStroke(hStroke);
		g.setColor(STROKE_SHADE);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[1] - 2, fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[2] - 2, fgHdl.ypoints[2]);
    }
    
    
    /** Draws the UserInformation on the background of the Element*/
    private void drawInfo(Graphics2D g)
    {
    	// Text starts at x 34 when the hover is on the right and at x 19 when it is on the left.
    	int x = 4 + shapeLeft + HANDLE_WIDTH, y = 10;
    	Font bold = FontRegistry.getDefaultFont().deriveFont(Font.BOLD);
    	Map attributes = new HashMap();
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10));
		attributes.put(TextAttribute.FONT, bold);

    	AttributedString txt = new AttributedString(userInfo.getName(), attributes);
    	AttributedCharacterIterator itr = txt.getIterator();
    	float h = 28;
    	// The name uses a wrap width of 200 - 15 - 35 - 1 = 149. The returned y places the next
    	// line.
    	y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR - 1, h, x, y);

    	attributes.put(TextAttribute.SIZE, new Float(10));
    	Font small = FontRegistry.getDefaultFont().deriveFont(attributes);
    	
    	// Email and phone use the plain derived font, not the bold name font.
    	attributes.put(TextAttribute.FONT, small);

    	// Detail lines are indented 10 more than the name and start 4 below it.
    	x += 10;
		y += 4;	
		
		// Null or empty email and phone values are skipped. The phone then follows the name with
		// only the 2-pixel gap.
		if (userInfo.getEmail() != null && userInfo.getEmail().length() > 0) {
		    txt = new AttributedString(userInfo.getEmail(), attributes);
		    itr = txt.getIterator();
		    h = 50;
		    // Detail lines wrap at 150, one pixel wider than the name.
		    y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - 35, h, x, y);
		}
		
		y += 2;	
		
		if (userInfo.getPhone() != null && userInfo.getPhone().length() > 0) {
		    txt = new AttributedString(userInfo.getPhone() , attributes);
		    itr = txt.getIterator();
		    h = 15;
		    y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - 35, h, x, y); 
		}
    }

	public Color getColor()
	{
		return color;
	}

	public double getHeight()
	{
		return HEIGHT;
	}

	/* Not implemented, returns null*/
	public CanvasElement[] getHoverElements()
	{
		return null;
	}

	/* Not implemented, returns null*/
	public MenuItem[] getMenuItems()
	{
		return null;
	}

	public Shape getShape()
	{
		return shape;
	}

	public double getWidth()
	{
		return WIDTH;
	}

	/* Always returns false for hovers*/
	public boolean intersects(double x2, double y2, double w2, double h2)
	{
		return false;
	}

	/* Always returns false for hovers*/
	public boolean isSelected()
	{
		return false;
	}

	/* Sets the color of the hover*/
	public void setColor(Color color)
	{
		this.color = color;
	}

	/* Does nothing for hovers*/
	public void setSelected(boolean selected)
	{}
	
	public boolean isDragableElement() {
		return false;
	}
	
	public boolean isLayoutControlledByLayoutManager() {
		return false;
	}

	/* Returns null for hovers*/
	public String getDetailsURL() {
		return null;
	}
}
