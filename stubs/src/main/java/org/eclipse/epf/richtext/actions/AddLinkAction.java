/* Stand-in for the EPF rich-text editor's AddLinkAction (no registry serves EPF): asks for a URL and adds
 * it to the rich text as a link. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.RichTextResources;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class AddLinkAction extends RichTextAction {

	public AddLinkAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Add Link"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(),
				"Add Link", RichTextResources.urlLabel_text, "", null); //$NON-NLS-1$ //$NON-NLS-2$
		if (dialog.open() == Window.OK && dialog.getValue().length() > 0) {
			richText.executeCommand("addLink", dialog.getValue()); //$NON-NLS-1$
		}
	}
}
