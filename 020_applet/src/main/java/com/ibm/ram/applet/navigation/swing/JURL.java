package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.model.FilterSelection;
import com.ibm.ram.applet.navigation.registry.FontRegistry;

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

/**
 * Label to represent a URL link. Supports anti-aliasing.
 */
public class JURL extends JLabel{
 	private static final long serialVersionUID = 1L;
 	
 	public final Color URL_COLOR = new Color(0x316ac5);
 	public final Color HOVER_COLOR = new Color(0xc3a754);
 	public final Color HIGHLIGHT_HOVER_COLOR = new Color(0x8a9084); 
 	public final Color HIGHLIGHT_BACKGROUND_HOVER_COLOR = new Color(0xd8e7eb);
 	
 	private boolean hover = false;
 	private Cursor dCursor;
 	private FilterSelection filter;
 	private Object data;
	private boolean antialias;
 	private boolean highlight;
	
 	public JURL(String text, Icon icon, Object data, float size, boolean antialias){
 		// Builds a highlighted link, then resizes the default JURL font to size.
 		this(text, icon, data, antialias, true);
 		this.setFont(this.getFont().deriveFont(size));
 	}
 	
 	/**
 	 * Constructor
 	 * 
 	 * @param text The url text.
 	 * @param icon Icon to show before the label.
 	 * @param data Any data we wish to store with the URL.
 	 * @param antialias If true, antialias the font.
 	 * @param highlight If true, show this URL highlighted.
 	 */
 	public JURL(String text, Icon icon, Object data, boolean antialias, boolean highlight) {
		super();
		this.data = data;
		this.antialias = antialias;
		this.highlight = highlight;
		this.setForeground(URL_COLOR);
		this.setFont(FontRegistry.getDefaultJURLFont());
		this.setMinimumSize(new Dimension(30, 30));
		if(icon != null)
			this.setIcon(icon);
		if(highlight){
			// A space on each side makes the highlight background reach past the text.
			this.setText(" " + text + " ");
		}else{
			this.setText(text);
		}
		addMouseListener( new MouseAdapter(){
			public void mouseExited(MouseEvent e){
				super.mouseExited(e);
				if(hover){
					setCursor(dCursor);
					hover = false;
					repaint();
				}
			}
			public void mouseEntered(MouseEvent e){
				super.mouseEntered(e);
				updateHover(e);
			}
			public void mousePressed(MouseEvent e){
			}
		});
	}

	/**
	 * Updates the hover property of the url.
	 */
	private void updateHover(MouseEvent e){
		Point l = e.getPoint();  
		//If the mouse is not over the text we don't want to show the
		//hover cursor and underline.
		if(this.getIcon() != null 
				&& l.x < this.getIcon().getIconWidth()){ 
			if(hover){
				setCursor(dCursor);					
				hover = false;
			}
		}else{
			if(!hover){
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				hover = true;
			}
		}
		repaint();
	}
	
	/**
	 * True if the mouse is being hovered over the URL.
	 */
	public boolean isHover() {
		return hover;
	}

	/**
	 * Update the URL hover property.
	 */
	public void setHover(boolean hover) {
		// Does not repaint, so the caller must.
		this.hover = hover;
	}

	/**
	 * Get the attached filter selection.
	 */
	public FilterSelection getFilter() {
		return filter;
	}

	/**
	 * Get the data attached to the URL.
	 */
	public Object getData() {
		return data;
	}

	
 	public void paint(Graphics g) {
	    //Graphics2D anti-aliasing. 
 		if(antialias){
	        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
 		}
        
 		if(hover){
 			if(!this.highlight){
 				this.setForeground(HOVER_COLOR);
	 	        Color underline = this.getForeground();
	 	        //get the rect bounds of the string	 	
	 	        Rectangle2D textBounds = getFontMetrics(getFont()).getStringBounds(getText(), g);
	 	        //underline just below the vertically centered text
	 	        int y = (getHeight() / 2)  + (int) (textBounds.getHeight() / 2);
	 	        // The underline starts after the icon and its gap, matching where the text is
	 	        // drawn.
	 	        int x = getIcon() == null ? 0: getIcon().getIconWidth() + getIconTextGap();
	 	        int textWidth = (int)textBounds.getWidth();
	 	        g.setColor(underline);
	 	        g.drawLine(x, y, x + textWidth, y);
 			}else{
 				this.setForeground(HIGHLIGHT_HOVER_COLOR);
 				Graphics2D g2 =  (Graphics2D)g;
 				RoundRectangle2D.Double background = new RoundRectangle2D.Double();
 				FontMetrics metrics = g2.getFontMetrics(getFont());
 	 		    // The rounded background spans the parent's width and is the font height plus 5
 	 		    // high. It is filled before super.paint so the text lands on top.
 	 		    background.setRoundRect( 0, 0, getParent().getWidth(), metrics.getHeight() + 5, 5, 5 );
 				g2.setColor(HIGHLIGHT_BACKGROUND_HOVER_COLOR);
 				g2.fill(background);
 			}
		}else{
		    this.setForeground(URL_COLOR);
		}		
 		super.paint(g);
	}
 	
 	/**
 	 * Compares JURLS case insensitive.
 	 */
 	public static class TextComparator implements Comparator{
		public int compare(Object o1, Object o2) {
			if(o1 instanceof JURL && o2 instanceof JURL){
				return ((JURL)o1).getText().compareToIgnoreCase(((JURL)o2).getText());
			}
			return 0;
		} 		
 	}

}
