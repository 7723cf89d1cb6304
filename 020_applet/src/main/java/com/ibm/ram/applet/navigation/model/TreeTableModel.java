/*
 * Extends the Swing TreeModel with column methods, so each tree node yields one value per column
 * and cells are read or edited by node rather than by row index.
 */
package com.ibm.ram.applet.navigation.model;

import javax.swing.tree.TreeModel;

/**
 * interface to implement a tree table model
 */
public interface TreeTableModel extends TreeModel{

	public Object getValueAt(Object node, int column);
	
    public boolean isCellEditable(Object node, int column);
    
    public void setValueAt(Object aValue, Object node, int column);
    
    public int getColumnCount();
    
    public String getColumnName(int column);
    
    public Class getColumnClass(int column);

}
