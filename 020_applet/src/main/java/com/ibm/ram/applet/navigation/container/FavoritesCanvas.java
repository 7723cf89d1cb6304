package com.ibm.ram.applet.navigation.container;

import com.ibm.ram.applet.navigation.controller.CanvasController;
import com.ibm.ram.applet.navigation.model.CanvasModel;
import com.ibm.ram.applet.navigation.ui.CanvasElement;
import com.ibm.ram.applet.navigation.ui.ExplorerCanvasModel;
import com.ibm.ram.applet.navigation.ui.FavoriteElement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * Paints the favorites elements from an ExplorerCanvasModel and grows vertically so a scroll pane
 * can reach all of them.
 */
public class FavoritesCanvas extends Canvas {

    private static final long serialVersionUID = 1L;

    private CanvasModel model;
    
    private CanvasController controller;
    
    private CanvasElement selectedElement = null;

	/**
	 * -1 forces the size calculation on the first paint.
	 */
	private int lastPaintElementCount = -1;
    
    /**
     * Mouse Receiver for Canvas.
     * 
     *
     */
    private class MouseReceiver extends MouseMotionAdapter {
    	
        @Override
    	public void mouseMoved(MouseEvent me) {
            // Is there anything at the mouse position?
            CanvasElement e = model.getElement(me.getX(), me.getY());
            
            if(e != null) {
            	
            	// Yes, we've found something. Now we need to paint it.
                synchronized (this) {
                	setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                	
                	// An element already remembered is marked selected again. When the pointer
                	// moves to a different element, the previous one is deselected.
                	if(selectedElement == null || selectedElement.equals(e)) {
                		e.setSelected(true);
                	}
                	
                	if(selectedElement != null && !selectedElement.equals(e)) {
                		selectedElement.setSelected(false);
                	}

                	// remember the element under the mouse
            		selectedElement = e;
            		
            		// Type 9 is a favorite element. The close-button hover state follows the
            		// pointer position.
            		if(e.getType() == 9) { // favorite element
                		FavoriteElement fe = ((FavoriteElement) e);

                		// hover over the close button?
                		Rectangle closeLocation = ((FavoriteElement) e).getCloseLocation();
                		                		
                		if(closeLocation.contains(me.getX(), me.getY())) {
                			fe.setCloseHovered(true);
                		}
                		else {
                			fe.setCloseHovered(false);
                		}
                	}

                	// Every hover change triggers a repaint through the model.
                	model.startPainting();
                }
            } else {
            	// No, we didn't. But we need to check whether the previous element was already
            	// painted.
            	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            	
            	// The last element is deselected but still remembered, so each move over empty
            	// space repaints again.
            	synchronized (this) {
                	if(selectedElement != null) {
                		selectedElement.setSelected(false);
                		model.startPainting();
                	}
                }
            }
        }
    }
    
    /**
     * Click Receiver for Canvas
     * 
     *
     */
    private class ClickReceiver extends MouseAdapter {
    	
        /**
         * Clicks act on release. Releases over empty space are ignored.
         */
        @Override
        public void mouseReleased(MouseEvent event) {
                // Get the element under the mouse.
                CanvasElement e = model.getElement(event.getX(), event.getY());
                
                // Did we get one?
                if (e != null) {
                    // Yes, so pass the click on to the controller.
                    controller.elementClicked(e, event);
                }
        }
    }
    
    public FavoritesCanvas(CanvasController controller) {
        this.model = new ExplorerCanvasModel(this);
        this.controller = controller;
        setBackground(Color.WHITE);
        
        // Starts at the applet size less 20 px wide and 60 px high, e.g. 800x600 gives 780x540.
        Dimension d = new Dimension(CanvasController.getAppletWidth() - 20, CanvasController.getAppletHeight() - 60);
        
        setMinimumSize(d);
        setSize(d);
        setPreferredSize(d);

        addMouseMotionListener(new MouseReceiver());
        addMouseListener(new ClickReceiver());
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        // Ask the model for all elements.
        List elements = new ArrayList();
        elements.addAll(model.getVisibleElements());
        // Elements still animating out are painted and count toward the height.
        elements.addAll(model.getDeleteList()); // removing element with animation
        
        // Size is recalculated only when the element count changes. Moves that keep the count do
        // not resize.
        if(elements.size() != lastPaintElementCount) {
        	// anything added or deleted with animation, set the size of containing element.
        	lastPaintElementCount = elements.size();
        	
        	int maxY = CanvasController.getAppletHeight() - 60;
        	
        	for(int i = 0; i < elements.size(); i++) {
        		CanvasElement e = (CanvasElement) elements.get(i);
        		
        		// Height is the lowest element bottom plus 20 px, never below the initial height.
        		// For example, y 700 with height 50 gives 770.
        		maxY = Math.max(maxY, (int) (e.getY() + e.getHeight() + 20.0));
        	}
        	
        	Dimension d = new Dimension(CanvasController.getAppletWidth() - 20, maxY);
            
            setMinimumSize(d);
            setSize(d);
            setPreferredSize(d);
        }
        
        // Loop through and draw any that are painted.
        for (int i = 0; i < elements.size(); i++) {
            CanvasElement e = (CanvasElement) elements.get(i);
            e.paint(g, getGraphicsConfiguration());
        }
    }

    public CanvasModel getModel() {
        return model;
    }
    
    /**
     * Hover tracking is done by MouseReceiver, so this does nothing.
     */
    public void setHoverElement( CanvasElement hoverElement )
   {
   }
}
