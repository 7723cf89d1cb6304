/*
 * Hover highlight for the states title panel. Entering the panel or releasing a button over it
 * sets a hand cursor, a title gradient from TITLE_PANEL_TOP to TITLE_PANEL_BOTTOM and a matching
 * states divider color. Exiting restores the default cursor, a flat PRIMARY_BACKGROUND and the
 * filter divider color. Exiting does none of this while the shared NavigationGlassPane is visible.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$11 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$11(NavigationPanel panel){
		super();
		this.panel = panel;
	}


	/**
	 * Applies the same look as mouseEntered after a button release, so the title ends up
	 * highlighted while the pointer is still over it.
	 */
	public void mouseReleased(MouseEvent e) {
		super.mouseEntered(e);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)panel.getStatesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)panel.getStatesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		panel.stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
		panel.getStatesTitlePanel().repaint();
	}

	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)panel.getStatesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)panel.getStatesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		panel.stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
		panel.getStatesTitlePanel().repaint();

	}

	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		// A visible glass pane means a popup is showing, so the title stays lit until an exit
		// happens while the pane is hidden.
		if (NavigationGlassPane.getInstance().isVisible()) {
			// We are showing popup.
		} else {
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			((JGradientPanel)panel.getStatesTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
			((JGradientPanel)panel.getStatesTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
			panel.stateSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
			panel.getStatesTitlePanel().repaint();
		}
	}
}
