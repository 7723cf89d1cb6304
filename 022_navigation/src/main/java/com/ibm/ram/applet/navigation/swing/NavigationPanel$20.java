/*
 * Click and hover handling for the tags title panel. A click passes 4 to the controller's
 * titlePanelClicked. Entering at a y of 3 or more highlights the title and the tags divider.
 * Exiting resets the cursor, gradient and divider without checking for a popup.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$20 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$20(NavigationPanel panel){
		super();
		this.panel = panel;
	}


	 public void mouseClicked (MouseEvent e){
		super.mouseClicked(e);
		panel.getController().titlePanelClicked(4);
	}

	 public void mouseEntered (MouseEvent e){
		super.mouseEntered(e);
		// An entry at y = 0 to 2, along the top edge, is ignored, while the exit reset below still
		// runs.
		if ( e.getY() >= 3){
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			((JGradientPanel)panel.tagsTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
			((JGradientPanel)panel.tagsTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
			panel.tagsSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
			panel.tagsTitlePanel.repaint();
		}
	}

	 public void mouseExited (MouseEvent e){
		super.mouseExited(e);
		// The reset is unconditional, unlike the tags listener that keeps the highlight while the
		// glass pane shows.
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		((JGradientPanel)panel.tagsTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
		((JGradientPanel)panel.tagsTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		panel.tagsSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		panel.tagsTitlePanel.repaint();
	}

}
