package com.ibm.ram.applet.common.model;

import com.ibm.ram.applet.common.container.AbstractCanvas;
import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import javax.swing.JViewport;
import javax.swing.Timer;

/**
 * Abstract class implementing the model of an AbstractCanvas A concrete model
 * needs to be provided for an AbstractCanvas to work properly
 * 
 */
public abstract class AbstractCanvasModel extends Observable {

	/**
	 * Paramater for grouping elements randomly on the canvas
	 * used when calling groupElements
	 * 
	 * @see #groupElements(int, boolean)
	 */ 
	public static final int GROUP_RANDOM = 0;

	/**
	 * Parameter for grouping elements based on there types
	 * User when calling groupElements
	 * 
	 * @see #groupElements(int, boolean)
	 */
	public static final int GROUP_TYPE = 1;

	/**
	 * constant for error notification of Observers
	 */
	public static final String ERROR = "ERROR"; //$NON-NLS-1$

	/**
	 * position change percentage applied when the scale changes
	 */
	public static final double SCALE_POS_FACTOR = 0.05;

	/**
	 * scale change percentage
	 */
	public static final double SCALE_CHANGE_FACTOR = 0.1;

	/**
	 * Minimum scale factor
	 */
	public static final double MIN_SCALE = 0.4;

	/**
	 * Maximum scale factor
	 */
	public static final double MAX_SCALE = 2;

	/**
	 * the playing Swing-timer this timer is used to start/stop painting
	 * itself/the canvas elements if no animation is needed anymore, painting
	 * should be stopped until a new action event take place (instead of
	 * continuoustly repaint it)
	 * 
	 * @see #startPainting()
	 * @see #stopPainting()
	 */
	protected Timer timer = getTimer();

	/**
	 * true if painting is still in process
	 */
	private boolean painting = false; // default off

	/**
	 * Contains all visible elements that are currently in place
	 */
	private List<CanvasSprite> visibleElements = new ArrayList<CanvasSprite> ();

	/**
	 * Contains all elements that are marked to be deleted
	 */
	protected List<CanvasSprite> elementsToBeDeleted = new ArrayList<CanvasSprite> ();	

	/**
	 * this is the link to the canvas element that the mouse is currently hovering above
	 */
	private CanvasSprite currentHoverdElement = null; // default off

	/**
	 * this is the element currently displayed by hovering over another canvas element
	 */
	private CanvasSprite[] hoverElement = null;

	/**
	 * helper var to indicate, whether the element displayed while hovering must be repainted
	 */
	private boolean hoverPaintingNeeded = false;

	/**
	 * Default scale for the canvas 
	 */
	public static final double DEFAULT_SCALE = 1; 

	/**
	 * Canvas class
	 */
	private AbstractCanvas canvas;

	/**
	 * Currently displayed error message
	 * @see #setErrorMessage(String)
	 */
	private String errorMessage = null;

	/**
	 * true if the model is currently still processing
	 * @see #setProcessing(boolean)
	 */
	private boolean processing = false;

	/**
	 * Message to be display while model is processing
	 * @see #setProcessingMessage(String) 
	 */
	private String processingMessage = null;

    /**
     * The scale to draw all visible element at 
     */
    private double scale = DEFAULT_SCALE;

    /**
     * true if relationships should be hidden in general 
     */
    private static boolean hideRelationships = false;

    /**
     * @return the errorMessage currently displayed by this model
     * @see #setErrorMessage(String)
     */
    public String getErrorMessage() {
    	return errorMessage;
    }

    /**
     * Set's the error message to be displayed by this model
     * and notifies its Obsevers with the ERROR event
     * 
     * @param errorMessage the error message to be displayed by this model
     * @see #getErrorMessage()
     */
    public void setErrorMessage(String errorMessage) {
    	this.errorMessage = errorMessage;

    	// notify Observers about the error 
    	setChanged();
    	// The ERROR string is the argument here, while processing updates pass the model itself;
    	// observers tell the events apart by that argument. setChanged() must come first, or
    	// Observable notifies nobody.
    	notifyObservers(ERROR);
    }

    /**
     * @return true if the model is still processing
     */
    public boolean isProcessing() {
    	return processing;
    }

    /**
     * Sets a message to be displayed on the Canavs
     * and notifies all Observers of that message
     * 
     * @param processingMessage the to be displayed on the canvas while model is processing heavy stuff
     */
    public void setProcessingMessage(String processingMessage) {
    	this.processingMessage = processingMessage;

    	// notify observers about new processing message in order to repaint canvas with
    	// current message
    	setChanged();
    	notifyObservers(this);
    }

    /**
     * Sets wether the model is still processing
     * 
     * @param processing flag showing wether the model is still doing some heavy stuff or not
     */
    public void setProcessing(boolean processing) {
    	this.processing = processing ;

    	// notify observers about new processing flag in order to repaint canvas with
    	// current messages
    	setChanged();
    	notifyObservers(this);
    }

    /**
     * @return the processing message
     */
    public String getProcessingMessage() {
    	return processingMessage;
    }

    /**
     * @return flag showing, whether relationship are hidden or not
     */
    public static boolean isHideRelationships() {
        return AbstractCanvasModel.hideRelationships;
    }

    /**
     * Sets the hide relationship flag
     * @param hideRelationships flag showing wether relationships should be hidden
     */
    public static void setHideRelationships(boolean hideRelationships) {
        // Static, so the flag is shared by every model instance.
        AbstractCanvasModel.hideRelationships = hideRelationships;
    }

    /**
     * Groups the elements on the canvas using the given grouping method.
     * 
     * @param groupingMethod Parameter specifying the grouping method to be used when grouping elemnts
     * @param animate whether the grouping should be animated
     * @see #GROUP_RANDOM
     * @see #GROUP_TYPE
     */
    public abstract void groupElements(int groupingMethod, boolean animate);

    /**
     * Enables/Disables the special element action buttons/menu items specific for certain elements
     * 
     * @return true/false to indicate wether the element action toolbar items should be enabled or not
     */
    public abstract boolean isEnableElementActionToolbarItems();
    
    /**
     * Set's the AbstractCanvas that this Model is associated to
     * 
     * @param canvas the canvas that this model is associated to
     */
    public void setCanvas(AbstractCanvas canvas) {
		this.canvas = canvas;
    }
    
    /**
     * @return the Canvas that this model is associated to
     */
    protected AbstractCanvas getCanvas() {
    	return canvas;
    }    


    /**
     * Builds and returns the swing timer that is requested in
     * every 30 milliseconds to check if painting
     * stops or continues, respectively.
     * <p/>
     * If there is no need anymore for the canvas to be repainted,
     * and also each of his element, then painting is stopped
     * @return the freshly created swing timer
     * 
     * @see #isNeedPainting()
     * @see #stopPainting()
     * @see #startPainting()
     */
    private Timer getTimer(){
        // Fires every 30 ms and stops itself once nothing needs painting. The listener calls
        // getCanvas().repaint(), so setCanvas must be called before painting starts.
        Timer t = new Timer(30, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isNeedPainting()) {
                    getCanvas().repaint();
                }
                else {
                    stopPainting();
                }
            }
        });
        return t;
    }


    /**
     * @return true if one element can't find a place right now or another is
     *         not correct sized
     * @see CanvasSprite#isCorrectSize()
     * @see CanvasSprite#isInPlace()
     * @see #getTimer()
     */
    public boolean isNeedPainting(){
        for (int i = 0; i < visibleElements.size(); i++) {
            CanvasSprite e = visibleElements.get(i);
            // Any sprite that is still moving, resizing or flagged for redraw keeps the timer
            // running.
            if (!e.isInPlace() || !e.isCorrectSize() || e.isRedrawImageOnNextPaint()) {
                return true;
            }
        }
        // getDeleteList() also drops sprites that have become invisible, so this check clears once
        // the outgoing sprites are no longer visible.
        if (getDeleteList().size()>0)return true;

        // The flag is consumed on read, so one hover change buys one extra repaint. It is only
        // reached when no sprite needs painting, so a pending flag survives busy ticks.
        if (hoverPaintingNeeded){
            hoverPaintingNeeded = false;
            return true;
        }
        return false;
    }


    /**
	 * Adds an element to the computed visible elements list. 
	 * Used by the Controller to add elements after checking
	 * the User preferences of showing hideRelationships
	 * 
	 * @param element the element to be added
     * @param isVisibleElement the visible element
     * @return the status, whether the element was really added
	 * @see #getElement(int x, int y)
	 */
	public abstract int addElement(CanvasSprite element, boolean isVisibleElement);


	/** 
	 * Deleting element from currently displayed stuff by marking it as deleted
     * and moving it to the delete list
	 * @param element the element to be deleted from canvas
     * @return the number of remaining visible elements
	 */
    public int delete(CanvasSprite element) {
        // prevent of double deletion
        if (visibleElements.remove(element)) {
            // The sprite is marked deleted and stays in the delete list until it is no longer
            // visible, so it can still be painted on its way out.
            element.setDeleted(true);
            elementsToBeDeleted.add(element);
            // A sprite that is already invisible is dropped at once by getDeleteList(), and then
            // painting may not restart.
            if (isNeedPainting()){
                startPainting();
            }
        }
        return visibleElements.size();
    }

    /**
     * Removes the timer listeners, stops painting and drops the hover links
     */
    public void dispose(){
        // With its listeners removed, the timer repaints nothing until restore() makes a new one.
        ActionListener[] listeners = timer.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            timer.removeActionListener(listeners[i]);
        }

        stopPainting();

        // remove link to hover objects
        currentHoverdElement = null;
        hoverElement = null;
    }
    
    
    /**
     * Restarts painting
     */
    public void restore() {
        if (timer.getActionListeners().length == 0) {
            timer = getTimer();
        }
    	startPainting();
    }


    /**
     * @return the currently stored delete-list, with elements that are moving actually out of the screen before finally be deleted
     */
    public List getDeleteList(){
    	// Iterator.remove avoids a ConcurrentModificationException. The live list is returned, not
    	// a copy.
    	for(Iterator iterator = elementsToBeDeleted.iterator() ; iterator.hasNext() ; ){
    		CanvasSprite element = (CanvasSprite) iterator.next();
    		if(!element.isVisible()){
    			iterator.remove();
    		}
    	}

		return elementsToBeDeleted;
	}

	
	/**
     * Returns the topmost  (maybe) hovered element on the Canvas.
     *
	 * @param x the x position of interest
	 * @param y the y position of interest
	 * @return the element from the visible elements list that the point defined by the params intersects with
	 * @see #setHovered(CanvasSprite element)
	 */
	public CanvasSprite getElement(int x, int y) {
		CanvasSprite retVal = null;
		int d = 1; // Factor for differencing between bonds/elements
		// Works on a copy, so sorting leaves the order of visibleElements untouched.
		List sortedVisibleElements = new ArrayList(getVisibleElements());
		Collections.sort(sortedVisibleElements, new CanvasSprite.ClippingComparator());
		// After the reversal the front-most sprite comes first, so the first hit is the one drawn
		// on top.
		Collections.reverse(sortedVisibleElements);	// reverse it from greater to lesser, indicating front to back for canvas items
		for (int i = 0; i < sortedVisibleElements.size(); i++) {
			CanvasSprite e = (CanvasSprite) sortedVisibleElements.get(i);
			d = e.isBondType() ? 5 : 1; // if bond, expand hotspot up to 5x
			if (e.intersects(x, y, d, d, true)) {
				retVal = e;
				break;
			}
		}
		return retVal;
	}


    /**
     * @return the number of elements currently part of this model
     */
    public int getElementCount() {
        return visibleElements.size();
    }

    /**
     * @return the currently hovered element 
     */
    public CanvasSprite getHovered() {
        return currentHoverdElement;
    }

    /**
     * @return the current hovered element received by the canvassprite in getHoverElement(.)
     * @see #setHovered(CanvasSprite element)
     */
    public CanvasSprite[] getHoverElements() {
        return hoverElement;
    }

    /**
     * 
     * @return the of all visible canvas sprites
     */
    public List<CanvasSprite> getVisibleElements() {
		return visibleElements;
	}

    
    /**
     * set the hovered element and consider, whether a response element/bond should be displayed as well
     * 
     * @param element used for mouse events. -> repaint of isBeeingHovered
     */
    public void setHovered(CanvasSprite element) {
    	if(getCanvas() != null) { 
    		// The canvas is told about every call, including a repeat of the current element,
    		// before the early return below.
    		getCanvas().setHoverElement(element);
    	}
        if (element==currentHoverdElement)return; // same hover object?
        if (hoverElement != null){ // an old hover object?
            for (int i = 0; i < hoverElement.length; i++) {
                // Old hover sprites are flagged deleted and queued for removal before any new ones
                // are taken on.
                elementsToBeDeleted.add(hoverElement[i]);  // add old hover element to the elementlist to be removed
                hoverElement[i].setDeleted(true);
            }

            hoverElement = null;
            hoverPaintingNeeded = true;
            startPainting();
        }

        CanvasSprite[] hoverElements = null;
        if (element != null){ // are we entering a new virgin hovering area?
            // request different hover elements. could be 0, 1 or more elements that should displayed additionally
            hoverElements = element.getHoverElements(); 
        }
        
        // if so then init necessary variable stuff and look for new elements
        if (hoverElements != null) {
        	// Delete all the hovered elements from the delete list
        	deleteAllHoveredElements();
            currentHoverdElement = element;
            // add new hoverelement to the list, so it can be animated and painted
            hoverElement = hoverElements;
            hoverPaintingNeeded = true; // as well switch on this helper var
            startPainting(); //switch on painting/animating
        } else {
			// Cleared when there is nothing to show, so a later call with the same element is not
			// cut short by the equality check above.
			currentHoverdElement = null;
		}
	}

    /**
     * Hides every hover sprite still in the delete list, including the old ones setHovered has
     * just queued. getDeleteList() then drops them, rather than painting them out, when a new
     * hover set appears.
     */
    private void deleteAllHoveredElements(){
	     Iterator iter = elementsToBeDeleted.iterator();
         while (iter.hasNext()) {
            CanvasSprite ce = (CanvasSprite) iter.next();
            if(ce.isHoverElement()){
            	/*
            	 * Instead of removing it from the elementsToBeDeleted list,
            	 * it is hidden by setting its visibility to 0, so that
            	 * getDeleteList() drops it later.
			 	 */     		
        		ce.setVisibility(0);
            }
        }
    }
    
    /**
     * Start animation-/painting-process
     * 
     * @see {@link #stopPainting()}
     */
    public void startPainting(){
        // Starts the timer only when painting goes from off to on; repeated calls leave it
        // running.
        if(!painting){
            timer.start();
        }
        painting = true;
    }

    /**
     * Stop animation-/painting-process
     * 
     * @See {@link #startPainting()}
     */
    public void stopPainting(){
        timer.stop();
        painting = false;
    }

    /**
     * @return true, if any animation/painting is is still active for this model's canvas elements
     * @see #stopPainting()
     * @see #startPainting()
     */
    public boolean isPainting(){
        return painting;
    }

    
    /**
     * Hook for ordering the sprites before painting.
     * Does nothing by default.
     * 
     */
    public void sortVisibleElementsForPainting(List<CanvasSprite> sprites) {
    }


    /**
     * @return the currently valid scale of all visible element
     */
    public double getScale() {
        return scale;
    }

    /**
     * ZOOMIN/ENLARGE all visible element
     * @param viewport
     */
    public void zoomIn(JViewport viewport){
        boolean scaleChanged = setScale(getScale()+SCALE_CHANGE_FACTOR, false);
        // The scale was raised first, so the offset below uses the new scale. Example: view x 200
        // with scale going from 1.0 to 1.1 becomes 200 + (int)(200*0.05*1.1) = 211, unless 211
        // plus the applet width exceeds the canvas width.
        Point p = viewport.getViewPosition();
        // keep the view point if moving it would push the view beyond the canvas dimension,
        // otherwise move it along with the elements
        int newX = (int)(p.x+p.x * SCALE_POS_FACTOR*getScale())
        + CanvasController.getAppletWidth() > PanZoomCanvas.DIMENSION.width ? p.x : p.x + (int)(p.x * SCALE_POS_FACTOR*getScale());
        int newY = p.y + (int)(p.y * SCALE_POS_FACTOR*getScale())
        + CanvasController.getAppletHeight() > PanZoomCanvas.DIMENSION.height ? p.y : p.y + (int)(p.y * SCALE_POS_FACTOR*getScale());

        // finally reset visible region 
        if (scaleChanged) {
            // At the scale limits the view stays where it is.
            viewport.setViewPosition(new Point(newX, newY));
        }

    }

    /**
     * ZOOMOUT/MINIFY all visible Elements
     * @param viewport -> necessary to access the viewport component on which the canvas is painted. 
     * Used here to reset/change the visible region of the viewport on request
     */    
    public void zoomOut(JViewport viewport){
        boolean scaleChanged = setScale(getScale()-SCALE_CHANGE_FACTOR, true);
        Point p = viewport.getViewPosition();
        // Uses the already lowered scale: view x 200 with scale going from 1.0 to 0.9 becomes
        // (int)(200 - 9.0) = 191.
        int newX = (int)(p.x - p.x*SCALE_POS_FACTOR*scale);
        int newY = (int)(p.y - p.y*SCALE_POS_FACTOR*scale);
        if (scaleChanged){
            viewport.setViewPosition(new Point(newX, newY));
        }
    }

    /**
     * Restore the zoom to default, zoom home
     * @param viewport
     */
    public void restoreDefaultZoom(JViewport viewport) {
		while (getScale() != DEFAULT_SCALE) {
			if (getScale() < DEFAULT_SCALE) {
				zoomIn(viewport);
			} else {
				zoomOut(viewport);
			}
		}
	}
    
    /**
     * Set scale factor for for all visible (and hence posible modified/movable) elements
     * and moves them towards (zoom out) or away from (zoom in) the origin
     * @param scale new scale
     * @param zoomOut true if the elements are moved for zooming out
     * @return true if the scale was within the allowed range and has been applied
     */
    private boolean setScale(double scale, boolean zoomOut){
        boolean scaleChanged = false;
        // only scale in the allowed scale window
        if (scale>MIN_SCALE && scale<MAX_SCALE){
            scaleChanged = true;
            this.scale = scale;
            int newX;
            int newY;
            if (visibleElements != null){
                CanvasSprite ce;
                for(Iterator iter = visibleElements.iterator();iter.hasNext();){
                    ce = (CanvasSprite)iter.next();
                    // Sprites already at this scale are skipped, so they are not shifted twice.
                    if (ce.isScaleChangeSupported()&& ce.getScale()!=scale){ //only scale elements which overwrites method (against internal sprites, in association with their containers)
                        ce.setScale(scale);
                        // Positions move toward the origin on zoom out and away from it on zoom
                        // in, by 5% times the new scale. Example: x 100 at 0.9 becomes (int)95.5 =
                        // 95, and at 1.1 becomes 100 + (int)5.5 = 105.
                        if (zoomOut){
                            newX = (int)(ce.getX() - ce.getX()*SCALE_POS_FACTOR*scale);
                            newY = (int)(ce.getY() - ce.getY()*SCALE_POS_FACTOR*scale);
                        }else{
                            newX = ce.getX() + (int)(ce.getX()*SCALE_POS_FACTOR*scale);
                            newY = ce.getY() + (int)(ce.getY()*SCALE_POS_FACTOR*scale);
                        }
                        ce.setX(newX);
                        ce.setY(newY);
                        // The target equals the new position, so the sprite is not left heading
                        // for a point from the old scale.
                        ce.setTargetX(newX);
                        ce.setTargetY(newY);
                        
                        ce.redrawImageOnNextPaint();
                    }
                }
                // Painting restarts even if no sprite was changed; the timer stops itself on the
                // next tick when nothing needs painting.
                startPainting();
            }
        }
        return scaleChanged;
    }

    /**
     * 
     * @return true, if zoom action can be performed
     */
    public boolean isZoomHomeEnabled() {
		if(getScale() != DEFAULT_SCALE) {
			return true;
		}
		return false;
	}
    
    /**
     * 
     * @return true, if zoom in is actually enabled or not
     */
    public boolean isZoomInEnabled(){
        // Mirrors the exclusive upper bound in setScale, so zoom in is offered only when the next
        // step would be accepted.
        if ((getScale()+SCALE_CHANGE_FACTOR)<MAX_SCALE){
            return true;
        }
        return false;
    }


    /**
     * 
     * @return true, if zoom out is actually enabled or not
     */
    public boolean isZoomOutEnabled(){
        // Mirrors the exclusive lower bound in setScale, so zoom out is offered only when the next
        // step would be accepted.
        if ((getScale()-SCALE_CHANGE_FACTOR)>MIN_SCALE){
            return true;
        }
        return false;
    }

}
