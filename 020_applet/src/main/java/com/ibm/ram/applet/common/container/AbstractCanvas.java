package com.ibm.ram.applet.common.container;

import com.ibm.ram.applet.common.sprite.CanvasSprite;

import javax.swing.JPanel;

/**
 * Super class for all canvases in the system.
 * 
 */
public abstract class AbstractCanvas extends JPanel {
	
	/**
	 * Used to set the current element that is being hovered over by the mouse.
	 * @param hoverElement CanvasSprite that is being hovered over.
	 */
	public abstract void setHoverElement(CanvasSprite hoverElement);

	
}
