/*
 * Table header listener that sorts the search model by the clicked column's header text, then
 * repaints the result table's header.
 */
package com.ibm.ram.applet.navigation.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class NavigationPanel$3 extends MouseAdapter {
	final NavigationPanel panel;
	NavigationPanel$3(NavigationPanel panel){
		super();
		this.panel = panel;
	}
	

	/**
	 * 
	 * gets the column and sorts based on column values
	 * 
	 */
	public void mouseClicked(final MouseEvent e) {
		super.mouseClicked(e);
		
		// The cast assumes this listener is attached only to a JTableHeader; any other source
		// throws a ClassCastException.
		JTableHeader th = (JTableHeader) e.getSource();
		JTable table = th.getTable();

		TableColumnModel colModel = table.getColumnModel();

		// getColumnIndexAtX returns -1 when x lies past the last column, so a click on empty
		// header space sorts nothing.
		int colIndex = colModel.getColumnIndexAtX(e.getX());
		if (colIndex < 0) {
			return;
		}
		TableColumn col = colModel.getColumn(colIndex);
		
		
		
		// The sort key is the header's display text from toString, not the column index.
		panel.searchModel.sort(col.getHeaderValue().toString());
		
		panel.resultTable.getTableHeader().repaint();
	}
}
