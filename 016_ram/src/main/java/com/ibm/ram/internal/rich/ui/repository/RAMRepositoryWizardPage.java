/*
 * Builds and validates a wizard page that collects a repository URL, login credentials and a
 * display name for a new repository connection. createControl lays out the widgets and fills them
 * with defaults before any modify listener exists. After that, edits to the URL, username or
 * password regenerate the suggested name through getRepositoryConnectionName, until the user types
 * a name of their own. Every edit and every anonymous toggle runs validateFields, which sets the
 * error message and page completion. Checkbox states are copied into boolean fields exposed
 * through getters.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.editor.RAMRepositoryDefaults;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.fieldassist.IControlCreator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class RAMRepositoryWizardPage extends WizardPage {
	
	/**
	 * Class name reused as the logger category and in the entry and exit debug messages of
	 * createControl.
	 */
	private static String className = RAMRepositoryWizardPage.class.getName();
	private static final Logger logger = Logger.getLogger(className);
	
	private Combo repositoryUrlCombo;
	private Text repositoryNameText;
	private Text usernameText;
	private Text passwordText;
	
	private Button anonymousButton;
	private Button validateConnectionButton;
	
	/**
	 * Mirrors the validate-connection checkbox; createControl sets it to true together with the
	 * checkbox's initial selection, so field and widget start in agreement.
	 */
	private boolean needValidateConnection = false;
	private Button savePasswordButton;
	/**
	 * Mirrors the save-password checkbox, likewise forced to true when the controls are built.
	 */
	private boolean needSavePSW = false;
	
	/**
	 * Set only by the anonymous checkbox listener; validateFields reads this field for its
	 * duplicate check, while getUserName and getPassword read the checkbox directly.
	 */
	private boolean isAnonymous = false;
	private String suggestedURI;
	/**
	 * Only consulted in createControl: when it is null and a suggested URL is given, the URL combo
	 * is disabled.
	 */
	private String serverID = null;
	private String userSpecifiedRepositoryName = null;
	private Button autoLoginButton;
	/**
	 * Starts true to match the auto-login checkbox, which createControl selects without calling
	 * the setter.
	 */
	private boolean autoLogin = true;
	

	/**
	 * Creates the repository connection page.
	 * 
	 * @param suggestedURI URL to prefill, may be blank
	 * @param serverID server id; when null a suggested URL cannot be edited
	 */
	public RAMRepositoryWizardPage(String suggestedURI, String serverID) {
		super(Messages.RAMRepositoryWizardPage_PageTitle);
		setTitle(Messages.RAMRepositoryWizardPage_PageTitle);
		setDescription(Messages.RAMRepositoryWizardPage_PageDescription);
		setImageDescriptor(ImageUtil.REPOSITORY_IMAGE);
		
		// Both values are only stored here; they are applied in createControl once the controls
		// exist.
		this.suggestedURI = suggestedURI;
		this.serverID = serverID;
		
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		logger.debug("entering "+className+".createControl");
		Composite container = new Composite(parent, SWT.NULL);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, HelpIds.CONTEXT_CREATIONCONNECTION_DIALOG);
		GridLayout layout = new GridLayout();
		// Three columns: labels go in the first, text fields span the other two, and checkboxes
		// sit in the second with blank labels filling the remaining cells.
		layout.numColumns = 3;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.makeColumnsEqualWidth = false;
		container.setLayout(layout);

		//first row
		Label containerLabel = new Label(container, SWT.NULL);
		containerLabel.setText(Messages.RAMRepositoryWizardPage_ContainerLabel);
		// DecoratedField wraps the combo so a help cue image can be drawn at its top-left corner;
		// the IControlCreator below builds the actual combo inside it.
		DecoratedField field = new DecoratedField(container, SWT.BORDER|SWT.DROP_DOWN, new IControlCreator() {

			public Control createControl(Composite parent, int style) {
                Combo c = new Combo(parent, SWT.DROP_DOWN);
                // The three localhost entries take indices 0 to 2; remembered connections from the
                // preferences are appended after them.
                c.add("http://localhost/ram", 0);
                c.add("http://localhost:8080/ram", 1);
                c.add("http://localhost:9080/ram", 2);
                String [] rememberedConnections = getRememberedConnections();
                // getRememberedConnections may yield null, in which case only the fixed entries
                // are offered.
                if (rememberedConnections != null) {
                	for (int i=0;i<rememberedConnections.length;i++) {
                		c.add(rememberedConnections[i]);
                	}
                }
                return c;
			}

        });

        // The control built by the creator above is a Combo, so this cast holds.
        this.repositoryUrlCombo = (Combo)field.getControl();

        Image image = UIExtensionPlugin.getImage("obj16/content_assist_cue.gif");
        FieldDecorationRegistry registry = FieldDecorationRegistry.getDefault();
        // Registered under the id "urlField" and looked up by the same id on the next line.
        registry.registerFieldDecoration("urlField", Messages.URL_HELP_TOOLTIP_TEXT, image);
        field.addFieldDecoration(registry.getFieldDecoration("urlField"), SWT.LEFT | SWT.TOP, true);
		

		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = -5;
		gd.grabExcessHorizontalSpace = true;
		field.getLayoutControl().setLayoutData(gd);
		
		//username row
		Label usernameLabel = new Label(container, SWT.NULL);
		usernameLabel.setText(Messages.RAMRepositoryWizardPage_UsernameLabel);

		usernameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		gd.horizontalSpan = 2;	
		gd.horizontalIndent = 2;
		gd.grabExcessHorizontalSpace = true;
		usernameText.setLayoutData(gd);
		
		//password row
		Label passwdLabel = new Label(container, SWT.NULL);
		passwdLabel.setText(Messages.RAMRepositoryWizardPage_PasswdLabel);

		passwordText = new Text(container, SWT.BORDER | SWT.SINGLE);
		passwordText.setEchoChar('*');
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		gd.horizontalSpan = 2;	
		gd.horizontalIndent = 2;
		gd.grabExcessHorizontalSpace = true;
		passwordText.setLayoutData(gd);
			
		
	    //name row
		Label nameLabel = new Label(container, SWT.NULL);
		nameLabel.setText(Messages.RAMRepositoryWizardPage_NameLabel);

		repositoryNameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		gd.horizontalSpan = 2;	
		gd.horizontalIndent = 2;
		gd.grabExcessHorizontalSpace = true;
		repositoryNameText.setLayoutData(gd);		
		
		//anonymous checkbox row
		@SuppressWarnings("unused")
        Label label = new Label(container, SWT.NULL);

		// Anonymous checkbox sits in the second column; the unused label just above fills the
		// first.
		this.anonymousButton = new Button(container, SWT.CHECK);
		this.anonymousButton.setText(Messages.RAMRepositoryWizardPage_AnonymousLabel);
		this.anonymousButton.addSelectionListener(new SelectionListener() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// Record the state first, then toggle the credential fields. While anonymous, the
				// inputs are disabled and getUserName and getPassword return empty strings
				// whatever their text.
				RAMRepositoryWizardPage.this.setAnonymous(RAMRepositoryWizardPage.this.anonymousButton
						.getSelection());
				if (RAMRepositoryWizardPage.this.anonymousButton.getSelection()) {
					RAMRepositoryWizardPage.this.usernameText.setEnabled(false);
					RAMRepositoryWizardPage.this.passwordText.setEnabled(false);
				} else {
					RAMRepositoryWizardPage.this.usernameText.setEnabled(true);
					RAMRepositoryWizardPage.this.passwordText.setEnabled(true);
				}

				// Clear the old message so the result of validateFields reflects the new anonymous
				// state.
				RAMRepositoryWizardPage.this.setErrorMessage(null);
				RAMRepositoryWizardPage.this.validateFields();

			}

		});
		
		// These two blank labels fill the third column of the anonymous row and the first column
		// of the next row, keeping each checkbox in the second column. The same pair is recreated
		// before each later checkbox.
		@SuppressWarnings("unused")
        Label label1 = new Label(container, SWT.NULL);
		@SuppressWarnings("unused")
        Label label2 = new Label(container, SWT.NULL);
		
		//validation checkbox
		validateConnectionButton = new Button(container, SWT.CHECK);
		validateConnectionButton.setSelection(true);
		// The field is set alongside the widget because the listener updates it only on user
		// clicks.
		setNeedValidateConnection(true);
		validateConnectionButton.setText(Messages.RAMRepositoryWizardPage_ValidateConnectionLabel);
		validateConnectionButton.addSelectionListener(new SelectionListener() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				if (RAMRepositoryWizardPage.this.validateConnectionButton.getSelection()) {
					setNeedValidateConnection(true);
				}
				else {
					setNeedValidateConnection(false);
				}
			}

		});
		

		label1 = new Label(container, SWT.NULL);
		label2 = new Label(container, SWT.NULL);
		
		//save password checkbox
		savePasswordButton = new Button(container, SWT.CHECK);
		savePasswordButton.setSelection(true);
		setNeedSavePSW(true);
		savePasswordButton.setText(Messages.RAMRepositoryWizardPage_SavePassword);
		savePasswordButton.addSelectionListener(new SelectionListener() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				if (RAMRepositoryWizardPage.this.savePasswordButton.getSelection()) {
					setNeedSavePSW(true);
				}
				else {
					setNeedSavePSW(false);
				}
			}

		});
		
		label1 = new Label(container, SWT.NULL);
		label2 = new Label(container, SWT.NULL);

		// Auto-login button
		this.autoLoginButton = new Button(container, SWT.CHECK);
		autoLoginButton.setText(Messages.RAMRepositoryWizardPage_AutoLogin);
		autoLoginButton.setSelection(true);
		autoLoginButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}

			public void widgetSelected(SelectionEvent event) {
				RAMRepositoryWizardPage.this.setAutoLogin(autoLoginButton.getSelection());
			}
		});

		
		// Defaults are written before any modify listener exists, so they neither trigger
		// validation nor generate a name; initializeWithDefaultText attaches the listeners as its
		// last step.
		initializeWithDefaultText();
		
		// The suggested URL is set after the listeners are attached, so the change goes through
		// the URL listener, which derives a name and validates.
		if (!StringUtils.isBlank(suggestedURI)) {
			this.repositoryUrlCombo.setText(suggestedURI);
			// With no server id the suggested URL is fixed and cannot be edited.
			if (serverID == null) {
				this.repositoryUrlCombo.setEnabled(false);
			}
		}
		
		// Marks the page incomplete whatever the validation just run decided; the next edit or
		// toggle recomputes completion.
		setPageComplete(false);

		setControl(container);
		
		logger.debug("exiting "+className+".createControl");
	}
	
	protected String[] getRememberedConnections() {
		Preferences prefs = RichClientCorePlugin.getDefault().getPluginPreferences();
		// Reads the comma-separated list stored under "rememberedConnections" in the core plugin
		// preferences and splits it with WorkspaceUtil.getCSVs; createControl tolerates a null
		// result.
		String rememberedConnectionsString = prefs.getString("rememberedConnections");
		return WorkspaceUtil.getCSVs(rememberedConnectionsString);
	}
	
	private void initializeWithDefaultText() {
		this.repositoryUrlCombo.setText(RAMRepositoryDefaults.getDefaultURL());
		this.usernameText.setText(RAMRepositoryDefaults.getDefaultUsername());
		this.passwordText.setText(RAMRepositoryDefaults.getDefaultPassword());
		loadModifyListener();
	}
	
	/**
	 * One instance is attached to URL, username and password alike, so its selfModify flag is
	 * shared by all three and read by the name field's listener.
	 */
	private class RAMRepositoryWirzardPageModifyListener implements ModifyListener{
		private boolean selfModify=false;
        public void modifyText(ModifyEvent e) {
			// Auto-naming runs only while the user has not typed a name, and is skipped when the
			// change is the page's own name update.
			if (RAMRepositoryWizardPage.this.userSpecifiedRepositoryName == null && !selfModify) {
				try {
					String rname = getRepositoryConnectionName(RAMRepositoryWizardPage.this.repositoryUrlCombo.getText(), RAMRepositoryWizardPage.this.usernameText
							.getText());
					selfModify=true;
					RAMRepositoryWizardPage.this.repositoryNameText.setText(rname);
					selfModify=false;
				} catch (MalformedURLException e1) {
					// An unparsable URL leaves the name as it was; validation below still runs.
					logger.warn(e1.getMessage(),e1);
				}
			}

			RAMRepositoryWizardPage.this.setErrorMessage(null);
			RAMRepositoryWizardPage.this.validateFields();
		}
		
	}
	
	private void loadModifyListener() {
		final RAMRepositoryWirzardPageModifyListener listener = new RAMRepositoryWirzardPageModifyListener();
		// Any name edit not flagged by the shared listener counts as the user's choice and stops
		// further auto-naming.
		this.repositoryNameText.addModifyListener(new ModifyListener() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				if (!listener.selfModify) {
					RAMRepositoryWizardPage.this.userSpecifiedRepositoryName = RAMRepositoryWizardPage.this.getName();
				}
				RAMRepositoryWizardPage.this.validateFields();
			}

		});

		this.repositoryUrlCombo.addModifyListener(listener);
		this.usernameText.addModifyListener(listener);
		this.passwordText.addModifyListener(listener);
	}

	/**
	 * Runs checks in a fixed order and reports only the first failure. The order is: blank name,
	 * name already used by a repository, URL containing the update-site constant, blank URL, blank
	 * username when not anonymous, then an existing connection to the same URL and user. Each
	 * failure sets an error and marks the page incomplete; the error is cleared and the page
	 * completed only when all checks pass.
	 */
	protected void validateFields() {

		if (isBlank(this.getName())) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_NameEmptyMessage);
			setPageComplete(false);
			return;
		}

		RepositoryConnection conn = RepositoryUtilities.findRepositoryByName(getName());
		if (conn != null) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_DuplicatNameMessage);
			setPageComplete(false);
			return;
		}

		// Unlike its neighbours this branch has no return, but the else-if chain still skips the
		// remaining checks.
		if (isUpdateSiteURL(getRepositoryUrlText())) {
			setErrorMessage(Messages.INCORRECT_REPOSITORY_CONNECTION_URL_MESSAGE);
			setPageComplete(false);
		}
		else if (isBlank(this.getRepositoryUrlText())) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_URLEmptyMessage);
			setPageComplete(false);
			return;
		} else if (!this.anonymousButton.getSelection() && isBlank(this.usernameText.getText())) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_UsernameEmptyMessage);
			setPageComplete(false);
		} else {
			// check for duplicate connections
			RepositoryConnection rConn = RepositoriesManager.getInstance().findRepository(filterURL(getRepositoryUrlText()), getUserName());
			boolean duplicateEntry = false;
			if (rConn != null) {
				boolean bothAnon = false;
				boolean namesMatch = false;

				// A found connection is a duplicate only when both sides are anonymous, or both
				// use credentials with the same login ID; an anonymous and a credentialed
				// connection to one URL may coexist.
				if (this.isAnonymous && rConn.isAnonymousLogin()) {
					bothAnon = true;
				} else {
					if (!rConn.isAnonymousLogin() && !this.isAnonymous) {
						if (getUserName().equals(rConn.getUser().getLoginID())) {
							namesMatch = true;
						}
					}
				}
				if (bothAnon || namesMatch) {
					duplicateEntry = true;
				}
			}

			if (duplicateEntry) {
				setErrorMessage(Messages.RAMRepositoryWizardPage_DuplicateConnectionMessage);
				setPageComplete(false);
			} else {
				setErrorMessage(null);
				setPageComplete(true);
			}

		}
	}
	
	private boolean isUpdateSiteURL(String url) {

		if (url.indexOf(Messages.RICH_CLIENT_UPDATESITE_URL_CONSTANT) != -1)
			return true;

		return false;
	}
	
	private String filterURL(String url) {
		String tempUrl = Messages.EmptyString;

		if (url.endsWith("/")) {
			int i = url.length() - 1;
			for (; i >= 0; --i) {
				if (url.charAt(i) != '/') {
					break;
				}
			}
			tempUrl = url.substring(0, i + 1);
		}

		else {
			tempUrl = getRepositoryUrlText();
		}

		return tempUrl;
	}


	
	public String getRepositoryUrlText() {
		return repositoryUrlCombo.getText();
	}

	/**
	 * Gets the repository name.
	 */
	public String getName() {
		return repositoryNameText.getText();
	}
	
	/**
	 * With anonymous checked the typed username is ignored and "" returned; getPassword below does
	 * the same for the password.
	 */
	public String getUserName() {
		if (this.anonymousButton.getSelection()) {
			return "";
		}
		return this.usernameText.getText();
	}

	public String getPassword() {
		if (this.anonymousButton.getSelection()) {
			return "";
		}
		return this.passwordText.getText();
	}

	/**
	 * Null, empty and whitespace-only strings all count as blank.
	 */
	public static boolean isBlank(String s) {
		if (s == null || s.trim().length() == 0) {
			return true;
		}
		return false;
	}

	public boolean isNeedValidateConnection() {
		return needValidateConnection;
	}

	public void setNeedValidateConnection(boolean needValidateConnection) {
		this.needValidateConnection = needValidateConnection;
	}

	public boolean isNeedSavePSW() {
		return needSavePSW;
	}

	public void setNeedSavePSW(boolean needSavePSW) {
		this.needSavePSW = needSavePSW;
	}
	
	public boolean isAnonymous() {
		return isAnonymous;
	}

	public void setAnonymous(boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}
	
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	
	public static String getRepositoryConnectionName(String repositoryLocation, String userName) throws MalformedURLException {
		String rname = "";
		URL url = null;
		try {
			url = new URL(repositoryLocation);
			rname = userName+"@"+url.getHost(); //$NON-NLS-1$
			if (url.getPort()>-1) {
				rname +=":"+url.getPort();
			}
			
			if (RepositoryUtilities.findRepositoryByName(rname)!=null) {
				if (url.getPath()!=null) {
					rname = rname+url.getPath();
				}
			}
		} catch (MalformedURLException e) {
			// A malformed URL is logged at debug level and rethrown to the caller.
			logger.debug("Malformed URL : "+e.getLocalizedMessage());
			throw e;
		}
		
		return rname;
	}
}
