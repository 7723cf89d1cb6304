/*
 * Shows a white panel with a large light-grey localized loading message, centred because
 * GridBagLayout with default constraints centres its single component.
 */
package com.ibm.ram.applet.lifecycle.panel;

import com.ibm.ram.applet.lifecycle.LifecycleApplet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class BusyPanel extends JPanel {
	public static final Font DEFAULT_FONT = new Font("Ariel", Font.PLAIN, 24); //$NON-NLS-1$
	public static final Color TEXT_COLOR = new Color(208,208,208);
	private static final long serialVersionUID = 1L;
	
	public BusyPanel(Dimension windowSize) {
		setBackground(Color.white);
		// A null size leaves the panel's size to its container.
		if (windowSize != null) {
			setSize(windowSize);
		}
		JLabel label = new JLabel(LifecycleApplet.messages.getString("message_loading")); //$NON-NLS-1$
		label.setFont(DEFAULT_FONT);
		label.setForeground(TEXT_COLOR);
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());
		add(label, gbc);
		
	}

}
