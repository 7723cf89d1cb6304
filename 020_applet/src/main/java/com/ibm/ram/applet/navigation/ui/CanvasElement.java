/*
 * Abstract base for every element drawn on the navigation canvas. It keeps position (X, Y) and
 * size (width, height) as current and target pairs that move a step on each paint call, and it
 * caches the subclass's drawImage output in a translucent buffer. paint() rebuilds that buffer
 * only when it is missing, flagged or isRepaintNeeded() says so, and adds the menu icon when
 * getMenuItems() has entries. It then draws the buffer at the current position with the visibility
 * alpha. Callers animate an element by setting targets and painting repeatedly until isInPlace()
 * and isCorrectSize() are true; deleted elements fade out over successive paints.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.Comparator;

/**
 * CanvasElement - super class for all canvas elements.  All elements will
 * require these properties. 
 *
 */
public abstract class CanvasElement {
	
	/**
	 * Values passed to the constructor and returned by getType(); isAssetType() is true only for
	 * EXPLOER_ASSET_ELEMENT_TYPE, and paint() turns antialiasing off only for BOND_ELEMENT_TYPE.
	 */
	public static final int ASSET_HOVER_ELEMENT_TYPE  	= 1;
	public static final int BOND_ELEMENT_TYPE			= 2;
	public static final int BOND_HOVER_ELEMENT_TYPE	  	= 3;
	public static final int EXPLOER_ASSET_ELEMENT_TYPE = 4;
	public static final int MENU_ELEMENT				= 5;
	public static final int USER_ELEMENT				= 6;
	public static final int USER_HOVER_ELEMENT			= 7;
	public static final int TOOLBAR_ELEMENT				= 8;
	
	/**
	 * Starting clipping value for every element; ClippingComparator orders elements by it.
	 */
	public static final int DEFAULT_CLIPPING_VALUE = 0;
	
	/**
	 * The type of element
	 */
	private int type;
	
	/**
	 * Is this element a hover element
	 */
	private boolean hoverElement;
	
	/**
	 * Does this element have the ability to be restored 
	 * (e.g. drawn back into place)
	 */
	private boolean restorableElement;
	
	
	/**
	 * This is the size of the shadow box 
	 */
	protected static final int SHADOW_SIZE = 5;
	
	
	/**
	 * Size factor, kept within the range 1 - 10
	 */
	protected int sizeFactor= 10;
	
	protected Dimension minSize = new Dimension(50, 20);
	protected Dimension maxSize = new Dimension(200, 80);
	
	
	/**
	 * Position in x
	 */
	protected Location X = new Location();
	
	/**
	 * Position in y
	 */
	protected Location Y = new Location();
	
	/**
	 * The image to paint
	 */
	protected BufferedImage image = null;
	
	/**
	 * Animated size; a target of -1 means no target is set, and paint() then skips size stepping.
	 * The buffer size itself comes from the abstract getWidth()/getHeight(), not from these
	 * fields.
	 */
	protected Size width = new Size();
	
	protected Size height = new Size();
	
	/**
	 * When true, paint() re-renders the buffer on every call instead of reusing it.
	 */
	protected boolean redrawImageOnPaint = false;
	
	/**
	 * The transparency off the object.  Valid values range from 0.0 - 1.0
	 */
	protected float visibility = 1.0f;
	
	/**
	 * Set by elements that may be drawn at another scale. The navigation canvas does not zoom, so
	 * every element keeps scale 1.
	 */
	protected boolean scaleChangeSupported = false;
	
	/**
	 * Is this an asset that has been deleted?
	 */
	private boolean deleted = false;
	
	/**
	 * Defines if you have finished drawing a delete
	 */
	private boolean doneDrawingDelete = false;
	
	public static final int ICON_PAD	= 4;
	public static final int ICON_SIZE	= 16;
	/**
	 * Called with a buffer graphics whose origin is the element's top-left corner; the buffer is
	 * SHADOW_SIZE pixels larger than getWidth() x getHeight(), leaving room for a shadow.
	 */
	protected abstract void drawImage(Graphics2D g);
	
	private boolean menuHovered = false;
	
	private int clipping = CanvasElement.DEFAULT_CLIPPING_VALUE; 
	
	/**
	 * Position starts with current -1 and target 0 and no motion, so an element never given a
	 * position is snapped to 0 on its first paint.
	 */
	public CanvasElement(int type, boolean hoverElement, boolean restoreableElement) {
		this.type = type;
		this.hoverElement = hoverElement;
		this.restorableElement = restoreableElement;
	}
	
	public int getType() {
		return type;
	}
	
	public boolean isHoverElement() {
		return hoverElement;
	}
	
	public boolean isRestorableElement() {
		return restorableElement;
	}
	
	public boolean isAssetType()
	{
		if (type == EXPLOER_ASSET_ELEMENT_TYPE)
			return true;
		else
			return false;
	}
	
	public abstract double getWidth();
	public abstract double getHeight();
	
	public void paint(Graphics g, GraphicsConfiguration gc) {
		
		// Once a paint has been done at zero visibility, later paints return here, skipping even
		// the position updates.
		if (visibility == 0.0f && doneDrawingDelete){
			return;
		}
		
		// The buffer is rebuilt only when missing, forced by redrawImageOnPaint, or requested by
		// isRepaintNeeded(); otherwise the cached image is drawn again.
		if(image == null || redrawImageOnPaint || isRepaintNeeded())
		{
			
			//create a buffered image to paint connections etc to the image
			image = gc.createCompatibleImage((int)getWidth() + SHADOW_SIZE, (int)getHeight() + SHADOW_SIZE, Transparency.TRANSLUCENT);
			Graphics2D gImg = (Graphics2D)image.getGraphics();
			if(this.getType() != CanvasElement.BOND_ELEMENT_TYPE)
			{
				gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_ON);  
				gImg.setRenderingHint(RenderingHints.KEY_RENDERING , RenderingHints.VALUE_RENDER_SPEED);  
				gImg.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
			}
			else
			{
				gImg.setRenderingHint(RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_OFF);  
				gImg.setRenderingHint(RenderingHints.KEY_RENDERING , RenderingHints.VALUE_RENDER_SPEED);  
				gImg.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
			}
			// The subclass content is drawn first so the menu icon lands on top of it.
			drawImage(gImg);
			
			if(isElementWithMenu())
				drawMenuIcon(gImg);
			
			gImg.dispose();
		}
		
		//call update method 
		X.update();
		// Both axes advance one animation step before drawing, so each frame shows the updated
		// position.
		Y.update();
		
		// AlphaComposite.getInstance throws IllegalArgumentException for alpha outside 0.0 to 1.0,
		// so callers of setVisibility must stay in that range.
		AlphaComposite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, visibility);
		((Graphics2D)g).setComposite(c); 
		
		//check whether a target size has been set for this element
		if(width.getTarget() == -1 || height.getTarget() == -1)
		{
			//paint box to graphics
			g.drawImage(image, X.getCurrent(), Y.getCurrent(), null);
		}
		else
		{
			//paint box to graphics
			g.drawImage(image, X.getCurrent(), Y.getCurrent(), null);
			// Dropping the buffer while resizing makes the next paint rebuild it at whatever
			// getWidth()/getHeight() then report.
			if(!isCorrectSize()) {
				this.image = null;
			}
			
			// Size steps after drawing, whereas position steps before it.
			width.update();
			height.update();
		}
		// Worked fade: setDeleted(true) starts at 0.8, and each paint subtracts 0.07. After twelve
		// paints the value drops below 0 and is clamped to 0. The next paint draws at 0 and sets
		// this flag, and every paint after that returns early.
		doneDrawingDelete = (visibility == 0.0f);
		
		if(this.deleted) {
			visibility -= 0.07f;
			if(visibility < 0f) {
				visibility = 0f;
			}
		}
	}

	/**
	 * Places the icon near the buffer's top-right corner. With getWidth() 100 it is drawn at (80,
	 * 4); for a UserElement it is drawn at (88, 2).
	 */
	private void drawMenuIcon(Graphics2D g) {
		int width = (int)getWidth() - ICON_SIZE - ICON_PAD;
		int height = ICON_PAD;
		if(this instanceof UserElement)
		{
			width = (int)getWidth() - ICON_SIZE + ICON_PAD;
			height = ICON_PAD/2;
		}
		if(!isMenuHovered()) {
			g.drawImage(ImageRegistry.MENU.getImage(), width, height, null);
		} else {
			g.drawImage(ImageRegistry.MENU_HOVER.getImage(), width, height, null);
		}
	}
	
	/**
	 * Hit box in canvas coordinates, a 20x20 square whose left edge is ICON_SIZE + ICON_PAD in
	 * from the right edge. For x 10 and width 100 it is (90, y, 20, 20), computed the same way for
	 * all subclasses.
	 */
	public Rectangle getMenuLocation() {
		return new Rectangle(getX() + (int)getWidth() - ICON_SIZE - ICON_PAD, getY(), ICON_SIZE + ICON_PAD, ICON_SIZE + ICON_PAD);
	}
	
	public abstract Color getColor();
	public abstract void setColor(Color color);
	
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
	
	/**
	 * The canvas never scales, so the current height is returned unchanged.
	 */
	public int getScalledHeight() {
		return getCurrentHeight();
	}
	
	public int getScalledWidth() {
		return getCurrentWidth();
	}
	
	public void setCurrentWidth(int currentWidth) {
		width.setCurrent(currentWidth);
	}
	
	public int getTargetX()
	{
		return X.getTarget();
	}
	
	public void setTargetX(int targetX)
	{
		this.X.setTarget(targetX);
	}
	
	public int getTargetY()
	{
		return Y.getTarget();
	}
	
	public void setTargetY(int targetY)
	{
		this.Y.setTarget(targetY);
	}
	
	public int getX()
	{
		return X.getCurrent();
	}
	
	public void setX(int x)
	{
		this.X.setCurrent(x);
	}
	
	public int getY()
	{
		return Y.getCurrent();
	}
	
	public void setY(int y)
	{
		this.Y.setCurrent(y);
	}
	
	/**
	 * Also requires each axis's step to be zero, so an element passing through its target is not
	 * yet in place.
	 */
	public boolean isInPlace() {
		if(X.isAtTarget() && Y.isAtTarget()) {
			return true;
		}
		return false;
	}
	
	public boolean isCorrectSize() {
		if(height.isAtTarget() && width.isAtTarget()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each update moves current 10 toward target without clamping, so a target is reached exactly
	 * only when the gap is a multiple of 10; for example, 0 toward 30 goes 10, 20, 30.
	 */
	private class Size {
		
		private int target = -1;
		
		private int current = -1;
		
		private int changeFactor;
		
		public boolean isAtTarget() {
			// Having no target (-1) counts as being at the target.
			if(current == target || target == -1) {
				return true;
			}
			return false;
		}
		
		public void update() {
			
			if(current < target) {
				current += 10;
				if(current > target) {
					if(changeFactor != 1) {
						changeFactor--;
					}
				}
			}
			else if(current > target) {
				current -= 10;
				if(current < target) {
					if(changeFactor != 1) {
						changeFactor--;
					}
				}
			}
			else if(current == target) {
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
	 * Moves 4 pixels per update. On an overshoot of at least the step size, it reverses and slows
	 * by one. Trace from 0 to 10: 4, 8, 12, 16, 13, 10, 7, 9, 11, 13, 12, 11, 10, 9. At that point
	 * the step is 0, and the next update snaps to 10.
	 */
	private class Location {
		
		int current = -1;
		
		int target = 0;
		
		int delta = 0;
		
		/**
		 * The step is recomputed only when current or target is set, so each new target restarts
		 * motion at full speed.
		 */
		private void setDelta() {
			
			if(current > target) {
				delta = -4;
			}
			else if(current < target) {
				delta = 4;
			}
			else {
				delta = 0;
			}
		}
		
		public boolean isAtTarget() {
			if((current == target) && (delta == 0)) {
				return true;
			}
			return false;
		}
		
		public void update() {
			
			if(delta != 0) {
				
				current += delta;
				
				// overshot the target: reverse direction and slow down
				if((current-target) * delta > 0) {
					if (Math.abs(current-target) >= delta ) {
						if (delta > 0) {
							delta = -delta + 1;
						}
						else if (delta < 0) {
							delta = -delta - 1;
						}
						else {
							delta = 0;
						}

					}
				}
				
			}
			else {
				// With no step left, current snaps straight to target.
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
			return new StringBuffer().append(current).append(" --> ").append(target).append(": " ).append(delta).toString();
		}
	}
	
	public String toString() {
		StringBuffer st = new StringBuffer();
		st.append("Current: (");
		st.append(X.getCurrent());
		st.append(",");
		st.append(Y.getCurrent());
		st.append(")");
		st.append("\n");
		st.append("Target: (");
		st.append(X.getTarget());
		st.append(",");
		st.append(Y.getTarget());
		st.append(")");
		
		return st.toString();
	}
	
	//abstract methods
	public abstract Shape getShape();
	
	public int getSizeFactor() {
		return sizeFactor;
	}
	
	/**
	 * Clamps into 1 to 10; for example, 0 becomes 1 and 15 becomes 10.
	 */
	public void setSizeFactor(int sizeFactor) {
		if (sizeFactor > 0) {
			if (sizeFactor <= 10)
				this.sizeFactor = sizeFactor;
			else
				this.sizeFactor = 10;
		}
		else
			this.sizeFactor = 1;
	}
	
	public boolean isDeleted() {
		return deleted;
	}
	
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
		// The fade starts at 0.8, below full opacity; clearing the flag restores full visibility,
		// and the next paint draws again.
		this.visibility = deleted ? 0.8f : 1.0f;
	}
	
	public boolean isVisible() {
		// Stays true through the whole fade, until the paint done at zero visibility has happened.
		if(visibility > 0.0f || !this.doneDrawingDelete) {
			return true;
		}		
		return false;
	}

	public float getVisibility() {
		return visibility;
	}
	
	//methods to flag canvas element to force it to redraw next paint method call
	public void redrawImageOnNextPaint()
	{
		// paint() rebuilds when the buffer is null, so isRedrawImageOnNextPaint is also true
		// before the first paint.
		image = null;
	}
	
	public boolean isRedrawImageOnNextPaint()
	{
		if(image == null)
			return true;
		else
			return false;
	}
	
	public void setVisibility(float visibility) {
		this.visibility = visibility;
	}
	
	public abstract void setSelected(boolean selected);
	public abstract boolean isSelected();
	
	public abstract MenuItem[] getMenuItems();
	
	public boolean isElementWithMenu(){
		// A null or empty array means no menu icon is drawn.
		if(this.getMenuItems() == null || this.getMenuItems().length <= 0){
			return false;
		} else {
			return true;
		}
	}
	
	public abstract boolean intersects(double x, double y, double width, double height);
	public abstract CanvasElement[] getHoverElements();
	
	public abstract boolean isLayoutControlledByLayoutManager();
	public abstract boolean isDragableElement();
	public abstract String getDetailsURL();
	
	public boolean isMenuHovered() {
		return menuHovered;
	}
	
	public void setMenuHovered(boolean menuHovered) {
		this.menuHovered = menuHovered;
	}
	
	/**
	 * Default false; subclasses return true to re-render their buffer on every paint.
	 */
	public boolean isRepaintNeeded() {
		return false;
	}

	/**
	 * Only the menu hover flag is reset; position, size and visibility are left as they are.
	 */
	public void restoreElement() {
		menuHovered = false;
	}
	
	public int getClipping() {
		return clipping;
	}
	
	public void setClipping(int clipping) {
		this.clipping = clipping;
	}
	
	public static class ClippingComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			CanvasElement e1 = (CanvasElement) o1;
			CanvasElement e2 = (CanvasElement) o2;
			// Lower clipping values sort first, and equal values compare as 0.
			return e1.getClipping() - e2.getClipping();
		}

		
	}
}
