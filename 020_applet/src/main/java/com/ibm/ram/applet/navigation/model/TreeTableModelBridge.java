/*
 * Adapts a TreeTableModel to a Swing table model by mapping each table row to the node the JTree
 * shows at that row. Row count and order therefore follow the tree's current expansion. Column
 * count, names and classes come straight from the tree table model, and cell reads, edits and
 * editability are passed on with the row's node. Expansion and collapse refresh the table at once,
 * while node changes in the model refresh it later on the event queue.
 */
package com.ibm.ram.applet.navigation.model;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Shows a tree table model as a table: one row for each row that the tree shows, so that the rows
 * follow the tree as nodes expand and collapse.
 */
public class TreeTableModelBridge extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final TreeTableModel treeTableModel;
	private final JTree tree;

	public TreeTableModelBridge(TreeTableModel treeTableModel, JTree tree) {
		this.treeTableModel = treeTableModel;
		this.tree = tree;
		// Expanding or collapsing changes which nodes are visible and so the row count, so the
		// whole table is refreshed.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
		});
		treeTableModel.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				changed();
			}

			public void treeNodesInserted(TreeModelEvent e) {
				changed();
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				changed();
			}

			public void treeStructureChanged(TreeModelEvent e) {
				changed();
			}
		});
	}

	/** The tree updates its rows first, so the table follows after it. */
	private void changed() {
		// The refresh is posted with invokeLater, so it fires on the event thread after the
		// current event is handled, even when the model changed on another thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireTableDataChanged();
			}
		});
	}

	/**
	 * row must lie between 0 and getRowCount() - 1. The tree gives no path for other rows.
	 */
	private Object nodeForRow(int row) {
		return tree.getPathForRow(row).getLastPathComponent();
	}

	/**
	 * Only visible nodes count. For example, a shown root with two collapsed children gives 3
	 * rows, and expanding one child that has two children makes 5.
	 */
	public int getRowCount() {
		return tree.getRowCount();
	}

	public int getColumnCount() {
		return treeTableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return treeTableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return treeTableModel.getColumnClass(column);
	}

	public Object getValueAt(int row, int column) {
		return treeTableModel.getValueAt(nodeForRow(row), column);
	}

	/**
	 * Passes the row's node, so with an AbstractTreeTableModel subclass only the tree column's
	 * cells report editable.
	 */
	public boolean isCellEditable(int row, int column) {
		return treeTableModel.isCellEditable(nodeForRow(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		treeTableModel.setValueAt(value, nodeForRow(row), column);
	}
}
