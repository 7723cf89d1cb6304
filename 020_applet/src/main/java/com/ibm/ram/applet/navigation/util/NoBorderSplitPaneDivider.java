/*
 * A split-pane divider whose setBorder override discards every border it is given;
 * NoBorderSplitPaneUI creates it.
 */
package com.ibm.ram.applet.navigation.util;

import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

final class NoBorderSplitPaneDivider extends BasicSplitPaneDivider {
	
	private static final long serialVersionUID = 1L;
	final NoBorderSplitPaneUI owner;
	
	NoBorderSplitPaneDivider(NoBorderSplitPaneUI owner, BasicSplitPaneUI ui) {
		super(ui);
		this.owner = owner;
	}
	
	// Ignores any border so the divider is drawn without one.
	@Override
	public void setBorder(Border b) {
	}
}
