/*
 * Renders category tree nodes in a link color on the primary background and never in Swing's own
 * selected style. A node whose path matches the tree path of any filter in the FilterModel is
 * drawn as a CategoryTreeSelectedJLabel with the same text instead. Paths are matched by comparing
 * the string form of each component.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.model.FilterModel;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CategoryTreeCellRenderer extends DefaultTreeCellRenderer
{

	private static final long serialVersionUID = 1L;
	
	public final Color urlColor = new Color(0x316AC5);
	
	private FilterModel model;
	
	public CategoryTreeCellRenderer(FilterModel model)
	{
		this.model = model;
	}
	
	public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

		// Passing false for sel and hasFocus keeps the default selection highlight and focus
		// border from appearing, because selection is shown by a filter match instead.
		super.getTreeCellRendererComponent(tree, value, false, expanded, leaf, row, false);
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

		setBackgroundNonSelectionColor(ColorRegistry.PRIMARY_BACKGROUND);
		setForeground(urlColor);
		setFont(FontRegistry.getCategoryTreeFont());
		setMinimumSize(new Dimension(100, 10));
		

        if (isFilterSelected(node))
        {
            // A new label is built for each matched cell, and it takes the text that the super
            // call set on this renderer.
            CategoryTreeSelectedJLabel label = new CategoryTreeSelectedJLabel();
            label.setText(getText());
            return label;
        }
        else
        {
            // Removes the leaf or folder icon that the super call set.
            setIcon(null);
            return this;
        }
	}
	
    private boolean isFilterSelected(DefaultMutableTreeNode node)
    {
        Set<JFilter> filters = model.getFilters();
        filterLoop:
        for (JFilter jfilter : filters)
        {
            TreePath items = jfilter.getFilter().getTreePath();
            TreeNode[] path = node.getPath();
            if (items != null)
            {
                // Paths of different depth cannot match; for example, a node three levels deep is
                // skipped against a filter path of two components.
                if (items.getPathCount() != path.length)
                    continue;
                // The root element is skipped when comparing paths
                for (int i = 1; i < path.length; i++)
                    if (!items.getPathComponent(i).toString().equals(
                            path[i].toString()))
                        continue filterLoop;
                return true;
            }
        }
        return false;
    }	
}
