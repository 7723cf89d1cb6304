/*
 * Draws category tree nodes as link-coloured plain text, and shows a highlighted label for any
 * node whose path matches the display path of a filter in the shared FilterModel.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.model.FilterModel;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

public class CategoryTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public final Color urlColor = new Color(0x316AC5);

	private FilterModel model;

	public CategoryTreeCellRenderer(FilterModel model) {
		this.model = model;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// sel and hasFocus are passed as false, so Swing's selection and focus look never appears
		// and only isFilterSelected decides the highlight.
		super.getTreeCellRendererComponent(tree, value, false, expanded, leaf, row, false);
		DefaultMutableTreeNode node = ((DefaultMutableTreeNode) value);
		
		// Set the background color
		setBackgroundNonSelectionColor(ColorRegistry.PRIMARY_BACKGROUND);
		setForeground(urlColor);
		setFont(new Font("Tahoma", Font.PLAIN, 12)); //$NON-NLS-1$		
		
		setMinimumSize(new Dimension(100, 10));
		
		if (isFilterSelected((DefaultMutableTreeNode) value)) {
			CategoryTreeSelectedJLabel label = new CategoryTreeSelectedJLabel();
			label.setText(getText());
			return label;
		}

		setIcon(null);
		return this;
	}

	/**
	 * Determines whether this node represents a selected filter and should be highlighted accordingly
	 * 
	 * @param node
	 * @return boolean
	 */
	private boolean isFilterSelected(DefaultMutableTreeNode node) {
		Set filters = model.getFilters();
		Iterator iter = filters.iterator();
		while (iter.hasNext()) {
			JFilter jfilter = (JFilter) iter.next();
			// The display path split on "/" is compared with the node's path minus the root: for
			// "A/B" the items are [A, B], and a node at root/A/B has a path of length 3, so
			// path[1] and path[2] are checked against A and B.
			String[] items = jfilter.getFilter().getDisplayPath().split("/");
										
			TreeNode[] path = node.getPath();
			if (items.length != path.length - 1)
				continue;
			for (int i = 1; i < path.length; i++) {
				if (!items[i - 1].equals(path[i].toString()))
					break;
				// found
				if (i == path.length - 1) {
					return true;
				}
			}
		}
		return false;
	}

}
