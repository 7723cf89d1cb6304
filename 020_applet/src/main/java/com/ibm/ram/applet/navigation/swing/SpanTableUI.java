package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.model.SpanTableModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a JSpanTable: each cell that owns a span is painted once over all the columns it spans
 * (a full-span-left cell from the table's left edge), on the table's background where the model
 * asks for it, and each row gets its grid line below.
 */
public class SpanTableUI extends BasicTableUI {

	public void paint(Graphics g, JComponent c) {
		JSpanTable spanTable = (JSpanTable) table;
		SpanTableModel spanModel = spanTable.getSpanModel();
		Rectangle clip = g.getClipBounds();
		for (int row = 0; row < table.getRowCount(); row++) {
			Rectangle rowRect = table.getCellRect(row, 0, true);
			rowRect.width = table.getWidth();
			if (!rowRect.intersects(clip)) {
				continue;
			}
			for (int column = 0; column < table.getColumnCount(); column++) {
				if (spanModel.visibleCell(row, column) != column) {
					continue;
				}
				Rectangle r = table.getCellRect(row, column, false);
				if (spanModel.isFullSpanLeft(row, column)) {
					r.width += r.x;
					r.x = 0;
				}
				if (spanModel.isFillBackground(row, column)) {
					g.setColor(table.getBackground());
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				paintCell(g, r, row, column);
			}
			g.setColor(table.getGridColor());
			g.drawLine(0, rowRect.y + rowRect.height - 1, table.getWidth(), rowRect.y + rowRect.height - 1);
		}
	}

	private void paintCell(Graphics g, Rectangle r, int row, int column) {
		if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
			Component editor = table.getEditorComponent();
			editor.setBounds(r);
			editor.validate();
		} else {
			TableCellRenderer renderer = table.getCellRenderer(row, column);
			Component component = table.prepareRenderer(renderer, row, column);
			rendererPane.paintComponent(g, component, table, r.x, r.y, r.width, r.height, true);
		}
	}
}
