/*
 * Keeps the list of elements shown on the explorer canvas and drives its animation with a Swing
 * timer. The timer repaints every 30 ms while any element is moving, resizing, redrawing, fading
 * out or hovering, and stops itself otherwise. Elements enter through addElement, where
 * ExplorerLayout positions assets and users, and leave through delete, which moves them to a
 * delete list that keeps each one until it reports itself invisible. The model tracks one hovered
 * element and its hover elements, and swaps them when the hover changes. Operations that change
 * positions call startPainting so the timer runs again.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.container.SearchCanvas;
import com.ibm.ram.applet.navigation.model.CanvasModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Timer;

public class ExplorerCanvasModel extends CanvasModel {
    
    /**
     * Created during field initialisation, before the constructor sets canvas; this works because
     * the listener reads canvas only when it fires.
     */
    private Timer timer = getTimer();
    /**
     * Records whether the timer was started, so startPainting does not restart a running timer.
     */
    private boolean painting = false;
    
    private List visibleElements = new ArrayList();
    private List elementsToBeDeleted = new ArrayList();

    private SearchCanvas canvas;
    
    private ExplorerLayout layout;
    
    private CanvasElement currentHoverdElement = null;
    private CanvasElement[] hoverElement = null;
    
    private boolean hoverPaintingNeeded = false;
    
    public ExplorerCanvasModel(SearchCanvas canvas) {
        this.canvas = canvas;
        layout = new ExplorerLayout();
        timer.setInitialDelay(10);
    }
    
    private Timer getTimer() {
        // Each tick repaints while isNeedPainting holds, and the first idle tick stops the timer.
        return new Timer(30, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(isNeedPainting()) {
                    canvas.repaint();
                } else {
                    stopPainting();
                }
            }
        });
    }
    
    /**
     * Not a pure query: it consumes a pending hover repaint, so one request yields one extra tick.
     * It also prunes the delete list through getDeleteList.
     */
    public boolean isNeedPainting() {
        for(int i = 0; i < visibleElements.size(); i++) {
            CanvasElement e = (CanvasElement)visibleElements.get(i);   
            if(!e.isInPlace() || !e.isCorrectSize() || e.isRedrawImageOnNextPaint()) {                
                return true;
            }
        }
        
        if(getDeleteList().size() > 0) {
            return true;
        }
        
        if(hoverPaintingNeeded) {
            hoverPaintingNeeded = false;
            return true;
        }
        
        return false;
    }
    
    /**
     * Passing true for overrideLayoutManager keeps the element's own position. The asset layout
     * receives the visible list before the new element is added, so it only avoids existing
     * elements. Always returns 0.
     */
    public int addElement(CanvasElement element, boolean overrideLayoutManager) {
        if(element.isLayoutControlledByLayoutManager() && !overrideLayoutManager) {
            // Assets and users are placed by the layout. Other types are added without layout.
            if(element.getType() == CanvasElement.EXPLOER_ASSET_ELEMENT_TYPE) {
                layout.addAssetElement((ExplorerAssetElement)element, visibleElements);
            } else if(element.getType() == CanvasElement.USER_ELEMENT) {
                layout.addUserElement((UserElement)element);
            }
        }
        visibleElements.add(element);
        return 0;
    }
    
    public void addPinnedElement(CanvasElement element) {}
    public void clear() {}
    /**
     * Only an element that was visible is marked deleted and moved to the delete list. The timer
     * starts so the element keeps being painted from that list until it turns invisible.
     */
    public int delete(CanvasElement element) {
        if(visibleElements.remove(element)) {
            element.setDeleted(true);
            elementsToBeDeleted.add(element);
            if(isNeedPainting()) {
                startPainting();
            }
        }
        
        return 0;
    }
    /**
     * Listeners are removed first, so a later startPainting leaves the timer firing without
     * repainting.
     */
    public void dispose() {
        
        ActionListener[] listeners = timer.getActionListeners();         
        for (int i = 0; i < listeners.length; i++) {
            timer.removeActionListener(listeners[i]);      
        }           
        
        stopPainting();    
        currentHoverdElement = null;
        hoverElement = null;
    }
    
    public void restore() {
        startPainting();
    }
    
    /**
     * Drops each element that no longer reports itself visible, then returns the live list, not a
     * copy.
     */
    public List getDeleteList() {
        
        Iterator iterator = elementsToBeDeleted.iterator();
        while(iterator.hasNext()) {
            CanvasElement element = (CanvasElement)iterator.next();
            if(!element.isVisible()) {
                iterator.remove();
            }
        }
        
        return elementsToBeDeleted;
    }
    
    public CanvasElement getElement(int x, int y) {
        CanvasElement retVal = null;

        // A copy is sorted so the visible list keeps its own order.
        List sortedVisibleElements = new ArrayList(getVisibleElements());
        Collections.sort(sortedVisibleElements, new CanvasElement.ClippingComparator());
        // Reversed so the element last in clipping order is hit-tested first. A bond gets a 5x5
        // hit box and all others 1x1.
        Collections.reverse(sortedVisibleElements);
        
        for (int i = 0; i < sortedVisibleElements.size(); i++) {         
            CanvasElement e = (CanvasElement)sortedVisibleElements.get(i);        
            int d = ((e.getType() == CanvasElement.BOND_ELEMENT_TYPE) ? 5 : 1);        
            if(e.intersects(x, y, d, d)) {        
                retVal = e;        
                break;        
            }        
        }        
      
        return retVal;
    }
    public int getElementCount() { return visibleElements.size(); }
    public CanvasElement getHovered() { return currentHoverdElement; }
    
    public CanvasElement[] getHoverElements() {
        return hoverElement;
    }
    
    public List getOverflow() {return null;}
    public CanvasElement[] getPinnedElements() {return null;}
    public List getVisibleElements() {return visibleElements;}
    public void removePinnedElement(CanvasElement element) {}
    public void setCanvas(SearchCanvas canvas) {} 
    public void setDescending(boolean flag) {}

    /**
     * The canvas is told on every call, but hover elements are only rebuilt when the hovered
     * element changes.
     */
    public void setHovered(CanvasElement element) {
        canvas.setHoverElement(element);
        
        if(element != currentHoverdElement) {
            
            // clean up old hover elements
            if(hoverElement != null) {
                for(int i = 0; i < hoverElement.length; i++) {
                    // Old hover elements are not dropped at once; they are queued for deletion
                    // like any other deleted element.
                    elementsToBeDeleted.add(hoverElement[i]);
                    hoverElement[i].setDeleted(true);
                }
                hoverElement = null;
                hoverPaintingNeeded = true;
                
                startPainting();    
            }      
            
            // get new hover elements
            CanvasElement[] hoveredElements = null;
            if(element != null) {
                hoveredElements = element.getHoverElements();
            }
            
            // add new canvas elements
            if(hoveredElements != null) {
                // Hide any hover elements that have been requested for deletion
                deleteAllHoveredElements();
                
                // The element is remembered only when it supplies hover elements. Otherwise the
                // hovered element is reset to null, so the next call with the same element tries
                // again.
                currentHoverdElement = element;
                hoverElement = hoveredElements;
                hoverPaintingNeeded = true;
                
                startPainting();
            } else {                
                currentHoverdElement = null;                            
            }   
        }
    }
    
    /**
     * Sets visibility 0 on queued hover elements, including those just queued by setHovered, so
     * the next getDeleteList prunes them.
     */
    private void deleteAllHoveredElements() {
        Iterator iter = elementsToBeDeleted.iterator();
        while(iter.hasNext()) {
            CanvasElement ce = (CanvasElement)iter.next();
            if(ce.isHoverElement()) {
                ce.setVisibility(0);
            }
        }
    }
    
    public void sortBy(int key) {}
    
    /** Starts the canvas animation. */
    public void startPainting() {
        if(!painting) {
            timer.start();
        }
        painting = true;
    }
    
    /** Stops the canvas animation. */
    public void stopPainting() {
        timer.stop();
        painting = false;
    }
    
    /**
     * 0 scatters assets and users at random, and 1 stacks assets in one column per type. Any other
     * value changes nothing but still starts the timer.
     */
    public void groupAssets(int groupOrder) {
        switch (groupOrder) {
        case 0:
            layout.randomizeElements(getVisibleElements());
            break;
        case 1:
            layout.groupAssetsByType(getVisibleElements());
            break;
        default:
            // do nothing
            break;
        }
        startPainting();
    }
    
    /**
     * The width and height arguments are unused because the layout reads the applet size itself.
     * It pulls back any asset or user that lies past the right edge or within 30 pixels of the
     * bottom.
     */
    public void handleCanvasResize(int width, int height) {
        layout.handleCanvasResize(getVisibleElements());
        startPainting();
    }
}
