package com.ibm.ram.applet.lifecycle.model;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.common.util.LayoutUtilities;
import com.ibm.ram.applet.lifecycle.sprite.StateSprite;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for layout related logic related to the canvas and sprites, used by the model
 */
public class LifecycleCanvasLayout {
    public static final int X_SHIFT_MAX = 120;
    /**
     * xShift is static and shared between calls. When no applet size is given it keeps the last
     * computed value. For example, applet width 200 and sprite width 100 give min(50, 120) = 50.
     */
    private static int xShift = X_SHIFT_MAX;
    private static int yShift = 25;

    public static final int RELATED_STATE_SPRITE_Y_GAP = 40;
    private final static int X_GAP = 30;

    /**
     * Place the CanvasSprite at the next free slot based on previous placement of other CanvasSprites.
     * 
     * @param visibleElements
     */
    public static void addStateSprite(CanvasSprite e, List<CanvasSprite> visibleElements, Dimension appletSize) {

        if (appletSize != null)
            xShift = (int) Math.min((appletSize.getWidth() / 2) - (e.getWidth() / 2), X_SHIFT_MAX);

        boolean elementPlaced = false;
        int xAttempts = 0, yAttempts = 0;
        int x = 10, y = 10;

        // Only state sprites (type 1) count as obstacles; transitions may be overlapped.
        List intersectElements = new ArrayList();
        for (CanvasSprite sprite : visibleElements) {
            if (sprite.getType() == 1) {
                intersectElements.add(sprite);
            }
        }

        // loop until it finds a slot to place the element
        // upper bound set to 10 x 10 attempts
        while (!elementPlaced && xAttempts < 10) {
            // Attempts 0 and 1 both use column offset 0, so the first column is tried twice. For
            // example, width 80 at attempt 3 gives view x + 160 + xShift. At most 10 by 10 slots
            // are tried.
            x = PanZoomCanvas.viewport.getViewPosition().x + ((int) e.getWidth() * Math.max(xAttempts - 1, 0)) + xShift;
            yAttempts = 0;
            while (!elementPlaced && yAttempts < 10) {
                y = PanZoomCanvas.viewport.getViewPosition().y + (((int) e.getHeight()) * yAttempts) + yShift;
                if (!LayoutUtilities.hasIntersection(intersectElements, x, y, (int) e.getWidth(), (int) e.getHeight())) {
                    elementPlaced = true;
                }
                yAttempts += 1;
            }
            xAttempts += 1;
        }

        // if no slot was found place in upper left origin
        if (!elementPlaced) {
            // The fallback is absolute canvas position 10,10 and does not depend on the viewport.
            x = 10;
            y = 10;
        }

        // set the sprite location and target location
        if (e.getX() == -1 && e.getY() == -1) {
            e.setX(x);
            e.setY(y);
        }
        e.setTargetX(x);
        e.setTargetY(y);
    }

    /**
     * Calculate the x, y points of the state sprites based on the provided startingState sprite.
     * 
     * @param stateSprites
     * @param startingState
     */
    public static void calculateSpritePoints(List<StateSprite> stateSprites, StateSprite startingState) {
        int xAdjustment = 0;
        double maxStateWidth = 0;
        for (int i = 0; i < stateSprites.size(); i++) {
            StateSprite e = stateSprites.get(i);
            maxStateWidth = Math.max(maxStateWidth, e.getWidth());

            // calculate the points based on the starting state position, and the width of the state.
            int x = (startingState.getTargetX() != -1) ? startingState.getTargetX() : startingState.getX();
            int y = (startingState.getTargetY() != -1) ? startingState.getTargetY() : startingState.getY();

            e.setX(x + xAdjustment);
            // The row sits 40 below the starting state's scaled height.
            e.setY(y + RELATED_STATE_SPRITE_Y_GAP + startingState.getScalledHeight());

            e.setTargetX(x + xAdjustment);
            e.setTargetY(y + RELATED_STATE_SPRITE_Y_GAP + startingState.getScalledHeight());
            // place the next state to the right of the widest state so far
            xAdjustment += maxStateWidth + X_GAP;
        }

    }

    /**
     * Even indexes return the negated value. For example, (2, 50) gives -50 and (3, 50) gives 50.
     */
    private static int getShiftFactor(int i, int xAdjustment) {
        if (i % 2 == 0)
            return xAdjustment * -1;
        else
            return xAdjustment;
    }

}
