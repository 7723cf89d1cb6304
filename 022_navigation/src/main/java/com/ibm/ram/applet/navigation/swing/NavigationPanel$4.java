/*
 * Mouse listener on the category tree that hands the tree path under the pointer to the
 * CategoryTreeModel on button release, and resets the cursor when the pointer leaves.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.model.CategoryTreeModel;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$4 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$4(NavigationPanel panel,
			final CategoryTreeModel model){
		super();
		this.panel = panel;
		treeModel = model;
	}
	
	/**
	 * This model is given at construction and receives every path selected through this listener.
	 */
	private final CategoryTreeModel treeModel;

	
		
	public void mouseReleased(MouseEvent e) {
		// getRowForLocation returns -1 when the pointer is off every row, so a release on blank
		// tree space selects nothing.
		if (panel.categoryTree.getRowForLocation(e.getX(), e.getY()) != -1) {
			treeModel.valueSelected(panel.categoryTree.getPathForLocation(e
					.getX(), e.getY()));
		}

	}

	public void mouseExited(MouseEvent e) {

		// Clears the hand cursor that the tree's motion listener may have set over a row.
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}
}
