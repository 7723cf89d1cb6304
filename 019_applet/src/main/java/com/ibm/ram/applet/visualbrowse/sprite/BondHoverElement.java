/*
 * Builds and paints the hover tooltips for a bond between two canvas elements. The static factory
 * picks the layout: a single owner note at the mouse when either end has type 6, one panel at the
 * bond midpoint for a type 11 bond, and otherwise one panel at each end. Constructors fill the
 * text lists, the longest string and the height. drawImage then derives the width from that string
 * and paints a shadow, the fill, two strokes and the text. Hit-testing, selection, dragging and
 * menus are all switched off.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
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
	private int width = 500;
	private int height = 75;
	public static final int ARC = 10;
	public static final int CHAR_HEIGHT = 30;
	private static AlphaComposite BG_COMPOSITE = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, (float) .3);
	private static final AlphaComposite FG_COMPOSITE = AlphaComposite
			.getInstance(AlphaComposite.SRC_OVER, (float) 1);
	public static final Color STROKE_COLOR = new Color(145, 189, 211);
	public static final Color STROKE_SHADE = Color.WHITE;
	private Color color = new Color(0xe5, 0xef, 0xf5);

	/**
	 * Returns one or two tooltips for the bond; the mouse position is used only in the owner case.
	 */
	static public BondHoverElement[] getBondHoverElements(
			BondElement bondElement, int mouseX, int mouseY) {

		List<BondHoverElement> bondHoverElementList = new ArrayList<BondHoverElement>();

		// type 6 is a user element
		if (bondElement.getElementA().getType() == 6
				|| bondElement.getElementB().getType() == 6) {
			bondHoverElementList.add(new BondHoverElement(bondElement, mouseX,
					mouseY));
		} else {

			// if its not a directed element, we add 2 hover elements, one on
			// each end
			if (bondElement.getType() == 11) {
				bondHoverElementList.add(new BondHoverElement(bondElement,
						bondElement.getElementA(), bondElement.getElementB()));

			} else {
				bondHoverElementList.add(new BondHoverElement(bondElement,
						bondElement.getElementA(), bondElement.getElementB()));
				bondHoverElementList.add(new BondHoverElement(bondElement,
						bondElement.getElementB(), bondElement.getElementA()));
			}
		}

		return bondHoverElementList.toArray(new BondHoverElement[bondHoverElementList
				.size()]);
	}

	/**
	 * Builds the owner tooltip: primaryElement stays null, so getRelationshipText takes its user
	 * branch. The tooltip sits 10 pixels right of the cursor.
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

	private BondElement bondElement;
	private CanvasSprite primaryElement;
	private CanvasSprite secondaryElement;

	/**
	 * primaryElement is the element the text names, and secondaryElement is the element whose
	 * relationship data is searched and near which the tooltip is placed.
	 */
	private BondHoverElement(BondElement bondElement,
			CanvasSprite primaryElement, CanvasSprite secondaryElement) {
		super(3, true, false);
		this.bondElement = bondElement;
		this.primaryElement = primaryElement;
		this.secondaryElement = secondaryElement;

		// type 11 is a directed bond
		if (bondElement.getType() == 11) {
			initializeDirected((DirectedBondElement) bondElement);
			// The cast applies to the sum before the integer division: for x1=10.5 and x2=20 it
			// gives (int)30.5/2 = 15.
			setX((int) (bondElement.getX1() + bondElement.getX2()) / 2);
			setY((int) (bondElement.getY1() + bondElement.getY2()) / 2);
			setTargetX((int) (bondElement.getX1() + bondElement.getX2()) / 2);
			setTargetY((int) (bondElement.getY1() + bondElement.getY2()) / 2);
		} else {
			// Must run before the positions below, because the target Y uses getHeight(), which is
			// only set here.
			initialize();
			// Starts 10 pixels above the secondary element's bottom edge and targets three tooltip
			// heights below that edge. For example, with y=100, scaled height 40 and two lines
			// (height 60), the start Y is 130 and the target Y is 320.
			setX(secondaryElement.getX() + 15);
			setY(secondaryElement.getY() + secondaryElement.getScalledHeight()
					- 10);
			setTargetX(secondaryElement.getX() + 15);
			setTargetY(secondaryElement.getY()
					+ secondaryElement.getScalledHeight() + (int) getHeight() * 3);
		}
	}

	/**
	 * Filled only for directed bonds; each entry is drawn in the left column when its type is -1
	 * and in the right column otherwise.
	 */
	private List<InOutRelationType> relationshipsDir;
	private boolean twoCol = false;

	/**
	 * Sizes the panel to the taller column, so 2 incoming and 3 outgoing relations give 30*3 = 90.
	 * Two columns are used only when both sides are non-empty, and an empty relation map gives a
	 * height of 0.
	 */
	private void initializeDirected(DirectedBondElement be) {

		relationshipsDir = new ArrayList<InOutRelationType>(be
				.getRelationMap().keySet());
		int countIn = 0, countOut = 0;
		for (Iterator<InOutRelationType> iterator = relationshipsDir.iterator(); iterator
				.hasNext();) {
			InOutRelationType ior = iterator.next();
			if (ior.getDisplayRelationName().length() > longestRelationshipString
					.length()) {
				longestRelationshipString = ior.getDisplayRelationName();
			}
			// type -1 is an incoming relation
			if (ior.getType() == -1) {
				countIn++;
			} else {
				countOut++;
			}

		}
		height = CHAR_HEIGHT * Math.max(countIn, countOut);

		if (countIn == 0 || countOut == 0) {
			twoCol = false;

		} else {
			twoCol = true;
		}
	}

	private List<String> relationships;

	private String longestRelationshipString = "";

	/**
	 * Height grows 30 pixels per line, so three relationships give 90; an empty list gives 0.
	 */
	private void initialize() {
		relationships = getRelationshipText();
		for (int i = 0; i < relationships.size(); i++) {
			if (relationships.get(i).length() > longestRelationshipString
					.length()) {
				longestRelationshipString = relationships.get(i);
			}
		}

		height = CHAR_HEIGHT * relationships.size();

	}

	/**
	 * Reused on every paint, so getShape reflects the size from the most recent drawImage.
	 */
	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();

	@Override
	protected void drawImage(Graphics2D g) {
		FontMetrics metrics = g.getFontMetrics(FontRegistry.getDefaultFont());

		// PUDGY_OFFSET is some extra space around text
		final int PUDGY_OFFSET = 25;
		// The width is recomputed on every paint from the longest string; a 100-pixel string gives
		// 225 with two columns or 125 with one.
		if (twoCol)
			width = metrics.stringWidth(longestRelationshipString) * 2
					+ PUDGY_OFFSET;
		else
			width = metrics.stringWidth(longestRelationshipString)
					+ PUDGY_OFFSET;

		// set the shape for the transparent background
		shape.setRoundRect(0, 0, getWidth() - 5,
				getHeight() - 5, ARC, ARC);
		Rectangle sr = shape.getBounds();
		RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX()
				+ 5, sr.getY()
				+ 5, sr.getWidth(), sr.getHeight(),
				ARC, ARC);

		// draw background (for shadow only really)
		g.setPaint(Color.GRAY);
		g.setComposite(BG_COMPOSITE);
		g.fill(bg);

		g.setComposite(FG_COMPOSITE);
		g.setPaint(color);
		g.fill(shape);

		// draw stroke
		Stroke lStroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);
		Stroke hStroke = new BasicStroke(2, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND);

		g.setStroke(lStroke);
		g.setColor(STROKE_COLOR);
		g.draw(shape);

		g.setStroke(hStroke);
		// A 2-pixel white line, inset by 1 and shrunk by 3, gives an inner highlight inside the
		// outer blue outline.
		RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX() + 1,
				sr.getY() + 1, sr.getWidth() - 3, sr
						.getHeight()
						- 3, ARC, ARC);
		g.setColor(STROKE_SHADE);
		g.draw(ss);

		// write the text
		if (bondElement.getType() == 11) {
			final int TEXT_OFFSET = 10;
			// The child graphics is shifted and clipped 10 pixels in from every edge, so the text
			// coordinates start at the panel's inner margin.
			Graphics2D txtG = (Graphics2D) g.create(TEXT_OFFSET, TEXT_OFFSET,
					(int) getWidth() - 2 * TEXT_OFFSET,
					(int) getHeight() - 2 * TEXT_OFFSET);

			drawTextDir(txtG, relationshipsDir);
			txtG.dispose();
		} else {
			final int TEXT_OFFSET = 10;
			Graphics2D txtG = (Graphics2D) g.create(TEXT_OFFSET, TEXT_OFFSET,
					(int) getWidth() - 2 * TEXT_OFFSET,
					(int) getHeight() - 2 * TEXT_OFFSET);

			drawText(txtG, relationships);
			txtG.dispose();
		}
	}

	private List<String> getRelationshipText() {

		List<String> relationships = new ArrayList<String>();

		// Both ends are cast to IAssetElement, so this branch requires two asset elements.
		if (primaryElement != null) {
			IAssetElement elementB = (IAssetElement) primaryElement;
			IAssetElement elementA = (IAssetElement) secondaryElement;

			// get relationship info
			SearchRelationshipInformationSO[] relatedAssets = elementA
					.getSearchAssetInformation().getRelationshipInformation();

			String guid = elementB.getSearchAssetInformation().getGUID();
			String version = elementB.getSearchAssetInformation().getVersion();

			// look for relationships to the primary element
			for (int i = 0; i < relatedAssets.length; i++) {
				// A relationship matches only when both the related asset id and the version equal
				// the primary element's; when nothing matches, the list is empty.
				if (relatedAssets[i].getRelatedAssetId().equals(guid)
						&& relatedAssets[i].getRelatedAssetVersion().equals(
								version)) {
					relationships.add(relatedAssets[i]
							.getDisplayRelationshipType()
							+ ": "
							+ elementB.getSearchAssetInformation().getName());
				}
			}

		} else {
			// Whichever end has type 6 is taken as the user whose name fills the owner message.
			UserElement user = (UserElement) (bondElement.getElementA()
					.getType() == 6 ? bondElement
					.getElementA() : bondElement.getElementB());

			relationships
					.add(MessageFormat
							.format(
									VisualBrowseApplet.messages
											.getString("bond_hover_owner"), new Object[] { user
											.getUser().getName() }));
		}

		return relationships;

	}

	private void drawTextDir(Graphics2D g,
			List<InOutRelationType> relationships) {

		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();

		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10));
		attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());

		// Each column is half of the inner width (the width minus 20). The right column starts 2
		// pixels past the middle.
		int width = (twoCol ? (this.width - 20) / 2 : this.width - 20);
		int yl = -3, yr = -3, xl = 2, xr = 2;
		if (twoCol) {
			xl = 2;
			xr = (this.width - 20) / 2 + 2;
		}

		for (InOutRelationType rel : relationships) {

			AttributedString txt = new AttributedString(rel
					.getDisplayRelationName(), attributes);
			AttributedCharacterIterator itr = txt.getIterator();
			// incoming relations go in the left column
			if (rel.getType() == -1) {
				// writeText's return value becomes the y for the next entry in the same column, so
				// each column stacks on its own.
				yl = TextDrawingUtilities.writeText(g, itr, width, height, xl,
						yl);
			} else {
				yr = TextDrawingUtilities.writeText(g, itr, width, height, xr,
						yr);
			}
		}
		if (twoCol) {

			g.setPaint(Color.GRAY);
			// A divider is drawn at the column boundary, from the text start down to near the
			// bottom of the inner area.
			g.drawLine((this.width - 20) / 2, -3, (this.width - 20) / 2,
					height - 20 + 3);
		}

	}

	private void drawText(Graphics2D g, List<String> relationships) {
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();

		attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
		attributes.put(TextAttribute.SIZE, new Float(10));
		attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());

		int y = -3, x = 2;

		for (String rel : relationships) {
			// create the text and its itr
			AttributedString txt = new AttributedString(rel, attributes);
			AttributedCharacterIterator itr = txt.getIterator();
			// Entries stack in a single column, each starting at the y returned by the previous
			// writeText call.
			y = TextDrawingUtilities.writeText(g, itr, width, height, x, y);
		}

	}

	public Color getColor() {
		return color;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public MenuItem[] getMenuItems() {
		return null;
	}

	public Shape getShape() {
		return shape;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public boolean intersects(double x, double y, double width, double height,
			boolean overrideNonIntersectingElements) {
		// Always reports no intersection, so the canvas never hit-tests this tooltip.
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
