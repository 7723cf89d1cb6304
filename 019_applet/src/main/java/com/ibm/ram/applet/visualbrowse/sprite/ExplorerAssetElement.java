/*
 * Draws one asset as a rounded card on the explorer canvas and exposes that asset's search data to
 * the rest of the applet. Both constructors take the fill and gradient colours from the asset's
 * type name, set the base size to 150 by 60 and the size factor to 5. drawImage paints, in order,
 * an optional translucent orange halo, the gradient card with its outer and inset borders, the
 * clipped name, version and type text, and a shadow icon for one management style. setSelected and
 * setGlow store their flag and then ask for the image to be redrawn on the next paint, so the halo
 * follows the state. Equality and hashing use only the asset's identification.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.model.TypeLegend;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ExplorerAssetElement extends CanvasSprite implements IAssetElement {

	/**
	 * Management style value for which drawImage adds the shadow-asset icon in the card's corner.
	 */
	public static final int SHADOW_ASSET_MANAGEMENT_STYLE = 2;
	public static final int WIDTH = 150;
	public static final int HEIGHT = 60;

	public static final float[] DASH = { 5.0f };

	/**
	 * Reused on every paint: drawImage resets it with setRoundRect at offset 7, which leaves room
	 * for the larger halo drawn at 0.
	 */
	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();

	/**
	 * Placeholder value; both constructors replace it with the colour for the asset's type.
	 */
	private Color color = new Color(154, 181, 228);

	private Color gradientColor = Color.WHITE;

	private static final int ARC_LEVEL = 5;

	private static final AlphaComposite FG_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
	/**
	 * The halo is painted at 30% opacity; FG_COMPOSITE sets full opacity again because the
	 * composite stays set on the Graphics for later fills.
	 */
	private static final AlphaComposite GLOW_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);

	private SearchAssetInformationSO info;

	private String serverURL;

	private int posFactor;

	/**
	 * Chosen by getMenuItems when the asset has relationship information; it is MENU_ITEMS plus
	 * the two related-asset entries.
	 */
	public static final MenuItem[] MENU_ITEMS_REL = { MenuItem.getMenuItem(MenuItem.CLOSE), MenuItem.getMenuItem(MenuItem.VIEW_DETAILS),
			MenuItem.getMenuItem(MenuItem.OWNER), MenuItem.getMenuItem(MenuItem.RELATED_ASSET), MenuItem.getMenuItem(MenuItem.RELATED_ASSET_SEARCH) };

	private static final MenuItem[] MENU_ITEMS = { MenuItem.getMenuItem(MenuItem.CLOSE), MenuItem.getMenuItem(MenuItem.VIEW_DETAILS),
			MenuItem.getMenuItem(MenuItem.OWNER) };

	private boolean selected = false;

	/**
	 * Uses element type 4, which ExplorerCanvasModel.addElement sends to the layout's
	 * addAssetElement.
	 */
	public ExplorerAssetElement(SearchAssetInformationSO info, String serverURL) {
		super(4, false, true);
		setCurrentWidth(WIDTH);
		setCurrentHeight(HEIGHT);
		this.info = info;
		this.serverURL = serverURL;
		this.color = TypeLegend.getTypeColor(info.getTypeName());
		this.gradientColor = TypeLegend.getGradientColor(info.getTypeName());
		// Allows ExplorerCanvasModel to give this element the canvas scale when the element is
		// added.
		this.scaleChangeSupported = true;
		setSizeFactor(5);
	}

	/**
	 * Lets a subclass pass its own element type while keeping the same size, colours and scale
	 * setup.
	 */
	protected ExplorerAssetElement(int elementType, SearchAssetInformationSO info, String serverURL) {
		super(elementType, false, true);
		setCurrentWidth(WIDTH);
		setCurrentHeight(HEIGHT);
		this.info = info;
		this.serverURL = serverURL;
		this.color = TypeLegend.getTypeColor(info.getTypeName());
		this.gradientColor = TypeLegend.getGradientColor(info.getTypeName());
		this.scaleChangeSupported = true;
		setSizeFactor(5);
	}

	private boolean glow = false;

	@Override
	protected void drawImage(Graphics2D g) {
		// Corner rounding grows with the size factor; with the factor of 5 set in the
		// constructors, arc is 25.
		int arc = ARC_LEVEL * sizeFactor;

		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// fill background

		if (isGlow() || isSelected()) {
			// The halo is 14 larger than the card and starts at 0, while the card starts at 7, so
			// 7 pixels of orange show on each side.
			RoundRectangle2D.Double bg = new RoundRectangle2D.Double(0, 0, getWidth() + 14, getHeight() + 14, arc, arc);
			g.setPaint(Color.ORANGE);
			g.setComposite(GLOW_COMPOSITE);
			g.fill(bg);
		}

		// fill foreground

		shape.setRoundRect(7, 7, getWidth(), getHeight(), arc, arc);

		g.setComposite(FG_COMPOSITE);

		// The vertical gradient runs down the card's centre line, from the type colour at the top
		// edge to the gradient colour at half height. For example, with y 7 and height 60 it ends
		// at y 37, and the lower half is filled with the gradient colour.
		Rectangle bounds = shape.getBounds();
		GradientPaint fgPaint = new GradientPaint(bounds.x + bounds.width / 2, bounds.y, color, bounds.x
				+ bounds.width / 2, (int) (bounds.y + bounds.height * .5), gradientColor);
		g.setPaint(fgPaint);

		g.fill(shape);

		g.setColor(color);
		g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(shape);

		// draw inset border
		g.setColor(Color.WHITE);
		RoundRectangle2D.Double border = new RoundRectangle2D.Double();
		// Sits 2 pixels inside the card on each side: its origin is 2 past the card's 7, and it is
		// 4 smaller in each dimension.
		border.setRoundRect(9, 9, getWidth() - 4, getHeight() - 4, arc, arc);
		g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(border);

		// fill in clip text

		Graphics2D txtG = (Graphics2D) g.create(17, 17, (int) getWidth() - 20, (int) getHeight() - 20);
		drawText(txtG);
		txtG.dispose();

		if (info.getManagementStyle() == SHADOW_ASSET_MANAGEMENT_STYLE)
			drawShadowIcon(g);
	}

	/**
	 * Wraps the formatted name and version into at most two lines across the clip width. It then
	 * writes the type name at a fixed y of 25.
	 */
	private void drawText(Graphics2D g) {
		// Uses a null transform with antialiasing and without fractional metrics, so line breaks
		// do not depend on g's transform.
		FontRenderContext frc = new FontRenderContext(null, true, false);

		Map<AttributedCharacterIterator.Attribute, Object> attributes = new HashMap<AttributedCharacterIterator.Attribute, Object>();
		int size = 10;

		Font f = FontRegistry.getDefaultFont();

		attributes.put(TextAttribute.FONT, f);
		attributes.put(TextAttribute.SIZE, new Integer(size));
		attributes.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
		// Same message pattern and arguments as toString, so the card and the text form of the
		// element match.
		AttributedString txt = new AttributedString(MessageFormat.format(VisualBrowseApplet.messages
				.getString("common_asset_version"), new Object[] { info.getName(), info.getIdentification().getVersion() }),
				attributes);

		AttributedCharacterIterator itr = txt.getIterator();

		LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, frc);
		lineMeasurer.setPosition(itr.getBeginIndex());

		int end = itr.getEndIndex();

		// The wrap width comes from the clip set by g.create, which is the card width minus 20.
		float wrappingWidth = (float) g.getClip().getBounds2D().getWidth();
		float drawPosY = 0;
		float drawPosX = 0;
		g.setColor(Color.BLACK);
		// the name and version take at most two lines
		for (int lineCount = 1; lineMeasurer.getPosition() < end && lineCount < 3; lineCount++) {
			TextLayout layout = lineMeasurer.nextLayout(wrappingWidth);

			// Right-to-left lines are right-aligned. With the run direction set to LTR, drawPosX
			// is normally 0.
			drawPosX = layout.isLeftToRight() ? 0 : wrappingWidth - layout.getAdvance();

			// The ascent is added before drawing to reach the baseline, and the descent plus
			// leading are added after it, so the next line starts below this one.
			drawPosY += layout.getAscent();
			layout.draw(g, drawPosX, drawPosY);
			drawPosY += layout.getDescent() + layout.getLeading();
		}

		// The type label always starts at y 25, however many name lines were drawn, and it reuses
		// the x of the last name line.
		int y = 25;
		String label = info.getTypeName();
		if (label != null && label.length() > 0) {
			attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());
			attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
			txt = new AttributedString(label, attributes);
			itr = txt.getIterator();
			TextDrawingUtilities.writeText(g, itr, (float) getWidth() - 20, 15, (int) drawPosX, y);
		}
	}

	private void drawShadowIcon(Graphics2D g) {
		// Placed 20 from the card's base width and height, measured from the origin of g and not
		// from the card's offset of 7, which puts it inside the card's lower-right corner.
		g.drawImage(ImageRegistry.SHADOW_ASSET.getImage(), (int) getWidth() - 20, (int) getHeight() - 20, null);
	}

	@Override
	public String toString() {
		return MessageFormat.format(VisualBrowseApplet.messages.getString("common_asset_version"), new Object[] {
				info.getName(), info.getIdentification().getVersion() });
	}

	@Override
	public double getWidth() {
		return getCurrentWidth();
	}

	@Override
	public double getHeight() {
		return getCurrentHeight();
	}

	public SearchAssetInformationSO getInfo() {
		return info;
	}

	public String getGUID() {
		return info.getIdentification().getGUID();
	}

	public String getVersion() {
		return info.getIdentification().getVersion();
	}

	public String getName() {
		return info.getName();
	}

	@Override
	public SearchAssetInformationSO getSearchAssetInformation() {
		return info;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		redrawImageOnNextPaint();
	}

	/**
	 * Any ExplorerAssetElement, including a subclass instance, with an equal identification counts
	 * as equal; hashCode uses the same identification so the two stay consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ExplorerAssetElement)) {
			return false;
		}
		ExplorerAssetElement eae = (ExplorerAssetElement) obj;
		if (eae.getInfo().getIdentification().equals(getInfo().getIdentification())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getInfo().getIdentification().hashCode();
	}

	@Override
	public MenuItem[] getMenuItems() {
		// Expects getRelationshipInformation to return an array; an empty array selects the
		// shorter menu.
		return info.getRelationshipInformation().length > 0 ? MENU_ITEMS_REL : MENU_ITEMS;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	public boolean isGlow() {
		return glow;
	}

	public void setGlow(boolean glow) {
		this.glow = glow;
		redrawImageOnNextPaint();
	}

	@Override
	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		// Hit testing uses the position shifted by 5 and the scaled size. The requested rectangle
		// is truncated to int before the overlap check.
		Rectangle r = new Rectangle(getX() + 5, getY() + 5, getScalledWidth(), getScalledHeight());
		Rectangle r2 = new Rectangle((int) x, (int) y, (int) width, (int) height);
		return r.intersects(r2);
	}

	@Override
	public CanvasSprite[] getHoverElements() {
		// Builds a new hover element on every call, passing the server URL so it can link to this
		// asset.
		return new CanvasSprite[] { new AssetHoverElement(this, serverURL), };
	}

	@Override
	public boolean isDragableElement() {
		return true;
	}

	@Override
	public boolean isLayoutControlledByLayoutManager() {
		return true;
	}

	@Override
	public String getDetailsURL() {
		// Builds a relative details link with the GUID and version URL-encoded and the pending
		// flag as the submission parameter; with no info it returns null.
		if (info != null)
			return "assetDetail/generalDetails.faces?guid=" + RAMURLEncoder.encode(info.getIdentification().getGUID())
					+ "&v=" + RAMURLEncoder.encode(info.getIdentification().getVersion()) + "&submission="
					+ info.getIdentification().isPendingAsset();

		return null;
	}

	@Override
	public boolean isGlowElement() {
		return true;
	}

	@Override
	public boolean isSerializable() {
		return true;
	}

	public void setPosFactor(int posFactor) {
		this.posFactor = posFactor;
	}

	public int getPosFactor() {
		return posFactor;
	}

	@Override
	public boolean isToolbarActionElement() {
		return true;
	}

}
