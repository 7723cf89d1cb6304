package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.model.TypeLegend;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The ExplorerAssetElement is the model object that represents an asset on the
 * Resource Explorer canvas.
 * 
 */
public class ExplorerAssetElement extends CanvasSprite implements IAssetElement {
	
	public static final int SHADOW_ASSET_MANAGEMENT_STYLE = 2;
	public static final int WIDTH = 150;
	public static final int HEIGHT = 60;
	
	public static final float[] DASH = {5};
	
	private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
	private Color color = new Color(154, 181, 228);
	private Color gradientColor = Color.WHITE;
	private static final int ARC_LEVEL = 5;
	
	private static final AlphaComposite FG_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
	private static final AlphaComposite GLOW_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .3f);
	
	private SearchAssetInformationSO info;
	private String serverURL;
	
	/**
	 * This extends MENU_ITEMS with items 5 and 4, in that order. getMenuItems uses it only when
	 * the asset has relationships.
	 */
	public static final MenuItem[] MENU_ITEMS_REL = {
		MenuItem.getMenuItem(0),
		MenuItem.getMenuItem(1),
		MenuItem.getMenuItem(2),
		MenuItem.getMenuItem(5),
		MenuItem.getMenuItem(4)
	};
	
	private static final MenuItem[] MENU_ITEMS = {
		MenuItem.getMenuItem(0),
		MenuItem.getMenuItem(1),
		MenuItem.getMenuItem(2)
	};
	
	private boolean selected = false;
	
	public ExplorerAssetElement(SearchAssetInformationSO info, String serverURL) {
		super(4, false, true);
		setCurrentWidth(WIDTH);
		setCurrentHeight(HEIGHT);
		
		this.info = info;
		this.serverURL = serverURL;
		// The type legend colors replace the field defaults.
		color = TypeLegend.getTypeColor(info.getTypeName());
		gradientColor = TypeLegend.getGradientColor(info.getTypeName());
		
		scaleChangeSupported = true;
		setSizeFactor(5);
	}
	
	private boolean glow = false;
	
	/**
	 * Draws the actual asset shape, icon, and text.
	 */
	@Override
	protected void drawImage(final Graphics2D g) {
		// The arc grows with sizeFactor. With the factor of 5 set in the constructor, the arc is 5
		// * 5 = 25.
		int arc = ARC_LEVEL * sizeFactor;
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		if (isGlow() || isSelected()) {
			// Draw the background halo
			RoundRectangle2D.Double bg = new RoundRectangle2D.Double(0d, 0d, getWidth()+14, getHeight()+14, arc, arc);
			g.setPaint(Color.ORANGE);
			g.setComposite(GLOW_COMPOSITE);
			g.fill(bg);
		}
		
		// Draw the "card background"
		shape.setRoundRect(7, 7, getWidth(), getHeight(), arc, arc);
		// Resetting to the opaque composite is required after the halo; otherwise the card would
		// also be painted at 30% alpha.
		g.setComposite(FG_COMPOSITE);
		Rectangle bounds = shape.getBounds();
		// The gradient runs vertically from the card's top edge in the type color to its midpoint
		// in gradientColor. The lower half is solid gradientColor. For height 60 at y 7, the blend
		// spans y 7 to 37.
		GradientPaint fgPaint = new GradientPaint(bounds.x + bounds.width / 2, bounds.y, color, bounds.x + bounds.width / 2, (int) (bounds.y + bounds.height * .5), gradientColor);
		g.setPaint(fgPaint);
		g.fill(shape);

		// Draw the card border
		g.setColor(color);
		g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(shape);
		
		// Draw the internal white border
		g.setColor(Color.WHITE);
		RoundRectangle2D.Double border = new RoundRectangle2D.Double();
		// The inner border sits 2 px inside the card on every side: 7 + 2 = 9, and the width and
		// height shrink by 2 * 2.
		border.setRoundRect(9, 9, getWidth() - 4, getHeight() - 4, arc, arc);
		g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(border);
		
		// Draw the text and icons
		Graphics2D txtG = (Graphics2D)g.create(17, 17, (int)getWidth() - 20, (int)getHeight() - 20);
		drawText(txtG);
		txtG.dispose();
		
		// Draw the bottom right corner icon
		if (info.getManagementStyle() == SHADOW_ASSET_MANAGEMENT_STYLE) {
			drawShadowIcon(g);
		}
	}
	
	/**
	 * Draws the asset label text
	 */
	private void drawText(Graphics2D g) {
		// A null transform means identity. Text is antialiased, without fractional metrics.
		FontRenderContext frc = new FontRenderContext(null, true, false);
		// Figure out how to size the components of the shape
		Map attributes = new HashMap();
		int size = 10;
		Font f = FontRegistry.getDefaultFont();

		//////////////////////////////////////////
		// Draw the asset name and version text //
		//////////////////////////////////////////
		attributes.put(TextAttribute.FONT, f);
		attributes.put(TextAttribute.SIZE, new Integer(size));
		AttributedString txt = new AttributedString(MessageFormat.format(VisualBrowseApplet.messages.getString("common_asset_version"), 
				new Object[]{info.getName(), info.getIdentification().getVersion()}), attributes);
		AttributedCharacterIterator itr = txt.getIterator();
		LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, frc);
		lineMeasurer.setPosition(itr.getBeginIndex());

		int end = itr.getEndIndex();
		float width = (float)g.getClip().getBounds2D().getWidth();
		float drawPosY = 0;
		g.setColor(Color.BLACK);
		int lineCount = 1;
		float drawPosX = 0;
		
		// At most two lines of name and version are drawn, because lineCount starts at 1. Any
		// remaining text is dropped.
		while (lineMeasurer.getPosition() < end && lineCount < 3) {
			TextLayout layout = lineMeasurer.nextLayout(width);
			
			// Right-to-left lines are right aligned within the clip width.
			drawPosX = layout.isLeftToRight() ?
		   		   0 : (width - layout.getAdvance());

			drawPosY += layout.getAscent();
	    	layout.draw(g, drawPosX, drawPosY);
	    	 
	    	drawPosY += layout.getDescent() + layout.getLeading();
			lineCount++;
		}
		
		// The type label uses a fixed y of 25, whatever the number of name lines. Its x is the
		// last name line's x, which is 0 for left-to-right text.
		int y = 25;
		
		/////////////////////////////////////
		// Draw the asset type name  text //
		/////////////////////////////////////
		String label = info.getTypeName();
		// A null or empty type name draws no type line.
		if (label != null && label.length() > 0) {
			attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());
			attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
			txt = new AttributedString(label, attributes);
			itr = txt.getIterator();

			TextDrawingUtilities.writeText(g, itr, (float)getWidth() - 20, 15, (int)drawPosX, y);
		}
	}
	
	/**
	 * Draw the shadow asset icon on the bottom right of the shape
	 */
	private void drawShadowIcon(Graphics2D g) {
		// The icon is placed from this graphics origin, not from the card's 7 px offset.
		g.drawImage(ImageRegistry.SHADOW_ASSET.getImage(), (int)getWidth() - 20, (int)getHeight() - 20, null);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// A null name throws here; the version is trimmed only for this string.
		StringBuffer sb = new StringBuffer(info.getName());
		sb.append(" [");
		sb.append(info.getIdentification().getVersion().trim());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * @return the width
	 */
	@Override
	public double getWidth() {
		return getCurrentWidth();
	}

	/**
	 * @return the height
	 */
	@Override
	public double getHeight() {
		return getCurrentHeight();
	}

	/**
	 * Accessor for the info attribute
	 * @return the info
	 */
	public SearchAssetInformationSO getInfo() {
		return info;
	}

	/**
	 * @see com.ibm.ram.applet.visualbrowse.sprite.IAssetElement#getGUID()
	 */
	public String getGUID() {
		return info.getIdentification().getGUID();
	}

	/**
	 * @see com.ibm.ram.applet.visualbrowse.sprite.IAssetElement#getVersion()
	 */
	public String getVersion() {
		return info.getIdentification().getVersion();
	}
	
	/**
	 * @see com.ibm.ram.applet.visualbrowse.sprite.IAssetElement#getName()
	 */
	public String getName() {
		return info.getName();
	}
	
	/**
	 * @see com.ibm.ram.applet.visualbrowse.sprite.IAssetElement#getSearchAssetInformation()
	 */
	public SearchAssetInformationSO getSearchAssetInformation() {
		return info;
	}
	
	/**
	 * Sets whether the asset is selected.  Selected assets are drawn with a glowing orange background.
	 * 
	 * @see com.ibm.ram.applet.visualbrowse.sprite.IAssetElement#setSelected(boolean)
	 */
	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		// Selection changes the drawn halo, so the cached image must be redrawn.
		redrawImageOnNextPaint();
	}
	
	/**
	 * Returns true if the other object is a sprite that represents the same
	 * asset as this sprite
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Two sprites are equal when their identifications are equal, whatever their position or
		// selection state.
		if (obj != null) {
			if (obj instanceof ExplorerAssetElement) {
				ExplorerAssetElement eae = (ExplorerAssetElement)obj;
				if (eae.getInfo().getIdentification().equals(getInfo().getIdentification())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns a hash code based on the asset identification, consistent with equals
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return getInfo().getIdentification().hashCode();
	}
	
	/**
	 * @return an array of menu items for the right click context menu
	 */
	@Override
	public MenuItem[] getMenuItems() {
		// If the asset has relationships, return a set of menu items that 
		//   includes the show relationship options
		return info.getRelationshipInformation().length > 0 ? MENU_ITEMS_REL : MENU_ITEMS;
	}
	
	/**
	 * @return true if the asset is selected
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Returns the glow state
	 * @return the glow state
	 */
	public boolean isGlow() {
		return glow;
	}
	
	/**
	 * Sets whether the asset is glowing.  Glowing assets are drawn with a glowing halo around the outside of the asset.
	 * @param glowElement the glow state to set
	 */
	public void setGlow(boolean glowElement) {
		this.glow = glowElement;
		redrawImageOnNextPaint();
	}
	
	/**
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#intersects(double, double, double, double, boolean)
	 */
	@Override
	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		
		// Offset the intersection rectangle by 5 pixels
		Rectangle r = new Rectangle(getX() + 5, getY() + 5, getScalledWidth(), getScalledHeight());
		// The query rectangle is truncated to ints. The sprite's own rectangle is shifted 5 px
		// right and down.
		Rectangle r2 = new Rectangle((int)x, (int)y, (int)width, (int)height);
		return r.intersects(r2);
	}
	
	/**
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getHoverElements()
	 */
	@Override
	public CanvasSprite[] getHoverElements() {
		// Each call builds a new hover element.
		return new CanvasSprite[] {new AssetHoverElement(this, serverURL)};
	}

	/**
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#isDragableElement()
	 */
	@Override
	public boolean isDragableElement() {
		return true;
	}
	
	/**
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#isLayoutControlledByLayoutManager()
	 */
	@Override
	public boolean isLayoutControlledByLayoutManager() {
		return true;
	}
	
	/**
	 * For embedded iframes, non AWT renderable components require this method 
	 * to return the URL to load/reload.  Returns the URL to the asset detail
	 * page  
	 */
	@Override
	public String getDetailsURL() {
		String url = null;
		// With no info, or if encoding fails, the result is null. UTF-8 is always supported by
		// Java, so the catch is not expected to run.
		if (info != null) {
			try {
				// This is a relative URL. GUID and version are UTF-8 encoded, and the pending flag
				// is appended as true or false.
				url = "assetDetail/generalDetails.faces?guid="
					+ URLEncoder.encode(info.getIdentification().getGUID(), "UTF-8")
					+ "&v="
					+ URLEncoder.encode(info.getIdentification().getVersion(), "UTF-8")
					+ "&submission="
					+ info.getIdentification().isPendingAsset();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return url;
	}
	
	@Override
	public boolean isGlowElement() {
		return true;
	}

	@Override
	public boolean isSerializable() {
		return true;
	}

	@Override
	public boolean isToolbarActionElement() {
		return true;
	}
}
