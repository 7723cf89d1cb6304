package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.core.scm.ClearCaseUtilities;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.scm.clearcase.SnapshotView;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Preference page for specifying the location of the Snapshot views
 *
 */
public class ClearCasePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private static Logger logger = Logger.getLogger(ClearCasePreferencePage.class.getName());

	public final static String PREF_KEY_SHARED_VIEWS_FOLDER = "PREF_KEY_SHARED_VIEWS_ROOT_FOLDER";//$NON-NLS-1$
	public final static String PREF_KEY_SHARED_VIEWS_PATH = "PREF_KEY_WIN32_NETWORK_SHARE";//$NON-NLS-1$
	public static final String PREF_KEY_CLEARCASE_CREATED_SNAPSHOT_VIEWS = "PREF_KEY_CLEARCASE_CREATED_SNAPSHOT_VIEWS";//$NON-NLS-1$
	public static final String PREF_KEY_CLEARCASE_COMMAND_TIMEOUT = "PREF_KEY_CLEARCASE_COMMAND_TIMEOUT";//$NON-NLS-1$
	
	/**
	 * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900,000. Nothing in this class passes it
	 * to the store, so getCleartoolTimeout does not fall back to it.
	 */
	public static final long DEFAULT_CLEARCASE_COMMAND_TIMEOUT = 15 * 60 * 1000;

	/**
	 * Store the snapshot view creation in the preferences
	 * @param sv The snapshot view that has been created
	 */
	public static void recordSnapshotViewCreation(SnapshotView sv){
		logger.info("Recording snapshot view creation: " + sv.getTag()); //$NON-NLS-1$
		Preferences corePrefs = RichClientCorePlugin.getDefault().getPluginPreferences();
		
		// The merged map is read, this tag is added, and the whole map is written back to the core
		// store. A tag already recorded gets its location replaced.
		HashMap map = getCreatedSnapshotTagToLocationMap();
		map.put(sv.getTag(), sv.getCopyAreaFolder().getAbsolutePath());
		String newMapString = ClearCaseUtilities.encodeToXML(map);
		corePrefs.setValue(PREF_KEY_CLEARCASE_CREATED_SNAPSHOT_VIEWS, newMapString);
	}
	
	/**
	 * Remove the record of the snapshot view from the preference store
	 * @param viewTag The tag of the view to be removed
	 */
	public static void removeSnapshotViewRecord(String viewTag){
		logger.info("Removing  snapshot view creation: " + viewTag); //$NON-NLS-1$
		
		//Remove from map in preferences
		HashMap map = getCreatedSnapshotTagToLocationMap();
		//remove if view is found in the map
		Preferences corePrefs = RichClientCorePlugin.getDefault().getPluginPreferences();
		// The core store is written only when the tag is present. For an unknown tag, nothing is
		// written back.
		if (map.containsKey(viewTag)){
			map.remove(viewTag);
			String newMapString = ClearCaseUtilities.encodeToXML(map);
			corePrefs.setValue(PREF_KEY_CLEARCASE_CREATED_SNAPSHOT_VIEWS, newMapString);
		}
	}
	
	/**
	 * Get the location of the snapshot view in the file system
	 * @param viewTag The view tag for the requested snapshot view
	 * @return The path of the snapshot view
	 */
	public static String getPathForRecordedView(String viewTag){

		HashMap map = getCreatedSnapshotTagToLocationMap();
		String path = null;
		// Returns null when the tag was never recorded.
		if (map.containsKey(viewTag)){
			path = (String)map.get(viewTag);
		}
		return path;
	}

	/**
	 * Get a hash map of views that have been created in previous sessions
	 * @return The tag -> view location path combination
	 */
	public static HashMap getCreatedSnapshotTagToLocationMap(){
		//Retrieve the preference store
		IPreferenceStore prefStore = UIExtensionPlugin.getDefault().getPreferenceStore();
		
		// Entries are read from two stores: the core plugin preferences and the UI plugin
		// preference store.
		HashMap coreMap = new HashMap();
		Preferences corePrefs = RichClientCorePlugin.getDefault().getPluginPreferences();
		
		//Get the string containing the map of snapshot views
		String coreViewMapString = corePrefs.getString(PREF_KEY_CLEARCASE_CREATED_SNAPSHOT_VIEWS);
		// An empty or missing string means no views are recorded, and the map stays empty.
		if (coreViewMapString != null && coreViewMapString.length() > 0){
			coreMap = ClearCaseUtilities.decodeXML(coreViewMapString);
		}

		HashMap map = new HashMap();
		//Get the string containing the map of snapshot views
		String viewMapString = prefStore.getString(PREF_KEY_CLEARCASE_CREATED_SNAPSHOT_VIEWS);
		if (viewMapString !=null && viewMapString.length() > 0){
			// The UI store value is cleared as soon as it is read, after its entries have been
			// combined with the core entries and written to the core store.
			map = ClearCaseUtilities.decodeXML(viewMapString);
			map.putAll(coreMap);
			corePrefs.setValue(PREF_KEY_CLEARCASE_CREATED_SNAPSHOT_VIEWS, ClearCaseUtilities.encodeToXML(map));
			//erase the value from the UI plugin's preference store
			prefStore.setValue(PREF_KEY_CLEARCASE_CREATED_SNAPSHOT_VIEWS, "");
		}
		
		//combine the views from the UI plugin store and the core plugin store under the core plugin
		map.putAll(coreMap);
		return map;
	}
	
	/**
	 * Get the pointer to the snapshot views folder
	 * @return The snapshot views folder
	 */
	public static File getSharedViewsFolder(){
		File folder = null;//the absolute path to the shared snapshot views
		String folderAbsolutePath = UIExtensionPlugin.getDefault().getPreferenceStore().getString(PREF_KEY_SHARED_VIEWS_FOLDER);
		// A blank or whitespace-only value is treated as unset and gives null.
		if (folderAbsolutePath != null && folderAbsolutePath.trim().length() > 0){
			folder = new File(folderAbsolutePath);
		}
		return folder;
	}
	
	/**
	 * Get the snapshot view network share path
	 * @return The sshared view path
	 */
	public static String getSharedViewsPath(){
		String path = null;//the absolute path to the shared snapshot views
		String folderPath = UIExtensionPlugin.getDefault().getPreferenceStore().getString(PREF_KEY_SHARED_VIEWS_PATH);
		// Whitespace-only counts as unset, but a non-blank value is returned untrimmed.
		if (folderPath != null && folderPath.trim().length() > 0){
			path = folderPath;
		}
		return path;
	}
	/**
	 * Get the Clearcase command timeout value
	 * @return ClearCase command timeout value
	 */
	public static long getCleartoolTimeout(){
		// Returns the store's default for the key when no value is set. The constant
		// DEFAULT_CLEARCASE_COMMAND_TIMEOUT is not consulted here.
		return UIExtensionPlugin.getDefault().getPreferenceStore().getLong(PREF_KEY_CLEARCASE_COMMAND_TIMEOUT);
	}
	
	/**
	 * this is the textfield that captures the selected shared folder
	 */
	private Text selectedFolderText;
	
	/**
	 * this is the absolute path to the folder on the connected system
	 */
	private File selectedSharedFolder = null;
	
	/**
	 * this is the path to the shared folder on the network
	 */
	private String selectedSharedPath = null;

	public final static String PREF_PAGE_ID = "com.ibm.ram.rich.ui.extension.scm.preferencepage.clearcase"; //$NON-NLS-1$
	
	public ClearCasePreferencePage() {
		super();
		//use the preference store to initialize the selected folder
		setPreferenceStore(UIExtensionPlugin.getDefault().getPreferenceStore());

		// The page starts from the saved values, so the first updateButtons call shows the stored
		// folder or its error.
		selectedSharedFolder = getSharedViewsFolder();
		selectedSharedPath = getSharedViewsPath();
	}
	
	/**
	 * creates the preference content
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),HelpIds.CONTEXT_SCM_CC_PREFPAGE);
	}

	/**
	 * display help for this preference page
	 */
	public void performHelp(){
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(HelpIds.CONTEXT_SCM_CC_PREFPAGE);
	}
	
	/**
	 * Determine the name of the system
	 * @return The name of the system or null if unavailable
	 */
	private static String getHostname(){
		// Returns null when the local host cannot be resolved.
		try {
			InetAddress localhost = InetAddress.getLocalHost();
			if (localhost == null)
				return null;
			else
				return localhost.getHostName();
		} catch (UnknownHostException e) {}
		
		return null;
	}
		
	/**
	 * Get the initial path
	 * @return The initial path for the shared folder dialog
	 */
	static String getInitialPath(){
		// On Windows the dialog starts at the UNC root of this machine; for a host named pc1 that
		// is "\\pc1\". Other platforms get a fixed placeholder path.
		if (Platform.OS_WIN32.equals(Platform.getOS()))
			return "\\\\" + getHostname() + "\\"; //$NON-NLS-1$//$NON-NLS-2$
		
		return "/path/to/network/shared/folder"; //$NON-NLS-1$
	}
	
	/**
	 * creates the contents of the UI
	 */
	protected Control createContents(Composite parent) {
		
		Composite result = new Composite(parent, SWT.NONE);

		result.setLayout(new GridLayout());
		result.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));

		Group selectSharedFolderGroup = new Group(result, SWT.NONE);
		selectSharedFolderGroup.setText(Messages.ClearCasePreferencePage_Group_SharedFolderTitle);
		selectSharedFolderGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selectSharedFolderGroup.setLayout(new GridLayout(2,false));
		Label label = new Label(selectSharedFolderGroup, SWT.WRAP);
		
		String message = Messages.ClearCasePreferencePage_Group_SharedFolder_Message;
		if (Platform.OS_WIN32.equals(Platform.getOS())){
			// Only on Windows is the host name added, since shares are resolved against the UNC
			// form of this machine.
			message += MessageFormat.format(Messages.ClearCasePreferencePage_Group_SharedFolder_MessageWin32, getHostname());
		}
		label.setText(message);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);
		
		// The field is read-only, so it only changes through the Browse dialog, which calls
		// setNetworkSharedPath.
		selectedFolderText = new Text(selectSharedFolderGroup, SWT.BORDER | SWT.READ_ONLY |SWT.SINGLE);
		selectedFolderText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Button browseButton = new Button(selectSharedFolderGroup, SWT.PUSH);
		browseButton.setText(Messages.ClearCasePreferencePage_Group_SharedFolder_BrowseButton);
		browseButton.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection, such as pressing Enter, behaves like a click.
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dialog = new DirectoryDialog(e.display.getActiveShell());
				dialog.setText(Messages.ClearCasePreferencePage_Group_SharedFolder_NetworkSharedDialog_Title);
				dialog.setMessage(Messages.ClearCasePreferencePage_Group_SharedFolder_NetworkSharedDialog_Message);
				
				dialog.setFilterPath(getInitialPath());
				// DirectoryDialog.open returns null on cancel. Cancelling therefore keeps the
				// current path and folder.
				String path = dialog.open();
				if (path != null)
					ClearCasePreferencePage.this.setNetworkSharedPath(path);
			}} );
		
		label = new Label(selectSharedFolderGroup, SWT.WRAP);
		label.setText(Messages.ClearCasePreferencePage_Group_SharedFolder_Message2);
		
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		label.setLayoutData(gridData);
		
		Group currentViewsGroup = new Group(result,SWT.NONE);
		currentViewsGroup.setText(Messages.ClearCasePreferencePage_Group_CreatedViews_Title);
		currentViewsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));
		currentViewsGroup.setLayout(new GridLayout());
		label = new Label(currentViewsGroup, SWT.WRAP);
		label.setText(Messages.ClearCasePreferencePage_Group_CreatedViews_Message);
		label.setLayoutData(new GridData());
		
		// The map is fetched once, and the label provider reads from this same instance. The table
		// shows the views as they were when the page was created. The call also clears the UI
		// store value as a side effect.
		final HashMap createdSnapshotTagToLocationMap = getCreatedSnapshotTagToLocationMap();
		
		TableViewer viewViewer = new TableViewer(currentViewsGroup, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		viewViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		
		TableColumn tagColumn = new TableColumn(viewViewer.getTable(), SWT.LEFT);
		tagColumn.setWidth(150);
		tagColumn.setText(Messages.ClearCasePreferencePage_Group_CreatedViews_ColumnTitle_ViewTag);
		
		TableColumn viewPathColumn = new TableColumn(viewViewer.getTable(), SWT.LEFT);
		viewPathColumn.setText(Messages.ClearCasePreferencePage_Group_CreatedViews_ColumnTitle_ViewPath);
		viewPathColumn.setWidth(200);
		
		viewViewer.setContentProvider(new IStructuredContentProvider(){

			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
			// Rows are the view tags. Any input other than a HashMap gives an empty table.
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof HashMap){
					HashMap map = (HashMap)inputElement;
					return map.keySet().toArray();
				}
				return new Object[0];
			}
		});

		viewViewer.setLabelProvider(new ITableLabelProvider(){
			public void addListener(ILabelProviderListener listener) {}
			public void removeListener(ILabelProviderListener listener) {}
			public void dispose() {}
			public boolean isLabelProperty(Object element, String property) {return false;}

			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
			// Column 0 shows the tag; column 1 shows the location recorded for that tag.
			public String getColumnText(Object element, int columnIndex) {
				if (columnIndex == 0)
					return (String)element;
				else if (columnIndex ==1 ){
					return (String)createdSnapshotTagToLocationMap.get(element);
				}
				return null;
			}
		});

		viewViewer.setInput(createdSnapshotTagToLocationMap);
		
		viewViewer.getTable().setLinesVisible(true);
		viewViewer.getTable().setHeaderVisible(true);
		viewViewer.getTable().pack();

		// Fills the folder field and error message for the initial values.
		updateButtons(true);
		return result;
	}
	
	/**
	 * sets the network shared path to the value specified
	 * @param path this value should come from the dialog to select a shared folder
	 */
	public void setNetworkSharedPath(String path){
		selectedSharedPath = path;
		// The local folder is re-derived on every selection. On Windows it is null when the path
		// matches no share on this host.
		selectedSharedFolder = determineSystemFolder(selectedSharedPath);
		updateButtons(true);
	}
	
	/**
	 * Called when the folder is being set to update the displayed folder and the error message
	 * @param setErrorMessage This is set to true if this method should set the error message
	 */
	private void updateButtons(boolean setErrorMessage){
		//initialize the displayed value to an empty string
		String selectedFolder = "";
		//initialize the error message to none
		String errorMessage = null;
		//check the selected system folder
		if (selectedSharedFolder == null){
			if (selectedSharedPath == null){
				errorMessage = Messages.ClearCasePreferencePage_Group_CreatedViews_ERROR_FolderMustBeSelected;
			}
			else{
				errorMessage = Messages.ClearCasePreferencePage_Group_CreatedViews_ERROR_FolderDoesNotExist;
			}
		}
		else{
			selectedFolder = selectedSharedFolder.getAbsolutePath();
			if (!selectedSharedFolder.exists()){
				errorMessage = Messages.ClearCasePreferencePage_Group_CreatedViews_ERROR_FolderDoesNotExist;
			}else if (selectedSharedPath.indexOf(' ')>-1){
				errorMessage = Messages.ClearCasePreferencePage_Group_CreatedViews_ERROR_CannotHaveSpaces;
			}
		}
		selectedFolderText.setText(selectedFolder);
		
		//set the error message
		if (setErrorMessage){
			setErrorMessage(errorMessage);
		}
	}
	
	/**
	 * Resolve the shared path to a folder on the local file system
	 * @param snapshotViewPath The shared path specified by the user
	 * @return The file on the local file system or null if there is none
	 */
	public static File determineSystemFolder(String snapshotViewPath){
		File file = null;
		
		// A null path gives null. On non-Windows systems the shared path is used directly as a
		// local path, without checking that it exists.
		if (snapshotViewPath != null){
			if (Platform.OS_WIN32.equals(Platform.getOS())){
				file = determineWindowsSysteFolder(snapshotViewPath);
			}
			else{
				file = new File(snapshotViewPath);
			}
		}
		return file;
	}
	
	/**
	 * Determine the file system path for this shared folder
	 * @param snapshotViewPath The shared path specified by the user 
	 * @return The file on the user's file system or null if there is none
	 */
	static File determineWindowsSysteFolder(String snapshotViewPath){
		File folder = null;

		// Example: host pc1 with share "views" at C:\data\views. The input "\\PC1\Views\proj"
		// becomes "\\pc1\views\proj\", which starts with "\\pc1\views\", so the result is
		// "C:\data\views\proj\". The remainder keeps the lowercasing.
		if (snapshotViewPath !=null && snapshotViewPath.trim().length()>0){
			ClearCaseUtilities.WindowsFileSystemShare shares[] = ClearCaseUtilities.getWindowsShares();
			for (int sc=0; sc<shares.length; sc++){
				String path = ("\\\\" + getHostname() + "\\" + shares[sc].getShareName()).toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// Both strings end in a backslash, so share "views" does not match a path under
				// "\\pc1\views2". The first matching share wins.
				path += "\\"; //$NON-NLS-1$
				String lowercaseSnapshotViewPath = snapshotViewPath.toLowerCase();
				lowercaseSnapshotViewPath += "\\"; //$NON-NLS-1$
				if (lowercaseSnapshotViewPath.startsWith(path)){
					// After startsWith, indexOf is 0, so this takes the text after the share
					// prefix.
					String subsequentPath = lowercaseSnapshotViewPath.substring(lowercaseSnapshotViewPath.indexOf(path) + path.length());
					String folderPath = shares[sc].getFile().getAbsolutePath() + "\\" + subsequentPath; //$NON-NLS-1$
					folder = new File(folderPath);
					break;
				}
			}
		}
		
		return folder;
	}
	
	public void init(IWorkbench workbench) {}

	/**
	 * used to reset the page to defaults
	 *
	 */
	protected void performDefaults() {
		// Only the page state is cleared. The store is reset when OK or Apply runs performOk.
		selectedSharedFolder = null;
		selectedSharedPath = null;
		updateButtons(true);
	}

	/**
	 * called when the apply button is pressed
	 *
	 */
	protected void performApply() {
		// Apply saves through the same path as OK.
		performOk();
	}

	/**
	 * called when the preference page is closed with the OK button
	 */
	public boolean performOk() {
		
		// BusyIndicator runs the block synchronously on the UI thread while showing a busy cursor.
		BusyIndicator.showWhile(getControl().getDisplay(),new Runnable()
				{
					public void run() {
				//check to see if the user has defined a shared folder
				if (selectedSharedPath!=null && selectedSharedFolder != null){
					// The local resolved folder and the network path are stored as a pair.
					// putValue does not send property change events.
					getPreferenceStore().putValue(PREF_KEY_SHARED_VIEWS_FOLDER, selectedSharedFolder.getAbsolutePath());
					getPreferenceStore().putValue(PREF_KEY_SHARED_VIEWS_PATH, selectedSharedPath);
				}
				else{
					//reset to default value
					getPreferenceStore().setToDefault(PREF_KEY_SHARED_VIEWS_FOLDER);
					getPreferenceStore().setToDefault(PREF_KEY_SHARED_VIEWS_PATH);
				}
			}
			}
			);
		
		return super.performOk();
	}
}
