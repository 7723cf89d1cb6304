/*
 * A dialog for picking a network shared folder, either with a directory browser or through a link
 * that opens the ClearCase preference page, and for saving the choice to the plugin preference
 * store. Both routes set selectedSharedPath and selectedSharedFolder and then call updateButtons.
 * updateButtons shows the folder in a read-only field, writes the error label and enables OK only
 * when the folder exists and the path has no spaces. createContents runs that check once without
 * an error message, so OK starts disabled and no error appears when the dialog opens. okPressed
 * writes the two preference values and closes the dialog only when ClearCasePreferencePage then
 * reports a shared views folder that exists.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Used to enable the user to select the network shared folder.
 */
public class SelectSharedFolderDialog extends TrayDialog {

	private Label errorLabel;
	private Text selectedFolderText;
	/**
	 * The folder derived from selectedSharedPath by ClearCasePreferencePage. updateButtons treats
	 * null as nothing selected.
	 */
	private File  selectedSharedFolder = null;
	private String selectedSharedPath = null;

	
	public SelectSharedFolderDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell,HelpIds.CONTEXT_SCM_CC_SHAREDFOLDER_DIALOG);
		newShell.setText(Messages.SelectSharedFolderDialog_DialogTitle);
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite contents = (Composite) super.createDialogArea(parent);
		// Two columns: the read-only text and the browse button share a row, while the link spans
		// both columns.
		contents.setLayoutData(new GridData(GridData.FILL_BOTH |  GridData.HORIZONTAL_ALIGN_FILL  ));
		contents.setLayout(new GridLayout(2, false));

		
		Link link = new Link(contents, SWT.WRAP);
		String dialogMessage = Messages.SelectSharedFolderDialog_DialogMessage;
		link.setText(dialogMessage);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		link.setLayoutData(gridData);

		// Add correct wiring for hyperlink
		link.addSelectionListener(new SelectionListener() {
			// Default selection runs the same handler as a normal click.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Opens the ClearCase preference page by its id. After it closes, both values are
				// re-read from ClearCasePreferencePage, so what the user saved there replaces this
				// dialog's selection, and errors are shown.
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(e.display.getActiveShell(),
								"com.ibm.ram.rich.ui.extension.scm.preferencepage.clearcase", null, null); //$NON-NLS-1$
				dialog.open();
				
				selectedSharedPath = ClearCasePreferencePage.getSharedViewsPath();
				selectedSharedFolder = ClearCasePreferencePage.getSharedViewsFolder();
				updateButtons(true);

			}				
			
		});
		
		// Display only: updateButtons writes the chosen folder here. The user changes it only
		// through browse or the link.
		selectedFolderText = new Text(contents, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		selectedFolderText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Button browseButton = new Button(contents, SWT.PUSH);
		browseButton.setText( Messages.ClearCasePreferencePage_Group_SharedFolder_BrowseButton );
		browseButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(e.display.getActiveShell());
				dialog.setText(Messages.ClearCasePreferencePage_Group_SharedFolder_NetworkSharedDialog_Title);
				dialog.setMessage(Messages.ClearCasePreferencePage_Group_SharedFolder_NetworkSharedDialog_Message);
	
				// The browser starts at the path that ClearCasePreferencePage supplies.
				dialog.setFilterPath(ClearCasePreferencePage.getInitialPath());
	
				// DirectoryDialog.open returns null when the user cancels, and the earlier
				// selection is then kept.
				String path = dialog.open();
				if (path != null) {
					setNetworkSharedPath(path);
				}

			}
		});
		browseButton.setFocus();
		
		// The label stays empty until updateButtons is called with true.
		errorLabel = new Label(contents, SWT.WRAP);
		errorLabel.setForeground(ColorUtil.RED);
		errorLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return contents;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// This must run after super.createContents, which creates the OK button. Passing false
		// keeps the label empty at open, while a null folder still leaves OK disabled.
		updateButtons(false);
		return c;
	}

	/**
	 * Recomputes the folder from the path and shows any error. The browse button also uses this
	 * method.
	 */
	public void setNetworkSharedPath(String path) {
		this.selectedSharedPath = path;
		this.selectedSharedFolder = ClearCasePreferencePage.determineSystemFolder(selectedSharedPath);
		updateButtons(true);
	}
	

	@Override
	protected void okPressed() {
		IPreferenceStore ps = UIExtensionPlugin.getDefault().getPreferenceStore();
		// If either value is null, nothing is stored and the dialog stays open.
		if (selectedSharedFolder != null && selectedSharedPath != null ) {
		  ps.putValue( "PREF_KEY_SHARED_VIEWS_ROOT_FOLDER", selectedSharedFolder.getAbsolutePath()  ); //$NON-NLS-1$
		  ps.putValue( "PREF_KEY_WIN32_NETWORK_SHARE", selectedSharedPath  ); //$NON-NLS-1$
		
		  // Get the actual view location and verify it exists
		   File sharedFolder = ClearCasePreferencePage.getSharedViewsFolder();
		   if ( (sharedFolder != null) && sharedFolder.exists() ) {
			   super.okPressed();
		   }
		}
		
	}

	private void updateButtons(boolean setErrorMessage )
	{
		 Button okButton = getButton(IDialogConstants.OK_ID);
		 String selectedFolder = "";
		 boolean valid = true;
		 String errorMessage ="";
		 
		 // The checks run in order: no folder, then a folder that does not exist, then a space in
		 // the path. For example, "\\server\my views" fails with the spaces message even if the
		 // folder exists.
		 if (selectedSharedFolder == null) {
			 valid = false;
			 errorMessage =  Messages.ClearCasePreferencePage_Group_CreatedViews_ERROR_FolderMustBeSelected;
			
		}  else {
			
 			   selectedFolder = selectedSharedFolder.getAbsolutePath();
 			 
 			  if ( selectedSharedFolder.exists() == false ) {
 				 valid = false;
 				 errorMessage = Messages.ClearCasePreferencePage_Group_CreatedViews_ERROR_FolderDoesNotExist;
 			  } else if ( selectedSharedPath.indexOf(' ')  >  -1){
 				 valid = false;
 				 errorMessage = Messages.ClearCasePreferencePage_Group_CreatedViews_ERROR_CannotHaveSpaces;
 			  } 
 			
		 } 
		 
		 
		// Only the label depends on the flag; the text field and the OK state are always updated.
		if (setErrorMessage )
			 errorLabel.setText( errorMessage ); 
		
		 selectedFolderText.setText(selectedFolder); 
		 
		  if ( (okButton != null) && (!okButton.isDisposed()) ) {
			  okButton.setEnabled(valid);
		  }
	}

    
}
