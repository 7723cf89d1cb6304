package com.ibm.ram.applet.navigation.util;

import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane divider that ignores every setBorder call, so it never draws a border.
 */
final class NoBorderSplitPaneDivider extends BasicSplitPaneDivider {

	private static final long serialVersionUID = 1L;
	
	NoBorderSplitPaneDivider(BasicSplitPaneUI ui) {
		super(ui);
	}

	public void setBorder(Border b) {
		// Override to do nothing, so the divider never gets a border.
	}

}
