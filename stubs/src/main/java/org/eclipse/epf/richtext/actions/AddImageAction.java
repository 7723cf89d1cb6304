/* Stand-in for the EPF rich-text editor's AddImageAction (no registry serves EPF): asks for a URL and adds
 * it to the rich text as a image. */
package org.eclipse.epf.richtext.actions;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.RichTextResources;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class AddImageAction extends RichTextAction {

	public AddImageAction(IRichText richText) {
		super(richText, AS_PUSH_BUTTON);
		setToolTipText("Add Image"); //$NON-NLS-1$
	}

	public void execute(IRichText richText) {
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(),
				"Add Image", RichTextResources.urlLabel_text, "", null); //$NON-NLS-1$ //$NON-NLS-2$
		if (dialog.open() == Window.OK && dialog.getValue().length() > 0) {
			richText.executeCommand("addImage", dialog.getValue()); //$NON-NLS-1$
		}
	}
}
