package com.ibm.ram.applet.navigation.util;

import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split-pane divider for the given UI; setBorder is overridden to ignore every border passed in.
 */
final class SwingUtilities$2 extends BasicSplitPaneDivider {
	private static final long serialVersionUID = 1L;
	final SwingUtilities$1 owner;

	SwingUtilities$2(SwingUtilities$1 owner, BasicSplitPaneUI ui) {
		super(ui);
		this.owner = owner;
	}

	// Ignores any border so the divider is drawn without one.
	public void setBorder(Border b) { }
}
