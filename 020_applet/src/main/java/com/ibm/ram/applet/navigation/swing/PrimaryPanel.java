package com.ibm.ram.applet.navigation.swing;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * The primary panel of the applet, showing the loading panel first.
 */
public class PrimaryPanel extends JPanel{
 	private static final long serialVersionUID = 1L;

 	/**
 	 * Constructor
 	 */
 	public PrimaryPanel() {
		super();
		// The card's name doubles as its CardLayout key, so show can select it by the same string.
		CardLayout cl = new CardLayout();
		this.setLayout(cl);
		LoadingPanel lp = new LoadingPanel();
		lp.setName("loadingPanel");
		add(lp, lp.getName());
		cl.show(this, lp.getName());
	}
	
}
