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

/****************************************************************************************************************************************/
/** AbstractCanvasModel
/****************************************************************************************************************************************/
public abstract class AbstractCanvasModel extends Observable{

	/**
	 * Values for the groupType argument of groupElements.
	 */
	public static final int GROUP_RANDOM = 0;
	public static final int GROUP_TYPE = 1;
	public static final String ERROR = "ERROR";
	
	//PanZoomCanvas Properties
	public static final double SCALE_POS_FACTOR = 0.05;
	public static final double SCALE_CHANGE_FACTOR = 0.1;
	public static final double MIN_SCALE = 0.4;
	public static final double MAX_SCALE = 2.0;
	
	
    protected Timer timer = getTimer();
    private boolean painting = false;
	private List<CanvasSprite> visibleElements = new ArrayList<CanvasSprite>();
    protected List<CanvasSprite> elementsToBeDeleted = new ArrayList<CanvasSprite>();
	private CanvasSprite currentHoverdElement = null;
	private CanvasSprite[] hoverElement = null;
	private boolean hoverPaintingNeeded = false;
	
	public static final double DEFAULT_SCALE = 1.0;


	private AbstractCanvas canvas;
	
	//Holds an error message, if any, that is encountered.
	private String errorMessage = null;
	
	//Boolean to indicate if the applet is in processing mode
	private boolean processing = false;
	
	//The message to update the user on when processing a request
	private String processingMessage = null;
	
	//Property keeping track of the visual browse scaling
	private double scale = 1.0; 
	
	//Property holding a setting if elements with relationships should only display their parents
	private static boolean hideRelationships = false;
	
	
	/**
	 * Method to return an error message, if any
	 * @return
	 */
	public String getErrorMessage() { return errorMessage; }

	/**
	 * Method to set an error message for the view to display
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) { 
		// Observers get ERROR as the argument here and the model itself for processing changes, so
		// they can tell the two apart.
		this.errorMessage = errorMessage;
		setChanged();
		notifyObservers(ERROR);
	}
	

	public boolean isProcessing() {
		return processing;
	}

	/**
	 * Sets a message to display to the user when processing a request
	 * @param processingMessage
	 */
	public void setProcessingMessage(String processingMessage){
		this.processingMessage = processingMessage;
		setChanged();
		notifyObservers(this);
	}
	
	/**
	 * Method to indicate if the applet is processing a request that needs to output to the user
	 * @param processing
	 */
	public void setProcessing(boolean processing) {
		this.processing = processing;
		setChanged();
		notifyObservers(this);
	}

	public String getProcessingMessage() { return processingMessage;}

	/**
	 * Returns a boolean indicating if only parent elements with relationships should be displayed
	 * or not.
	 * @return
	 */
	public static boolean isHideRelationships() { return hideRelationships;	}
	
	/*
	 * Method to set the property for hiding all elements but parents in a group
	 * that have relationships
	 */
	public static void setHideRelationships(boolean hideRelationships) { 
		// Static, so the setting is shared by every model instance.
		AbstractCanvasModel.hideRelationships = hideRelationships;
	}
	
	/**
	 * Method to group elements
	 */
	public abstract void groupElements(int groupType, boolean headerActionClick);
	
	/*
	 * Method to return if the model is in a state to enable the element action
	 * toolbar items
	 */
	public abstract boolean isEnableElementActionToolbarItems(); 
	

	
	/**
	 * Set the logical canvas reference
	 * @param canvas 
	 */
	public void setCanvas(AbstractCanvas canvas){
		this.canvas = canvas;
	}
	/**
	 * return the logical canvas
	 * @return return the logical canvas
	 */
	protected AbstractCanvas getCanvas(){
		return canvas;
	}

	/**
	 * init a timer instance
	 * @return instance of the timer instance
	 */
	private Timer getTimer(){
		// Fires every 30 ms while painting is on. It stops itself once no element is moving,
		// resizing, waiting for a redraw, being deleted or newly hovered. It repaints through
		// getCanvas(), so setCanvas must be called before painting starts.
		return new Timer( 30, 
			new ActionListener(){
				public void actionPerformed( ActionEvent e ){
					if (isNeedPainting()){
						getCanvas().repaint();
					}else{
						stopPainting();
					}
				}
			});
	}
	
	/*
	 * Inspects the visibleElements and elementsToBeDeleted collections and determines if elements
	 * are in motion and need to be repainted
	 */
	public boolean isNeedPainting(){
		for (int i=0;i<visibleElements.size();i++){
			CanvasSprite e = visibleElements.get(i);
            if (!e.isInPlace() || !e.isCorrectSize() || e.isRedrawImageOnNextPaint()){
                return true;
            }
		}

		//check for deleted elements
		if (getDeleteList().size()>0){
			return true;
		}

		//check for hover elements
		if (hoverPaintingNeeded){
			// The hover flag is cleared by this check, so one hover change forces exactly one more
			// repaint; any caller of isNeedPainting, such as delete, uses it up.
			hoverPaintingNeeded = false;
			return true;
		}
        return false;
	}
	
	/**
	 * add an element to the canvas
	 * @param element the element
	 * @param undelete
	 * @return number of elements in the collection
	 */
	public abstract int addElement(CanvasSprite element, boolean undelete);
	
	
    /**
     * delete an element from this canvas by adding it to the 'to be deleted collection' they will be removed on the next paint action
     * @param e the element
     * @return number of elements in the collection
     */
    public int delete(CanvasSprite e){
		// Only elements currently visible are moved to the delete list; unknown or already deleted
		// ones are ignored. The return value is the remaining visible count.
		if (visibleElements.remove(e)){
			e.setDeleted(true);
			elementsToBeDeleted.add(e);
			if (isNeedPainting()){
				startPainting();
			}
		}
		return visibleElements.size();
	}

	/**
	 * Stop all running processes on this canvas
	 * this method needs to be called if this canvas is not needed anymore
	 */
	public void dispose(){
		ActionListener[] listeners = timer.getActionListeners();
		for (int i=0;i<listeners.length;i++){
			timer.removeActionListener(listeners[i]);
		}		
		stopPainting();
		// Hover state is dropped too, so getHovered and getHoverElements return null afterwards.
		currentHoverdElement = null;
		hoverElement = null;
	}

	/**
	 * When this canvas is shown again after a dispose all pending animations for any element get started again
	 */
	public void restore(){
		if (timer.getActionListeners().length == 0){
			timer = getTimer();
		}
		startPainting();
	}
	
	/**
	 * Returns the list of elements being animated to be deleted.
	 * Elements that are no longer visible are removed from the list first.
	 * @return the delete list
	 */
	public List<CanvasSprite> getDeleteList(){
		
		// Elements that report not visible are dropped on every call, so the list shrinks while
		// isNeedPainting polls it.
		Iterator<CanvasSprite> iterator = elementsToBeDeleted.iterator();
        while (iterator.hasNext()){
            CanvasSprite element = iterator.next();
            if (!element.isVisible()){
                iterator.remove();
            }
        }
        return elementsToBeDeleted;
	}
	
	
	/**
	 * Get the element at a specific position on the canvas
	 * @param x the x position
	 * @param y the y position
	 * 
	 * @return the element at the position specified or null if there is no element
	 */
	public CanvasSprite getElement(int x, int y){
		
		CanvasSprite ce = null;

		/*
		 * need to sort them by top z-order first so correct element is clicked on
		 */
		List<CanvasSprite> sortedVisibleElements = new ArrayList<CanvasSprite>(getVisibleElements());
		// Sorted on a copy so visibleElements keeps its own order. Reversing puts the element the
		// comparator ranks last first, so the topmost element wins a hit.
		Collections.sort(sortedVisibleElements,new CanvasSprite.ClippingComparator());
		java.util.Collections.reverse(sortedVisibleElements);
		
		for (int i=0;i<sortedVisibleElements.size();i++){
			CanvasSprite e = sortedVisibleElements.get(i);

			// Bond-type sprites are hit-tested with a 5x5 area at the point, all others with 1x1.
			int d = e.isBondType() ? 5 : 1;
			if (e.intersects(x,y,d,d,true)){
				ce = e;
				break;
			}
		}

		return ce;
	}
	
	/**
	 * Gets the number of visible elements on the canvas
	 * @return number of elements in the visible elements collection
	 */
	public int getElementCount(){
		return visibleElements.size();
	}
	
	/**
	 * When the user hovers over an element in a group a set of hovering elements can be displayed
	 * @return the element the user has recently hovered over
	 */
	public CanvasSprite getHovered(){
		return currentHoverdElement;
	}
	
	
	/**
	 * When the user hovers over an element in a group a set of hovering elements can be displayed
	 * @return the element the user has recently hovered over
	 */
	public CanvasSprite[] getHoverElements(){
		return hoverElement;
	}	

	/**
	 * Returns the collection of all visible elements
	 * @return the list of all visible elements
	 */
	public List<CanvasSprite> getVisibleElements(){
		return visibleElements;
	}

	/**
	 * Hook to sort the sprite list before painting; does nothing by default
	 * @param sprites unsorted sprite list
	 */
	public void sortVisibleElementsForPainting(List<CanvasSprite> sprites){
	}

	/**
	 * when the user hovers over an element hover elements can be added to show related elements
	 * @param element the element that is hovered by the user
	 */
	public void setHovered(CanvasSprite element){	

		if (getCanvas() != null){
			getCanvas().setHoverElement(element);
			
		}
		
		
		// Hovering the same element again changes nothing here; the canvas is still told above.
		if (element != currentHoverdElement){
			if (hoverElement != null){
				//remove old hovered element				
				for (int i=0;i<hoverElement.length;i++){
					// Old hover elements are not removed at once; they go to the delete list and
					// are painted out like deleted elements.
					elementsToBeDeleted.add(hoverElement[i]);
					hoverElement[i].setDeleted(true);
				}
				hoverElement = null;
				hoverPaintingNeeded = true;
				startPainting();
			}

			CanvasSprite[] hoveredElements = null;
			if (element !=null){
				hoveredElements = element.getHoverElements();
			}
			if (hoveredElements != null ){
				// Any hover elements still waiting for deletion are hidden at once (visibility 0)
				// before the new set is shown.
				deleteAllHoveredElements();
				currentHoverdElement = element;
				hoverElement = hoveredElements;
				hoverPaintingNeeded = true;
				startPainting();
			}else{
				// An element without hover elements leaves nothing hovered.
				currentHoverdElement = null;
			}
		}
	}
	
	/**
	 * This method hides all hover elements waiting to be deleted.
	 */
	private void deleteAllHoveredElements(){

		Iterator<CanvasSprite> iterator = elementsToBeDeleted.iterator();
        while (iterator.hasNext()){
            CanvasSprite ce =  iterator.next();
            if (ce.isHoverElement()){
                ce.setVisibility(0.0f);
            }
        }
	}


	/**
	 * force a repaint of affected elements. The elements newly added or removed and the elements affected by this
	 */
	public void startPainting(){
		// The painting flag follows the timer, so repeated calls do not restart a running timer.
		if (!painting){
		    timer.start();
		}
		painting = true;
	}

	/**
	 * If no we are in a steady state (no elements moving etc.) we can stop painting
	 */
	public void stopPainting(){
		timer.stop();
        painting = false;
	}

	/**
	 * indicates if this canvas is currently painting
	 * @return true if there are elements animated or painted false if animations are complete
	 */
	public boolean isPainting(){
		return painting;
	}
	
	/********************************************************* Zoom In/Out Related methods *********************************************** **/
	/**
	 * Gets the current visual browse scaling.
	 * @return
	 */
	public double getScale() { return scale; }
		
	/**
	 * Performs the zoom in operation.  The zoom in/out operations are performed by simply
	 * setting the new scale factor and doing a repaint.  By checking the result, it is
	 * known if the zoom was performed and the view can be adjusted.
	 * @param viewport
	 */
	public void zoomIn(JViewport viewport){
		boolean scaleChanged = setScale(getScale() + AbstractCanvasModel.SCALE_CHANGE_FACTOR, false);
		
		//Calculate the new view position based on the scaled width.  The position of the X and Y points are shifted
		//right and down unless that would move the view past the canvas bounds.
		Point p = viewport.getViewPosition();
		// Uses the scale already set above. Example: x 400 at new scale 1.1 moves by 400 * 0.05 *
		// 1.1 = 22 to 422. If 422 plus the applet width passes PanZoomCanvas.DIMENSION.width, x
		// stays 400. y works the same way with the height.
		int newX = (int)(p.x + p.x * AbstractCanvasModel.SCALE_POS_FACTOR * getScale()) + CanvasController.getAppletWidth() > PanZoomCanvas.DIMENSION.width ? p.x : p.x + (int)(p.x * AbstractCanvasModel.SCALE_POS_FACTOR * getScale());
		int newY = p.y + (int)(p.y * AbstractCanvasModel.SCALE_POS_FACTOR * getScale()) + CanvasController.getAppletHeight() > PanZoomCanvas.DIMENSION.height ? p.y : p.y + (int)(p.y * AbstractCanvasModel.SCALE_POS_FACTOR * getScale());

		if (scaleChanged){
			viewport.setViewPosition(new Point(newX, newY));
		}
	}
	
	/**
	 * Performs the zoom out operation.  The zoom in/out operations are performed by simply
	 * setting the new scale factor and doing a repaint.  By checking the result, it is
	 * known if the zoom was performed and the view can be adjusted.
	 * @param viewport
	 */
	public void zoomOut(JViewport viewport){
		boolean scaleChanged = setScale(getScale() - AbstractCanvasModel.SCALE_CHANGE_FACTOR, true);
		
		//Calculate the new view position based on the scaled width.  The position of the X and Y points are shifted
		//left and up.
		Point p = viewport.getViewPosition();
		// Example: x 400 at new scale 0.9 becomes 400 - 400 * 0.05 * 0.9 = 382. There is no bound
		// check here, and the position is applied only if the scale changed.
		int newX = (int)(p.x - p.x * AbstractCanvasModel.SCALE_POS_FACTOR * scale);
		int newY = (int)(p.y - p.y * AbstractCanvasModel.SCALE_POS_FACTOR * scale);

		if (scaleChanged){
			viewport.setViewPosition(new Point(newX, newY));
		}
	}
	
	/**
	 * Restores the default scale of the canvas.  The zoom in/out operations are performed by simply
	 * setting the new scale factor and doing a repaint.  By checking the result, it is
	 * known if the zoom was performed and the view can be adjusted.
	 * @param viewport
	 */
	public void restoreDefaultZoom(JViewport viewport){
		while (getScale() != DEFAULT_SCALE){
			if (getScale() < DEFAULT_SCALE){
				zoomIn(viewport);
			}else{
				zoomOut(viewport);
			}
		}
	}
	
	/**
	 * Sets the new scale if it lies within the allowed range and rescales all
	 * visible elements that support scale changes.

	 * @return boolean indicating if scale was changed or not
	 */
	private boolean setScale(double scale, boolean zoomOut){
		boolean scaleChanged = false;
		// Both limits are exclusive, so the scale stays strictly between 0.4 and 2.0. A value
		// outside is ignored and false is returned with no sprite touched.
		if (scale > MIN_SCALE && scale < MAX_SCALE)
		{
			scaleChanged = true;
			this.scale = scale;

			//Loop through all the elements and set their scale if necessary
			if (visibleElements != null){
				for(CanvasSprite ce : visibleElements){
					if (ce.isScaleChangeSupported()){
						if (ce.getScale() != scale){
							ce.setScale(scale);
							
							//Set the element x,y for scaling calc
							int newX, newY;
							// Sprite positions move by the same ratio as the viewport, e.g. x 200
							// at scale 1.1 goes to 211 on zoom in.
							if (zoomOut){
								newX = (int)(ce.getX() - ce.getX() * AbstractCanvasModel.SCALE_POS_FACTOR * scale);
								newY = (int)(ce.getY() - ce.getY() * AbstractCanvasModel.SCALE_POS_FACTOR * scale);
							}else{
								newX = ce.getX() + (int)(ce.getX() * AbstractCanvasModel.SCALE_POS_FACTOR * scale);
								newY = ce.getY() + (int)(ce.getY() * AbstractCanvasModel.SCALE_POS_FACTOR * scale);
							}
							
							ce.setX(newX);
							ce.setY(newY);
							
							//Keep the target position in sync with the new position
							ce.setTargetX(newX);
							ce.setTargetY(newY);
							
							ce.redrawImageOnNextPaint();
						}
					}
				}
				startPainting();
			}
		}
		
		return scaleChanged;
	}
	
	/**
	 * Returns a boolean indicating if zoom to home is enabled or not.
	 * @return
	 */
	public boolean isZoomHomeEnabled(){
		if (getScale() != DEFAULT_SCALE){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a boolean indicating if zoom in is enabled or not.
	 * @return
	 */
	public boolean isZoomInEnabled(){
		// Matches setScale's exclusive upper limit, so zoom in is enabled only when one more step
		// would be accepted.
		if (getScale() + AbstractCanvasModel.SCALE_CHANGE_FACTOR < AbstractCanvasModel.MAX_SCALE){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns a boolean indicating if zoom out is enabled or not.
	 * @return
	 */
	public boolean isZoomOutEnabled(){
		// Same rule against the exclusive lower limit.
		if (getScale() - AbstractCanvasModel.SCALE_CHANGE_FACTOR > AbstractCanvasModel.MIN_SCALE){
			return true;
		}
		
		return false;
	}
	/******************************************************************************************************************************** **/
}
