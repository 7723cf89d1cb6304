/*
 * A result table in which the column whose class is TreeTableModel is drawn by a single JTree, so
 * its rows can expand like a tree while the other columns stay ordinary cells.
 * TreeTableModelBridge, built from the tree model and the tree, becomes the table model. The tree
 * and the table share one list selection model, so a row selected in either is selected in both.
 * For every cell in the tree column the renderer records the row, then shifts its painting so that
 * row's slice of the full-height tree shows in the cell. The constructor requires at least six
 * columns and sets header renderers and widths on them.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.model.TreeTableModel;
import com.ibm.ram.applet.navigation.model.TreeTableModelBridge;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;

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
	/**
	 * TreeTableCellRenderer is a JTree which is used
	 * to fill a cell in a JTreeTable.
	 */
	protected TreeTableCellRenderer tree;
	@Override
	public int getEditingRow() {
		// While the tree column is being edited this reports -1, so callers of getEditingRow do
		// not see that cell as having an active editor and it stays drawn by the tree renderer.
		Class cls = getColumnClass(editingColumn);
		return (cls == TreeTableModel.class) ? -1 : editingRow;
	}
	/**
	 * Builds a new GradientButton on each header render. The relationships header shows only an
	 * icon and a tooltip; every other header shows its text after one leading space.
	 */
	public class TreeTableHeaderCellRenderer implements TableCellRenderer {
		public Component getTableCellRendererComponent(
				JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			GradientButton button = new GradientButton(NavigationPanel.ACCORDION_BUTTON_COLOR_1, NavigationPanel.ACCORDION_BUTTON_COLOR_2);
			
			button.setBorder(new LineBorder(Color.WHITE, 1, true));
			
			
			button.setHorizontalAlignment(SwingConstants.LEFT);
			button.setFont(FontRegistry.getResultTableHeaderFont());
			button.setForeground(new Color(130,130,130));
			// Matched by the localized header text, so the column name must equal this message
			// exactly to get the icon.
			if (value.toString().equals(NavigationApplet.messages.getString("table_header_relationships"))){
				button.setIcon(ImageRegistry.RELATIONSHIPS_IMAGE);
				button.setToolTipText(NavigationApplet.messages.getString("table_tooltip_relationship"));
			}else{
				button.setText(" " + value.toString());	
			}
			// A preferred width of 0 leaves the width to the column; only the 22-pixel height is
			// fixed.
			button.setPreferredSize(new Dimension(0,22));
			return button;
		}
	}
	
	/**
	 * 
	 * TreeTableCellRenderer is a JTree which is used
	 * to fill a cell in a JTreeTable.
	 */
	public static class TreeTableCellRenderer extends JTree implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * The {@link JTreeTable} that is using this renderer.
		 */
		final JTreeTable treeTable;

		/**
		 * Row being rendered.
		 */
		private int visibleRow;

		public TreeTableCellRenderer(JTreeTable treeTable, TreeModel model) {
			super(model);
			this.treeTable = treeTable;
			super.setCellRenderer(new TreeCellRenderer(treeTable));
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see javax.swing.JTree#setBounds(int, int, int, int)
		 */
		@Override
		public void setBounds(int x, int y, int w, int h) {
			// Ignores the requested y and height: the tree always sits at the top with the whole
			// table's height, so the row offset used in paint stays consistent.
			super.setBounds(x, 0, w, this.treeTable.getHeight());
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see javax.swing.JTree#paint(java.awt.Graphics)
		 */
		@Override
		public void paint(Graphics g) {
			// Shifts up by the rendered row's offset so that row falls inside the cell's clip.
			// Example: row 3 at a row height of 20 moves the drawing up 60 pixels.
			g.translate(0, -this.visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
			// Records the row for the next paint; this one tree instance serves every cell in the
			// column.
			this.visibleRow = row;
			return this;
		}

	}
	public static class TreeTableCellEditor extends AbstractCellEditor
	implements TableCellEditor {

		private static final long serialVersionUID = 1L;

		/**
		 * the {@link JTreeTable} that is using this editor.
		 */
		final JTreeTable treeTable;

		/**
		 * Constructor for TreeTableCellEditor
		 * @param treeTable
		 */
		public TreeTableCellEditor(JTreeTable treeTable) {
			this.treeTable = treeTable;
		}

		/**
		 * Returns null, because the editor component is the shared tree, which holds no separate
		 * cell value.
		 */
		public Object getCellEditorValue() {
			return null;
		}

		public Component getTableCellEditorComponent(JTable table,Object value,
		boolean isSelected,
		int row,
		int column) {
			// Hands back the renderer tree itself, so mouse events in the edited cell reach a live
			// JTree, for example to expand a node.
			return this.treeTable.tree;
		}

	}


	/**
	 * A {@link TreeCellRenderer} for the first (index 0) column of the {@link JTreeTable}
	 */
	public static class TreeCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * The {@link JTreeTable} that is using this renderer.
		 */
		final JTreeTable treeTable;

		public TreeCellRenderer(JTreeTable treeTable) {
			this.treeTable = treeTable;
		}

		/**
		 * {@inheritDoc}
		 *
		 * Renders the node as a plain, transparent label.
		 *
		 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
		boolean leaf, int row, boolean hasFocus) {
			// The label returned ignores selection and focus: it is a new non-opaque JLabel with
			// the node's text in 12-point Tahoma.
			super.getTreeCellRendererComponent(tree, value, false, expanded, leaf, row, false);

			JLabel jLabel = new JLabel(value.toString());
			jLabel.setFont(new Font("Tahoma",Font.PLAIN,12));

			jLabel.setOpaque(false);
			return jLabel;
		}

	}

    public JTreeTable(TreeTableModel treeTableModel) {
    	super (new Color(0xdfefff));
    	super.setFont(FontRegistry.getResultTableFont());    	
	// The tree must exist before setModel, because the bridge is built from it.
	this.tree = new TreeTableCellRenderer(this, treeTableModel);
    super.setModel(new TreeTableModelBridge(treeTableModel, tree));

	// Hide the tree lines
	this.tree.putClientProperty("JTree.lineStyle", "None");

	// Single selection, with the table and the tree sharing their row selection model
	this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	// Inside this model's initializer, listSelectionModel is the tree selection model's own field,
	// and setSelectionModel is the table's method, so the table adopts that list model as its
	// selection model.
	this.tree.setSelectionModel(new DefaultTreeSelectionModel() {

	    private static final long serialVersionUID = 1L;

	    {
	        setSelectionModel(listSelectionModel);
	    }
	});
	// Applied again because the mode set earlier belonged to the selection model that was just
	// replaced.
	this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	// Tree rows must match table rows in height for the paint offset in TreeTableCellRenderer to
	// line up.
	this.tree.setRowHeight(getRowHeight());

		// Any column whose class is TreeTableModel is rendered and edited through the shared tree.
		setDefaultRenderer(TreeTableModel.class, this.tree);

		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor(this));
		setShowGrid(false);

		// No intercell spacing
		setIntercellSpacing(new Dimension(0, 0));
                
		// Requires the column model to have at least six columns; getColumn throws for an index
		// that does not exist.
		TableColumn col = getColumnModel().getColumn(0);
		col.setHeaderRenderer(new TreeTableHeaderCellRenderer());
                
		col = getColumnModel().getColumn(1);
		col.setHeaderRenderer(new TreeTableHeaderCellRenderer());
                
		// Column 2 gets a preferred width of 50 pixels, while column 5 is capped at 50 pixels
		// further down.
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

	
}
