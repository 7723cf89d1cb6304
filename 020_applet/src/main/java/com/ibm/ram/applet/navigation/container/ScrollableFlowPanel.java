package com.ibm.ram.applet.navigation.container;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A panel whose components flow from line to line (a FlowLayout) and which, in a scroll pane,
 * takes the width of the view and grows in height as the lines wrap.
 */
public class ScrollableFlowPanel extends JPanel implements Scrollable {

	private static final long serialVersionUID = 1L;

	public ScrollableFlowPanel() {
		super(new FlowLayout());
	}

	/** The height that the components need when they wrap at the panel's width. */
	public Dimension getPreferredSize() {
		Container parent = getParent();
		int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : super.getPreferredSize().width;
		FlowLayout layout = (FlowLayout) getLayout();
		Insets insets = getInsets();
		int x = 0, lineHeight = 0, height = insets.top + insets.bottom + layout.getVgap();
		int room = width - insets.left - insets.right - layout.getHgap();
		for (Component c : getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = c.getPreferredSize();
			if (x > 0 && x + d.width > room) {
				height += lineHeight + layout.getVgap();
				x = 0;
				lineHeight = 0;
			}
			x += d.width + layout.getHgap();
			lineHeight = Math.max(lineHeight, d.height);
		}
		return new Dimension(width, height + lineHeight);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 10;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
