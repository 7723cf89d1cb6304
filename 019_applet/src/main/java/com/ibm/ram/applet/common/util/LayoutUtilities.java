/*
 * Checks whether any sprite in a list intersects a given rectangle, or the bounding box of any of
 * several line segments. It stops and returns true at the first hit, and returns false for an
 * empty list.
 */
package com.ibm.ram.applet.common.util;

import com.ibm.ram.applet.common.sprite.CanvasSprite;

import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.List;

public class LayoutUtilities {

	public static boolean hasIntersection(final List<CanvasSprite> elements, final int x, final int y, final int width, final int height) {

		for (final Iterator iterator = elements.iterator(); iterator.hasNext();) {
			final CanvasSprite element = (CanvasSprite) iterator.next();
			if (element.intersects(x, y, width, height))
				return true;
		}
		return false;
	}

	public static boolean hasIntersection(final List<CanvasSprite> elements, final Line2D.Double[] lines) {
		for (final CanvasSprite sprite : elements) {
			for (final Line2D.Double line : lines) {
				final double x1 = Math.min(line.getX1(), line.getX2());
				final double y1 = Math.min(line.getY1(), line.getY2());
				// Width and height are at least 1 so that axis-aligned segments still have area.
				// For example, (5,10)-(5,40) gives the box x=5, y=10, w=1, h=30.
				final double w = Math.max(Math.abs(line.getX1() - line.getX2()), 1);
				final double h = Math.max(Math.abs(line.getY1() - line.getY2()), 1);
				if (sprite.intersects(x1, y1, w, h))
					return true;
			}
		}
		return false;
	}

}
