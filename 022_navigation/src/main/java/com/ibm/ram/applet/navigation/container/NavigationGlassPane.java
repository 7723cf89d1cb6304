package com.ibm.ram.applet.navigation.container;

import com.ibm.ram.applet.navigation.model.FacetModel;
import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.swing.JAvailableFacetRootMenu;
import com.ibm.ram.applet.navigation.ui.CanvasElement;
import com.ibm.ram.applet.navigation.ui.MenuElement;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * This is the glass pane that sits on top of the search
 * canvas to show a menu.  Allows us to position the menu in any place 
 * without regards to the normal layout on the canvas.
 */
public class NavigationGlassPane extends JPanel {
	
	private CanvasElement visibleElement = null;
	
	private static final long serialVersionUID = 1L;
	
	private static NavigationGlassPane _instance = null;
	
	private Cursor defaultCursor = null;
	
	private JAvailableFacetRootMenu menu = null;
	
	/**
	 * Lazy instantiation of the panel
	 * @return
	 */
	public static NavigationGlassPane getInstance() {
		if(_instance == null){
			_instance = new NavigationGlassPane();
		}
		return _instance;
	}
	
	/**
	 * Constructor
	 */
	private NavigationGlassPane () {
		// The pane is non-opaque, so the canvas below shows through everywhere except where the
		// visible element paints.
		setOpaque(false);
		addMouseListener(new GlassPaneMouseAdapter(this));
		addMouseMotionListener(new GlassPaneMouseAdapter(this));
		// The starting cursor is kept so it can be restored when the pointer leaves the element.
		defaultCursor = getCursor();
	}
	
	/**
	 * Paints the visible element, if any.
	 * @param g
	 */
	protected void paintComponent(Graphics g) {
		// Nothing is painted while no element is set.
		if(visibleElement != null){
			visibleElement.paint(g, getGraphicsConfiguration());
		}
	}
	
	/**
	 * Handles mouse events on the menu shown in the glass pane.
	 */
	private static class GlassPaneMouseAdapter extends MouseInputAdapter {
		
		final NavigationGlassPane glassPane;
		
		/**
		 * Constructor.
		 * @param pane
		 */
		private GlassPaneMouseAdapter(NavigationGlassPane pane) {
			this.glassPane = pane;
		}
		
		/**
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
			// Clean up
			if(glassPane.menu != null){
				// Every release clears the menu and hides the pane, whether or not it lands on the
				// element.
				glassPane.menu.clear();
			}
			glassPane.setVisible(false);
			// Now apply the handler (5 is the menu element type)
			if(glassPane.intersects(e.getX(),e.getY())){
				if(glassPane.visibleElement.getType() == 5){
					MenuElement menu = (MenuElement) glassPane.visibleElement;
					FacetModel model = ((MenuElement) glassPane.visibleElement).getFacetModel();
					// The menu item is picked from the y coordinate alone.
					MenuItem item = menu.getMenuItem(e.getY());
					// Ids 12 and 13 only refresh the view. Ids 16 and 18 are passed on as the sort
					// value and force a full update.
					if(item.getId() == 12 || item.getId() == 13){
						if(model != null){
							model.updateView();
						}
					} else if (model != null && item.getId() == 16) {
						model.setSort(16);
						model.forceUpdate();
					} else if (model != null && item.getId() == 18) {
						model.setSort(18);
						model.forceUpdate();
					}
				}
			}
		}
		
		/**
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e){
			if(glassPane.intersects(e.getX(),e.getY())){
				if(glassPane.visibleElement.getType() == 5) {
					glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					MenuElement menu = (MenuElement) glassPane.visibleElement;
					// Hover highlighting also depends on y alone.
					menu.setHoveredMenuItem(e.getY());
					glassPane.repaint();
				}
			} else {
				if(glassPane.visibleElement != null && glassPane.visibleElement.getType() == 5) {
					MenuElement menu = (MenuElement) glassPane.visibleElement;
					menu.clearHoveredMenuItem();
					glassPane.repaint();
				}
				// The default cursor is restored whenever the pointer is off the element.
				glassPane.setCursor(glassPane.defaultCursor);
			}
		}
	}
	
	/**
	 * Returns the visible element.
	 * @return
	 */
	public CanvasElement getVisibleElement() {
		return visibleElement;
	}
	
	/**
	 * Sets the visible element.
	 * @param visibleElement
	 */
	public void setVisibleElement(CanvasElement visibleElement) {
		this.visibleElement = visibleElement;
	}
	
	/**
	 * Returns true if the visible element (or null) intersects
	 * with the selected point.
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean intersects(int x, int y){
		if(visibleElement != null){
			return visibleElement.intersects(x, y, 1.0, 1.0);
		} else {
			return false;
		}
	}

	
	/**
	 * Sets if this panel is visible or not.  This overload also
	 * passes in a handler to the menu if a facet
	 * menu is being displayed.
	 */
	public void setVisible(boolean flag, JAvailableFacetRootMenu menu) {
		// The menu handler is replaced on every call. Passing null means the next release has no
		// menu to clear.
		super.setVisible(flag);
		this.menu = menu;
	}

}
