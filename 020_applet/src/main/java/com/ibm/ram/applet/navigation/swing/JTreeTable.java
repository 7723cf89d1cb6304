/*
 * Shows a tree inside a table: one JTree serves as both renderer and editor for the column whose
 * class is TreeTableModel, and a TreeTableModelBridge built from the same model and that tree
 * supplies the table's rows. The table and the tree share one single-selection list model. The
 * tree's row height is copied from the table so that each tree row lines up with a table row. For
 * each tree cell the table first asks the renderer for its component, which records the row, then
 * paints the tree shifted so only that row's node falls in the cell.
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class JTreeTable extends JResultTable
{

    private static final long serialVersionUID = 1L;

    /** the tree used as renderer and editor. */
    protected TreeTableCellRenderer tree;

    public JTreeTable(TreeTableModel treeTableModel)
    {
        super(new Color(0xdfefff));

        super.setFont(FontRegistry.getResultTableFont());
        tree = new TreeTableCellRenderer(treeTableModel);
        super.setModel(new TreeTableModelBridge(treeTableModel, tree));

        tree.putClientProperty("JTree.lineStyle", "None");
        // The initializer runs after DefaultTreeSelectionModel has created its listSelectionModel,
        // and installs that same object as the table's selection model, so the table's row
        // selection lives in the list model the tree selection model keeps.
        tree.setSelectionModel(new DefaultTreeSelectionModel() {
            private static final long serialVersionUID = 1L;
            {
                listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                JTreeTable.this.setSelectionModel(listSelectionModel);
            }
        });
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // The shift in paint counts whole rows of the tree's height, so it lands on cell
        // boundaries only while both heights match.
        tree.setRowHeight(this.getRowHeight());

        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        
        //Setting up column header renderers
        
        TableColumn col = getColumnModel().getColumn(0);
        // Columns 0 to 5 each get their own header renderer, so the model must supply at least six
        // columns or getColumn fails during construction.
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
     * While the tree column is being edited this reports -1. JTable's painting hands only the cell
     * at the editing row and column to the editor, so with -1 the shared tree is still painted
     * through the renderer in every row.
     */
    public int getEditingRow()
    {
        return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
    }

    public class TreeTableHeaderCellRenderer implements TableCellRenderer
    {

        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            GradientButton button = new GradientButton(NavigationPanel.ACCORDION_BUTTON_COLOR_1, NavigationPanel.ACCORDION_BUTTON_COLOR_2);
            button.setBorder(new LineBorder(Color.WHITE, 1, true));
            button.setHorizontalAlignment(SwingConstants.LEFT);
            button.setFont(FontRegistry.getResultTableHeaderFont());
            button.setForeground(new Color(0x828282));
            
            // The header whose text matches the localized relationships title shows an icon and
            // tooltip instead of text; every other header shows its text after one leading space.
            if(value.toString().equals(NavigationApplet.messages.getString("table_header_relationships")))
            {
                button.setIcon(ImageRegistry.RELATIONSHIPS_IMAGE);
                button.setToolTipText(NavigationApplet.messages.getString("table_tooltip_relationship"));
            }
            else
                button.setText((new StringBuilder())
                    .append(" ")
                    .append(value.toString())
                    .toString());
            button.setPreferredSize(new Dimension(0, 22));
            return button;
        }

    }

    /**
     * A JTree used as the TableCellRenderer that displays a TreeTableModel.
     */
    public class TreeTableCellRenderer extends JTree implements TableCellRenderer
    {

        private static final long serialVersionUID = 1L;
        
        /** Last table/tree row asked to renderer. */
        private int visibleRow;

        public TreeTableCellRenderer(TreeModel model)
        {
            super(model);
            super.setCellRenderer(new TreeCellRenderer());
        }

        /**
         * The y and height the table passes are ignored: the tree stays at the top with the
         * table's full height, so every row is laid out and paint can bring any of them into the
         * cell.
         */
        public void setBounds(int x, int y, int w, int h)
        {
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g)
        {
            // Moves the drawing up by the rows above the rendered one. For row 3 with a row height
            // of 16, the origin rises 48 pixels, putting row 3's node at the top of the cell.
            g.translate(0, -visibleRow * getRowHeight());
            
            super.paint(g);
        }

        /**
         * Stores the row for the following paint and returns the one shared tree for every cell.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            visibleRow = row;
            
            return this;
        }
    }

    /**
     * TreeTableCellEditor implementation. Component returned is the JTree.
     */
    public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
    {
        private static final long serialVersionUID = 1L;
        
        public Object getCellEditorValue()
        {
            return null;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int r, int c)
        {
            return tree;
        }
    }

    /**
     * Sets the font for the tree renderer
     */
    public class TreeCellRenderer extends DefaultTreeCellRenderer
    {
        private static final long serialVersionUID = 1L;

        /**
         * The superclass is called with selection and focus forced to false, but the returned
         * component is a new transparent label holding only the node's text in plain 12-point
         * Tahoma.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, false/* selected */, 
                expanded, leaf, row, false/* hasFocus */);

            JLabel label = new JLabel(value.toString());
            label.setFont(new Font("Tahoma", Font.PLAIN, 12));
            label.setOpaque(false);

            return label;
        }
    }
}
