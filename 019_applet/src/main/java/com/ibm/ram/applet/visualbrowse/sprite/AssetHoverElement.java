/*
 * Builds and paints the floating detail card shown beside one asset sprite: a rounded box with a
 * drop shadow and a triangular pointer, filled with the asset's state icon, name and version, star
 * rating, last-modified date, short description and four labeled fields. The constructor fixes the
 * card's position once, choosing which side of the asset to open on from the viewport, and stores
 * the pointer height and the asset data. drawImage paints the frame first and the text second, so
 * the text lands on the filled box. The card has a fixed 200 by 210 size and opts out of
 * selection, hit testing, dragging and layout.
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
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.util.RAMDateFormat;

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
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * This class defines the box and text that shows up when the user hovers their
 * mouse cursor over an asset. It shows a quick view of one asset's details.
 */
public class AssetHoverElement extends CanvasSprite
{
   public static final Color STROKE_COLOR = new Color(145, 189, 211);
   public static final Color STROKE_SHADE = Color.WHITE;
   /**
    * Horizontal room kept for the pointer triangle; it shifts the box right when the pointer is on
    * the left, and it is subtracted from the box and text widths.
    */
   public static final int HANDLE_WIDTH = 15;
   /**
    * A single-element dash array gives alternating 5-pixel dashes and 5-pixel gaps for the
    * separator rule.
    */
   private static final float DASH[] = { 5.0f };
   /**
    * Subtracted from the card width to get the wrap width of most text rows; with the pointer
    * width as well, 200 - 15 - 35 leaves 150 pixels.
    */
   public static final int TEXT_WIDTH_MINUS_FACTOR = 35;

   private Color color = new Color(229, 239, 245);
   private Shape shape = new RoundRectangle2D.Double();
   private SearchAssetInformationSO info;
   /**
    * The shadow is painted at 30% opacity; fgComposite restores full opacity for everything
    * painted after it.
    */
   private static AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .3f);
   private static AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1);
   /**
    * X of the box inside the card: HANDLE_WIDTH when the pointer is on the left, 0 when it is on
    * the right; text rows are offset from it.
    */
   private int shapeLeft;
   /**
    * Y of the pointer tip, capped at 50 so a tall asset does not push the pointer far down the
    * card.
    */
   private int handleY;
   private String stateIconServletURL;

   /**
    * Create a new hover element that appears over the given asset element. The
    * hover element can appear on the left or right side of the asset element,
    * depending on where the asset is within the visible part of the canvas.
    * 
    * @param asset
    * @param stateIconServletURL
    */
   public AssetHoverElement(ExplorerAssetElement asset, String stateIconServletURL)
   {
      super(1, true, false);

      this.stateIconServletURL = stateIconServletURL;
      this.handleY = (int) Math.min(50.0, asset.getHeight());

      // The card starts 10 pixels above the asset's top edge.
      setY(asset.getY() - 10);
      setSizeFactor(5);
      this.info = asset.getInfo();

      // draw on left or right side?
      if (asset.getTargetX() < PanZoomCanvas.viewport.getViewPosition().x + (CanvasController.getAppletWidth() / 2))
      {
         // left side
         this.shapeLeft = HANDLE_WIDTH;
         // The asset is left of the viewport's horizontal center, so the card opens to its right,
         // overlapping the asset's right edge by one pixel, with the pointer on the card's left.
         setX(asset.getTargetX() + asset.getScalledWidth() - 1);
      }
      else
      {
         // right side
         this.shapeLeft = 0;
         // Otherwise the card's right edge, using the fixed 200 width, overlaps the asset's left
         // edge by one pixel and the pointer sits on the card's right; a target x of 600 gives a
         // card x of 401.
         setX(asset.getTargetX() - (int) this.getWidth() + 1);
      }

      setTargetX(this.getX());
      setTargetY(this.getY());
   }

   @Override
   protected void drawImage(Graphics2D g)
   {
      // Frame before text, so the text is painted over the filled box.
      drawFigure(g);
      drawInfo(g);
   }

   /**
    * Sets the rendering hints.
    * 
    * @param g
    */
   private void txtRendering(Graphics2D g)
   {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
      g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
   }

   /**
    * Paints the frame in layers: a translucent gray shadow offset by 5 pixels, the filled box, a
    * thin blue outline, a 2-pixel white inner highlight, then the pointer filled over the outline
    * so it joins the box, and finally the pointer's two edges.
    */
   private void drawFigure(Graphics2D g)
   {
      int arc = 10;

      txtRendering(g);

      ((RoundRectangle2D.Double) shape).setRoundRect(shapeLeft, 0, getWidth() - HANDLE_WIDTH - 5, getHeight() - 5,
         arc, arc);
      // The box is 180 by 205 (card size minus pointer and shadow room) at x = shapeLeft; its
      // integer bounds drive the shadow, the highlight and the right-side pointer.
      Rectangle sr = shape.getBounds();

      RoundRectangle2D.Double bg = new RoundRectangle2D.Double(sr.getX() + 5, sr.getY() + 5, sr.getWidth(),
         sr.getHeight(), arc, arc);

      // Top of the pointer base, 30 above the tip but never less than 15; with handleY 50 it is
      // 20, so the base spans y 20 to 50.
      int h = Math.max(HANDLE_WIDTH, this.handleY - 30);
      Polygon fgHdl = new Polygon();
      if (this.shapeLeft > 0)
      {
         // Left pointer: tip at x 0, base at x 18, three pixels inside the box that starts at x
         // 15, so the pointer fill covers the box outline where they meet.
         fgHdl.addPoint(0, handleY);
         fgHdl.addPoint(HANDLE_WIDTH + 3, h);
         fgHdl.addPoint(HANDLE_WIDTH + 3, handleY);
      }
      else
      {
         // Right pointer: tip at the card's right edge, base on the box's right edge.
         fgHdl.addPoint((int) getWidth(), handleY);
         fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), h);
         fgHdl.addPoint((int) sr.getX() + (int) sr.getWidth(), handleY);
      }

      Polygon bgHdl = new Polygon();
      // The pointer's shadow, shifted by the same 5 pixels as the box shadow.
      bgHdl.addPoint(fgHdl.xpoints[0] + 5, fgHdl.ypoints[0] + 5);
      bgHdl.addPoint(fgHdl.xpoints[1] + 5, fgHdl.ypoints[1] + 5);
      bgHdl.addPoint(fgHdl.xpoints[2] + 5, fgHdl.ypoints[2] + 5);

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
      // Highlight inset by one pixel and three pixels smaller so it lies just inside the blue
      // outline.
      RoundRectangle2D.Double ss = new RoundRectangle2D.Double(sr.getX() + 1, sr.getY() + 1, sr.getWidth() - 3,
         sr.getHeight() - 3, arc, arc);
      g.setColor(STROKE_SHADE);
      g.draw(ss);

      // Filling the pointer after both box strokes hides the box outline along the pointer's base.
      g.setComposite(fgComposite);
      g.setPaint(color);
      g.fill(fgHdl);

      g.setStroke(lStroke);
      g.setColor(STROKE_COLOR);
      // Edges run from the tip to each base corner and stop 3 pixels short in x; on the left side
      // that ends them at x 15, the box edge, so the join stays open.
      g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[1] - 3, fgHdl.ypoints[1]);
      g.drawLine(fgHdl.xpoints[0], fgHdl.ypoints[0], fgHdl.xpoints[2] - 3, fgHdl.ypoints[2]);

      g.setStroke(hStroke);
      g.setColor(STROKE_SHADE);
      // White highlight along the same edges, starting one pixel in from the tip.
      g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[1] - 2, fgHdl.ypoints[1]);
      g.drawLine(fgHdl.xpoints[0] + 1, fgHdl.ypoints[0], fgHdl.xpoints[2] - 2, fgHdl.ypoints[2]);
   }

   /**
    * Lays out rows top to bottom: y is replaced by each TextDrawingUtilities.writeText return
    * value and then bumped by a fixed gap, so every row sits below the previous one; x starts 4
    * pixels inside the box.
    */
   private void drawInfo(Graphics2D g)
   {
      int x = this.shapeLeft + 4;
      int y = 10;

      // add the state icon
      String state = this.info.getStateName();
      // A server-side icon is used only when the asset has non-empty state and workflow ids, the
      // workflow is not the legacy one and a servlet URL was given; otherwise the state name picks
      // one of four bundled icons, and any other name draws no icon.
      if ((this.info.getJazzStateId() != null) && (this.info.getJazzStateId().length() > 0)
         && (this.info.getWorkflowId() != null) && (this.info.getWorkflowId().length() > 0)
         && (!this.info.getWorkflowId().equals("com.ibm.ram.legacy")) && (this.stateIconServletURL != null)
         && (this.stateIconServletURL.length() > 0))
      {
         String url = NetUtilities.getStateIconURL(this.stateIconServletURL, this.info.getWorkflowId(),
            this.info.getJazzStateId());
         // A malformed URL leaves the icon slot empty; the rows below are placed the same either
         // way.
         try
         {
            ImageIcon icon = new ImageIcon(new URL(url));
            g.drawImage(icon.getImage(), x, y, 16, 16, null);
         }
         catch (MalformedURLException e)
         {
            // ignore, url cannot be constructed for some reason
         }
      }
      else if ("Approved".equals(state))
      {
         g.drawImage(ImageRegistry.APPROVE_IMAGE.getImage(), x, y, 16, 16, null);
      }
      else if ("Review".equals(state))
      {
         g.drawImage(ImageRegistry.REVIEW_IMAGE.getImage(), x, y, 16, 16, null);
      }
      else if ("Draft".equals(state))
      {
         g.drawImage(ImageRegistry.DRAFT_IMAGE.getImage(), x, y, 16, 16, null);
      }
      else if ("NEW".equals(state))
      {
         g.drawImage(ImageRegistry.CQ_IMAGE.getImage(), x, y, 16, 16, null);
      }

      // 21 is the 16-pixel icon plus a 5-pixel gap.
      x += 21; // move the x offset over to the right
      Font bold = FontRegistry.getDefaultBoldFont();
      Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
      attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
      attributes.put(TextAttribute.SIZE, new Float(10));
      attributes.put(TextAttribute.FONT, bold);
      attributes.put(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);

      // Title row: name and version through the localized pattern, bold 10-point, wrapped at 200 -
      // 15 - 36 = 149 pixels.
      AttributedString txt = new AttributedString(MessageFormat.format(
         VisualBrowseApplet.messages.getString("common_asset_version"), info.getName(),
         info.getIdentification().getVersion()), attributes);
      AttributedCharacterIterator itr = txt.getIterator();
      y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - 36, 28, x,
         y);

      // Stars start 5 pixels left of the title text and 8 pixels below it.
      x -= 5;
      y += 8;
      double rating = this.info.getAverageRating();
      int xx = x;

      // add the rating stars
      for (int val = 1; val < 6; val++)
      {
         // A slot is full when the rating reaches its value, half when the rating lies strictly
         // between the previous value and it, empty otherwise; 3.4 gives three full, one half and
         // one empty, 3.0 gives three full and two empty, and any fraction shows a half star.
         if (rating >= val)
         {
            g.drawImage(ImageRegistry.FULL_STAR.getImage(), xx, y, 16, 16, null);
         }
         else if ((rating < val) && (rating > val - 1))
         {
            g.drawImage(ImageRegistry.HALF_STAR.getImage(), xx, y, 16, 16, null);
         }
         else
         {
            g.drawImage(ImageRegistry.NO_STAR.getImage(), xx, y, 16, 16, null);
         }
         // Slots are 19 pixels apart (16-pixel star plus 3), so after five the cursor is 95 right
         // of the first star.
         xx += 19;
      }

      // The same map now derives a regular 10-point font, which then replaces the bold one in the
      // map for the rows up to the clear below.
      attributes.put(TextAttribute.SIZE, new Float(10));
      Font small = FontRegistry.getDefaultFont().deriveFont(attributes);
      attributes.put(TextAttribute.FONT, small);

      // The date sits 10 pixels after the last star, on the star row.
      xx += 10;

      // add the last modified data
      Calendar lastModified = Calendar.getInstance();
      lastModified.setTimeInMillis(info.getLastModified());
      txt = new AttributedString(RAMDateFormat.getDateInstance(3).format(lastModified.getTime()),
         attributes);
      itr = txt.getIterator();
      y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - TEXT_WIDTH_MINUS_FACTOR, (float) 10, xx, y);

      y += 8;

      // add the short description
      if (info.getShortDescription() != null && info.getShortDescription().length() > 0)
      {
         // Drawn only when non-empty, so without a description the separator moves up.
         txt = new AttributedString(info.getShortDescription(), attributes);
         itr = txt.getIterator();
         y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR,
            (float) 50, x, y);
      }

      y += 4;

      // draw a dashed line
      g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, DASH, 0f));
      g.setColor(Color.LIGHT_GRAY);
      g.drawLine(this.shapeLeft + 4 + this.shapeLeft, y, (int) getWidth() - 4 - 2 - HANDLE_WIDTH, y);
      y += 4;

      // add info details
      attributes.clear();
      // Clearing drops the 10-point size and small font, so the detail rows use the default font
      // in black.
      String label = MessageFormat.format(VisualBrowseApplet.messages.getString("asset_type"), this.info.getTypeName());
      attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());
      attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
      txt = new AttributedString(label, attributes);

      // Bold covers the label through its first colon: "Type: X" gives 5, so "Type:" is bold; with
      // no colon indexOf gives -1, the length becomes 0 and nothing is bolded.
      int boldLength = label.indexOf(':') + 1;
      if (boldLength < 0)
         boldLength = 0;
      if (boldLength > 0)
         txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);

      itr = txt.getIterator();
      y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
      y += 4;

      label = MessageFormat.format(VisualBrowseApplet.messages.getString("asset_community"), this.info
         .getCommunityName());
      txt = new AttributedString(label, attributes);
      boldLength = label.indexOf(':') + 1;
      if (boldLength < 0)
         boldLength = 0;
      if (boldLength > 0)
         txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
      itr = txt.getIterator();
      y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
      y += 4;

      // This label always has ": " appended, so its colon exists and the bold span is at least one
      // character without the guard the other rows use.
      label = VisualBrowseApplet.messages.getString("table_header_state") + ": " + this.info.getStateName();
      txt = new AttributedString(label, attributes);
      boldLength = label.indexOf(':') + 1;
      if (boldLength < 0)
         boldLength = 0;
      txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
      itr = txt.getIterator();
      y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
      y += 4;

      label = MessageFormat.format(VisualBrowseApplet.messages.getString("asset_submitter"), info.getSubmitterName());
      txt = new AttributedString(label, attributes);
      boldLength = label.indexOf(':') + 1;
      if (boldLength < 0)
         boldLength = 0;
      if (boldLength > 0)
         txt.addAttribute(TextAttribute.FONT, bold, 0, boldLength);
      itr = txt.getIterator();
      y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - HANDLE_WIDTH - TEXT_WIDTH_MINUS_FACTOR, 15, x, y);
   }

   /**
    * @return the color
    */
   public Color getColor()
   {
      return color;
   }

   /**
    * @param color
    *            the color to set
    */
   public void setColor(Color color)
   {
      this.color = color;
   }

   /**
    * @return the shape
    */
   public Shape getShape()
   {
      return shape;
   }

   @Override
   public String toString()
   {
      StringBuilder result = new StringBuilder();
      result.append(this.info.getName()).append("\n");
      result.append(super.toString());
      return result.toString();
   }

   public String getName()
   {
      return info.getName();
   }

   @Override
   public double getHeight()
   {
      // Fixed height; drawFigure makes the box 5 pixels shorter to leave room for the shadow.
      return 210D;
   }

   @Override
   public double getWidth()
   {
      // Fixed width; the constructor uses it to place a right-side card so it ends at the asset.
      return 200D;
   }

   @Override
   public MenuItem[] getMenuItems()
   {
      return null;
   }

   @Override
   public boolean isSelected()
   {
      return false;
   }

   @Override
   public void setSelected(boolean selected)
   {
      // do nothing, these cannot be selected
   }

   @Override
   public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements)
   {
      // Always false, so the card never catches hits or selection rectangles.
      return false;
   }

   @Override
   public CanvasSprite[] getHoverElements()
   {
      return null;
   }

   @Override
   public boolean isDragableElement()
   {
      return false;
   }

   @Override
   public boolean isLayoutControlledByLayoutManager()
   {
      return false;
   }

   @Override
   public String getDetailsURL()
   {
      return null;
   }
}
