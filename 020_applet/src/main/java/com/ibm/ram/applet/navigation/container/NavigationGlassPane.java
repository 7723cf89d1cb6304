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
 * Allows us to use the glass panel to display elements above all components on the UI.
 * 
 *
 */
public class NavigationGlassPane extends JPanel {

	/**
	 * The one element drawn above all other components, or null for none.
	 */
	private CanvasElement visibleElement = null;
    private static final long serialVersionUID = 1L;
	private static NavigationGlassPane _instance = null;
	private Cursor defaultCursor = null;
	private JAvailableFacetRootMenu menu = null;
	
	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static NavigationGlassPane getInstance() {
		// One pane is shared by all callers in this class loader.
		if(_instance == null) {
			_instance = new NavigationGlassPane();
		}
		
		return _instance;
	}
	
	/**
	 * Default constructor
	 */
	private NavigationGlassPane() {
		// Not opaque, so components beneath stay visible around the drawn element.
		setOpaque(false);
		
		// Separate instances handle clicks and motion; each uses only the matching methods.
		addMouseListener(new GlassPaneMouseAdapter());
		addMouseMotionListener(new GlassPaneMouseAdapter());
		defaultCursor = getCursor();
	}
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if(visibleElement != null) {
			visibleElement.paint(g, getGraphicsConfiguration());
		}
	}
		
    private class GlassPaneMouseAdapter extends MouseInputAdapter {

        /**
         * Any release clears the remembered menu and hides the pane, even outside the element.
         * Items act only inside a menu element (type 5).
         */
        public void mouseReleased(MouseEvent e) {
        	if(menu != null) {
        		menu.clear();
        	}

        	setVisible(false);

        	if(intersects(e.getX(), e.getY())) {
            	if(visibleElement.getType() == 5) { // menu element
            		MenuElement menu = (MenuElement) visibleElement;
            		FacetModel model = ((MenuElement) visibleElement).getFacetModel();
            		MenuItem item = menu.getMenuItem(e.getY());
            		
            		// SHOW_CLOUD and SHOW_LIST refresh the view. The two sort items set that sort and force an
            		// update.
            		if(item.getId() == MenuItem.SHOW_CLOUD || item.getId() == MenuItem.SHOW_LIST) {
            			if(model != null) {
            				model.updateView();
            			}
            		}
            		else if(item.getId() == MenuItem.SORT_NAME_ASC && model != null) {
            			model.setSort(MenuItem.SORT_NAME_ASC);
            			model.forceUpdate();
            		}
            		else if(item.getId() == MenuItem.SORT_COUNT_DESC && model != null) {
            			model.setSort(MenuItem.SORT_COUNT_DESC);
            			model.forceUpdate();
            		}
            	}
        	}
        }

        public void mouseMoved(MouseEvent e) {
        	// Returns false when no element is set.
        	if(intersects(e.getX(), e.getY())) {
            	if(visibleElement.getType() == 5) { // menu element
                	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                	
                	MenuElement menu = (MenuElement) visibleElement;
                	menu.setHoveredMenuItem(e.getY());
                	repaint();
            	}	
        	}
        	else if(visibleElement != null) { 
	        	if(visibleElement.getType() == 5) { // menu element
	        		MenuElement menu = (MenuElement) visibleElement;
	        		menu.clearHoveredMenuItem();
	        		repaint();
	        	}

	        	setCursor(defaultCursor);
	        }
        }
    }

	/**
	 * @return the visibleElement
	 */
	public CanvasElement getVisibleElement() {
		return visibleElement;
	}

	/**
	 * @param visibleElement the visibleElement to set
	 */
	public void setVisibleElement( CanvasElement visibleElement) {
		this.visibleElement = visibleElement;
	}

	/**
	 * @param x
	 * @param y
	 * @return
	 * @see com.ibm.ram.applet.navigation.ui.CanvasElement#intersects(int, int, double, double)
	 */
	public boolean intersects(int x, int y) {
		if(visibleElement != null) {
			// Hit-tests a 1x1 box at the pointer.
			return visibleElement.intersects(x, y, 1.0D, 1.0D);
		}

		return false;
	}
	
	  /**
     * Shows or hides the pane and remembers the menu to clear when the mouse is released.
     * 
     * @param b
     *        true to show, false to hide the pane
     */
    public void setVisible(boolean b, JAvailableFacetRootMenu menu) {
        super.setVisible(b);
        this.menu = menu;
    }
    
    /**
     * Leaves the remembered menu unchanged.
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

}
