/*
 * Highlights the types title bar on hover and reports clicks on it to the navigation panel's
 * controller with the value 0. Unlike the categories listener it has no y threshold on entry, and
 * unlike TypesTitleHoverListener its exit always restores the plain background, divider colour and
 * default cursor.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TypesTitleMouseListener extends MouseAdapter {
	final NavigationPanel navigationPanel;

	TypesTitleMouseListener(NavigationPanel navigationPanel) {
		this.navigationPanel = navigationPanel;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		navigationPanel.getController().titlePanelClicked(0);
	}
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		// Every entry highlights, whatever the pointer's y position.
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel)navigationPanel.typesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel)navigationPanel.typesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		((JDivider)navigationPanel.typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
		navigationPanel.typesTitlePanel.repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		// Restores the default look unconditionally, even while a glass pane is shown.
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		((JGradientPanel)navigationPanel.typesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
		((JGradientPanel)navigationPanel.typesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		((JDivider)navigationPanel.typesDividerLabel).setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		navigationPanel.typesTitlePanel.repaint();
	}

}
