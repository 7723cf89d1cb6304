/* Stand-in for the EPF rich-text editor's AddTableAction (no registry serves EPF): adds a table of
 * two rows and two columns. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;

public class AddTableAction extends RichTextAction {

	public AddTableAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Add Table"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		richText.executeCommand("insertHTML", //$NON-NLS-1$
				"<table border=\"1\"><tr><td>&nbsp;</td><td>&nbsp;</td></tr><tr><td>&nbsp;</td><td>&nbsp;</td></tr></table>"); //$NON-NLS-1$
	}
}
