/*
 * Mouse listener for the types title panel of a NavigationPanel: each click goes to the controller
 * with the value 0. Entering sets a hand cursor, paints the title gradient and gives the divider
 * the title colour. Exiting restores the plain background, the divider colour and the default
 * cursor.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TypesTitleClickListener extends MouseAdapter {
	
	/**
	 * The navigation panel
	 */
	private final NavigationPanel navigationPanel;
	
	/**
	 * Constructor
	 * 
	 * @param navigationPanel The navigation panel
	 */
	TypesTitleClickListener(NavigationPanel navigationPanel) {
		this.navigationPanel = navigationPanel;
		
	}
	
	/**
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		
		// Sends 0 on every click, whatever the position or click count.
		navigationPanel.getController().titlePanelClicked(0);
	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);
		
		// Unlike the categories listener there is no position check, so any entry highlights. The
		// casts throw ClassCastException if typesTitlePanel or typesDividerLabel is not of that
		// type.
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		((JGradientPanel) navigationPanel.typesTitlePanel).setGradient1Start(ColorRegistry.TITLE_PANEL_TOP);
		((JGradientPanel) navigationPanel.typesTitlePanel).setGradient1End(ColorRegistry.TITLE_PANEL_BOTTOM);
		((JDivider) navigationPanel.typesDividerLabel).setColor(ColorRegistry.TITLE_PANEL_TOP);
		// The repaint comes after both gradient ends are set, so the new colours are drawn
		// together.
		navigationPanel.typesTitlePanel.repaint();
	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		super.mouseExited(e);
		
		navigationPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		((JGradientPanel) navigationPanel.typesTitlePanel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
		((JGradientPanel) navigationPanel.typesTitlePanel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		((JDivider) navigationPanel.typesDividerLabel).setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		navigationPanel.typesTitlePanel.repaint();
	}
}
