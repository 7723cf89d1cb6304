package com.ibm.ram.applet.upload;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows an upload's progress in the table as a progress bar. The cell's value is the one-element
 * array that UploadTableModel gives: the percentage as a Float.
 */
public class ProgressRenderer extends JProgressBar implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public ProgressRenderer(int min, int max) {
		super(min, max);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setValue(((Float) ((Object[]) value)[0]).intValue());
		return this;
	}
}
