package com.ibm.ram.applet.visualbrowse.container;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.model.FacetModel;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.sprite.MenuElement;
import com.ibm.ram.applet.visualbrowse.swing.JAvailableFacetRootMenu;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * The glass pane is used to display highlights (hover, select as well as menus).
 * 
 *
 */
public class NavigationGlassPane extends JPanel 
{
    /**
     * The element to be highlighted this is either the element with the cursor or a selected element
     */
    private CanvasSprite visibleElement = null;
    
    /*
     * (non-Javadoc)
     * @see java.io.Serializable#serialVersionUID
     */
  	private static final long serialVersionUID = 1L;
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static NavigationGlassPane _instance = null;
	
	/**
	 * The mouse cursor 
	 */
	private Cursor defaultCursor = null;
	
	/**
	 * The  swing menu system
	 */
	private JAvailableFacetRootMenu menu = null;
    
    /**
     * Get NavigationGlassPane singleton instance
     * @return
     */
    public static NavigationGlassPane getInstance()
    {
    	if (_instance == null)
    		_instance = new NavigationGlassPane();
    	return _instance;
    }
    
    /**
     * Constructor 
     */
    private NavigationGlassPane() 
    {
    	setOpaque(false);
        addMouseListener(new GlassPaneMouseAdapter());
        addMouseMotionListener(new GlassPaneMouseAdapter());
        // Saved so the cursor can be restored when the pointer leaves the highlighted element.
        defaultCursor = getCursor();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (visibleElement != null)
        	visibleElement.paint(g, this.getGraphicsConfiguration());
    }
    
    /**
     * Highlights the menu item under the cursor and handles a click on a menu item
     * of the visible menu element.
     */
    private class GlassPaneMouseAdapter extends MouseInputAdapter 
    {

        /*
         * (non-Javadoc)
         * @see javax.swing.event.MouseInputAdapter#mouseReleased(java.awt.event.MouseEvent)
         */
    	@Override
        public void mouseReleased(MouseEvent e) 
        {
    		// Any release closes the menu and hides the pane, even when it lands outside the
    		// element.
    		if (menu != null)
    			menu.clear();
    		
    		NavigationGlassPane.this.setVisible(false);
    		// Type 5 is a menu element
    		if (intersects(e.getX(), e.getY()) && visibleElement.getType() == 5)
    		{
				MenuElement menu = (MenuElement)visibleElement;
    			FacetModel model = (((MenuElement)visibleElement).getFacetModel());
    			// The menu item is chosen from the vertical position alone.
    			MenuItem item = menu.getMenuItem(e.getY());
    			// SHOW_CLOUD and SHOW_LIST only refresh the view; the two sort items store a new sort value
    			// and force an update, which TagPanel reads to reorder its tags.
    			if (item.getId() == MenuItem.SHOW_CLOUD || item.getId() == MenuItem.SHOW_LIST )
    			{
					if (model != null)
					{
						model.updateView();		
					}
    			}
    			// Sort menu items
    			else if (item.getId() == MenuItem.SORT_NAME_ASC )
    			{
    				model.setSort(MenuItem.SORT_NAME_ASC);
    				model.forceUpdate();
    			}
    			else if (item.getId() == MenuItem.SORT_COUNT_DESC )
    			{
					model.setSort(MenuItem.SORT_COUNT_DESC);
					model.forceUpdate();
    			}
    			
    		}
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.event.MouseInputAdapter#mouseMoved(java.awt.event.MouseEvent)
         */
        public void mouseMoved(MouseEvent e) 
        {
            // Only menu elements get the hand cursor and an item highlight; other element types
            // leave the cursor unchanged.
            if (intersects(e.getX(), e.getY()))
            {
            	if (visibleElement.getType() == 5)
            	{
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					MenuElement menu = (MenuElement)visibleElement;
					menu.setHoveredMenuItem(e.getY());
					repaint();
            	}
            }
            else if (visibleElement != null)
            {
            	if (visibleElement.getType() == 5)
            	{
            		MenuElement menu = (MenuElement)visibleElement;
            		menu.clearHoveredMenuItem();
            		repaint();
            	}
            	
            	// The saved cursor is restored whenever the pointer is off the element, whatever
            	// its type.
            	setCursor(defaultCursor);
            }
        }   
    }

    
    
    /**
     * @return the visibleElement
     */
    public CanvasSprite getVisibleElement() 
    {
        return visibleElement;
    }

    /**
     * @param element the visibleElement to set
     */
    public void setVisibleElement(CanvasSprite element)
    {
        this.visibleElement = element;
    }

    /**
     * @param x
     * @param y
     * @return
     */
    public boolean intersects(int x , int y)
    { 
        // A 1x1 rectangle makes this a point hit test.
        if (visibleElement != null)
            return visibleElement.intersects(x, y, 1, 1);
        return false;
        
    }
    
    /**
     * The menu is kept so the next release can clear it; passing null means a release clears
     * nothing.
     */
    public void setVisible(boolean flag, JAvailableFacetRootMenu menu)
    {
    	super.setVisible(flag);
    	this.menu = menu;
    }

	 /*
	  * (non-Javadoc)
	  * @see java.awt.Component#setVisible(boolean)
	  */
	 public void setVisible(boolean flag)
	 {
		 // Leaves the stored menu unchanged.
		 super.setVisible(flag);
	 }
}
