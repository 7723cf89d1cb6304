/* Stand-in for the EPF rich-text editor's SubscriptAction (no registry serves EPF): runs the editing command subscript. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class SubscriptAction extends RichTextAction {

	public SubscriptAction(IRichText richText) {
		super(richText, AS_CHECK_BOX);
		setToolTipText("Subscript"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("subscript"); //$NON-NLS-1$
	}
}
