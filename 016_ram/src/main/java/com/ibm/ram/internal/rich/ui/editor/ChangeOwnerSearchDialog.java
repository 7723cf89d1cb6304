/*
 * Lets the user search the repository for users, or for user groups when enabled, and build an
 * owner list from the results. Pressing Return in the search field or clicking the toolbar button
 * runs search(), which sets the server's result as the input of the results viewer, or swaps the
 * results table for an error label when the call fails. Add and Remove rebuild the shared owners
 * array and give it to the owner viewer, while a filter hides results whose uid already belongs to
 * an owner. OK stays disabled until an add or remove happens, then returns the owners as the
 * dialog result.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.util.FeedIterator;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.dialogs.SelectionDialog;

public class ChangeOwnerSearchDialog extends SelectionDialog {

	// cached list of the owner objects
	UserInformation[] owners = null;

	// Search results table viewer
	private TableViewer viewer;

	// Need the layout for search results pane when error occurs
	private GridLayout resultsLayout;

	// Need the table to exclude when search fails
	private Table resultsTable;

	// When search fail will show message here
	private Label errorLabel;

	// Pane holding the search results, laid out again when search fails
	private Composite resultsPane;

	// Need this for search
	private final RAM1AccessHTTPClient client;

	/**
	 * Chooses multi or single selection for the results table, which bounds how many results one
	 * Add click can take.
	 */
	private final boolean multipleUsers;

	/**
	 * When true, search() may fetch user groups instead of users, depending on scopedToUsers.
	 */
	private final boolean userGroups;

	/**
	 * Starts true and is set true again by the Users item of the scope menu; search() reads it
	 * only when userGroups is true.
	 */
	private boolean scopedToUsers = true;

	/**
	 * Community whose user groups are fetched when a group search runs.
	 */
	private final int communityID;

	// Text to search for
	private Text searchText;

	/**
	 * One-element holder for the LDAP checkbox state; search() passes searchLDAP[0] to the user
	 * search.
	 */
	private boolean[] searchLDAP;

	/**
	 * Lists the owners array; its content provider ignores the input and returns the field itself.
	 */
	private TableViewer ownerViewer;

	/**
	 * Set by Add and Remove; updateButtons() enables OK from this flag.
	 */
	private boolean ownersChanged = false;

	/**
	 * Enabled only while the results table has a selection.
	 */
	private Button addButton;

	/**
	 * Enabled only while the owner table has a selection.
	 */
	private Button removeButton;

	/**
	 * Used to build the repository identification for the hovers on both tables.
	 */
	private RepositoryConnection connection;

	/**
	 * Only stores its arguments; no widgets exist until createDialogArea runs when the dialog
	 * opens.
	 */
	public ChangeOwnerSearchDialog(boolean multipleUsers, boolean userGroups, int communityID, Shell parent, RepositoryConnection connection, RAM1AccessHTTPClient client) {
		super(parent);
		this.multipleUsers = multipleUsers;
		this.userGroups = userGroups;
		this.communityID = communityID;
		this.client = client;
		this.connection = connection;
	}

	/**
	 * @see Dialog#createButtonsForButtonBar(Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Neither button is registered as the default, so Return in the search field is left to
		// its key listener, which runs search().
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				false);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * @see Window#configureShell(Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.UserSearchDialog_Title);
	}

	/*
	 * Return the table viewer of this dialog.
	 */
	protected TableViewer getViewer() {
		return viewer;
	}

	protected Control createButtonBar(Composite parent) {
		return super.createButtonBar(parent);
	}

	/*
	 * (non-Javadoc) Method declared in Dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		// Row one holds the search controls across both columns; row two places the results pane
		// beside the owners group.
		Composite topLevel = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 1;
		layout.horizontalSpacing = 1;
		topLevel.setLayout(layout);
		topLevel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		topLevel.setFont(parent.getFont());

		// Allocated before the checkbox listener that writes it and before any search can read it.
		searchLDAP = new boolean[1];

		Composite searchComp = new Composite(topLevel, SWT.NONE);
		searchComp.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		gd.horizontalSpan = 2;
		searchComp.setLayoutData(gd);

		searchText = new Text(searchComp, SWT.BORDER);
		searchText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		searchText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				char character = e.character;
				// Return runs the search straight from the text field.
				if (SWT.CR == character) {
					search();

				}
			}
		});

		ToolBar toolbar = new ToolBar(searchComp,
				SWT.FLAT | SWT.HORIZONTAL);
		final ToolItem searchMenuButton = new ToolItem(toolbar,
				SWT.DROP_DOWN);
		searchMenuButton.setImage(ImageUtil.SEARCH_VIEW_SELECT_SCOPE);
		toolbar.setLayoutData(new GridData());
		searchMenuButton.setToolTipText(Messages.ASSET_SEARCH_RESULT_VIEW_SEARCH_BUTTON);

		// create the menu item for the drop down button
		final Menu selectScopeMenu = new Menu(searchComp.getShell(),
				SWT.POP_UP);
		final MenuItem usersScopeItem = new MenuItem(selectScopeMenu,
				SWT.CHECK);
		usersScopeItem.setText(Messages.UserCustomAttributeComposite_Users);
		usersScopeItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Sets only the users scope.
				scopedToUsers = true;
			}
		});

		searchMenuButton.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				// A click on the arrow part opens the scope menu; a click on the button body runs
				// the search.
				if (event.detail == SWT.ARROW) {
					// The check mark mirrors the current scope each time the menu opens.
					usersScopeItem.setSelection(scopedToUsers);
					Rectangle rect = searchMenuButton.getBounds();
					// Places the menu under the button: with bounds x=4, y=2, height=22 the point
					// is (4, 24) in toolbar coordinates, which toDisplay turns into screen
					// coordinates for setLocation.
					Point pt = new Point(rect.x, rect.y
							+ rect.height);
					pt = toolbar.toDisplay(pt);
					selectScopeMenu.setLocation(pt.x, pt.y);
					selectScopeMenu.setVisible(true);
				} else {
					search();
				}
			}
		});

		final Button searchLDAPCheckbox = new Button(searchComp,
				SWT.CHECK);
		searchLDAPCheckbox.setText(Messages.UserCustomAttributeComposite_SearchLDAP);
		searchLDAPCheckbox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Stored so the next search() call uses the current state.
				searchLDAP[0] = searchLDAPCheckbox.getSelection();
			}
		});

		gd = new GridData();
		gd.horizontalAlignment = SWT.END;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 2;
		searchLDAPCheckbox.setLayoutData(gd);

		// Two-column pane holding the results group and the button column, plus the error label,
		// which stays out of the layout until showError.
		resultsPane = new Composite(topLevel, SWT.NONE);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.heightHint = 150;
		resultsPane.setLayoutData(gd);
		resultsLayout = new GridLayout(2, false);
		resultsPane.setLayout(resultsLayout);

		Group searchGroup = new Group(resultsPane, SWT.SHADOW_NONE);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		searchGroup.setLayout(layout);
		searchGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		searchGroup.setText(Messages.ChangeOwnerSearchDialog_SearchResults); 

		// Selection mode follows multipleUsers.
		resultsTable = new Table(searchGroup, SWT.BORDER
				| SWT.FULL_SELECTION
				| (multipleUsers ? SWT.MULTI : SWT.SINGLE));
		viewer = new TableViewer(resultsTable);

		GridData tableTreeGd = new GridData(GridData.FILL, GridData.FILL, true, true);
		resultsTable.setLayoutData(tableTreeGd);

		resultsTable.setHeaderVisible(true);
		resultsTable.setLinesVisible(true);
		resultsTable.setEnabled(true);

		TableColumn nameColumn = new TableColumn(resultsTable, SWT.NONE);
		nameColumn.setText(Messages.UserSearchDialog_ColumnHeader_Name);
		nameColumn.setWidth(200);
		viewer.setContentProvider(new IStructuredContentProvider() {
			// A user array is shown as it is; a FeedIterator is read to its end into a list of
			// groups; any other input gives an empty table.
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof UserInformation[]) {
					return (UserInformation[]) inputElement;
				}
				if (inputElement instanceof FeedIterator) {
					List<UserGroup> ugs = new ArrayList<UserGroup>();
					FeedIterator<UserGroup> feed = (FeedIterator<UserGroup>) inputElement;
					if (feed != null) {
						while (feed.hasNext()) {
							ugs.add(feed.next());
						}
					}
					return ugs.toArray();
				}
				return new Object[0];
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});

		viewer.setLabelProvider(new ITableLabelProvider() {
			// Column 0 shows the name of a user or group; every other case falls back to the empty
			// message string.
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof UserInformation) {
					UserInformation user = (UserInformation) element;
					if (columnIndex == 0) {
						return user.getName();
					} else if (columnIndex == 1) {
						return user.getEmail();
					}
				} else if (element instanceof UserGroup) {
					UserGroup ug = (UserGroup) element;
					if (columnIndex == 0) {
						return ug.getName();
					}
				}

				return Messages.EmptyString;
			}

			public void addListener(ILabelProviderListener listener) {

			}

			public void dispose() {

			}

			// Column 0 shows a user or group icon; all other cells have none.
			public Image getColumnImage(Object element, int columnIndex) {
				if (columnIndex == 0) {
					if (element instanceof UserInformation) {
						return ImageUtil.USER;
					} else if (element instanceof UserGroup) {
						return ImageUtil.USERS;
					}
				}
				return null;
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {

			}
		});
		viewer.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				// Add is usable only while something in the results is selected.
				addButton.setEnabled(!viewer.getSelection().isEmpty());
			}
		});
		RAMHoverInformationControlManager.installHover(viewer.getTable(), null, RepositoryUtilities.createRepositoryIdentification(connection));

		// Get the content for the Table Viewer
		viewer.setInput(new UserInformation[]{});

		Composite buttonComposite = new Composite(resultsPane, SWT.NULL);
		buttonComposite.setLayout(new GridLayout());
		addButton = new Button(buttonComposite, SWT.PUSH);
		GridData addbuttonData = new GridData(GridData.FILL, SWT.TOP, false, false);
		addButton.setLayoutData(addbuttonData);
		addButton.setText(Messages.ChangeOwnerSearchDialog_AddBtnText);
		addButton.setEnabled(false);
		addButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// Builds a new array of the existing owners followed by each selected result, in
				// selection order, then shows it in the owner table.
				IStructuredSelection selectedOwners = (IStructuredSelection) getViewer().getSelection();
				if(selectedOwners != null){
					Iterator iter = selectedOwners.iterator();
						ArrayList<UserInformation> userList = new ArrayList<UserInformation>();

						// Add all existing owners to the new list
						if(owners != null){
							for(int i=0; i<owners.length; i++){
								userList.add(owners[i]);
							}
						}

						// Add selected items to userList
						while(iter.hasNext()){
							UserInformation currentUser = (UserInformation)iter.next();
							userList.add(currentUser);
						}
						// Marks the list as changed so OK becomes enabled.
						ownersChanged = true;
						updateButtons();
						owners = userList.toArray(new UserInformation[userList.size()]);
						ownerViewer.setInput(owners);
						// Refreshing reapplies the filter, so the results just added drop out of
						// the results table.
						getViewer().refresh();
						return;					
				}
			}
		});

		removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(Messages.ChangeOwnerSearchDialog_RemoveBtnText);
		removeButton.setEnabled(false);
		removeButton.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false));
		removeButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// Only acts on a non-empty selection of the owner table, copying the current
				// owners before taking the selected ones out.
				IStructuredSelection selection = (IStructuredSelection) ownerViewer.getSelection();
				if(!selection.isEmpty()){
					Iterator iter = selection.iterator();
					ArrayList<UserInformation> userList = new ArrayList<UserInformation>();

					// Add all existing owners to the new list
					if(owners != null){
						for(int i=0; i<owners.length; i++){
							userList.add(owners[i]);
						}
					}

					// Remove deleted items
					while(iter.hasNext()){
						UserInformation currentUser = (UserInformation)iter.next();
						// List.remove(Object) drops the first element equal to each selected user,
						// as decided by UserInformation.equals.
						userList.remove(currentUser);
					}
					ownersChanged = true;
					updateButtons();
					// A new array replaces owners, so an array passed to setOwners is left
					// unchanged.
					owners = userList.toArray(new UserInformation[userList.size()]);
					ownerViewer.setInput(owners);
				}				
			}
		});
		errorLabel = new Label(resultsPane, SWT.NONE);
		GridData errorData = new GridData(GridData.FILL, SWT.TOP, true, false);
		// Kept out of the layout until a search fails; showError and search() flip this flag.
		errorData.exclude = true;
		errorLabel.setLayoutData(errorData);

		Group selectedOwnersComposite = new Group(topLevel, SWT.SHADOW_NONE);
		selectedOwnersComposite.setText(Messages.ChangeOwnerSearchDialog_Owners);
		layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		selectedOwnersComposite.setLayout(layout);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.verticalIndent = 10;
		selectedOwnersComposite.setLayoutData(gd);
		ownerViewer = new TableViewer(selectedOwnersComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.BORDER);
		Table ownersTable = ownerViewer.getTable();
		ownersTable.setHeaderVisible(true);
		ownersTable.setLinesVisible(true);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		ownerViewer.getTable().setLayoutData(gd);
		nameColumn = new TableColumn(ownersTable, SWT.NONE);
		nameColumn.setText(Messages.UserSearchDialog_ColumnHeader_Name);
		nameColumn.setWidth(200);

		ownerViewer.setLabelProvider(new ITableLabelProvider(){
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof UserInformation) {
					UserInformation user = (UserInformation) element;
					if (columnIndex == 0) {
						return user.getName();
					} else if (columnIndex == 1) {
						return user.getEmail();
					}
				} else if (element instanceof UserGroup) {
					UserGroup ug = (UserGroup) element;
					if (columnIndex == 0) {
						return ug.getName();
					}
				}
				return Messages.EmptyString;
			}

			public Image getColumnImage(Object element, int columnIndex) {
				if (columnIndex == 0) {
					if (element instanceof UserInformation) {
						return ImageUtil.USER;
					} else if (element instanceof UserGroup) {
						return ImageUtil.USERS;
					}
				}
				return null;
			}

			public void addListener(ILabelProviderListener listener) {
				
			}

			public void removeListener(ILabelProviderListener listener) {
				
			}

			public void dispose() {
				
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}
			
		});

		ownerViewer.setContentProvider(new IStructuredContentProvider(){
			public void dispose() {
			}
			public Object[] getElements(Object inputElement) {
				// Returns the field instead of the input, so setInput or refresh shows whatever
				// owners array is current.
				return owners;
			}
			
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		ownerViewer.setInput(owners);
		ownerViewer.addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				removeButton.setEnabled(!ownerViewer.getSelection().isEmpty());
			}
		});
		RAMHoverInformationControlManager.installHover(ownerViewer.getTable(), null, RepositoryUtilities.createRepositoryIdentification(connection));

		// Hides any UserInformation result whose uid equals an owner's uid; a result with the same
		// uid as owners[1], for example, returns false, while groups and other elements always
		// pass.
		ViewerFilter filter = new ViewerFilter(){
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Only UserInformation can be excluded by this filter
				if(element instanceof UserInformation){
					UserInformation userInfo = (UserInformation)element;
					if(owners != null){
						for(int i=0; i<owners.length; i++){
							if(userInfo.getUid().equals(owners[i].getUid())){
								return false;
							}
						}
					}
					// NOT found among the owners, include the element
					return true;
				}
				return true;
			}			
		};
		// Installed on the results viewer only, so the owner table is not filtered.
		getViewer().setFilters(new ViewerFilter[]{filter});
		return topLevel;
	}

	/**
	 * Search for users and display in the results table.
	 */
	protected void search() {
		// Restores the normal view first: the table and Add button rejoin the layout, the error
		// label is cleared and excluded, and layout(true, true) cascades into the nested search
		// group.
		try {
			((GridData) resultsTable.getLayoutData()).exclude = false;
			((GridData) addButton.getLayoutData()).exclude = false;
			((GridData) errorLabel.getLayoutData()).exclude = true;
			errorLabel.setText(Messages.EmptyString);
			resultsPane.layout(true, true);
			final Object result;
			// With userGroups off, users are always searched; with it on, the users scope searches
			// users and any other scope asks the REST client for the community's groups.
			if (userGroups) {
				if (!userGroups || scopedToUsers) {
					result = client
							.getRAM1Webservice()
							.searchUsers(searchText.getText(), searchLDAP[0],
									Locale.getDefault().toString());
				} else {
					result = client.getRestClient().getUserGroups(communityID, searchText.getText());
				}
			} else {
				result = client
						.getRAM1Webservice()
						.searchUsers(searchText.getText(), searchLDAP[0],
								Locale.getDefault().toString());
			}
			// The viewer hands this result to the content provider, which accepts either a user
			// array or a group feed.
			viewer.setInput(result);
		} catch (RemoteException e) {
			showError(Messages.UserCustomAttributeComposite_UnreachableRepository);
		} catch (RAMServiceException e) {
			showError(Messages.UserCustomAttributeComposite_UnreachableRepository);
		} catch (RAMException e) {
			showError(Messages.UserCustomAttributeComposite_UnreachableRepository);
		}
	}

	/**
	 * The null and disposal checks cover calls made before the button bar exists or after the
	 * dialog has closed.
	 */
	private void updateButtons() {
		Button okButton = getOkButton();
		if (okButton != null && !okButton.isDisposed()) {
			okButton.setEnabled(ownersChanged);
		}
	}

	/*
	 * (non-Javadoc) Method declared on Window.
	 */
	protected Control createContents(Composite parent) {
		// updateButtons runs only after super has built the button bar, since the OK button does
		// not exist while createDialogArea runs; with ownersChanged still false, OK starts
		// disabled.
		Control ctrl = super.createContents(parent);
		updateButtons();
		return ctrl;
	}

	/**
	 * The <code>SelectionDialog</code> implementation of this
	 * <code>Dialog</code> method builds a list of the selected elements for
	 * later retrieval by the client and closes this dialog.
	 */
	protected void okPressed() {
		// OK is enabled only after an add or remove, so owners then holds the array built by those
		// buttons; callers read it back through getResult().
		setResult(Arrays.asList(owners));
		super.okPressed();
	}

	/**
	 * Show an error message in the results area when a search fails
	 * 
	 * @param msg
	 */
	protected void showError(String msg) {
		// Takes the table and Add button out of the layout and shows msg in the error label
		// instead; search() reverses this on the next attempt.
		errorLabel.setText(msg);
		((GridData) resultsTable.getLayoutData()).exclude = true;
		((GridData) addButton.getLayoutData()).exclude = true;
		((GridData) errorLabel.getLayoutData()).exclude = false;
		resultsPane.layout();
	}

	/**
	 * Called before the dialog opens, this seeds the owner table, because createDialogArea gives
	 * this field to the owner viewer; add and remove later replace the field but leave the passed
	 * array alone.
	 */
	public void setOwners(UserInformation[] owners) {
		this.owners = owners;
	}
}
