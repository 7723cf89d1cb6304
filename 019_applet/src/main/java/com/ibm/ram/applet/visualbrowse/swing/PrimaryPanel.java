package com.ibm.ram.applet.visualbrowse.swing;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * The visual browse applet's panel: its cards, the loading panel first.
 */
public class PrimaryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public PrimaryPanel() {
		CardLayout cl = new CardLayout();
		setLayout(cl);
		LoadingPanel lp = new LoadingPanel();
		lp.setName("loadingPanel");
		add(lp, lp.getName());
		cl.show(this, lp.getName());
	}
}
