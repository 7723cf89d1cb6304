/*
 * Keeps the types title bar highlighted with a hand cursor while the pointer is over it or a
 * button is released on it, and removes the highlight on exit. Exit leaves the highlight in place
 * while the NavigationGlassPane singleton is visible. It handles no clicks;
 * TypesTitleMouseListener forwards those to the controller.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TypesTitleHoverListener extends MouseAdapter {
	final NavigationPanel navigationPanel;

	TypesTitleHoverListener(NavigationPanel navigationPanel) {
		this.navigationPanel = navigationPanel;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		// Reapplies the same gradient, divider colour and cursor as mouseEntered, so a release
		// puts the hover look back even if it had been cleared.
		super.mouseEntered(e);
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)navigationPanel.getTypesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)navigationPanel.getTypesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		((JDivider)navigationPanel.typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
		navigationPanel.getTypesTitlePanel().repaint();
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)navigationPanel.getTypesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)navigationPanel.getTypesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		((JDivider)navigationPanel.typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
		navigationPanel.getTypesTitlePanel().repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		// While the glass pane is showing, the exit is ignored and the hand cursor and highlight
		// stay; they are cleared only by an exit that happens with the glass pane hidden.
		if (!NavigationGlassPane.getInstance().isVisible()) {
			navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			((JGradientPanel)navigationPanel.getTypesTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
			((JGradientPanel)navigationPanel.getTypesTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
			((JDivider)navigationPanel.typesDividerLabel).setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
			navigationPanel.getTypesTitlePanel().repaint();
		}
	}
}
