/*
 * Shows a label styled as a link that changes colour while the pointer is over its text. The mouse
 * listener sets the hover flag and cursor, and paint reads that flag to pick the colour. On hover
 * paint draws either an underline or, in highlight mode, a rounded background band. Hover is
 * decided once, where the pointer enters: there is no motion listener, so moving onto or off the
 * icon afterwards does not change it.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.model.FilterSelection;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JURL extends JLabel{

	private static final long serialVersionUID = 1L;
	
	public final Color URL_COLOR = new Color(0x316AC5);
	public final Color HOVER_COLOR = new Color(0xC3A754);
	public final Color HIGHLIGHT_HOVER_COLOR = new Color(0x8A9084);
	public final Color HIGHLIGHT_BACKGROUND_HOVER_COLOR = new Color(0xD8E7EB);
	private boolean hover = false;
	private Cursor dCursor;
	private FilterSelection filter;
	private Object data;
	private boolean antialias;
	private boolean highlight;
	
	public JURL(String text, Icon icon, Object data, float size, boolean antialias){
		// Delegates with highlight on, then resizes the registry font set by the delegated
		// constructor.
		this(text, icon, data, antialias, true);
		this.setFont(this.getFont().deriveFont(size));
	}
	
	public JURL(String text, Icon icon, Object data, boolean antialias, boolean highlight){	
			this.data = data;
			this.antialias = antialias;
			this.highlight = highlight;
			this.setForeground(URL_COLOR);
			this.setFont(FontRegistry.getDefaultJURLFont());
			this.setMinimumSize(new Dimension(30,30));
			if(icon!=null){
				this.setIcon(icon);
			}
			if(highlight){
				// Highlight mode pads the text with a space on each side, and TextComparator
				// compares those spaces too.
				this.setText(" "+text+" ");
			}else{
				this.setText(text);
			}
			addMouseListener(new MouseAdapter() {

				public void mouseExited(MouseEvent e){
					super.mouseExited(e);
					if (hover) {
						setCursor(dCursor);
						hover = false;
						repaint();
					}
				}

				public void mouseEntered(MouseEvent e) { 
					super.mouseEntered(e);
					updateHover(e);
				}
				
				
				public void mousePressed(MouseEvent e){
				 //NOP	
				}

			});
	}

	// hovering over the icon does not count as hovering over the link
	private void updateHover(MouseEvent e){
		Point l = e.getPoint();

		// Example: with a 16-pixel icon, entering at x 10 clears hover, while entering at x 20
		// sets it and shows the hand cursor.
		if (this.getIcon()!=null && l.x < this.getIcon().getIconWidth()) {
			if (hover) {
				setCursor(dCursor);
				hover = false;
			}
		} else {
			if (!hover) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				hover = true;
			}
		}
		repaint();
	}
	
	public boolean isHover() {
		return hover;
	}
	public void setHover(boolean hover) {
		this.hover = hover;
	}
	
	public FilterSelection getFilter() {
		return filter;
	}
	
	public Object getData(){
		return data;
	}

	public void paint(Graphics g){
		if(antialias)((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON); 
		if (hover){
			
			if(!highlight){
				
				this.setForeground(HOVER_COLOR);
				Color underline = this.getForeground();
				Rectangle2D textBounds =  getFontMetrics(getFont()).getStringBounds(getText(), g);
		        // The underline sits half the text height below the label's centre. Example: a
		        // label 30 high with text 14 high gives y 22. It starts after the icon and gap and
		        // spans the measured text width.
		        int y = (this.getHeight()/2)+(int)(textBounds.getHeight()/2);
		        int x = (this.getIcon()==null)?0:getIcon().getIconWidth() + getIconTextGap();
		        int x2 = (int) textBounds.getWidth();
		        g.setColor(underline);
		        g.drawLine(x,y,x + x2, y);
			
			}else{
				this.setForeground(HIGHLIGHT_HOVER_COLOR);
				Graphics2D g2 = (Graphics2D)g;
				RoundRectangle2D.Double background = new RoundRectangle2D.Double();
				FontMetrics metrics = g2.getFontMetrics(getFont());
				// The band spans the parent's full width and the font height plus 5, with 5-pixel
				// rounded corners. It is filled before super.paint so the text lands on top of it.
				background.setRoundRect(0,0,this.getParent().getWidth(),metrics.getHeight()+5,5,5);
				g2.setColor(HIGHLIGHT_BACKGROUND_HOVER_COLOR);
				g2.fill(background);
			}
			
		} else {
			// Outside hover the link colour is set back, undoing the hover colour from an earlier
			// paint.
			this.setForeground(URL_COLOR);
		}
		super.paint(g);
	}
	
	public static class TextComparator implements Comparator{
		
		/**
		 * Compares the texts ignoring case; any pair that is not two JURLs counts as equal.
		 */
		public int compare(Object o1, Object o2) {
			if(o1 instanceof JURL &&  o2 instanceof JURL){
				return (((JURL)o1).getText()).compareToIgnoreCase(((JURL)o2).getText());
			}
			return 0;
		}
	}
}
