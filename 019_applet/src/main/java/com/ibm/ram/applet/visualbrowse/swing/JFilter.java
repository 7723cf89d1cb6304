/*
 * A label that shows one FilterSelection's icon and display path. It briefly flashes a fading
 * yellow highlight after it is created, and it draws a hover background and a delete image while
 * the pointer is over the text area. Mouse listeners keep the hover flag and the hand cursor in
 * step; paint reads that flag to choose colors and extra drawing. A Swing Timer repaints every 150
 * ms, and each paint lowers the highlight alpha by 0.07. Once the alpha has gone below zero, the
 * highlight is marked done and the next paint stops the timer.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.model.FilterSelection;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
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

public class JFilter extends JLabel {

    private static final long serialVersionUID = 1L;

    public static final Color URL_COLOR = new Color(0x316ac5);

    public static final Color HOVER_COLOR = new Color(0x8a9084);

    /**
     * Drawn at the right edge of the row only while hovering.
     */
    public static final Image DELETE_ICON = ImageRegistry.DELETE_IMAGE_WHITE.getImage();

    private boolean hover = false;

    private javax.swing.ImageIcon hoverIcon = null;

    private javax.swing.ImageIcon clickedIcon = null;

    /**
     * The cursor the label had when it was built, restored whenever hover ends.
     */
    private Cursor dCursor;

    private FilterSelection filter;

    /**
     * The alpha used for the yellow highlight. It starts opaque and is lowered on every paint
     * until the highlight is done.
     */
    private float highlightVisibility = 1.0f;

    private boolean doneAnimatingHighlight = false;

    /**
     * Created by showHighlightAnimation and stopped by paint once the highlight has faded.
     */
    private Timer animation;

    /***************************************************************************
     * 
     * @param filter
     **************************************************************************/
    public JFilter(FilterSelection filter) {
        super();

        this.setForeground(URL_COLOR);
        this.setFont(FontRegistry.getDefaultJURLFont());
        this.filter = filter;
        this.setIcon(filter.getIcon());

        setText(filter.getDisplayPath());

        // Only CATEGORY_TYPE filters get the path as a tooltip.
        if (filter.getType() == FilterSelection.CATEGORY_TYPE) {
            setToolTipText(filter.getDisplayPath());
        }

        dCursor = getCursor();

        this.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                // Repaints only when hover was on, so leaving an already inactive label costs
                // nothing.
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

        showHighlightAnimation();

    }

    /**
     * Calling this again after the fade has finished does not bring the highlight back, because
     * doneAnimatingHighlight stays true and paint stops the new timer on its first tick.
     */
    public void showHighlightAnimation() {
        animation = new Timer(150, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                repaint();
            }
        });
        animation.start();
    }

    private void updateHover(MouseEvent e) {
        Point l = e.getPoint();

        // Hover counts only at or beyond the icon's width. Example: with a 16-pixel icon, x 10
        // clears hover and x 20 sets it. Without an icon, every x at or above 0 counts.
        if (l.x >= (this.getIcon() == null ? 0 : this.getIcon().getIconWidth())) {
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
        // Repaints even when the state did not change, so the highlight keeps fading during mouse
        // movement.
        repaint();
    }

    public boolean isHover() {
        return hover;
    }

    public javax.swing.ImageIcon getClickedIcon() {
        return clickedIcon;
    }

    public void setClickedIcon(javax.swing.ImageIcon clickedIcon) {
        this.clickedIcon = clickedIcon;
    }

    public javax.swing.ImageIcon getHoverIcon() {
        return hoverIcon;
    }

    public void setHoverIcon(javax.swing.ImageIcon hoverIcon) {
        this.hoverIcon = hoverIcon;
    }

    public FilterSelection getFilter() {
        return filter;
    }

    /**
     * Becomes true only on the paint that finds the alpha below zero.
     */
    public boolean isDoneDrawingHighlight() {
        if (doneAnimatingHighlight) return true;

        return false;
    }

    public void paint(Graphics g) {

        // The foreground is reset on each paint so that super.paint draws the text in the hover or
        // normal color.
        if (hover) {
            setForeground(HOVER_COLOR);

            // x is where the text starts. Example: a 16-pixel icon with a gap of 4 gives x 20, so
            // the rectangle starts at 16, is the parent's width minus 24 wide, and is the font
            // height plus 8 high.
            int x = this.getIcon() == null ? 0 : getIcon().getIconWidth() + getIconTextGap();

            java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;

            RoundRectangle2D.Double background = new RoundRectangle2D.Double();
            FontMetrics metrics = g2.getFontMetrics(getFont());
            background.setRoundRect(x - getIconTextGap(),
                    0,
                    getParent().getWidth() - x - getIconTextGap(),
                    8 + metrics.getHeight(),
                    2,
                    2);
            g2.setColor(ColorRegistry.JFILTER_BACKGROUND_HOVER);
            g2.fill(background);
        } else {
            setForeground(URL_COLOR);
        }

        // Fade out the yellow highlight a little on each repaint
        if (!doneAnimatingHighlight) {
            // The clamp must come before AlphaComposite.getInstance, which rejects alpha values
            // outside 0 to 1. Starting from 1.0 and falling by 0.07 per paint, the value goes
            // negative after roughly 15 paints; that last paint then draws the highlight at alpha
            // 0.
            if (highlightVisibility < 0.0f) {
                highlightVisibility = 0;
                doneAnimatingHighlight = true;
            }
            int x = this.getIcon() == null ? 0 : getIcon().getIconWidth() + getIconTextGap();

            AlphaComposite c = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, highlightVisibility);

            Graphics2D g2 = (Graphics2D) g;
            // The old composite is restored below so the text and icon from super.paint are drawn
            // fully opaque.
            Composite oldComposite = g2.getComposite();
            g2.setComposite(c);

            RoundRectangle2D.Double background = new RoundRectangle2D.Double();
            FontMetrics metrics = g2.getFontMetrics(getFont());
            background.setRoundRect(x - getIconTextGap(),
                    0,
                    getParent().getWidth() - x - getIconTextGap(),
                    8 + metrics.getHeight(),
                    2,
                    2);
            g2.setColor(Color.YELLOW);
            g2.fill(background);

            highlightVisibility -= 0.07f;

            g2.setComposite(oldComposite);
        } else {
            if (animation.isRunning()) animation.stop();
        }

        // Painted after both backgrounds so the icon and text sit on top of them.
        super.paint(g);

        if (hover) {
            int x = this.getIcon() == null ? 0 : getIcon().getIconWidth() + getIconTextGap();
            // Example: parent width 200, a 16-pixel icon and a gap of 4 give x 20, so the image is
            // drawn at x 176, y 2.
            g.drawImage(DELETE_ICON, getParent().getWidth() - x - getIconTextGap(), 2, null);
        }

    }

    /*
     * @see java.awt.Component#getMinimumSize()
     */
    @Override
    public Dimension getMinimumSize() {
        // Only the width is forced to 10, whatever the text; the height keeps the label's own
        // minimum.
        Dimension d = super.getMinimumSize();
        return new Dimension(10, d.height);
    }

}
