/*
 * Toolbar push action that lets the user pick a color in a dialog and applies it as the text color
 * by sending a foreColor command with a #rrggbb value to the rich text widget.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.RichTextAction;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

/**
 * Action for setting forecolor
 * 
 */
public class ForegroundColorAction extends RichTextAction {

	/**
	 * Creates forecolor action
	 * 
	 * @param richText
	 */
	public ForegroundColorAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);

		setImageDescriptor(ImageUtil.RTE_COLOR_FORE_ENABLE);
		setDisabledImageDescriptor(ImageUtil.RTE_COLOR_FORE_DISABLE);
		setToolTipText(Messages.ForegroundColorAction_ToolTipText);
	}

	/**
	 * Invoke javascript to set forecolor
	 * 
	 * @param richText
	 */
	public void execute(IRichText richText) {
		if (richText != null) {
			ColorDialog colorDialog = new ColorDialog(richText.getControl().getShell());
			// open blocks until the dialog closes and returns null when the user cancels, in which
			// case no command is sent.
			RGB newcolor = colorDialog.open();

			if (newcolor != null) {
				// Each channel becomes two hex digits, e.g. RGB(255, 0, 16) gives #ff0010.
				StringBuffer hexColor = new StringBuffer("#"); //$NON-NLS-1$
				hexColor.append(HTMLEditor.convertToHex(newcolor.red));
				hexColor.append(HTMLEditor.convertToHex(newcolor.green));
				hexColor.append(HTMLEditor.convertToHex(newcolor.blue));
				richText.executeCommand("foreColor", hexColor.toString()); //$NON-NLS-1$
			}
		}
	}
}
