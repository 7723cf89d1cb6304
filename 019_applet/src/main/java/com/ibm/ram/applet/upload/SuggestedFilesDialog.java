/*
 * Shows a modal list of suggested files, each with a checkbox, and reports which ones the user
 * kept checked and whether OK or Cancel was pressed. The constructor sorts the files, builds a
 * Boolean list with one entry per file at the same index, and wraps both in a two-column table
 * model. The checkboxes and the Select All and Deselect All buttons write to that Boolean list.
 * After the dialog closes, getResult and getSuggestions read the outcome.
 */
package com.ibm.ram.applet.upload;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class SuggestedFilesDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	enum Result {
		OK, Cancel
	}

	/**
	 * Sorted in place by the constructor. Row i of the table is file i of this list.
	 */
	private List<File> suggestions;
	/**
	 * Parallel to suggestions: entry i tells whether file i is checked. Its size is fixed at
	 * construction and is never changed afterwards.
	 */
	private List<Boolean> includeFileList;
	/**
	 * Set only by the OK and Cancel buttons, so it stays null if the dialog is closed any other
	 * way.
	 */
	private Result result;
	private AbstractTableModel model;

	public SuggestedFilesDialog(List<File> suggestions) {
		this.setTitle(RAMUpload2.messages.getString("SuggestedFilesDialog_Title"));
		this.setModal(true);
		this.setLocationRelativeTo(null);
		
		// Sorts the caller's list itself, not a copy, so rows appear in File's natural order.
		Collections.sort(suggestions);

		this.suggestions = suggestions;

		getContentPane().setLayout(new BorderLayout());

		/*
		 * Message pane
		 */
		JLabel messageLabel = new JLabel("<html>" + RAMUpload2.messages.getString("SuggestedFilesDialog_Message") + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$
		messageLabel.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
		getContentPane().add(messageLabel, BorderLayout.NORTH);
		
		// Must run after suggestions is assigned, since it reads its size, and before the table
		// model is queried for checkbox values.
		initializeSelection();
		
		/*
		 * List pane
		 */
		
		JPanel tablePanel = new JPanel(new BorderLayout());

		model = new AbstractTableModel() {

			private static final long serialVersionUID = 1L;

			public int getColumnCount() {
				return 2;
			}

			public int getRowCount() {
				// Reads the same list object that was sorted and stored in the field.
				return suggestions.size();
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				if (columnIndex == 0) {
					return includeFileList.get(rowIndex);
				} else if (columnIndex == 1) {
					File file = suggestions.get(rowIndex);
					return file.getAbsolutePath();
				}
				return null;
			}
			
			public void setValueAt(Object value, int rowIndex, int columnIndex) {
				if (columnIndex == 0) {
					// Only column 0 accepts edits. The cell event makes the checkbox repaint with
					// the new value.
					includeFileList.set(rowIndex, (Boolean) value);
					this.fireTableCellUpdated(rowIndex, columnIndex);
				}
			}
			
			public Class<?> getColumnClass(int columnIndex) {
				if (columnIndex == 0) {
					// Reporting Boolean makes JTable render and edit this column as a checkbox.
					return Boolean.class;
				}
				return Object.class;
			}
			
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				if (columnIndex == 0) {
					return true;
				}
				return false;
			}
		};

		JTable table = new JTable(model);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setShowGrid(false);
		table.setTableHeader(null);
		table.setBackground(Color.WHITE);
		TableColumn col = table.getColumnModel().getColumn(0);
		// Keeps the checkbox column narrow so the path column takes the rest of the width.
		col.setMaxWidth(30);

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(new LineBorder(Color.DARK_GRAY));
		scrollPane.getViewport().setBackground(Color.WHITE);

		// Asks for a viewport as large as the whole table. The 400 by 225 content size set below
		// still limits the visible area, and the scroll pane covers the rest.
		table.setPreferredScrollableViewportSize(table.getPreferredSize());

		tablePanel.add(scrollPane, BorderLayout.CENTER);

		JPanel selectionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JButton selectAllButton = new JButton(RAMUpload2.messages.getString("SelectAll"));
		selectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		selectionButtonPanel.add(selectAllButton);

		JButton deselectAllButton = new JButton(RAMUpload2.messages.getString("DeselectAll"));
		deselectAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deselectAll();
			}
		});
		selectionButtonPanel.add(deselectAllButton);

		tablePanel.add(selectionButtonPanel, BorderLayout.SOUTH);
		
		getContentPane().add(tablePanel, BorderLayout.CENTER);

		/*
		 * Button pane
		 */

		JPanel actionButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JButton okButton = new JButton(RAMUpload2.messages.getString("OK"));
		actionButtonPanel.add(okButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setResult(Result.OK);
				close();
			}
		});

		JButton cancelButton = new JButton(RAMUpload2.messages.getString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setResult(Result.Cancel);
				close();
			}
		});
		actionButtonPanel.add(cancelButton);

		getContentPane().add(actionButtonPanel, BorderLayout.SOUTH);

		// Empty 10-pixel labels act as side margins in the west and east regions.
		JLabel l1 = new JLabel();
		l1.setPreferredSize(new Dimension(10, 10));
		getContentPane().add(l1, BorderLayout.WEST);

		JLabel l2 = new JLabel();
		l2.setPreferredSize(new Dimension(10, 10));
		getContentPane().add(l2, BorderLayout.EAST);

		getContentPane().setPreferredSize(new Dimension(400, 225));

		this.pack();
	}

	protected void deselectAll() {
		for (int i=0; i< includeFileList.size(); i++) {
			includeFileList.set(i, false);
		}
		// One data-changed event repaints every checkbox after the bulk update.
		model.fireTableDataChanged();
	}

	public Result getResult() {
		return result;
	}

	public List<File> getSuggestions() {
		// Builds a new list on each call, holding only the checked files in sorted order. For
		// example, with files a, b, c and flags true, false, true, it returns a and c.
		List<File> result = new ArrayList<File>();

		for (int i = 0; i < includeFileList.size(); i++) {
			boolean include = includeFileList.get(i);
			if (include) {
				result.add(suggestions.get(i));
			}
		}
		return result;
	}

	private void initializeSelection() {
		includeFileList = new ArrayList<Boolean>(suggestions.size());
		for (int i = 0; i < suggestions.size(); i++) {
			includeFileList.add(true);
		}		
	}
	
	protected void selectAll() {
		for (int i=0; i< includeFileList.size(); i++) {
			includeFileList.set(i, true);
		}
		model.fireTableDataChanged();
	}

	protected void setResult(Result result) {
		this.result = result;
	}

	protected void close() {
		// Hiding the dialog ends its modal wait, so the code that showed it resumes and can read
		// the result.
		this.setVisible(false);
		this.dispose();
	}
}
