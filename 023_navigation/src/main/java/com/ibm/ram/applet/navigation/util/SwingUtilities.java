/*
 * Removes a split pane's borders by installing a basic UI whose divider ignores border assignment,
 * then clearing the pane's own border.
 */
package com.ibm.ram.applet.navigation.util;

import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SwingUtilities {

	public static void removeSplitPaneBorder (JSplitPane jSplitPane) 
	{
		jSplitPane.setUI(new BasicSplitPaneUI() 
			{
				public BasicSplitPaneDivider createDefaultDivider() 
				{
					return new BasicSplitPaneDivider(this) 
						{
							private static final long serialVersionUID = 1L;

							// With this empty override, no border set by the UI ever reaches the
							// divider.
							public void setBorder(Border b) 
							{
								//Empty body.
							}
						};
				}
			});
		
		jSplitPane.setBorder(null);
	}
}
