/*
 * Draws a tooltip card for a bond between two canvas elements, listing relationship descriptions
 * as text lines in a rounded, shadowed rectangle. Instances come from getBondHoverElements. A bond
 * with a user element (type 6) at either end gets one card near the mouse naming the owner. A bond
 * between two other elements gets two cards, one under each end, each listing the relationships
 * from the element it sits under to the opposite element. initialize gathers the lines and sets
 * height to 30 pixels per line. drawImage sets width from the pixel width of the longest line in
 * the default font, so getWidth returns 500 until the first paint.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.util.TextDrawingUtilities;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BondHoverElement extends CanvasSprite {
	/**
	 * Initial width, replaced on each paint by the measured width of the longest line plus 25.
	 */
	private int width = 500;
	private int height = 75;
	public static final int ARC = 10;
	/**
	 * Height given to each text line; the card height is this times the line count.
	 */
	public static final int CHAR_HEIGHT = 30;

	private static AlphaComposite BG_COMPOSITE = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.3f);
	private static final AlphaComposite FG_COMPOSITE = AlphaComposite
			.getInstance(AlphaComposite.SRC_OVER, 1f);

	/** Stroke color for bond hover element */
	public static final Color STROKE_COLOR = new Color(145, 189, 211);
	public static final Color STROKE_SHADE = Color.WHITE;

	/** Face color for bond hover Element */
	private Color color = new Color(229, 239, 245);
	/**
	 * Set only by the mouse-positioned constructor.
	 */
	private BondElement bondElement;
	/**
	 * Set only by the two-element constructor. getRelationshipText picks its branch by whether
	 * this field is null.
	 */
	private CanvasSprite primaryElement;
	private CanvasSprite secondaryElement;
	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
	private List relationships;
	/**
	 * Longest line by character count, measured in pixels at paint time to size the card.
	 */
	private String longestRelationshipString = "";

	public static BondHoverElement[] getBondHoverElements(
			BondElement bondElement, int mouseX, int mouseY) {
		List bondHoverElementList = new ArrayList();
		// type 6 marks a user element
		if (bondElement.getElementA().getType() == 6
				|| bondElement.getElementB().getType() == 6) {
			bondHoverElementList.add(new BondHoverElement(bondElement, mouseX,
					mouseY));
		} else {
			bondHoverElementList.add(new BondHoverElement(bondElement,
					bondElement.getElementA(), bondElement.getElementB()));
			bondHoverElementList.add(new BondHoverElement(bondElement,
					bondElement.getElementB(), bondElement.getElementA()));
		}
		return (BondHoverElement[]) bondHoverElementList
				.toArray(new BondHoverElement[bondHoverElementList.size()]);

	}

	/**
	 * Card for a bond with a user element: placed 10 pixels right of the mouse, with its target
	 * equal to that position.
	 */
	private BondHoverElement(BondElement bondElement, int x, int y) {
		super(3, true, false);
		setX(x + 10);
		setY(y);
		setTargetX(x + 10);
		setTargetY(y);
		this.bondElement = bondElement;
		initialize();
	}

	private BondHoverElement(BondElement bondElement,
			CanvasSprite primaryElement, CanvasSprite secondaryElement) {
		super(3, true, false);
		this.primaryElement = primaryElement;
		this.secondaryElement = secondaryElement;
		// initialize must run before placement because the target y below uses getHeight, which
		// initialize sets.
		initialize();
		// The card starts at the secondary element's x + 15, ARC pixels above its bottom edge. Its
		// target lies three card heights below that bottom edge; two lines give height 60, so the
		// target is bottom + 180.
		setX(secondaryElement.getX() + 15);
		setY(secondaryElement.getY() + secondaryElement.getScalledHeight()
				- BondHoverElement.ARC);
		setTargetX(secondaryElement.getX() + 15);
		setTargetY(secondaryElement.getY() + secondaryElement.getScalledHeight()
				+ (int) this.getHeight() * 3);
	}

	private void initialize() {
		// Determine text height
		relationships = getRelationshipText();
		// Compares string lengths in characters; on a tie the earlier line stays longest.
		for (int i = 0; i < relationships.size(); i++) {
			if (((String) relationships.get(i)).length() > this.longestRelationshipString
					.length()) {
				this.longestRelationshipString = (String) relationships.get(i);
			}
		}
		// An empty relationship list gives height 0.
		this.height = CHAR_HEIGHT * relationships.size();
	}

	/**
	 * Paints the bond hover information element to the Graphics2D surface
	 * 
	 * @param g
	 *            The Graphics2D drawing surface
	 */
	@Override
	protected void drawImage(Graphics2D g) {
		FontMetrics metrics = g.getFontMetrics(FontRegistry.getDefaultFont());
		// Determine text width
		this.width = metrics.stringWidth(longestRelationshipString) + 25;
		// The frame is 5 pixels smaller than the card in each direction, leaving space for the
		// shadow offset by 5.
		this.shape.setRoundRect(0, 0, getWidth() - 5, getHeight() - 5, ARC, ARC);

		/** ************************ draw background ****************************** */

		Rectangle sr = shape.getBounds();
		RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX() + 5,
				sr.getY() + 5, sr.getWidth(), sr.getHeight(), ARC, ARC);
		g.setPaint(Color.GRAY);
		g.setComposite(BG_COMPOSITE);
		g.fill(bg);

		/** ************************* draw main figure ******************************* */

		g.setComposite(FG_COMPOSITE);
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
				sr.getY() + 1, sr.getWidth() - 3, sr.getHeight() - 3, ARC, ARC);
		g.setColor(STROKE_SHADE);
		g.draw(ss);

		// Text is drawn on a child context inset 10 pixels on each side, which clips it to the
		// inner area. The child is disposed after use so the caller's context is unchanged.
		Graphics2D txtG = (Graphics2D) g.create(10, 10, (int) this.getWidth()
				- 20, (int) this.getHeight() - 20);
		drawText(txtG, relationships);
		txtG.dispose();
	}

	private List getRelationshipText() {
		if (this.primaryElement != null) {
			// bond between two assets: find the relationships to the primary asset

			IAssetElement elementB = (IAssetElement) primaryElement;
			IAssetElement elementA = (IAssetElement) secondaryElement;

			SearchRelationshipInformationSO[] relatedAssets = elementA
					.getSearchAssetInformation().getRelationshipInformation();
			String guid = elementB.getSearchAssetInformation().getGUID();
			String version = elementB.getSearchAssetInformation().getVersion();

			List relationships = new ArrayList();

			for (int i = 0; i < relatedAssets.length; i++) {
				// A relationship matches only when both the related GUID and the version equal
				// those of the primary element. Each match becomes "type: primary name".
				if (relatedAssets[i].getRelatedAssetId().equals(guid)
						&& relatedAssets[i].getRelatedAssetVersion().equals(
								version)) {
					relationships.add(relatedAssets[i]
							.getDisplayRelationshipType()
							+ ": "
							+ elementB.getSearchAssetInformation().getName());
				}
			}
			return relationships;
		} else {
			// this is a user bond
			UserElement user = (UserElement) (this.bondElement.getElementA()
					.getType() == 6 ? this.bondElement
					.getElementA() : this.bondElement.getElementB());
			List relationships = new ArrayList();
			relationships.add(MessageFormat.format(
					VisualBrowseApplet.messages.getString("bond_hover_owner"),
					user.getUser().getName()));
			return relationships;
		}
	}

	private void drawText(Graphics2D g, List relationships) {
		Map attributes = new HashMap();
		AttributedString txt;
		AttributedCharacterIterator itr;
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10));
		attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());
		// Starts slightly above the clipped area's top. Each writeText call returns the y for the
		// next line, using the width and height fields as wrap limits.
		int y = -3;
		int x = 2;

		for (Iterator iter = relationships.iterator(); iter.hasNext();) {
			txt = new AttributedString((String) iter.next(), attributes);
			itr = txt.getIterator();
			y = TextDrawingUtilities.writeText(g, itr, width, height, x, y);
		}
	}

	public Color getColor() {
		return this.color;
	}

	public Shape getShape() {
		return shape;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public MenuItem[] getMenuItems() {
		return null;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public boolean intersects(double x, double y, double width, double height,
			boolean overrideNonIntersectingElements) {
		return false;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public void setSelected(boolean selected) {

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
	public String getDetailsURL() {
		return null;
	}

}
