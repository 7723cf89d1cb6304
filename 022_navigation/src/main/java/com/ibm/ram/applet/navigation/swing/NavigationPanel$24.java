/*
 * Mouse listener that flips the show-all flag of facet model 1 on each button release, and shows a
 * hand cursor while the pointer is over its component.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.model.FacetModel;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$24 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$24(NavigationPanel panel){
		super();
		this.panel = panel;
	}
	
	public void mouseReleased(MouseEvent e) {
		super.mouseEntered(e);
		// The flag is read and written on the same model, so two releases bring back the original
		// value.
		FacetModel.getFacetModel(1).setShowAll(!FacetModel.getFacetModel(1).isShowAll());
	}

	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
