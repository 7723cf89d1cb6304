package com.ibm.ram.applet.visualbrowse.model;

import javax.swing.tree.TreeModel;

/**
 * Extends TreeModel with per-column access, so each node supplies one value per column. Column
 * indices run from 0 to getColumnCount() - 1.
 */
public interface TreeTableModel extends TreeModel {
	/**
	 * Returns the value for the node at column.
	 * @param node
	 * @param column
	 * @return
	 */
	public Object getValueAt(Object node, int column);
	/**
	 * Returns the number of available columns.
	 * @return
	 */
	public int getColumnCount();
	/**
	 * Returns the name for column number column.
	 * @param column
	 * @return
	 */
	public String getColumnName(int column);
	/**
	 * Returns the type for column number column.
	 * @param column
	 * @return
	 */
	public Class<?> getColumnClass(int column);
	/**
	 * Returns true if the node node is editable at colum.
	 * @param node
	 * @param column
	 * @return
	 */
	public boolean isCellEditable(Object node, int column);
	/**
	 * Sets the value for node at column.
	 * @param value
	 * @param node
	 * @param column
	 */
	public void setValueAt(Object value, Object node, int column);
	



}
