/*
 * Edits a repository connection in an Eclipse property page: the page resolves the connection from
 * its element, fills a three-column form of name, URL, user and password fields with check boxes
 * and a test button, and snapshots those values. Modify and selection listeners update page fields
 * and call validateFields, which sets the error message and the page's validity. On OK or Apply,
 * isChanged compares the snapshot with the current values; saveRepository may first run
 * testTheConnection, then copies the form into the connection, saves it through
 * RepositoriesManager and refreshes it. The snapshot is taken again afterwards, so later
 * comparisons start from the saved state.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.jaxb.Repository;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.RefreshRepositoryConnectionJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.URLUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.TextControlCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * RAM repository connection property page.
 */
public class RAMRepositoryPropertiesPage extends PropertyPage {

	private static String CLASS_NAME = RAMRepositoryPropertiesPage.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);

	// is test connection need to do
	private boolean needValidateConnection = false;
	private Button validateConnectionButton;

	// Repository name field
	private Text repositoryNameText;
	/**
	 * Each old* field holds a value captured by resetOldValue; isChanged and isRefereshNeeded
	 * compare the current form against these.
	 */
	private String oldRepositoryName;

	// Repository URL field
	private Text repositoryUrlText;
	private String oldRepositoryURL;

	// Username field
	private Text usernameText;
	private String oldUserName;
	
	// The "live" path that was discovered and verified to point to a WebServices endpoint
	// Will be used to save the repository connection
	private String servicesWARPath;

	// Password field
	private Text passwordText;
	private String oldPassword;

	// 'anonymous login' checkbox
	private Button anonymousButton;

	//button for test connection
	private Button testConnectionButton;
	
	//anonymous login value
	private boolean anonymousLogin = false;
	private boolean oldAnonymousLogin = false;

	//need or not to save password in password field
	private Button savePasswordButton;
	//need or not to save password in password field
	private boolean needSavePSW = false;
	//old value of save password option
	private boolean oldNeedSavePW = false;
	
	//model objects (DTO)
	private RepositoryConnection repoDTO;
	/**
	 * initialize assigns this the same object as repoDTO, so it shows values already saved into
	 * that connection, not a separate copy taken when the page opened.
	 */
	private RepositoryConnection srcRepoDTO;
	
	//container of all controls inside this page
	private Composite container;
	
	//identifies whether the repo name changed
	protected boolean repositoryNameChanged;
	//identifies whether the repo url changed
	protected boolean repositoryURLChanged;
	
	//perform login automatically button
	private Button autoLoginButton;
	//boolean value for autoLogin property
	private boolean autoLogin; 
	private boolean oldAutoLogin;
	//whether or not the autoLogin property changed
	private boolean autoLoginChanged;
	
	public RAMRepositoryPropertiesPage() {
	}

	@Override
	protected Control createContents(Composite parent) {
		// Must run first: every widget below is filled from repoDTO, which is read without a null
		// check, so the page element has to be or adapt to a RepositoryConnection.
		initialize();
		container = new Composite(parent, SWT.NONE);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, HelpIds.CONTEXT_REPSCONNECTPROP_VIEW);
		
		GridLayout layout = new GridLayout();
		// Each text row is a label plus a field spanning two columns; the check-box rows rely on
		// padding labels to line up.
		layout.numColumns = 3;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		container.setLayout(layout);

		//name
		Label nameLabel = new Label(container, SWT.NONE);
		nameLabel.setText(Messages.RAMRepositoryWizardPage_NameLabel);
		repositoryNameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
		gd1.horizontalSpan = 2;
		gd1.grabExcessHorizontalSpace = true;
		repositoryNameText.setLayoutData(gd1);
		repositoryNameText.setText(repoDTO.getName());
		//for preventing repeat name
		if (RepositoryUtilities.findRepositoryByName(repoDTO.getName()) != null) {
			repositoryNameText.setEnabled(true);
		}
		// validation checking
		repositoryNameText.addModifyListener(new ModifyListener() {
			// The flag is set before validateFields so the name checks run only after the user
			// edits the name.
			public void modifyText(ModifyEvent e) {
				setErrorMessage(null);
				repositoryNameChanged = true;
				validateFields();
			}
		});
		repositoryNameText.setFocus();

		//URL
		Label containerLabel = new Label(container, SWT.NONE);
		containerLabel.setText(Messages.RAMRepositoryWizardPage_ContainerLabel);
		// The decorated field wraps the text control, so the layout data must go on
		// getLayoutControl rather than on the text itself.
		DecoratedField field = new DecoratedField(container, SWT.BORDER | SWT.SINGLE, new TextControlCreator());
		repositoryUrlText = (Text) field.getControl();
		
		// configure the decorator
		Image image = UIExtensionPlugin.getImage("obj16/content_assist_cue.gif");
		FieldDecorationRegistry registry = FieldDecorationRegistry.getDefault();
		// The decoration is registered in the shared default registry under a fixed id each time
		// the page is built, then looked up by that id.
		registry.registerFieldDecoration("required.field",
				Messages.URL_HELP_TOOLTIP_TEXT, image);
		field.addFieldDecoration(registry
				.getFieldDecoration("required.field"), SWT.TOP | SWT.LEAD, true);
		
		GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
		gd2.horizontalSpan = 2;
		gd2.horizontalIndent = -5;
		gd2.grabExcessHorizontalSpace = true;
		field.getLayoutControl().setLayoutData(gd2);
		// getServerPath prefers the stored server path and falls back to the connection URL.
		repositoryUrlText.setText(getServerPath());

		if (RepositoriesManager.getInstance().findRepository(
		        RepositoryUtilities.createRepositoryIdentification(repoDTO)) != null) {
			// For a registered connection the URL is editable only when it has a non-blank id; for
			// an unregistered one the field keeps the SWT default and stays editable.
			repositoryUrlText.setEditable(!StringUtils.isBlank(repoDTO.getId()));
			repositoryUrlText.setEnabled(true);
		}

		// Without this listener repositoryURLChanged stays false, so validateFields skips the
		// blank-URL check and saveRepository leaves the stored URL alone.
		if (repositoryUrlText.getEditable()) {
			repositoryUrlText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					setErrorMessage(null);
					repositoryURLChanged = true;
					validateFields();
				}
			});
		}

		//username
		Label usernameLabel = new Label(container, SWT.NONE);
		usernameLabel.setText(Messages.RAMRepositoryWizardPage_UsernameLabel);
		usernameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd3 = new GridData(GridData.FILL_HORIZONTAL);
		gd3.horizontalSpan = 2;
		gd3.grabExcessHorizontalSpace = true;
		usernameText.setLayoutData(gd3);
		if(repoDTO.getUser() != null)  usernameText.setText(repoDTO.getUser().getLoginID());
		else usernameText.setText("");
		// validation checking
		usernameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setErrorMessage(null);
				validateFields();
			}
		});

		//password
		Label passwdLabel = new Label(container, SWT.NONE);
		passwdLabel.setText(Messages.RAMRepositoryWizardPage_PasswdLabel);
		passwordText = new Text(container, SWT.BORDER | SWT.SINGLE);
		passwordText.setEchoChar('*');
		GridData gd4 = new GridData(GridData.FILL_HORIZONTAL);
		gd4.horizontalSpan = 2;
		gd4.grabExcessHorizontalSpace = true;
		passwordText.setLayoutData(gd4);
		if(repoDTO.getUser() != null) passwordText.setText(repoDTO.getUser().getPassword() == null ? "" : repoDTO.getUser().getPassword());
		else usernameText.setText("");
		//do some validation
		passwordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setErrorMessage(null);
				validateFields();
			}
		});

		//anonymous login
		new Label(container, SWT.NONE);
		anonymousButton = new Button(container, SWT.CHECK);
		anonymousButton.setText(Messages.RAMRepositoryWizardPage_AnonymousLabel);
		// The check box, the anonymousLogin field and the enabled state of the credential fields
		// all start from the same stored value.
		anonymousButton.setSelection(repoDTO.isAnonymousLogin());
		setAnonymousLogin(repoDTO.isAnonymousLogin());
		usernameText.setEnabled(!repoDTO.isAnonymousLogin());
		passwordText.setEnabled(!repoDTO.isAnonymousLogin());
		//anonymous listener, do some validation
		anonymousButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// The field is kept in step with the check box because isChanged compares the
				// field, not the widget.
				setAnonymousLogin(anonymousButton.getSelection());
				usernameText.setEnabled(!anonymousButton.getSelection());
				passwordText.setEnabled(!anonymousButton.getSelection());
				setErrorMessage(null);
				validateFields();
			}});

		//validate for each time
		new Label(container, SWT.NONE);
		// The padding labels place every check box and the test button in the middle column: after
		// the anonymous row, each pair of labels fills the third cell of the row before and the
		// first cell of its own row.
		new Label(container, SWT.NONE);
		validateConnectionButton = new Button(container, SWT.CHECK);
		// Connection validation starts selected every time the page opens; it is not read from the
		// connection.
		validateConnectionButton.setSelection(true);
		setNeedValidateConnection(true);
		validateConnectionButton.setText(Messages.RAMRepositoryWizardPage_ValidateConnectionLabel);
		validateConnectionButton.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);	
			}
			public void widgetSelected(SelectionEvent e) {
				if(validateConnectionButton.getSelection()){
					setNeedValidateConnection(true);
				}else{
					setNeedValidateConnection(false);
				}
			}
			
		});
		
		
			  
		//save password
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE);
		savePasswordButton = new Button(container, SWT.CHECK);
		savePasswordButton.setText(Messages.RAMRepositoryWizardPage_SavePassword);
		// The box shows the inverse of isCachePasswordNeeded, and saveRepository stores the
		// inverse back, so the value round-trips.
		savePasswordButton.setSelection(!repoDTO.isCachePasswordNeeded());
		setNeedSavePSW(!repoDTO.isCachePasswordNeeded());
		savePasswordButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);	
			}
			public void widgetSelected(SelectionEvent e) {
				setNeedSavePSW(savePasswordButton.getSelection());
			}
		});
		
		
		//autoLogin
		new Label(container, SWT.NONE);
		new Label(container, SWT.NONE);
		autoLoginButton = new Button(container, SWT.CHECK);
		autoLoginButton.setText(Messages.RAMRepositoryWizardPage_AutoLogin);
		autoLoginButton.setSelection(repoDTO.isAutoLogin());
		setAutoLogin(repoDTO.isAutoLogin());
		autoLoginButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);	
			}
			public void widgetSelected(SelectionEvent e) {
				setAutoLogin(autoLoginButton.getSelection());
			}
		});
		
		
		
		//pad empty space
		new Label(container, SWT.NONE);
		//testConnectionButton
		new Label(container, SWT.NONE);
		testConnectionButton = new Button(container, SWT.NONE);
		testConnectionButton.setText(Messages.RAMRepositoryWizardPage_TestConnection);
        
		testConnectionButton.addSelectionListener(new SelectionAdapter(){
			
			public void widgetSelected(SelectionEvent event){
				// testTheConnection also sets validity itself before returning; this repeats it
				// with the same result.
				setValid(testTheConnection());
			}
			
		});
		// The snapshot is taken after every widget is filled, so isChanged reports no change until
		// the user edits something.
		resetOldValue();
		return container;
	}

	/**
	 * Gets the URL for this connection.
	 * 
	 * @return the URL for this connection.
	 */
	private String getServerPath() {
		// Example: a blank server path makes the result the connection's URL; a non-blank one is
		// returned unchanged.
		String serverPath = repoDTO.getServerPath();
		if (StringUtils.isBlank(serverPath)) {
			serverPath = repoDTO.getUrl();
		}

		return serverPath;
	}
	
	private boolean testTheConnection(){
		
		// Cleared first so a failed test never leaves an earlier discovered path behind; it is set
		// again only on success.
		servicesWARPath = null;
		
		boolean testStatus = true;
		try {
			// This path may point to the WebServices context root (newer style) or the web context root (older style)
			String serverPath = repositoryUrlText.getText();

			//Test connection to the base path and login
			URL originalURL;
			try {
				// First phase: ask the server for its repository information to learn its web and
				// web-services paths. Any exception here is only logged, and the path as typed is
				// used.
				originalURL = new URL(URLUtil.stripSlashSuffix(serverPath));
				String originalPath = originalURL.toExternalForm();
				String username = usernameText.getText();
				String password = passwordText.getText();
				RAMClient client = new RAMClient(originalURL, username, password, null);
				//One more thing - get the repository info and determine the web services path!!!
				Repository repository = client.getRestClient().getRepository();
				
				// With no repository information, serverPath stays as typed.
				if( repository != null ){
					
					URL userURL = originalURL;
					// The trailing slash is stripped from both sides before comparing, so typing
					// the server's web path with a trailing slash still counts as a match.
					URL serverWebURL = new URL(URLUtil.stripSlashSuffix(repository.getWebServerPath()));
					URL serverWebServicesURL = new URL(URLUtil.stripSlashSuffix(repository.getWebServicesPath()));
					
					String webServicesPath = URLUtil.stripSlashSuffix(repository.getWebServicesPath());
					
					//If the user entered base web URL instead or services!
					if( userURL != null && !(userURL.toExternalForm().equals( (serverWebURL == null) ? "" : serverWebURL.toExternalForm()) ||
										 	 userURL.toExternalForm().equals( (serverWebServicesURL == null) ? "" : serverWebServicesURL.toExternalForm())) ){
						URL newURL = new URL(URLUtil.stripSlashSuffix(webServicesPath));
	
						//Prompt user for confirmation (yes/no)
						final boolean[] response = {false};
						// The question dialog runs on the display thread through syncExec; the
						// answer comes back through a one-element array because the anonymous
						// Runnable cannot assign a local variable.
						usernameText.getShell().getDisplay().syncExec( new Runnable() {
							
							public void run() {
								response[0] = MessageDialog.openQuestion(usernameText.getShell(), Messages.RAMRepositoryPropertiesPage_ServerConfigDoesNotMatch, MessageFormat.format(Messages.RAMRepositoryPropertiesPage_WouldYouLikeToUseServerConfig, newURL.toExternalForm(), originalPath));
								
							}
						});
						if(response[0])
						{
							// Accepting rewrites the URL field; if its modify listener is attached
							// this marks the URL as changed, so a later save stores the new path.
							serverPath = serverWebServicesURL.toExternalForm();
							repositoryUrlText.setText(serverPath);
							
						} else
						{
							String errorMessage = Messages.RAMRepositoryPropertiesPage_ChoseNotToUseServerURL;
							setErrorMessage(errorMessage);
	
							// Declining marks the test failed, but the authorization check below
							// still runs with the typed path; only the success dialog and the
							// stored path are withheld.
							testStatus = false;
						}

					} else{
						//User provided either the web URL or the WebServices URL of the server
						//use the WebServicesURL encoded in the repository information

						serverPath = URLUtil.stripSlashSuffix(repository.getWebServicesPath());

					}
				}
			}catch (Exception e) {
				logger.warn("Unable to determine repository information. Assuming WebServices WAR path", e);
			}

			URL newServerLocation;

			// Second phase uses whichever path was chosen above; a malformed path here goes to the
			// outer catch.
			newServerLocation = new URL(URLUtil.stripSlashSuffix(serverPath));
					
			// A null result means the credentials, or anonymous access when selected, were not
			// accepted at this location.
			UserItem serverUserItem = RepositoryUtilities.hasAccessAuthorization(this.usernameText.getText(), this.passwordText.getText(), newServerLocation, this.anonymousButton.getSelection(), new NullProgressMonitor());
			
			if( serverUserItem != null ) {
				
				// If we are editing this repository connection, make sure that the identifiers match!
				if( !StringUtils.isBlank(this.repoDTO.getId()) ) {
					
					//Verify the identity of the server
					RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(newServerLocation, this.usernameText.getText(), this.passwordText.getText());
					try {
						// Only for a connection that already has an id: the server's unique id
						// must equal the stored one, so an edit cannot point the connection at a
						// repository with a different id.
						String uniqueID = client.getRAM1Webservice().getUniqueID();
						if(!this.repoDTO.getId().equals(uniqueID)) {

							String mismatchIDs = MessageFormat.format(Messages.RAMRepositoryWizard_MismatchedServerIDs, uniqueID, this.repoDTO.getId() );
							setErrorMessage(mismatchIDs);
							MessageDialog.openError(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message, mismatchIDs );
							testStatus = false;
						}
					} catch (RAMException e) {
						logger.warn(e.getMessage(), e);
						String unknownServerID = MessageFormat.format(Messages.RAMRepositoryWizard_UnableToDetermineServerID, this.repoDTO.getId(), e.getMessage());	
						MessageDialog.openError(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message, unknownServerID );
						testStatus = false;
					} catch (RemoteException e) {
						logger.warn(e.getMessage(), e);
						String unknownServerID = MessageFormat.format(Messages.RAMRepositoryWizard_UnableToDetermineServerID, this.repoDTO.getId(), e.getMessage());
						MessageDialog.openError(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message, unknownServerID );
						testStatus = false;
					}
				}
				// Reached with testStatus still true only when the URL prompt was not declined and
				// the id check, if any, passed.
				if(testStatus)	{
					MessageDialog.openInformation(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message, Messages.RAMRepositoryWizardPage_TestConnection_Succ_Message);
					// Stored only on success; saveRepository uses it as the new URL when
					// validation is selected.
					this.servicesWARPath = serverPath;
				}
			} else {
				setErrorMessage(Messages.RAMRepositoryWizard_ErrorMessage);
				testStatus = false;
			}
			
			
		} catch (MalformedURLException e) {
			// The message is the fixed failure text followed by the exception's own message.
			String reason = Messages.RAMRepositoryWizardPage_TestConnection_Fail_Message + e.getMessage();
			setErrorMessage(reason);
			MessageDialog.openWarning(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message, reason);
			testStatus = false;
		}catch(RAMServiceException e){
			String reason = Messages.RAMRepositoryWizardPage_TestConnection_Fail_Message + e.getMessage();
			setErrorMessage(reason);
			MessageDialog.openWarning(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message, reason);
			testStatus = false;
		}
		// Validity follows the outcome, so a failed test blocks OK until a later validation or
		// test succeeds.
		setValid(testStatus);
		return testStatus;
	}

	public boolean isNeedValidateConnection() {
		return needValidateConnection;
	}

	public void setNeedValidateConnection(boolean needValidateConnection) {
		this.needValidateConnection = needValidateConnection;
	}

	protected void performApply() {
		if(isChanged()){
			// A save that the connection test stops keeps the edits as changes, for a later OK.
			if(!saveRepository())
				return;
			// The refresh check must run before resetOldValue, because it compares against the old
			// values and would always find them equal afterwards.
			refereshCache();
			resetOldValue();
		}			
	}
	
	  public boolean performOk() {
		  // A non-null page message blocks OK; validateFields clears it with setMessage(null) once
		  // every check passes.
		  if (getMessage() != null)
		  {
			  return false;
		  }
		  if(isChanged()){
			  // A save that the connection test stops keeps the dialog open with the user's edits.
			  if(!saveRepository())
				  return false;
			  refereshCache();
			  resetOldValue();
		  }
		  return true;
	    }
	private void refereshCache() {
		// This refresh comes after the one saveRepository already runs when the save goes ahead.
		if(isRefereshNeeded()){
			try {
				RefreshRepositoryConnectionJob.refreshConnections(
			            new RepositoryConnection[] { this.repoDTO }, new NullProgressMonitor());
			} catch (final Exception e) {
				ErrorReporter.openErrorDialog(getShell().getDisplay(), e);
			}
		}
	}

	private boolean isRefereshNeeded() {
		// The URL is compared ignoring case, unlike isChanged; a change only in URL case is saved
		// but not refreshed here. Name, save-password and auto-login changes never trigger this
		// refresh.
		if(!repositoryUrlText.getText().equalsIgnoreCase(oldRepositoryURL)
			||!usernameText.getText().equals(oldUserName)
			||!passwordText.getText().equals(oldPassword)
			||anonymousLogin!=oldAnonymousLogin){
				return true;
		}else{
			return false;
		}
	}

	private void resetOldValue() {
		// The snapshot reads the widgets, not the boolean fields, so both stay aligned only while
		// the listeners keep them in step.
		oldRepositoryName=repositoryNameText.getText();
		oldRepositoryURL=repositoryUrlText.getText();
		oldUserName=usernameText.getText();
		oldPassword=passwordText.getText();
		oldAnonymousLogin=anonymousButton.getSelection();
		oldNeedSavePW=savePasswordButton.getSelection();
		oldAutoLogin=autoLoginButton.getSelection();
	}

	private boolean isChanged() {
		// The else-if chain stops at the first difference, so autoLoginChanged becomes true only
		// when every earlier value matches and auto-login alone differs. Text values are read from
		// the widgets; the three booleans come from the page fields.
		boolean changed=false;
		if(!oldRepositoryName.equals(repositoryNameText.getText())){
			changed=true;
		}else if(!oldRepositoryURL.equals(repositoryUrlText.getText())){
			changed= true;
		}else if(!oldUserName.equals(usernameText.getText())){
			changed=true;
		}else if(!oldPassword.equals(passwordText.getText())){
			changed=true;
		}else if(!(oldAnonymousLogin==anonymousLogin)){
			changed=true;
		}else if(!(oldNeedSavePW==needSavePSW)){
			changed=true;
		}else if(!(oldAutoLogin==autoLogin)){
			changed=true;
			autoLoginChanged = true;
		}
		return changed;
	}

	private boolean saveRepository() {
		
		boolean shouldSave = true;
		// With validation unselected the save goes ahead untested.
		if(isNeedValidateConnection())
			shouldSave = testTheConnection();
		if(shouldSave){
			if( this.repositoryURLChanged ) {
				// The URL is set before the password is cached below, so the cache entry is keyed
				// by the new URL. Without a connection test it is the URL as typed.
				this.repoDTO.setUrl(isNeedValidateConnection() ? this.servicesWARPath : getRepositoryUrlText());
			}
			// The name and every later value are written whether or not the URL changed.
			this.repoDTO.setName(this.repositoryNameText.getText());
			UserItem user = this.repoDTO.getUser();
			// A connection without a user gets a newly created user item, attached at the end.
			if (user == null)
				user = WsmodelFactory.eINSTANCE.createUserItem();
			user.setLoginID(this.getUserName());
			// A saved password is stored on the user; otherwise a blank is stored and the typed
			// password is cached under the connection URL and user name.
			if(isNeedSavePSW()) {
				user.setPassword(this.passwordText.getText());
			} else{
				user.setPassword("");
				RAM1AccessUtils.setCachedPassword(this.repoDTO.getUrl(), this.getUserName(), this.passwordText.getText());
			}
			user.setAnoymous(this.anonymousButton.getSelection());
			this.repoDTO.setAnonymousLogin(this.anonymousButton.getSelection());
			this.repoDTO.setUser(user);
			this.repoDTO.setCachePasswordNeeded(!isNeedSavePSW());
			this.repoDTO.setAutoLogin(this.autoLoginButton.getSelection());
			
			try {
				// Saved first, then refreshed; only an IOException is reported here.
				RepositoriesManager.getInstance().save();
				RefreshRepositoryConnectionJob.refreshConnections(
		            new RepositoryConnection[] { this.repoDTO }, new NullProgressMonitor());
			} catch (final IOException e) {
				ErrorReporter.openErrorDialog(getShell().getDisplay(), e);
			}
		} else{
			// need to save autoLogin
			if(this.autoLoginChanged){
				// When the test fails, only an auto-login change is persisted; the other edits
				// stay in the widgets, and returning false lets the caller keep them.
				this.repoDTO.setAutoLogin(this.autoLoginButton.getSelection());
				try {
					RepositoriesManager.getInstance().save();
				} catch (final IOException e) {
					ErrorReporter.openErrorDialog(getShell().getDisplay(), e);
				}
			}
		}
		return shouldSave;
	}
	
	public void performDefaults() {
		// Only the text fields are restored; the check boxes keep their state. Because srcRepoDTO
		// is the same object as repoDTO, after an Apply this restores the applied values. Each
		// setText fires the fields' modify listeners, which revalidate the page.
		this.repositoryNameText.setText(this.srcRepoDTO.getName());
		this.repositoryUrlText.setText(this.getServerPath());
		if(this.srcRepoDTO.getUser() == null) {
			this.usernameText.setText("");
			this.passwordText.setText("");
		} else {
			this.usernameText.setText(this.srcRepoDTO.getUser().getLoginID());
			if(this.srcRepoDTO.getUser().getPassword() == null)
				this.passwordText.setText("");
			else
				this.passwordText.setText(this.srcRepoDTO.getUser().getPassword());
		}
	}

	private void initialize() {
		this.repoDTO = null;
		this.srcRepoDTO = null;

		IAdaptable element = this.getElement();
		if (element instanceof RepositoryConnection) {
			repoDTO = (RepositoryConnection) element;
		} else {
			// If the element neither is nor adapts to a RepositoryConnection, repoDTO stays null.
			Object adapter = element.getAdapter(RepositoryConnection.class);
			if (adapter instanceof RepositoryConnection) {
				repoDTO = (RepositoryConnection) adapter;
			}
		}

		this.srcRepoDTO = repoDTO;
	}
	
	protected void validateFields(){
		if(repositoryNameChanged){
			// The flag is cleared first, so the name checks run once per name edit and are skipped
			// on edits to other fields.
			repositoryNameChanged=false;
			if (isBlank(repositoryNameText.getText())) {
				setErrorMessage(Messages.RAMRepositoryWizardPage_NameEmptyMessage);
				setValid(false);
				return;
			}
			RepositoryConnection connection = RepositoryUtilities.findRepositoryByName(repositoryNameText.getText());
			// Another connection with the same name is a duplicate; finding this connection itself
			// is allowed.
			if(connection != null && connection != repoDTO){
				setErrorMessage(Messages.RAMRepositoryWizardPage_DuplicatNameMessage);
				setValid(false);
				return;
			}
		}
		// anonymousButton is null until createContents reaches that row; without anonymous login a
		// username is required.
		if ((anonymousButton != null) && (anonymousButton.getSelection()==false)) {
			if (isBlank(usernameText.getText())){
				setErrorMessage(Messages.RAMRepositoryWizardPage_UsernameEmptyMessage);
				setValid(false);
				return;
			}
		}
		// The blank-URL check applies only after the URL has been edited.
		if (repositoryURLChanged && isBlank(repositoryUrlText.getText())) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_URLEmptyMessage);
			setValid(false);
			return;
		}
		
		RepositoriesManager rm = RepositoriesManager.getInstance();
		RepositoryConnection rConn = null;
		// Gathers every connection that shares this connection's id.
		RepositoryConnection[] matchingConnections = rm.getAllRepositoriesWithId(srcRepoDTO.getId());
		boolean existingAnon = false;
		// If several anonymous connections share the id, the last one found is kept. This connection
		// itself does not count as an existing one.
		for(int i=0; i<matchingConnections.length; i++) {
			RepositoryConnection currentConnection = matchingConnections[i];
			if(currentConnection != null && currentConnection.getUser() != null && currentConnection.getUser().isAnoymous()) {
				rConn = currentConnection;
				// Example: with this connection and one other both anonymous under the same id,
				// existingAnon becomes true, and rConn is whichever of the two comes last.
				existingAnon |= currentConnection != srcRepoDTO;
			}
		}
		
		//Only alert if the connection that's either currently anonymous or "to be" anonymous already exists
		//This prevents the annoying alert on a user that has already been added every time the page is selected
		if((rConn != null && srcRepoDTO != rConn) || ((anonymousButton != null) && (anonymousButton.getSelection() && existingAnon) )) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_DuplicateConnectionMessage);
			setValid(false);
			return;
		}
		
		// Any error message was already cleared by the listener that called this, so success
		// leaves the page with no message.
		setMessage(null);
		setValid(true);
	}
	
	/**
	 * Example: null, the empty string and an all-space string are blank; a single non-space
	 * character is not.
	 */
	public static boolean isBlank(String s){
		if (s == null || s.trim().length() == 0) {
			return true;
		}
		return false;
	}

	public boolean isNeedSavePSW() {
		return needSavePSW;
	}

	public void setNeedSavePSW(boolean needSavePSW) {
		this.needSavePSW = needSavePSW;
	}

	public boolean isAnonymousLogin() {
		// Reads the check box, not the anonymousLogin field.
		return anonymousButton.getSelection();
	}

	public void setAnonymousLogin(boolean anonymousLogin) {
		this.anonymousLogin = anonymousLogin;
	}
	
	public void setAutoLogin(boolean autoLogin){
		this.autoLogin = autoLogin;
	}
	
	private String getRepositoryUrlText() {
		return this.repositoryUrlText.getText();
	}

	private String getUserName() {
		return this.usernameText.getText();
	}
	
	public void performHelp() {
		// The help context is attached to the page control before dynamic help opens, so the help
		// shown is for this page.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HelpIds.CONTEXT_REPSCONNECTPROP_VIEW);
		PlatformUI.getWorkbench().getHelpSystem().displayDynamicHelp();
		super.performHelp();
	}
	
}
