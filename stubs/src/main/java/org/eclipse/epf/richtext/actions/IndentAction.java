/* Stand-in for the EPF rich-text editor's IndentAction (no registry serves EPF): runs the editing command indent. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class IndentAction extends RichTextAction {

	public IndentAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Indent"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("indent"); //$NON-NLS-1$
	}
}
