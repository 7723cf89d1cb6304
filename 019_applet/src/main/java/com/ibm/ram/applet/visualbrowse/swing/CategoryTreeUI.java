package com.ibm.ram.applet.visualbrowse.swing;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * The look of the category tree: the expand and collapse icons (Tree.collapsedIcon and
 * Tree.expandedIcon) without the lines that join the nodes.
 */
public class CategoryTreeUI extends BasicTreeUI {

	protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds,
			TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
	}

	protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
	}
}
