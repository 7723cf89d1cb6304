package com.ibm.ram.applet.visualbrowse.container;

import com.ibm.ram.applet.visualbrowse.model.TypeLegend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A legend panel displaying an icon for each resource type and its label in text. 
 */
public class TypeLegendCanvas extends JPanel {
	private static final long serialVersionUID = 1L;
    
	/* Height reserved for each type entry */
	public static final int HEIGHT_FACTOR = 35;
	/* Set the width independent of the parent width */ 
	public static final int WIDTH = 175;
	private static int arc = 2; 

	private Color backgroundColor = Color.WHITE;
	private Map legendMap;
    
	/**
	 * Arrive at the width based on the containing panel's width.
	 * Currently set to a fixed value.
	 * @param parentWidth the width of the containing panel
	 * @return the calculated width for this panel
	 */
	private int getPrefWidth(int parentWidth) {
		return WIDTH;
	}
	/**
	 * Paints the legend: a colored swatch and a label for each type.
	 */
	public void paintComponent(Graphics g) {
		// The map is read again on every paint, so the legend reflects whatever the map holds at
		// that time.
		legendMap = TypeLegend.getTypeMap();
		
		if(isVisible() == false){
			return;
		}
		
		Graphics2D g2d = (Graphics2D) g;
		//fonts easier to read.
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON); 
		
		// Covers the whole panel, since super.paintComponent is not called.
		Rectangle2D.Double background = new Rectangle2D.Double();
		background.setRect(0,0,getWidth(),getHeight());
		
		g2d.setColor(backgroundColor);
		g2d.fill(background);
		g2d.draw(background);
		
		if(legendMap.size() > 0) {
			Map attributes = new HashMap();
			AttributedString txt = new AttributedString("Types", attributes);
			AttributedCharacterIterator itr = txt.getIterator();
			int y=0;
			Iterator iter = legendMap.keySet().iterator();
			while(iter.hasNext()) {
				String communityName = (String) iter.next();
				// Entries with an empty name are skipped and take no row.
				if (communityName.length() > 0) {
					Color color = (Color) legendMap.get(communityName);
					RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
					// Each row has a 20 by 20 swatch at x 0 and its label at x 25, three pixels
					// lower. The next row follows 30 pixels down.
					shape.setRoundRect(0, y, 20, 20, arc, arc);
					Rectangle bounds = shape.getBounds();
					GradientPaint fgPaint = new GradientPaint(
							bounds.x, bounds.y, color,
							bounds.x + bounds.width, bounds.y + bounds.height, Color.WHITE);
					g2d.setPaint(fgPaint);
					g2d.fill(shape);
					Color strokeCol = color;
					g2d.setColor(strokeCol);
					g2d.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g2d.draw(shape);
	
					g2d.setColor(new Color(0x006C7982));
					Font font = new Font("Tahoma", Font.PLAIN , 10);
					attributes.put(TextAttribute.FONT, font);
					txt = new AttributedString(communityName, attributes);
					itr = txt.getIterator();
					// The label may wrap, but no new line starts once it is 20 pixels below its
					// start.
					writeText(g2d, itr, getWidth(), 20, 25, y+3);
					y += 30;
				}
			}
		}
		
	}
	
	/**
	 * Compute the preferred panel size from the number of legend entries
	 * once the panel has a parent.
	 */
	public Dimension getPreferredSize() {
		if(this.getParent() != null){
			legendMap = TypeLegend.getTypeMap();
			// Height reserves HEIGHT_FACTOR per map entry, so 4 types give a size of 175 by 140.
			return new Dimension(getPrefWidth(1), legendMap.size() * HEIGHT_FACTOR);
		}else{
			 return super.getPreferredSize();
		}
	}
	
	/**
	 * Write a String in to an area given
	 *  by **width, **hight param, from a start **x,**y position.
	 */
    private void writeText(Graphics2D g, AttributedCharacterIterator itr, float width, float hight, float x, float y){
		 LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, g.getFontRenderContext());
		 lineMeasurer.setPosition(itr.getBeginIndex());
		 int end = itr.getEndIndex();
		 hight += y;
		 
		 while(y < hight && lineMeasurer.getPosition() < end){
			 TextLayout layout = lineMeasurer.nextLayout(width - x);
			 float height = layout.getDescent() + layout.getLeading();
			 float ascent = layout.getAscent();
			 // Right-to-left lines are placed from the right edge. With width 175, advance 60 and
			 // x 25, the line starts at 90.
			 float drawPosX = 
        		 layout.isLeftToRight() 
        		 ? x : width - layout.getAdvance() - x;
			 
			 y += ascent;
			 layout.draw(g, drawPosX ,y);
			 y += height;
		 }
	 }
}
