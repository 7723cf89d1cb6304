package com.ibm.ram.applet.navigation.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;

/**
 * Gradient button
 */
public class GradientButton extends JButton {	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Right icons
	 */
	private Image[] rightIcons;
	
	/**
	 * gradient 1 start
	 */
	private Color gradient1Start;
	
	/**
	 * gradient 1 end
	 */
	private Color gradient1End;
	
	/**
	 * gradient 2 start
	 */
	private Color gradient2Start;
	
	/**
	 * gradient 2 end
	 */
	private Color gradient2End;
	
	/**
	 * Constructor
	 */
	public GradientButton(Color color1, Color color2) {
		gradient1Start = color1;
		this.gradient1End = color2;
		// Content area filling is off so the look and feel does not paint over the gradient drawn
		// in paintComponent.
		this.setContentAreaFilled(false);
	}

	/**
	 * Constructor
	 * 
	 * @param gradient1Start
	 * @param gradient1End
	 * @param gradient2Start
	 * @param gradient2End
	 */
	public GradientButton(Color gradient1Start, Color gradient1End, Color gradient2Start, Color gradient2End) {
		this.gradient1Start = gradient1Start;
		this.gradient1End = gradient1End;
		this.gradient2Start = gradient2Start;
		this.gradient2End = gradient2End;
		this.setContentAreaFilled(false);
	}
	
	/**
	 * @return Color 1
	 */
	public Color getColor1() {
		return gradient1Start;
	}
	
	/**
	 * Set the color 1 for the button
	 * 
	 * @param color1
	 */
	public void setColor1(Color color1) {
		gradient1Start = color1;
	}
	
	/**
	 * @return Color 2
	 */
	public Color getColor2() {
		return gradient1End;
	}
	
	/**
	 * @param color 2
	 */
	public void setColor2(Color color2) {
		gradient1End = color2;
	}
	
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// The first gradient runs vertically from the top edge to the bottom edge.
		GradientPaint paint = new GradientPaint(0, 0, gradient1Start, 0, getHeight(), gradient1End);
		Paint oldPaint = g2.getPaint();
		g2.setPaint(paint);
		g2.fillRect(0, 0, getWidth(), getHeight());
		// The second pair is used only when both colours are set. The first pass fills the whole
		// button and the second fills the lower half, split at half height; a 20px button splits at y=10.
		if (gradient2Start != null && gradient2End != null) {
			paint = new GradientPaint(0, 0, gradient2End, 0, getHeight() / 2, gradient2Start);
			g2.setPaint(paint);
			g2.fillRect(0, 0, getWidth(), getHeight());
			paint = new GradientPaint(0, getHeight() / 2, gradient2Start, 0, getHeight(), gradient2End);
			g2.setPaint(paint);
			g2.fillRect(0, getHeight() / 2, getWidth(), getHeight() - getHeight() / 2);
		}
		// The previous paint is restored before the text and icon are drawn.
		g2.setPaint(oldPaint);
		super.paintComponent(g);
	}
	
	/**
	 * Get an array of images that will appear to the right side of the button
	 * @return
	 */
	public Image[] getRightIcons() {
		return rightIcons;
	}
	
	/**
	 * Set the icons that appear towards the right of the button
	 * @param rightIcons
	 */
	public void setRightIcons(Image[] rightIcons) {
		this.rightIcons = rightIcons;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		
		// Draw the right icons
		if (rightIcons != null){
			// Right icons are drawn after normal painting. They start past the icon, its gap, the
			// text width and one more gap, 3px from the top. Each following icon moves right by
			// its width plus 4. With a 16px icon, gap 4 and 50px text, the first is drawn at x=74.
			Rectangle2D textBounds = getFontMetrics(getFont()).getStringBounds(getText(), g);
			int x = getIcon() == null ? 0 : getIcon().getIconWidth() + getIconTextGap();
			int x2 = (int)textBounds.getWidth();
			for (int i = 0; i < rightIcons.length; i++) {
				g.drawImage(rightIcons[i], x+x2+getIconTextGap(), 3, null);
				x+=4+rightIcons[i].getWidth(null);
			}		
		}		
	}
}
