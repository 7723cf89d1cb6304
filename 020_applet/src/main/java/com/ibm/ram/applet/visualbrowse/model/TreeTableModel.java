package com.ibm.ram.applet.visualbrowse.model;

import javax.swing.tree.TreeModel;

/**
 * TreeModel extension that supports additional columns of data for a tree.
 */
public interface TreeTableModel extends TreeModel {
    /**
     * Returns the number of columns in the model.
     * 
     * @return the number of columns in the model
     */
    public int getColumnCount();

    /**
     * Returns the name of the column at columnIndex.
     * 
     * @param columnIndex
     * @return
     */
    public String getColumnName(int columnIndex);

    /**
     * Returns the type of the column appearing in the view at columnIndex. This
     * information is used by JTables for sorting, etc.
     * 
     * @param columnIndex
     * @return
     */
    public Class getColumnClass(int columnIndex);

    /**
     * Returns the value to be displayed for node, at column.
     * 
     * @param node
     * @param column
     * @return
     */
    public Object getValueAt(Object node, int column);

    /**
     * Indicates whether the the value for node in the column is editable.
     * 
     * @param node
     * @param column
     * @return
     */
    public boolean isCellEditable(Object node, int column);

    /**
     * Sets the value for node in column.
     * 
     * @param value
     * @param node
     * @param column
     */
    public void setValueAt(Object value, Object node, int column);
}
