/*
 * Shows a menu icon that swaps to a hover icon and hand cursor under the mouse, and on release
 * opens the facet model's menu as an element on the shared NavigationGlassPane. clear() restores
 * the plain icon and resets the search panel's title panel gradients and divider colours.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.container.NavigationGlassPane;
import com.ibm.ram.applet.navigation.model.FacetModel;
import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.ui.CanvasElement;
import com.ibm.ram.applet.navigation.ui.MenuElement;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JAvailableFacetRootMenu extends JLabel {

	/**
	 * Default menu items
	 */
	public static final MenuItem[] MENU_ITEMS_SHOW_REL = { 
		MenuItem.getMenuItem(MenuItem.GROUP_ASSETS_BY_TYPE), 
		MenuItem.getMenuItem(MenuItem.SHOW_RELATIONSHIPS), 
		MenuItem.getMenuItem(MenuItem.CLEAR_CANVAS) 
	};

	/**
	 * Hover indicator
	 */
	private boolean hover = false;

	/**
	 * Default cursor
	 */
	private Cursor defaultCursor;

	/**
	 * Model
	 */
	private FacetModel model;
	
	/**
	 * Supplies the title panels and split dividers whose colours clear() resets.
	 */
	private NavigationPanel searchPanel;

	private static final long serialVersionUID = 1L;

	public JAvailableFacetRootMenu(FacetModel model, NavigationPanel searchPanelGradientPanel) {

		this.model = model;
		this.searchPanel = searchPanelGradientPanel;
		setIcon(ImageRegistry.MENU);

		defaultCursor = getCursor();

		// hover effect for the menu icon
		addMouseListener(new MouseAdapter() {

			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				// While the glass pane is visible the hover icon and cursor are kept; clear()
				// resets the icon and hover flag instead.
				if (hover && !NavigationGlassPane.getInstance().isVisible()) {
					setCursor(defaultCursor);
					setIcon(ImageRegistry.MENU);
					hover = false;
					repaint();

				}
			}

			public void mouseEntered(MouseEvent e) {
				super.mouseEntered(e);
				if (!hover) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					setIcon(ImageRegistry.MENU_HOVER);
					hover = true;
				}
			}
		});

		// A second listener opens the menu; both stay registered, one for hover state and one for
		// clicks.
		addMouseListener(new JAvailableFacetRootMenuMouseListener());
	}

	/**
	 * Shows the facet menu on the glass pane when the label is clicked
	 */
	private class JAvailableFacetRootMenuMouseListener extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			CanvasElement element = new MenuElement(model.getMenuItems(), model);
			Point labelPoint = new Point(0, 0);
			// Only the vertical position is converted into glass pane coordinates; the horizontal
			// position uses getX(), which is relative to the label's parent.
			Point p = SwingUtilities.convertPoint(e.getComponent(), labelPoint, NavigationGlassPane.getInstance());
			element.setX(getX());
			element.setTargetX(getX());
			// Model type 0 places the menu 5 pixels above the label's top edge; any other type
			// places it directly below the label.
			if (model.getModelType() != 0) {
				element.setY(p.y + getHeight());
				element.setTargetY(p.y + getHeight());
			} else {
				element.setY(p.y - 5);
				element.setTargetY(p.y - 5);

			}
			NavigationGlassPane.getInstance().setVisibleElement(element);
			// getInstance() is used because inside this inner class this refers to the listener,
			// not the label.
			NavigationGlassPane.getInstance().setVisible(true, getInstance());
		}
	}

	/**
	 * Resets the menu icon and the title panel highlights
	 */
	public void clear() {
		setIcon(ImageRegistry.MENU);
		hover = false;
		clearTitlePanel(searchPanel.getTypesTitlePanel(), null);
		clearTitlePanel(searchPanel.getStatesTitlePanel(), searchPanel.getStateSplitdivider());
		clearTitlePanel(searchPanel.getCommunitiesTitlePanel(), searchPanel.getCategoriesSplitdivider());
		clearTitlePanel(searchPanel.getTagsTitlePanel(), searchPanel.getTagsSplitdivider());
	}

	public JAvailableFacetRootMenu getInstance() {
		return this;
	}

	/**
	 * @param panel
	 * @param divider
	 */
	private void clearTitlePanel(JPanel panel, JSplitDivider divider) {
		// Only JGradientPanel title panels are reset to the plain background; a null divider, as
		// for the types panel, is skipped.
		if (panel!=null&&panel instanceof JGradientPanel) {
			((JGradientPanel) panel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
			((JGradientPanel) panel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		}
		if(divider!=null) {
			divider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		}
	}
}
