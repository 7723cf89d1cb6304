package com.ibm.ram.applet.navigation.container;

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
 * Adds a transparent frame and shadow to the main
 * JPanel container for facet search viewing.
 * 
 */
public class JCanvas extends JPanel 
{

	private static final long serialVersionUID = 1L;
	
	/* forground color */
	protected static final Color forground;

	/* background color */
	protected static final Color background;

	/* list frame */
	protected static final Color backgroundFrame;

	/*
	 * If true, paint the canvas as a framed dialog, otherwise as a plain JPanel
	 */
	private boolean dialog = true;
	
	/* background alpha */
	protected static AlphaComposite bgComposite;
	
	/* forground alpha */
	protected static AlphaComposite fgComposite;
	
	/* rounded corners */
	protected static int arc;

	/**
	 * Initialize UI components.
	 */
	static {
		// Color(int) ignores the top byte, so these colors are opaque.
		forground = new Color(0x000063dc);
		background = new Color(0x00f5f5f5);
		backgroundFrame = new Color(0x00eeeeee);
		// The shadow is drawn at 10% opacity and the panel at 90%.
		bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .1f);
		fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .9f);
		arc = 20;
	}

	public JCanvas() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	public void paintComponent(Graphics g) {
		// Painting can be requested before the panel is visible. Nothing is drawn then.
		if(!isVisible()) {
			// note can be paint before being visible
			return;
		}
		if(isDialog())  {
			Graphics2D g2 = (Graphics2D) g;

			//geometry
			RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
			// For a 400x300 panel, the frame covers 0,0 to 390x290 and the shadow 5,5 to 395x295,
			// so the shadow shows on the right and bottom edges.
			shape.setRoundRect(0, 0, getWidth() - 10, getHeight() - 10, arc, arc);
			
			RoundRectangle2D.Double bg = new RoundRectangle2D.Double(5.0D, 5.0D, getWidth() - 5, getHeight() - 5, arc, arc);

			//background
			g2.setPaint(Color.GRAY);
			g2.setComposite(bgComposite);
			g2.fill(bg);
			// Set before the gradient fill so the panel body is drawn at 90% opacity.
			g2.setComposite(fgComposite);

			Rectangle bounds = shape.getBounds();

			//gradient fill
			GradientPaint fgPaint = new GradientPaint(
				bounds.x, 
				bounds.y, 
				background,
				bounds.x + bounds.width, 
				bounds.y + bounds.height, 
				Color.WHITE);
			
			g2.setPaint(fgPaint);
			g2.fill(shape);

			Color strokeCol = backgroundFrame;
				
			g2.setColor(strokeCol);
			g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.draw(shape);	
		}
		else {
			super.paintComponent(g);
		}
	}

	
	/**
	 * Shares the parent's height among visible siblings, this one included. For example, parent
	 * 600 high with 3 visible gives (600-60)/3 = 180; width is the parent's less 100.
	 */
	public Dimension getPreferredSize() {
		if(getParent() != null) {
			final Container p = getParent();		
			final Component kids[] = p.getComponents();
			
			int visible = 0;
			
			for(int i = 0; i < kids.length; i++) {
				if(kids[i].isVisible()) {
					visible++;
				}
			}
	
			// share space with one or more sub panels
			if(visible > 0) {
				return new Dimension(getParent().getWidth() - 100, (getParent().getHeight()-60) / Math.max(1, visible));
			}
		}
		
		return super.getPreferredSize();
	}
	/**
	 * @return the dialog
	 */
	public boolean isDialog() {
		return dialog;
	}
	/**
	 * @param dialog the dialog to set
	 */
	public void setDialog(boolean dialog) {
		this.dialog = dialog;
	}
}
