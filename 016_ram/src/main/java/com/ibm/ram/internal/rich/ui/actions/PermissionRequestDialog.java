/*
 * Lets the user type an optional message and, on OK, sends an access request for one asset through
 * the RAM1 web-service client. The client is built for the repository found from the asset.
 * createContents builds the dialog area with a wide descriptive label above a multi-line message
 * field. A failed request is reported in an error dialog. OK and Cancel both end by closing the
 * dialog.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.Locale;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Prompts the user to enter an optional message that is sent with a request for access to an asset
 */
public class PermissionRequestDialog extends SelectionDialog {

	private IAssetIdentifier asset;
	private Text feedbackText;

	public PermissionRequestDialog(Shell parentShell, IAssetIdentifier asset) {
		super(parentShell);
		this.asset = asset;
		// Adds SWT.RESIZE to the default style so the user can enlarge the message field.
		this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
		this.setTitle(Messages.REQUEST_PERMISSION_DIALOG_TITLE);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		// The superclass builds the dialog area and button bar first; getDialogArea then returns
		// that area to fill.
		super.createContents(parent);
		Composite contentPane = (Composite) getDialogArea();
		contentPane.setLayout(new GridLayout(1, false));
		contentPane.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Add the F1 help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
			HelpIds.CONTEXT_REQUESTPERM_DIALOG);

		//Display a label to describe the request, will cause the dialog to take wider
		//than normal width to display the text.
		Label rateAssetLabel = new Label(contentPane, SWT.NONE);
		rateAssetLabel.setText(Messages.REQUEST_PERMISSION_DIALOG_MESSAGE);
		GridData labelgd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		// A 400-pixel width hint makes the dialog wider than usual so the message label fits on
		// one line.
		labelgd.widthHint = 400;
		rateAssetLabel.setLayoutData(labelgd);

		//Create the request message field
		feedbackText = new Text(contentPane, SWT.MULTI | SWT.WRAP | SWT.LEFT | SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps the message field at least 150 pixels high even if the dialog is shrunk.
		data.minimumHeight = 150;
		feedbackText.setLayoutData(data);

		return contentPane;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#setButtonLayoutData(org.eclipse.swt.widgets.Button)
	 */
	protected void setButtonLayoutData(Button button) {
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Sizes each button to its own preferred width, computed from its label, instead of a
		// fixed width.
		convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
		Point minSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		data.widthHint = minSize.x;
		button.setLayoutData(data);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId) {

		// Button IDs other than OK and Cancel are ignored.
		if (IDialogConstants.OK_ID == buttonId)
			okPressed();

		else if (IDialogConstants.CANCEL_ID == buttonId)
			cancelPressed();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		// Whatever happens, the finally block closes the dialog. A failed request leaves no chance
		// to edit and resend the message.
		try {
			RAM1AccessHTTPClient ram1Client = null;
			ram1Client = RAM1AccessUtils.createRAM1AccessClient(RepositoriesManager
				.getInstance().findRepository(asset.getRepository()));
			ram1Client.getRAM1Webservice().requestAssetAccess(asset.getGUID(), asset.getVersion(),
				feedbackText.getText(), Locale.getDefault().toString());

		} catch (Exception e1) {
			// A HandlerException cause shows its own message. Otherwise the cause's message is
			// used, or the exception's own message when there is no cause. The early return still
			// runs the finally block, so the dialog closes in every case.
			Throwable cause = e1.getCause();
			if( cause instanceof HandlerException) {
				MessageDialog.openError(UIExtensionPlugin.getActiveWorkbenchShell(),
						Messages.PermissionRequestDialog_Title, cause.getMessage());
				return;
			}

			String message = cause != null ? cause.getMessage() : e1.getMessage();
			MessageDialog.openError(UIExtensionPlugin.getActiveWorkbenchShell(),
			Messages.PermissionRequestDialog_Title, message);
		}finally
		{
			this.close();
		}

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
	 */
	protected void cancelPressed() {
		// Closes directly and sends no request.
		close();
	}
}
