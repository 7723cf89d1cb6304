package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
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

/**
 * BondHoverElements are small bubbles that show-up when you hover over a bond
 * element.
 */
public class BondHoverElement extends CanvasElement {

	private int width = 100; // default

	private int height = 75; // default

	// rounds the corners of the image/text box.
	public static final int ARC = 10;

	// estimated number of pixels to a character size.
	// size of font is hard coded in the
	// drawText() method
	public static final int CHAR_WIDTH = 8;

	// height of text box based on the number of
	// lines and the size of font
	public static final int CHAR_HEIGHT = 30;

	// defines the transparency of the background
	// bubble, note check drawImage(G) to see the
	// gray color defined there
	private static AlphaComposite BG_COMPOSITE = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 0.3f);

	// full-opacity Alpha Composite
	private static final AlphaComposite FG_COMPOSITE = AlphaComposite
			.getInstance(AlphaComposite.SRC_OVER, 1.0f);

	// stroke color for the semi-transparent bubble
	public static final Color STROKE_COLOR = new Color(145, 189, 211);

	// bright stroke color for the semi-transparent bubble,
	// make it look lit up from the top left
	public static final Color STROKE_SHADE = Color.WHITE;

	// fill color for the semi-transparent bubble
	private Color color = new Color(229, 239, 245);

	// Bond element which was hovered over and created
	// this bond hover element
	private BondElement bondElement;

	// primary element on which the bond hover element
	// is created to describe the relationship (only for
	// asset vs asset relationship)
	private CanvasElement primaryElement;

	// relative element to the primary element on which
	// the bond hover element should be referenced.
	// (only for asset vs asset relationship)
	private CanvasElement secondaryElement;

	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();

	private List relationships;

	/**
	 * Neither end is a user element: one bubble is anchored on each end, so A-to-B and B-to-A both
	 * show. Otherwise a single bubble follows the pointer.
	 */
	public static BondHoverElement[] getBondHoverElements(
			BondElement bondElement, int mouseX, int mouseY) {

		List bondHoverElementList = new ArrayList();

		if (bondElement.getElementA().getType() != CanvasElement.USER_ELEMENT
				&& bondElement.getElementB().getType() != CanvasElement.USER_ELEMENT) {
			bondHoverElementList.add(new BondHoverElement(bondElement,
					bondElement.getElementA(), bondElement.getElementB()));
			bondHoverElementList.add(new BondHoverElement(bondElement,
					bondElement.getElementB(), bondElement.getElementA()));
		} else {
			bondHoverElementList.add(new BondHoverElement(bondElement, mouseX,
					mouseY));
		}

		return ((BondHoverElement[]) bondHoverElementList
				.toArray(new BondHoverElement[bondHoverElementList.size()]));
	}

	/**
	 * Create a new Bond Hover element for Owner or Contact relationship (i.e.
	 * for an asset to user relation)
	 */
	private BondHoverElement(BondElement bondElement, int mouseX, int mouseY) {
		// Must not depend on the size: the position comes from the pointer, and bondElement is set
		// before initialize(), which needs it for the user label.
		super(CanvasElement.BOND_HOVER_ELEMENT_TYPE, true, false);
		setX(mouseX + 10);
		setY(mouseY);
		// Current and target are equal, so the Location delta is 0 and the bubble appears without
		// moving.
		setTargetX(mouseX + 10);
		setTargetY(mouseY);
		this.bondElement = bondElement;
		initialize();
	}

	/**
	 * Create a new Bond Hover element
	 */
	private BondHoverElement(BondElement bondElement,
			CanvasElement primaryElement, CanvasElement secondaryElement) {
		super(CanvasElement.BOND_HOVER_ELEMENT_TYPE, true, false);
		this.primaryElement = primaryElement;
		this.secondaryElement = secondaryElement;
		// Must run before the positioning below, because getWidth()/getHeight() come from the
		// relationship text. Before this they are the 100x75 defaults.
		initialize();
		// The bubble starts with its bottom-right corner on the secondary element's bottom-right
		// corner. Example: secondary at x=200, width 80, bubble width 60 gives x=220.
		setX((secondaryElement.getX() + (int) secondaryElement.getWidth() - (int) getWidth()));
		setY((secondaryElement.getY() + (int) secondaryElement.getHeight() - (int) getHeight()));
		setTargetX((secondaryElement.getX()
				+ (int) secondaryElement.getWidth() - (int) getWidth()));
		// The target is three bubble heights below the secondary element's bottom edge, so the
		// bubble slides down from its start point.
		setTargetY((secondaryElement.getY()
				+ (int) secondaryElement.getHeight() + ((int) getHeight() * 3)));
	}

	private void initialize() {
		this.relationships = getRelationshipText();

		int maxRelLength = 0;

		for (int i = 0; i < relationships.size(); i++) {
			maxRelLength = Math.max(maxRelLength, ((String) relationships
					.get(i)).length());
		}

		// Width is estimated from the longest label. Example: 12 characters give 96 px. The result
		// is clamped to 60..175, so an empty list still gets 60.
		width = CHAR_WIDTH * (maxRelLength);

		// set a minimum width for Hover element
		if (width < 60) {
			width = 60;
		}

		// set a maximum width for Hover element
		else if (width > 175) {
			width = 175;
		}

		// 30 px per label. An empty list gives height 0.
		height = CHAR_HEIGHT * (relationships.size());
	}

	/**
	 * Draw a small combo description for the relationship.
	 */
	protected void drawImage(Graphics2D g) {
		// draw box on image
		shape.setRoundRect(0, 0, getWidth() - 5, getHeight() - 5, ARC, ARC);

		// draw the shadow of the shape
		Rectangle sr = shape.getBounds();
		// The shadow is the same rounded box offset by 5,5. The main shape is 5 px smaller, so the
		// shadow fits within the image.
		RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX() + 5,
				sr.getY() + 5, sr.getWidth(), sr.getHeight(), ARC, ARC);

		// note by making the bond hover element paint with the same gray color
		// we can make it appear as a shadowed effect.
		// Especially when we paint it by using transparency.
		g.setPaint(Color.GRAY);
		g.setComposite(BG_COMPOSITE);
		g.fill(bg);

		// draw the main shape
		g.setComposite(FG_COMPOSITE);
		g.setPaint(color);
		g.fill(shape);

		// basic stroke
		Stroke lStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);
		Stroke hStroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);

		// draw the stroked outliner
		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		g.draw(shape);

		// draw another stroked outliner with bright white to make it
		// appear as a 3 D effect
		g.setStroke(hStroke);
		// The 2 px white highlight is inset 1 px and shrunk by 3 so it sits just inside the 1 px
		// outline.
		RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX() + 1,
				sr.getY() + 1, sr.getWidth() - 3, sr.getHeight() - 3, ARC, ARC);

		g.setColor(STROKE_SHADE);
		g.draw(ss);

		// draw text
		Graphics2D txtG = (Graphics2D) g.create(ARC, ARC, (int) getWidth()
				- ARC * 2, (int) getHeight() - ARC * 2);

		// draw the relationship text
		drawText(txtG, relationships);

		// dispose text g2d
		txtG.dispose();
	}

	/**
	 * Get the label text
	 * 
	 * @return the relationship labels to show
	 */
	private List getRelationshipText() {
		List relationships = new ArrayList();

		// primaryElement is set only by the two-element constructor. A null value here means an
		// asset-to-user bond.
		if (null != primaryElement) {
			// Both ends are cast to IAssetElement. The factory only uses this path when neither
			// end is a user element.
			IAssetElement elementA = (IAssetElement) primaryElement;
			IAssetElement elementB = (IAssetElement) secondaryElement;

			SearchRelationshipInformationSO[] relatedAssets = elementA
					.getSearchAssetInformation().getRelationshipInformation();

			String guid = elementB.getSearchAssetInformation().getGUID();
			String version = elementB.getSearchAssetInformation().getVersion();

			for (int i = 0; i < relatedAssets.length; i++) {
				// A relation counts only when both GUID and version match. Several relationship
				// types to the same asset give several lines, and no match gives an empty list.
				if (relatedAssets[i].getRelatedAssetId().equals(guid)
						&& relatedAssets[i].getRelatedAssetVersion().equals(
								version)) {
					relationships.add(relatedAssets[i]
							.getDisplayRelationshipType());
				}
			}

			return relationships;

		} else {
			// The factory takes this path only when one end is a user element, so one of the two
			// casts applies.
			UserElement user = (UserElement) ((bondElement.getElementA()
					.getType() == CanvasElement.USER_ELEMENT) ? bondElement
					.getElementA() : bondElement.getElementB());
			relationships
					.add(MessageFormat.format(NavigationApplet.messages
							.getString("bond_hover_owner"), new String[] { user
							.getUser().getName() }));
			return relationships;
		}
	}

	/**
	 * This method will draw the text of the relationships between two
	 * elementsList passed in.
	 * 
	 * @param g
	 */
	private void drawText(Graphics2D g, List relationships) {
		Map attributes = new HashMap();
		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10.0f));
		attributes
				.put(TextAttribute.FONT, FontRegistry.getDefaultFont());

		// location to paint the text
		int y = -3;
		int x = 2;

		Iterator iter = relationships.iterator();
		while (iter.hasNext()) {
			AttributedString txt = new AttributedString((String) iter.next(),
					attributes);
			AttributedCharacterIterator itr = txt.getIterator();
			// Each label starts at the y returned for the previous one, so wrapped lines stack.
			// Text wraps at width - 10.
			y = TextDrawingUtilities.writeText(g, itr, width - 10, height, x, y);
		}
	}

	public Color getColor() {
		return color;
	}

	public double getHeight() {
		return height;
	}

	public MenuItem[] getMenuItems() {
		return null;
	}

	public Shape getShape() {
		return shape;
	}

	public double getWidth() {
		return width;
	}

	public boolean intersects(double x, double y, double width, double height) {
		return false;
	}

	public boolean isSelected() {
		return false;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setSelected(boolean selected) {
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
