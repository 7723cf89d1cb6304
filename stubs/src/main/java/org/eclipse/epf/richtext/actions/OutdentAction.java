/* Stand-in for the EPF rich-text editor's OutdentAction (no registry serves EPF): runs the editing command outdent. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class OutdentAction extends RichTextAction {

	public OutdentAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Outdent"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("outdent"); //$NON-NLS-1$
	}
}
