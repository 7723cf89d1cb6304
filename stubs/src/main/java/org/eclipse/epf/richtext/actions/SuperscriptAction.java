/* Stand-in for the EPF rich-text editor's SuperscriptAction (no registry serves EPF): runs the editing command superscript. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class SuperscriptAction extends RichTextAction {

	public SuperscriptAction(IRichText richText) {
		super(richText, AS_CHECK_BOX);
		setToolTipText("Superscript"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("superscript"); //$NON-NLS-1$
	}
}
