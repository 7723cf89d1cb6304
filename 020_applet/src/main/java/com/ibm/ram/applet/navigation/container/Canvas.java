/*
 * Abstract Swing panel base class whose subclasses must implement a setter for a hover canvas
 * element.
 */
package com.ibm.ram.applet.navigation.container;

import com.ibm.ram.applet.navigation.ui.CanvasElement;

import javax.swing.JPanel;

public abstract class Canvas extends JPanel {

	/**
	 * @param hoverElement
	 */
	public abstract void setHoverElement(CanvasElement hoverElement);

}
