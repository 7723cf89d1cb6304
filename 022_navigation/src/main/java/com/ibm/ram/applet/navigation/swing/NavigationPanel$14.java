/*
 * Hover highlight for the communities title panel. Entering the panel or releasing a button over
 * it sets a hand cursor, a TITLE_PANEL_TOP to TITLE_PANEL_BOTTOM gradient and a matching
 * communities divider color. Exiting restores the default cursor, a flat PRIMARY_BACKGROUND and
 * the filter divider color, unless the shared NavigationGlassPane is visible.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$14 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$14(NavigationPanel panel){
		super();
		this.panel = panel;
	}

	/**
	 * Applies the same look as mouseEntered after a button release, so the title is still
	 * highlighted while the pointer stays over it.
	 */
	public void mouseReleased(MouseEvent e) {
		super.mouseEntered(e);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)panel.getCommunitiesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)panel.getCommunitiesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		panel.communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
		panel.getCommunitiesTitlePanel().repaint();

	}

	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)panel.getCommunitiesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)panel.getCommunitiesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		panel.communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
		panel.getCommunitiesTitlePanel().repaint();

	}

	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		// A visible glass pane means a popup is showing, so the highlight is kept until an exit
		// happens while the pane is hidden.
		if (NavigationGlassPane.getInstance().isVisible()) {
			// We are showing popup.
		} else {
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			((JGradientPanel)panel.getCommunitiesTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
			((JGradientPanel)panel.getCommunitiesTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
			panel.communitySplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
			panel.getCommunitiesTitlePanel().repaint();
		}
	}
}
