/*
 * Base for elements on an animated canvas. Each sprite keeps a current and a target position and
 * size, and its paint calls step them toward their targets. Buffered elements render into an
 * off-screen translucent image that is rebuilt only when dropped or forced, then drawn with an
 * alpha equal to visibility. A deleted element fades a little on each paint until it reaches zero,
 * after which paint returns at once. Subclasses supply the dimensions, drawing, selection, menu
 * items and hit testing, and scale has an effect only when a subclass sets scaleChangeSupported.
 */
package com.ibm.ram.applet.common.sprite;

import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.sprite.UserElement;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.Comparator;

public abstract class CanvasSprite {

	//orders sprites by their clipping value
	public static class ClippingComparator implements Comparator<CanvasSprite>{
		public int compare(CanvasSprite e1, CanvasSprite e2) {
			// Lower clipping sorts first: clipping 2 against 5 gives -3.
			return e1.getClipping() - e2.getClipping();
		}
	}
	//default clipping value for elements
	public static final int DEFAULT_CLIPPING_VALUE = 0;
	
	private int type;
	private boolean bondType = false;
	private boolean menuType = false;
	private boolean hoverElement;
	private boolean restorableElement;
	protected static final int SHADOW_SIZE = 5;
	protected static final int GLOW_SIZE = 7;
	protected int sizeFactor = 10;
	protected Dimension minSize = new Dimension(50, 20);
	protected Dimension maxSize = new Dimension(200, 80);
	protected Location X = new Location();
	protected Location Y = new Location();
	protected BufferedImage image = null;
	private boolean redrawImageOnNextPaint = false;
	protected Size width = new Size();
	protected Size height = new Size();
	private boolean redrawImageOnPaint = false;
	protected float visibility = 1.0f;
	private boolean deleted = false;
	private boolean doneDrawingDelete = false;
	public static final int ICON_PAD = 4;
	public static final int ICON_SIZE = 16;
	private boolean menuHovered = false;
	private int clipping = DEFAULT_CLIPPING_VALUE;
	
	protected double scale = 1.0;

	protected boolean scaleChangeSupported = false;
	
	public CanvasSprite(int type, boolean hoverElement, boolean restoreableElement) {
		this.type = type;
		this.hoverElement = hoverElement;
		this.restorableElement = restoreableElement;		
	}
	
	/**
	 * A target of -1 means no target, and isAtTarget then reports true.
	 */
	private static class Size {
		private int target = -1;
		private int current = -1;
		private int changeFactor;

		public boolean isAtTarget() {
			if (current != target && target != -1) {
				return false;
			}
			return true;
		}

		/**
		 * Moves current by a fixed 10 toward the target, so it lands exactly only when the gap is
		 * a multiple of 10. For example, 30 reaches a target of 50 after two updates, and the next
		 * update resets changeFactor to 5.
		 */
		public void update() {
			int factor = 10;

			if (current < target) {

				current += factor;
				if (current > target) {
					if (changeFactor != 1)
						changeFactor--;
				}
			} else if (current > target) {

				current -= factor;
				if (current < target) {
					if (changeFactor != 1)
						changeFactor--;
				}

			} else if (current == target) {
				changeFactor = 5;
			}

		}

		public int getTarget() {
			return target;
		}

		public void setTarget(int target) {
			this.target = target;
		}

		public int getCurrent() {
			return current;
		}

		public void setCurrent(int current) {
			this.current = current;
		}
	}

	/**
	 * A coordinate that moves toward its target in steps of 4. Setting either end recomputes the
	 * step's sign, and the starting state (-1, 0, 0) reports as not at target.
	 */
	private static class Location {
		int current = -1;
		int target = 0;
		int delta = 0;

		private void setDelta() {
			if (current > target) {
				delta = -4;
			} else if (current < target) {
				delta = 4;
			} else {
				delta = 0;
			}
		}

		public boolean isAtTarget() {
			if (current == target && delta == 0) {
				return true;
			}
			return false;
		}

		/**
		 * After an overshoot the step reverses and shrinks by one, giving a damped swing. Tracing
		 * 0 toward 10: 4, 8, 12, 16 (step becomes -3), 13, 10, 7 (step 2), 9, 11, 13 (step -1),
		 * 12, 11, 10, 9 (step 0), and the next update snaps to 10.
		 */
		public void update() {
			if (delta != 0) {
				current += delta;
				// moved past target: reverse and slow down
				if ((current - target) * delta > 0) {
					if (Math.abs(current - target) >= delta) {
						if (delta > 0) {
							delta = -delta + 1;
						} else if (delta < 0) {
							delta = -delta - 1;
						} else {
							delta = 0;
						}
					}
				}

			} else {
				current = target;
			}
		}

		public int getCurrent() {
			return current;
		}

		public void setCurrent(int current) {
			this.current = current;
			setDelta();
		}

		public int getTarget() {
			return target;
		}

		public void setTarget(int target) {
			this.target = target;
			setDelta();
		}

		public String toString() {
			return Integer.toString(current) + " --> " + Integer.toString(target)
					+ ": " + Integer.toString(delta);
		}

	}

	public int getType() {
		return type;
	}

	public boolean isBondType() {
		return bondType;
	}

	public void setBondType(boolean bondType) {
		this.bondType = bondType;
	}

	public boolean isMenuType() {
		return menuType;
	}

	public void setMenuType(boolean menuType) {
		this.menuType = menuType;
	}	

	public boolean isHoverElement() {
		return hoverElement;
	}

	public boolean isRestorableElement() {
		return restorableElement;
	}

	/**
	 * Width of the image. 
	 * MOST IMPORTANT: when scale changes, you should RETURN WIDTH THAT DEPENDS ON CURRENT SCALE
	 */
	public abstract double getWidth();

	/**
	 * Height of the image. 
	 * MOST IMPORTANT: when scale changes, you should RETURN HEIGHT THAT DEPENDS ON CURRENT SCALE
	 */
	public abstract double getHeight();

	protected abstract void drawImage(Graphics2D g);
	
	/**
	 * By default x and y are ignored. Only bond-type, non-buffered sprites reach this with
	 * explicit coordinates.
	 */
	protected void drawImage(Graphics2D g, int x, int y){
		drawImage(g);
	}

	public void paint(Graphics g, GraphicsConfiguration gc) {
		paint(g, gc, -1, -1, true);
	}
	
	public void paint(Graphics g, GraphicsConfiguration gc, boolean animateDelete) {
		paint(g, gc, -1, -1, animateDelete);
	}
	

	/**
	 * Passing -1 for both x and y draws at the current location and advances the animation. Any
	 * other pair draws at that point without moving the sprite.
	 */
	public void paint(Graphics g, GraphicsConfiguration gc, int x, int y, boolean animateDelete) {
		// Cleared on every paint, so a requested redraw is reported at most until the next paint.
		redrawImageOnNextPaint = false;
		if (isBufferedElement()) {

			//TODO: pointless code if deleted == false? (drawing on next two lines is not needed if deleted == false)
			if (visibility == 0.0f && doneDrawingDelete) {
				return;
			}
			
			// Rebuilds only when the image is null, the internal flag is set, or a subclass
			// reports a repaint is needed. Otherwise the cached bitmap is reused.
			if ((image == null) || (redrawImageOnPaint || isRepaintNeeded()) ) {
				if (!isGlowElement() && !isSelected()) {
					// Adds a margin for the shadow (5) or for the glow on both sides (14) before
					// scaling. At width 100, height 40 and scale 1.5, a plain sprite gets 157x67
					// and a glowing or selected one gets 171x81.
					image = gc.createCompatibleImage((int) ((getWidth()+SHADOW_SIZE) * (getScale())),
							(int) ((getHeight()+SHADOW_SIZE) * (getScale())), Transparency.TRANSLUCENT);					
				} else {
					image = gc.createCompatibleImage((int) ((getWidth() + (GLOW_SIZE*2)) * (getScale()) ),
							(int) ((getHeight() + (GLOW_SIZE*2)) * (getScale())), Transparency.TRANSLUCENT);
				}

				Graphics2D gImg = (Graphics2D) image.getGraphics();
				// Scaling the image's graphics lets drawImage and drawMenuIcon work in unscaled
				// coordinates.
				gImg.scale(getScale(), getScale());

				gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);

				// set faster rendering.
				gImg.setRenderingHint(RenderingHints.KEY_RENDERING,
						RenderingHints.VALUE_RENDER_SPEED);
				gImg.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
						RenderingHints.VALUE_COLOR_RENDER_SPEED);

				drawImage(gImg);
				if (isElementWithMenu()) {
					drawMenuIcon(gImg);
				}
				gImg.dispose();
			}

			if (x  == -1 && y == -1){
				X.update();
				Y.update();
			}

			// The composite stays set on the caller's Graphics after paint returns.
			AlphaComposite c = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, visibility);
			((Graphics2D) g).setComposite(c);

			//TODO: if here just for bond type elements?
			if (x  == -1 && y == -1) {
				// animate towards the target size
				if (((width.getTarget() != -1) && (height.getTarget() != -1))) {
					g.drawImage(image, X.getCurrent(), Y.getCurrent(), null);

					// While the size is still animating, dropping the image makes the next paint
					// rebuild it at the new getWidth and getHeight. The size then steps after this
					// frame is drawn.
					if (!isCorrectSize()) {
						image = null;
					}

					width.update();
					height.update();
				} else {
					//no target size set
					g.drawImage(image, X.getCurrent(), Y.getCurrent(), null);
				}
			} else {
				//otherwise draw it at the given position
				g.drawImage(image, x, y, null);
			}

			// This is taken before the fade step, so the paint that brings visibility to zero
			// still sets it false. The next paint draws once at alpha 0 and sets it true, and only
			// after that does paint return early and isVisible turn false.
			doneDrawingDelete = (visibility == 0.0f);
			
			//fade out deleted elements
			if (deleted) {
				// At 0.07 per paint, a fade from 0.8 clamps to zero after about twelve animated
				// paints. With animateDelete false, the sprite vanishes in one paint.
				visibility =  animateDelete ? visibility - 0.07f : 0.0f;
				if (visibility < 0.0f) visibility = 0.0f;
			}
			
		} else {
			if (!deleted) {
				// Non-buffered sprites draw directly onto a copy of g with no alpha and no
				// location step. Disposing the copy leaves the caller's transform untouched.
				Graphics2D g2d = (Graphics2D) g.create();			
				if (x != -1 && y != -1 && isBondType()) {
					drawImage(g2d, x, y);
				}
				else{
					g2d.translate(X.getCurrent(), Y.getCurrent());
					drawImage(g2d);
				}				
				g2d.dispose();
			} else {
				visibility = 0.0f;
				doneDrawingDelete = true;
			}
		}

	}

	/**
	 * Places the icon at the top right in unscaled coordinates. A 100-wide sprite gets it at (80,
	 * 4), a UserElement at (84, 2), and a glowing sprite 7 further right and down.
	 */
	private void drawMenuIcon(Graphics2D g) {
		int width = (int) getWidth() - ICON_SIZE - ICON_PAD;
		int height = ICON_PAD;
		if (this instanceof UserElement) { //TODO: make sure that no additional offset is needed when using getScalledWidth
			width = (int) getWidth() - ICON_SIZE;
			height = 2;
		}
		if (isGlowElement()) {
			width += GLOW_SIZE;
			height += GLOW_SIZE;
		}
		if (!isMenuHovered()) {
			g.drawImage(ImageRegistry.MENU.getImage(), width, height, null);
		} else {
			g.drawImage(ImageRegistry.MENU_HOVER.getImage(), width, height, null);
		}
	}
    
	/**
	 * Screen-space hit area for the menu icon, 20x20 at scale 1. Scale is truncated to int here,
	 * so 1.5 counts as 1. For x 200 and a scaled width of 100, the box starts at x 288, or at 281
	 * with y shifted down 7 for glowing sprites.
	 */
	public Rectangle getMenuLocation(){
		if(isGlowElement()){
		    return new Rectangle(getX() + getScalledWidth() - (ICON_SIZE + ICON_PAD-1)* (int) getScale() , getY() + GLOW_SIZE* (int) getScale(), 
		    						(ICON_SIZE+ICON_PAD)*(int)getScale(), (ICON_SIZE+ICON_PAD)*(int)getScale());
		}else{
			return new Rectangle(getX() + getScalledWidth() -  (ICON_SIZE - ICON_PAD)* (int) getScale() , getY(), 
		    						(ICON_SIZE+ICON_PAD)*(int)getScale(), (ICON_SIZE+ICON_PAD)*(int)getScale());
		}
	}
	public int getTargetHeight() {
		return height.getTarget();
	}

	public void setTargetHeight(int targetHeight) {
		height.setTarget(targetHeight);
	}

	public int getCurrentHeight() {
		return height.getCurrent();
	}
	
	public void setCurrentHeight(int currentHeight) {
		height.setCurrent(currentHeight);
	}

	public int getTargetWidth() {
		return width.getTarget();
	}

	public void setTargetWidth(int targetWidth) {
		width.setTarget(targetWidth);
	}

	public int getCurrentWidth() {
		return width.getCurrent();
	}

	public void setCurrentWidth(int currentWidth) {
		width.setCurrent(currentWidth);
	}
	
	/**
	 * Uses the animated current height rather than getHeight, so it is -1 times scale until a
	 * current height is set.
	 */
	public int getScalledHeight(){
        return (int)(height.getCurrent() * getScale());    
	}
	
	public int getScalledWidth(){
        return (int)(width.getCurrent() * getScale());		    
	}

	public int getTargetX() {
		return X.getTarget();
	}

	public void setTargetX(int targetX) {
		X.setTarget(targetX);
	}

	public int getTargetY() {
		return Y.getTarget();
	}

	public void setTargetY(int targetY) {
		Y.setTarget(targetY);
	}

	public int getX() {
		return X.getCurrent();

	}

	public void setX(int x) {
		X.setCurrent(x);
	}

	public int getY() {
		return Y.getCurrent();
	}

	public void setY(int y) {
		Y.setCurrent(y);
	}

	/**
	 * Both axes must have reached the target and also have a zero step.
	 */
	public boolean isInPlace() {
		if (X.isAtTarget() && Y.isAtTarget()) {
			return true;
		}

		return false;
	}

	public boolean isCorrectSize() {
		if (height.isAtTarget() && width.isAtTarget()) {
			return true;
		}
		return false;
	}

	public String toString() {
		StringBuffer st = new StringBuffer("Current: (");
		st.append(X.getCurrent());
		st.append(",");
		st.append(Y.getCurrent());
		st.append(")\nTarget: (");
		st.append(X.getTarget());
		st.append(",");
		st.append(Y.getTarget());
		st.append(")");
		return st.toString();

	}

	public int getSizeFactor() {
		return sizeFactor;
	}

	/**
	 * Clamps to the range 1..10: zero or negative gives 1, and 25 gives 10.
	 */
	public void setSizeFactor(int sizeFactor) {
		if (sizeFactor > 0) {
			if (sizeFactor <= 10) {
				this.sizeFactor = sizeFactor;
			} else {
				this.sizeFactor = 10;
			}
		} else {
			this.sizeFactor = 1;
		}
	}

	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Deleting starts the fade at 0.8, and undeleting restores full opacity.
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
		// If making deleted, set opaqueness to 0.8
		if (deleted) {
			visibility = 0.8f;
		} else {
			// if making visible, make opaque
			visibility = 1.0f;
		}
	}

	public boolean isVisible() {		
		return (visibility > 0.0f) || !doneDrawingDelete;
	}
	
	public float getVisibility() {
		return visibility;
	}

	public void setVisibility(float visibility) {
		this.visibility = visibility;
	}

	/**
	 * Dropping the image forces a rebuild on the next buffered paint.
	 */
	public void redrawImageOnNextPaint() {
		image = null;
		redrawImageOnNextPaint = true;
	}

	public boolean isRedrawImageOnNextPaint() {
		// For buffered elements, a missing image also counts as a pending redraw.
		if (redrawImageOnNextPaint || (image == null && isBufferedElement())) {
			return true;
		} else {
			return false;
		}
	}

	public abstract void setSelected(boolean value);

	public abstract boolean isSelected();

	public abstract MenuItem[] getMenuItems();

	public boolean isElementWithMenu() {
		if ((getMenuItems() != null) && (getMenuItems().length > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if this element intersects with the rectangular area specified
	 * by the parameters; same as calling the five-argument variant with
	 * areaSpecified set to false.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public boolean intersects(double x, double y, double width, double height) {
		return intersects(x, y, width, height, false);
	}

	/**
	 * Checks if this element intersects with the rectangular area specified
	 * by the parameters; areaSpecified selects how the area of this element
	 * is taken into account.
	 * 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param areaSpecified
	 */
	public abstract boolean intersects(double x, double y, double width,
			double height, boolean areaSpecified);
	
	public abstract CanvasSprite[] getHoverElements();

	public abstract boolean isLayoutControlledByLayoutManager();
	
	public abstract boolean isDragableElement();

	//some elements might not have a details url
	public abstract String getDetailsURL();

	public boolean isMenuHovered() {
		return menuHovered;
	}

	public void setMenuHovered(boolean menuHovered) {
		this.menuHovered = menuHovered;
	}

	public boolean isRepaintNeeded() {
		return false;
	}
	
	public void restoreElement() {
		menuHovered = false;
	}

	public int getClipping() {
		return clipping;
	}
	public void setClipping(int clipping) {
		this.clipping = clipping;
	}
	
	public boolean isGlowElement(){
		return false;
	}
	public boolean isSerializable(){
		return false;
	}
	
    public double getScale() {
        return scale;
    }
    /**
     * Ignored unless scaleChangeSupported is set, which is false by default, so scale stays 1.0.
     */
    public void setScale(double scale) {
    	if (isScaleChangeSupported())
    		this.scale = scale;
    }
    
    public boolean isScaleChangeSupported() {
		return scaleChangeSupported;
	}
    
    /**
     * Returning false sends paint down the direct-drawing path with no cached image or fade.
     */
    public boolean isBufferedElement() {
		return true;
	}
    
    public boolean isToolbarActionElement() {
		return false;
	}
    
    /**
     * Checks if the horizontal extent of this element's bounds overlaps that of the given element
     * @param element
     */
	public boolean hasVerticalLineIntersection(CanvasSprite element) {
		// Both extents are laid on y=0, so segments that only touch also count. For example, x
		// 0..100 against 100..150 gives true.
		Line2D line = new Line2D.Double(getX(), 0, getX() + getScalledWidth(),
				0);
		return line.intersectsLine(element.getX(), 0, element.getX()
				+ element.getScalledWidth(), 0);
	}
	
	/**
     * Checks if the vertical extent of this element's bounds overlaps that of the given element
     * @param element
     */
	public boolean hasHorizontalLineIntersection(CanvasSprite element) {
		Line2D line = new Line2D.Double(0, getY(), 0,
				getY() + getScalledHeight());
		return line.intersectsLine(0, element.getY(), 0,
				element.getY() + element.getScalledHeight());
	}

}
