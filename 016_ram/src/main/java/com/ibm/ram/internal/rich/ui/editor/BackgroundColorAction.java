package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.RichTextAction;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;

/**
 * A Back Ground Color action that allows you to set the background color of
 * the selected text.
 */
public class BackgroundColorAction extends RichTextAction {
	
	/**
	 * @param richText
	 *            - the rich text editor to install this action on
	 */
	public BackgroundColorAction(IRichText richText) {
        super(richText, 1);
        setImageDescriptor(ImageUtil.RTE_COLOR_BACK_ENABLE);
        setDisabledImageDescriptor(ImageUtil.RTE_COLOR_BACK_DISABLE);
        setToolTipText(Messages.BackgroundColorAction_ToolTipText);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.epf.richtext.actions.RichTextAction#execute(IRichText)
	 */
	public void execute(IRichText richText) {
		// Does nothing without a rich text control.
		if (richText != null) {
			ColorDialog colorDialog = new ColorDialog(richText.getControl()
					.getShell());
			RGB newColor = colorDialog.open();
			// A null result means the dialog was cancelled, so no color is applied.
			if (newColor != null) {
				// The red, green and blue channels are appended in order after "#" to form the
				// color applied to the current selection.
				String hex = "#" + HTMLEditor.convertToHex(newColor.red) + HTMLEditor.convertToHex(newColor.green) + HTMLEditor.convertToHex(newColor.blue);
				richText.executeCommand("backColor", hex);
			}
		}
	}	

	
}
