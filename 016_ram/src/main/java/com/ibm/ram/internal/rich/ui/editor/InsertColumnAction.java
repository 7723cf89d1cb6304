/*
 * Toolbar push action with its own enabled and disabled images and a tooltip, which sends the
 * insertTableColumn command to the rich text widget when run.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.RichTextAction;

/**
 * Action for inserting a column
 * 
 */

public class InsertColumnAction extends RichTextAction {
	
	/**
	 * Creates column insert action
	 *
	 * @param richText
	 */
	public InsertColumnAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setImageDescriptor(ImageUtil.RTE_TABLE_ADDCOL_ENABLE);
		setDisabledImageDescriptor(ImageUtil.RTE_TABLE_ADDCOL_DISABLE);
		setToolTipText(Messages.InsertColumnAction_ToolTipText);
	}

	public void execute(IRichText richText) {
		// A null widget makes the action do nothing.
		if (richText != null) {
			richText.executeCommand("insertTableColumn"); //$NON-NLS-1$
		}
	}
}
