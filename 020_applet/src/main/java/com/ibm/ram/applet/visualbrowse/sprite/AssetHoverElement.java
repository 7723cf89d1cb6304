/*
 * Draws a floating information card next to an asset element on the canvas. The card is a rounded
 * rectangle with a soft drop shadow and a triangular handle pointing back at the element. It shows
 * the asset's state icon, name and version, star rating, modification date, short description, and
 * labelled type, community, state and submitter lines. The constructor fixes the card's side and
 * position once and records shapeLeft and handleY, which drawFigure and drawInfo read on every
 * paint. drawImage paints the frame first and then writes the text over it. Size is fixed at 200
 * by 210, and the card reports no intersection, selection, dragging or menus.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.util.NetUtilities;
import com.ibm.ram.applet.visualbrowse.util.TextDrawingUtilities;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class AssetHoverElement extends CanvasSprite {
	
	
	/**  Stroke color for hover information Element */
	public static final Color STROKE_COLOR = new Color(145, 189, 211);
	public static final Color STROKE_SHADE = Color.WHITE;
	
	/**
	 * Horizontal room kept for the pointer handle. It is subtracted from the card width so that
	 * neither the frame nor the text runs over the handle.
	 */
	public static final int HANDLE_WIDTH = 15;
	
	/**
	 * Dash pattern for the separator line in drawInfo: 5 pixels drawn, 5 pixels skipped.
	 */
	private static final float[] DASH = { 5.0f };
	
	
	/**
	 * Margin subtracted from the card width to get the wrap width passed to
	 * TextDrawingUtilities.writeText.
	 */
	public static final int TEXT_WIDTH_MINUS_FACTOR = 35;
	/** Face color for hover information Element */
	private Color color = new Color(229, 239, 245 );
	
	/** The shape of the hover information element -- a rounded rectangle */
	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
	
	/** The asset information */
	private SearchAssetInformationSO info;
	
	
	/**
	 * 30% opaque blend used for the gray drop shadow; the next composite restores full opacity for
	 * the face.
	 */
	private static AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
	private static AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);

	/** Position of the shape */
	private int shapeLeft;
	
	/**
	 * Y of the handle's tip, relative to the card's top. The constructor caps it at 50.
	 */
	private int handleY;
	
	/** URL prefix used to retrieve state icon images from the Jazz server */
	private String stateIconServletURL;

	/**
	 * Constructor
	 * 
	 * @param element
	 *  the element whose position and information we want to describe
	 */
	public AssetHoverElement(ExplorerAssetElement element, String stateIconServletURL) {
		super(1, true, false);
		this.stateIconServletURL = stateIconServletURL;
		
		// A tall element puts the tip at 50; an element shorter than 50 puts the tip at its own
		// height.
		this.handleY = (int)Math.min(50, element.getHeight());
		
		// The card starts 10 pixels above the element's top.
		setY(element.getY() - 10);
		setSizeFactor(5);
		info = element.getInfo();
		// If the element lies left of the visible centre, the card goes to its right, and the
		// frame is shifted by HANDLE_WIDTH to leave the handle's space on the left. Otherwise the
		// card's right edge meets the element's target x. For example, target x 600 gives x = 600
		// - 200 + 1 = 401, with the handle on the right.
		if (element.getTargetX() < PanZoomCanvas.viewport.getViewPosition().x + 
				CanvasController.getAppletWidth()/2) {
			this.shapeLeft = HANDLE_WIDTH;
			setX(element.getX() + element.getScalledWidth() - 1);
		} else {
			this.shapeLeft = 0;
			setX(element.getTargetX() - (int)getWidth() + 1);
		}
		// The target is set to the start position.
		setTargetX(getX());
		setTargetY(getY());
	}

	/**
	 * Paints the hover information element to the Graphics2D surface
	 * 
	 * @param g
	 *            The Graphics2D drawing surface
	 */
	@Override
	protected void drawImage(Graphics2D g) {
		drawFigure(g);
		drawInfo(g);
	}	
	
	private void txtRendering(Graphics2D g){
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
	}
	
	private void drawFigure(Graphics2D g) {
		int arc = 10;
		txtRendering(g);
		// The frame is 200 - 15 - 5 = 180 wide and 205 high. With shapeLeft 15 it spans x 15 to
		// 195, which leaves the left strip for the handle.
		this.shape.setRoundRect(shapeLeft, 0, getWidth() - HANDLE_WIDTH - 5, getHeight() - 5, arc, arc);

		/*************************** draw background *******************************/
		
		Rectangle sr = shape.getBounds();
		// The shadow copies the frame, offset 5 pixels down and right.
		RoundRectangle2D.Double bg = new RoundRectangle2D.Double( sr.getX() + 5, sr.getY()+5, sr.getWidth(), sr.getHeight(), arc, arc );
		
		// h is the upper end of the handle's base and is at least HANDLE_WIDTH. handleY 50 gives
		// max(15, 20) = 20; handleY 30 gives max(15, 0) = 15.
		int h = Math.max(HANDLE_WIDTH , handleY - 2*HANDLE_WIDTH);
		Polygon fgHdl = new Polygon();
		// Left handle: the tip is at x 0, touching the element, and the base is the vertical
		// segment at x 18 from h to handleY. Right handle: the tip is at the card's full width and
		// the base sits on the frame's right edge.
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
		bgHdl.addPoint(fgHdl.xpoints[0] + 5, fgHdl.ypoints[0] + 5);
		bgHdl.addPoint(fgHdl.xpoints[1] + 5, fgHdl.ypoints[1] + 5);
		bgHdl.addPoint(fgHdl.xpoints[2] + 5, fgHdl.ypoints[2] + 5);

		// The shadow is painted first, at 30% opacity, so the opaque face drawn next covers it
		// where they overlap.
		g.setPaint(Color.GRAY);
		g.setComposite(bgComposite);
		g.fill(bg);
		g.fill(bgHdl);

		/*************************** draw main figure *******************************/

		g.setComposite(fgComposite);
		// draw rectangle
		g.setPaint(this.color);
		g.fill(shape);

		Stroke lStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);
		Stroke hStroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);
		g.setStroke(lStroke);
		// stroke rectangle
		g.setColor(STROKE_COLOR);
		g.draw(shape);
		g.setStroke(hStroke);
		// add shade for fake roundness
		RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX() + 1,
				sr.getY() + 1, sr.getWidth() - 3, sr.getHeight() - 3,
				arc, arc);
		g.setColor(STROKE_SHADE);
		g.draw(ss);
		
		/***************************** draw connection ***********************************/
		// draw polygon
		g.setComposite(fgComposite);
		// The handle is filled after the frame's outline so its face covers the border where the
		// handle joins the frame.
		g.setPaint(this.color);
		g.fill(fgHdl);

		// draw hover handle
		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		// Outlines the two edges running from the tip. Each ends 3 pixels left of its base point.
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[1] - 3,
				fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[2] - 3,
				fgHdl.ypoints[2]);

		g.setStroke(hStroke);
		g.setColor(STROKE_SHADE);
		// White highlight one pixel right of the blue handle edges, matching the frame's inner
		// shade.
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[1] - 2,
				fgHdl.ypoints[1]);
		g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[2] - 2,
				fgHdl.ypoints[2]);
	}

	private void drawInfo(Graphics2D g) {
		// Text and icon start 4 pixels inside the frame's left edge.
		int x = shapeLeft + 4; 
		int y = 10;
		String state = info.getStateName();
		// The state icon is fetched from the server only when the state id and workflow id are
		// both non-empty, the workflow is not com.ibm.ram.legacy, and a servlet URL was given.
		// Otherwise the built-in icon matching the state name is used, and any other name gets no
		// icon.
		if (info.getJazzStateId() != null 
				&& info.getJazzStateId().length() > 0
				&& info.getWorkflowId() != null
				&& info.getWorkflowId().length() > 0
				&& !info.getWorkflowId().equals("com.ibm.ram.legacy")
				&& stateIconServletURL != null
				&& stateIconServletURL.length()> 0) {
			
			// Load state icon image from Jazz server using the asset's workflow ID and state ID
			
			URL iconURL;
			String url = NetUtilities.getStateIconURL(stateIconServletURL, info.getWorkflowId(), info.getJazzStateId());
			try {
				iconURL = new URL(url);
				ImageIcon iconImage = new ImageIcon(iconURL);
				// Draws the icon scaled to 16 by 16 at the text start. If the URL is malformed,
				// the catch below leaves the space blank.
				g.drawImage(iconImage.getImage(), x, y, 16, 16, null);
			} catch (MalformedURLException e) {
				// No icon to display. That is ok.
			}
			
		} else if ("Approved".equals(state)) {
			g.drawImage(ImageRegistry.APPROVE_IMAGE.getImage(), x, y, 16, 16, null);
		} else if ("Review".equals(state)) {
			g.drawImage(ImageRegistry.REVIEW_IMAGE.getImage(), x, y, 16, 16, null);
		} else if ("Draft".equals(state)) {
			g.drawImage(ImageRegistry.DRAFT_IMAGE.getImage(), x, y, 16, 16, null);
		} else if ("NEW".equals(state)) {
			g.drawImage(ImageRegistry.CQ_IMAGE.getImage(), x, y, 16, 16, null);
		}
		
		// The title starts 21 pixels further right: past the 16-pixel icon plus a 5-pixel gap.
		x += 21;
		Font bold = FontRegistry.getDefaultFont().deriveFont(Font.BOLD);
		Map attributes = new HashMap();
		AttributedString txt;
		AttributedCharacterIterator itr;
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10));
		attributes.put(TextAttribute.FONT, bold);
		// Title is "name [version]" in the bold default font at size 10. writeText returns the y
		// where the next block begins.
		txt = new AttributedString(info.getName() + " ["
				+ info.getIdentification().getVersion() + "]", attributes);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth()
				- HANDLE_WIDTH - 36, 28, x, y);

		// Stars start 5 pixels left of the title.
		x -= 5;
		y += 8;
		double rating = info.getAverageRating();
		int xx = x;
		// Five 16-pixel stars, 19 pixels apart. A rating of 3.5 gives stars 1 to 3 full, star 4
		// half (3 < 3.5 < 4) and star 5 empty. A rating of exactly 4 gives four full stars and one
		// empty.
		for (int val = 1; val < 6; val++, xx += 19) {
			if (rating >= val) {
				g.drawImage(ImageRegistry.FULL_STAR.getImage(), xx, y, 16, 16,
						null);
			} else if (rating < val && rating > val - 1) {
				g.drawImage(ImageRegistry.HALF_STAR.getImage(), xx, y, 16, 16,
						null);
			} else {
				g.drawImage(ImageRegistry.NO_STAR.getImage(), xx, y, 16, 16,
						null);
			}
		}
		attributes.put(TextAttribute.SIZE, new Float(10));
		Font small = FontRegistry.getDefaultFont().deriveFont(attributes);
		attributes.put(TextAttribute.FONT,small);
		// After the loop xx is x + 95. The date starts 10 pixels past the last star.
		xx += 10;
		Calendar lastModified = Calendar.getInstance();
		lastModified.setTimeInMillis(info.getLastModified());
		// The last-modified millis are formatted as a short date in the default locale.
		txt = new AttributedString(DateFormat.getDateInstance(DateFormat.SHORT).format(lastModified.getTime()),
				attributes);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - TEXT_WIDTH_MINUS_FACTOR, 10, xx, y);
		y += 8;
		// The description block is skipped entirely when it is null or empty.
		if (info.getShortDescription() != null
				&& info.getShortDescription().length() > 0) {
			txt = new AttributedString(info.getShortDescription(), attributes);
			itr = txt.getIterator();
			y = TextDrawingUtilities.writeText(g, itr, (float) getWidth()
					- HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 50, x, y);
		}
		y += 4;
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND, 1.0f, DASH, 0.0f));
		g.setColor(Color.LIGHT_GRAY);
		// Dashed gray separator under the description. With shapeLeft 15 it runs from x 34 to 179;
		// with shapeLeft 0 it runs from x 4 to 179.
		g.drawLine(shapeLeft + 4 + shapeLeft, y, (int) getWidth() - 4 - 2
				- HANDLE_WIDTH, y);

		y += 4;
		// The map is emptied so the labelled lines start from the plain default font, without the
		// earlier size and font entries.
		attributes.clear();
		String label = MessageFormat.format(VisualBrowseApplet.messages
				.getString("asset_type"), info.getTypeName());
		attributes.put(TextAttribute.FONT,FontRegistry.getDefaultFont());
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		txt = new AttributedString(label, attributes);
		// Bolds the label up to and including its first colon; "Type: Component" bolds its first 5
		// characters. With no colon, indexOf gives -1, so boldLength is 0 and nothing is bold.
		int boldLength = label.indexOf((int) ':') + 1;
		// set to bold the Type/Community/State/Submitted by descriptor
		if (boldLength < 0) {
			boldLength = 0;
		}
		txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth()
				- HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
		
		y += 4;
		label =  MessageFormat.format(VisualBrowseApplet.messages
				.getString("asset_community"), info.getCommunityName());
		txt = new AttributedString(label, attributes);
		boldLength = label.indexOf((int) ':') + 1;
		// set to bold the Type/Community/State/Submitted by descriptor
		if (boldLength < 0) {
			boldLength = 0;
		}
		txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth()
				- HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
		
		y += 4;
		// The state label is built by concatenation, so it always contains ": " and its prefix
		// gets bolded.
		label = VisualBrowseApplet.messages.getString("table_header_state")
		+ ": " + info.getStateName();
		txt = new AttributedString(label, attributes);
		boldLength = label.indexOf((int) ':') + 1;
		// set to bold the Type/Community/State/Submitted by descriptor
		if (boldLength < 0) {
			boldLength = 0;
		}
		txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		y = TextDrawingUtilities.writeText(g, itr, (float) getWidth()
				- HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
		y += 4;
		label = MessageFormat.format(VisualBrowseApplet.messages
				.getString("asset_submitter"), info.getSubmitterName());
		txt = new AttributedString(label, attributes);
		boldLength = label.indexOf((int) ':') + 1;
		// set to bold the Type/Community/State/Submitted by descriptor
		if (boldLength < 0) {
			boldLength = 0;
		}
		txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
		itr = txt.getIterator();
		// The last line's returned y is not needed, so it is dropped.
		TextDrawingUtilities.writeText(g, itr, (float) getWidth()
				- HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
	}
	
	public Color getColor() {
		return this.color;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}

	public Shape getShape() {
		return this.shape;
	}

	@Override
	public String toString() {
		return info.getName() + "\n" + super.toString();
	}

	@Override
	public boolean intersects(double x, double y, double width, double height, 
			boolean overrideNonIntersectingElements) {
		// Always reports no intersection, so area checks pass over the card.
		return false;
	}

	@Override
	public CanvasSprite[] getHoverElements() {
		return null;
	}

	@Override
	public double getHeight() {
		// Fixed size. The constructor's placement and every drawing offset depend on these values.
		return 210.0;
	}

	@Override
	public double getWidth() {
		return 200.0;
	}

	@Override
	public MenuItem[] getMenuItems() {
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
	public String getDetailsURL() {
		return null;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public void setSelected(boolean selected) {
	}	
	
	public String getName() {
		return this.info.getName();
	}

}
