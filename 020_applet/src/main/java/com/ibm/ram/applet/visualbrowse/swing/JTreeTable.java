/*
 * Shows a tree inside a result table. One JTree acts as both renderer and editor for cells whose
 * column class is TreeTableModel. The tree is laid out at the table's full height and shifted for
 * each row it paints, so each cell shows one tree row. Tree and table share selection and row
 * height so the two stay aligned. Column headers are drawn as gradient buttons.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.model.TreeTableModel;
import com.ibm.ram.applet.visualbrowse.model.TreeTableModelBridge;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class JTreeTable extends JResultTable {

	private static final long serialVersionUID = 1L;
	protected TreeTableCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel) {
		
		super(new Color(0xdfefff));
		super.setFont(FontRegistry.getResultTableFont());
		tree = new TreeTableCellRenderer(treeTableModel);
		// The table model wraps the tree model together with the tree renderer.
		super.setModel(new TreeTableModelBridge(treeTableModel, tree));

		tree.putClientProperty("JTree.lineStyle", "None");
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// tree and table share one list selection model
		tree.setSelectionModel(new DefaultTreeSelectionModel() {
			
			private static final long serialVersionUID = 1L;

			{
				// This runs while the anonymous model is built. listSelectionModel is the list
				// model inside DefaultTreeSelectionModel that mirrors tree selection as row
				// indices, and the table adopts it.
				JTreeTable.this.setSelectionModel(listSelectionModel);
			}

		});

		// Matching row heights keeps each tree row in line with its table row; the paint offset in
		// TreeTableCellRenderer relies on this.
		tree.setRowHeight(getRowHeight());

		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
	    
		// The model must expose at least six columns; getColumn throws for a missing index.
		TableColumn col = getColumnModel().getColumn(0);
	    col.setHeaderRenderer(new TreeTableHeaderCellRenderer());
	    
		col = getColumnModel().getColumn(1);
	    col.setHeaderRenderer(new TreeTableHeaderCellRenderer());

		col = getColumnModel().getColumn(2);
		col.setPreferredWidth(50);  
	    col.setHeaderRenderer(new TreeTableHeaderCellRenderer());

		col = getColumnModel().getColumn(3);
	    col.setHeaderRenderer(new TreeTableHeaderCellRenderer());

		col = getColumnModel().getColumn(4);
	    col.setHeaderRenderer(new TreeTableHeaderCellRenderer());

		col = getColumnModel().getColumn(5);
	    col.setHeaderRenderer(new TreeTableHeaderCellRenderer());
	    col.setMaxWidth(50);
	    
	}

	/**
	 * While the tree column holds the editor, this reports -1 instead of the editing row.
	 */
	public int getEditingRow() {
		return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
	}

	public class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		private static final long serialVersionUID = 1L;
		private int visibleRow;

		public TreeTableCellRenderer(TreeModel model) {
			super(model);
			super.setCellRenderer(new TreeCellRenderer());
		}

		public void setBounds(int x, int y, int w, int h) {
			// The tree always gets y 0 and the table's full height, so all its rows are laid out
			// and paint can slide the wanted row into the cell.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			// shift so that only the row being rendered is visible in the cell
			g.translate(0, -visibleRow * getRowHeight());
			// Example: row 3 with 20-pixel rows translates by -60, so the fourth tree row lands at
			// the top of the cell.
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Only the row is recorded; the selection and focus flags are not used.
			visibleRow = row;
			return this;
		}
	}

	public class TreeCellRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {

			// The super call's result is discarded. A fresh transparent label with the value's
			// text is returned instead, so no tree icons appear; value must not be null.
			super.getTreeCellRendererComponent(tree, value, false, expanded, leaf, row, false);

			JLabel label = new JLabel(value.toString());
			label.setFont(new Font("Tahoma", Font.PLAIN, 12));
			label.setOpaque(false);

			return label;
		}

	}

	public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 1L;

		public Object getCellEditorValue() {
			return null;
		}
	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			// The tree itself is the editor component, so clicks in the tree column reach the
			// JTree, for example to expand or collapse nodes. There is no edited value.
			return tree;
		}
		
	}
	
	public class TreeTableHeaderCellRenderer implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// A new button is built each time a header is rendered.
			GradientButton button = new GradientButton(NavigationPanel.ACCORDION_BUTTON_COLOR_1, NavigationPanel.ACCORDION_BUTTON_COLOR_2);
			button.setBorder(new LineBorder(Color.white,1,true));
				button.setHorizontalAlignment(SwingConstants.LEFT);
				button.setFont(FontRegistry.getResultTableHeaderFont());
				button.setForeground(new Color(0x828282));
				// The relationships header shows only an icon and tooltip; every other header
				// shows its text after a leading space.
				if(value.toString().equals(VisualBrowseApplet.messages.getString("table_header_relationships"))){
					button.setIcon(ImageRegistry.RELATIONSHIPS_IMAGE);
					button.setToolTipText(VisualBrowseApplet.messages.getString("table_tooltip_relationship"));
				}else{
					button.setText(" "+value.toString());	
				}
			// A preferred width of 0 leaves the width to the column; only the 22-pixel height
			// matters.
			button.setPreferredSize(new Dimension(0,22));		
			return button;
		}
	}
	
	
}
