/*
 * A modal picker that searches the repository for users, or for user groups when the caller allows
 * them and the groups scope is chosen, and returns the chosen rows as the dialog result.
 * createDialogArea builds a search field, a drop-down button whose arrow opens a scope menu, an
 * LDAP check box, and a stack that swaps between the results table and an error label. Enter in
 * the field, or a click on the button body, runs search. search sets the viewer input to a user
 * array or a group feed, and the content provider turns either kind into rows. Selection changes
 * enable OK, and okPressed stores the selected objects as a list.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.util.FeedIterator;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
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

/**
 * UserSearchDialog is used to search for a user.
 */
public class UserSearchDialog extends SelectionDialog
{
	private TableViewer viewer;

	/**
	 * Shows either resultsTable or errorLabel. search puts the table back on top before it
	 * queries, and showError swaps in the label.
	 */
	private StackLayout resultsLayout;
	private Table resultsTable;
	private Label errorLabel;
	private Composite resultsPane;

	private final RAM1AccessHTTPClient client;
	/**
	 * Chooses a SWT.MULTI or SWT.SINGLE table, and so decides whether the result can hold more
	 * than one entry.
	 */
	private final boolean multipleUsers;
	/**
	 * The groups menu item can be enabled, and search can query groups, only when this is true.
	 */
	private final boolean userGroups;
	/**
	 * Starts true, so the first search looks for users; the two menu items set it to true or
	 * false.
	 */
	private boolean scopedToUsers = true;
	private final int communityID;
	private Text searchText;
	/**
	 * A one-element array, so the anonymous checkbox listener can write it. It is created in
	 * createDialogArea, and search reads element 0.
	 */
	private boolean[] searchLDAP;

	public UserSearchDialog(boolean multipleUsers, boolean userGroups, int communityID, Shell parent, RAM1AccessHTTPClient client)
	{
		super(parent);

		this.multipleUsers = multipleUsers;
		this.userGroups = userGroups;
		this.communityID = communityID;
		this.client = client;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(Messages.UserSearchDialog_Title);
	}

	@Override
	protected Point getInitialSize()
	{
		// A fixed starting size of 500 by 300 pixels, whatever the content would prefer.
		return new Point(500, 300);
	}

	protected TableViewer getViewer()
	{
		return viewer;
	}

	@Override
	protected Control createButtonBar(Composite parent)
	{
		return super.createButtonBar(parent);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite topLevel = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		topLevel.setLayout(layout);
		topLevel.setLayoutData(new GridData(GridData.FILL_BOTH));
		topLevel.setFont(parent.getFont());

		searchLDAP = new boolean[1];

		Composite searchComp = new Composite(topLevel, SWT.NONE);
		searchComp.setLayout(new GridLayout(2, false));
		searchComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.searchText = new Text(searchComp, SWT.BORDER);
		this.searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.searchText.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// A carriage return is the character that the Enter key delivers in a Text.
				if ('\r' == e.character)
				{
					search();
				}
			}
		});

		final ToolBar toolbar = new ToolBar(searchComp, SWT.FLAT | SWT.HORIZONTAL);

		final ToolItem searchMenuButton = new ToolItem(toolbar, SWT.DROP_DOWN);
		searchMenuButton.setImage(ImageUtil.SEARCH_VIEW_SELECT_SCOPE);
		toolbar.setLayoutData(new GridData());
		searchMenuButton.setToolTipText(Messages.ASSET_SEARCH_RESULT_VIEW_SEARCH_BUTTON);

		final Menu selectScopeMenu = new Menu(searchComp.getShell(), SWT.POP_UP);

		final MenuItem usersScopeItem = new MenuItem(selectScopeMenu, SWT.CHECK);
		usersScopeItem.setText(Messages.UserCustomAttributeComposite_Users);
		usersScopeItem.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				scopedToUsers = true;
			}
		});

		final MenuItem userGroupsScopeItem = new MenuItem(selectScopeMenu, SWT.CHECK);
		userGroupsScopeItem.setText(Messages.UserCustomAttributeComposite_UserGroups);
		userGroupsScopeItem.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				scopedToUsers = false;
			}
		});

		searchMenuButton.addListener(SWT.Selection, new Listener()
		{

			public void handleEvent(Event event)
			{
				// SWT.ARROW in detail means the arrow part was clicked. The menu first refreshes
				// its check marks from scopedToUsers and disables the groups item unless
				// userGroups is set. It then opens just below the button: for example, bounds
				// (0,0,24,22) give the toolbar point (0,22), which toDisplay converts to screen
				// coordinates.
				if (event.detail == SWT.ARROW)
				{
					userGroupsScopeItem.setSelection(!scopedToUsers);
					userGroupsScopeItem.setEnabled(userGroups);
					usersScopeItem.setSelection(scopedToUsers);
					Rectangle rect = searchMenuButton.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = toolbar.toDisplay(pt);
					selectScopeMenu.setLocation(pt.x, pt.y);
					selectScopeMenu.setVisible(true);
				}
				else
				{
					// A click on the button body searches with the current scope and LDAP flag.
					search();
				}
			}
		});

		final Button searchLDAPCheckbox = new Button(searchComp, SWT.CHECK);
		searchLDAPCheckbox.setText(Messages.UserCustomAttributeComposite_SearchLDAP);
		searchLDAPCheckbox.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				searchLDAP[0] = searchLDAPCheckbox.getSelection();
			}
		});
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.RIGHT;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 2;
		searchLDAPCheckbox.setLayoutData(gd);

		resultsPane = new Composite(topLevel, SWT.NONE);
		resultsPane.setLayoutData(new GridData(GridData.FILL_BOTH));
		resultsLayout = new StackLayout();
		resultsPane.setLayout(resultsLayout);
		resultsTable = new Table(resultsPane, SWT.FULL_SELECTION | SWT.BORDER | (multipleUsers ? SWT.MULTI : SWT.SINGLE));
		viewer = new TableViewer(resultsTable);

		final GridData tableTreeGd = new GridData(SWT.FILL, SWT.FILL, true, true);
		resultsTable.setLayoutData(tableTreeGd);
		resultsTable.setHeaderVisible(true);
		resultsTable.setLinesVisible(true);
		resultsTable.setEnabled(true);

		final TableColumn nameColumn = new TableColumn(resultsTable, SWT.NONE);
		nameColumn.setText(Messages.UserSearchDialog_ColumnHeader_Name);
		nameColumn.setWidth(200);

		final TableColumn emailColumn = new TableColumn(resultsTable, SWT.NONE);
		emailColumn.setText(Messages.UserSearchDialog_ColumnHeader_Email);
		emailColumn.setWidth(200);

		viewer.setContentProvider(new IStructuredContentProvider()
		{

			public Object[] getElements(Object inputElement)
			{
				if (inputElement instanceof UserInformation[])
				{
					return (UserInformation[]) inputElement;
				}
				else if (inputElement instanceof FeedIterator)
				{
					List<UserGroup> ugs = new ArrayList<UserGroup>();
					FeedIterator<UserGroup> feed = (FeedIterator<UserGroup>) inputElement;
					if (feed != null)
					{
						while (feed.hasNext())
							ugs.add(feed.next());
					}
					return ugs.toArray();
				}
				return new Object[0];
			}

			public void dispose()
			{
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}
		});

		viewer.setLabelProvider(new ITableLabelProvider()
		{
			// Users fill name and email. Groups fill only the name column. Every other cell gets
			// Messages.EmptyString.
			public String getColumnText(Object element, int columnIndex)
			{
				if (element instanceof UserInformation)
				{
					UserInformation user = (UserInformation) element;
					if (columnIndex == 0)
					{
						return user.getName();
					}
					if (columnIndex == 1)
					{
						return user.getEmail();
					}
				}
				else if (element instanceof UserGroup)
				{
					UserGroup ug = (UserGroup) element;
					if (columnIndex == 0)
					{
						return ug.getName();
					}
				}

				return Messages.EmptyString;
			}

			public void addListener(ILabelProviderListener listener)
			{
			}

			public void dispose()
			{
			}

			// Only column 0 carries an icon, chosen by whether the row is a user or a group.
			public Image getColumnImage(Object element, int columnIndex)
			{
				if (columnIndex == 0)
				{
					if (element instanceof UserInformation)
						return ImageUtil.USER;
					else if (element instanceof UserGroup)
						return ImageUtil.USERS;
				}
				return null;
			}

			public boolean isLabelProperty(Object element, String property)
			{
				return false;
			}

			public void removeListener(ILabelProviderListener listener)
			{

			}
		});

		// An empty array shows an empty table and gives the content provider a known input type
		// from the start.
		viewer.setInput(new UserInformation[0]);
		// Every selection change enables or disables OK according to whether anything is selected.
		viewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				updateButtons();
			}
		});

		errorLabel = new Label(resultsPane, SWT.NONE);

		resultsLayout.topControl = resultsTable;

		updateButtons();
		return topLevel;
	}

	protected void search()
	{
		try
		{
			// Putting the table back on top first hides any earlier error. If the call throws,
			// showError brings the label back.
			resultsLayout.topControl = resultsTable;
			resultsPane.layout();
			// The condition reduces to userGroups && !scopedToUsers. Groups are fetched by
			// community ID over the REST client only when groups are allowed and the groups scope
			// is chosen. Every other case searches users through the web service, passing the LDAP
			// flag and the default locale string, such as en_US.
			if (userGroups && (!userGroups || !scopedToUsers))
				viewer.setInput(client.getRestClient().getUserGroups(communityID, searchText.getText()));
			else
				viewer.setInput(client.getRAM1Webservice().searchUsers(searchText.getText(), searchLDAP[0], Locale.getDefault().toString()));
		}
		catch (RemoteException e)
		{
			// All three exception types show the same unreachable-repository message. The viewer
			// keeps its previous input behind the label.
			showError(Messages.UserCustomAttributeComposite_UnreachableRepository);
		}
		catch (RAMServiceException e)
		{
			showError(Messages.UserCustomAttributeComposite_UnreachableRepository);
		}
		catch (RAMException e)
		{
			showError(Messages.UserCustomAttributeComposite_UnreachableRepository);
		}
	}

	/**
	 * getOkButton is null until the button bar exists, and in JFace that comes after
	 * createDialogArea, so the null check covers the call made at the end of createDialogArea.
	 */
	private void updateButtons()
	{
		Button okButton = getOkButton();
		if (okButton != null && !okButton.isDisposed())
			okButton.setEnabled(viewer.getSelection() != null && !viewer.getSelection().isEmpty());
	}

	protected void okPressed()
	{
		// The cast holds because a TableViewer's selection is a structured selection.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		if (!selection.isEmpty())
		{
			// The result holds the selected UserInformation or UserGroup objects. When nothing is
			// selected it is an empty list, never null.
			setResult(Arrays.asList(selection.toArray()));
		}
		else
		{
			setResult(new ArrayList());
		}
		super.okPressed();

	}

	/**
	 * The label replaces the table until the next search restores it; calling layout makes the
	 * swap visible at once.
	 */
	protected void showError(String msg)
	{
		errorLabel.setText(msg);
		resultsLayout.topControl = errorLabel;
		resultsPane.layout();
	}
}
