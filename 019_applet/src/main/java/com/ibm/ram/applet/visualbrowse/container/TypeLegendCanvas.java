/*
 * Paints the type legend from TypeLegend's shared name-to-colour map: for each entry with a
 * non-empty name, a small rounded swatch shaded from that colour to white, with the name beside
 * it. The map is fetched again on every paint and every preferred-size query, so the legend
 * follows whatever the map holds at that moment. The preferred height grows with the number of map
 * entries, while the width is fixed.
 */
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
import java.util.Map;

import javax.swing.JPanel;

/**
 * <p> This class is used to describe the layout of the Legend canvas.
 * 
 */
public class TypeLegendCanvas extends JPanel {

	private static final long serialVersionUID = 1L;
	
    /**
     * Preferred height per map entry. Rows are drawn 30 pixels apart, so four entries ask for 140
     * pixels while the last swatch ends at 110.
     */
    public static final int HEIGHT_FACTOR = 35;

    public static final int WIDTH = 175;
    
    /**
     * Corner arc width and height of each swatch.
     */
    private static int arc = 2;
    
    private Color backgroundColor = Color.WHITE;
    
    private Map<String,Color> legendMap;
    
    /**
     * Method to get the preferred width of container panel
     * 
     * @param parent
     * @return WIDTH
     */
    private int getPrefWidth(final int parent) {
        // The argument is unused.
        return WIDTH;
    }
    
    @Override
    public void paintComponent(final Graphics g) {
        
        // Entries with an empty name are skipped when drawing but are still counted by
        // getPreferredSize.
        legendMap = TypeLegend.getTypeMap();
        
        if(!this.isVisible()){
            return;
        }
        
        // Only text antialiasing is switched on; the swatch shapes use the default hints.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        Rectangle2D.Double background = new Rectangle2D.Double();
        background.setRect(0, 0, this.getWidth(), this.getHeight());
        g2d.setColor(backgroundColor);
        g2d.fill(background);
        g2d.draw(background);

        if(legendMap.size() > 0){
        
        	Map<AttributedCharacterIterator.Attribute, Object> attributes = new HashMap<AttributedCharacterIterator.Attribute, Object>();

	        AttributedString txt = new AttributedString("Types", attributes);
	        AttributedCharacterIterator itr = txt.getIterator();
	        
	        int y = 0;
	        
	        for(Map.Entry<String, Color> e:legendMap.entrySet()){
	            
	        	String communityName = e.getKey();
	        	
	        	if(communityName.length()>0){
	        	
		        	Color color = e.getValue();
		            RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
		            shape.setRoundRect(0, y, 20, 20, arc, arc);
		
		            Rectangle bounds = shape.getBounds();
		            // A diagonal gradient runs from the type colour at the swatch's top-left to
		            // white at its bottom-right, and the swatch is then outlined in the solid
		            // colour with a 2-pixel rounded stroke.
		            GradientPaint fgPaint = new GradientPaint(bounds.x, bounds.y, color, bounds.x + bounds.width,
		            		bounds.y + bounds.height, Color.WHITE);
		            g2d.setPaint(fgPaint);
		            g2d.fill(shape);
		
		            Color strokeCol = color;
		            g2d.setColor(strokeCol);
		            g2d.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		            g2d.draw(shape);
		
		            g2d.setColor(new Color(0x6c7982));
		
		            Font assetName = new Font("Tahoma", Font.PLAIN, 10); 
		            // The attribute map is shared across entries, so every name gets the same
		            // 10-point font.
		            attributes.put(TextAttribute.FONT, assetName);
		            txt = new AttributedString(communityName, attributes);
		            itr = txt.getIterator();
		            // Text starts 25 pixels in, just right of the 20-pixel swatch and 3 pixels
		            // below its top, limited to a 20-pixel band.
		            writeText(g2d, itr, this.getWidth(), 20, 25, y+3);
		            y += 30;
	        	}
	        }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()   
     */
    @Override
    public Dimension getPreferredSize() {
        // Height is the entry count times HEIGHT_FACTOR, but only once the panel has a parent.
        if (getParent() != null) {
            legendMap = TypeLegend.getTypeMap();
            return new Dimension(getPrefWidth(1), legendMap.size() * HEIGHT_FACTOR);
        } else {
            return super.getPreferredSize();
        }
    }

    /**
     * Wraps to width minus x, moving y down by each line's ascent, drawing on that baseline, then
     * adding descent and leading. A line starts only while y is within hight of the start, so the
     * first line always draws and a wrapped line draws only if the previous one ended inside the
     * band. Right-to-left lines are placed x pixels in from the right edge.
     */
    private void writeText(final Graphics2D g, final AttributedCharacterIterator itr, final float width,
            float hight, final float x, float y) {

        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, g.getFontRenderContext());
        lineMeasurer.setPosition(itr.getBeginIndex());

        int end = itr.getEndIndex();
        float drawPosX;

        hight += y;

        while ((y < hight) && (lineMeasurer.getPosition() < end)) {
            TextLayout layout = lineMeasurer.nextLayout(width - x);
            float height = layout.getDescent() + layout.getLeading();
            float ascent = layout.getAscent();

            drawPosX = layout.isLeftToRight() ? x : width - layout.getAdvance() - x;
            y += ascent;
            layout.draw(g, drawPosX, y);
            y += height;
        }
    }

}
