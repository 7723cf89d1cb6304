/*
 * Paints a canvas model's sprites on a very large Swing panel inside a static shared viewport, and
 * turns mouse input into hovering, panning, element dragging and clicks. The inner motion and
 * button listeners share the drag fields: each press arms newMouseDrag, the first drag after it
 * picks the sprite under the pointer (or none), and later drags either scroll the viewport or pass
 * that sprite to the controller. Release and click handlers compare timestamps of drags and
 * earlier releases so that a drag does not also count as a click. The controller has to be set
 * before mouse events arrive, since the handlers call it without a null check. Painting sorts
 * visible and deleted sprites, lets the model reorder them, then draws hover sprites on top.
 */
package com.ibm.ram.applet.common.container;

import com.ibm.ram.applet.common.controller.AbstractCanvasController;
import com.ibm.ram.applet.common.cursor.CursorRegistry;
import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.AbstractMenuSprite;
import com.ibm.ram.applet.common.sprite.CanvasSprite;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JViewport;

public class PanZoomCanvas extends AbstractCanvas {
	
	private static final long serialVersionUID = 1L;
	
	public static final Color BG = Color.WHITE;
	
	public static final Dimension DIMENSION = new Dimension(100000, 100000);
	
	public static final int VIEWPORT_START_X = 40000;
	
	public static final int VIEWPORT_START_Y = 40000;
	
	private AbstractCanvasModel model;
	
	private AbstractCanvasController controller;
	
	private AbstractStatusCanvas statusCanvas;
	
	/**
	 * Set by every mousePressed and cleared by the first mouseDragged after it, which then chooses
	 * the drag element and records the start offsets.
	 */
	private boolean newMouseDrag = false;
	
	/**
	 * True once a drag has scrolled the view; it stops mouseReleased from reporting a canvas
	 * click, and each release resets it.
	 */
	private boolean canvasPan = false;
	
	/**
	 * Sprite under the pointer when the current drag began, or null when the drag pans the view;
	 * it is kept after release until the next drag starts.
	 */
	private CanvasSprite dragElement = null;

	/**
	 * Pointer distance from the dragged sprite's x at drag start, so the sprite keeps its grab
	 * point instead of jumping; zero when panning.
	 */
	private int dragXOffset = 0;
	
	private int dragYOffset = 0;
	
	/**
	 * Viewport x when the drag started.
	 */
	private int lastCanvasDragXOffset = 0;

	/**
	 * Pointer x relative to the viewport at the previous pan step; null makes the next pan step
	 * move by zero.
	 */
	private Integer lastViewX  = null;
	
	private int lastCanvasDragYOffset = 0;

	private Integer lastViewY  = null;
	
	/**
	 * Static, so every canvas shares one viewport and setViewport on any instance replaces it for
	 * all of them.
	 */
	public static JViewport viewport = null;
	
	private CanvasSprite hoverElement = null;
	
	private AbstractMenuSprite hoveredMenu = null;
	
	private CanvasSprite menuHoverElement = null;
	
	/**
	 * Time of the last pan step or forwarded element drag; it throttles drags to 30 ms and
	 * suppresses clicks within 50 ms.
	 */
	private long lastDragEventTime = 0;
	
	/**
	 * Time of the last release that reported a click, so the mouseClicked that follows it is
	 * ignored.
	 */
	private long lastMouseRelease = 0;
	
	public static final int APPLET_HEIGHT_PADDING = 30;
	
	private RenderingHints hints;
	
	/** These 2 fields are used to override/move all items painted through paintComponent method by some offset in terms of x and y.*/
	private int xOffset = -1;
	
	/**
	 * Sprites are drawn at their own location only while both offsets stay -1; only the offset
	 * constructor changes them.
	 */
	private int yOffset = -1;
	
	private Cursor panCursor = null;
	
	private Cursor panGrabCursor = null;
	
	/**
	 * The field in which a relation selection takes its depth. Static like the viewport: it lies on
	 * the last canvas made with a status canvas, hidden until a selection shows it.
	 */
	private static JTextField depthDialog = null;
	
	/** False on a read-only canvas: elements are not dragged, the view still pans. */
	private boolean editable = true;
	
	/**
	 * Delegates to the two-argument constructor, then restricts dragging.
	 */
	public PanZoomCanvas(AbstractStatusCanvas statusCanvas, AbstractCanvasModel canvasModel, boolean editable) {
		this(statusCanvas, canvasModel);
		this.editable = editable;
	}
	
	public PanZoomCanvas(AbstractStatusCanvas statusCanvas, AbstractCanvasModel canvasModel) {
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension ptCurSize = tk.getBestCursorSize(32,32);
		
		if (ptCurSize.width == 32 && ptCurSize.height == 32)
		{
			panCursor = tk.createCustomCursor(CursorRegistry.CURSOR_PAN_32.getImage(), new Point(0,0), "panCursor32");
			panGrabCursor = tk.createCustomCursor(CursorRegistry.CURSOR_PAN_GRAB_32.getImage(), new Point(0,0), "panGrabCursor32");
		}
		else
		{
			panCursor = tk.createCustomCursor(CursorRegistry.CURSOR_PAN_32.getImage(), new Point(0,0), "panCursor32");
			panGrabCursor = tk.createCustomCursor(CursorRegistry.CURSOR_PAN_GRAB_32.getImage(), new Point(0,0), "panGrabCursor32");
		}
		setCursor(panCursor);
		setMinimumSize(DIMENSION);
		setSize(DIMENSION);
		setPreferredSize(DIMENSION);
		
		depthDialog = new JTextField(2);
		depthDialog.setVisible(false);
		add(depthDialog);
		
		// Assigned before setModel, which registers the status canvas as a model observer only
		// when it is non-null.
		this.statusCanvas = statusCanvas;
		// Links the model back to this canvas before it is stored here.
		canvasModel.setCanvas(this);
		setModel(canvasModel);
		setBackground(BG);
		addMouseListener(new ClickReceiver());
		addMouseMotionListener(new MouseReceiver());
		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		
		hints = new RenderingHints(
				RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		hints.put(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		hints.put(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		
	}
	
	public void handleResize() {
	}
	
	/**
	 * Builds a canvas with no mouse listeners or status canvas whose sprites are drawn shifted by
	 * the offsets. With offsets (100, 50), a sprite at (130, 80) is painted at (30, 30).
	 */
	public PanZoomCanvas(AbstractCanvasModel model, int xOffset, int yOffset, Dimension dimension) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		setMinimumSize(dimension);
		setSize(dimension);
		setPreferredSize(dimension);
		setBackground(BG);
		setModel(model);
		
		hints = new RenderingHints(
				RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		hints.put(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		hints.put(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
	}
	
    private class MouseReceiver extends MouseMotionAdapter {
		/**
		 * Sets the cursor. While no controller menu is open, it toggles the menu-hover flag of the
		 * sprite whose menu rectangle holds the pointer and starts a hover timer for a newly
		 * entered sprite. While a menu is open, it highlights the item at the pointer's y.
		 */
		public void mouseMoved(MouseEvent me) {
			//If the mouse is not over an element, set it back to a pan cursor.
			CanvasSprite e = model.getElement(me.getX(), me.getY());
			Rectangle menuLocation = null;
			if (e != null) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				menuLocation = e.getMenuLocation();
			} else {
				if (panCursor != null) {
					setCursor(panCursor);
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				}

				
				hoverElement = null;
				clearMenuHover();
			}
			if (controller.getCurrentMenu() == null) {
				// menuLocation is non-null here because e is checked first. The pointer resting on
				// the already hovered sprite outside its menu changes nothing.
				if (e != null && e.equals(model.getHovered()) && !menuLocation.contains(me.getX(), me.getY())) {
					return;
				}
				//Hover over from/to menu.
				if (e != null && menuLocation.contains(me.getX(), me.getY()) && !e.isMenuHovered()) {
					menuHoverElement = e;
					menuHoverElement.setMenuHovered(true);
					menuHoverElement.redrawImageOnNextPaint();
					model.startPainting();
				} else if (menuHoverElement != null && menuHoverElement.isMenuHovered() && (e == null || (e != null && !menuLocation.contains(me.getX(), me.getY())))) {
					menuHoverElement.setMenuHovered(false);
					menuHoverElement.redrawImageOnNextPaint();
					model.startPainting();
				}
				if (e != null && !menuLocation.contains(me.getX(), me.getY())) {
					// A new one-second Hover starts only for a sprite that is neither the model's
					// hovered sprite nor already pending.
					if (model.getHovered() != e && !e.equals(hoverElement)) {
						hoverElement = e;
						new Hover(hoverElement);
					}
				} else if (model.getHovered() != null){
					hoverElement = null;
					model.setHovered(null);
				}
			} else if (e != null && e.isMenuType()) {
				AbstractMenuSprite menu = (AbstractMenuSprite) e;
				menu.setHoveredMenuItem(me.getY());
				hoveredMenu = menu;
				model.startPainting();
			} else {
				clearMenuHover();
			}
		}
		
		
		public void mouseDragged(MouseEvent e) {
			synchronized(this) {
				//Ignore drag events outside the visible area of the canvas.
				if (e.getX() > 0 && e.getX() < getVisibleRect().x + getVisibleRect().width && e.getY() > 0 && e.getY() < getVisibleRect().y + getVisibleRect().height) {
					if (newMouseDrag) {
						model.setHovered(null);
						CanvasSprite oldDragElement = dragElement;
						dragElement = model.getElement(e.getX(), e.getY());
						if (oldDragElement != null) {
							// Clipping levels feed the ClippingComparator in paintComponent, so
							// the dragged sprite's level changes its paint order; the previous
							// drag sprite returns to 0.
							oldDragElement.setClipping(0);
						}
						if (dragElement != null) {
							dragElement.setClipping(2);
						}
						newMouseDrag = false;
						//When moving elements, need to track the offset of the mouse when clicked. Otherwise images pop into position.
						dragXOffset = dragElement != null ? e.getX() - dragElement.getX() : 0;
						dragYOffset = dragElement != null ? e.getY() - dragElement.getY() : 0;
						lastCanvasDragXOffset = getViewport() != null ?  getViewport().getViewPosition().x : 0;
						lastViewX = null;
						lastCanvasDragYOffset = getViewport() != null ?  getViewport().getViewPosition().y : 0;
						lastViewY = null;
					}
					if (dragElement == null) {
						// While panning, viewX is the pointer's position inside the viewport plus
						// a constant, so the view moves by minus the pointer's screen movement.
						// For example, with the view at 1000 and the pointer at 1200, the first
						// step gives 1200 and no move. If the pointer then moves 10 right, e.x is
						// 1210, viewX is 1210 and xPoint is 990, so the content follows the
						// pointer.
						int viewX = e.getX() - getViewport().getViewPosition().x  - (dragXOffset - lastCanvasDragXOffset);
						if (null == lastViewX) {
							lastViewX = new Integer(viewX);
						}
						int xPoint = getViewport().getViewPosition().x  + (lastViewX.intValue() - viewX);
						lastViewX = new Integer(viewX);
						int viewY = e.getY() - getViewport().getViewPosition().y - (dragYOffset - lastCanvasDragYOffset);
						if (null == lastViewY) {
							lastViewY = new Integer(viewY);
						}
						int yPoint = getViewport().getViewPosition().y  + (lastViewY.intValue() - viewY);
						lastViewY = new Integer(viewY);
						// Applies whichever axes fall inside the canvas bounds; if neither does,
						// the view stays put.
						if (xPoint > 0 && xPoint < DIMENSION.getWidth() && yPoint > 0 && yPoint < DIMENSION.getHeight()) {
							getViewport().setViewPosition(new Point(xPoint, yPoint));
						} else if  (yPoint > 0 && yPoint < DIMENSION.getHeight()) {
							getViewport().setViewPosition(new Point(getViewport().getViewPosition().x, yPoint));
						} else if (xPoint > 0 && xPoint < DIMENSION.getHeight()){
							getViewport().setViewPosition(new Point(xPoint, getViewport().getViewPosition().y));
						}
						canvasPan = true;
						lastDragEventTime = System.currentTimeMillis();
					} else if (editable && dragElement.isDragableElement() && System.currentTimeMillis() - lastDragEventTime > 30) {
						controller.handleDragEvent(e, dragElement, dragXOffset, dragYOffset);
						lastDragEventTime = System.currentTimeMillis();
					}
				}
			}
		}
    }
    
    private class ClickReceiver extends MouseAdapter {
    	
		/**
		 * Shows the grab cursor over empty canvas or a draggable sprite. Every press arms a new
		 * drag.
		 */
		public void mousePressed(MouseEvent e) {
			CanvasSprite ce = model.getElement(e.getX(), e.getY());
			if (ce == null || ce.isDragableElement()) {
				setCursor(panGrabCursor);
			}
			newMouseDrag = true;
		}
		
		public void mouseReleased(MouseEvent event) {
			//Don't select an element if the mouse is released too close to a mouse move/drag event.
			if (System.currentTimeMillis() - lastDragEventTime > 50) {
				CanvasSprite e = model.getElement(event.getX(), event.getY());
				if (e == null) {
					// A release that ends a pan does not count as a canvas click.
					if (!canvasPan) {
						controller.canvasClicked(event);
					}
					setCursor(panCursor);
					lastMouseRelease = System.currentTimeMillis();
				} else if (!e.isDragableElement()) {
					controller.elementClicked(e, event);
					lastMouseRelease = System.currentTimeMillis();
				} else {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					//Prevent clicking of an element while dragging. Instead, only call
					//elementClicked on mouse up on the menu.
					if (e.isElementWithMenu()) {
						Rectangle r = e.getMenuLocation();
						if (event != null && r.contains(new Point(event.getX(), event.getY()))) {
							controller.elementClicked(e, event);
							lastMouseRelease = System.currentTimeMillis();
						}
					}
				}
			}
			canvasPan = false;
		}
		
		public void mouseClicked(MouseEvent event) {
			//Don't select an element if the mouse is clicked too close to a mouse move/drag event.
			if (System.currentTimeMillis() - lastDragEventTime > 50 && System.currentTimeMillis() - lastMouseRelease > 50) {
				CanvasSprite e = model.getElement(event.getX(), event.getY());
				if (e == null) {
					controller.canvasClicked(event);
				} else {
					controller.elementClicked(e, event);
				}
			}
		}
		
		public void mouseExited(MouseEvent e) {
			hoverElement = null;
			model.setHovered(null);
		}
    }

	/**
	 * Deleted sprites are painted alongside visible ones, both taking part in the clipping sort
	 * and the model's reordering.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		//First paint all of the elements. Then paint the hover elements.
		List elements = new ArrayList();
		elements.addAll(model.getVisibleElements()); 	
    	elements.addAll(model.getDeleteList());
    	Collections.sort(elements, new CanvasSprite.ClippingComparator());
    	model.sortVisibleElementsForPainting(elements);
		for (int i = 0; i < elements.size(); i++) {
			CanvasSprite e = (CanvasSprite) elements.get(i);
			/** Skip painting the relationship if the model's isHideRelationships flag is true*/  
			if(!AbstractCanvasModel.isHideRelationships() || !(e.isBondType())) {
				/** Default case: when xOffset or yOffset is not set just paint those at their location*/
				if (xOffset == -1 && yOffset == -1) {
					e.paint(g, getGraphicsConfiguration(), controller.isAnimate());
				} else { // else paint things with some offset 
					int xOverride;
					int yOverride;
					/** Bonds do not get translated*/
					if (!e.isBondType()) {
						// Non-bond sprites are translated by the offsets, while bonds are handed
						// the offsets directly. A sprite at x 40 with xOffset 100 gets -60 and is
						// not painted.
						xOverride = e.getX() - xOffset;
						yOverride = e.getY() - yOffset;
					} else {
						xOverride = xOffset;
						yOverride = yOffset;
					}
					if( xOverride >= 0 && yOverride >= 0 ) {
						e.paint(g, getGraphicsConfiguration(), xOverride, yOverride, true);
					}
				}
			}
		}
		// Hover sprites are painted after everything else, so they appear on top.
		if (model.getHovered() != null) {
			CanvasSprite[] hoverElements = model.getHoverElements();
			for (int i = 0; i < hoverElements.length; i++) {
				hoverElements[i].paint(g, getGraphicsConfiguration(), controller.isAnimate());
			}
		}
	}
	
	public void paint(Graphics g) {
		super.paint(g);
	}

	public AbstractCanvasModel getModel() {
		return model;
	}

	public AbstractCanvasController getController() {
		return controller;
	}
	
	public void setController(AbstractCanvasController controller) {
		this.controller = controller;
	}
	
	/**
	 * Registers the status canvas as an observer of each model passed in.
	 */
	public void setModel(AbstractCanvasModel model) {
		this.model = model;
		if (statusCanvas != null) {
			model.addObserver(statusCanvas);
		}
	}
	
	public void setHoverElement(CanvasSprite hoverElement) {
		this.hoverElement = hoverElement;
	}
	
	/** Marks the element as hovered in the model if the mouse stays on it for one second. */
	private class Hover extends Thread {
		
		CanvasSprite hover;
		
		/**
		 * Starts the thread at once. After one second it marks the sprite hovered in the model,
		 * but only if the canvas's hoverElement is still this sprite, meaning the pointer has not
		 * moved off it or onto another. An interrupt clears hoverElement, so nothing is marked.
		 */
		public Hover(CanvasSprite hover) {
			this.hover = hover;
			start();
		}
		
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				hoverElement = null;
			}
			if (hover.equals(hoverElement)) {
				model.setHovered(hover);
			}
		}
	}
	
	/**
	 * Resets the highlighted item of the last open menu and repaints; it does nothing when no menu
	 * item is highlighted.
	 */
	private void clearMenuHover() {
		if (hoveredMenu != null) {
			hoveredMenu.clearHoveredMenuItem();
			hoveredMenu = null;
			model.startPainting();
		}
	}
	
	public CanvasSprite getDragElement() {
		return dragElement;
	}
	
	public static JTextField getDepthDialog() {
		return depthDialog;
	}
	
	public JViewport getViewport() {
		return viewport;
	}

	/**
	 * Writes the static field, so it changes the viewport for every canvas instance.
	 */
	public void setViewport(JViewport newViewport) {
		PanZoomCanvas.viewport = newViewport;
	}

}
