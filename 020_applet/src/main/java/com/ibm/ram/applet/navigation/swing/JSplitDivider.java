/*
 * Label painted as a thin rounded bar with a vertical gradient and a thin outline, sized from the
 * parent's width.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;

public class JSplitDivider extends JLabel {

 	private static final long serialVersionUID = 1L;
 	public static final int INSET = 5;
 	
	private Color color = ColorRegistry.FILTER_DIVIDER_COLOR;
 	private Color strokeColor = ColorRegistry.TITLE_PANEL_TOP;

 	public JSplitDivider() {
 		super();
		// The 350 characters of text give the label a large preferred width; paint never calls
		// super, so the text itself is never drawn.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < 50; i++){
			sb.append("divider");
		}
		this.setText(sb.toString());
 	}

    public Color getColor() {
		return this.color;
	}

	public void setColor(Color color) {
		// Repaint at once so the new color shows.
		this.color = color;
		this.repaint();
	}

    public Color getStrokeColor() {
		return this.strokeColor;
	}

	public void setStrokeColor(Color color) {
		this.strokeColor = color;
		this.repaint();
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
	    RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
	    // Inset 5 pixels from each side of the parent width: a 200 pixel parent gives x 5 and
	    // width 189, with a height of 8.
	    shape.setRoundRect(INSET, 0.0, getParent().getWidth()-(INSET*2)-1, 8.0, 5.0, 2.0);
	    
        // Fades from the primary background at y 0 to color at y 4 and stays that color below.
        GradientPaint fgPaint = new GradientPaint(
			    getParent().getWidth()/2, 0, 
				ColorRegistry.PRIMARY_BACKGROUND,  
				getParent().getWidth()/2, 4, color);
	    
	    g2.setPaint(fgPaint);
	    g2.fill(shape);

	    g2.setColor(strokeColor);
	    g2.setStroke(new BasicStroke((float)0.5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	    g2.draw(shape);
	}

	
}
