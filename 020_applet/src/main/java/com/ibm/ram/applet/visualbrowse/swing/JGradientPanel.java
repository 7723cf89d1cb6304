/*
 * Paints a panel from a cached image that holds a vertical gradient, an optional second gradient
 * split at mid-height and optional faint centred text. getBackgroundImage rebuilds the image only
 * when the panel size differs from the cached one or a setter has cleared the cache.
 * paintComponent just draws the result. Setters clear the cache but do not repaint, so a change
 * appears at the next paint.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.util.TextDrawingUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class JGradientPanel extends JPanel{
	
	/**
	 * Font and colour for the background text, which is drawn at 60% opacity through TEXT_COMP.
	 */
	public final static Font DEFAULT_FONT = new Font("Arial", Font.BOLD, 18);
	public final static Color TEXT_COLOR = new Color(208,208,208);
	public final static AlphaComposite TEXT_COMP= AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
    
	private static final long serialVersionUID = 1L;
    /**
     * Cached rendering; null means it must be rebuilt.
     */
    private BufferedImage background = null;
	private Color gradient1Start = null;
	private Color gradient1End = null;
	private Color gradient2Start = null;
	private Color gradient2End = null;
	private String backgroundText = null;
	/**
	 * Horizontal inset on each side and top inset of the gradient area, in pixels.
	 */
	private int hGap = 0;
	private int vGap = 0;
	

	public JGradientPanel(Color gradient1Start, Color gradient1End,Color gradient2Start, Color gradient2End, String backgroundText){
		this.gradient1Start = gradient1Start;
		this.gradient1End = gradient1End;
		this.gradient2Start = gradient2Start;
		this.gradient2End = gradient2End;
		this.backgroundText = backgroundText;
	}
	
	public JGradientPanel(Color gradient1Start, Color gradient1End){
		this.gradient1Start = gradient1Start;
		this.gradient1End = gradient1End;
	}
	
	// renders the gradient (and optional text) into a cached image, rebuilt when the size changes
	private synchronized  BufferedImage getBackgroundImage(){
		
		// The size check and the rebuild both run under the panel's lock.
		int width = this.getWidth();
		int height = this.getHeight();
		
		if(background==null || width!=background.getWidth() || height!=background.getHeight()){
			
			background = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB); 
			Graphics2D g2 = background.createGraphics();
			
			// When either gap is set, the whole image is first filled with the panel's background
			// colour, so the margins show that colour instead of staying transparent.
			if(hGap>0||vGap>0){
				g2.setColor(this.getBackground());
				Rectangle rec =new Rectangle(0,0,width,height);
				g2.fill(rec);
			}
		 
			// The gradient area is inset by hGap on both sides, so its width is the width minus
			// twice hGap.
			Rectangle rec =new Rectangle(hGap,vGap,width-(hGap*2),height);
			Paint oldPainter = g2.getPaint();
			
			// The first gradient begins at vGap, the top of the inset area.
			GradientPaint painter = new GradientPaint(0, vGap, gradient1Start, 0, height, gradient1End);
			g2.setPaint(painter);
			g2.fill(rec);
		
			if(gradient2Start!=null && gradient2End!=null){
				
				painter = new GradientPaint(0, 0, gradient2End, 0, height / 2, gradient2Start);
				g2.setPaint(painter);
				// Each half is clipped to the gradient area. Example: height 40 paints
				// end-to-start over rows 0–20 and start-to-end over rows 20–40, meeting in the
				// start colour at the middle. With height 41 the lower band is 21 rows, so integer
				// division loses no row.
				g2.fill(rec.intersection(new Rectangle(0, 0, width, height / 2)));
			
				painter = new GradientPaint(0, height / 2, gradient2Start, 0, height, gradient2End);
				g2.setPaint(painter);
				g2.fill(rec.intersection(new Rectangle(0, height / 2, width, height - height / 2)));
	
			}
		
			if(backgroundText!=null && backgroundText.length()>0){
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			    g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
			    Composite oldComp =	g2.getComposite();
				g2.setComposite(TEXT_COMP);
				
				Map map = new HashMap();
				map.put(TextAttribute.FOREGROUND, TEXT_COLOR);
				map.put(TextAttribute.FONT,DEFAULT_FONT);
				
				FontMetrics metrics = g2.getFontMetrics(DEFAULT_FONT);		
				
				// The text is centred from its measured size. Example: a 200-pixel panel and
				// 80-pixel text give x = 100 - 40 = 60.
				int textWidth = metrics.stringWidth(backgroundText);
				int textHeight = metrics.getHeight();
				
				AttributedString txt = new AttributedString(backgroundText, map);
				AttributedCharacterIterator itr = txt.getIterator();
				
				TextDrawingUtilities.writeText(g2,itr,textWidth,textHeight,(width/2)-(textWidth/2),(height/2)-(textHeight/2));
				g2.setComposite(oldComp);
				
			}
			// Disposing frees the graphics created for the cached image; the screen graphics is
			// untouched.
			g2.setPaint(oldPainter);
			g2.dispose();
		}
		
		return background;
	}

	public void paintComponent(Graphics g) {
		
		Graphics2D g2 = (Graphics2D)g;
		
		BufferedImage image = getBackgroundImage();

		// The image is drawn at the origin, and getBackgroundImage has already sized it to the
		// panel's current width and height.
		g2.drawImage(image,0,0,this);
		
	}
	
	public String getBackgroundText() {
		return backgroundText;
	}

	public void setBackgroundText(String backgroundText) {
		this.backgroundText = backgroundText;
		// Clearing the cache makes the next paint rebuild the image with the new text.
		background = null;
	}
	
	public int getHGap() {
		return hGap;
	}

	public void setHGap(int gap) {
		this.hGap = gap;
		background = null;
	}
	
	public int getVGap() {
		return vGap;
	}

	public void setVGap(int gap) {
		this.vGap = gap;
		background = null;
	}
	
	public Color getGradient1Start() {
		return gradient1Start;
	}

	public void setGradient1Start(Color gradient1Start) {
		this.gradient1Start = gradient1Start;
		background = null;
	}

	public Color getGradient1End() {
		return gradient1End;
	}

	public void setGradient1End(Color gradient1End) {
		this.gradient1End = gradient1End;
		background = null;
	}

	public Color getGradient2Start() {
		return gradient2Start;
	}

	public void setGradient2Start(Color gradient2Start) {
		this.gradient2Start = gradient2Start;
		background = null;
	}

	public Color getGradient2End() {
		return gradient2End;
	}

	public void setGradient2End(Color gradient2End) {
		this.gradient2End = gradient2End;
		background = null;
	}
	
	
	
}
