/*
 * Shows a modal dialog that lists repository connections in a single-column checkbox table, with
 * the check and the selection kept on the same connection, which becomes the dialog result. The
 * check and selection listeners both clear every check, mark one element and call setResult.
 * setResult wraps that connection in a one-element list and enables or disables OK and the details
 * button depending on whether anything is checked. A new-connection button runs a wizard and
 * appends the created connection to the table. A details button toggles a properties panel for the
 * selected connection below the table and resizes the shell by the panel's height.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ChooseOneValidConnectionDialog extends SelectionDialog {

	/**
	 * Style codes passed to setMessage; updateMessage sets black text for either value.
	 */
	private static final int ERROR = 1;
	private Label messageLabel;
	private static final int NORMAL = 0;
	
	/**
	 * Height and width hints in pixels for the connection table.
	 */
	private static final int SIZING_SELECTION_WIDGET_HEIGHT = 100;
	private static final int SIZING_SELECTION_WIDGET_WIDTH = 450;
	/**
	 * Rows of the table. When the wizard adds a connection, this is replaced by a new array one
	 * element longer, so the array given to the constructor is not written to.
	 */
	private RepositoryConnection[] validConnections;
	private Button showDetails;
	private Button newConnection;
	/**
	 * True while the details panel exists. It is flipped only after constructDetailsGroup returns,
	 * so that method receives the state from before the click.
	 */
	private boolean isShowingDetails = false;
	private Label detailsSeparator;
	/**
	 * Null until details are first shown; constructDetailsGroup creates and disposes it.
	 */
	private RepositoryPropertiesComposite repositoryPropertiesComposite;
	/**
	 * Passed to the connection wizard. repositoryID, when non-null, also decides whether a newly
	 * created connection is added to the list.
	 */
	private String requiredRepositoryURI;
	private String repositoryID;
	
	/**
	 * Lists the valid connections and allows exactly one of them to be checked
	 * @param parentShell
	 * @param connections
	 * @param requiredRepositoryURI 
	 */
	public ChooseOneValidConnectionDialog(Shell parentShell,RepositoryConnection[] connections, String repositoryID, String requiredRepositoryURI) {
		super(parentShell);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE | SWT.PRIMARY_MODAL);
		// messageLabel does not exist yet, so this only stores the text; createMessageArea later
		// reads it into the label.
		setMessage(Messages.RECONNECT_DIALOG_MESSAGE,NORMAL);
		validConnections = connections;
		this.requiredRepositoryURI=requiredRepositoryURI;
		this.repositoryID = repositoryID;
	}
	
	/**
	 * Fills in the shell that "contains" the form
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.RECONNECT_DIALOG_TITLE);
	}
	
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// Runs after the button bar exists, so getOkButton is non-null and OK and details get
		// enabled or disabled to match the preselected row. With no connections this is
		// setResult(null), which disables both.
		setResult(getSelectedRepository());
		return control;
	}
	
	/**
	 * Dialog Area
	 */
	protected Control createDialogArea(Composite parent) {
		// Used only as an argument to constructDetailsGroup; it is disposed together with the
		// panel.
		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		parent.setBackground(ColorUtil.BLUE);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_ADVSEARCH_DIALOG);
		final Composite panel = (Composite) super.createDialogArea(parent);
		panel.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e){
				toolkit.dispose();
			}
		});
		
		// Two columns; the empty labels below are placeholder cells that keep the message, table
		// and spanning rows in place.
		Layout layout = new GridLayout(2,false);
		
		panel.setLayout(layout);
		
		new Label(panel,SWT.NONE);
		new Label(panel,SWT.NONE);
		
		messageLabel = createMessageArea(panel);

		new Label(panel,SWT.NONE);
		
		// SWT.SINGLE allows only one selected row; the listeners below add the one-check rule,
		// because checkboxes alone would allow several.
		tableViewer = CheckboxTableViewer.newCheckList(panel,SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		
		
		final Table table = tableViewer.getTable();
		
		
		GridData tableData = new GridData(GridData.FILL_HORIZONTAL);
		tableData.horizontalSpan = 1;
		tableData.heightHint=SIZING_SELECTION_WIDGET_HEIGHT;
		tableData.widthHint=SIZING_SELECTION_WIDGET_WIDTH;
	
		table.setLayoutData(tableData);
		table.setFont(parent.getFont());
		
		TableLayout tLayout = new TableLayout();
		table.setLayout(tLayout);
		// Weight 100 with a 200-pixel minimum, so the single column takes the whole table width
		// but never less than 200.
		tLayout.addColumnData(new ColumnWeightData(100,200));
		TableColumn column = new TableColumn(table, SWT.NONE);
		
		column.setText("aa"); //$NON-NLS-1$
	
		tableViewer.setContentProvider(new IStructuredContentProvider(){

			public void dispose() {}

			// Accepts a List or an array, so the array given to setInput is returned as is; any
			// other input, including null, gives no rows.
			public Object[] getElements(Object inputElement){
				ArrayList children = new ArrayList();
				
				if(inputElement instanceof List){
					return  ((List)inputElement).toArray();
				}
						
				if(inputElement instanceof Object[]){
					return (Object[])inputElement;
				}
				
				return children.toArray();
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput){}
	
		});
		
		tableViewer.setLabelProvider(RichClientUI.getInstance().getRAMLabelProvider());
		
		tableViewer.setInput(validConnections);
		
		// Preselects and checks the first connection so the dialog opens with a result. With a
		// null or empty array nothing is checked here.
		if(validConnections!=null && validConnections.length >0){
			ISelection newSelection = new StructuredSelection(validConnections[0]);
			tableViewer.setSelection(newSelection,true);
			tableViewer.setChecked(validConnections[0],true);
			setResult(validConnections[0]);
		}
		tableViewer.addCheckStateListener(new ICheckStateListener(){
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Clearing first makes a click act like a radio button: checking row 2 while row 1
				// is checked leaves only row 2. Unchecking the current row re-checks it, so a
				// click never leaves zero checked.
				tableViewer.setAllChecked(false);
				tableViewer.setChecked(event.getElement(),true);
				ISelection newSelection = new StructuredSelection(event.getElement());
				// Moving the selection also fires the selection listener below, which repeats the
				// check and result update for the same element.
				tableViewer.setSelection(newSelection,true);
				setResult(getSelectedRepository());
			}
		});
		
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			public void selectionChanged(SelectionChangedEvent event){
				// Keeps the details panel, once created, showing the newly selected connection.
				if(repositoryPropertiesComposite != null)
					repositoryPropertiesComposite.setRepositoryConnection(getSelectedRepository());
				tableViewer.setAllChecked(false);
				tableViewer.setChecked(getSelectedRepository(),true);
				setResult(getSelectedRepository());
			}
			
		});
		
		new Label(panel,SWT.NONE);
		
		Composite composite = new Composite(panel,SWT.NULL);
		GridLayout layout1 = new GridLayout();
		layout1.numColumns = 2;
		layout1.makeColumnsEqualWidth = true;

		composite.setLayout(layout1);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		data.horizontalSpan = 2;
		composite.setLayoutData(data);
		composite.setFont(parent.getFont());
		
		newConnection = new Button(composite, SWT.NONE);
		setButtonLayoutData(newConnection);
		newConnection.setText(Messages.RECONNECT_DIALOG_NEW_CONNECTION);
		
		newConnection.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e){
				RAMRepositoryWizard wizard = new RAMRepositoryWizard(requiredRepositoryURI,repositoryID);

				// Only an OK result from the wizard changes the list; cancelling leaves the table
				// and the result as they were.
				if (CreateRepositoryConnectionActionDelegate.runWizard(getShell(), wizard, null) == OK) {
					int currentValidConnectionsSize = (validConnections == null ? 0
							: validConnections.length);
					RepositoryConnection repositoryConnectionository = wizard.getNewlyConnectedRepositoryConnection();
					// With a repository ID set, the new connection is appended only when its ID
					// matches; with no ID it is always appended. Appending grows the array by one
					// (2 connections become 3, the new one last) and clears all checks.
					if(repositoryID != null){
						if(repositoryConnectionository !=null && repositoryID.equals(repositoryConnectionository.getId()))
						{
							RepositoryConnection[] newValidConnections = new RepositoryConnection[currentValidConnectionsSize + 1];
							if (validConnections != null)
								System.arraycopy(validConnections, 0, newValidConnections, 0,
										validConnections.length);
							newValidConnections[currentValidConnectionsSize] = repositoryConnectionository;
							validConnections = newValidConnections;
							tableViewer.setInput(validConnections);
							tableViewer.setAllChecked(false);
						}
					}else{
						RepositoryConnection[] newValidConnections = new RepositoryConnection[currentValidConnectionsSize + 1];
						if (validConnections != null)
							System.arraycopy(validConnections, 0, newValidConnections, 0,
									validConnections.length);
						newValidConnections[currentValidConnectionsSize] = repositoryConnectionository;
						validConnections = newValidConnections;
						tableViewer.setInput(validConnections);
						tableViewer.setAllChecked(false);
					}
						// Checks the first row whose connection name equals the new connection's
						// name and makes it the result. If no row matches, the checks stay as the
						// branch above left them.
						TableItem [] tableItems= tableViewer.getTable().getItems();
						for (int i = 0; i < tableItems.length; i++) {
							TableItem tableItem = tableItems[i];
		            		
		            		Object data = tableItem.getData();
		            		
		            		if ((data instanceof RepositoryConnection) 
		            				&& ((RepositoryConnection)data).getName().equals(repositoryConnectionository.getName())) {
		            			tableViewer.setAllChecked(false);
		            			tableItem.setChecked(true);
								setResult((RepositoryConnection) data);
								return;
							}
						}
						RepositoriesManager.getInstance().getAllRepositories();
					
				}
			
			}
		});
		
		showDetails = new Button(composite, SWT.NONE);
		setButtonLayoutData(showDetails);
		showDetails.setText(Messages.RECONNECT_DIALOG_DETAILS_ENABLE);
		showDetails.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e){
			}

			// Example: a 500x400 window whose preferred height grows from 300 to 450 when details
			// appear becomes 500x550. Hiding reverses the change, and the user's width is kept.
			public void widgetSelected(SelectionEvent e){
				// Get the size of the window pre-details
				Point windowSize = getShell().getSize();
				
				// Get the size of the window just showing the table, etc
				Point oldSize = getShell().computeSize(-1,-1);

				// Display the details group
				constructDetailsGroup(isShowingDetails,panel,toolkit);
				
				// Get the size of the window just showing the table + details
				Point newSize = getShell().computeSize(-1,-1);
				
				// Grow or shrink the window by the height change of the details group
				getShell().setSize(new Point(windowSize.x, windowSize.y + (newSize.y - oldSize.y)));
									
				isShowingDetails = !isShowingDetails;
			}});
		
		// Closing separator. Details widgets are created after it, so they appear below it.
		Label separator = new Label(panel, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData d = new GridData(GridData.FILL_HORIZONTAL);
		d.horizontalSpan = 2;
		separator.setLayoutData(d);
		
		return panel;
	}

	/**
	 * Replaces the result with a one-element list, even for null. The message reports how many
	 * rows are checked, and OK and details are enabled only when that count is above zero. The
	 * null checks on the buttons cover calls made before they exist, such as the preselection
	 * inside createDialogArea.
	 */
	protected void setResult(RepositoryConnection repositoryConnection) {
		List list = new ArrayList();
		list.add(repositoryConnection);
		setResult(list);
		if (tableViewer.getCheckedElements().length > 0){
			setMessage(NLS.bind(Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_N, new String [] {String.valueOf(tableViewer.getCheckedElements().length)}),NORMAL);
			if (getOkButton() != null)
				getOkButton().setEnabled(true);
			if (showDetails != null)
				showDetails.setEnabled(true);
			}
		else {
			setMessage(Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_NONE,ERROR);
			
			if (getOkButton() != null)
				getOkButton().setEnabled(false);
			if (showDetails != null)
				showDetails.setEnabled(false);
		}
	}
	
	/**
	 * Reads the table selection, not the checks, and returns null when nothing is selected.
	 * tableViewer must already exist, so this works only after createDialogArea.
	 */
	public RepositoryConnection getSelectedRepository(){
		IStructuredSelection selection = getStructuredSelection();
		if(selection != null){
			return (RepositoryConnection) selection.getFirstElement();
		}
		return null;
	}
	
	private IStructuredSelection getStructuredSelection() {
		return (IStructuredSelection)tableViewer.getSelection();
	}
	
	 public void setMessage(String message, int Style) {
		super.setMessage(message);
		updateMessage(Style);
	 }
	 
	 /**
	  * Before createDialogArea sets messageLabel, as in the constructor, only the stored message
	  * changes; after that the label shows it in black.
	  */
	 private void updateMessage(int style) {
		if (this.messageLabel == null)
			return;

		messageLabel.setText(getMessage());
		
		this.messageLabel.setForeground(ColorUtil.BLACK);
	}
	
	/**
	 * Takes the state from before the toggle. True disposes the panel and its separator and
	 * restores the show label. False builds a properties panel for the current selection and adds
	 * a separator; both span the two columns and are appended at the end of parent. In the first
	 * case the returned composite is already disposed.
	 */
	private Composite constructDetailsGroup(boolean isShowingDetails, Composite parent, FormToolkit toolkit) {
		if (isShowingDetails) {
			showDetails.setText(Messages.RECONNECT_DIALOG_DETAILS_ENABLE);
			repositoryPropertiesComposite.dispose();
			detailsSeparator.dispose();
		} 
		
		else  {
			repositoryPropertiesComposite = 
				new RepositoryPropertiesComposite(getSelectedRepository(), parent, SWT.NONE){
				// These overrides do nothing, so messages from the properties panel never reach
				// this dialog.
				@Override
				public String getMessage(){
					
					return null;
				}
				
				@Override
				public void setErrorMessage(String message){
					
					
				}
				
				@Override
				public void setMessage(String message){
					
					
				}
			};

			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			data.horizontalSpan = 2;
			repositoryPropertiesComposite.setLayoutData(data);
			
			GridData sepdata = new GridData(GridData.FILL_HORIZONTAL);
			sepdata.horizontalSpan = 2;
			detailsSeparator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
			detailsSeparator.setLayoutData(sepdata);
			showDetails.setText(Messages.RECONNECT_DIALOG_DETAILS_DISABLE);
		}

		return repositoryPropertiesComposite;
	}
	
	/**
	 * Null until createDialogArea runs.
	 */
	public CheckboxTableViewer getTableViewer() {
		return tableViewer;
	}

	/**
	 * Null until createDialogArea creates it; every method that reads it must run after that.
	 */
	protected CheckboxTableViewer tableViewer = null;

	
}
