package com.ibm.ram.applet.navigation.container;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.controller.CanvasController;
import com.ibm.ram.applet.navigation.model.CanvasModel;
import com.ibm.ram.applet.navigation.swing.JGradientPanel;
import com.ibm.ram.applet.navigation.swing.NavigationPanel;
import com.ibm.ram.applet.navigation.ui.CanvasElement;
import com.ibm.ram.applet.navigation.ui.ExplorerCanvasModel;
import com.ibm.ram.applet.navigation.ui.MenuElement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * This is main UI canvas on which elements are drawn.  It takes information calculated by the
 * controller and paints it onto the screen.  It listens to and handles mouse events then 
 * passes complex events (drag, click, etc.) to the controller for further processing.
 */
public class SearchCanvas extends JGradientPanel {

	private static final long serialVersionUID = 1L;
	
	//background color of the canvas
	public static final Color bg = Color.WHITE;
	
	private CanvasModel model = null;
	
	private CanvasController controller = null;
	
	//the status canvas that observes the model of this search canvas
	private StatusCanvas statusCanvas = null;
	
	//whether or not a new drag has just started (helps us distinquish between click & drag) 
	private boolean newMouseDrag = false;
	
	//which element is currently being dragged
	private CanvasElement dragElement = null;
	
	private int dragXOffset = 0;
	
	private int dragYOffset = 0;
	
	//which element this mouse is currently hovering over
	private CanvasElement hoverElement = null;
	
	//keep track of which hovered menu we are on (to clear current hover)
	private MenuElement hoveredMenu = null;
	
	//keep track of which element's menu the mouse is hovering over
	private CanvasElement menuHoverElement = null; 
	
	private long lastDragEventTime = 0;
	
	private long lastMouseRelease = 0;
	
	private int currentWidth = 0;
	
	private int currentHeight = 0; 
	
	public static final int APPLET_HEIGHT_PADDING = 30;
	
	Color lineStart = new Color(255, 255, 255, 200);
	
	Color lineEnd = new Color(255, 255, 255, 0);
	
	private RenderingHints hints = null;
	
	/**
	 * Constructor.
	 * @param statusCanvas
	 * @param panel
	 */
	public SearchCanvas(StatusCanvas statusCanvas, NavigationPanel panel) {
		// NavigationApplet.messages must already be loaded, which init() does, before a canvas is
		// built.
		super(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, NavigationApplet.messages.getString("background_text"));
		this.statusCanvas = statusCanvas;
		// setModel() registers statusCanvas as an observer, so statusCanvas has to be assigned
		// first.
		setModel(new ExplorerCanvasModel(this));
		setBackground(bg);
		addMouseListener(new ClickReceiver(this));
		addMouseMotionListener(new MouseReceiver(this));
		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		hints = new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	}
	
	/**
	 * To be called after the window or applet containing this search
	 * canvas is resized.  Lets the model know we want to ask the drawn
	 * elements to reposition themselves within the new window size.
	 */	
	public void handleResize() {
		//check if we are different..
		boolean sizeChanged = false;
		//if we are different, then ask the elements to reposition
		if(CanvasController.getAppletWidth() != currentWidth){
			// Elements are only repositioned when the controller's applet size actually differs
			// from the last one seen.
			currentWidth = CanvasController.getAppletWidth();
			sizeChanged = true;
		}
		if(CanvasController.getAppletHeight() != currentHeight){
			currentHeight = CanvasController.getAppletHeight();
			sizeChanged = true;
		}
		if(sizeChanged){
			// The canvas is made 20 px smaller than the applet in each direction (800x600 gives
			// 780x580), but the model is given the full applet size.
			Dimension d = new Dimension(CanvasController.getAppletWidth()-20, CanvasController.getAppletHeight()-20);
			setMinimumSize(d);
			setSize(d);
			setPreferredSize(d);
			model.handleCanvasResize(currentWidth, currentHeight);
		}

	}
	
	/**
	 * Listens for mouse motion events and handles hovering
	 * and moving objects which the user is dragging.
	 */
	private static class MouseReceiver extends MouseMotionAdapter {

		final SearchCanvas searchCanvas;
		
		/**
		 * Constructor.
		 * @param canvas
		 */
		private MouseReceiver(SearchCanvas canvas) {
			this.searchCanvas = canvas;
		}
		
		/**
		 * Gets the element which intersects the current mouse position
		 * and updates the hover and menu hover state.
		 */
		public void mouseMoved(MouseEvent me) {
			CanvasElement e = searchCanvas.model.getElement(me.getX(), me.getY());
			Rectangle menuLocation = null;
			if(e != null){
				searchCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				// menuLocation is set only when e is non-null, and every later use is guarded by e
				// != null.
				menuLocation = e.getMenuLocation();
			} else {
				searchCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				searchCanvas.hoverElement = null;
				searchCanvas.clearMenuHover();
			}
			//only handle element hovering if there is no menu active
			if(searchCanvas.controller.getCurrentMenu() == null){
				//skip if this element is already hovered and the mouse is not over its menu
				if(e != null && e.equals(searchCanvas.model.getHovered()) &&
						!menuLocation.contains(me.getX(),me.getY())){
					return;
				} else {
					// Entering the menu area marks it hovered once; the isMenuHovered() check
					// stops repeated redraws on every move.
					if(e != null && menuLocation.contains(me.getX(), me.getY()) &&
							!e.isMenuHovered()){
						searchCanvas.menuHoverElement = e;
						e.setMenuHovered(true);
						e.redrawImageOnNextPaint();
						searchCanvas.model.startPainting(); //start to paint again
					} else if(searchCanvas.menuHoverElement != null &&
							searchCanvas.menuHoverElement.isMenuHovered() &&
							(e == null || (e != null && !menuLocation.contains(me.getX(), me.getY())))	){
						// Leaving the menu area, or leaving the element altogether, clears the
						// menu hover on the element that had it.
						searchCanvas.menuHoverElement.setMenuHovered(false);
						searchCanvas.menuHoverElement.redrawImageOnNextPaint();
						searchCanvas.model.startPainting(); //start to paint again
					}
					// A delayed hover starts only for an unselected element, with the pointer
					// outside its menu area and no timer already pending for it.
					if(e != null && !e.isSelected() && !menuLocation.contains(me.getX(), me.getY())){
						if(searchCanvas.model.getHovered() != e
								&& !e.equals(searchCanvas.hoverElement)){
							searchCanvas.hoverElement = e;
							//Start a new thread which checks after a short delay if this is still set
							new Hover(searchCanvas, e);
						}
					} else {
						// Any other case drops both the pending and the shown hover.
						if(searchCanvas.model.getHovered() != null){
							searchCanvas.hoverElement = null;
							searchCanvas.model.setHovered(null);
						}
					}
				}
			} else {
				//5 is the menu element type
				if(e != null && e.getType() == 5){
					MenuElement menu = (MenuElement) e;
					menu.setHoveredMenuItem(me.getY() );
					searchCanvas.hoveredMenu = menu;
					searchCanvas.model.startPainting();
				} else {
					searchCanvas.clearMenuHover();
				}
			}
		}
		
		/**
		 * Handles when the mouse is being dragged around the screen.
		 */
		public void mouseDragged(MouseEvent e) {
			// Drags are handled only strictly inside the applet, minus 30 px at the bottom. With
			// 800x600, x runs 1..799 and y runs 1..569.
			if(e.getX() < CanvasController.getAppletWidth() && e.getX() > 0 &&
					e.getY() < CanvasController.getAppletHeight()-30 && e.getY() > 0){
				// Only the first drag event after a press picks the element under the pointer.
				// Later events in the same drag keep that element even if the pointer leaves it.
				if(searchCanvas.newMouseDrag) {
					searchCanvas.model.setHovered(null);
					CanvasElement oldDragElement = searchCanvas.dragElement;
					searchCanvas.dragElement = searchCanvas.model.getElement(e.getX(),e.getY());
					//redraw the old elements
					if(oldDragElement != null){
						oldDragElement.setClipping(0);
					}
					if(searchCanvas.dragElement != null){
						searchCanvas.dragElement.setClipping(2);
					}
					searchCanvas.newMouseDrag = false;
					//remember where inside the element we dragged.
					searchCanvas.dragXOffset = (searchCanvas.dragElement != null) ? (e.getX()-searchCanvas.dragElement.getX()) : 0;
					searchCanvas.dragYOffset = (searchCanvas.dragElement != null) ? (e.getY()-searchCanvas.dragElement.getY()) : 0;
				}
				if(searchCanvas.dragElement != null) {
					if(searchCanvas.dragElement.isDragableElement()){
						// At most one drag is handled per 30 ms. Events in between are dropped,
						// not queued.
						if(System.currentTimeMillis()-searchCanvas.lastDragEventTime > 30) { // limit refreshes..
							searchCanvas.controller.handleDragEvent(e, searchCanvas.dragElement, searchCanvas.dragXOffset, searchCanvas.dragYOffset);
							searchCanvas.lastDragEventTime = System.currentTimeMillis();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Checks if the element is anything that can be clicked on.  Passes this
	 * event to the controller for further processing.
	 */
	private static class ClickReceiver extends MouseAdapter {
		
		final SearchCanvas searchCanvas;
		
		/**
		 * Constructor.
		 * @param canvas
		 */
		private ClickReceiver(SearchCanvas canvas) {
			this.searchCanvas = canvas;
		}
		
		/**
		 * Sets the new mouse drag flag (so when dragged 
		 * next time we know this is a new event)
		 */
		public void mousePressed(MouseEvent e) {
			searchCanvas.newMouseDrag = true;
		}

		public void mouseReleased(MouseEvent event) {
			// A release within 50 ms of the last handled drag is ignored, so ending a drag does
			// not count as a click.
			if(System.currentTimeMillis()-searchCanvas.lastDragEventTime > 50){								
				CanvasElement e = searchCanvas.model.getElement(event.getX(), event.getY());
				if (e == null) {
					searchCanvas.controller.canvasClicked(event);
					// The release time is stored so that mouseClicked does not handle the same
					// click a second time.
					searchCanvas.lastMouseRelease = System.currentTimeMillis();
				} else {
					//handle detail, menu, root if the element can be dragged
					if (!e.isDragableElement()) {
						searchCanvas.controller.elementClicked(e, event);
						searchCanvas.lastMouseRelease = System.currentTimeMillis();							
					} else {
						// On a draggable element, only a release inside its menu area counts as a
						// click.
						if (e.isElementWithMenu()) {
							Rectangle r = e.getMenuLocation();
							if(event != null && r.contains(new Point(event.getX(), event.getY()))){
								searchCanvas.controller.elementClicked(e, event);
								searchCanvas.lastMouseRelease = System.currentTimeMillis();	
							}
						}
					}
				}
			}
		}
		
		public void mouseClicked(MouseEvent event) {
			// This is the fallback path. It runs only if neither a drag nor a handled release
			// happened in the last 50 ms.
			if(System.currentTimeMillis()-searchCanvas.lastDragEventTime > 50 && 
					System.currentTimeMillis()-searchCanvas.lastMouseRelease > 50){								
				CanvasElement e = searchCanvas.model.getElement(event.getX(), event.getY());
				if (e == null) {
					searchCanvas.controller.canvasClicked(event);
				} else {
					searchCanvas.controller.elementClicked(e, event);
				}
			}
		}
		
		public void mouseExited(MouseEvent e) {
			// Clearing hoverElement makes any pending Hover thread do nothing when it wakes.
			searchCanvas.hoverElement = null;
			searchCanvas.model.setHovered(null);
		}
	}
	
	/**
	 * Tells all the elements that currently need painted on the canvas to
	 * paint themselves, then paints the hover elements if any.
	 */
	public void paintComponent(Graphics g) {	
		super.paintComponent(g);
		// A new list is used, so sorting never reorders the model's own lists. Elements on the
		// delete list are still painted.
		List elements = new ArrayList();
		elements.addAll(model.getVisibleElements());
		elements.addAll(model.getDeleteList());
		Collections.sort(elements, new CanvasElement.ClippingComparator());		
		//paint everything else (2 is the relationship element type)
		for(int i=0; i<elements.size(); i++) {
			CanvasElement e = (CanvasElement) elements.get(i);
			// Relationship elements are skipped while relationships are hidden.
			if(!CanvasModel.isHideRelationships() || !(e.getType() == 2)){
				e.paint(g, this.getGraphicsConfiguration());
			}
		}	
		// Hover elements are painted last, on top of everything else.
		if (model.getHovered() != null) {
			CanvasElement[] hoverElements = model.getHoverElements();
			for(int i=0; i<hoverElements.length; i++) {
				hoverElements[i].paint(g, this.getGraphicsConfiguration());
			}
		}
	}
	
	/**
	 * Paints this canvas and all children components.
	 * @param g
	 */
	public void paint(Graphics g) {
		super.paint(g);
	}
	
	/**
	 * Returns the model (from the MVC architecture)
	 * used by this canvas.
	 * @return
	 */
	public CanvasModel getModel() {
		return model;
	}
	
	/**
	 * Returns the controller (from the MVC architecture)
	 * used by this canvas.
	 * @return
	 */
	public CanvasController getController(){
		return controller;
	}
	
	/**
	 * Sets the controller (from the MVC architecture)
	 * used by this canvas.
	 * @param controller
	 */
	public void setController(CanvasController controller){
		this.controller = controller;
	}
	
	
	/**
	 * Sets the model (from the MVC architecture)
	 * used by this canvas.
	 * @param model
	 */
	public void setModel(CanvasModel model){
		this.model = model;
		// The status canvas is added to each new model; a model that is replaced keeps it as an
		// observer.
		model.addObserver(statusCanvas);
	}
	
	/**
	 * Sets the current hover element to the specified value.
	 * @param e
	 */
	public void setHoverElement(CanvasElement e) {
		hoverElement = e;
	}
	
	/**
	 * Thread for tracking hovering over a detailed element.
	 */
	private static class Hover extends Thread {
		
		CanvasElement hover;
		
		final SearchCanvas searchCanvas;
		
		/**
		 * Constructor.
		 * @param canvas
		 * @param hover
		 */
		public Hover(SearchCanvas canvas, CanvasElement hover) {
			this.searchCanvas = canvas;
			this.hover = hover;
			// The thread starts itself, and no caller keeps a reference to it.
			start();
		}
		
		/**
		 * Sleeps for 1.1 seconds then checks if the mouse is still hovering over
		 * the element.
		 */
		public void run() {
			try {
				Thread.sleep(1100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// On interrupt the hover is cleared, so the check below fails.
				searchCanvas.hoverElement = null;
			}
			// Hover is applied only if the pointer is still on the same element after the delay.
			if(hover.equals(searchCanvas.hoverElement)){
				searchCanvas.model.setHovered(hover);
			}
		}
	}
	
	/**
	 * Clears the hover on the currently selected menu.
	 */
	private void clearMenuHover() {
		// A repaint is started only when a menu hover was actually cleared.
		if(hoveredMenu != null) {
			hoveredMenu.clearHoveredMenuItem();
			hoveredMenu = null;
			model.startPainting();
		}
	}
	
	/**
	 * Returns the current drag element.
	 * @return
	 */
	public CanvasElement getDragElement() {
		return dragElement;
	}

}
