/*
 * A label that fills a rounded rectangle in the selected-background color behind itself and
 * switches to the selected foreground color. JLabel then paints the text on top. The category tree
 * renderer uses it for nodes that match a filter.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;

public class CategoryTreeSelectedJLabel extends JLabel {

	
	@Override
	public void paint(Graphics g) {
		setForeground(ColorRegistry.CATEGORY_TREE_SELECTED_FOREGROUND); 
		Graphics2D g2 = (Graphics2D) g;
		RoundRectangle2D.Double background = new RoundRectangle2D.Double();
		background.setRoundRect(0,0,getWidth(), getHeight(), 2, 2);
		g2.setColor(ColorRegistry.CATEGORY_TREE_SELECTED_BACKGROUND);
		g2.fill(background);
		super.paint(g);
	}

	private static final long serialVersionUID = 1L;

}
