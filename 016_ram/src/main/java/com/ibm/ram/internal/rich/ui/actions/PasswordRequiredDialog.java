/*
 * Prompts for the password of one repository connection, shows its name, URL and login ID
 * read-only, and on OK applies the typed password. The "save password" checkbox drives
 * isPasswordSaved through a selection listener. okPressed copies that flag, negated, into the
 * connection's cache-needed setting. It then either caches the password through RAM1AccessUtils
 * keyed by URL and login ID, or sets it on the connection's user object. The result is read with
 * getPassword after open() returns.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class PasswordRequiredDialog extends Dialog {

	private Text userNameText;
	private Text passwordText;
	/**
	 * Filled only in okPressed, so it stays null when the dialog is cancelled.
	 */
	private String enteredPassword;
	private Button savePasswordButton;
	/**
	 * Starts false to match the checkbox, which SWT creates unchecked, and changes only through
	 * the checkbox listener or setPasswordSaved.
	 */
	private boolean isPasswordSaved = false;
	private Text urlText;
	private RepositoryConnection repositoryConnection;
	
	public PasswordRequiredDialog(Shell parentShell, RepositoryConnection repositoryConnection) {
		super(parentShell);
		this.repositoryConnection = repositoryConnection;
	}
	

	
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText(Messages.REPOSITORY_PASSWORD_REQUIRE_DIALOG_TITLE);
	}
	
	protected Control createDialogArea(Composite parent)
	{
		Composite topLevel = (Composite)super.createDialogArea(parent);

		GridLayout layout = new GridLayout();
		// Two columns give label/field pairs; the info label and checkbox span both columns to
		// take a full row.
		layout.numColumns = 2;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		topLevel.setLayout(layout);
		topLevel.setLayoutData(new GridData(GridData.FILL_BOTH));
		topLevel.setFont(parent.getFont());
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, HelpIds.CONTEXT_REQUIREPASSWORD_PANEL);    
		

		// A null connection shows an empty name rather than failing, and the URL and login ID
		// below follow the same rule.
		String repositoryName = repositoryConnection != null? repositoryConnection.getName() : Messages.EmptyString;
		Label infoLabel = new Label(topLevel, SWT.NONE);
		
		infoLabel.setText(NLS.bind(Messages.REPOSITORY_PASSWORD_REQUIRE_DIALOG_PASSWORD_FOR, repositoryName));
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        infoLabel.setLayoutData(gd);
		
		String repositoryUrl = repositoryConnection != null? repositoryConnection.getUrl() : Messages.EmptyString;
		Label urlLabel = new Label(topLevel, SWT.NONE);
		
		urlLabel.setText(Messages.REPOSITORY_PASSWORD_REQUIRE_DIALOG_URL);
		
		urlText = new Text(topLevel, SWT.BORDER | SWT.SINGLE);
		urlText.setText(repositoryUrl);
		// URL and user name are shown disabled, so only the password can be edited.
		urlText.setEnabled(false);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        urlText.setLayoutData(gd);
        
		String userName = Messages.EmptyString;
		// The login ID stays blank unless both the connection and its user exist.
		if (repositoryConnection != null && repositoryConnection.getUser() != null) {
			userName = repositoryConnection.getUser().getLoginID();
		}
		Label userNameLabel = new Label(topLevel, SWT.NONE);
		userNameLabel.setText(Messages.REPOSITORY_PASSWORD_REQUIRE_DIALOG_USERNAME);
		
		userNameText = new Text(topLevel, SWT.BORDER | SWT.SINGLE);
		userNameText.setText(userName);
		userNameText.setEnabled(false);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        userNameText.setLayoutData(gd);
        

        Label passwordLabel = new Label(topLevel, SWT.NONE);
        passwordLabel.setText(Messages.REPOSITORY_PASSWORD_REQUIRE_DIALOG_PASSWORD);
		passwordText = new Text(topLevel, SWT.BORDER | SWT.SINGLE);	
		// Masks typed characters with '*'.
		passwordText.setEchoChar('*');
        gd = new GridData(GridData.FILL_HORIZONTAL);
        passwordText.setLayoutData(gd);
      
        savePasswordButton = new Button(topLevel, SWT.CHECK);
        savePasswordButton.setText(Messages.REPOSITORY_PASSWORD_REQUIRE_DIALOG_SAVE_PASSWORD);
        
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        savePasswordButton.setLayoutData(gd);
        // Keeps isPasswordSaved in step with the checkbox on every toggle, so okPressed sees the
        // final state.
        savePasswordButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPasswordSaved(savePasswordButton.getSelection());
			}
		});
        
		return topLevel;
	}

	public boolean isPasswordSaved() {
		return isPasswordSaved;
	}

	public void setPasswordSaved(boolean isPasswordSaved) {
		this.isPasswordSaved = isPasswordSaved;
	}

	/**
	 * Returns the empty string if the dialog area was never created, so callers do not get null
	 * from here.
	 */
	protected String getPasswordText() {
		if (passwordText != null) {
			return passwordText.getText();
		}
		return Messages.EmptyString;
	}
	
	/**
	 * @return an entered password
	 */
	public String getPassword() {
		// Null until OK is pressed; after a cancel it stays null.
		return enteredPassword;
	}
	
	protected void okPressed() {
		enteredPassword = getPasswordText();
		// The branch reads the flag back from the connection rather than using the local value.
		// Example: checkbox ticked gives isPasswordSaved true, cache-needed false, so the password
		// goes onto the user object; unticked caches it by URL and login ID instead.
		repositoryConnection.setCachePasswordNeeded(!isPasswordSaved());
		boolean isCachePasswordNeeded = repositoryConnection.isCachePasswordNeeded();
		if ( isCachePasswordNeeded ){
			// Cache the new password
			RAM1AccessUtils.setCachedPassword(repositoryConnection.getUrl(), repositoryConnection.getUser().getLoginID(), getPassword());
		}else{
			repositoryConnection.getUser().setPassword(getPassword());
		}
		// Called last, so the password is stored before the dialog closes with the OK return code.
		super.okPressed();
	}
	
	
	protected void cancelPressed() {
		super.cancelPressed();
	}

}
