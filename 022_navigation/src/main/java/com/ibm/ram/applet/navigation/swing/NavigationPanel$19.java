/*
 * Hover highlight for the tags title panel. Entering the panel or releasing a button over it sets
 * a hand cursor, a TITLE_PANEL_TOP to TITLE_PANEL_BOTTOM gradient and a matching tags divider
 * color. Exiting restores the default cursor, a flat PRIMARY_BACKGROUND and the filter divider
 * color, but not while the shared NavigationGlassPane is visible.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$19 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$19(NavigationPanel panel){
		super();
		this.panel = panel;
	}

	/**
	 * Repeats the mouseEntered look after a button release, so the title stays highlighted while
	 * the pointer remains over it.
	 */
	public void mouseReleased(MouseEvent e) {
		super.mouseEntered(e);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)panel.getTagsTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)panel.getTagsTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		panel.tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
		panel.getTagsTitlePanel().repaint();
	}

	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)panel.getTagsTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)panel.getTagsTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		panel.tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
		panel.getTagsTitlePanel().repaint();

	}

	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		// A visible glass pane means a popup is open, so the highlight is kept until an exit
		// happens while the pane is hidden.
		if (NavigationGlassPane.getInstance().isVisible()) {
			// We are showing popup.
		} else {
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			((JGradientPanel)panel.getTagsTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
			((JGradientPanel)panel.getTagsTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
			panel.tagsSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
			panel.getTagsTitlePanel().repaint();
		}
	}
}
