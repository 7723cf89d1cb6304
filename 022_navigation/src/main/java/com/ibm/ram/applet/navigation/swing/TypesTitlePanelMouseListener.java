/*
 * Keeps the types title panel of a NavigationPanel highlighted. Entering and releasing the mouse
 * both apply the title gradient, the title-coloured divider and the hand cursor. Leaving restores
 * the plain look only while the shared NavigationGlassPane instance is hidden. The panel is
 * reached through getTypesTitlePanel(), while the divider comes from the typesDividerLabel field.
 * Clicks are not handled here.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TypesTitlePanelMouseListener extends MouseAdapter {

	/**
	 * The navigation panel
	 */
	private final NavigationPanel navigationPanel;

	/**
	 * Constructor
	 * 
	 * @param navigationPanel The navigation panel
	 */
	TypesTitlePanelMouseListener(NavigationPanel navigationPanel) {
		this.navigationPanel = navigationPanel;
	}

	/**
	 * 
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		super.mouseEntered(e);
		// AWT sends a release to the component where the press began, even if the pointer has
		// moved off it, so the highlight is also set in that case.
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel) navigationPanel.getTypesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel) navigationPanel.getTypesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		((JDivider) navigationPanel.typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
		navigationPanel.getTypesTitlePanel().repaint();
	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel) navigationPanel.getTypesTitlePanel()).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel) navigationPanel.getTypesTitlePanel()).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		((JDivider) navigationPanel.typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
		navigationPanel.getTypesTitlePanel().repaint();
	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		// While the glass pane is visible the exit is ignored, so the hand cursor, the gradient
		// and the TITLE_PANEL_TOP divider colour stay. They are reset only by a later exit that
		// happens while the pane is hidden.
		if (!NavigationGlassPane.getInstance().isVisible()) {
			navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			((JGradientPanel) navigationPanel.getTypesTitlePanel()).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
			((JGradientPanel) navigationPanel.getTypesTitlePanel()).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
			((JDivider) navigationPanel.typesDividerLabel).setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
			navigationPanel.getTypesTitlePanel().repaint();
		}
	}

}
