/*
 * Edits table cells through one JCheckBox that DefaultCellEditor drives; the constructor only
 * restyles that box, giving it a white background and centering it horizontally in the cell.
 */
package com.ibm.ram.applet.navigation.swing;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/**
 * Checkbox cell editor for editable checkbox table cell's
 * 
 *
 */
public class CheckBoxTableCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public CheckBoxTableCellEditor() {
		super(new JCheckBox());
		super.getComponent().setBackground(Color.WHITE);
		JCheckBox checkBox = (JCheckBox) getComponent();
		checkBox.setHorizontalAlignment(JCheckBox.CENTER);
	}
}
