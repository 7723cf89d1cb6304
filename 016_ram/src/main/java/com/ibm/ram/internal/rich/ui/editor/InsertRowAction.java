/*
 * Toolbar push action that sets its own images and tooltip and, when run, sends the insertTableRow
 * command to the rich text widget.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.RichTextAction;

/**
 * Action for inserting a row
 * 
 */
public class InsertRowAction extends RichTextAction {
	
	/**
	 * Creates row insert action
	 * 
	 * @param richText
	 */
	public InsertRowAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setImageDescriptor(ImageUtil.RTE_TABLE_ADDROW_ENABLE);
		setDisabledImageDescriptor(ImageUtil.RTE_TABLE_ADDROW_DISABLE);
		setToolTipText(Messages.InsertRowAction_ToolTipText);
	}

	public void execute(IRichText richText) {
		// Nothing is sent when the action has no widget to act on.
		if (richText != null) {
			richText.executeCommand("insertTableRow"); //$NON-NLS-1$
		}
	}
}
