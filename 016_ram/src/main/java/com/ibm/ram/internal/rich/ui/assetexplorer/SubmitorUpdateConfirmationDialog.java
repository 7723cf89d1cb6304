package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Confirmation dialog that shows up on Submit/update asset(s) operation
 */
public class SubmitorUpdateConfirmationDialog extends MessageDialog{
	/**
	 * Stays null until the user edits the comment box; in submit mode the box is never created, so
	 * it stays null.
	 */
	String updateComment = null;
	private boolean isUpdate = false;
	private Button doNotShowCheckbox;
	


	public SubmitorUpdateConfirmationDialog(Shell parentShell, String title,String message,boolean isUpdate) {
		// Buttons are Yes and No, with Yes (index 0) as the default button.
		super(parentShell, title, ImageUtil.INFORMATION,message, MessageDialog.QUESTION,new String[] {IDialogConstants.YES_LABEL,IDialogConstants.NO_LABEL},0);
		this.isUpdate = isUpdate;

	}

	@Override
	protected Control createCustomArea(Composite parent) {
		Composite customArea = null;
		// isUpdate is read only here, when the dialog area is built, so setIsUpdate must be called
		// before the dialog opens to change the layout.
		if(isUpdate){
			// to show textbox for update comments
			customArea = new Composite(parent, SWT.BORDER);
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			customArea.setLayoutData(gridData);
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0; layout.marginHeight = 0;
			customArea.setLayout(layout);
			
			final Text updateText =new Text(customArea, SWT.MULTI);
			
			gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.heightHint = 100;			
			updateText.setLayoutData(gridData);
			updateText.addModifyListener(new ModifyListener(){
				public void modifyText(ModifyEvent e) {
					updateComment = updateText.getText();
				}
			});
		}
		doNotShowCheckbox = new Button(parent, SWT.CHECK);
		doNotShowCheckbox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		doNotShowCheckbox.setText(Messages.SubmitorUpdateConfirmationDialog_DoNotShowAgain);
		// The checkbox starts out mirroring the stored preference.
		doNotShowCheckbox.setSelection(UIExtensionPlugin.getDefault().getPluginPreferences().getBoolean("DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY"));
		// Returns null in submit mode; the checkbox is added directly to parent either way.
		return customArea;
	}

	/**
	 * set the type of dialog , update or submit 
	 * @param isUpdate boolean true in case dialog for update else false 
	 */
	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	
	/**
	 * Resizable so the filling, grabbing comment box can grow with the shell.
	 */
	protected int getShellStyle() {
		return super.getShellStyle() | SWT.RESIZE;
	}

	/**
	 * get the update comment entered into the dialog
	 * @return String update comment
	 */
	public String getUpdateComment(){
		return updateComment;
	}
	
	/**
	 * The checkbox state is saved only on Yes; pressing No leaves the stored preference unchanged.
	 */
	protected void buttonPressed(int buttonId)
	{
		// MessageDialog passes the button index; 0 is the Yes button
		if (buttonId == 0) {
			// set preference for the selection
			UIExtensionPlugin.getDefault().getPluginPreferences().setValue("DO_NOT_SHOW_SUBMIT_DIALOG_PREF_KEY",doNotShowCheckbox.getSelection());
		}
		super.buttonPressed(buttonId);
	}
}
