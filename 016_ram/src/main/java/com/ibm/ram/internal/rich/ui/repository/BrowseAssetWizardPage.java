/*
 * A wizard page that lays out a three-column grid. It holds a connection combo with a button for
 * creating a new connection, an ID combo seeded from up to five remembered entries, a version
 * field, and a checkbox that switches input to a URL field. The checkbox flips which group of
 * controls is enabled, and every text change reruns validateFields, which sets the error message
 * and page completion. The public getters answer from the controls or from fields filled by
 * parseURL, depending on the checkbox, so in URL mode parseURL must run before they are read.
 * Displayed connection names are mapped back to connections through namesToConnections.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.light.QuickSearchTrimWidget;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class BrowseAssetWizardPage extends WizardPage {

	private static String className = BrowseAssetWizardPage.class.getName();
	private static final Logger logger = Logger.getLogger(className);

	private static final String STORE_GUID = "BrowseAssetWizardPage.STORE_GUID"; //$NON-NLS-1$

	/**
	 * Maximum number of IDs kept in the remembered history.
	 */
	private static final int COMBO_HISTORY_LENGTH = 5;

	private Label connectionNameLabel;
	private Combo connectionNameCombo;
	private Label guidLabel;
	private Label versionLabel;
	private Text versionText;
	private Button urlButton;
	private Label urlLabel;

	private RepositoryConnection connection;
	private String guid;
	private String pendingString;
	private String version;
	/**
	 * Keyed by display name. If two connections share a name, the one later in sorted order wins.
	 */
	private HashMap<String, RepositoryConnection> namesToConnections = new HashMap<String, RepositoryConnection>();

	private Combo guidCombo;
	private Text urlText;
	private Button createConnectionButton;

	public BrowseAssetWizardPage() {
		super(Messages.BrowseAssetWizard_Title);
		setTitle(Messages.BrowseAssetWizard_Title);
		setDescription(Messages.BrowseAssetWizardPage_PageDescription);
		setImageDescriptor(ImageUtil.BROWSE_ASSET_IMAGEDESC);
	}

	public void createControl(Composite parent) {

		Composite container = createTopLevelComposite(parent);
		// Listeners are attached after the controls exist, and the page stays incomplete until the
		// first edit triggers validation.
		loadModifyListener();

		setPageComplete(false);
		setControl(container);
	}

	protected Composite createTopLevelComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout(layout);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.widthHint = 300;
		composite.setLayoutData(data);

		addRepositoryConnection(composite);
		addGuid(composite);
		addVersion(composite);
		addSeparator(composite, 3);
		createURL(composite);
		// Must follow addGuid because it adds the remembered IDs to guidCombo.
		initializeValues();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpIds.OPEN_ASSET_WIZARD_PAGE);
		return composite;
	}

	private void addRepositoryConnection(Composite parent) {

		connectionNameLabel = new Label(parent, SWT.NONE);
		connectionNameLabel.setText(Messages.BrowseAssetWizardPage_RepositoryLabel);
		GridData data = new GridData();
		connectionNameLabel.setLayoutData(data);
		connectionNameCombo = new Combo(parent, SWT.READ_ONLY);
		RepositoryConnection[] connections = RepositoriesManager.getInstance().getAllRepositories();
		// Sort the array
		connections = sortConnections(connections);

		String[] repositoryItems = new String[connections.length];
		for (int i = 0; i < connections.length; i++) {
			String name = connections[i].getName();
			repositoryItems[i] = name;
			namesToConnections.put(name, connections[i]);
		}
		connectionNameCombo.setItems(repositoryItems);

		data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 300;
		connectionNameCombo.setLayoutData(data);

		createConnectionButton = new Button(parent, SWT.PUSH | SWT.FLAT);
		createConnectionButton.setText(Messages.BrowseAssetWizardPage_NewRepositoryButton);
		createConnectionButton.setToolTipText(Messages.BrowseAssetWizardPage_NewRepositoryTooltip);
		createConnectionButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				RAMRepositoryWizard wizard = new RAMRepositoryWizard(""); //$NON-NLS-1$
				int rc = CreateRepositoryConnectionActionDelegate.runWizard(getShell(), wizard, null);
				// After a connection is created, the list is re-read, re-sorted and rebuilt along
				// with the name map, and the new connection is selected by name. If no name
				// matches, the index stays 0 and the first entry is selected.
				if (rc == Window.OK) {
					RepositoryConnection[] connections = RepositoriesManager.getInstance().getAllRepositories();
					if (connections == null || connections.length <= 0) {
						return;
					}
					RepositoryConnection newConnection = wizard.getNewlyConnectedRepositoryConnection();
					String newConnectionlabel = newConnection.getName();
					int newConnectionIndex = 0;

					// Sort the array
					connections = sortConnections(connections);

					String[] repositoryItems = new String[connections.length];
					namesToConnections.clear();
					for (int i = 0; i < connections.length; i++) {
						String name = connections[i].getName();
						repositoryItems[i] = name;
						if (newConnectionlabel.equals(repositoryItems[i])) {
							newConnectionIndex = i;
						}
						namesToConnections.put(name, connections[i]);
					}
					connectionNameCombo.setItems(repositoryItems);
					if (repositoryItems != null && repositoryItems.length > 0) {
						connectionNameCombo.select(newConnectionIndex);
					}
				}
			}

		});
		createConnectionButton.setLayoutData(new GridData());
	}

	private void addGuid(Composite composite) {
		guidLabel = new Label(composite, SWT.LEFT);
		guidLabel.setText(Messages.BrowseAssetWizardPage_IDLabel);
		guidLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		guidCombo = new Combo(composite, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		guidCombo.setLayoutData(data);
	}

	private void addVersion(Composite composite) {
		versionLabel = new Label(composite, SWT.LEFT);
		versionLabel.setText(Messages.BrowseAssetWizardPage_VersionLabel);
		versionLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		versionText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		versionText.setLayoutData(data);

	}

	private void createURL(Composite composite) {
		urlButton = new Button(composite, SWT.CHECK);
		urlButton.setText(Messages.BrowseAssetWizardPage_URL_Button_Label);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = 3;
		urlButton.setLayoutData(data);
		// Validation runs after toggling because URL mode and manual mode have different
		// completion rules.
		urlButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleURLButtonSelected();
				validateFields();
			}
		});
		urlLabel = new Label(composite, SWT.LEFT);
		urlLabel.setText(Messages.BrowseAssetWizardPage_URLLabel);
		urlLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		// The URL controls start disabled because the checkbox starts unchecked.
		urlLabel.setEnabled(false);

		urlText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData urlData = new GridData(GridData.FILL_HORIZONTAL);
		urlData.horizontalSpan = 2;
		urlText.setLayoutData(urlData);
		urlText.setEnabled(false);

	}

	/**
	 * The separator spans horSpan columns (3 from createTopLevelComposite), so it occupies a whole
	 * row of the grid.
	 */
	protected void addSeparator(Composite composite, int horSpan) {
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.widthHint = 300;
		Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalSpan = horSpan;
		separator.setLayoutData(data);
	}

	/**
	 * Sorts the given array in place by name, ignoring case; null connections or null names sort
	 * first. For example, names "beta", "Alpha" and null end up ordered null, "Alpha", "beta". A
	 * null or empty array is returned unchanged.
	 */
	private RepositoryConnection[] sortConnections(RepositoryConnection[] connections) {
		if (connections == null || connections.length <= 0) {
			// Nothing to sort.
			return connections;
		}
		Comparator comComparator = new Comparator() {
			public int compare(Object first, Object second) {
				if (first == null) {
					// Treat null as less than anything
					return -1;
				} else if (second == null) {
					return 1;
				}
				String con1 = ((RepositoryConnection) first).getName();
				String con2 = ((RepositoryConnection) second).getName();
				if (con1 == null) {
					return -1; // Treat null as less than anything
				} else if (con2 == null) {
					return 1;
				} else
					return con1.compareToIgnoreCase(con2);
			}
		};

		Arrays.sort(connections, comComparator);
		return connections;
	}

	/**
	 * Checking the box enables only the URL label and text and disables every connection, ID and
	 * version control; unchecking reverses this.
	 */
	private void handleURLButtonSelected() {
		boolean enable = urlButton.getSelection();
		urlLabel.setEnabled(enable);
		urlText.setEnabled(enable);
		connectionNameLabel.setEnabled(!enable);
		connectionNameCombo.setEnabled(!enable);
		createConnectionButton.setEnabled(!enable);
		guidCombo.setEnabled(!enable);
		guidLabel.setEnabled(!enable);
		versionText.setEnabled(!enable);
		versionLabel.setEnabled(!enable);
	}

	private class OpenAssetWizardPageModifyListener implements ModifyListener {
		public void modifyText(ModifyEvent e) {
			validateFields();
		}
	}

	private void loadModifyListener() {
		OpenAssetWizardPageModifyListener listener = new OpenAssetWizardPageModifyListener();
		connectionNameCombo.addModifyListener(listener);
		guidCombo.addModifyListener(listener);
		urlText.addModifyListener(listener);
		versionText.addModifyListener(listener);
	}

	/**
	 * In URL mode a blank URL leaves the page incomplete without an error message, and any
	 * non-blank text completes it, because the real parse happens in the wizard's finish step. In
	 * manual mode the connection is checked before the ID, so only one message shows at a time;
	 * the version is optional.
	 */
	protected void validateFields() {
		if (this.isURL()) {
			if (isBlank(getURLText())) {
				setErrorMessage(null);
				setPageComplete(false);
			} else {
				setErrorMessage(null);
				setPageComplete(true);
			}
		} else {
			if (isBlank(getConnectionNameText())) {
				setErrorMessage(Messages.BrowseAssetWizardPage_No_Connection_Message);
				setPageComplete(false);
			} else if (isBlank(getGUIDText())) {
				setErrorMessage(Messages.BrowseAssetWizardPage_ID_Empty_Message);
				setPageComplete(false);
			} else {
				setErrorMessage(null);
				setPageComplete(true);
			}
		}
	}

	/**
	 * Takes the first connection, in repository order rather than sorted order, whose server path
	 * prefixes the text. Resetting to null first prevents an earlier match from lingering. The ID,
	 * version and pending values come from the query parameters guid, v and pending, and they are
	 * only overwritten when a match is found. Any exception is logged as a warning and leaves the
	 * values set so far.
	 */
	public void parseURL(String searchString, URL url) {

		try {
			RepositoryConnection[] connections = RepositoriesManager.getInstance().getAllRepositories();
			connection = null;
			for (int i = 0; i < connections.length; i++) {
				if (searchString.startsWith(connections[i].getServerPath())) {
					connection = connections[i];
					break;
				}
			}
			if (connection == null) {
				return;
			}

			Map<String, String> map = QuickSearchTrimWidget.getQueryMap(url.getQuery());
			guid = map.get("guid"); //$NON-NLS-1$
			version = map.get("v"); //$NON-NLS-1$
			pendingString = map.get("pending"); //$NON-NLS-1$
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}
	}

	private String getConnectionNameText() {
		return connectionNameCombo.getText();
	}

	private String getGUIDText() {
		return guidCombo.getText();
	}

	private String getVersionText() {
		return versionText.getText();
	}

	public boolean isURL() {
		return urlButton.getSelection();
	}

	public String getURLText() {
		return urlText.getText();
	}

	/**
	 * True for null, empty or whitespace-only text such as "  ".
	 */
	public boolean isBlank(String s) {
		if (s == null || s.trim().length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * In manual mode the combo text is looked up in the name map, which gives null for a name that
	 * is not in it.
	 */
	public RepositoryConnection getConnection() {
		if (this.isURL())
			return connection;
		return this.namesToConnections.get(this.getConnectionNameText());
	}
	
	public String getGUID() {
		if (isURL()) {
			return guid;
		} else {
			// Typed IDs are trimmed, so " abc " becomes "abc".
			return this.getGUIDText().trim();
		}
	}

	public String getVersion() {
		if (isURL()) {
			return version;
		} else {
			// A blank version yields null rather than an empty string.
			if (!isBlank(getVersionText()))
				return this.getVersionText().trim();
			return null;
		}
	}

	/**
	 * Pending can only be true in URL mode. Boolean.valueOf accepts only "true" in any letter
	 * case, so "yes" or " true" with a leading space gives false.
	 */
	public boolean getPending() {
		if (isURL()) {
			if (pendingString == null || pendingString.trim().length() <= 0)
				return false;
			return Boolean.valueOf(pendingString).booleanValue();
		} else
			return false;
	}

	/**
	 * Utility method to strip the enclosing braces from the guid.
	 * 
	 * @param id
	 * @return returns the guid with the enclosing braces stripped
	 */
	public String stripGuid(String id) {
		// "{abc}" becomes "abc" and "{}" becomes ""; text without both braces is returned as is.
		if (id.startsWith("{") && id.endsWith("}")) //$NON-NLS-1$ //$NON-NLS-2$
			return id.substring(1, id.length() - 1);
		return id;
	}

	/**
	 * Initializes states of the controls using default values in the dialog settings.
	 */
	private void initializeValues() {

		IDialogSettings settings = this.getDialogSettings();
		if (settings != null) {
			// Reads the array written by saveSettings, most recent entry first.
			String[] guids = settings.getArray(STORE_GUID);
			if (guids != null) {
				for (int i = 0; i < guids.length; i++)
					guidCombo.add(guids[i]);
			}
		}
	}

	/**
	 * Stores the values in the controls as dialog settings.
	 */
	protected void saveSettings() {
		IDialogSettings settings = this.getDialogSettings();
		// Only a manually typed ID is remembered; the raw combo text is stored, untrimmed.
		if (settings != null && !isURL()) {
			String[] guids = settings.getArray(STORE_GUID);
			if (guids == null)
				guids = new String[0];
			guids = addToHistory(guids, guidCombo.getText());
			settings.put(STORE_GUID, guids);
		}
	}

	/**
	 * Adds an entry to a history, while taking care of duplicate history items and excessively long histories.
	 * 
	 * @param history the current history
	 * @param newEntry the entry to add to the history
	 */
	private String[] addToHistory(String[] history, String newEntry) {
		// The list is copied into an ArrayList because the list from Arrays.asList is fixed-size
		// and cannot take the insert and remove below.
		ArrayList historyList = new ArrayList(Arrays.asList(history));
		addToHistory(historyList, newEntry);
		String[] result = new String[historyList.size()];
		historyList.toArray(result);
		return result;
	}

	/**
	 * Adds an entry to a history, while taking care of duplicate history items and excessively long histories.
	 * 
	 * @param history the current history
	 * @param newEntry the entry to add to the history
	 */
	private void addToHistory(List history, String newEntry) {
		// Moves the entry to the front and drops any overflow. For example, with [a,b,c,d,e],
		// adding "c" gives [c,a,b,d,e]. Adding "f" gives six items, [f,a,b,c,d,e], and removing
		// index 5 trims it to [f,a,b,c,d].
		history.remove(newEntry);
		history.add(0, newEntry);

		// since only one new item was added, we can be over the limit
		// by at most one item
		if (history.size() > COMBO_HISTORY_LENGTH)
			history.remove(COMBO_HISTORY_LENGTH);
	}
}
