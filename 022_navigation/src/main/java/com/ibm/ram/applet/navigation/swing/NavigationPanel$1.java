/*
 * Key listener on the search field that asks the controller to search whenever the released key
 * left the text different from the last searched text.
 */
package com.ibm.ram.applet.navigation.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;

final
class NavigationPanel$1 extends KeyAdapter {
	final NavigationPanel panel;
	NavigationPanel$1(NavigationPanel panel){
		super();
		this.panel = panel;
	}
	

	public void keyReleased(final KeyEvent e) {

		if (!Beans.isDesignTime()){
			// An unchanged text, as after an arrow key, starts no search; previousSearch is stored
			// only after search() returns.
			if (!panel.searchTextField.getText().equals(panel.previousSearch)){
				panel.getController().search();
				panel.previousSearch = panel.searchTextField.getText();
			}
		}
	
	}
}
