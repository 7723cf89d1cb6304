/*
 * Draws a saved favorite as a card on the canvas. The card has a rounded header with the
 * favorite's name, a body with its thumbnail, and a delete image in the header's right corner that
 * changes when hovered. The constructor parses the favorite's JSON canvas data once, and getCanvas
 * returns the result. Changes to selection and hover only request a repaint when the value
 * actually changes, and drawImage reads both flags to choose the background colour and the delete
 * image.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.util.ImageIOUtilities;
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
import com.ibm.ram.internal.common.data.VisualBrowseCanvasSO;
import com.ibm.ram.internal.common.data.VisualBrowseFavoriteSO;
import com.ibm.ram.internal.json.JsonUtil;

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

public class FavoriteElement extends CanvasSprite {

  public static final int          WIDTH                    = 200;
  public static final int          HEIGHT                   = 200;

  public static final Color        BACKGROUND_COLOR         = new Color(227,
                                                                        230,
                                                                        239);
  public static final Color        SELECTED_BACKGROUND_COLOR=new Color(255,
                                                                       225,
                                                                       178);
  public static final Color        BORDER_COLOR             = new Color(135,
                                                                        140,
                                                                        146);
  public static final Color        FONT_COLOR               = new Color(93,
                                                                        100,
                                                                        118);

  private VisualBrowseFavoriteSO   favorite                 = null;
  private VisualBrowseCanvasSO     canvas                   = null;

  private boolean                  selected                 = false;
  private boolean                  closeHovered             = false;
  private Rectangle                closeLocation            = null;

  /**
   * The canvas field stays null when the favorite has no canvas data or an empty string. Otherwise
   * Gson parses the data, and malformed JSON makes the Gson call throw, so construction fails.
   */
  public FavoriteElement(VisualBrowseFavoriteSO favorite) {
    // 9 is the favorite sprite type
    super(9, false, false);
    this.favorite = favorite;

    if(favorite.getCanvasData() != null && favorite.getCanvasData().length() > 0) {
      canvas = JsonUtil.getGson().fromJson(favorite.getCanvasData(), VisualBrowseCanvasSO.class);
    }

    setCurrentWidth(FavoriteElement.WIDTH);
    setCurrentHeight(FavoriteElement.HEIGHT);
    setSizeFactor(5);
  }

  /**
   * Draws nothing when favorite is null. The 20-high header uses arc 20, and the body starts at y
   * 10 and covers the header's lower half. Only the top corners look rounded. Because the body's
   * top edge is never stroked, the header's border ends where the body begins.
   */
  protected void drawImage(Graphics2D g) {
    if (favorite != null) {
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                         RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
                                  BasicStroke.JOIN_ROUND));

      Color backgroundColor = null;
      if (isSelected())
        backgroundColor = FavoriteElement.SELECTED_BACKGROUND_COLOR;
      else
        backgroundColor = FavoriteElement.BACKGROUND_COLOR;

      // header
      RoundRectangle2D.Double header = new RoundRectangle2D.Double(
                                                                   0,
                                                                   0,
                                                                   getWidth(),
                                                                   20,
                                                                   20,
                                                                   20);
      g.setPaint(backgroundColor);
      g.fill(header);
      g.setPaint(FavoriteElement.BORDER_COLOR);
      g.draw(header);

      // body
      Rectangle2D.Double body = new Rectangle2D.Double(0, 10, getWidth(),
                                                       getHeight() - 10.0);
      g.setPaint(backgroundColor);
      g.fill(body);
      g.setPaint(FavoriteElement.BORDER_COLOR);

      // left vertical line
      g.draw(new Line2D.Double(body.getX(), body.getY(), body.getX(), body.getY()
          + body.getHeight()));
      // right vertical line
      g.draw(new Line2D.Double(body.getX() + body.getWidth(), body.getY(),
                               body.getX() + body.getWidth(), body.getY()
                                   + body.getHeight()));
      // bottom horizontal line
      g.draw(new Line2D.Double(body.getX(), body.getY() + body.getHeight(),
                               body.getX() + body.getWidth(),
                               body.getY() + body.getHeight()));

      // draw the text
      Graphics2D txtG = (Graphics2D) g.create(5, 7, (int) getWidth() - 20, 20);

      Map<AttributedCharacterIterator.Attribute, Object> attributes = new HashMap<AttributedCharacterIterator.Attribute, Object>();
      Font f = FontRegistry.getFavoriteElementFont();
      attributes.put(TextAttribute.FONT, f);
      attributes.put(TextAttribute.FOREGROUND, FavoriteElement.FONT_COLOR);
      // A null or empty name becomes a single space, because AttributedString rejects empty text
      // when a non-empty attribute map is given.
      String attrString = (favorite.getName() != null && favorite.getName().length() > 0) ? favorite.getName()
                                                                                        : " ";
      AttributedString txt = new AttributedString(attrString, attributes);
      AttributedCharacterIterator itr = txt.getIterator();

      // The child Graphics is disposed in finally, so it is released even if writing the text
      // throws.
      try {
        TextDrawingUtilities.writeText(txtG, itr, (float) getWidth() - 20.0f,
                                       20.0f, 7.0f, 0.0f);
      } finally {
        txtG.dispose();
      }

      // now draw the image
      Image image = ImageIOUtilities.readImage(favorite.getThumbnail());
      // The thumbnail is scaled into a 5-pixel inset below the header. At 200x200 this is a
      // 190x170 area at (5,25), and the border drawn next uses the same rectangle.
      g.drawImage(image, 5, 25, (int) getWidth() - 10,
      		(int) getHeight() - 30, null);

      Rectangle2D.Double imageBorder = new Rectangle2D.Double(5.0, 25.0,
                                                              getWidth() - 10.0,
                                                              getHeight() - 30.0);
      g.setPaint(FavoriteElement.BORDER_COLOR);
      g.draw(imageBorder);

      // image to close
      if (!closeHovered)
        g.drawImage(ImageRegistry.DELETE_IMAGE_WHITE.getImage(),
                    (int) getWidth() - 15, 10, null);
      else
        g.drawImage(ImageRegistry.DELETE_IMAGE.getImage(),
                    (int) getWidth() - 15, 10, null);
    }
  }

  public String getDetailsURL() {
    return String.valueOf(favorite.getId());
  }

  /**
   * Returns the unscaled current size, while intersects and the close-image rectangle work from
   * position and, for intersects, the scaled size.
   */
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

  /**
   * The overlap test uses the sprite's position and scaled size, and the query values are
   * truncated to int. Rectangles that only share an edge do not count as intersecting.
   */
  public boolean intersects(double x, double y, double width, double height,
                            boolean overrideNonIntersectingElements) {
    Rectangle r = new Rectangle(getX(), getY(), getScalledWidth(),
                                getScalledHeight());
    Rectangle other = new Rectangle((int) x, (int) y, (int) width, (int) height);
    return r.intersects(other);
  }

  public boolean isDragableElement() {
    return false;
  }

  public boolean isLayoutControlledByLayoutManager() {
    return false;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * A repaint is requested only when the value changes, so setting the same state again costs
   * nothing.
   */
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      redrawImageOnNextPaint();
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

  /**
   * Same pattern as setSelected: the next paint switches between the white and normal delete
   * image.
   */
  public void setCloseHovered(boolean closeHovered) {
    if (this.closeHovered != closeHovered) {
      this.closeHovered = closeHovered;
      redrawImageOnNextPaint();
    }
  }

  /**
   * The 10x10 rectangle is built on the first call from the sprite's position at that time, and
   * the same object is returned afterwards.
   */
  public Rectangle getCloseLocation() {
    if (closeLocation == null)
      closeLocation = new Rectangle(this.getX() + (int) getWidth() - 15,
                                    this.getY() + 10, 10, 10);

    return closeLocation;
  }
}
