/*
 * Places lifecycle sprites on the pan-zoom canvas through static methods that share static state.
 * addStateSprite searches a grid of candidate spots relative to the current viewport for one that
 * overlaps no type-1 sprite, and when given an applet size it also records the horizontal shift,
 * applet width and viewport x. centerViewport relies on those recorded values and does nothing
 * until a sized addStateSprite call has set them. calculateSpritePoints lays a list of states out
 * in a row below a starting state.
 */
package com.ibm.ram.applet.lifecycle.model;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.common.util.LayoutUtilities;
import com.ibm.ram.applet.lifecycle.sprite.StateSprite;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class LifecycleCanvasLayout {
	public final static int X_SHIFT_MAX = 120; // don't shift more than this amount to left of center line in initialized window
	private static int xShift = X_SHIFT_MAX;
	private static int yShift = 25;
	public static double initialWidth = -1;
	public static double initialViewportX = -1;
	
	public final static int RELATED_STATE_SPRITE_Y_GAP = 40;

	private final static int X_GAP = 30;

	/**
	 * Add a state sprite to the model.
	 * 
	 * @param element
	 *            the sprite
	 * @param visibleElements
	 *            list of other sprites to validate no intersection with state sprites
	 * @param appletSize
	 *            the applet size, or null to keep the current shift
	 */
	public static void addStateSprite(CanvasSprite element, List<CanvasSprite> visibleElements, Dimension appletSize) {
		if (appletSize != null) {
			// Centres the sprite in the applet but caps the shift at 120, e.g. width 800 and
			// sprite width 100 give 400 - 50 = 350, so 120 is used; a sprite wider than the applet
			// makes it negative.
			xShift = (int)Math.min((appletSize.getWidth()/2) - (element.getWidth()/2), X_SHIFT_MAX);
			initialWidth = appletSize.getWidth();
			initialViewportX = PanZoomCanvas.viewport.getViewPosition().getX();
		}

		boolean elementPlaced;
		int xAttempts = 0;
		int yAttempts = 0;
		elementPlaced = false;
		int x = 10;
		int y = 10;

		List<CanvasSprite> intersectElements = new ArrayList<CanvasSprite>();
		// Only type-1 sprites, which the model treats as state sprites, block a position.
		for (CanvasSprite sprite : visibleElements) {
			if (sprite.getType() == 1) {
				intersectElements.add(sprite);
			}
		}

		while (!elementPlaced && xAttempts < 10) {
			// Column offset uses max(xAttempts - 1, 0), so attempts 0 and 1 test the same column;
			// with width 100 the offsets are 0, 0, 100, ... 800, each tried against ten rows.
			x = PanZoomCanvas.viewport.getViewPosition().x + (int) element.getWidth() * Math.max(xAttempts - 1, 0) + xShift;
			yAttempts = 0;
			while (!elementPlaced && yAttempts < 10) {
				y = PanZoomCanvas.viewport.getViewPosition().y + (int) (element.getHeight()) * yAttempts + yShift;
				if (!LayoutUtilities.hasIntersection(intersectElements, x, y, (int) element.getWidth(), (int) element.getHeight())) {
					elementPlaced = true;
				}
				yAttempts++;
			}
			xAttempts++;
		}

		// All 100 candidates overlapped, so the sprite falls back to the fixed corner (10, 10).
		if (!elementPlaced) {
			x = 10;
			y = 10;
		}

		// Make sure if the sprite has been manually moved it is not placed
		// again
		if ((element.getX() == -1) && (element.getY() == -1)) {
			element.setX(x);
			element.setY(y);
		}
		// Always set the target position
		element.setTargetX(x);
		element.setTargetY(y);
	}

	/**
	 * Each state goes 40 pixels plus the starting state's scaled height below it, and x advances
	 * by 30 plus the widest state seen so far, e.g. widths 100 then 60 put the second at x + 130
	 * and a third at x + 260. The start's target position is used when set, otherwise its current
	 * one.
	 */
	public static void calculateSpritePoints(List<StateSprite> stateSprites, StateSprite startingState) {
		int xAdjustment = 0;
		
		double maxStateWidth = 0;

		for (int i = 0; i < stateSprites.size(); i++) {
			StateSprite state = stateSprites.get(i);

			maxStateWidth = Math.max(maxStateWidth, state.getWidth());

			int x;
			if(startingState.getTargetX() != -1) {
				x = startingState.getTargetX();
			} else {
				x = startingState.getX();
			}

			int y;
			if(startingState.getTargetY() != -1) {
				y = startingState.getTargetY();
			} else {
				y = startingState.getY();
			}

			state.setX(x + xAdjustment);
			state.setY(y + RELATED_STATE_SPRITE_Y_GAP + startingState.getScalledHeight());
			state.setTargetX(x + xAdjustment);
			state.setTargetY(y + RELATED_STATE_SPRITE_Y_GAP + startingState.getScalledHeight());
			xAdjustment += (X_GAP + maxStateWidth);
		}
	}
	
	/**
	 * Moves the viewport left by half the growth in width since the first sized placement, capped
	 * at 120, and keeps y; initial 800 and width 1000 shift it 100, width 1400 shifts it 120, and
	 * a narrower width restores the initial x.
	 */
	public static void centerViewport(double width) {
		if (initialViewportX != -1 && initialWidth != -1) {
			double currentViewportY = PanZoomCanvas.viewport.getViewPosition().getY();
			double widthChangeFactor = Math.max(0, (width - initialWidth)/2);
			Point p = new Point ((int) (initialViewportX - Math.min(widthChangeFactor, X_SHIFT_MAX)), (int) currentViewportY);
			PanZoomCanvas.viewport.setViewPosition(p);
		}
	}
}
