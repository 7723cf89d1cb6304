/* Stand-in for the EPF rich-text editor's BaseDialog (no registry serves EPF): a dialog that keeps
 * its OK button. */
package org.eclipse.epf.richtext.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class BaseDialog extends Dialog {

	protected Button okButton;

	public BaseDialog(Shell parent) {
		super(parent);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		okButton = getButton(IDialogConstants.OK_ID);
	}
}
