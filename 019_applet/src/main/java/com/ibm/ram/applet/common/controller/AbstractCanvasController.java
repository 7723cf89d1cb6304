package com.ibm.ram.applet.common.controller;

import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.AbstractMenuSprite;
import com.ibm.ram.applet.common.sprite.CanvasSprite;

import java.awt.event.MouseEvent;

/****************************************************************************************************************************************/
/** AbstractCanvasController
/****************************************************************************************************************************************/
public abstract class AbstractCanvasController {

	/**
	 * This property holds the model instance
	 */
	protected AbstractCanvasModel canvasModel;
	/**
	 * Null means nothing is selected.
	 */
	protected CanvasSprite selectedElement = null;

	/**
	 * Gets the current, selected menu which needs to be displayed
	 * @return
	 */
	public abstract AbstractMenuSprite getCurrentMenu();
	
	/**
	 * This method handles drag events. It will be overwritten by the extending class.
	 */
	public abstract void handleDragEvent(MouseEvent e, CanvasSprite clickedElement, int x, int y);

	/**
	 * This method handles single click events on an element.
	 * It will be overwritten by the extending class.
	 */
	public abstract void elementClicked(CanvasSprite clickedElement, MouseEvent e);

	/**
	 * This method handles single click events on the canvas.
	 * It will be overwritten by the extending class.
	 */
	public abstract void canvasClicked(MouseEvent e);
	
	/**
	 * This method returns whether or not elements can be animated in this implementation
	 */
	public abstract boolean isAnimate();
	
	/**
	 * unselect current selected element
	 */
	protected void unselectCurrentSelection(){
		// Does nothing when nothing is selected. Otherwise the sprite is marked for redraw and the
		// model's timer is started so the change gets painted; canvasModel must be set by then.
		// The reference is cleared last so the calls above still reach the sprite.
		if (selectedElement != null){
            selectedElement.setSelected(false);
            selectedElement.redrawImageOnNextPaint();
            selectedElement.setClipping(0);
            canvasModel.startPainting();
            selectedElement = null;
        }
	}
}
