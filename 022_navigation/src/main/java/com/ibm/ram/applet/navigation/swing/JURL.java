/*
 * Renders a Swing label as a clickable link with a hover effect. Its mouse listener decides on
 * entry whether the pointer is over the text rather than the icon, then sets the shared hover flag
 * and the hand cursor and asks for a repaint. Each paint reads that flag to choose the foreground
 * colour. It also draws either an underline or a rounded background before the label paints its
 * own icon and text. The highlight flag, fixed at construction, picks between the two hover
 * styles. A nested comparator orders these labels by text, ignoring case.
 */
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
 * This label provides a hover effect draw. When not "highlighted", the hovered
 * text is drawn in the hover color with a line underneath it. When
 * "highlighted", the text is drawn in the highlight hover color over a
 * rounded, differently-colored background.
 */
public class JURL extends JLabel
{
	private static final long serialVersionUID = 1L;

	public final Color URL_COLOR = new Color(0x316AC5);
	public final Color HOVER_COLOR = new Color(0xC3A754);

	public final Color HIGHLIGHT_HOVER_COLOR = new Color(0x8A9084);
	public final Color HIGHLIGHT_BACKGROUND_HOVER_COLOR = new Color(0xD8E7EB);

	boolean hover = false;
	Cursor dCursor;

	private FilterSelection filter;
	private Object data;

	private boolean antialias;

	private boolean highlight;

	public JURL(String text, Icon icon, Object data, float fontSize,
			boolean antialias)
	{
		// Delegates with highlight on, then resizes the font; this must come after delegation
		// because the other constructor installs the registry default font.
		this(text, icon, data, antialias, true);
		setFont(getFont().deriveFont(fontSize));
	}

	public JURL(String text, Icon icon, Object data, boolean antialias,
			boolean highlight)
	{
		this.data = data;
		this.antialias = antialias;
		this.highlight = highlight;

		setForeground(URL_COLOR);

		setFont(FontRegistry.getDefaultJURLFont());
		setMinimumSize(new Dimension(30, 30));

		if (icon != null)
		{
			setIcon(icon);
		}

		if (highlight)
		{
			// Highlighted links get a space on each side, which also widens the text that paint
			// measures and the comparator compares.
			setText(" " + text + " "); //$NON-NLS-1$
		}
		else
		{
			setText(text);
		}

		addMouseListener(new MouseAdapter()
		{
			public void mouseExited(MouseEvent e)
			{
				super.mouseExited(e);
				// Only resets when hovering, so leaving after the pointer sat over the icon causes
				// no repaint.
				if (hover)
				{
					setCursor(dCursor);
					hover = false;
					repaint();
				}
			}

			public void mouseEntered(MouseEvent e)
			{
				super.mouseEntered(e);
				// Hover is decided from the entry point only; this listener handles no motion
				// events.
				updateHover(e);
			}

			public void mousePressed(MouseEvent e)
			{
			}
		});
	}

	final void updateHover(MouseEvent e)
	{
		// The icon is taken to start at x = 0, so with a 16-pixel icon an entry at x = 10 clears
		// hover and x = 20 sets it.
		Point point = e.getPoint();
		// the icon area does not count as part of the link
		if (getIcon() != null && (point.x < getIcon().getIconWidth()))
		{
			if (hover)
			{
				setCursor(dCursor);
				hover = false;
			}
		}
		else if (!hover)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			hover = true;
		}
		repaint();
	}

	public boolean isHover()
	{
		return hover;
	}

	/**
	 * Only stores the flag, with no cursor change or repaint.
	 */
	public void setHover(boolean hover)
	{
		this.hover = hover;
	}

	public FilterSelection getFilter()
	{
		return filter;
	}

	public Object getData()
	{
		return data;
	}

	public void paint(Graphics g)
	{
		if (antialias)
			((Graphics2D) g).setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

		if (hover)
		{
			if (!highlight)
			{
				// Foreground is set inside paint so that super.paint draws the text in the colour
				// for the current state.
				setForeground(HOVER_COLOR);

				Color underline = getForeground();
				Rectangle2D stringBounds = getFontMetrics(getFont())
						.getStringBounds(getText(), g);

				// With a height of 30 and string bounds 14 high, y = 15 + 7 = 22, just below the
				// vertically centred text.
				int y = getHeight() / 2 + (int) (stringBounds.getHeight() / 2);
				// The underline begins after the icon and gap, e.g. 16 + 4 = 20.
				int startX = getIcon() == null ? 0 : getIcon().getIconWidth()
						+ getIconTextGap();
				int textWidth = (int) (stringBounds.getWidth());

				g.setColor(underline);

				// underline
				g.drawLine(startX, y, startX + textWidth, y);

			}
			else
			{
				setForeground(HIGHLIGHT_HOVER_COLOR);

				Graphics2D g2d = (Graphics2D) g;

				RoundRectangle2D.Double background = new RoundRectangle2D.Double();

				FontMetrics fontMetrics = g2d.getFontMetrics(getFont());

				// Spans the parent's width rather than this label's, and is the font height plus 5
				// pixels tall.
				background.setRoundRect(0, 0, getParent().getWidth(),
						fontMetrics.getHeight() + 5, 5.0, 5.0);

				g2d.setColor(HIGHLIGHT_BACKGROUND_HOVER_COLOR);
				g2d.fill(background);

			}

		}
		else
		{
			setForeground(URL_COLOR);
		}

		// Drawn last so the icon and text sit over the underline or background.
		super.paint(g);
	}

	public static class TextComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			if (o1 instanceof JURL && o2 instanceof JURL)
			{
				return ((JURL) o1).getText().compareToIgnoreCase(
						((JURL) o2).getText());
			}
			// Any operand that is not a JURL makes the pair compare as equal.
			return 0;
		}
	};
}
