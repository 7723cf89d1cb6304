/*
 * Edits boolean table cells with a centered JCheckBox on a white background. DefaultCellEditor
 * supplies the editing behaviour, and getComponent returns the checkbox that was passed to super.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * 
 * CheckBoxTableCellEditor class for the table view panel.
 * 
 */
public class CheckBoxTableCellEditor extends DefaultCellEditor 
{ 
	
	private static final long serialVersionUID = 1L;
	
	public CheckBoxTableCellEditor() 
	{ 
		super(new JCheckBox()); 
		super.getComponent().setBackground(Color.WHITE);
		JCheckBox checkBox = (JCheckBox) getComponent();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	} 
}
