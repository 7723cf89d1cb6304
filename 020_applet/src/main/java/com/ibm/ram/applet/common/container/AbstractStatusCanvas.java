package com.ibm.ram.applet.common.container;

import java.util.Observer;

import javax.swing.JPanel;

/**
 * Super class for all of the Status Panels in the applets. The Status Panels
 * show the current state of the applet.
 *
 */
public abstract class AbstractStatusCanvas extends JPanel implements Observer{
	
}
