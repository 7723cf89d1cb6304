/*
 * Shows the manager's active repository connections in a single-column checkbox table, checking
 * the ones it marks as selected, and lets the user change that set. While the dialog is open, an
 * EMF content adapter on the repositories model reloads the table whenever the store's connections
 * are added, set or removed. The adapter is registered in createDialogArea and removed in close. A
 * wrapping message label and the OK button follow the checked count: zero checked shows an
 * ERROR-style message and disables OK. On OK, every connection in the manager is deselected, the
 * checked ones are marked selected, and the manager is saved.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryStore;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * The RepositorySelection dialog allows users to select a group of <code>Repository</code>.
 */
public class RespositorySelectionDialog extends SelectionDialog {

	/**
	 * Used only to log warnings when the model listener cannot be added or removed.
	 */
	private static final Logger logger = Logger.getLogger(RespositorySelectionDialog.class.getName());

	/**
	 * Height and width hints in pixels for the table's GridData.
	 */
	private static final int SIZING_SELECTION_WIDGET_HEIGHT = 200;
	private static final int SIZING_SELECTION_WIDGET_WIDTH = 100;
	/**
	 * Created in createDialogArea and null before it. refreshTableViewer guards against that null.
	 */
	protected CheckboxTableViewer tableViewer= null;
	/**
	 * Width hint for the message label, in average characters, converted to pixels at 280.
	 */
	private static final int WIDTH_IN_CHARACTERS = 55;
	/**
	 * Style codes passed with setMessage: ERROR when nothing is checked or defined, NORMAL
	 * otherwise.
	 */
	private static final int ERROR = 1;
	private static final int NORMAL = 0;
	/**
	 * Null until createMessageArea runs. The constructor's setMessage comes earlier, so its text
	 * is stored and only shown when the label reads getMessage at 278.
	 */
	private Label messageLabel;
	/**
	 * Non-null only while registered on the repositories model. close removes it and resets it to
	 * null.
	 */
	private EContentAdapter modelListener = null;
	/**
	 * Constructor with a non-null parent shell
	 * @param parentShell The parent Shell is set to this Dialog
	 */
	public RespositorySelectionDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(32880);
		setMessage(Messages.RespositorySelectionDialog_label, NORMAL);
	}

	/**
	 * @param newShell The dialog shell to pass through from parent
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.RespositorySelectionDialog_title);
	}

	/**
	 * Create a label to show messages
	 * @param composite The parent composite of the message label
	 * @return Label The label to display the message
	 * @see org.eclipse.ui.dialogs.SelectionDialog#createMessageArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Label createMessageArea(Composite composite) {
		// SWT.WRAP together with the width hint makes long messages wrap at about 55 characters
		// instead of widening the dialog.
		messageLabel= new Label(composite, SWT.WRAP);
		messageLabel.setText(getMessage());
		GridData gd= new GridData(GridData.FILL_BOTH);
		gd.widthHint= convertWidthInCharsToPixels(WIDTH_IN_CHARACTERS);
		messageLabel.setLayoutData(gd);
		applyDialogFont(messageLabel);
		return messageLabel;
	}

	/**
	 * Creates the upper part of the dialog. On top is the message and the 2 widgets,
	 * the table viewer and the bottom buttons.
	 * @param parent The parent of upper part, the parent of this composite is the dialog shell
	 * @return control The root control
	 */
	protected @SuppressWarnings("unchecked") Control createDialogArea(Composite parent) {
		Composite panel = (Composite) super.createDialogArea(parent);
		// Three columns; the table spans all three, so it starts on its own row under the message
		// label.
		panel.setLayout(new GridLayout(3, false));
		// The null check keeps a repeated createDialogArea from registering a second adapter.
		if (modelListener == null) {
			modelListener = new EContentAdapter() {
				public void notifyChanged(Notification notification) {
					// The super call lets EContentAdapter attach itself to newly added contained
					// objects, so changes deeper in the model are still reported.
					super.notifyChanged(notification);
					EObject notifier = (EObject) notification.getNotifier();
					// classifier 12 is the repository store, feature 0 its repository connections
					if (notifier.eClass().getClassifierID() == 12) {
						switch(notification.getFeatureID(RepositoryStore.class)){
							case 0:
								// All five listed event types trigger the same full reload. Any
								// other event type on this feature, such as MOVE, falls through
								// with no refresh.
								switch (notification.getEventType()) {
									case Notification.ADD:
										refreshTableViewer();
										break;
									case Notification.SET:
										refreshTableViewer();
										break;										
									case Notification.REMOVE:
										refreshTableViewer();
										break;													
									case Notification.ADD_MANY:
										refreshTableViewer();
										break;
									case Notification.REMOVE_MANY:
										refreshTableViewer();
										break;									
								}
						}
					}
				}
			};
			try {
				// If the model cannot be loaded, the dialog still works but no longer updates
				// itself when connections change.
				RepositoriesManager.getInstance().getRepositoriesModel().eAdapters().add(modelListener);
			} catch (IOException e) {
				logger.warn("Unable to listen to repository model changes", e); //$NON-NLS-1$
			}
		}		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(panel, HelpIds.CONTEXT_REPOSITORYSELECTION_DIALOG);
		
		// create message
		createMessageArea(panel);
		
		// Check-list table with a border and both scroll bars.
		tableViewer = CheckboxTableViewer.newCheckList(panel, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);			
		
		Table table= tableViewer.getTable();
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableData.horizontalSpan = 3;
		tableData.grabExcessHorizontalSpace = true;
		tableData.heightHint =  SIZING_SELECTION_WIDGET_HEIGHT;
		tableData.widthHint = SIZING_SELECTION_WIDGET_WIDTH;
		table.setLayoutData(tableData);		
		table.setFont(parent.getFont());
		
		TableLayout tLayout = new TableLayout();
		table.setLayout(tLayout);
		// With one column, the weight gives that column the whole table width.
		tLayout.addColumnData(new ColumnWeightData(150));					
		TableColumn nameColumn = new TableColumn(table,SWT.NONE);
		nameColumn.setText("aa"); //$NON-NLS-1$
		
		// provide content   
		tableViewer.setContentProvider(new IStructuredContentProvider() {
		       public void dispose() {}

		        // Accepts a List or an Object[] as input; any other input shows an empty table.
		        // The input set at 382 is an array.
		        public Object[] getElements(final Object element) {
		            final java.util.List children = new ArrayList();
		            if(element instanceof java.util.List)
		            {
			            return ((java.util.List)element).toArray();
		            }
		            else if(element instanceof Object[])
		            {
		                return (Object[])element;
		            }
		            return children.toArray();
		        }

		        public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
		        }
		    });
		 
		//provider the labels
		tableViewer.setLabelProvider(RichClientUI.getInstance().getRAMLabelProvider());
		
		// The default ViewerComparator sorts rows by the label provider's text.
		tableViewer.setComparator(new ViewerComparator());
		// get the repositories		
		RepositoryConnection[] allReopoDTOs = RepositoriesManager.getInstance().getActiveRepositories();
		RepositoryConnection[] selectedDTOs = RepositoriesManager.getInstance().getSelectedRepositories();
		 
		// Rows must exist before setCheckedElements at 385 can check them. A selected connection
		// that is not among the active ones has no row, so it stays unchecked.
		tableViewer.setInput(allReopoDTOs);
		addSelectionButtons(panel);
		
		tableViewer.setCheckedElements(selectedDTOs);
		 tableViewer.addCheckStateListener(new ICheckStateListener()
		 {

			public void checkStateChanged(CheckStateChangedEvent event) {
				// Unchecking the last box switches to the ERROR message and disables OK. The null
				// checks cover events that arrive before the button bar exists.
				if( tableViewer.getCheckedElements().length>0)
				{
					setMessage(NLS.bind(Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_N, new String[]{String.valueOf( tableViewer.getCheckedElements().length)}), NORMAL);
					//enable finish button when at least one repository is checked.
					if(getOkButton() != null){
						getOkButton().setEnabled(true);
					}
				}
				else
				{
					setMessage( Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_NONE, ERROR);	
					// disable finish button 
					if(getOkButton() != null){
						getOkButton().setEnabled(false);
					}						
				}
			}
		 });

		 return panel;
	}
	
	/**
	 * Adds Select All, Deselect All and New Repository buttons in a right-aligned composite.
	 */
	private void addSelectionButtons(Composite composite){
		Composite buttonComposite = new Composite(composite, 131072);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		buttonComposite.setLayout(layout);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		buttonComposite.setLayoutData(data);

		String label = Messages.RespositorySelectionDialog_SelectAll; 
		Button selectButton = createButton(buttonComposite, IDialogConstants.SELECT_ALL_ID, label, false);

		SelectionListener listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Goes through updateOkStatus, so with an empty table the count shown is 0 and OK
				// is disabled.
				tableViewer.setAllChecked(true);
				updateOkStatus();
			}
		};
		selectButton.addSelectionListener(listener);

		label = Messages.RespositorySelectionDialog_DeselectAll; 
		Button deselectButton = createButton(buttonComposite, IDialogConstants.DESELECT_ALL_ID, label, false);
		listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setAllChecked(false);
				setMessage( Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_NONE, ERROR);
				if(getOkButton() != null){
					getOkButton().setEnabled(false);
				}
			}
		};
		deselectButton.addSelectionListener(listener);
		
		label = Messages.RespositorySelectionDialog_RESPOSITORY_SELECTION_DLG_BTN_NEWRESPOSITORY;
		// NEW_RESPOSITORY_BTN_ID is an instance field set at construction, so it already holds its
		// value when this runs.
		Button newRespoistoryBtn = createButton(buttonComposite, NEW_RESPOSITORY_BTN_ID , label, false);
		listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {							
			    RAMRepositoryWizard wizard = new RAMRepositoryWizard(""); //$NON-NLS-1$
			    // The table is reloaded only when the wizard finishes with OK; cancelling changes
			    // nothing.
			    if(CreateRepositoryConnectionActionDelegate.runWizard(getShell(), wizard, null) == Window.OK){
			    	RepositoryConnection[] allReopoDTOs = RepositoriesManager.getInstance().getActiveRepositories();
			    	tableViewer.setInput(allReopoDTOs);
					if (allReopoDTOs.length > 0) {	
						RepositoryConnection repositoryConnectionository = wizard.getNewlyConnectedRepositoryConnection();
						TableItem[] tableItems = tableViewer.getTable().getItems();
						for (int i = 0; i < tableItems.length; i++) {
							TableItem tableItem = tableItems[i];			
							Object data = tableItem.getData();
							// The new connection's row is found by name, not identity, and only
							// the first match is checked. For example, with rows A and B and a new
							// connection named B, only B gets checked and the count becomes the
							// number of checked rows.
							if(data instanceof RepositoryConnection && ((RepositoryConnection) data).getName().equals(repositoryConnectionository.getName())){							
								tableItem.setChecked(true);
								updateOkStatus();
								break;
							}							
						}												
					}
			    }		
			}
		};
		newRespoistoryBtn.addSelectionListener(listener);
	}
	
	@SuppressWarnings("unchecked")
	private void updateOkStatus(){
		setMessage(NLS.bind(Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_N, new String[]{String.valueOf( tableViewer.getCheckedElements().length)}), NORMAL);
		if(getOkButton() != null){
			getOkButton().setEnabled(tableViewer.getCheckedElements().length > 0);
		}		
	}
	
	protected void okPressed() {
		try {
			// Clearing every selection first means any connection left unchecked ends up
			// unselected. If this throws, an error dialog is shown, but the checked connections
			// are still marked and saved.
			RepositoriesManager.getInstance().deselectAll();
		} 
		catch (RepositoryException ieee)
		{
			ErrorReporter.openErrorDialog(getShell().getDisplay(), ieee);	
		}
		Object[] selections = tableViewer.getCheckedElements();
		// Stored before super.okPressed so callers reading the result get exactly the checked
		// connections.
		setSelectionResult(selections);
		for (int i = 0; i < selections.length; i++) {
			RepositoryConnection connection = (RepositoryConnection)selections[i];
			connection.setSelected(true);			
		}
		// Captured before super.okPressed closes the shell, so the save error dialog still has a
		// display.
		Display display = getShell().getDisplay();
		super.okPressed();
		try {
			RepositoriesManager.getInstance().save();
		}
		catch (IOException ieee)	{
			ErrorReporter.openErrorDialog(display, ieee);			
		}
		
	}
	
	/**
	 * Dialog creates the dialog area before the button bar, so tableViewer exists here. This is
	 * also the first point where the OK button exists, so the initial message and OK state are set
	 * here. With nothing checked, the message says either that no repositories are defined (none
	 * active) or that none is selected.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		RepositoryConnection[] defined = RepositoriesManager.getInstance().getActiveRepositories();

		if ( tableViewer.getCheckedElements() != null &&  tableViewer.getCheckedElements().length > 0)
		{
			setMessage(NLS.bind(Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_N, new String[]{String.valueOf( tableViewer.getCheckedElements().length)}), NORMAL);
			if(getOkButton() != null){
				getOkButton().setEnabled(true);
			}
		}
		else
		{
			if (defined == null || defined.length == 0)			
				setMessage(Messages.RESPOSITORYSELECTION_DIALOG_DEFINED_NONE , ERROR);
			else
				setMessage(Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_NONE, ERROR);

		    if(getOkButton() != null){
		    	getOkButton().setEnabled(false);
		    }			
		}
	}
	/**
	 * Stores the message in the superclass, then pushes it into the label if the label exists.
	 */
	public void setMessage(String message, int Style){
		super.setMessage(message);
		updateMessage(Style);
	}

	private void updateMessage(int style){
		if(messageLabel != null){
			// The label is refreshed from the stored message and always colored black.
			messageLabel.setText(getMessage());
			messageLabel.setForeground(ColorUtil.BLACK);
		}
	}	
	protected void refreshTableViewer() {		

		// Reloads rows and checks from the manager. Any checks the user has changed but not yet
		// confirmed with OK are replaced by the manager's selected set.
		RepositoryConnection[] allReopoDTOs = RepositoriesManager.getInstance().getActiveRepositories();
		RepositoryConnection[] selectedDTOs = RepositoriesManager.getInstance().getSelectedRepositories();
		if(tableViewer != null){
			tableViewer.setInput(allReopoDTOs);
			tableViewer.setCheckedElements(selectedDTOs);
		}
	}
	
	public boolean close() {
		// Removing the adapter stops model changes from reaching this dialog after it closes. A
		// failure is only logged, and closing continues.
		if (modelListener != null) {
			try {
				RepositoriesManager.getInstance().getRepositoriesModel().eAdapters().remove(modelListener);
			} catch (IOException e) {
				logger.warn("Unable to stop listening of repository changes", e); //$NON-NLS-1$
			}
			modelListener = null;
		}		
		return super.close();
	}	
	/**
	 * Button ID passed to createButton for the New Repository button.
	 */
	private int NEW_RESPOSITORY_BTN_ID  = 6724;
}
