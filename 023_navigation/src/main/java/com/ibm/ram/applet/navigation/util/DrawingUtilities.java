/*
 * Paints a fading, upside-down copy of an image just below where the image sits. It builds a
 * masked copy of the image and draws it through a flipped transform on a child Graphics, so the
 * caller's transform is left untouched.
 */
package com.ibm.ram.applet.navigation.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class DrawingUtilities 
{
	/**
	 * draws a reflection of an image
	 * @param g
	 * @param reflectedImg
	 * @param x
	 * @param y
	 * @param gap
	 * @param reflectionPercent
	 * @param opacity
	 */
	public static void createReflection(Graphics g, BufferedImage reflectedImg, int x, int y, int gap, float reflectionPercent, float opacity)
    {
		Graphics2D g2d = (Graphics2D) g.create();
		
		int w = reflectedImg.getWidth();
		int h = reflectedImg.getHeight();
						
		g2d.translate(x, y);
		// Example: with y=10, h=50 and gap=4, the flip puts source row 0 at 114 and row 50 at 64,
		// so the reflection starts gap pixels below the image's bottom edge at 60.
		g2d.translate(0, 2 * h + gap);
		g2d.scale(1, -1);
				
		BufferedImage reflImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D rg2d = reflImg.createGraphics();
		rg2d.drawRenderedImage(reflectedImg, null);
		// DST_IN keeps the copied colours but multiplies their alpha by the alpha of the gradient
		// filled next.
		rg2d.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_IN));
		
		Color reflectionStartColor = new Color(0, 0, 0, 0);
		Color reflectionEndColor = new Color(0.0f, 0.0f, 0.0f, opacity);
		
		// The copy is fully clear above h*reflectionPercent and reaches the given opacity at its
		// bottom row, which the flip places nearest the original.
		GradientPaint relfectionPaint = new GradientPaint(0.0f, h * reflectionPercent, reflectionStartColor, 0.0f, h, reflectionEndColor);
		rg2d.setPaint(relfectionPaint);
		rg2d.fillRect(0, 0, w, h);
		rg2d.dispose();
		
		g2d.drawRenderedImage(reflImg, null);
		g2d.dispose();
	}

}
