/*
 * Paints a vertical colour gradient behind a button's usual text and icon, optionally with a
 * second colour pair over it. It can also draw a row of images to the right of the text. Setters
 * do not repaint, so callers must trigger a repaint to show a change.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;

public class GradientButton extends JButton {

	private static final long serialVersionUID = 1L;
	private Image rightIcons[];
	private Color gradient1Start = null;
	private Color gradient1End = null;
	private Color gradient2Start = null;
	private Color gradient2End = null;

	/**
	 * This constructor leaves the second pair null, so only the first gradient is painted.
	 */
	public GradientButton(Color color1, Color color2) {
		gradient1Start = color1;
		gradient1End = color2;
		// Turned off so the button's own background does not cover the gradient.
		this.setContentAreaFilled(false);
	}

	public GradientButton(Color gradient1Start, Color gradient1End,Color gradient2Start, Color gradient2End) {
		this.gradient1Start = gradient1Start;
		this.gradient1End = gradient1End;
		this.gradient2Start = gradient2Start;
		this.gradient2End = gradient2End;
		this.setContentAreaFilled(false);
	}
	
	/**
	 * Color1 and Color2 are the first gradient's start and end; the second pair has no accessors.
	 */
	public Color getColor1() {
		return gradient1Start;
	}

	public void setColor1(Color color1) {
		this.gradient1Start = color1;
	}

	public Color getColor2() {
		return gradient1End;
	}

	public void setColor2(Color color2) {
		this.gradient1End = color2;
	}

	protected void paintComponent(Graphics g) {

		Graphics2D g2 = (Graphics2D) g;

		GradientPaint paint = new GradientPaint(0, 0, gradient1Start, 0,getHeight(), gradient1End);

		// The previous paint is saved so it can be put back after the fills.
		Paint p = g2.getPaint();
		g2.setPaint(paint);

		g2.fillRect(0, 0, getWidth(), getHeight());

		if (gradient2Start != null && gradient2End != null) {
			paint = new GradientPaint(0, 0, gradient2End, 0,getHeight() / 2, gradient2Start);
			g2.setPaint(paint);
			g2.fillRect(0, 0, getWidth(), getHeight());
			paint = new GradientPaint(0, getHeight() / 2, gradient2Start, 0,getHeight(), gradient2End);
			g2.setPaint(paint);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}

		g2.setPaint(p);

		// Called last so the text and icon are drawn on top of the gradient.
		super.paintComponent(g);
	}

	public Image[] getRightIcons() {
		return rightIcons;
	}

	public void setRightIcons(Image[] rightIcons) {
		this.rightIcons = rightIcons;
	}
	
	public void paint(Graphics g) {
		
		super.paint(g);
		
		if (rightIcons != null) {
		       Rectangle2D textBounds =  getFontMetrics(getFont()).getStringBounds(getText(), g);
		        // Images start after the icon and gap, plus the measured text width and another
		        // gap. Example: a 16-pixel icon, 4-pixel gap and 40-pixel text put the first image
		        // at x 64; a 10-pixel image moves the next one 14 pixels right, to 78.
		        int x = (getIcon()==null)?0:getIcon().getIconWidth() + getIconTextGap();
		        int x2 = (int) textBounds.getWidth(); 
		        for(int i=0;i<rightIcons.length;i++){
			        g.drawImage(rightIcons[i], x + x2 + getIconTextGap() ,3,null);
			        x += rightIcons[i].getWidth(null) + 4; 	
		        }
		} 
	}

}
