/* Stand-in for the EPF rich-text editor's ItalicAction (no registry serves EPF): runs the editing command italic. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class ItalicAction extends RichTextAction {

	public ItalicAction(IRichText richText) {
		super(richText, AS_CHECK_BOX);
		setToolTipText("Italic"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("italic"); //$NON-NLS-1$
	}
}
