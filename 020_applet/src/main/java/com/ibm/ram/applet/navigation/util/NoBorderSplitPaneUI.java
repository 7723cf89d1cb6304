/*
 * A split-pane UI whose default divider is a NoBorderSplitPaneDivider, created with this object as
 * both owner and base UI.
 */
package com.ibm.ram.applet.navigation.util;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

final class NoBorderSplitPaneUI extends BasicSplitPaneUI {
	
	@Override
	public BasicSplitPaneDivider createDefaultDivider() {
		return new NoBorderSplitPaneDivider(this, this);
	}
}
