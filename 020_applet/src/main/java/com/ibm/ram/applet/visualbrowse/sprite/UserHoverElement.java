/*
 * Draws a hover card beside a UserElement: a rounded box with a translucent shadow and a
 * triangular handle pointing back at the user. The box holds the user's name in bold and, when
 * present, the email and phone. The constructor places the card once, to the right of the user if
 * it fits within the applet width and otherwise to the left, and sets the target position to the
 * same spot. shapeLeft records that choice and decides where the box, the handle and the text are
 * drawn. The card has a fixed size of 200x75, never reports an intersection, is never selected and
 * has no menu.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.util.TextDrawingUtilities;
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

public class UserHoverElement extends CanvasSprite {

	public static final int WIDTH = 200;
	public static final int HEIGHT = 75;

	public static final Color STROKE_COLOR = new Color(145, 189, 211);
	public static final Color STROKE_SHADE = Color.WHITE;

	public static final int HANDLE_WIDTH = 15;
	/**
	 * This constant is not used in the code shown here.
	 */
	public static final int TEXT_WIDTH_MINUS_FACTOR = HANDLE_WIDTH + 20;

	/**
	 * The fill color is used for both the box body and the handle, so setColor changes both.
	 */
	private Color color = new Color(229, 239, 245); // R-E5 G-EF B-F5
	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
	/**
	 * The composites are shared by all instances: 30% opacity for the shadow, fully opaque for
	 * everything else.
	 */
	private static AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
	private static AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

	private int shapeLeft;
	private int handleY;
	private UserInformation userInfo;

	public UserHoverElement(UserElement user) {
		super(7, /* changesOften */true,/* affectsOverallExtent */false);
		// handleY is the y of the handle's tip, at most 50. A 50x50 user gives 50, and a selected
		// user at 100x100 still gives 50.
		final int hh = (int) Math.min(50, user.getHeight());
		this.handleY = hh;
		// The top of the card sits 10 px above the user's top.
		this.setY(user.getY() - 10);
		this.setSizeFactor(5);
		userInfo = user.getUser();
		// place the hover to the right of the user if it fits, otherwise to the left
		if (user.getTargetX() + user.getWidth() + this.getWidth() < CanvasController.getAppletWidth()) {
			shapeLeft = HANDLE_WIDTH;
			this.setX(user.getX() + (int) user.getWidth() - 1);
		} else {
			shapeLeft = 0;
			this.setX(user.getTargetX() - (int) this.getWidth() + 1);
		}
		// The target is set to the current position, so the card is not moved toward any other
		// spot.
		this.setTargetX(this.getX());
		this.setTargetY(this.getY());
	}

	protected void drawImage(Graphics2D g) {
		drawFigure(g);
		drawInfo(g);
	}

	private void txtRendering(Graphics2D g) {
		// Rendering hints
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
	}

	private void drawFigure(Graphics2D g) {
		// Set up Shape
		final int arc = 10;
		txtRendering(g);
		// The box is getWidth()-20 by getHeight()-5 (180x70). It starts at x=15 for right
		// placement and x=0 for left, and the space left over holds the handle and the 5 px shadow
		// offset.
		shape.setRoundRect(shapeLeft, 0.0, getWidth() - HANDLE_WIDTH - 5, getHeight() - 5, arc, arc);
		final Rectangle sr = shape.getBounds();

		// Set up Shadow
		final RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX() + 5, sr.getY() + 5, sr.getWidth(), sr.getHeight(), arc, arc);

		// Set up Shape handle
		final int h = Math.max(HANDLE_WIDTH, handleY - 30);
		final Polygon fgHdl = new Polygon();

		if (shapeLeft > 0) {
			// Set up Shape handle
			fgHdl.addPoint(0, handleY);
			fgHdl.addPoint(18, h);
			fgHdl.addPoint(18, handleY);
		} else {
			fgHdl.addPoint((int) getWidth(), handleY);
			fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), h);
			fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), handleY);
		}

		// Set up Shadow
		final Polygon bgHdl = new Polygon();
		// The shadow handle is the same triangle moved 5 px right and down, matching the box
		// shadow.
		bgHdl.addPoint(fgHdl.xpoints[0] + 5, fgHdl.ypoints[0] + 5);
		bgHdl.addPoint(fgHdl.xpoints[1] + 5, fgHdl.ypoints[1] + 5);
		bgHdl.addPoint(fgHdl.xpoints[2] + 5, fgHdl.ypoints[2] + 5);

		// Fill the shadow
		g.setPaint(Color.GRAY);
		// The shadow is drawn first at 30% opacity. The composite must go back to opaque before
		// the body is filled, or the body would also be translucent.
		g.setComposite(bgComposite); // Draw bg
		g.fill(bg);
		g.fill(bgHdl);

		// Fill the Shapes
		g.setComposite(fgComposite);
		g.setPaint(color);
		// Main body
		g.fill(shape);

		// Draw the border
		Stroke lStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		Stroke hStroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		g.setStroke(lStroke);

		// Draw the outer border
		g.setColor(STROKE_COLOR);
		g.draw(shape); 

		// Draw the inner white border
		g.setStroke(hStroke);
		// The inner highlight is inset 1 px and drawn with the 2 px white stroke just inside the 1
		// px blue outline.
		RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX() + 1, sr.getY() + 1, sr.getWidth() - 3, sr.getHeight() - 3, arc, arc);
		g.setColor(STROKE_SHADE);
		g.draw(ss);

		// Handle
		g.setComposite(fgComposite);
		// The handle is filled after the box borders, so it paints over the box's edge where the
		// two overlap (x 15 to 18 on right placement), joining the shapes.
		g.setPaint(color);

		// Fill the handle
		g.fill(fgHdl);

		// Draw the handle border
		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		// Only the two edges leading from the tip are stroked, each stopping 3 px short, so the
		// side against the box stays open.
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[1] - 3, fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[2] - 3, fgHdl.ypoints[2]);
		
		// Draw the lighter handle border
		g.setStroke(hStroke);
		g.setColor(STROKE_SHADE);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[1] - 2, fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[2] - 2, fgHdl.ypoints[2]);
	}

	private void drawInfo(Graphics2D g) {
		// Text starts 19 px past the box's left edge: x=34 for right placement and x=19 for left.
		int x = shapeLeft + 4 + HANDLE_WIDTH;
		int y = 10;

		final Font bold = FontRegistry.getDefaultFont().deriveFont(Font.BOLD);

		final Map attributes = new HashMap();

		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);

		attributes.put(TextAttribute.SIZE, new Float(10));

		attributes.put(TextAttribute.FONT, bold);

		AttributedString txt;
		AttributedCharacterIterator itr;

		// The name must be non-null and non-empty, because AttributedString rejects empty text
		// when attributes are given.
		txt = new AttributedString(userInfo.getName(), attributes);
		itr = txt.getIterator();
		// writeText returns the y at which the next line can start, and that value is used to
		// stack the lines below.
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - 36, 28, x, y);

		attributes.put(TextAttribute.SIZE, new Float(10));

		final Font small = FontRegistry.getDefaultFont().deriveFont(attributes);

		attributes.put(TextAttribute.FONT, small);

		// Email and phone are indented 10 px further than the name, with a 4 px gap below it.
		x += 10;
		y += 4;

		// An empty or missing email or phone is skipped, and its space is not reserved beyond the
		// fixed 2 px gap.
		if (userInfo.getEmail() != null && userInfo.getEmail().length() > 0) {
			txt = new AttributedString(userInfo.getEmail(), attributes);
			itr = txt.getIterator();
			y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - 20 - 15, HEIGHT - 25, x, y);
		}

		y += 2;

		if (userInfo.getPhone() != null && userInfo.getPhone().length() > 0) {
			txt = new AttributedString(userInfo.getPhone(), attributes);
			itr = txt.getIterator();
			y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - 20 - 15, 15, x, y);
		}
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Shape getShape() {
		return shape;
	}

	public double getHeight() {
		// The size is fixed and ignores the current and target sizes kept by the base class.
		return HEIGHT;
	}

	public double getWidth() {
		return WIDTH;
	}

	public MenuItem[] getMenuItems() {
		return null;
	}

	public boolean isSelected() {
		return false;
	}

	public void setSelected(boolean selected) {

	}

	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		// Always false, so intersection queries never return the hover card.
		return false;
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

}
