/*
 * A menu icon label that switches to a hover icon and hand cursor while the mouse is over it, and
 * on release opens a MenuElement of the model's menu items in the NavigationGlassPane singleton.
 * Two listeners work on the label: an anonymous one handles the enter and exit visuals through the
 * shared hover flag, and a static nested one builds and places the popup. clear resets the icon
 * and hover flag, then restores the default colors of the NavigationPanel's four title panels and
 * their dividers.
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

public class JAvailableFacetRootMenu extends JLabel{
	private FacetModel model;
	private NavigationPanel searchPanel;
	private static final long serialVersionUID = 1L;
	/**
	 * Three menu items fetched from MenuItem by index when the class is loaded.
	 */
	public final static MenuItem[] MENU_ITEMS_SHOW_REL = {
		MenuItem.getMenuItem(9),
		MenuItem.getMenuItem(8),
		MenuItem.getMenuItem(6)			
	};

	/**
	 * True while the hover icon and hand cursor are shown; set on enter, and cleared on exit or by
	 * clear.
	 */
	boolean hover = false;
	/**
	 * Returns this label; the release listener passes it to NavigationGlassPane.setVisible along
	 * with the popup.
	 */
	public JAvailableFacetRootMenu getInstance(){
		return this;
	}
	public JAvailableFacetRootMenu(FacetModel model, NavigationPanel searchPanel){
		this.model = model;
		this.searchPanel = searchPanel;
		setIcon(ImageRegistry.MENU);
		// The cursor in place at construction, restored when the mouse exits.
		this.defaultCursor = this.getCursor();
		
		addMouseListener(new MouseAdapter(){
			@Override
			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				// While the glass pane is visible, for example with the popup opened by a click,
				// exiting keeps the hover icon and cursor.
				if (hover &&!NavigationGlassPane.getInstance().isVisible()){
					//mouse exiting flow
					setCursor(defaultCursor);
					setIcon(ImageRegistry.MENU);
					hover = false;	
					repaint();					
				}
			}
				@Override
				public void mouseEntered(MouseEvent e) {
					super.mouseEntered(e);
					if (!hover){
						setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						setIcon(ImageRegistry.MENU_HOVER);
						hover = true;
					}
				}
			});
		// Static listener, so it reaches the label only through the reference passed to it.
		addMouseListener(new JAvailableFacetRootMenuMouseListener(this));	
			
	}
	
	Cursor defaultCursor;
	
	
	
	
	private static class JAvailableFacetRootMenuMouseListener extends MouseAdapter{

		final JAvailableFacetRootMenu menu;
		private JAvailableFacetRootMenuMouseListener(JAvailableFacetRootMenu menu){
			this.menu = menu;
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			CanvasElement element = new MenuElement(menu.model.getMenuItems(), menu.model);
			Point p = new Point(menu.getX(),menu.getY());
			// Converts the label's position from the event component's coordinates into the glass
			// pane's, where the popup is drawn; only the y of the result is used.
			Point trans = SwingUtilities.convertPoint(e.getComponent() , p,NavigationGlassPane.getInstance());
			element.setX (menu.getX()); 
			element.setTargetX(menu.getX());
			// Model type 0 places the popup 5 pixels above the converted top; any other type
			// places it just below the label. Example: trans.y 40 and height 20 give 35 or 60.
			// Start and target are equal, so the element appears in place.
			if (menu.model.getModelType() != 0) {
				element.setY(trans.y + menu.getHeight()); 
				element.setTargetY(trans.y + menu.getHeight());
			} else {
				element.setY(trans.y - 5); 
				element.setTargetY(trans.y - 5);
			}
			NavigationGlassPane.getInstance().setVisibleElement(element);
			NavigationGlassPane.getInstance().setVisible(true, menu.getInstance());						
		}
	}
	public void clear() {
		setIcon(ImageRegistry.MENU);
		hover=false;
		// The types panel passes a null divider, so only its gradient is reset.
		clearTitlePanel(searchPanel.getTypesTitlePanel(),null);
		clearTitlePanel(searchPanel.getStatesTitlePanel(), searchPanel.getStateSplitdivider());
		clearTitlePanel(searchPanel.getCommunitiesTitlePanel(), searchPanel.getCategoriesSplitdivider());
		clearTitlePanel(searchPanel.getTagsTitlePanel(), searchPanel.getTagsSplitdivider());		
	}
	
	
	/**
	 * 
	 * @param panel to be cleared.
	 * @param divider can be null
	 */
	private void clearTitlePanel(final JPanel panel, final JSplitDivider divider){
		// Only a JGradientPanel gets both gradient colors set to the primary background; a null
		// panel or any other panel is left unchanged.
		if (panel != null){
			if (panel instanceof JGradientPanel){
				((JGradientPanel) panel).setGradient1Start(ColorRegistry.PRIMARY_BACKGROUND);
				((JGradientPanel) panel).setGradient1End(ColorRegistry.PRIMARY_BACKGROUND);
			}
		}
		if (divider != null){
			divider.setColor(ColorRegistry.FILTER_DIVIDER_COLOR);
		}
	}
}
