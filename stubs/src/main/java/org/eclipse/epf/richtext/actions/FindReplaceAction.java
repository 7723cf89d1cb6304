/* Stand-in for the EPF rich-text editor's FindReplaceAction (no registry serves EPF): asks for a
 * text and its replacement and replaces every occurrence in the HTML. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class FindReplaceAction extends RichTextAction {

	public FindReplaceAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Find/Replace"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		InputDialog find = new InputDialog(Display.getCurrent().getActiveShell(), "Find/Replace", "Find:", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (find.open() != Window.OK || find.getValue().length() == 0) {
			return;
		}
		InputDialog replace = new InputDialog(Display.getCurrent().getActiveShell(), "Find/Replace", "Replace with:", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (replace.open() == Window.OK) {
			richText.setText(richText.getText().replace(find.getValue(), replace.getValue()));
		}
	}
}
