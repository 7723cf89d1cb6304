package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Dialog for entering a new asset name. OK stays disabled until the text differs from originalName
 * and passes asset-name validation. The trimmed result is read back through getNewAssetName.
 */
public class AssetRenameDialog extends SelectionDialog {
		
	private static final String ASSET_NAME_CANNOT_BE_EMPTY = Messages.AssetRenameDialog_NoEmptyAssetNameMessage;
	private static final String ASSET_NAME_CANNOT_BE_SAME_AS_ORIGINAL = Messages.AssetRenameDialog_AssetNameCannotBeTheSame;
	Text newAssetNameText;
	String newAssetName;
	String originalName;
	Label errorLabel;
	
	/**
	 * Create a new AssetRenameDialog Object
	 * 
	 * @param parentShell the parent shell
	 */
	public AssetRenameDialog(Shell parentShell, String originalName) {
		super(parentShell);
		setTitle(Messages.ASSET_RENAME_DIALOG_TITLE);
		this.originalName = originalName;
		//make resizable
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {	
		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, HelpIds.CONTEXT_RENAME_DIALOG);
		super.configureShell(shell);	
	}
	 
	 /*
	  * (non-Javadoc)
	  * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	  */
	 protected Control createDialogArea(Composite parent) {
		
		Composite topLevel = (Composite) super.createDialogArea(parent);
		topLevel.setLayout(new GridLayout());			
		topLevel.setLayoutData(new GridData(GridData.FILL_BOTH));
		topLevel.setFont(parent.getFont());
		
		Label label = new Label(topLevel, SWT.NONE);
		label.setText(Messages.ASSET_RENAME_DIALOG_RENAME_LABEL);
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));					
		newAssetNameText = new Text(topLevel, SWT.BORDER);
		newAssetNameText.setText(originalName);
		newAssetNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		newAssetNameText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if(newAssetNameText.getText().equals(originalName)){
					getOkButton().setEnabled(false);
					errorLabel.setText(ASSET_NAME_CANNOT_BE_SAME_AS_ORIGINAL);
				}else if(!RichClientValidationManager.isValidAssetName(newAssetNameText.getText())){
					getOkButton().setEnabled(false);
					errorLabel.setText(ASSET_NAME_CANNOT_BE_EMPTY);
				} else {
					getOkButton().setEnabled(true);
					errorLabel.setText(" "); //$NON-NLS-1$
				}
			}
		});
        // This is created after the listener is added but before any edit can arrive, so
        // errorLabel is set by the time the listener uses it.
        errorLabel = new Label(topLevel,SWT.NONE);
        errorLabel.setText(" "); //$NON-NLS-1$
        errorLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		return topLevel;
	}
	 
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
    protected Control createContents(Composite parent) {    
    	Control control = super.createContents(parent);
        // The text starts equal to originalName, so OK starts disabled. This must run after
        // super.createContents, which creates the button.
        getOkButton().setEnabled(false);    // disable "OK" button
        return control;
    }	
	
    /** 
     * Handles the <code>OK</code> button press.  Ensures that the new asset name
     * entered by the user is not empty.
     */
	protected void okPressed() { 
		// Input that is only whitespace is ignored. The dialog stays open and newAssetName is left
		// as the empty string.
		newAssetName = newAssetNameText.getText().trim();
		if (newAssetName.equals("")) { //$NON-NLS-1$
			return;
		}
		setReturnCode(OK);    
		close();
	}
	
	/**
	 * @return Returns the newAssetName.
	 */
	public String getNewAssetName() {
		return newAssetName;
	} 
	
	/**
	 * @param newAssetName The newAssetName to set.
	 */
	public void setNewAssetName(String newAssetName) {
		this.newAssetName = newAssetName;
	}  
}
