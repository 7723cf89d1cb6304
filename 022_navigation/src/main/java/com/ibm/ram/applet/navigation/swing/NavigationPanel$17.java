/*
 * Click and hover handling for the ratings title panel. A click passes 2 to the controller's
 * titlePanelClicked. Entering at a y of 3 or more sets a hand cursor, the title gradient and the
 * ratings divider color. Exiting always resets them to the default cursor, PRIMARY_BACKGROUND and
 * the filter divider color.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$17 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$17(NavigationPanel panel){
		super();
		this.panel = panel;
	}


	 public void mouseClicked (MouseEvent e){
		super.mouseClicked(e);
		panel.getController().titlePanelClicked(2);
	}

	 public void mouseEntered (MouseEvent e){
		super.mouseEntered(e);
		// An entry at y = 0 to 2, along the top edge, changes nothing, but the exit reset below
		// still runs.
		if ( e.getY() >= 3){
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			((JGradientPanel)panel.ratingsTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
			((JGradientPanel)panel.ratingsTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
			panel.ratingSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
			panel.ratingsTitlePanel.repaint();
		}
	}

	 public void mouseExited (MouseEvent e){
		super.mouseExited(e);
		// The reset runs on every exit, with no check for a visible glass pane.
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		((JGradientPanel)panel.ratingsTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
		((JGradientPanel)panel.ratingsTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		panel.ratingSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		panel.ratingsTitlePanel.repaint();
	}

}
