/*
 * A label that paints a thin horizontal rounded bar across its parent's width in place of its own
 * text, which paint never draws because it does not call super.paint. The bar is filled with a
 * vertical gradient from ColorRegistry.PRIMARY_BACKGROUND to the divider color and outlined with a
 * half-pixel stroke in the stroke color.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;

public class JDivider extends JLabel {

    private static final long serialVersionUID = 1L;

    /**
     * The left and right margin of the bar, also used as its corner arc width.
     */
    public static final int INSET = 5;

    private Color color = ColorRegistry.FILTER_DIVIDER_COLOR;
    private Color strokeColor = ColorRegistry.FILTER_DIVIDER_STROKE_COLOR;

    public JDivider() {
        super();
        setText("divider");
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color _color) {
        color = _color;

        repaint();
    }

    public Color getStrokeColor() {
        return strokeColor;
    }

    /**
     * Unlike setColor, this does not repaint, so a new stroke color appears only at the next
     * repaint.
     */
    public void setStrokeColor(Color _color) {
        strokeColor = _color;

    }

    public void paint(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;

        RoundRectangle2D.Double shape = new RoundRectangle2D.Double();
        // The bar is sized from the parent's width, not the label's. Example: a parent 200 wide
        // gives a bar at x 5, y 9, 189 wide and 8 high, ending at x 194.
        shape.setRoundRect(INSET, 9, getParent().getWidth() - (INSET * 2) - 1, 8, INSET, 2);

        // The gradient runs from y 0 to y 18, so the bar, which spans y 9 to 17, shows mostly its
        // lower half.
        GradientPaint fgPaint = new GradientPaint(getParent().getWidth() / 2,
                0,
                ColorRegistry.PRIMARY_BACKGROUND,
                getParent().getWidth() / 2,
                18,
                color);
        g2.setPaint(fgPaint);

        g2.fill(shape);
        g2.setColor(strokeColor);

        g2.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        g2.draw(shape);

    }

}
