/*
 * Draws a fixed 200 by 210 popup of details for one explorer asset. It has a shadowed rounded body
 * with a triangular handle pointing back at the asset, a state icon, name and version, star
 * rating, last-modified date, description, and type, community and submitter lines. The
 * constructor picks the side of the asset from its place in the viewport and stores it in
 * shapeLeft, which both drawing steps read. drawImage paints the figure first and then the text
 * over it. The element is never selected, intersecting or draggable, and it has no menu items or
 * hover elements.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.container.SearchCanvas;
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

public class AssetHoverElement extends CanvasElement {
	public final static Color STROKE_COLOR = new Color(145, 189, 211);
	public final static Color STROKE_SHADE = Color.WHITE;
	public final static int HANDLE_WIDTH = 15;
	/**
	 * Dash pattern for the separator line drawn in drawInfo.
	 */
	private final static float[] DASH = { 5.0f };
	public final static int TEXT_WIDTH_MINUS_FACTOR = 35;

	private Color color;
	private Shape shape;
	private SearchAssetInformationSO info;

	private static AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
	private static AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);

	private int shapeLeft;
	private int handleY;

	public AssetHoverElement(final ExplorerAssetElement asset) {
		super(1, true, false);

		color = new Color(0xE5EFF5);
		shape = new RoundRectangle2D.Double();

		handleY = 50;
		// The handle tip sits 50 pixels down the popup, or at the asset's height when the asset is
		// shorter than that.
		handleY = (int) Math.min(handleY, asset.getHeight());
		this.setY(asset.getY() - 10);
		this.setSizeFactor(5);
		info = asset.getInfo();

		// An asset left of the viewport's horizontal middle gets the popup on its right, one pixel
		// inside its scaled right edge, with the handle on the popup's left. Otherwise the popup
		// ends at the asset's target x, with the handle on its right. With a viewport x of 0 and
		// an applet width of 800, an asset at target x 300 goes right and one at 500 goes left.
		if (asset.getTargetX() < SearchCanvas.viewport.getViewPosition().x + CanvasController.getAppletWidth() / 2) {
			shapeLeft = HANDLE_WIDTH;
			this.setX(asset.getX() + asset.getScalledWidth() - 1);
		} else {
			shapeLeft = 0;
			this.setX(asset.getTargetX() - (int) getWidth() + 1);

		}

		this.setTargetX(getX());
		this.setTargetY(getY());
	}

	@Override
	protected void drawImage(Graphics2D g) {
		drawFigure(g);
		drawInfo(g);
	}

	private void txtRendering(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
	}

	private void drawFigure(Graphics2D g) {
		int arc = 10;
		int padding = 5;

		// The body is 180 by 205 (200 minus the 15 handle and 5 padding; 210 minus 5), starting at
		// x 15 when the handle is on the left and at 0 otherwise. The padding leaves room for the
		// shadow, which is offset 5 down and right.
		txtRendering(g);
		((RoundRectangle2D) shape).setRoundRect(shapeLeft, 0, getWidth() - HANDLE_WIDTH - padding, getHeight() - padding, arc, arc);
		Rectangle sr = shape.getBounds();

		RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX() + padding, sr.getY() + padding, sr.getWidth(), sr.getHeight(), arc, arc);
		// Top of the handle's base. With the usual handleY of 50 it is 20, so the base spans 30
		// pixels; it never rises above 15.
		int h = Math.max(HANDLE_WIDTH, handleY - 2 * HANDLE_WIDTH);

		Polygon fgHdl = new Polygon();
		// A left handle has its tip at x 0 and its base at x 18, 3 pixels inside the body that
		// starts at 15. A right handle has its tip at the full width 200 and its base on the
		// body's right edge.
		if (shapeLeft > 0) {
			fgHdl.addPoint(0, handleY);
			fgHdl.addPoint(18, h);
			fgHdl.addPoint(18, handleY);
		} else {
			fgHdl.addPoint((int) getWidth(), handleY);
			fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), h);
			fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), handleY);
		}

		Polygon bgHdl = new Polygon();
		bgHdl.addPoint(fgHdl.xpoints[0] + padding, fgHdl.ypoints[0] + padding);
		bgHdl.addPoint(fgHdl.xpoints[1] + padding, fgHdl.ypoints[1] + padding);
		bgHdl.addPoint(fgHdl.xpoints[2] + padding, fgHdl.ypoints[2] + padding);

		// Painting order: translucent gray shadows, then the body fill, a 1-pixel border and a
		// 2-pixel white inner line, then the handle fill drawn over the border so the handle joins
		// the body, and last the handle's outer edges.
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
		RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX() + 1, sr.getY() + 1, sr.getWidth() - 3, sr.getHeight() - 3, arc, arc);
		g.setColor(STROKE_SHADE);
		g.draw(ss);

		g.setComposite(fgComposite);
		g.setPaint(color);
		g.fill(fgHdl);

		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[1] - 3, fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[2] - 3, fgHdl.ypoints[2]);

		g.setStroke(hStroke);
		g.setColor(STROKE_SHADE);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[1] - 2, fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[2] - 2, fgHdl.ypoints[2]);

	}

	private void drawInfo(Graphics2D g) {
		// The state icon takes the first 16 pixels. x then moves 21 to the right even when no icon
		// matches the state.
		int x = shapeLeft + 4;
		int y = 10;

		String state = info.getStateName();
		if ("Approved".equals(state))
			g.drawImage(ImageRegistry.APPROVE_IMAGE.getImage(), x, y, 16, 16, null);
		else if ("Review".equals(state))
			g.drawImage(ImageRegistry.REVIEW_IMAGE.getImage(), x, y, 16, 16, null);
		else if ("Draft".equals(state))
			g.drawImage(ImageRegistry.DRAFT_IMAGE.getImage(), x, y, 16, 16, null);
		else if ("NEW".equals(state))
			g.drawImage(ImageRegistry.CQ_IMAGE.getImage(), x, y, 16, 16, null);

		x += 21;

		Font bold = FontRegistry.getDefaultFont().deriveFont(Font.BOLD);
		AttributedString txt;
		AttributedCharacterIterator itr;
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10));

		attributes.put(TextAttribute.FONT, bold);
		txt = new AttributedString(
				info.getName() + " [" + info.getIdentification().getVersion() + "]",
				attributes);

		itr = txt.getIterator();
		// Each writeText result becomes the y where the next item starts.
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - 36, 28, x, y);

		x -= 5;
		y += 8;

		double rating = (double) info.getAverageRating();
		int xx = x;

		// Five star slots sit 19 pixels apart. A slot is full when the rating reaches its number,
		// half when the rating lies strictly between that number and one less, and empty
		// otherwise. A rating of 3.5 gives three full, one half and one empty; exactly 3.0 gives
		// three full and two empty.
		for (int val = 1; val < 6; val++,xx+=19){

			if (rating >= val) {
				g.drawImage(ImageRegistry.FULL_STAR.getImage(), xx, y, 16, 16, null);
			} else if (rating < val && rating > val - 1) {
				g.drawImage(ImageRegistry.HALF_STAR.getImage(), xx, y, 16, 16, null);

			} else {

				g.drawImage(ImageRegistry.NO_STAR.getImage(), xx, y, 16, 16, null);
			}
		}
		

		attributes.put(TextAttribute.SIZE, new Float(10));
		Font small = FontRegistry.getDefaultFont().deriveFont(attributes);
		attributes.put(TextAttribute.FONT, small);
		// After the loop, xx is 95 past the first star; 10 more puts the date to the right of the
		// stars on the same row.
		xx += 10;
		Calendar lastModified = Calendar.getInstance();
		lastModified.setTimeInMillis(info.getLastModified());
		txt = new AttributedString(DateFormat.getDateInstance(DateFormat.SHORT).format(lastModified.getTime()), attributes);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr,(float)getWidth() - TEXT_WIDTH_MINUS_FACTOR, 10,xx, y);

		y += 8;
		// The description is written only when it is present and non-empty; otherwise the
		// separator moves up.
		if (info.getShortDescription() != null && info.getShortDescription().length() > 0) {

			txt = new AttributedString(info.getShortDescription(), attributes);

			itr = txt.getIterator();

			y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 50, x, y);

		}

		y += 4;
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, DASH, 0.0f));
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(shapeLeft + 4 + shapeLeft, y, (int) getWidth() - 4 - 2 - HANDLE_WIDTH, y);
		y += 4;

		// The type, community and submitter lines drop the earlier size and color and use the
		// default font in black.
		attributes.clear();

		String label = MessageFormat.format(NavigationApplet.messages.getString("asset_type"), info.getTypeName());
		attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		txt = new AttributedString(label, attributes);
		// Each label is bold up to and including its first colon, so a label such as "Type: Model"
		// bolds "Type:". With no colon, the index is 0 and the label stays plain.
		int boldLength = label.indexOf(':') + 1;
		if (boldLength < 0)
			boldLength = 0;
		if (boldLength > 0)
			txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);

		y += 4;

		label = MessageFormat.format(NavigationApplet.messages.getString("asset_community"), info.getCommunityName());
		txt = new AttributedString(label, attributes);
		boldLength = label.indexOf(':') + 1;
		if (boldLength < 0)
			boldLength = 0;
		if (boldLength > 0)
			txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);

		y += 4;
		label = MessageFormat.format(NavigationApplet.messages.getString("asset_submitter"), info.getSubmitterName());
		txt = new AttributedString(label, attributes);
		boldLength = label.indexOf(':') + 1;
		if (boldLength < 0)
			boldLength = 0;
		if (boldLength > 0)
			txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		// This is the last line drawn, so its returned y is not kept.
		TextDrawingUtilities.writeText(g, itr, (float) getWidth() - 15 - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		color = c;

	}
	public Shape getShape() {
		return shape;
	}

	public String toString() {
		return info.getName() + "\n" + super.toString();
	}

	public String getName() {
		return info.getName();
	}

	/**
	 * These fixed sizes drive both the placement in the constructor and every dimension in the
	 * drawing code.
	 */
	public double getHeight() {
		return 210;
	}

	public double getWidth() {
		return 200;
	}

	public MenuItem[] getMenuItems() {
		return null;
	}

	public boolean isSelected() {
		return false;
	}

	public void setSelected(boolean b) {
	}

	public boolean intersects(double x, double y, double width, double height) {
		return false;
	}

	public CanvasElement[] getHoverElements() {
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
