/*
 * Paints a panel from a cached image holding one vertical gradient, an optional second gradient
 * pair laid over it and optional translucent centered text. paintComponent asks getBackgroundImage
 * for the image, which rebuilds it only when nothing is cached or the panel size differs from the
 * cached one, so repeated paints at one size reuse the same pixels. Every setter clears the cache
 * so the next paint redraws with the new values, but setters do not call repaint themselves.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;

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

public class JGradientPanel extends JPanel {
	
	public final static Font DEFAULT_FONT = new Font("Arial", Font.BOLD, 18);
	public final static Color TEXT_COLOR = new Color(208,208,208);
	/**
	 * Text is drawn source-over at 60 percent opacity, so the gradient shows through it.
	 */
	public final static AlphaComposite TEXT_COMP = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);
	
 	private static final long serialVersionUID = 1L;

	/**
	 * Cached rendering; null means it is rebuilt on the next paint.
	 */
	private BufferedImage background = null;
 	private Color gradient1Start;
	private Color gradient1End;
	private Color gradient2Start;
	private Color gradient2End;
	private String backgroundText = null;
	/**
	 * Left and right inset of the gradient in pixels; any gap above zero makes the uncovered
	 * margin show the component background color.
	 */
	private int hGap = 0;
	private int vGap = 0;
	
    public JGradientPanel(Color gradient1Start, Color gradient1End, Color gradient2Start, Color gradient2End, String backgroundText){
        super();
	    this.gradient1Start = gradient1Start;
	    this.gradient1End = gradient1End;
	    this.gradient2Start = gradient2Start;
	    this.gradient2End = gradient2End;
	    this.backgroundText = backgroundText;
    }

    /**
     * Leaves both second-gradient colors and the text null, so only the first gradient is painted.
     */
    public JGradientPanel(Color gradient1Start, Color gradient1End){
        super();
	    this.gradient1Start = gradient1Start;
	    this.gradient1End = gradient1End;
    }

    /**
     * Synchronized so the check and replacement of the cached image happen under the panel's lock.
     */
    private synchronized BufferedImage getBackgroundImage() {
        int width = this.getWidth();
        int height = this.getHeight();

        // Rebuild when nothing is cached or the panel was resized since the last build.
        if (background == null || width != background.getWidth()
                || height != background.getHeight()) {

            background = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2 = background.createGraphics();
            // Fill the whole image first so the gap margins are not left transparent.
            if(hGap > 0 || vGap > 0){
	            g2.setColor(this.getBackground());
	            Rectangle rec = new Rectangle(0, 0, width, height);
	            g2.fill(rec);           	
            }
            Rectangle rec = new Rectangle(hGap, vGap, width - (hGap*2), height);
            Paint oldPainter = g2.getPaint();
            GradientPaint painter = new GradientPaint(0, vGap, this.gradient1Start, 0, height, this.gradient1End);
            g2.setPaint(painter);
            g2.fill(rec);
            // Both colors are needed. The first fill runs end to start over the top half and the
            // second start to end over the bottom half; GradientPaint keeps its end colors beyond
            // its two points, so each fill covers the whole rectangle.
            if(gradient2Start != null && gradient2End != null){
	            painter = new GradientPaint(0, 0, this.gradient2End, 0, height/2, this.gradient2Start);
	            g2.setPaint(painter);
	            g2.fill(rec);
	            painter = new GradientPaint(0, height/2, this.gradient2Start, 0, height, this.gradient2End);
	            g2.setPaint(painter);
	            g2.fill(rec);	
            }
            
            if(backgroundText != null){
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); 
        	    g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY); 
		        Composite oldComp = g2.getComposite();
		        g2.setComposite(TEXT_COMP);
        		Map attributes = new HashMap();
        		attributes.put(TextAttribute.FOREGROUND, TEXT_COLOR);
        		attributes.put(TextAttribute.FONT, DEFAULT_FONT);
        		FontMetrics metrics = g2.getFontMetrics(DEFAULT_FONT);
        		int textWidth = metrics.stringWidth(backgroundText);
        		int textHeight = metrics.getHeight();
	        		
	    		AttributedString txt = new AttributedString(backgroundText,attributes);
	    		AttributedCharacterIterator itr = txt.getIterator();
	        	// Centers the text: for a 400 pixel wide panel and 100 pixel wide text, x is 200 -
	        	// 50 = 150; y is found the same way from the font height.
	        	TextDrawingUtilities.writeText(g2, itr, textWidth, textHeight, (width/2) - (textWidth/2), (height/2) - (textHeight/2));
            	// Restore the previous composite and paint before the graphics are disposed.
            	g2.setComposite(oldComp);
            }
            g2.setPaint(oldPainter);
            g2.dispose();
        }

        return background;
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        BufferedImage image = this.getBackgroundImage();
        // Draws the cached image at the origin without calling super, so nothing else of the panel
        // is painted under it.
        g2.drawImage(image, 0, 0, this);
    }
    
	public String getBackgroundText() {
		return backgroundText;
	}
	public void setBackgroundText(String backgroundText) {
		this.backgroundText = backgroundText;
		// Clearing the cache makes the next paint render the new text.
		background = null;
	}

	public int getHGap() {
		return hGap;
	}

	public void setHGap(int gap) {
		hGap = gap;
		background = null;
	}

	public int getVGap() {
		return vGap;
	}

	public void setVGap(int gap) {
		vGap = gap;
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

	public void setGradient1End(Color gradientEnd) {
	    this.gradient1End = gradientEnd;
		background = null;
	}

	public Color getGradient2Start() {
		return gradient2Start;
	}

	public void setGradient2Start(Color secondColor) {
	    this.gradient2Start = secondColor;
		background = null;
	}

	public Color getGradient2End() {
		return gradient2End;
	}

	public void setGradient2End(Color secondColor) {
	    this.gradient2End = secondColor;
		background = null;
	}

}
