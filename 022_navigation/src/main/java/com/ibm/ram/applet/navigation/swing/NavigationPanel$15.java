/*
 * Click and hover handling for the communities title panel. A click passes 1 to the controller's
 * titlePanelClicked. Entering at a y of 3 or more highlights the title and the communities
 * divider. Exiting resets the cursor, gradient and divider without any popup check.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$15 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$15(NavigationPanel panel){
		super();
		this.panel = panel;
	}


	 public void mouseClicked (MouseEvent e){
		super.mouseClicked(e);
		panel.getController().titlePanelClicked(1);
	}

	 public void mouseEntered (MouseEvent e){
		super.mouseEntered(e);
		// An entry at y = 0 to 2, along the top edge, is ignored, though the exit reset below
		// still runs.
		if ( e.getY() >= 3){
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			((JGradientPanel)panel.communitiesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
			((JGradientPanel)panel.communitiesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
			panel.communitySplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
			panel.communitiesTitlePanel.repaint();
		}
	}

	 public void mouseExited (MouseEvent e){
		super.mouseExited(e);
		// The reset is unconditional here, unlike the communities listener that checks the glass
		// pane.
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		((JGradientPanel)panel.communitiesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
		((JGradientPanel)panel.communitiesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		panel.communitySplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		panel.communitiesTitlePanel.repaint();
	}

}
