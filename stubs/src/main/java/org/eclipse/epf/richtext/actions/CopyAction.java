/* Stand-in for the EPF rich-text editor's CopyAction (no registry serves EPF): runs the editing command copy. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class CopyAction extends RichTextAction {

	public CopyAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Copy"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("copy"); //$NON-NLS-1$
	}
}
