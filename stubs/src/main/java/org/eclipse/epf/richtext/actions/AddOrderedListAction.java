/* Stand-in for the EPF rich-text editor's AddOrderedListAction (no registry serves EPF): runs the editing command insertOrderedList. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class AddOrderedListAction extends RichTextAction {

	public AddOrderedListAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Add Ordered List"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("insertOrderedList"); //$NON-NLS-1$
	}
}
