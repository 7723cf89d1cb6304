/*
 * Renders category tree nodes as link-coloured text. A node is drawn as selected only when it
 * matches one of the filter model's filters, whatever the tree's own selection is. A node matches
 * when its path below the root equals a filter's display path split on "/".
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.model.FilterModel;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
	
	public CategoryTreeCellRenderer(FilterModel model){
		this.model = model;
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		
		// Selection and focus are passed as false so the default highlight is never drawn; the
		// filter model decides selection instead.
		super.getTreeCellRendererComponent(tree, value, false, expanded, leaf, row, false);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		
		this.setBackgroundNonSelectionColor(ColorRegistry.PRIMARY_BACKGROUND);
		this.setForeground(urlColor);
		this.setFont(FontRegistry.getCategoryTreeFont());
		this.setMinimumSize(new Dimension(100,10));
		
		if(isFilterSelected(node)){
			// A matching node is drawn by a separate label that carries only the text computed
			// above.
			CategoryTreeSelectedJLabel label = new CategoryTreeSelectedJLabel();
			label.setText(this.getText());
			return label;
		}else{
			// Non-matching nodes are drawn without the default icon.
			this.setIcon(null);
		}
		
		return this;
	}
	
	private boolean isFilterSelected(DefaultMutableTreeNode node){
		
		Set filters = model.getFilters();
		Iterator iter = filters.iterator();
		
		filterLoop:
		while(iter.hasNext()){
			// Every element of the model's filter set must be a JFilter, or this cast throws.
			JFilter jfilter = (JFilter)iter.next();

			String items[] = jfilter.getFilter().getDisplayPath().split("/");
			
			TreeNode path[] = node.getPath();
			
			// Example: display path "A/B" gives two items, so it can only match a node whose path
			// is root, A, B (length three); nodes at other depths skip this filter.
			if(items.length!=(path.length-1))continue; 
			
			// the root node is skipped; every other path element must match the filter's display path
			for(int i=1;i<path.length;i++){
				if(!items[i-1].equals(path[i].toString())){
					continue filterLoop;
				}
			}
	
			return true;
			
		}
		
		return false;
	}

}
