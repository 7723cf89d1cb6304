/* Stand-in for the EPF rich-text editor's BoldAction (no registry serves EPF): runs the editing command bold. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class BoldAction extends RichTextAction {

	public BoldAction(IRichText richText) {
		super(richText, AS_CHECK_BOX);
		setToolTipText("Bold"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("bold"); //$NON-NLS-1$
	}
}
