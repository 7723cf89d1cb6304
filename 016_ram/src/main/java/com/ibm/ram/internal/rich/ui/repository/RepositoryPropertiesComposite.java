package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.jaxb.Repository;
import com.ibm.ram.internal.rich.core.model.RefreshRepositoryConnectionJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.URLUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The class RepositoryPropertiesComposite.
 */
public abstract class RepositoryPropertiesComposite extends Composite {

	/** The class name. */
	private static String CLASS_NAME = RepositoryPropertiesComposite.class.getName();

	/** The logger. */
	private static Logger logger = Logger.getLogger(CLASS_NAME);

	/** The repository name text. */
	private Text repositoryNameText;

	/** The old repository name. */
	private String oldRepositoryName;

	/** The repository url text. */
	private Text repositoryUrlText;

	/** The old repository url. */
	private String oldRepositoryURL;

	/** The username text. */
	private Text usernameText;

	/** The old user name. */
	private String oldUserName;

	/** The password text. */
	private Text passwordText;

	/** The old password. */
	private String oldPassword;

	/** The anonymous button. */
	private Button anonymousButton;

	/** The test connection button. */
	private Button testConnectionButton;

	/** The anonymous login. */
	private boolean anonymousLogin = false;

	/** The old anonymous login. */
	private boolean oldAnonymousLogin = false;

	/** The save password button. */
	private Button savePasswordButton;

	/** The need save psw. */
	private boolean needSavePSW = false;

	/** The old need save pw. */
	private boolean oldNeedSavePW = false;

	/** The repos. */
	private RepositoryConnection repositoryConnection;

	/** The src repos. */
	private RepositoryConnection srcRepositoryConnection;

	/** The service war path. */
	private String serviceWARPath;

	/**
	 * Instantiates a new repository properties composite.
	 * 
	 * @param repos the _repository connection
	 * @param parent the _parent
	 * @param style the _style
	 */
	public RepositoryPropertiesComposite(RepositoryConnection repos, Composite parent, int style) {
		// Both references start at the same connection. saveRepository may replace
		// repositoryConnection, while srcRepositoryConnection keeps the one passed in for
		// performDefaults and the duplicate-connection check.
		super(parent, style);

		this.srcRepositoryConnection = repos;
		this.repositoryConnection = repos;

		Composite container = this;

		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, HelpIds.CONTEXT_REPSCONNECTPROP_VIEW);

		GridLayout layout = new GridLayout();
		// Three columns: a label plus a field spanning two. Rows with no label get empty Label
		// fillers so later widgets stay in the right column.
		layout.numColumns = 3;
		container.setLayout(layout);
		GridData containergd = new GridData(GridData.FILL_BOTH);
		containergd.grabExcessHorizontalSpace = true;
		container.setLayoutData(containergd);

		Label nameLabel = new Label(container, SWT.NULL);
		nameLabel.setText(Messages.RAMRepositoryWizardPage_NameLabel);

		repositoryNameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.grabExcessHorizontalSpace = true;
		repositoryNameText.setLayoutData(gd);
		repositoryNameText.setText(repositoryConnection.getName());
		// The name cannot be edited here, but validateFields still checks it for blank and
		// duplicate values.
		repositoryNameText.setEnabled(false);

		Label containerLabel = new Label(container, SWT.NULL);
		containerLabel.setText(Messages.RAMRepositoryWizardPage_ContainerLabel);

		DecoratedField field = new DecoratedField(container, SWT.BORDER | SWT.SINGLE, new TextControlCreator());
		repositoryUrlText = (Text) field.getControl();

		Image img = UIExtensionPlugin.getImage("obj16/content_assist_cue.gif"); //$NON-NLS-1$
		FieldDecorationRegistry registry = FieldDecorationRegistry.getDefault();
		// This registers the decoration under "required.field" in the shared default registry each
		// time a composite is built. The next line looks it up by the same id.
		registry.registerFieldDecoration("required.field", Messages.URL_HELP_TOOLTIP_TEXT, img); //$NON-NLS-1$
		field.addFieldDecoration(registry.getFieldDecoration("required.field"), SWT.TOP | SWT.LEFT, true); //$NON-NLS-1$

		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = -5;
		gd.grabExcessHorizontalSpace = true;
		field.getLayoutControl().setLayoutData(gd);
		// Uses the server path, or the connection URL when the server path is blank.
		repositoryUrlText.setText(getServerPath());
		repositoryUrlText.setEnabled(false);

		Label usernameLabel = new Label(container, SWT.NULL);
		usernameLabel.setText(Messages.RAMRepositoryWizardPage_UsernameLabel);

		usernameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.grabExcessHorizontalSpace = true;
		usernameText.setLayoutData(gd);

		// A connection may have no user, so both credential texts must stay non-null for later
		// equals() calls.
		if (repositoryConnection.getUser() != null) {
			usernameText.setText(repositoryConnection.getUser().getLoginID());
		} else {
			usernameText.setText(""); //$NON-NLS-1$
		}

		usernameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setErrorMessage(null);
				validateFields();
			}
		});

		Label passwdLabel = new Label(container, SWT.NULL);
		passwdLabel.setText(Messages.RAMRepositoryWizardPage_PasswdLabel);

		passwordText = new Text(container, SWT.BORDER | SWT.SINGLE);
		passwordText.setEchoChar('*');
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.grabExcessHorizontalSpace = true;
		passwordText.setLayoutData(gd);
		if (repositoryConnection.getUser() != null) {
			String password = repositoryConnection.getUser().getPassword();
			passwordText.setText(password == null ? "" : password); //$NON-NLS-1$
		} else {
			usernameText.setText(""); //$NON-NLS-1$
		}
		passwordText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setErrorMessage(null);
				validateFields();
			}
		});

		new Label(container, SWT.NULL);

		anonymousButton = new Button(container, SWT.CHECK);
		anonymousButton.setText(Messages.RAMRepositoryWizardPage_AnonymousLabel);
		// Username and password are enabled only while anonymous login is off. The listener below
		// keeps this in step.
		anonymousButton.setSelection(repositoryConnection.isAnonymousLogin());
		this.setAnonymousLogin(repositoryConnection.isAnonymousLogin());

		usernameText.setEnabled(!repositoryConnection.isAnonymousLogin());
		passwordText.setEnabled(!repositoryConnection.isAnonymousLogin());
		anonymousButton.addSelectionListener(new SelectionListener() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);

			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {

				// Keeps the anonymousLogin field in step with the checkbox, because isChanged and
				// isRefereshNeeded compare the field, not the button.
				RepositoryPropertiesComposite.this.setAnonymousLogin(anonymousButton.getSelection());

				usernameText.setEnabled(!anonymousButton.getSelection());
				passwordText.setEnabled(!anonymousButton.getSelection());
				setErrorMessage(null);
				validateFields();

			}
		});

		new Label(container, SWT.NULL);
		new Label(container, SWT.NULL);

		savePasswordButton = new Button(container, SWT.CHECK);
		savePasswordButton.setText(Messages.RAMRepositoryWizardPage_SavePassword);
		// The checkbox shows the inverse of isCachePasswordNeeded. saveRepository passes
		// !isNeedSavePSW(), so the flag round-trips unchanged.
		savePasswordButton.setSelection(!repositoryConnection.isCachePasswordNeeded());
		this.setNeedSavePSW(!repositoryConnection.isCachePasswordNeeded());
		savePasswordButton.addSelectionListener(new SelectionListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				RepositoryPropertiesComposite.this.setNeedSavePSW(savePasswordButton.getSelection());

			}
		});

		new Label(container, SWT.NULL);
		new Label(container, SWT.NULL);

		testConnectionButton = new Button(container, SWT.NULL);
		testConnectionButton.setText(Messages.RAMRepositoryWizardPage_TestConnection);
		testConnectionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				testTheConnection();
			}
		});
		// Takes the baseline for isChanged. It must run after every field is filled, or the old
		// values stay null and isChanged fails on equals().
		resetOldValue();

	}

	/**
	 * This method returns the server path of the repository connection, falling back to its URL when the server path
	 * is blank.
	 * 
	 * @return String: The RAM address
	 */
	private String getServerPath() {
		// Falls back to the URL when the server path is null, empty or whitespace.
		String ramURL = repositoryConnection.getServerPath();
		if (StringUtils.isBlank(ramURL)) {
			ramURL = repositoryConnection.getUrl();
		}

		return ramURL;
	}

	/**
	 * Test the connection.
	 * 
	 * @return true, if successful
	 */
	private boolean testTheConnection() {
		// Cleared first so a failed test never leaves an earlier path for saveRepository to store.
		serviceWARPath = null;

		try {
			// Any failure while reading repository information is only logged. The typed URL is
			// then used as the web services path.
			String path = this.repositoryUrlText.getText();

			try {

				RAMClient client = new RAMClient(new URL(path), this.usernameText.getText(), this.passwordText
						.getText(), null);
				Repository repository = client.getRestClient().getRepository();

				if (repository != null) {
					path = URLUtil.stripSlashSuffix(repository.getWebServicesPath());
				}

			} catch (Exception e) {

				/*
				 * Don't report the exception back to the user. Allow the normal connection logic to throw the
				 * authentication exception
				 */
				logger.warn("Unable to determine repository information. Assuming WebServices WAR path", e);
			}

			// A malformed typed URL is swallowed by the inner catch but thrown again here,
			// reaching the outer handler.
			UserItem serverUserItem = RepositoryUtilities.hasAccessAuthorization(this.usernameText.getText(),
					this.passwordText.getText(), new URL(URLUtil.stripSlashSuffix(path)), this.anonymousButton
							.getSelection(), new NullProgressMonitor());

			// Without a user the test fails. The success dialog appears also when called from
			// saveRepository.
			if (serverUserItem != null) {
				MessageDialog.openInformation(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message,
						Messages.RAMRepositoryWizardPage_TestConnection_Succ_Message);
			} else {
				return false;
			}
			this.serviceWARPath = path;
			return true;

		} catch (MalformedURLException e) {
			String message = Messages.RAMRepositoryWizardPage_TestConnection_Fail_Message + e.getMessage();

			MessageDialog.openWarning(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message, message);
		} catch (RAMServiceException e) {
			String message = Messages.RAMRepositoryWizardPage_TestConnection_Fail_Message + e.getMessage();

			MessageDialog.openWarning(null, Messages.RAMRepositoryWizardPage_TestConnection_Title_Message, message);

		}
		return false;
	}

	/**
	 * Perform apply.
	 */
	protected void performApply() {
		// Order matters: refereshCache compares against the old values, so it must run before
		// resetOldValue overwrites them.
		if (isChanged()) {
			saveRepository();
			refereshCache();
			resetOldValue();

		}

	}

	/**
	 * Sets the repository connection.
	 * 
	 * @param inRepositoryConnection the repository connection
	 */
	public void setRepositoryConnection(RepositoryConnection inRepositoryConnection) {
		// Both references move to the new connection. The old-value baseline is not retaken here.
		this.srcRepositoryConnection = inRepositoryConnection;

		this.repositoryConnection = inRepositoryConnection;
		repositoryNameText.setText(inRepositoryConnection.getName());
		repositoryUrlText.setText(getServerPath());
		if (inRepositoryConnection.getUser() != null) {
			usernameText.setText(inRepositoryConnection.getUser().getLoginID());
			String password = inRepositoryConnection.getUser().getPassword();
			passwordText.setText(password == null ? "" : password); //$NON-NLS-1$
		} else {
			usernameText.setText(""); //$NON-NLS-1$
			passwordText.setText("");//$NON-NLS-1$
		}
		this.setNeedSavePSW(!inRepositoryConnection.isCachePasswordNeeded());
	}

	/**
	 * Perform ok.
	 * 
	 * @return true, if successful
	 */
	public boolean performOk() {

		// A pending message from the subclass blocks OK, leaving the dialog open.
		if (this.getMessage() != null) {
			return false;
		}

		if (isChanged()) {
			saveRepository();
			refereshCache();
			resetOldValue();

		}
		return true;
	}

	/**
	 * Referesh cache.
	 */
	private void refereshCache() {
		// A refresh runs only when URL, credentials or anonymous mode changed. A name or
		// save-password change alone saves without refreshing. Failures are shown in a dialog and
		// not rethrown.
		if (isRefereshNeeded()) {
			try {
				RefreshRepositoryConnectionJob.refreshConnections(
						new RepositoryConnection[] { repositoryConnection }, new NullProgressMonitor());
			} catch (Exception e) {
				ErrorReporter.openErrorDialog(this.getShell().getDisplay(), e);
			}
		}
	}

	private boolean isRefereshNeeded() {
		// The URL is compared ignoring case and the other texts exactly. isChanged compares the
		// URL with case, so a case-only URL change saves but does not refresh.
		if (repositoryUrlText.getText().equalsIgnoreCase(oldRepositoryURL)
				&& usernameText.getText().equals(oldUserName) && passwordText.getText().equals(oldPassword)
				&& (anonymousLogin == oldAnonymousLogin))
			return false;
		else
			return true;
	}

	/**
	 * Reset old value.
	 */
	private void resetOldValue() {
		// Snapshot of the current widget state. isChanged and isRefereshNeeded measure edits
		// against it.
		oldRepositoryName = repositoryNameText.getText();
		oldRepositoryURL = repositoryUrlText.getText();
		oldUserName = usernameText.getText();
		oldPassword = passwordText.getText();
		oldAnonymousLogin = anonymousButton.getSelection();
		oldNeedSavePW = savePasswordButton.getSelection();

	}

	/**
	 * Checks if is changed.
	 * 
	 * @return true, if is changed
	 */
	private boolean isChanged() {

		// True if any one of the six tracked values differs from the snapshot. Anonymous mode uses
		// the listener-updated field, not the button.
		boolean isChanged = false;

		if (!oldRepositoryName.equals(repositoryNameText.getText())) {
			isChanged = true;
		} else if (!oldRepositoryURL.equals(repositoryUrlText.getText())) {
			isChanged = true;
		} else if (!oldUserName.equals(usernameText.getText())) {
			isChanged = true;
		} else if (!oldPassword.equals(passwordText.getText())) {
			isChanged = true;
		} else if (oldAnonymousLogin != anonymousLogin) {
			isChanged = true;
		} else if (oldNeedSavePW != needSavePSW) {
			isChanged = true;
		}

		return isChanged;

	}

	/**
	 * Save repository.
	 */
	private void saveRepository() {
		try {

			// Nothing is stored unless the test succeeds. The stored path is the web services path
			// found by the test, not the raw URL text.
			if (testTheConnection()) {
				repositoryConnection = RepositoryUtilities.replace(this.repositoryConnection, repositoryNameText
						.getText(), this.serviceWARPath, this.usernameText.getText(), this.passwordText.getText(),
						this.isAnonymousLogin(), !isNeedSavePSW());
			} else {
				this.setValid(false);
			}

		} catch (IOException e) {
			ErrorReporter.openErrorDialog(this.getShell().getDisplay(), e);
		}
	}

	/**
	 * Perform defaults.
	 */
	public void performDefaults() {
		// Restores only the texts from the original connection. Both checkboxes keep their current
		// state. A null user or password becomes an empty text.
		repositoryNameText.setText(srcRepositoryConnection.getName());
		if (StringUtils.isBlank(srcRepositoryConnection.getServerPath())) {
			repositoryUrlText.setText((srcRepositoryConnection.getUrl()));
		} else {
			repositoryUrlText.setText(srcRepositoryConnection.getServerPath());
		}

		if (srcRepositoryConnection.getUser() == null) {
			usernameText.setText(""); //$NON-NLS-1$
			passwordText.setText(""); //$NON-NLS-1$
		} else {
			usernameText.setText(srcRepositoryConnection.getUser().getLoginID());
			if (srcRepositoryConnection.getUser().getPassword() == null) {
				passwordText.setText(""); //$NON-NLS-1$
			} else {
				passwordText.setText(srcRepositoryConnection.getUser().getPassword());
			}
		}
	}

	/**
	 * Validate fields.
	 */
	protected void validateFields() {
		// If the "Name" field is blank, put the appropriate error message in the status bar
		if (isBlank(repositoryNameText.getText())) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_NameEmptyMessage);
			setValid(false);
			return;
		}

		// The name is a duplicate only if it belongs to a different connection object than the one
		// being edited.
		RepositoryConnection newOne = RepositoryUtilities.findRepositoryByName(repositoryNameText.getText());
		if ((newOne != null) && (newOne != repositoryConnection)) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_DuplicatNameMessage);
			setValid(false);
			return;
		}

		// If the "Url" field is blank, put the appropriate error message in the status bar
		if (isBlank(repositoryUrlText.getText())) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_URLEmptyMessage);
			setValid(false);
			return;
		}

		/**
		 * Check if the user is trying to connect to the update site repository
		 */
		if (isUpdateSiteURL(getRepositoryUrlText())) {
			setErrorMessage(Messages.INCORRECT_REPOSITORY_CONNECTION_URL_MESSAGE);
			setValid(false);
			return;
		}

		// If the "Username" field is blank, put the appropriate error message in the status bar
		if (this.anonymousButton.getSelection() == false) {
			if (isBlank(usernameText.getText())) {
				setErrorMessage(Messages.RAMRepositoryWizardPage_UsernameEmptyMessage);
				setValid(false);
				return;
			}
		}

		// The same URL and username may already exist only as the connection this page was opened
		// with.
		RepositoryConnection rConn = RepositoriesManager.getInstance().findRepository(getRepositoryUrlText(),
				getUserName());
		if ((rConn != null) && (this.srcRepositoryConnection != rConn)) {
			setErrorMessage(Messages.RAMRepositoryWizardPage_DuplicateConnectionMessage);
			setValid(false);
			return;
		}

		// Reached only when every check passes. It clears any message so performOk can proceed.
		setMessage(null);
		setValid(true);

	}

	private boolean isUpdateSiteURL(String url) {
		if (url.indexOf(Messages.RICH_CLIENT_UPDATESITE_URL_CONSTANT) != -1) {
			return true;
		} else
			return false;
	}

	/**
	 * Sets the valid. Validity is not tracked by this composite.
	 * 
	 * @param valid the new valid
	 */
	private void setValid(boolean valid) {
	}

	/**
	 * Sets the error message.
	 * 
	 * @param message the new error message
	 */
	public abstract void setErrorMessage(String message);

	/**
	 * Sets the message.
	 * 
	 * @param message the new message
	 */
	public abstract void setMessage(String message);

	/**
	 * Gets the message.
	 * 
	 * @return the message
	 */
	public abstract String getMessage();

	/**
	 * Checks if is blank.
	 * 
	 * @param s the s
	 * 
	 * @return true, if is blank
	 */
	public static boolean isBlank(String s) {
		// Null, empty and whitespace-only strings all count as blank.
		if ((s == null) || (s.trim().length() == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if is need save psw.
	 * 
	 * @return true, if is need save psw
	 */
	public boolean isNeedSavePSW() {
		return needSavePSW;
	}

	/**
	 * Sets the need save psw.
	 * 
	 * @param needSavePSW the new need save psw
	 */
	public void setNeedSavePSW(boolean needSavePSW) {
		this.needSavePSW = needSavePSW;
	}

	/**
	 * Checks if is anonymous login.
	 * 
	 * @return true, if is anonymous login
	 */
	public boolean isAnonymousLogin() {
		// Reads the checkbox directly, so it can differ from the anonymousLogin field until the
		// listener has run.
		return anonymousButton.getSelection();
	}

	/**
	 * Sets the anonymous login.
	 * 
	 * @param anonymousLogin the new anonymous login
	 */
	public void setAnonymousLogin(boolean anonymousLogin) {
		this.anonymousLogin = anonymousLogin;
	}

	/**
	 * @return user's input URL
	 */
	private String getRepositoryUrlText() {
		return this.repositoryUrlText.getText();
	}

	/**
	 * @return user's input username
	 */
	private String getUserName() {
		return this.usernameText.getText();
	}
}
