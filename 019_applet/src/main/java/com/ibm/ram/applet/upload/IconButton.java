/*
 * Builds a margin-free Swing button that shows only its icon and turns any given text into a
 * tooltip.
 */
package com.ibm.ram.applet.upload;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class IconButton extends JButton {

	private static final java.awt.Insets MARGIN = new java.awt.Insets(0, 0, 0, 0);
	
	public IconButton(Icon icon) {
		super(icon);
		setMargin(MARGIN);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}

	public IconButton(String text, Icon icon) {
		this(icon);
		setToolTipText(text);

	}

	/**
	 * Overridden so no label is drawn; the text goes only to the tooltip, keeping the button
	 * icon-sized.
	 */
	public void setText(String text) {
		setToolTipText(text);
	}
}
