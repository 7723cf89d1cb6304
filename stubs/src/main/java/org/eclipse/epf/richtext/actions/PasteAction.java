/* Stand-in for the EPF rich-text editor's PasteAction (no registry serves EPF): runs the editing command paste. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class PasteAction extends RichTextAction {

	public PasteAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Paste"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("paste"); //$NON-NLS-1$
	}
}
