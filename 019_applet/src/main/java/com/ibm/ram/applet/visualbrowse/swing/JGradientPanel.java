/*
 * A panel whose whole painting comes from one cached ARGB image. The image holds a vertical
 * gradient inside the side and top gaps, an optional second gradient mirrored about the middle,
 * and optional centered bold text at 60% opacity. paintComponent only draws the image returned by
 * getBackgroundImage. That method rebuilds the image when there is none or when the panel's size
 * has changed, and it is synchronized so that the check and the rebuild happen as one step. Each
 * setter that changes the look sets the cache to null without repainting, so the change appears at
 * the next paint.
 */
package com.ibm.ram.applet.visualbrowse.swing;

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

    public static final Font DEFAULT_FONT = new Font("Arial", Font.BOLD, 18);

    public static final Color TEXT_COLOR = new Color(208, 208, 208);

    /**
     * Draws the background text at 60% opacity over the gradients.
     */
    public static final AlphaComposite TEXT_COMP = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f);

    private static final long serialVersionUID = 1L;

    /**
     * The cached rendering. Null means the next paint must rebuild it.
     */
    private BufferedImage background = null;

    private Color gradient1Start;

    private Color gradient1End;

    private Color gradient2Start;

    private Color gradient2End;

    private String backgroundText = null;

    /**
     * hGap is the left and right margin kept outside the gradient, and vGap is the top margin. A
     * nonzero gap makes the rebuild fill the whole image with the panel background first.
     */
    private int hGap = 0;

    private int vGap = 0;

    public JGradientPanel(Color gradient1Start, Color gradient1End, Color gradient2Start,
            Color gradient2End, String backgroundText) {
        this.gradient1Start = gradient1Start;
        this.gradient1End = gradient1End;
        this.gradient2Start = gradient2Start;
        this.gradient2End = gradient2End;
        this.backgroundText = backgroundText;
    }

    /**
     * Leaves the second gradient and the text null, so only the first gradient is drawn.
     */
    public JGradientPanel(Color gradient1Start, Color gradient1End) {
        this.gradient1Start = gradient1Start;
        this.gradient1End = gradient1End;
    }

    /***************************************************************************
     * 
     * @return the cached background image, rebuilt when the size changed
     **************************************************************************/
    private synchronized BufferedImage getBackgroundImage() {

        int width = getWidth();
        int height = getHeight();

        // BufferedImage needs a positive width and height, so this must run only after the panel
        // has been given a non-zero size.
        if (background == null || width != background.getWidth() || height != background.getHeight()) {
            // create the main background image.
            background = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2 = background.createGraphics();

            // With no gaps the gradient covers every pixel, so the fill is skipped. With gaps, the
            // margins of the new transparent image would otherwise stay clear.
            if (hGap > 0 || vGap > 0) {
                // Fill in background color
                g2.setColor(getBackground());
                Rectangle rec = new Rectangle(0, 0, width, height);
                g2.fill(rec);
            }

            // Only the top and sides are inset. Example: 300 by 100 with hGap 10 and vGap 5 gives
            // a rectangle at (10, 5), 280 wide and 100 high, which the image clips at y 100, so
            // the bottom has no margin.
            Rectangle rec = new Rectangle(hGap, vGap, width - (hGap * 2), height);

            Paint oldPainter = g2.getPaint();
            // gradient1Start sits at the top gap and gradient1End at the bottom edge.
            GradientPaint painter = new GradientPaint(0,
                    vGap,
                    gradient1Start,
                    0,
                    height,
                    gradient1End);
            g2.setPaint(painter);
            g2.fill(rec);

            // The second gradient runs from its end color to its start color over the top half and
            // back over the bottom half; each fill covers its own half.
            if (gradient2Start != null && gradient2End != null) {
                painter = new GradientPaint(0, 0, gradient2End, 0, height / 2, gradient2Start);
                g2.setPaint(painter);
                // Intersecting each half with rec keeps the second gradient out of the gap
                // margins. With an odd height such as 101, the halves are 0 to 50 and 50 to 101,
                // so no row is left unpainted.
                g2.fill(rec.intersection(new Rectangle(0, 0, width, height / 2)));

                painter = new GradientPaint(0, height / 2, gradient2Start, 0, height, gradient2End);
                g2.setPaint(painter);
                g2.fill(rec.intersection(new Rectangle(0, height / 2, width, height - height / 2)));
            }

            // Paint the TEXT.
            if (this.backgroundText != null && this.backgroundText.length() > 0) {

                // Antialiasing and quality rendering are set only when there is text to draw.
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

                g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_QUALITY);

                Composite oldComp = g2.getComposite();
                g2.setComposite(TEXT_COMP);

                Map<AttributedCharacterIterator.Attribute, Object> attributes = new HashMap<AttributedCharacterIterator.Attribute, Object>();

                attributes.put(TextAttribute.FOREGROUND, TEXT_COLOR);
                attributes.put(TextAttribute.FONT, DEFAULT_FONT);

                FontMetrics metrics = g2.getFontMetrics(DEFAULT_FONT);

                // The text is centered from its measured size. Example: width 300 and text width
                // 120 give x 90; height 100 and text height 22 give y 39. Both values are passed
                // to TextDrawingUtilities.writeText together with the size.
                int textWidth = metrics.stringWidth(backgroundText);
                int textHeight = metrics.getHeight();

                AttributedString txt = new AttributedString(backgroundText, attributes);
                AttributedCharacterIterator itr = txt.getIterator();

                TextDrawingUtilities.writeText(g2,
                        itr,
                        textWidth,
                        textHeight,
                        (width / 2) - (textWidth / 2),
                        (height / 2) - (textHeight / 2));

                g2.setComposite(oldComp);
            }

            // Restores the original paint and disposes of the Graphics created on the cached
            // image.
            g2.setPaint(oldPainter);
            g2.dispose();
        }

        return background;
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        BufferedImage image = getBackgroundImage();

        // super.paintComponent is not called; the cached image supplies all of the panel's
        // painting.
        g2.drawImage(image, 0, 0, this);
    }

    //*************************************************************************
    // Property Setters and Getters
    //*************************************************************************
    public String getBackgroundText() {
        return backgroundText;
    }

    public void setBackgroundText(String backgroundText) {
        this.backgroundText = backgroundText;
        // Clearing the cache forces a rebuild at the next paint, but nothing here calls repaint.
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
