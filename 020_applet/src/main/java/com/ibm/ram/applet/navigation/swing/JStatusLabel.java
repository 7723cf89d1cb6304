/*
 * Label that fills its area with a fixed background color and then paints its text over it.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

public class JStatusLabel extends JLabel {

 	private static final long serialVersionUID = 1L;

	public JStatusLabel(String status){
		super();
		// Three leading spaces indent the text.
		this.setText("   " + status);
	}	
	
	public void paint(Graphics g){
		Graphics2D g2 = (Graphics2D)g;
	    Rectangle2D.Double shape = new Rectangle2D.Double();
	    // Sized to the parent, though the graphics clip keeps the fill within the label.
	    shape.setRect( 0.0, 0.0, this.getParent().getWidth(), this.getParent().getHeight());
	    g2.setColor(ColorRegistry.RESULT_SPLIT_PANE_PRIMARY);
	    g2.fill(shape);

		super.paint(g);
	}
	
}
