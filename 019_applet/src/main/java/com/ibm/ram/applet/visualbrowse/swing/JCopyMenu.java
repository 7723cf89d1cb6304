/*
 * A popup menu of cut, copy, paste, delete and select-all actions for one text field, with all
 * five items handled by this menu's own actionPerformed. Cut and copy send the field's selected
 * text to the clipboard through ClipboardUtilities. Paste, cut and delete build the new content
 * from substrings before and after the selection or caret, pass it to setText, and then place the
 * caret themselves. setSelectedTextActionsEnabled lets the owner grey out the items that need a
 * selection, while paste and select all stay enabled.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.navigation.util.ClipboardUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class JCopyMenu extends JPopupMenu implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final JMenuItem cutItem = new JHoverMenuItem(VisualBrowseApplet.messages.getString("copy_menu_cut"));

    private final JMenuItem copyItem = new JHoverMenuItem(VisualBrowseApplet.messages.getString("copy_menu_copy"));

    private final JMenuItem pasteItem = new JHoverMenuItem(VisualBrowseApplet.messages.getString("copy_menu_paste"));

    private final JMenuItem deleteItem = new JHoverMenuItem(VisualBrowseApplet.messages.getString("copy_menu_delete"));

    private final JMenuItem selectAllItem = new JHoverMenuItem(VisualBrowseApplet.messages.getString("copy_menu_select_all"));

    /**
     * The field that every action reads and rewrites; it is set once in the constructor.
     */
    private JTextField textField;

    public JCopyMenu(JTextField textField) {
        super();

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
            }

        });

    }

    public void actionPerformed(ActionEvent e) {
        // The cast holds because this menu registers itself as a listener only on its own five
        // items.
        JMenuItem source = (JMenuItem) e.getSource();

        if (source.equals(cutItem)) {
            placeFieldContentsOnClipboard();
            // The selection start is read before deleting because deleteSelectedText replaces the
            // whole text. Example: "hello world" with "world" selected (6 to 11) puts "world" on
            // the clipboard, leaves "hello " and puts the caret at 6.
            int caretPos = textField.getSelectionStart();
            deleteSelectedText();
            // The caret is set again because setText can move it; JBackgroundImageTextField, for
            // one, resets it to 0.
            textField.setCaretPosition(caretPos);
        } else if (source.equals(copyItem)) {
            placeFieldContentsOnClipboard();
        } else if (source.equals(pasteItem)) {
            String pasteText = ClipboardUtilities.getInstance().getStringOnClipboard();
            int pastePos;
            // A non-empty selection is replaced by the pasted text. Its start is captured before
            // the deletion clears it.
            if (textField.getSelectedText() != null && textField.getSelectedText().length() > 0) {
                pastePos = textField.getSelectionStart();
                deleteSelectedText();
            } else {
                pastePos = textField.getCaretPosition();
            }
            StringBuffer sb = new StringBuffer();
            // Example: text "abcd", caret at 2 and clipboard "XY" give "ab" + "XY" + "cd" =
            // "abXYcd", with the caret at 4 just after the pasted text.
            sb.append(textField.getText().substring(0, pastePos));
            sb.append(pasteText);
            sb.append(textField.getText().substring(pastePos, textField.getText().length()));
            textField.setText(sb.toString());
            textField.setCaretPosition(pastePos + pasteText.length());

        } else if (source.equals(deleteItem)) {
            // Removes only the selected text, keeping the rest of the field.
            int caretPos = textField.getSelectionStart();
            deleteSelectedText();
            textField.setCaretPosition(caretPos);
        } else if (source.equals(selectAllItem)) {
            textField.selectAll();
        }

    }

    /**
     * Cut, copy and delete are switched together. Paste and select all are left as they are.
     */
    public void setSelectedTextActionsEnabled(boolean enabled) {
        cutItem.setEnabled(enabled);
        copyItem.setEnabled(enabled);
        deleteItem.setEnabled(enabled);
    }

    private void placeFieldContentsOnClipboard() {
        if (textField != null) {
            ClipboardUtilities.getInstance().putStringOnClipboard(textField.getSelectedText());
        }
    }

    /**
     * Keeps the text before the selection start and after the selection end. Example: "abcdef"
     * with 1 to 3 selected gives "a" + "def" = "adef". With no selection, start equals end, so the
     * text is set to itself unchanged.
     */
    private void deleteSelectedText() {
        StringBuffer sb = new StringBuffer();
        sb.append(textField.getText().substring(0, textField.getSelectionStart()));
        sb.append(textField.getText().substring(textField.getSelectionEnd(), textField.getText().length()));
        textField.setText(sb.toString());
    }

}
