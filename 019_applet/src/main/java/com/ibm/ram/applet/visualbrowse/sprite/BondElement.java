/*
 * Draws a straight connector between two canvas sprites and acts as its hit target. setBond
 * recomputes the endpoints on every draw, using top and bottom centers when the sprites are
 * farther apart vertically than the taller one's height and facing side centers otherwise, caches
 * the sprites' sizes and positions, and rewrites one shared Line2D in the bond's own coordinates.
 * isRepaintNeeded compares the current sprites with those cached values, and intersects records
 * the last probe point that getHoverElements passes on. Two bonds are equal when they join the
 * same pair in either order.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * This class represents a line that connects {@link ExplorerAssetElement}s
 * together. It represents a relationship between two assets.
 */
public class BondElement extends CanvasSprite
{

   public static final int DEFAULT_CLIPPING = -10;

   /**
    * shape and line are the same Line2D object; setBond changes its endpoints in place and
    * drawImage draws it.
    */
   private Shape shape;
   private Line2D.Double line;
   private Color color = new Color(11579568);
   public static final float[] dash1 =
   {
      5.0f
   };
   /**
    * A null dash array makes this a solid 1-pixel stroke with square caps.
    */
   public static final BasicStroke dashed =
      new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f);

   private CanvasSprite elementA;
   private CanvasSprite elementB;
   private double x1, y1; // line segment start point
   private double x2, y2; // line segment end point
   /**
    * The taller of the two scaled heights; a vertical gap larger than this switches the bond to
    * top/bottom anchoring.
    */
   private double maxHeight;
   private double xA, yA;
   private double widthA, heightA;
   private double xB, yB;
   private double widthB, heightB;
   /**
    * Only lastHeightB is set to -1 (the other three start at 0), so the first sizeChanged check
    * reports a change unless elementB's scaled height is -1, and the caches are filled on the
    * first draw.
    */
   private double lastWidthA, lastHeightA, lastWidthB, lastHeightB = -1;
   /**
    * Half-sizes cached with the sizes so each draw can place center anchors without dividing
    * again.
    */
   private double lastWidthADiv2, lastHeightADiv2, lastWidthBDiv2, lastHeightBDiv2;
   /**
    * Last point given to intersects, handed to BondHoverElement to place the bond's hover.
    */
   private int lastIntersectXCheck = 0;
   private int lastIntersectYCheck = 0;

   /**
    * Constructor.
    * 
    * @param elementA
    * @param elementB
    */
   public BondElement(CanvasSprite elementA, CanvasSprite elementB)
   {
      // Type 2 is the type equals requires of the other bond.
      super(2, false, true);
      super.setBondType(true);
      setClipping(BondElement.DEFAULT_CLIPPING);
      // Both ends are required; a null for either throws IllegalArgumentException before the line
      // is created.
      if (elementA != null && elementB != null)
      {
         this.line = new Line2D.Double();
         this.shape = line;
         this.elementA = elementA;
         this.elementB = elementB;
         // The bond's position is the smaller x and smaller y of the two sprites, the top-left
         // corner of their combined box.
         this.setCoordinates(Math.min(elementA.getX(), elementB.getX()),
            Math.min(elementA.getY(), elementB.getY()));
      }
      else
      {
         throw new IllegalArgumentException("elements can not be null");
      }
   }

   /**
    * Constructor, uses the given sprite type.
    * 
    * @param elementA
    * @param elementB
    */
   protected BondElement(int spriteType, CanvasSprite elementA, CanvasSprite elementB)
   {
      // Same as the public constructor except the sprite type; because equals requires the
      // argument's type to be 2, a bond built with another type never counts as equal when passed
      // to equals.
      super(spriteType, false, true);
      super.setBondType(true);

      setClipping(BondElement.DEFAULT_CLIPPING);
      if (elementA != null && elementB != null)
      {
         this.line = new Line2D.Double();
         this.shape = line;
         this.elementA = elementA;
         this.elementB = elementB;
         this.setCoordinates(Math.min(elementA.getX(), elementB.getX()),
            Math.min(elementA.getY(), elementB.getY()));
      }
      else
      {
         throw new IllegalArgumentException("elements can not be null");
      }
   }

   /**
    * Draw the image.
    * 
    * @param g
    *           The graphics context.
    */
   @Override
   protected void drawImage(Graphics2D g)
   {
      // -1, -1 tells setBond to use the bond's own position as the origin.
      drawImage(g, -1, -1);
   }

   @Override
   protected void drawImage(Graphics2D g, int xOffset, int yOffset)
   {
      // setBond must run first: it sets color and stroke on g and moves the line's endpoints.
      setBond(g, xOffset, yOffset);
      g.draw(this.shape);
   }

   /**
    * Sets the bond line.
    * 
    * @param g
    */
   protected void setBond(Graphics2D g, int xOffset, int yOffset)
   {
      g.setColor(color);

      // Sizes are recaptured only when some scaled size differs from the cached one; positions
      // below are read on every draw.
      if (sizeChanged(this.elementA.getScalledWidth(), this.elementA.getScalledHeight(),
         this.elementB.getScalledWidth(), this.elementB.getScalledHeight()))
      {
         lastWidthA = this.elementA.getScalledWidth();
         lastHeightA = this.elementA.getScalledHeight();
         lastWidthB = this.elementB.getScalledWidth();
         lastHeightB = this.elementB.getScalledHeight();

         this.widthA = this.elementA.getScalledWidth();
         this.heightA = this.elementA.getScalledHeight();
         this.widthB = this.elementB.getScalledWidth();
         this.heightB = this.elementB.getScalledHeight();

         maxHeight =
            (this.elementA.getScalledHeight() > this.elementB.getScalledHeight() ? this.elementA.getScalledHeight()
                  : this.elementB.getScalledHeight());
         lastWidthADiv2 = this.elementA.getScalledWidth() / 2;
         lastHeightADiv2 = this.elementA.getScalledHeight() / 2;
         lastWidthBDiv2 = this.elementB.getScalledWidth() / 2;
         lastHeightBDiv2 = this.elementB.getScalledHeight() / 2;
      }

      // Current positions are cached for isRepaintNeeded.
      xA = this.elementA.getX();
      yA = this.elementA.getY();
      xB = this.elementB.getX();
      yB = this.elementB.getY();

      // A vertical separation larger than the taller sprite means stacked: A at y 300 and B at y
      // 100 with heights 50 gives 200 > 50, so the line runs from A's top center (y 300) to B's
      // bottom center (y 150).
      if (this.elementA.getY() - this.elementB.getY() > maxHeight)
      {
         // elementB above elementA
         x1 = this.elementA.getX() + lastWidthADiv2;
         y1 = this.elementA.getY(); // top center

         x2 = this.elementB.getX() + lastWidthBDiv2;
         y2 = this.elementB.getY() + this.elementB.getScalledHeight(); // bottom-center
      }
      else if (this.elementB.getY() - this.elementA.getY() > maxHeight)
      {
         // elementB below elementA
         x1 = this.elementA.getX() + lastWidthADiv2;
         y1 = this.elementA.getY() + this.elementA.getScalledHeight(); // bottom-center

         x2 = this.elementB.getX() + lastWidthBDiv2;
         y2 = this.elementB.getY(); // top-center
      }
      // Else, they are side by side horizontally
      else if (this.elementA.getX() > this.elementB.getX())
      {
         // elementB on left
         x1 = this.elementA.getX(); // left center
         y1 = this.elementA.getY() + lastHeightADiv2;

         x2 = this.elementB.getX() + this.elementB.getScalledWidth(); // right-center
         y2 = this.elementB.getY() + lastHeightBDiv2;
      }
      else
      {
         // elementB on right
         x1 = this.elementA.getX() + this.elementA.getScalledWidth(); // right center
         y1 = this.elementA.getY() + lastHeightADiv2;

         x2 = this.elementB.getX(); // left-center
         y2 = this.elementB.getY() + lastHeightBDiv2;
      }

      // An endpoint on a glow element moves 7 pixels right and down.
      if (this.elementA.isGlowElement())
      {
         x1 += 7;
         y1 += 7;
      }

      if (this.elementB.isGlowElement())
      {
         x2 += 7;
         y2 += 7;
      }

      // Only when both offsets differ from -1 are they used; otherwise the line is relative to the
      // bond's position, the same frame intersects uses.
      if (xOffset != -1 && yOffset != -1)
      {
         line.setLine(x1 - xOffset, y1 - yOffset, x2 - xOffset, y2 - yOffset);
      }
      else
      {
         line.setLine(x1 - this.getX(), y1 - this.getY(), x2 - this.getX(), y2 - this.getY());
      }

      // force speed-oriented rendering
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
      g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);

      g.setStroke(dashed);
   }

   private void setCoordinates(int minX, int minY)
   {
      this.setX(minX);
      this.setTargetX(minX);
      this.setY(minY);
      this.setTargetY(minY);
   }

   /**
    * True when any of the four sizes differs from its cached value, by exact double comparison.
    */
   private boolean sizeChanged(double widthA, double heightA, double widthB, double heightB)
   {
      if (widthA == lastWidthA && heightA == lastHeightA && widthB == lastWidthB && heightB == lastHeightB)
         return false;
      return true;
   }

   /**
    * @return the color
    */
   public Color getColor()
   {
      return color;
   }

   /**
    * @return the height
    */
   @Override
   public double getHeight()
   {
      // Vertical distance between the two origins plus the taller sprite; y 100 and 300 with
      // heights 40 and 60 gives 260.
      return Math.abs(elementA.getY() - elementB.getY())
         + Math.max(elementA.getScalledHeight(), elementB.getScalledHeight());
   }

   /**
    * @return the shape
    */
   public Shape getShape()
   {
      return shape;
   }

   /**
    * @return the width
    */
   @Override
   public double getWidth()
   {
      // Horizontal distance between the two origins plus the wider sprite, mirroring getHeight.
      return Math.abs(elementA.getX() - elementB.getX()) + Math.max(elementA.getScalledWidth(), elementB.getScalledWidth());
   }

   /**
    * @param color
    *           the color to set
    */
   public void setColor(Color color)
   {
      this.color = color;
   }

   /**
    * @return the elementA
    */
   public CanvasSprite getElementA()
   {
      return elementA;
   }

   /**
    * @param elementA
    *           the elementA to set
    */
   public void setElementA(CanvasSprite elementA)
   {
      this.elementA = elementA;
   }

   /**
    * @return the elementB
    */
   public CanvasSprite getElementB()
   {
      return elementB;
   }

   /**
    * @param elementB
    *           the elementB to set
    */
   public void setElementB(CanvasSprite elementB)
   {
      this.elementB = elementB;
   }

   /**
    * Bond elements are equals if they are both bond elements and if they are
    * referencing the same 2 assets.
    */
   @Override
   public boolean equals(Object obj)
   {
      // Order does not matter: a bond from A to B equals one from B to A; only the argument's type
      // is checked against 2.
      if (obj != null && obj instanceof BondElement)
      {
         BondElement bond = (BondElement) obj;
         if (bond.getType() == 2)
         {
            if (bond.getElementA().equals(this.getElementA()) && bond.getElementB().equals(this.getElementB()))
               return true;
            else if (bond.getElementA().equals(this.getElementB()) && bond.getElementB().equals(this.getElementA()))
               return true;
         }
      }
      return false;
   }

   public String getName()
   {
      return "connection";
   }

   @Override
   public String toString()
   {
      return "connection";
   }

   @Override
   public MenuItem[] getMenuItems()
   {
      // not supported
      return null;
   }

   @Override
   public boolean isSelected()
   {
      // bonds cannot be selected, return false
      return false;
   }

   @Override
   public void setSelected(boolean selected)
   {
      // do nothing, bonds cannot be selected
   }

   public double getX1()
   {
      return this.x1;
   }

   public double getY1()
   {
      return this.y1;
   }

   public double getX2()
   {
      return this.x2;
   }

   public double getY2()
   {
      return this.y2;
   }

   @Override
   public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements)
   {
      // lines cannot be hit when relationships are hidden
      if (line != null && !AbstractCanvasModel.isHideRelationships())
      {
         // Stored so a later getHoverElements call can place the hover where the hit was tested;
         // it uses whatever point was checked last.
         this.lastIntersectXCheck = (int) x;
         this.lastIntersectYCheck = (int) y;
         // The probe rectangle is shifted into the line's local coordinates, matching setBond's
         // default offsets.
         return line.intersects(x - this.getX(), y - this.getY(), width, height);
      }
      return false;
   }

   @Override
   public CanvasSprite[] getHoverElements()
   {
      return BondHoverElement.getBondHoverElements(this, this.lastIntersectXCheck, this.lastIntersectYCheck);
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
      // no details url
      return null;
   }

   @Override
   public boolean isRepaintNeeded()
   {
      // A repaint is needed when either sprite has moved or changed scaled size since the last
      // setBond; the cached sizes follow every change because sizeChanged fires on any difference.
      if (this.xA == elementA.getX() && this.yA == elementA.getY() && this.widthA == elementA.getScalledWidth()
         && this.heightA == elementA.getScalledHeight() && this.xB == elementB.getX() && this.yB == elementB.getY()
         && this.widthB == elementB.getScalledWidth() && this.heightB == elementB.getScalledHeight())
      {
         // no changes, don't need to repaint
         return false;
      }
      else
      {
         // changes, need to repaint
         return true;
      }
   }
   
   @Override
   public boolean isBufferedElement()
   {
      return false;
   }
}
