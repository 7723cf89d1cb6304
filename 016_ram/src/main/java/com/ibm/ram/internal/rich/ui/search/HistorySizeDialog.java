package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * An input dialog to take the configurable saved search result history size configure from
 * the end user.
 */
public class HistorySizeDialog extends SelectionDialog {
	Spinner  historySize;
	/** The result of the dialog.*/
	private int newHistorySize;
	/** The Constant to identify the 'Restore Default' button.*/
	public static int RESTORE_DEFAULT_BTN_ID = 7388637;
	
	/**
	 * Constructor for the <code>HistorySizeDialog</code> class.
	 * 
	 * @param parentShell
	 *            the parent shell, or <code>null</code> to create a top-level
	 *            shell
     */
	public HistorySizeDialog(Shell parentShell) {
		super(parentShell);
		// Adds resizing to whatever style the base dialog sets.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setTitle(Messages.ASSET_SEACH_SAVED_SEACH_HISTORY_DIALOG_TITLE);
	}

    /**
     * Creates the dialog's composite area.
     * 
     * @param parent The parent composite.
     * @return The dialog area composite.
     */
    protected Control createDialogArea(Composite parent) {
		// create composite
        Composite topLevel = (Composite) super.createDialogArea(parent);
        //context help
	    IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchHelpSystem whs = workbench.getHelpSystem();
		whs.setHelp(topLevel, HelpIds.CONTEXT_SAVEDSEARCH_DIALOG);
		//initialize page
	    GridLayout topLevelLayout = new GridLayout(2, false);
		topLevel.setLayout(topLevelLayout);
		GridData data =new GridData(GridData.FILL_BOTH);
		topLevel.setLayoutData(data);
		topLevel.setFont(parent.getFont());
		//message
		Label label = new Label(topLevel, SWT.NONE);
		label.setText(Messages.ASSET_SEACH_SAVED_SEACH_HISTORY_DIALOG_MESSAGE);
	    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		//history size spin control
	    historySize = new Spinner(topLevel, SWT.BORDER);
	    historySize.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, SWT.CENTER, false, false));
		// A Spinner's default range is 0 to 100, so a configured size outside it is shown clamped.
		historySize.setSelection(getCurHistorySize());
		// Seeds the result with the shown value so getNewHistorySize has a value before OK is
		// pressed.
		setNewHistorySize(historySize.getSelection());
		//set the min history size
		historySize.setMinimum(0);
		return topLevel;
    }
    
    @Override
	protected void createButtonsForButtonBar(Composite parent) {
		//create the 'restore default button'
    	 createButton( parent, RESTORE_DEFAULT_BTN_ID, Messages.ASSET_SEACH_SAVED_SEACH_HISTORY_DIALOG_RESTORE_ESSAGE, false);
		//Create OK button.
		createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		//Create Cancel button.
		createButton( parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    @Override
    protected void buttonPressed(int buttonId) {
    	// Only the three buttons created here are handled; any other id is ignored.
    	if (IDialogConstants.OK_ID == buttonId) {
    		okPressed();
    	}
    	else if (IDialogConstants.CANCEL_ID == buttonId) {
    		cancelPressed();
    	}else if(RESTORE_DEFAULT_BTN_ID == buttonId){
    		restoreDefaultPressed();
    	}
    }
    
    protected void restoreDefaultPressed(){
    	SavedSearchesHelper savedSearchesSerive = new SavedSearchesHelper();
    	// the default history size is 10
    	if(10 < savedSearchesSerive.getCurrentSize()){
    		MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					Messages.AbstractSaveSearchResultsAction_SAVED_SEARCHES_ERROR,
					Messages.HistorySizeDialog_NEW_SIZE_TOOBIG);
    	}else{
    		savedSearchesSerive.restoreDefaultHistorySize();
    		setNewHistorySize(10);
    		setReturnCode(OK);
    		close();
    	}
    }
    
    @Override
	protected void okPressed() {
    	SavedSearchesHelper savedSearchesSerive = new SavedSearchesHelper();
    	// The new size may equal the number of saved searches but not fall below it: with 5 saved,
    	// 4 is refused and 5 accepted. On refusal the dialog stays open.
    	if(historySize.getSelection() < savedSearchesSerive.getCurrentSize()){
    		MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					Messages.AbstractSaveSearchResultsAction_SAVED_SEARCHES_ERROR,
					Messages.HistorySizeDialog_NEW_SIZE_TOOBIG);
    	}else{
    		savedSearchesSerive.setHistorySizeConf(historySize.getSelection());
    		setNewHistorySize(historySize.getSelection());
    		setReturnCode(OK);
    		close();
    	}
	}
    
    @Override
	protected void cancelPressed() {
    	// Closes without writing the configuration or changing newHistorySize.
    	setReturnCode(CANCEL);
    	close();
	}
    
    /**
     * Get the current history size from the configuration file.
     * @return the configured history size
     */
    protected int getCurHistorySize(){
    	// Reads the configured size anew on each call through a fresh helper.
    	SavedSearchesHelper savedSearchesSerive = new SavedSearchesHelper();
		return savedSearchesSerive.getHistorySizeConf();
    }

	/**
	 * @return the result
	 */
	public int getNewHistorySize() {
		return newHistorySize;
	}

	/**
	 * @param newHistorySize the result to set
	 */
	public void setNewHistorySize(int newHistorySize) {
		this.newHistorySize = newHistorySize;
	}


}
