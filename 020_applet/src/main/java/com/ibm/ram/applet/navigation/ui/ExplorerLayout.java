package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.controller.CanvasController;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Computes target positions for asset and user elements, using the applet size from
 * CanvasController.
 */
public class ExplorerLayout {
    
    Random generator = null;
    
    /**
     * Creates an instance of the Explorer layout.
     */
    public ExplorerLayout() {
        generator = new Random();
    }
    
    /**
     * Adds and lays out an asset element at a random location.
     * 
     * @param e the asset element
     * @param visibleElements the list of currently visible elements
     */
    public void addAssetElement(ExplorerAssetElement e, List visibleElements) {
               
        boolean elementPlaced = false;
        int x = 0;
        int y = 0;
        
        //  Choose a random X and Y based on the size of the canvas
        for(int attempts = 0; !elementPlaced && attempts < 10; attempts++) {
            // nextInt needs a positive bound, so the bound is kept at 1 or more when the applet is
            // not wider than 75 plus the element width (225 for a 150-wide element). The 75 keeps
            // new assets clear of the right and bottom edges.
            x = generator.nextInt(Math.max(1, CanvasController.getAppletWidth() - 75 - (int)e.getWidth()));
            y = generator.nextInt(Math.max(1, CanvasController.getAppletHeight() - 75 - (int)e.getHeight()));
            // If the new X and Y is not intersecting then we are good, if it is intersecting then regenerate the numbers
            if(!intersectsVisibleElements(visibleElements, x, y, (int)e.getWidth(), (int)e.getHeight())) {
                break;
            }            
        }

        // Only reset the real x and y if they haven't already been set.
        if(e.getX() == -1 && e.getY() == -1) {
            e.setX(x);
            e.setY(y);
        }
        
        e.setTargetX(x);
        e.setTargetY(y);        
        
    }
    
    /**
     * Sets the target location of a user element, offset from its current location
     * towards the center of the canvas and kept within the canvas.
     * 
     * @param element the user element to add
     */
    public void addUserElement(UserElement element) {
        
        int x = 100; //x offset
        int y = 100; //y offset
        
        int targetX;
        // Place the element left or right based on its current location 
        if(element.getX() > CanvasController.getAppletWidth() / 2) {
            // We are in the right part of the canvas, adjust x minus
            targetX = element.getX() - x;
        } else {
            // We are in the left part of the canvas, adjust x plus
            targetX = element.getX() + x;
        }
        
        //  Check that places are ok
        if(targetX < 0) {
            // A target left of the canvas is moved to x equal to the element width, not to 0. For
            // example, x = -50 becomes 150 for a 150-wide element.
            targetX = (int)element.getWidth();
        } else if(targetX > CanvasController.getAppletWidth()) {
            targetX = CanvasController.getAppletWidth() - (int)element.getWidth();
        }
        
        element.setTargetX(targetX);
        
        int targetY;
        // Place the element down or up based on its current location 
        if(element.getY() > CanvasController.getAppletHeight() / 2) {
            // We are in the lower part of the canvas, adjust y up
            targetY = element.getY() - y;
        } else {
            // We are in the upper part of the canvas, adjust y down
            targetY = element.getY() + y;
        }
        
        if(targetY < 0) {
            targetY = (int)element.getHeight();
        } else if(targetY > CanvasController.getAppletHeight()) {
            targetY = CanvasController.getAppletHeight() - (int)element.getHeight();
        }
        
        element.setTargetY(targetY);
    }
 
    /**
     * This method checks to see if the rectangle defined by the parameters intersect any users or assets.  
     * Search criteria is ignored.
     * 
     * @param visibleElements the list of visible elements in the current canvas
     * @param x the x location of the rectangle
     * @param y the y location of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     * @return true if the rectangle intersects any element in the visible elements list.  
     * false if otherwise
     */
    private boolean intersectsVisibleElements(List visibleElements, int x, int y, int width, int height) {
        
        Iterator iter = visibleElements.iterator();
        while(iter.hasNext()) {
            CanvasElement e = (CanvasElement)iter.next();
            // Don't check search criteria
            if(e.getType() == CanvasElement.EXPLOER_ASSET_ELEMENT_TYPE || e.getType() == CanvasElement.USER_ELEMENT) {
                if(e.intersects(x, y, width, height)) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Groups the assets by type, stacking each type in its own column starting from the upper left.
     * Users and search criteria are ignored.  When a column would go beyond the canvas width a new
     * row of columns is started on the left of the canvas.  Elements that would go below the canvas
     * are moved up until they fit.
     * 
     * @param visibleElements the list of visible elements on the canvas
     */
    public void groupAssetsByType(List visibleElements) {
        
        // Start to place assets here
        Point nextTypeLocation = new Point(10, 10); // Start a little offset;
        // The map locations of each asset type in the canvas
        Map typeLocations = new HashMap();
        
        // Each asset type gets its own column. The Point stored in typeLocations is mutated below,
        // so it always holds the next free slot in that type's column.
        int rowCount = 1;
        
        Iterator iter = visibleElements.iterator();
        while(iter.hasNext()) {
            
            // Only adjust for assets
            CanvasElement ce = (CanvasElement)iter.next();
            if(ce.getType() == CanvasElement.EXPLOER_ASSET_ELEMENT_TYPE) {
                ExplorerAssetElement asset = (ExplorerAssetElement)ce;
                String type = asset.getInfo().getTypeName();

                Point p = (Point)typeLocations.get(type);
                // Check if this type has been added yet
                if(p == null) {
                    typeLocations.put(type, nextTypeLocation);
                    p = nextTypeLocation;
                    
                    // Set the next type location
                    int x = nextTypeLocation.x + (int)ce.getWidth() + 20; // 20 pixels offset
                    int y = nextTypeLocation.y;
                    
                    // Check that our next location does not go beyond the canvas
                    if(x + ce.getWidth() > CanvasController.getAppletWidth()) {
                        // Adjust to new row
                        x = 10; // offset
                        // New rows of columns start at y = 300, 600 and so on.
                        y = rowCount  * 300; // Jump a few rows down
                        rowCount++;
                    }
                    
                    // Check height
                    while(y + ce.getHeight() > CanvasController.getAppletHeight()) {
                        // Move up until it fits
                        y = y - 100;
                    }                    
                    
                    
                    // Set the next type location
                    nextTypeLocation = new Point(x, y);                    
                }
                
                // Set the target X and Y
                ce.setTargetX(p.x);
                ce.setTargetY(p.y);
                
                // Adjust to below existing asset
                p.y = (int)(p.y + (ce.getHeight() + 10)); // 10 pixels offset
                
                // Check position and make sure it is on the canvas
                while(p.y + ce.getHeight() > CanvasController.getAppletHeight()) {
                    // A column that reaches the bottom wraps back up by 100, over assets already
                    // placed there.
                    p.y = p.y - 100;
                }
            }           
            
        }        
    }
    
    /**
     * Pulls assets and users back inside the right edge and above a 30-pixel bottom margin.
     * Current and target positions are both set, so elements jump instead of moving. Left and top
     * edges are not checked.
     */
    public void handleCanvasResize(List visibleElements) {
        
        // If the canvas was adjusted then we need to check to make sure that all objects are still on the canvas
        for(int i = 0; i < visibleElements.size(); i++) {
            CanvasElement ce = (CanvasElement)visibleElements.get(i);
            if(ce.getType() == CanvasElement.EXPLOER_ASSET_ELEMENT_TYPE || ce.getType() == CanvasElement.USER_ELEMENT) {
                if(ce.getX() > CanvasController.getAppletWidth() - ce.getWidth()) {
                    int x = CanvasController.getAppletWidth() - (int)ce.getWidth();
                    ce.setX(x);
                    ce.setTargetX(x);                    
                }
                if(ce.getY() > CanvasController.getAppletHeight() - 30 - ce.getHeight()) {
                    int y = CanvasController.getAppletHeight() - 30 - (int)ce.getHeight();
                    ce.setY(y);
                    ce.setTargetY(y);                    
                }                
            }
        }
    }
    
    /**
     * Randomly places the assets and users on the canvas, making a limited number of
     * attempts to avoid overlapping other elements.  No scaling is done.
     * 
     * @param visibleElements the list of visible elements on the canvas
     */
    public void randomizeElements(List visibleElements) {
        
        for(int i = 0; i < visibleElements.size(); i++) {
            
            // Only adjust for assets and users
            CanvasElement ce = (CanvasElement)visibleElements.get(i);
            if(ce.getType() == CanvasElement.EXPLOER_ASSET_ELEMENT_TYPE || ce.getType() == CanvasElement.USER_ELEMENT) {
               
                boolean elementPlaced = false;
                int x = 0;
                int y = 0;
                
                //  Choose a random X and Y based on the size of the canvas
                for(int attempts = 0; !elementPlaced && attempts < 10; attempts++) {
                    x = generator.nextInt(Math.max(1, CanvasController.getAppletWidth() - (int)ce.getWidth()));
                    y = generator.nextInt(Math.max(1, CanvasController.getAppletHeight() - (int)ce.getHeight()));
                    // If the new X and Y is not intersecting then we are good, if it is intersecting then regenerate the numbers
                    if(!intersectsVisibleElements(visibleElements, x, y, (int)ce.getWidth(), (int)ce.getHeight())) {
                        break;
                    }            
                }

                // Only reset the real x and y if they haven't already been set.
                if(ce.getX() == -1 && ce.getY() == -1) {
                    ce.setX(x);
                    ce.setY(y);
                }
                
                ce.setTargetX(x);
                ce.setTargetY(y);
            }
        }       
    }
}
