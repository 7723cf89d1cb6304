package com.ibm.ram.internal.rich.ui.properties;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The texts of a property tree row: its property, value and type, in the tree's three columns.
 */
public class PropertyTreeLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		PropertyNode node = (PropertyNode) element;
		switch (columnIndex) {
		case 0:
			return node.getProperty();
		case 1:
			return node.getValue();
		default:
			return node.getType();
		}
	}
}
