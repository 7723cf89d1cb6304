package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Cursor;

/**
 * The loading panel that is shown in the applet while results are loading.
 *
 */
public class LoadingPanel extends JGradientPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Loading panel's constructor
	 */
	public LoadingPanel() {
		// The same colour is passed for every colour argument, behind the localized loading text.
		super(ColorRegistry.LOADING_SCREEN_BACKGROUND, ColorRegistry.LOADING_SCREEN_BACKGROUND, 
				ColorRegistry.LOADING_SCREEN_BACKGROUND, ColorRegistry.LOADING_SCREEN_BACKGROUND, 
				NavigationApplet.messages.getString("loading"));
		this.setCursor(Cursor.getDefaultCursor());
	}

}
