/*
 * A popup menu of cut, copy, paste, delete and select-all actions bound to one text field, with a
 * single actionPerformed dispatching on the clicked item. Edits rebuild the field's whole string
 * and then set the caret explicitly, and the clipboard goes through ClipboardUtilities.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.visualbrowse.swing.JHoverMenuItem;
import com.ibm.ram.applet.navigation.util.ClipboardUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Menu for various text field actions
 */
public class JCopyMenu extends JPopupMenu implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final JMenuItem cutItem = new JHoverMenuItem(NavigationApplet.messages.getString("copy_menu_cut")); //$NON-NLS-1$
	
	private final JMenuItem copyItem = new JHoverMenuItem(NavigationApplet.messages.getString("copy_menu_copy")); //$NON-NLS-1$
	
	private final JMenuItem pasteItem = new JHoverMenuItem(NavigationApplet.messages.getString("copy_menu_paste")); //$NON-NLS-1$
	
	private final JMenuItem deleteItem = new JHoverMenuItem(NavigationApplet.messages.getString("copy_menu_delete")); //$NON-NLS-1$
	
	private final JMenuItem selectAllItem = new JHoverMenuItem(NavigationApplet.messages.getString("copy_menu_select_all")); //$NON-NLS-1$

	private JTextField textField;

	/**
	 * Constructor
	 * 
	 * @param textField
	 */
	public JCopyMenu(JTextField textField) {

		this.textField = textField;

		cutItem.addActionListener(this);
		add(cutItem);

		copyItem.addActionListener(this);
		add(copyItem);

		pasteItem.addActionListener(this);
		add(pasteItem);

		deleteItem.addActionListener(this);
		add(deleteItem);
		
		addSeparator();

		selectAllItem.addActionListener(this);
		add(selectAllItem);
		
		this.addFocusListener(new FocusListener() {
			
			public void focusGained(FocusEvent e) {				
			}
			
			public void focusLost(FocusEvent e) {
				System.out.println("lost");
			}
			
		});
	}

	/**
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem source = (JMenuItem) e.getSource();
		if (source.equals(cutItem)) {
			placeFieldContentsOnClipboard();
			// Copying happens first, while the selection still exists; the selection start is
			// saved because deleteSelectedText replaces the text, and the caret is put back where
			// the removed text began.
			int caretPos = textField.getSelectionStart();
			deleteSelectedText();
			textField.setCaretPosition(caretPos);
		} else if (source.equals(copyItem)) {
			placeFieldContentsOnClipboard();
		} else if (source.equals(pasteItem)) {			
			String pasteText = ClipboardUtilities.getInstance().getStringOnClipboard();
			int pastePos = 0;
			// A non-empty selection is replaced, otherwise the text goes in at the caret. With
			// "abcdef" and caret 2, pasting "XY" gives "abXYcdef" with caret 4; with "cd" selected
			// (2 to 4) the text first becomes "abef", then "abXYef", caret 4.
			if (textField.getSelectedText()!=null && textField.getSelectedText().length()>0) {
				pastePos = textField.getSelectionStart();
				deleteSelectedText();							
			} else {
				pastePos = textField.getCaretPosition();
			}
			StringBuffer sb = new StringBuffer();
			sb.append(textField.getText().substring(0, pastePos));
			sb.append(pasteText);
			sb.append(textField.getText().substring(pastePos, textField.getText().length()));	
			textField.setText(sb.toString());
			textField.setCaretPosition(pastePos+pasteText.length());
		} else if (source.equals(deleteItem)) {
			// Delete removes only the selected text.
			int caretPos = textField.getSelectionStart();
			deleteSelectedText();
			textField.setCaretPosition(caretPos);
		} else if (source.equals(selectAllItem)) {
			textField.selectAll();
		}
	}
	
	/**
	 * @param enabled
	 */
	public void setSelectedTextActionsEnabled(boolean enabled) {
		// Paste and select all are left unchanged, since they do not need a selection.
		cutItem.setEnabled(enabled);
		copyItem.setEnabled(enabled);
		deleteItem.setEnabled(enabled);
	}	
	
	/**
	 * Puts the text field's selected text on the clipboard
	 */
	private void placeFieldContentsOnClipboard() {
		if (textField != null) {
			ClipboardUtilities.getInstance().putStringOnClipboard(textField.getSelectedText());
		}
	}
	
	
	/**
	 * Deletes the textfields currently selected text
	 */
	private void deleteSelectedText() {
		// Keeps the text before the selection start and after its end: "abcdef" with 1 to 3
		// selected becomes "adef". With no selection, start equals end and the text is rebuilt
		// unchanged.
		StringBuffer sb = new StringBuffer();
		sb.append(textField.getText().substring(0, textField.getSelectionStart()));
		sb.append(textField.getText().substring(textField.getSelectionEnd(), textField.getText().length()));
		textField.setText(sb.toString());
	}
}
