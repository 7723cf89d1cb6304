/*
 * Click and hover handling for the states title panel. A click passes 3 to the controller's
 * titlePanelClicked. Entering at a y of 3 or more highlights the title and its divider. Exiting
 * resets the cursor, gradient and divider without checking for a popup.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NavigationPanel$12 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$12(NavigationPanel panel){
		super();
		this.panel = panel;
	}


	 public void mouseClicked (MouseEvent e){
		super.mouseClicked(e);
		panel.getController().titlePanelClicked(3);
	}

	 public void mouseEntered (MouseEvent e){
		super.mouseEntered(e);
		// An entry at y = 0 to 2, along the top edge, leaves the look unchanged, yet the exit
		// reset below still runs.
		if ( e.getY() >= 3){
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			((JGradientPanel)panel.statesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
			((JGradientPanel)panel.statesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
			panel.stateSplitdivider.setColor(ColorRegistry.TITLE_PANEL_TOP);
			panel.statesTitlePanel.repaint();
		}
	}

	 public void mouseExited (MouseEvent e){
		super.mouseExited(e);
		// The reset always happens here, while the other states listener skips it when the glass
		// pane is visible.
		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		((JGradientPanel)panel.statesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
		((JGradientPanel)panel.statesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		panel.stateSplitdivider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		panel.statesTitlePanel.repaint();
	}

}
