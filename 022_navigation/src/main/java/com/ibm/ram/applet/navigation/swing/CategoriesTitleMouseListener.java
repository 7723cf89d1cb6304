/*
 * Mouse listener for the categories title panel of a NavigationPanel: each click is passed to the
 * panel's controller with the value 5, and hovering gives the title a gradient, the split divider
 * a title colour and the pointer a hand cursor. Leaving puts back the plain background, divider
 * colour and default cursor. It reads and writes the panel's fields directly, so those fields must
 * be set before any event arrives.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CategoriesTitleMouseListener extends MouseAdapter {

	/**
	 * The navigation panel
	 */
	private final NavigationPanel navigationPanel;

	/**
	 * Constructor
	 * 
	 * @param navigationPanel The navigation panel
	 */
	CategoriesTitleMouseListener(NavigationPanel navigationPanel) {
		// Every handler dereferences this panel, so a null panel fails on the first mouse event.
		this.navigationPanel = navigationPanel;

	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		// The value 5 is sent whatever the click position or count, so each click of a double
		// click reaches the controller.
		navigationPanel.getController().titlePanelClicked(
				5);
	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		
		// Entries in the top three pixels are ignored: entering at y = 2 keeps the plain look,
		// while y = 3 or lower highlights. mouseExited has no such check and resets the look in
		// both cases.
		if (e.getY() >= 3) {
			navigationPanel.setCursor(Cursor.getPredefinedCursor(
					Cursor.HAND_CURSOR));
			((JGradientPanel) navigationPanel.categoriesTitlePanel).setGradient1Start(
					ColorRegistry.TITLE_PANEL_TOP);
			((JGradientPanel) navigationPanel.categoriesTitlePanel).setGradient1End(
					ColorRegistry.TITLE_PANEL_BOTTOM);
			navigationPanel.categoriesSplitdivider.setColor(
					ColorRegistry.TITLE_PANEL_TOP);
			navigationPanel.categoriesTitlePanel.repaint();
		}
	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		((JGradientPanel) navigationPanel.categoriesTitlePanel).setGradient1Start(
				ColorRegistry.PRIMARY_BACKGROUND);
		((JGradientPanel) navigationPanel.categoriesTitlePanel).setGradient1End(
				ColorRegistry.PRIMARY_BACKGROUND);
		navigationPanel.categoriesSplitdivider.setColor(
				ColorRegistry.FILTER_DIVIDER_COLOR);
		navigationPanel.categoriesTitlePanel.repaint();
	}

}
