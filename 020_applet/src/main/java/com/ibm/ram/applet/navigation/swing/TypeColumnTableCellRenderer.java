package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.model.TypeLegend;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an asset type with a square in the type's legend colour before its name, as the canvas
 * colours the assets of that type.
 */
public class TypeColumnTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private static final int SIZE = 9;

	private Color typeColor;

	public TypeColumnTableCellRenderer() {
		setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(typeColor);
				g.fillRect(x, y, SIZE, SIZE);
				g.setColor(Color.GRAY);
				g.drawRect(x, y, SIZE - 1, SIZE - 1);
			}

			public int getIconWidth() {
				return SIZE;
			}

			public int getIconHeight() {
				return SIZE;
			}
		});
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		typeColor = getTypeColor(value == null ? null : value.toString());
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	/** The legend colour of the type. */
	protected Color getTypeColor(String typeName) {
		return TypeLegend.getTypeColor(typeName);
	}
}
