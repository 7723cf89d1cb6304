/*
 * Static hit tests that report whether any sprite in a list overlaps a rectangle, or overlaps the
 * bounding box of any of a set of line segments.
 */
package com.ibm.ram.applet.common.util;

import com.ibm.ram.applet.common.sprite.CanvasSprite;

import java.awt.geom.Line2D;
import java.util.Iterator;
import java.util.List;

public class LayoutUtilities {
	/**
	 * Returns true at the first sprite whose intersects(x, y, width, height) accepts the
	 * rectangle. An empty list gives false.
	 */
	public static boolean hasIntersection(List<CanvasSprite> elements, int x, int y, int width, int height){
		Iterator iter = elements.iterator();
		CanvasSprite e;
		while(iter.hasNext()){
			e = (CanvasSprite) iter.next();
			if(e.intersects(x, y, width, height)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Each sprite is checked against every line before moving on to the next sprite, and the first
	 * overlap ends the search.
	 */
	public static boolean hasIntersection(List<CanvasSprite> elements, Line2D.Double[] lines) {
		Iterator iter = elements.iterator();
		CanvasSprite e;
		while(iter.hasNext()){
			e = (CanvasSprite) iter.next();
			// test the bounding box of each line, at least one pixel wide and high
			for(Line2D.Double line:lines){
				double x = Math.min(line.getX1(), line.getX2());
				double y = Math.min(line.getY1(), line.getY2());
				// The box is widened to at least 1 so that horizontal or vertical lines still have
				// area. For example, (10,5) to (40,5) gives x=10, y=5, width=30, height=1.
				double width = Math.max(Math.abs(line.getX1() - line.getX2()), 1);
				double height = Math.max(Math.abs(line.getY1() - line.getY2()), 1);
				if(e.intersects(x, y, width, height)){
					return true;
				}
			}
		}
		return false;
	}
}
