/*
 * Highlights the categories title bar while the pointer is over it and forwards clicks on it to
 * the navigation panel's controller. Entering swaps the title gradient to the title-panel colours,
 * tints the categories split divider and shows a hand cursor; exiting puts back the plain
 * background, the divider colour and the default cursor.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CategoriesTitleMouseListener extends MouseAdapter {
	final NavigationPanel navigationPanel;

	CategoriesTitleMouseListener(NavigationPanel navigationPanel) {
		this.navigationPanel = navigationPanel;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		// Passes the fixed value 5 to the controller's titlePanelClicked; TypesTitleMouseListener
		// passes 0 for its own title bar.
		navigationPanel.getController().titlePanelClicked(5);
	}
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		// Entries at y below 3 leave the title unhighlighted, while mouseExited restores the
		// default look wherever the pointer leaves.
		if (e.getY() >= 3) {
			navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			((JGradientPanel)navigationPanel.categoriesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
			((JGradientPanel)navigationPanel.categoriesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
			navigationPanel.categoriesSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
			navigationPanel.categoriesTitlePanel.repaint();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		((JGradientPanel)navigationPanel.categoriesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
		((JGradientPanel)navigationPanel.categoriesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		navigationPanel.categoriesSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		navigationPanel.categoriesTitlePanel.repaint();
	}

}
