/* Stand-in for the EPF rich-text editor's CutAction (no registry serves EPF): runs the editing command cut. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class CutAction extends RichTextAction {

	public CutAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Cut"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("cut"); //$NON-NLS-1$
	}
}
