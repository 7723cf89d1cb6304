package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;

import java.awt.Cursor;

/**
 * Shown while the visual browse loads: the localized loading text on the loading background.
 */
public class LoadingPanel extends JGradientPanel {

	private static final long serialVersionUID = 1L;

	public LoadingPanel() {
		super(ColorRegistry.LOADING_SCREEN_BACKGROUND, ColorRegistry.LOADING_SCREEN_BACKGROUND,
				ColorRegistry.LOADING_SCREEN_BACKGROUND, ColorRegistry.LOADING_SCREEN_BACKGROUND,
				VisualBrowseApplet.messages.getString("loading"));
		this.setCursor(Cursor.getDefaultCursor());
	}
}
