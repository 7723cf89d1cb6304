/*
 * Renders a saved favorite as a fixed 200x200 canvas sprite: a rounded header holding the
 * favorite's name, a body holding its thumbnail, and a delete icon near the top-right corner. The
 * constructor decodes the favorite's JSON canvas data into a VisualBrowseCanvasSO bean when that
 * data is present. The selected and close-hovered flags request a redraw only when their value
 * changes. drawImage reads both flags to choose the background color and which delete icon to
 * show. getCloseLocation gives that icon's rectangle in canvas coordinates.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.util.ImageIOUtilities;
import com.ibm.ram.applet.visualbrowse.util.TextDrawingUtilities;
import com.ibm.ram.internal.common.data.VisualBrowseCanvasSO;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class FavoriteElement extends CanvasSprite {

	public static final int WIDTH = 200;
	public static final int HEIGHT = 200;

	public static final Color BACKGROUND_COLOR = new Color(227, 230, 239);
	public static final Color SELECTED_BACKGROUND_COLOR = new Color(255, 225, 178);
	public static final Color BORDER_COLOR = new Color(135, 140, 146);
	public static final Color FONT_COLOR = new Color(93, 100, 118);

	private VisualBrowseFavoriteSO favorite = null;
	private VisualBrowseCanvasSO canvas = null;

	private boolean selected = false;
	private boolean closeHovered = false;
	
	private Rectangle closeLocation = null;

	public FavoriteElement(VisualBrowseFavoriteSO favorite) {
		super(9, /* changesOften */false,/* affectsOverallExtent */false);
		this.favorite = favorite;
		// When the canvas data is null or empty, canvas stays null and getCanvas returns null.
		if (favorite.getCanvasData() != null && favorite.getCanvasData().length() > 0) {
			canvas = (VisualBrowseCanvasSO) JSONObject.toBean(JSONObject.fromObject(favorite.getCanvasData()),
					VisualBrowseCanvasSO.class, new HashMap());
		}
		this.setCurrentWidth(WIDTH);
		this.setCurrentHeight(HEIGHT);
		this.setSizeFactor(5);
	}

	protected void drawImage(Graphics2D g) {
		if (this.favorite != null) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Color backgroundColor = isSelected() ? SELECTED_BACKGROUND_COLOR : BACKGROUND_COLOR;

			// draw the header
			final RoundRectangle2D.Double header = new RoundRectangle2D.Double(0, 0, getWidth(), 20, 20, 20);
			// The header is only 20 high with 20-pixel arcs, so by itself it is a pill shape; the
			// body drawn next covers its lower half.
			g.setPaint(backgroundColor);
			g.fill(header);
			g.setPaint(BORDER_COLOR);
			g.draw(header);

			// draw the shadow and image border
			final Rectangle2D.Double body = new Rectangle2D.Double(0, 10, getWidth(), getHeight() - 10);
			// The body starts at y=10, over the header's bottom half, which hides the header's
			// lower rounded corners. Only the left, right and bottom edges are stroked, so the
			// header's curved top stays the only top border.
			g.setPaint(backgroundColor);
			g.fill(body);
			g.setPaint(BORDER_COLOR);
			g.draw(new Line2D.Double(body.getX(), body.getY(), body.getX(), body.getY() + body.getHeight()));
			g.draw(new Line2D.Double(body.getX() + body.getWidth(), body.getY(), body.getX() + body.getWidth(), body.getY()
					+ body.getHeight()));
			g.draw(new Line2D.Double(body.getX(), body.getY() + body.getHeight(), body.getX() + body.getWidth(), body.getY()
					+ body.getHeight()));

			// A separate Graphics for the title, translated to (5,7) and clipped to getWidth()-20
			// by 20 (180x20 at the default width). This keeps the translation off g, and it is
			// disposed right after the text is written.
			final Graphics2D txtG = (Graphics2D) g.create(5, 7, (int) getWidth() - 20, 20);

			final Map attributes = new HashMap();
			final Font f = FontRegistry.getFavoriteElementFont();
			attributes.put(TextAttribute.FONT, f);
			attributes.put(TextAttribute.FOREGROUND, FONT_COLOR);

			// A null or empty name becomes a single space because AttributedString rejects empty
			// text when a non-empty attribute map is given.
			final String attrString = (this.favorite.getName() != null && this.favorite.getName().length() > 0) ? this.favorite.getName() : " ";

			final AttributedString txt = new AttributedString(attrString, attributes);
			final AttributedCharacterIterator itr = txt.getIterator();
			TextDrawingUtilities.writeText(txtG, itr, (float) getWidth() - 20, 20, 7.0f, 0);
			txtG.dispose();

			// The thumbnail is decoded again on every redraw. It is stretched into an area inset 5
			// px on the sides and 25 px from the top, so 190x170 at (5,25) for the default size.
			final Image image = ImageIOUtilities.readImage(this.favorite.getThumbnail());
			g.drawImage(image, 5, 25, (int) getWidth() - 10, (int) getHeight() - 30, null);

			final Rectangle2D.Double imageBorder = new Rectangle2D.Double(5, 25, getWidth() - 10, getHeight() - 30);
			g.setPaint(BORDER_COLOR);
			g.draw(imageBorder);
			
			// The icon sits 15 px from the right edge at y=10, the same offsets getCloseLocation
			// uses.
			if (!closeHovered) {
				g.drawImage(ImageRegistry.DELETE_IMAGE_WHITE.getImage(), ((int) getWidth()) - 15, 10, null);
			} else {
				g.drawImage(ImageRegistry.DELETE_IMAGE.getImage(), ((int) getWidth()) - 15, 10, null);
			}
		}
	}

	public String getDetailsURL() {
		// Returns only the favorite's id as text, not a path.
		return String.valueOf(this.favorite.getId());
	}

	public double getHeight() {
		return getCurrentHeight();
	}

	public CanvasSprite[] getHoverElements() {
		return null;
	}

	public MenuItem[] getMenuItems() {
		return null;
	}

	public double getWidth() {
		return getCurrentWidth();
	}

	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		// The test uses the scaled size, not getWidth/getHeight, and ignores
		// overrideNonIntersectingElements.
		final Rectangle r = new Rectangle(this.getX(), this.getY(), this.getScalledWidth(), this.getScalledHeight());
		final Rectangle r2 = new Rectangle((int) x, (int) y, (int) width, (int) height);
		return r.intersects(r2);
	}

	public boolean isDragableElement() {
		return false;
	}

	public boolean isLayoutControlledByLayoutManager() {
		return false;
	}

	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public void setSelected(boolean selected) {
		// A redraw is requested only on an actual change, so repeated calls with the same value
		// cost nothing.
		if (this.selected != selected) {
			this.selected = selected;
			this.redrawImageOnNextPaint();
		}
	}
	
	public VisualBrowseCanvasSO getCanvas() {
		return canvas;
	}

	public VisualBrowseFavoriteSO getFavorite() {
		return favorite;
	}

	public boolean isCloseHovered() {
		return closeHovered;
	}

	public void setCloseHovered(boolean closeHovered) {
		if (this.closeHovered != closeHovered) {
			this.closeHovered = closeHovered;
			this.redrawImageOnNextPaint();
		}

	}
	
	public Rectangle getCloseLocation() {
		// Built once from the position at the first call and returned unchanged afterwards. For
		// example, a sprite at (100,40) with width 200 gives (285,50,10,10).
		if (closeLocation == null) {
			closeLocation = new Rectangle(getX() + (int) getWidth() - 15, getY() + 10, 10, 10);
		}
		return closeLocation;
	}

}
