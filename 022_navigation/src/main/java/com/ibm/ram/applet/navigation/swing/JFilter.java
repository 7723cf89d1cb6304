package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.model.FilterSelection;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A label for one selected filter. Hovering past its icon shows a hand cursor, a hover box and the
 * delete icon, and on creation a yellow highlight fades out.
 */
public class JFilter extends JLabel{
	private static final long serialVersionUID = 1L;
	public static final Color URL_COLOR = new Color(49,106,197);
	public static final Color HOVER_COLOR = new Color(138,144,132);
	public static final Image DELETE_ICON = ImageRegistry.DELETE_IMAGE_WHITE.getImage();
	
	boolean hover = false;
	
	private ImageIcon hoverIcon = null;
	private ImageIcon clickedIcon = null;
	/**
	 * @return Whether or not the mouse cursor is hovering this component.
	 */
	public boolean isHover() {
		return hover;
	}


	/**
	 * @return The icon to be shown when the component is clicked
	 */
	public ImageIcon getClickedIcon() {
		return clickedIcon;
	}



	/**
	 * Sets the icon to be used when the component is clicked
	 * @param clickedIcon The desired icon
	 */
	public void setClickedIcon(ImageIcon clickedIcon) {
		this.clickedIcon = clickedIcon;
	}



	/**
	 * @return The hover icon
	 */
	public ImageIcon getHoverIcon() {
		return hoverIcon;
	}



	/**
	 * Sets the icon to be used when the mouse is hovering over this component.
	 * @param hoverIcon The desired icon
	 */
	public void setHoverIcon(ImageIcon hoverIcon) {
		this.hoverIcon = hoverIcon;
	}
	Cursor dCursor;
	private FilterSelection filter;

	/**
	 * @return The filter selected (with model and level)
	 */
	public FilterSelection getFilter() {
		return filter;
	}
	
	/**
	 * Highlight alpha. It starts at 1 and drops by 0.07 on every paint, whatever triggered the
	 * paint.
	 */
	private float highlightVisibility = 1;
	private boolean doneAnimatingHighlight = false;
	
	public JFilter(FilterSelection filter){
		this.setForeground(URL_COLOR);
		this.setFont(FontRegistry.getDefaultJURLFont());
		this.filter = filter;
		this.setIcon(filter.getIcon());
		setText(filter.getDisplayPath());
		this.dCursor = this.getCursor();
		this.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				if (hover){
					setCursor(dCursor);
					hover = false;	
					repaint();					
				}
			}
				@Override
				public void mouseEntered(MouseEvent e) {
					super.mouseEntered(e);
					updateHover(e);
				}
				@Override
				public void mousePressed(MouseEvent e) {
					//Do nothing
					
				}
			});
		this.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				super.mouseMoved(e);
				updateHover(e);
			}
		});
		
		showHighlightAnimation();
	}
	
	
	private Timer animation;
	public void showHighlightAnimation(){
		// The timer only repaints every 150 ms, and paint advances the fade. Paints 1 to 15 use
		// alpha 1.0 down to 0.02, the 16th clamps to 0, and the 17th stops the timer, about 2.5 s
		// if only the timer repaints.
		animation = new Timer(150, new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				repaint();
			}
		});
		animation.start();
	}
	final void updateHover(MouseEvent e){
    	final Point p = e.getPoint();
		//A hand cursor is shown when the mouse is past the filter icon,
		//so the user can easily see that the filter can be clicked
    	if (p.x >= this.getIcon().getIconWidth()){
			if (!hover){
				this.setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				hover = true;
			}
		}else if (hover){
			this.setCursor(dCursor);
			hover = false;
		}
    	
    	//Repaint so the colors reflect the hover state
    	repaint();
    }
	/**
	 * True only once paint has clamped the value to exactly 0. The brief negative value left by
	 * the last decrement still reads as not done.
	 */
	public boolean isDoneDrawingHighlight(){
		if (doneAnimatingHighlight)
			return true;
		return false;
	}
	@Override
	public void paint(Graphics g) {
		if (hover){
			this.setForeground(HOVER_COLOR);
			int x = this.getIcon() == null? 0:this.getIcon().getIconWidth() + super.getIconTextGap();
			Graphics2D g2d = (Graphics2D) g;
			
			RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
			FontMetrics fm = g2d.getFontMetrics(this.getFont());
			//TODO: use dynamic values not hard coded!
			shape.setRoundRect(x - super.getIconTextGap(), 0, this.getParent().getWidth() - x - super.getIconTextGap(), 8+fm.getHeight(), 2, 2);
			g2d.setColor(ColorRegistry.JFILTER_BACKGROUND_HOVER);
			g2d.fill(shape);
		}else{
			this.setForeground(URL_COLOR);
		}
		
		///////////////////////////////
		/**
		 * The following code creates a gradually fading set of filters. 
		 * When the filter is added, the filter shows up with a yellow background
		 * that gradually fades away.
		 */
		if (!doneAnimatingHighlight){
			// AlphaComposite rejects alpha outside 0 to 1, so the overshoot below 0 must be
			// clamped before getInstance.
			if (highlightVisibility < 0){
				highlightVisibility = 0;
				doneAnimatingHighlight = true;
			}
			int x = this.getIcon() == null? 0:this.getIcon().getIconWidth() + super.getIconTextGap();
			
			AlphaComposite ac = java.awt.AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightVisibility);
			Graphics2D g2d = (Graphics2D) g;
			// Restored after the fill so the label text and delete icon are drawn opaque.
			Composite originalComposite = g2d.getComposite();
			g2d.setComposite(ac);
			RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
			FontMetrics fm = g2d.getFontMetrics(this.getFont());
			shape.setRoundRect(x - super.getIconTextGap(), 0, this.getParent().getWidth() - x - super.getIconTextGap(), 8+fm.getHeight(), 2, 2);
			
			g2d.setColor(Color.YELLOW);
			g2d.fill(shape);
			
			//Fade a little more on each paint
			highlightVisibility -= 0.07F;
			g2d.setComposite(originalComposite);
		}else{
			//Stop the animation timer!
			if (animation.isRunning()){
				animation.stop();
			}
		}
		////////////////////////////////
		
		super.paint(g);		
		if (hover) {		
			int x = this.getIcon() == null? 0:this.getIcon().getIconWidth() + super.getIconTextGap();		
			// The x position comes from the parent's width, not the text length, so the icon sits
			// near the right end of the hover box.
			g.drawImage(DELETE_ICON, this.getParent().getWidth() - x - super.getIconTextGap(), 2, null);		
		}
			
	}
}
