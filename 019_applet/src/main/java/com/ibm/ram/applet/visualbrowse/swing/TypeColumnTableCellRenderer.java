package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.model.TypeLegend;

import java.awt.Color;

/**
 * The type column of the visual browse tables, in the colours of the visual browse's type legend.
 */
public class TypeColumnTableCellRenderer extends com.ibm.ram.applet.navigation.swing.TypeColumnTableCellRenderer {

	private static final long serialVersionUID = 1L;

	protected Color getTypeColor(String typeName) {
		return TypeLegend.getTypeColor(typeName);
	}
}
