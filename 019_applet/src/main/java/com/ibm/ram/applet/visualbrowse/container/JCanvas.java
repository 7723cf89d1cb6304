/*
 * Gives a panel a dialog look. In dialog mode, the default, paintComponent fills a translucent
 * gray shadow, then a rounded body with a diagonal gradient, then a light outline. With dialog
 * mode off it falls back to normal JPanel painting. getPreferredSize shares the parent's space
 * among its visible children.
 */
package com.ibm.ram.applet.visualbrowse.container;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * The JCanvas provides a dialog look and feel to a panel.
 *
 */
public class JCanvas extends JPanel 
{
    private static final long serialVersionUID = 1L;
    
    protected static final Color forground         = new Color(0x63DC);
    /**
     * The gradient starts at this color at the body's top-left corner.
     */
    protected static final Color background         = new Color(0xF5F5F5);
    /**
     * The color of the body's outline.
     */
    protected static final Color backgroundFrame    = new Color(0xEEEEEE);
    
    /**
     * Defaults to true, so new panels draw the dialog look until setDialog(false) is called.
     */
    private boolean dialog = true;

    /**
     * The 0.1 alpha keeps the shadow faint. fgComposite draws the body at 0.9 alpha.
     */
    protected static AlphaComposite bgComposite   = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);
    protected static AlphaComposite fgComposite   = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f);

    /**
     * The corner arc width and height, used for both the body and the shadow.
     */
    protected static int arc = 20;

   
    /**
     * Creates a JCanvas
     */
    public JCanvas() 
	{
	}
    
    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
   
    public void paintComponent(Graphics g)    
    {

        // A hidden panel paints nothing, in either mode.
        if (!isVisible())
        {
            return;
        }

        if (isDialog())
        {
            Graphics2D g2 = (Graphics2D) g;

            // Create the shape object of a rectangle

            RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
            // The body is 10 px narrower and shorter than the panel, which leaves a strip for the
            // shadow. A 300x200 panel gets a 290x190 body at the origin.
            shape.setRoundRect(0, 0, getWidth() - 10, getHeight()- 10, JCanvas.arc, JCanvas.arc);

            // Create the shape object of a border to be drawn around
            // the rectangle

            RoundRectangle2D.Double bg = new RoundRectangle2D.Double(5,5, getWidth() - 5, getHeight()- 5, JCanvas.arc, JCanvas.arc);

            // Paint the shadow backdrop

            g2.setPaint(Color.GRAY);
            // The shadow starts at (5,5) and is 5 px smaller than the panel. For 300x200 it covers
            // (5,5) to (300,200), so it shows below and to the right of the body.
            g2.setComposite(JCanvas.bgComposite);
            g2.fill(bg);
            
        
            
            // Paint the visible element of the window
            
            g2.setComposite(JCanvas.fgComposite);
            Rectangle bounds = shape.getBounds();
            // The gradient runs from the body's top-left corner to its bottom-right corner and
            // ends in white.
            GradientPaint fgPaint = new GradientPaint(bounds.x, bounds.y, JCanvas.background, bounds.x + bounds.width, bounds.y
                    + bounds.height, Color.WHITE);
            g2.setPaint(fgPaint);
            g2.fill(shape);
            
            Color strokeCol = JCanvas.backgroundFrame;
            g2.setColor(strokeCol);
            // A 2 px round-capped, round-joined stroke, so the outline follows the rounded
            // corners.
            g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.draw(shape);
            
        }
        else
        {
            super.paintComponent(g);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#getPreferredSize()
     */
  
    public Dimension getPreferredSize() 
    {
        if (getParent() != null)
        {
            Container p = getParent();
            Component[] kids = p.getComponents();
            // The count includes every visible child of the parent, including this panel when it
            // is visible.
            int visible = 0;
            for (int i = 0; i < kids.length; i++)
            {
                if (kids[i].isVisible())
                {
                    visible++;
                }
            }
            if (visible > 0)
            {
                // For example, a 600x460 parent with two visible children gives a width of 500 and
                // a height of (460-60)/2, which is 200.
                return new Dimension(getParent().getWidth() - 100, (getParent().getHeight() - 60) / Math.max(1,visible));
            }
        }
        
        // With no parent, or no visible children, the JPanel default is used.
        return super.getPreferredSize();
    }

    public boolean isDialog()
    {
        return dialog;
    }

    public void setDialog(boolean dialog)
    {
        this.dialog = dialog;
    }
    
}
