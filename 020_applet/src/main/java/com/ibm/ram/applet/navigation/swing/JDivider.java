/*
 * A label that draws, instead of its text, a thin rounded bar filled with a vertical gradient into
 * a settable colour and outlined in a stroke colour.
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

public class JDivider extends JLabel {

	private static final long serialVersionUID = 1L;

	public static final int INSET = 5;

	private Color color;

	private Color strokeColor;

	public JDivider() {
		super();
		color = ColorRegistry.FILTER_DIVIDER_COLOR;
		strokeColor = ColorRegistry.FILTER_DIVIDER_STROKE_COLOR;
		// This text is never painted, since paint does not call super.paint, but it still gives
		// the label a preferred size.
		setText("divider");
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	public Color getStrokeColor() {
		return strokeColor;
	}

	public void setStrokeColor(Color strokeColor) {
		this.strokeColor = strokeColor;
	}

	
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
		// The bar is sized from the parent's width, not the label's: in a 200px parent it starts
		// at x 5 and is 189 wide, at y 9 and 8 high.
		shape.setRoundRect(INSET, 9, getParent().getWidth() - INSET * 2 - 1, 8, 5, 2);
		GradientPaint fgPaint = new GradientPaint(getParent().getWidth() / 2, 0, ColorRegistry.PRIMARY_BACKGROUND, getParent().getWidth() / 2, 18, color);
		g2.setPaint(fgPaint);
		g2.fill(shape);

		g2.setColor(strokeColor);
		g2.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		g2.draw(shape);
	}

}
