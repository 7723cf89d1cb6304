/*
 * Motion listener that shows a hand cursor while the pointer is over a category tree row and the
 * default cursor anywhere else.
 */
package com.ibm.ram.applet.navigation.swing;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class NavigationPanel$5 extends MouseMotionAdapter {
	final NavigationPanel panel;
	NavigationPanel$5(NavigationPanel panel){
		super();
		this.panel = panel;
	}

	public void mouseMoved(MouseEvent e) {

		// This is the same row test the release listener uses, so the hand cursor marks exactly
		// the rows a release selects.
		if (panel.categoryTree.getRowForLocation(e.getX(), e.getY()) != -1) {

			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		} else
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
}
