package com.ibm.ram.applet.navigation.util;

import java.awt.Graphics2D;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;

public class TextDrawingUtilities 
{			
	/**
	 * Draws the text wrapped to the given width until the given height is used up.
	 * 
	 * @param g2
	 * @param itr
	 * @param wrapWidth
	 * @param wrapHeight
	 * @param paddingX
	 * @param paddingY
	 * @return the y position below the last drawn line
	 */
	public static int writeText(Graphics2D g2, AttributedCharacterIterator itr, float wrapWidth, float wrapHeight, float paddingX, float paddingY)
	{            		
		// construct a LineBreakMeasurer to wrap the styled text
        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, g2.getFontRenderContext());

        // Set break width to the wrap width
        float breakWidth = wrapWidth;
        
        float drawPosX;
        float drawPosY = paddingY;

        // Set position to the index of the first character in the paragraph.
        lineMeasurer.setPosition(itr.getBeginIndex());
        
        // Get lines until the entire paragraph has been displayed.
        int end = itr.getEndIndex();
        // The height limit becomes an absolute y bound. For paddingY=5 and wrapHeight=40, lines
        // keep starting while y < 45.
        wrapHeight += drawPosY;
        // The bound is checked before a line is drawn, so the last line may extend past the limit.
        // An empty iterator draws nothing and returns paddingY.
        while(drawPosY < wrapHeight && lineMeasurer.getPosition() < end)
        {
            // Retrieve next layout.
            TextLayout layout = lineMeasurer.nextLayout(breakWidth); 
                        
            // Move y-coordinate by the ascent of the layout.
            drawPosY += layout.getAscent();

            // Compute pen x position.  If the paragraph is right-to-left we
            // will align the TextLayouts to the right edge of the panel.
            // Note: drawPosX is always where the LEFT of the text is placed.
            drawPosX = layout.isLeftToRight() ?  paddingX : breakWidth - layout.getAdvance() - paddingX;

            // Draw the TextLayout at (drawPosX, drawPosY).
            layout.draw(g2, drawPosX, drawPosY);

            // Move y-coordinate in preparation for next layout. 
            drawPosY += layout.getDescent() + layout.getLeading(); 
        }
        
        // This includes the last line's descent and leading, truncated to int.
        return (int)drawPosY;
	}		
}
