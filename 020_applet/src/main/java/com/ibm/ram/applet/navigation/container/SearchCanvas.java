/*
 * Draws the elements of a canvas model on a gradient panel and turns mouse input into hover, menu,
 * drag and click actions. The model supplies the elements and finds the element under a point,
 * while the controller receives drags and clicks. setController must be called before mouse events
 * arrive, because the handlers use the controller without a check. Shared fields carry state
 * between the listeners: mousePressed flags a new drag, mouseDragged picks and throttles the drag
 * element, and the release and click handlers use stored timestamps to skip events that follow a
 * drag. Hovering over an element starts a background thread that marks it hovered after a delay.
 */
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

public class SearchCanvas extends JGradientPanel {

	private static final long serialVersionUID = 1L;

	public static final Color bg = Color.WHITE;

	private CanvasModel model;
	private CanvasController controller;
	private StatusCanvas statusCanvas;

	/**
	 * Set by mousePressed and cleared by the first drag event that follows, so each press picks
	 * its drag element only once.
	 */
	private boolean newMouseDrag = false;
	private CanvasElement dragElement = null;
	/**
	 * Offset of the pointer from the drag element's origin at the start of a drag; a press at
	 * x=120 on an element at x=100 gives 20.
	 */
	private int dragXOffset = 0;
	private int dragYOffset = 0;
	private CanvasElement hoverElement = null; // the element we were just
	// hovering over, waiting for the hover delay
	private MenuElement hoveredMenu = null;
	private CanvasElement menuHoverElement = null;
	/**
	 * Time of the last drag event passed to the controller; the release and click handlers ignore
	 * events that come within 50 ms of it.
	 */
	private long lastDragEventTime = 0;
	/**
	 * Time of the last release that was handled as a click, so mouseClicked can skip the click
	 * from the same gesture.
	 */
	private long lastMouseRelease = 0;

	private int currentWidth = 0;
	private int currentHeight = 0;

	/**
	 * Strip at the bottom of the applet height where drag events are ignored.
	 */
	public static final int APPLET_HEIGHT_PADDING = 30;

	Color lineStart = new Color(255, 255, 255, 200);
	Color lineEnd = new Color(255, 255, 255, 0);

	private RenderingHints hints;

	public SearchCanvas(StatusCanvas statusCanvas, NavigationPanel panel) {
		super(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
				NavigationApplet.messages.getString("background_text")); //$NON-NLS-1$

		// Must be assigned before setModel, which registers this status canvas as an observer of
		// the model.
		this.statusCanvas = statusCanvas;

		/* create dummy model - will get overwritten by current model */
		setModel(new ExplorerCanvasModel(this));

		setBackground(bg);

		addMouseListener(new ClickReceiver());
		addMouseMotionListener(new MouseReceiver());
		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

		hints = new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	}

	/**
	 * Resizes only when the applet size has changed since the last call. The panel takes the
	 * applet size less 20 in each direction, so 800 by 600 gives 780 by 580, while the model gets
	 * the full size.
	 */
	public void handleResize() {
		boolean sizeChanged = false;
		if (CanvasController.getAppletWidth() != currentWidth) {
			currentWidth = CanvasController.getAppletWidth();
			sizeChanged = true;
		}
		if (CanvasController.getAppletHeight() != currentHeight) {
			currentHeight = CanvasController.getAppletHeight();
			sizeChanged = true;
		}

		if (sizeChanged) {
			Dimension d = new Dimension(CanvasController.getAppletWidth() - 20, CanvasController.getAppletHeight() - 20);
			setMinimumSize(d);
			setSize(d);
			setPreferredSize(d);
			model.handleCanvasResize(currentWidth, currentHeight);
		}
	}

	private class MouseReceiver extends MouseMotionAdapter {
		public void mouseMoved(MouseEvent me) {
			CanvasElement e = model.getElement(me.getX(), me.getY());
			Rectangle menuLocation = null;
			if (e != null) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				menuLocation = e.getMenuLocation();
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				hoverElement = null;
				clearMenuHover();
			}

			// With no menu open, the pointer drives menu-area highlighting and the delayed hover;
			// with a menu open, only menu items are tracked.
			if (controller.getCurrentMenu() == null) {
				if (e != null && e.equals(model.getHovered()) && !menuLocation.contains(me.getX(), me.getY())) {
					/* already hovering over it - do nothing */
					return;
				}

				// Entering an element's menu area turns its menu highlight on once. Leaving that
				// area, or leaving all elements, turns off the highlight of the last such element.
				// Each change forces a redraw of that element.
				if (e != null && menuLocation.contains(me.getX(), me.getY()) && !e.isMenuHovered()) {
					menuHoverElement = e;
					e.setMenuHovered(true);
					e.redrawImageOnNextPaint();
					model.startPainting();
				} else if (menuHoverElement != null && menuHoverElement.isMenuHovered() && (e == null || (e != null && !menuLocation.contains(me.getX(), me.getY())))) {
					menuHoverElement.setMenuHovered(false);
					menuHoverElement.redrawImageOnNextPaint();
					model.startPainting();
				}

				// Selected elements and the menu area never get a hover; only an element that is
				// neither hovered nor already pending starts a Hover thread.
				if (e == null || e.isSelected() || menuLocation.contains(me.getX(), me.getY())) {
					if (model.getHovered() != null) {
						hoverElement = null;
						model.setHovered(null);
					}
				} else {

					if (model.getHovered() != e && !e.equals(hoverElement)) {
						hoverElement = e;
						new Hover(e);
					}
				}
			} else {
				// type 5 is a menu element
				if (e != null && e.getType() == 5) {
					MenuElement menu = (MenuElement) e;
					// The hovered menu item is chosen from the pointer's y position.
					menu.setHoveredMenuItem(me.getY());
					hoveredMenu = menu;
					model.startPainting();
				} else {
					clearMenuHover();
				}
			}
		}

		public void mouseDragged(MouseEvent e) {
			// Events outside the applet or inside the bottom padding are ignored; with a height of
			// 600, only y from 1 to 569 counts.
			if (e.getX() < CanvasController.getAppletWidth() && e.getX() > 0 && e.getY() < CanvasController.getAppletHeight() - APPLET_HEIGHT_PADDING && e.getY() > 0) {
				if (newMouseDrag) {
					model.setHovered(null);

					// The old drag element's clipping goes back to 0 and the new one's is set to
					// 2; paintComponent orders elements by this value with ClippingComparator.
					CanvasElement oldDragElement = dragElement;
					dragElement = model.getElement(e.getX(), e.getY());

					if (oldDragElement != null) {
						oldDragElement.setClipping(0);
					}
					if (dragElement != null) {
						dragElement.setClipping(2);
					}
					newMouseDrag = false;

					dragXOffset = dragElement != null ? e.getX() - dragElement.getX() : 0;
					dragYOffset = dragElement != null ? e.getY() - dragElement.getY() : 0;
				}

				// Forwards at most one drag event per 30 ms, and only for elements that can be
				// dragged.
				if (dragElement != null && dragElement.isDragableElement() && System.currentTimeMillis() - lastDragEventTime > 30) {

					controller.handleDragEvent(e, dragElement, dragXOffset, dragYOffset);
					lastDragEventTime = System.currentTimeMillis();
				}
			}
		}
	}

	private class ClickReceiver extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			newMouseDrag = true;
		}

		public void mouseReleased(MouseEvent event) {
			// a mouse release typically occurs at the end of a drag event -
			// since handleDragEvent() handles this
			// need to avoid double handling
			if (System.currentTimeMillis() - lastDragEventTime > 50) {
				CanvasElement e = model.getElement(event.getX(), event.getY());
				// A release on an empty spot is a canvas click, and a release on a non-dragable
				// element is an element click. On a dragable element, the release counts only when
				// it falls inside the menu rectangle. Each handled release records its time.
				if (e == null) {
					controller.canvasClicked(event);
					lastMouseRelease = System.currentTimeMillis();
				} else if (!e.isDragableElement()) {
					controller.elementClicked(e, event);
					lastMouseRelease = System.currentTimeMillis();
				} else if (e.isElementWithMenu()) {
					// handle the case where a menu element was clicked
					Rectangle r = e.getMenuLocation();
					if (event != null && r.contains(new Point(event.getX(), event.getY()))) {
						controller.elementClicked(e, event);
						lastMouseRelease = System.currentTimeMillis();
					}
				}
			}

		}

		public void mouseClicked(MouseEvent event) {
			// a mouse release typically occurs at the end of a drag event -
			// since handleDragEvent() handles this
			// need to avoid double handling
			if (System.currentTimeMillis() - lastDragEventTime > 50 && System.currentTimeMillis() - lastMouseRelease > 50) {
				// Also skips clicks within 50 ms of a handled release, so a release and its click
				// are not both sent to the controller.
				CanvasElement e = model.getElement(event.getX(), event.getY());
				if (e == null) {
					controller.canvasClicked(event);

				} else {
					controller.elementClicked(e, event);

				}
			}
		}

		public void mouseExited(MouseEvent e) {
			// Leaving the panel drops both the pending hover and the current one.
			hoverElement = null;
			model.setHovered(null);
		}
	}

	public void paintComponent(Graphics g) {

		super.paintComponent(g);
		// Elements on the delete list are painted along with the visible ones, and the combined
		// list is ordered by clipping value, so later entries draw over earlier ones.
		List elements = new ArrayList();
		elements.addAll(model.getVisibleElements());
		elements.addAll(model.getDeleteList());

		Collections.sort(elements, new CanvasElement.ClippingComparator());

		for (int i = 0; i < elements.size(); i++) {
			CanvasElement e = (CanvasElement) elements.get(i);
			// type 2 elements are relationships
			if (!CanvasModel.isHideRelationships() || e.getType() != 2) {
				e.paint(g, getGraphicsConfiguration());
			}
		}

		// Hover elements are drawn last, on top of everything else, and only while an element is
		// hovered.
		if (model.getHovered() != null) {
			CanvasElement[] hoverElements = model.getHoverElements();
			for (int i = 0; i < hoverElements.length; i++) {
				hoverElements[i].paint(g, getGraphicsConfiguration());
			}
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

	public CanvasModel getModel() {
		return model;
	}

	public CanvasController getController() {
		return controller;
	}

	public void setController(CanvasController controller) {
		this.controller = controller;
	}

	/**
	 * Each model passed in here gets this canvas's status panel as an observer.
	 */
	public void setModel(CanvasModel model) {
		this.model = model;
		model.addObserver(statusCanvas);
	}

	/**
	 * Waits 1100 ms, then marks its element hovered only if hoverElement still points to it.
	 * Moving to another element, or off all elements, in the meantime cancels the hover. An
	 * interrupt clears hoverElement, which also cancels it.
	 */
	private class Hover extends Thread {

		CanvasElement hover = null;

		public Hover(CanvasElement hover) {
			this.hover = hover;

			// The thread starts in the constructor, so creating a Hover is enough to schedule it.
			this.start();

		}

		public void run() {
			try {
				Thread.sleep(1100);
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
	 * Clears the highlighted item of the last hovered menu and repaints; does nothing when no menu
	 * is being tracked.
	 */
	private void clearMenuHover() {
		if (hoveredMenu != null) {
			hoveredMenu.clearHoveredMenuItem();
			hoveredMenu = null;
			model.startPainting();
		}
	}

	public CanvasElement getDragElement() {
		return dragElement;
	}

	public void setHoverElement(CanvasElement hoverElement) {
		this.hoverElement = hoverElement;
	}

}
