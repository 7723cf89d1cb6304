/*
 * Shows one active filter selection as a label holding its icon and display path, and paints extra
 * layers behind and over the text. A Swing timer repaints every 150 ms so that paint can fade a
 * yellow highlight out step by step. addNotify and removeNotify start and stop that timer as the
 * label is shown and hidden, and paint stops it once the fade ends. Mouse movement sets a hover
 * flag when the pointer is right of the icon. Paint turns that flag into a grey rounded
 * background, a different text color and a delete image at the right edge.
 */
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
 * A single type of filter in the active filters list
 * 
 *
 */
public class JFilter extends JLabel {
	private static final long serialVersionUID = 1L;
	
    public static final Color URL_COLOR = new Color (0x316AC5);
    
    public static final Color HOVER_COLOR = new Color(138, 144, 132);
    
    public static final Image DELETE_ICON = ImageRegistry.DELETE_IMAGE_WHITE.getImage();
	
	/**
	 * Set by updateHover while the pointer is past the icon and cleared on exit; paint reads it to
	 * draw the hover background and the delete image.
	 */
	private boolean hover = false;
	private ImageIcon hoverIcon = null;
	private ImageIcon clickedIcon = null;
	private Cursor dCursor;
    private FilterSelection filter;
	/**
	 * Alpha of the yellow highlight, lowered by 0.07 on each paint until the fade is done.
	 */
	private float highlightVisibility = 1.0f;
	/**
	 * Becomes true on the first paint that finds the alpha below zero; after that no highlight is
	 * drawn and paint stops the timer.
	 */
	private boolean doneAnimatingHighlight = false;
	private Timer animation;
	
	public JFilter(FilterSelection filter) {
        super();
        setForeground(URL_COLOR);
        setFont(FontRegistry.getDefaultJURLFont());
        this.filter = filter;
        setIcon(filter.getIcon());
        this.setText(filter.getDisplayPath());
		dCursor = this.getCursor();
		addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent e) {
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

            public void mousePressed(MouseEvent e) {
            }
		});
		addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                super.mouseMoved(e);
                updateHover(e);
			}
		});
		// Each new filter label starts fading in its highlight as soon as it is shown.
		showHighlightAnimation();
	}
	
	public void showHighlightAnimation() {
		// Stopping any earlier timer before replacing it leaves only one timer firing repaints.
		if (animation != null) {
			animation.stop();
		}
		animation = new Timer(150, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				repaint();
			}			
		});
		// A label that is not shown yet starts its timer in addNotify.
		if (isDisplayable()) {
			animation.start();
		}
	}

	public void addNotify() {
		super.addNotify();
		// Resumes the fade when the label is shown again before the highlight has finished; a
		// finished fade is never restarted.
		if (!doneAnimatingHighlight && animation != null && !animation.isRunning()) {
			animation.start();
		}
	}

	public void removeNotify() {
		// Stops repaint ticks while the label is not displayable; addNotify starts them again.
		if (animation != null) {
			animation.stop();
		}
		super.removeNotify();
	}
	
    private void updateHover(MouseEvent e) {
        Point l = e.getPoint();
        // Only the area right of the icon counts as hover; with a 16 px icon, x = 16 and above is
        // hover.
        if (l.x >= getIcon().getIconWidth()) {
            if (!hover) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                hover = true;
			}
		} else {
            if (hover) {
                setCursor(dCursor);
				hover = false;
			}
		}
		repaint();
	}
	
	public boolean isHover() {
		return hover;
	}
	
	public ImageIcon getClickedIcon() {
		return clickedIcon;
	}

	public void setClickedIcon(ImageIcon clickedIcon) {
		this.clickedIcon = clickedIcon;
	}

	public ImageIcon getHoverIcon() {
		return hoverIcon;
	}

	public void setHoverIcon(ImageIcon hoverIcon) {
		this.hoverIcon = hoverIcon;
	}
    
	public FilterSelection getFilter() {
		return filter;
	}
	
	public boolean isDoneDrawingHighlight() {
		if (doneAnimatingHighlight) {
			return true;
		}
		return false;
	}
	
	public void paint(Graphics g) {
		if (hover) {
			// Setting the foreground here makes super.paint below draw the text in the hover
			// color; the else branch restores the link color.
			this.setForeground(HOVER_COLOR);
			RoundRectangle2D.Double r;
			int x;

			x = this.getIcon() == null ? 0 : this.getIcon().getIconWidth()
					+ this.getIconTextGap();
			Graphics2D g2 = (Graphics2D) g;

			r = new RoundRectangle2D.Double();
			FontMetrics metrics = g2.getFontMetrics(this.getFont());

			// With a 16 px icon and a 4 px gap, x = 20, so the rectangle starts at 16, is
			// parentWidth - 24 wide and is font height + 8 tall.
			r.setRoundRect(x - this.getIconTextGap(), 0, this.getParent()
					.getWidth()
					- x - this.getIconTextGap(), metrics.getHeight() + 8, 2, 2);
			g2.setColor(ColorRegistry.JFILTER_BACKGROUND_HOVER);
			g2.fill(r);		
		} else {
            setForeground(URL_COLOR);
		}

		if (!doneAnimatingHighlight) {
			// AlphaComposite.getInstance rejects an alpha below 0. Starting at 1.0 and dropping by
			// 0.07, the value goes negative after about 15 paints, so the next paint clamps it,
			// draws at 0 and ends the fade.
			if (highlightVisibility < 0.0f) {
				highlightVisibility = 0.0f;
				doneAnimatingHighlight = true;
			} 			
			int x = this.getIcon() == null ? 0 : this.getIcon().getIconWidth()	+ this.getIconTextGap();
            AlphaComposite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightVisibility);
			Graphics2D g2 = (Graphics2D) g; 
			
			//set alpha
			Composite oldComposite = g2.getComposite();			
			g2.setComposite(c);

			RoundRectangle2D.Double r = new RoundRectangle2D.Double();
			FontMetrics metrics = g2.getFontMetrics(this.getFont());

			r.setRoundRect(x - this.getIconTextGap(), 0, this.getParent()
					.getWidth()
					- x - this.getIconTextGap(), metrics.getHeight() + 8, 2, 2);
			g2.setColor(Color.YELLOW);
			g2.fill(r);	
			highlightVisibility -= .07f;		
			
			//restore composite 
			g2.setComposite(oldComposite);
		} else {
			if (animation.isRunning()) {
				animation.stop();
			}
		}

		// Text and icon are drawn after both backgrounds so they stay on top, and the delete image
		// comes last so it covers them.
		super.paint(g);
		if (hover) {
			int x;
			x = this.getIcon() == null ? 0 : this.getIcon().getIconWidth() + this.getIconTextGap();
			// With the numbers above, the delete image lands at x = parentWidth - 24, 2 px below
			// the top.
			g.drawImage(DELETE_ICON, this.getParent().getWidth() - x - this.getIconTextGap(), 2, null);
		}
	}
}
