/*
 * A label that paints a filled rounded rectangle in the selected-category colours behind its text,
 * to highlight matched nodes in the category tree.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;

public class CategoryTreeSelectedJLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public CategoryTreeSelectedJLabel() {
		super();
	}

	public void paint(Graphics g) {
		setForeground(ColorRegistry.CATEGORY_TREE_SELECTED_FOREGROUND);
		Graphics2D g2 = (Graphics2D) g;
		RoundRectangle2D.Double background = new RoundRectangle2D.Double();
		background.setRoundRect(0, 0, this.getWidth(), this.getHeight(), 2, 2);
		g2.setColor(ColorRegistry.CATEGORY_TREE_SELECTED_BACKGROUND);
		// The fill comes before super.paint so the label's text draws on top of it.
		g2.fill(background);
		super.paint(g);
	}

}
