/*
 * Draws a fixed 200 by 210 callout beside an asset element on the canvas, showing the asset's
 * state icon, name and version, star rating, last-modified date, short description and labelled
 * type, community and submitter. The constructor places it on the side of the asset facing the
 * middle of the applet and records the y its pointer handle aims at. drawImage paints the rounded
 * body, its drop shadow and the triangular handle in drawFigure, then the text in drawInfo, where
 * each row's y is taken from what the previous writeText call returned. The element opts out of
 * selection, dragging, menus, hit tests and layout management.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.controller.CanvasController;
import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;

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
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Hover element showing the information of an <code>ExplorerAssetElement</code>.
 * 
 */
public class AssetHoverElement extends CanvasElement {
	/** Color of the stroke */
	public static final Color STROKE_COLOR = new Color(145, 189, 211);

	/** Shaded color to the bottom right of the stroke color */
	public static final Color STROKE_SHADE = Color.WHITE;

	/** Pixel width of the handle */
	public static final int HANDLE_WIDTH = 15;

	/**
	 * A one-element dash array gives 5-pixel dashes with 5-pixel gaps for the separator line.
	 */
	private static final float[] DASH = { 5.0f };

	/** Subtraction factor for the text width */
	public static final int TEXT_WIDTH_MINUS_FACTOR = 35;

	/**
	 * Fill for both the body and the handle; replaceable through setColor before the next paint.
	 */
	private Color color = new Color(229, 239, 245);

	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();

	private SearchAssetInformationSO info;

	/**
	 * Shadows are painted at 30% opacity; fgComposite restores full opacity for everything drawn
	 * after them.
	 */
	private static AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);

	private static AlphaComposite fgComposite = AlphaComposite
			.getInstance(AlphaComposite.SRC_OVER, 1f);

	/**
	 * Offset of the body inside the element: HANDLE_WIDTH when the handle sits on the left, 0 when
	 * it sits on the right.
	 */
	private int shapeLeft;

	/**
	 * Y at which the handle's tip points.
	 */
	private int handleY;

	/**
	 * Constructor for <code>AssetHoverElement</code>
	 * 
	 * @param asset <code>ExplorerAssetElement</code> to display information for
	 */
	public AssetHoverElement(ExplorerAssetElement asset) {
		super(1, true, false);

		// The tip is at the asset's height but no lower than 50, e.g. an asset 80 high gives 50
		// and one 30 high gives 30.
		this.handleY = (int) Math.min(50, asset.getHeight());
		this.setY(asset.getY() - 10);
		this.setSizeFactor(5);

		this.info = asset.getInfo();

		// If the asset's right edge lies in the left half of the applet, the callout goes to its
		// right, overlapping it by one pixel; e.g. applet width 800 and an asset at 300 with width
		// 60 give 360 < 400, so x = 359. Otherwise it goes to the left at targetX - 200 + 1.
		if (asset.getTargetX() + asset.getWidth() < CanvasController.getAppletWidth() / 2) {
			this.shapeLeft = HANDLE_WIDTH;
			this.setX(asset.getTargetX() + (int) asset.getWidth() - 1);
		} else {
			this.shapeLeft = 0;
			this.setX(asset.getTargetX() - (int) this.getWidth() + 1);
		}

		this.setTargetX(this.getX());
		this.setTargetY(this.getY());
	}

	/**
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#drawImage(java.awt.Graphics2D)
	 */
	protected void drawImage(Graphics2D g) {
		drawFigure(g);
		drawInfo(g);
	}

	/**
	 * Set the text rendering hints for writing the information
	 * 
	 * @param g Graphics context
	 */
	private void txtRendering(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
	}

	/**
	 * Draw the shape
	 * 
	 * @param g Graphics context
	 */
	private void drawFigure(Graphics2D g) {
		// Corner arc diameter shared by the body, the shadow and the inner highlight.
		int arc = 10;

		// set the font rendering
		txtRendering(g);

		// draw the background
		shape.setRoundRect(shapeLeft, 0, this.getWidth() - AssetHoverElement.HANDLE_WIDTH - 5,
				this.getHeight() - 5, arc, arc);
		// The body is 180 wide and 205 high; the shadow is the same rounded rectangle moved 5
		// right and 5 down, which is what the 5 spare pixels leave room for.
		Rectangle sr = shape.getBounds();
		RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX() + 5, sr.getY() + 5, sr
				.getWidth(), sr.getHeight(), arc, arc);
		bg.getBounds();

		// draw the handle
		int h = Math.max(HANDLE_WIDTH, handleY - (HANDLE_WIDTH * 2));
		// h is the top of the handle's vertical base: handleY - 30 but at least 15; e.g. handleY
		// 50 gives 20, handleY 30 gives 15. The triangle runs from its tip at handleY to a base
		// from h down to handleY.
		Polygon fgHdl = new Polygon();
		// A left handle has its tip at x 0 and its base at x 18, 3 pixels inside the body that
		// starts at 15; a right handle has its tip at the element's right edge and its base on the
		// body's right edge.
		if (shapeLeft > 0) {
			fgHdl.addPoint(0, handleY);
			fgHdl.addPoint(HANDLE_WIDTH + 3, h);
			fgHdl.addPoint(HANDLE_WIDTH + 3, handleY);
		} else {
			fgHdl.addPoint((int) this.getWidth(), handleY);
			fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), h);
			fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), handleY);
		}

		// draw the handle background
		Polygon bgHdl = new Polygon();
		// The handle shadow uses the same 5,5 offset as the body shadow.
		bgHdl.addPoint(fgHdl.xpoints[0] + 5, fgHdl.ypoints[0] + 5);
		bgHdl.addPoint(fgHdl.xpoints[1] + 5, fgHdl.ypoints[1] + 5);
		bgHdl.addPoint(fgHdl.xpoints[2] + 5, fgHdl.ypoints[2] + 5);

		// fill the background
		g.setPaint(Color.GRAY);
		// Shadows are filled before the body so the opaque body and handle cover them.
		g.setComposite(bgComposite);
		g.fill(bg);
		g.fill(bgHdl);

		// fill the foreground
		g.setComposite(fgComposite);
		g.setPaint(color);
		g.fill(shape);

		// draw the stroke around the background
		Stroke lStroke = new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		Stroke hStroke = new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		g.draw(shape);

		g.setStroke(hStroke);
		// A 2-pixel white highlight, inset by 1 and shrunk by 3, sits just inside the 1-pixel
		// outline.
		RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX() + 1, sr.getY() + 1, sr
				.getWidth()
				- 3, sr.getHeight() - 3, arc, arc);
		g.setColor(STROKE_SHADE);
		g.draw(ss);

		// draw the handle
		g.setComposite(fgComposite);
		g.setPaint(color);
		g.fill(fgHdl);

		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		// Edges stop 3 pixels short of the base x; for a left handle that is x 15, the body's left
		// edge.
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], (fgHdl.xpoints[1] - 3),
				fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], (fgHdl.xpoints[2] - 3),
				fgHdl.ypoints[2]);

		g.setStroke(hStroke);
		g.setColor(STROKE_SHADE);
		// The white edge lines sit one pixel right of the outline edges to match the body's inner
		// highlight.
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0],
				(fgHdl.xpoints[1] - 2), fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0],
				(fgHdl.xpoints[2] - 2), fgHdl.ypoints[2]);

	}

	/**
	 * Write Info Text
	 * 
	 * @param g Graphics context
	 */
	private void drawInfo(Graphics2D g) {
		// Text starts 4 pixels inside the body and 10 from the top.
		int x = shapeLeft + 4;
		int y = 10;

		String state = info.getStateName();
		// Only these four state names get a 16 by 16 icon; any other state leaves the slot empty,
		// but the text still shifts 21 pixels right.
		if ("Approved".equals(state)) { //$NON-NLS-1$
			g.drawImage(ImageRegistry.APPROVE_IMAGE.getImage(), x, y, 16, 16, null);
		} else if ("Review".equals(state)) { //$NON-NLS-1$
			g.drawImage(ImageRegistry.REVIEW_IMAGE.getImage(), x, y, 16, 16, null);
		} else if ("Draft".equals(state)) { //$NON-NLS-1$
			g.drawImage(ImageRegistry.DRAFT_IMAGE.getImage(), x, y, 16, 16, null);
		} else if ("NEW".equals(state)) { //$NON-NLS-1$
			g.drawImage(ImageRegistry.CQ_IMAGE.getImage(), x, y, 16, 16, null);
		}

		x += 21;

		Font bold = FontRegistry.getDefaultFont();
		bold = bold.deriveFont(Font.BOLD);
		Map attributes = new HashMap();
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10.0F));
		attributes.put(TextAttribute.FONT, bold);
		AttributedString txt;
		AttributedCharacterIterator itr;
		// The bold 10-point "name [version]" title is given 200 - 15 - 36 = 149 as its width, and
		// y takes the value writeText returns.
		txt = new AttributedString(info.getName() + " [" + info.getVersion() + "]", attributes); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) this.getWidth() - HANDLE_WIDTH - 36, 28,
				x, y);

		x -= 5;
		y += 8;
		double rating = info.getAverageRating();

		int xx = x;
		// Five stars 19 pixels apart: full where the rating is at least the position, half where
		// it lies strictly between position - 1 and position, empty otherwise. A rating of 3.5
		// gives full, full, full, half, empty; 0 gives all empty.
		for (int val = 1; val < 6; val++) {
			if (rating >= val) {
				g.drawImage(ImageRegistry.FULL_STAR.getImage(), xx, y, 16, 16, null);
			} else if (rating < val && rating > val - 1) {
				g.drawImage(ImageRegistry.HALF_STAR.getImage(), xx, y, 16, 16, null);
			} else {
				g.drawImage(ImageRegistry.NO_STAR.getImage(), xx, y, 16, 16, null);
			}
			xx += 19;
		}

		attributes.put(TextAttribute.SIZE, new Float(10.0F));
		Font small = FontRegistry.getDefaultFont();
		small = small.deriveFont(attributes);
		attributes.put(TextAttribute.FONT, small);
		// The date starts 10 pixels after the stars, at x + 5 × 19 + 10.
		xx += 10;
		Calendar lastModified = Calendar.getInstance();
		// The last-modified value is read as epoch milliseconds and shown as a short date in the
		// default locale.
		lastModified.setTimeInMillis(info.getLastModified());
		txt = new AttributedString(DateFormat.getDateInstance(DateFormat.SHORT).format(
				lastModified.getTime()), attributes);
		itr = txt.getIterator();

		y = TextDrawingUtilities.writeText(g, itr, (float) this.getWidth() - TEXT_WIDTH_MINUS_FACTOR,
				10, xx, y);

		y += 8;

		// A null or empty description is skipped, and y keeps its value.
		if (info.getShortDescription() != null && info.getShortDescription().length() > 0) {
			txt = new AttributedString(info.getShortDescription(), attributes);
			itr = txt.getIterator();
			y = TextDrawingUtilities.writeText(g, itr, (float) this.getWidth() - HANDLE_WIDTH
					- TEXT_WIDTH_MINUS_FACTOR, 50, x, y);
		}

		y += 4;
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, DASH,
				0f));
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(shapeLeft + 4 + shapeLeft, y, (int) this.getWidth() - 4 - HANDLE_WIDTH - 2, y);

		y += 4;
		String label;
		int boldLength;

		// Clearing drops the size and derived font set above, so the labelled rows use the default
		// font in black.
		attributes.clear();

		//1. asset type
		label = MessageFormat.format(NavigationApplet.messages.getString("asset_type"), //$NON-NLS-1$
				new String[] { info.getTypeName() });
		attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		txt = new AttributedString(label, attributes);
		// Bold covers the label up to and including its first colon, e.g. "Type: X" gives 5 and
		// bolds "Type:"; with no colon indexOf gives -1, so boldLength is 0 and nothing is bold.
		boldLength = label.indexOf(':') + 1;
		if (boldLength < 0)
			boldLength = 0;
		txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) this.getWidth() - HANDLE_WIDTH
				- TEXT_WIDTH_MINUS_FACTOR, 15, x, y);

		//2. community
		y += 4;
		label = MessageFormat.format(NavigationApplet.messages.getString("asset_community"), //$NON-NLS-1$
				new String[] { info.getCommunityName() });
		txt = new AttributedString(label, attributes);
		boldLength = label.indexOf(':') + 1;
		if (boldLength < 0)
			boldLength = 0;
		txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) this.getWidth() - HANDLE_WIDTH
				- TEXT_WIDTH_MINUS_FACTOR, 15, x, y);

		//3. submitter
		y += 4;
		label = MessageFormat.format(NavigationApplet.messages.getString("asset_submitter"), //$NON-NLS-1$
				new String[] { info.getSubmitterName() });
		txt = new AttributedString(label, attributes);
		boldLength = label.indexOf(':') + 1;
		if (boldLength < 0)
			boldLength = 0;
		txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		// The returned y is not kept because no row follows the submitter.
		TextDrawingUtilities.writeText(g, itr, (float) this.getWidth() - HANDLE_WIDTH
				- TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
	}

	/**
	 * Get the fill color of the figure
	 * 
	 * @return Fill color of the figure
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Set the fill color of the figure
	 * 
	 * @param color Fill color of the figure
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Get the shape
	 * 
	 * @return Shape
	 */
	public Shape getShape() {
		return shape;
	}

	/**
	 * Get the string representation of the element.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return info.getName() + "\n" + super.toString(); //$NON-NLS-1$
	}

	/**
	 * @return the height of the element
	 */
	public double getHeight() {
		// The size is fixed and does not depend on how much text is drawn; the constructor uses
		// the width to place the callout left of an asset.
		return 210;
	}

	/**
	 * @return the width of the element
	 */
	public double getWidth() {
		return 200;
	}

	/**
	 * @return the name of the asset represented by the element
	 */
	public String getName() {
		return info.getName();
	}

	/**
	 * @return <code>null</code>
	 * 
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#getMenuItems()
	 */
	public MenuItem[] getMenuItems() {
		return null;
	}

	/**
	 * @return <code>false</code>
	 * 
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#isSelected()
	 */
	public boolean isSelected() {
		return false;
	}

	/**
	 * Method not supported
	 * 
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
	}

	/**
	 * Method not supported
	 * 
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#intersects(double, double, double,
	 *      double)
	 */
	public boolean intersects(double x, double y, double width, double height) {
		// Reports no intersection for any rectangle.
		return false;
	}

	/**
	 * @return <code>null</code>
	 * 
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#getHoverElements()
	 */
	public CanvasElement[] getHoverElements() {
		return null;
	}

	/**
	 * @return <code>false</code>
	 * 
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#isDragableElement()
	 */
	public boolean isDragableElement() {
		return false;
	}

	/**
	 * @return <code>false</code>
	 * 
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#isLayoutControlledByLayoutManager()
	 */
	public boolean isLayoutControlledByLayoutManager() {
		return false;
	}

	/**
	 * @return <code>null</code>
	 * 
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#getDetailsURL()
	 */
	public String getDetailsURL() {
		return null;
	}
}
