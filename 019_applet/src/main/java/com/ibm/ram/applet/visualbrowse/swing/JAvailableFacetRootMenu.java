/*
 * The menu icon label for a facet panel. Hovering shows the hover icon and a hand cursor.
 * Releasing the mouse builds a MenuElement from the FacetModel's menu items and shows it on the
 * shared NavigationGlassPane by the label. clear resets the icon and the hover flag and gives the
 * search panel's title panels and split dividers their default colors.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.navigation.swing.JSplitDivider;
import com.ibm.ram.applet.visualbrowse.container.NavigationGlassPane;
import com.ibm.ram.applet.visualbrowse.model.FacetModel;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.sprite.MenuElement;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class JAvailableFacetRootMenu extends JLabel {
	
	public static final MenuItem[] MENU_ITEMS_SHOW_REL = new MenuItem[]
         {
	       MenuItem.getMenuItem(MenuItem.GROUP_ASSETS_BY_TYPE),
	       MenuItem.getMenuItem(MenuItem.SHOW_RELATIONSHIPS),
	       MenuItem.getMenuItem(MenuItem.CLEAR_CANVAS)
	 	 };
	
	/**
	 * Records whether the hover icon and cursor are showing, so that entering and leaving change
	 * them only once.
	 */
	private boolean hover = false;
	private Cursor defaultCursor;
	
	private FacetModel model;
	private NavigationPanel searchPanel;
	
	private static final long serialVersionUID = 1L;

	public JAvailableFacetRootMenu(FacetModel model, NavigationPanel searchPanel) {

		this.model = model;
		this.searchPanel = searchPanel;
		
        setIcon(ImageRegistry.MENU);
		
		// The cursor in place before any hover, which is restored on exit.
		defaultCursor = this.getCursor();
		
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);

				// The hover look stays while the glass pane is visible, so the label still looks
				// active while its menu is open.
				if (hover && !NavigationGlassPane.getInstance().isVisible()) {
					setCursor(defaultCursor);
					setIcon(ImageRegistry.MENU);
					hover = false;
                    repaint();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				super.mouseEntered(e);

				if (!hover) {
					JAvailableFacetRootMenu.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    setIcon(ImageRegistry.MENU_HOVER);

                    hover = true;
				}
			}
		});

		this.addMouseListener(new JAvailableFacetRootMenuMouseListener());
	}
	
	private class JAvailableFacetRootMenuMouseListener extends MouseAdapter {
		
		@Override
		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			
			// A new menu sprite is built on every release from the model's current menu items.
			CanvasSprite element = new MenuElement(model.getMenuItems(), model);
			
			Point labelPoint = new Point(getX(), getY());
			
			// Only the vertical placement uses this glass-pane point; the horizontal position uses
			// getX() as it is.
			Point p = SwingUtilities.convertPoint(e.getComponent(), labelPoint, NavigationGlassPane.getInstance());
			
			element.setX(getX());
			element.setTargetX(getX());
			
			// Menus of model type 0 open upwards, all others below the label
			if (model.getModelType() != 0)
			{
				element.setY(p.y + getHeight());
				element.setTargetY(p.y + getHeight());
			}
			else
			{
				element.setY(p.y - 5);
				element.setTargetY(p.y - 5);
			}
			
			NavigationGlassPane.getInstance().setVisibleElement(element);
			// getInstance returns the enclosing label, because inside this inner class the keyword
			// this refers to the listener.
			NavigationGlassPane.getInstance().setVisible(true, getInstance());
		}
	}
	
	public void clear() {
		
		setIcon(ImageRegistry.MENU);
		hover = false;
		
		// The types panel has no divider, so only its gradient is reset.
		clearTitlePanel(searchPanel.getTypesTitlePanel(), null);
		clearTitlePanel(searchPanel.getStatesTitlePanel(), searchPanel.getStateSplitdivider());
		clearTitlePanel(searchPanel.getCommunitiesTitlePanel(), searchPanel.getCategoriesSplitdivider());
		clearTitlePanel(searchPanel.getTagsTitlePanel(), searchPanel.getTagsSplitdivider());
	}
	
	public JAvailableFacetRootMenu getInstance(){
		return this;
	}
	
	private void clearTitlePanel(JPanel panel, JSplitDivider divider) {

		// Only a JGradientPanel gets its gradient set to the flat primary background; any other
		// panel, or a null one, is left unchanged.
		if (panel != null && panel instanceof JGradientPanel) {
			((JGradientPanel) panel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
			((JGradientPanel) panel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
		}
		if (divider != null)
			divider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
	}
}
