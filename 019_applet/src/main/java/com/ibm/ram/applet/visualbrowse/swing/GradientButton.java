/*
 * A button that paints its own background as vertical gradients and can draw extra images after
 * its text. With two colors it fills the whole height from the first color to the second. With
 * four it does the same, then lays two half-height gradients over it that meet at the middle.
 * Content-area filling is turned off so the look-and-feel does not paint over the gradient.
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

public class GradientButton extends JButton 
{
	private static final long serialVersionUID = 1L;
	
	private Image[] rightIcons;
	
	private Color gradient1Start;
	private Color gradient1End;
	private Color gradient2Start;
	private Color gradient2End;
	
	/**
	 * Constructor for 2-color gradients.
	 * 
	 * @param gradient1Start
	 * @param gradient2End
	 */
	public GradientButton(Color gradient1Start, Color gradient2End)
	{
		this.gradient1Start = gradient1Start;
		// The second color becomes the end of the first gradient, and gradient2Start and
		// gradient2End stay null, so only one gradient is painted.
		this.gradient1End = gradient2End;
		
		setContentAreaFilled(false);
	}

	/**
	 * Constructor for 4-color gradients.
	 * 
	 * @param gradient1Start
	 * @param gradient1End
	 * @param gradient2Start
	 * @param gradient2End
	 */
	public GradientButton(Color gradient1Start, Color gradient1End, Color gradient2Start, Color gradient2End)
	{
		this.gradient1Start = gradient1Start;
		this.gradient1End = gradient1End;

		this.gradient2Start = gradient2Start;
		this.gradient2End = gradient2End;
		
		setContentAreaFilled(false);
	}

	public Color getColor1()
	{
		return gradient1Start;
	}
	
	public void setColor1(Color color1)
	{
		this.gradient1Start = color1;
	}

	public Color getColor2()
	{
		return gradient1End;
	}
	
	public void setColor2(Color color2)
	{
		this.gradient1End = color2;
	}
	
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		
		GradientPaint paint = new GradientPaint(0F, 0F, gradient1Start, 0F, getHeight(), gradient1End);
		
		Paint oldPaint = g2.getPaint();
		g2.setPaint(paint);
		
		g2.fillRect(0, 0, getWidth(), getHeight());
	
		if (gradient2Start != null && gradient2End != null)
		{
			// The top half runs from gradient2End down to gradient2Start at the middle, and the
			// bottom half runs back to gradient2End. For a height of 25 the halves are 12 and 13
			// pixels, because the bottom half covers getHeight() - getHeight() / 2.
			paint = new GradientPaint(0F, 0F, gradient2End, 0F, getHeight() / 2, gradient2Start);
			g2.setPaint(paint);
			g2.fillRect(0, 0, getWidth(), getHeight() / 2);
			
			paint = new GradientPaint(0F, getHeight() / 2, gradient2Start, 0F, getHeight(), gradient2End);
			g2.setPaint(paint);
			g2.fillRect(0, getHeight() / 2, getWidth(), getHeight() - getHeight() / 2);
		}
	
		// The old paint is restored before JButton paints the text and icon over the gradient.
		g2.setPaint(oldPaint);
		super.paintComponent(g);
	}	
	
	public Image[] getRightIcons()
	{
		return rightIcons;
	}

	public void setRightIcons(Image[] rightIcons)
	{
		this.rightIcons = rightIcons;
	}
	
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		if (rightIcons != null)
		{
			Rectangle2D textBounds = getFontMetrics(getFont()).getStringBounds(getText(), g);
			// The images start after the icon plus its gap and after the text width, measured from
			// x = 0. Each image sits a further icon-text gap to the right at y = 3, with 4 pixels
			// added after each one.
			int x = (getIcon() == null ? 0 : getIcon().getIconWidth() + getIconTextGap());
			x += (int) textBounds.getWidth();
			for (int i = 0; i < rightIcons.length; i++)
			{
				g.drawImage(rightIcons[i], x + getIconTextGap(), 3, null);
				x += rightIcons[i].getWidth(null) + 4;
			}
		}
	}
}
