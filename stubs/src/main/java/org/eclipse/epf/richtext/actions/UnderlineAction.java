/* Stand-in for the EPF rich-text editor's UnderlineAction (no registry serves EPF): runs the editing command underline. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class UnderlineAction extends RichTextAction {

	public UnderlineAction(IRichText richText) {
		super(richText, AS_CHECK_BOX);
		setToolTipText("Underline"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("underline"); //$NON-NLS-1$
	}
}
