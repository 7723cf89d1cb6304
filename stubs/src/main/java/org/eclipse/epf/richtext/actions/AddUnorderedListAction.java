/* Stand-in for the EPF rich-text editor's AddUnorderedListAction (no registry serves EPF): runs the editing command insertUnorderedList. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class AddUnorderedListAction extends RichTextAction {

	public AddUnorderedListAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Add Unordered List"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("insertUnorderedList"); //$NON-NLS-1$
	}
}
