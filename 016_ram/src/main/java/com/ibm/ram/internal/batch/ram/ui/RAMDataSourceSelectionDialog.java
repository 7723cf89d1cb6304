/*
 * Asks the user to pick a repository connection to use as a batch data source. A read-only combo
 * lists the connections sorted by label. Choosing an entry sets the dialog result to a one-element
 * array holding a WorkspaceRAMDataSource for the connection whose label matches. The add button
 * runs the repository wizard and, unless it is cancelled, refills the combo and preselects the
 * first entry. RAMBatchUIContributor reads the result through getResult after the dialog closes.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.internal.rich.core.batch.WorkspaceRAMDataSource;
import com.ibm.ram.internal.rich.core.batch.WorkspaceUtilities;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

public class RAMDataSourceSelectionDialog extends SelectionDialog {

	private static String className = RAMDataSourceSelectionDialog.class.getName();

	private static final Logger logger = Logger.getLogger(className);

	private Combo repositoryCombo;
	
	public RAMDataSourceSelectionDialog(Shell parentShell) {
		super(parentShell);
		setTitle(Messages.RAMDataSourceSelectionDialog_SELECT_SOURCE_REPOSITORY);
	}

	protected void configureShell(Shell newShell) 
	{
		super.configureShell(newShell);
		// The dialog shows no help control.
		setHelpAvailable(false);
	}

	protected Control createDialogArea(Composite parent) 
	{
		Composite topLevel = createClientArea(parent);

		createTargetRepositoryPart(topLevel);

		return topLevel;
	}

	private Composite createClientArea(Composite composite) 
	{
		Composite clientArea = new Composite(composite, SWT.SINGLE);
	
		GridLayout gridlayout = new GridLayout();
		// Three columns: the label spans all three, the combo spans two, and the add button takes
		// one.
		gridlayout.numColumns = 3;
	
		clientArea.setLayout(gridlayout);
	
		return clientArea;
	}

	private void createTargetRepositoryPart(Composite composite) 
	{
		logger.debug("entering "+ className +".createTargetRepositoryPart");  //$NON-NLS-1$ //$NON-NLS-2$
		
		Label targetRepo_Label = new Label(composite, SWT.WRAP);
		targetRepo_Label.setText(Messages.RAMDataSourceSelectionDialog_CHOOSE_REPOSITORY_CONNECTION);	
		GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		labelLayoutData.horizontalSpan = 3;
		targetRepo_Label.setLayoutData(labelLayoutData);
	
		repositoryCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		IRepositoryIdentifier[] connections = RichClientCorePlugin.getDefault().getRepositoryConnections();
		// Sorted before labelling, so the combo entries follow the sorted order.
		WorkspaceUtilities.sort(connections);
		String[] repositoryItems = new String[connections.length];
		for (int i = 0; i < connections.length; i++) {
			repositoryItems[i] = WorkspaceUtilities.getRepositoryIdentifierLabel(connections[i]);
		} 
		repositoryCombo.setItems(repositoryItems);
		GridData comboLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		comboLayoutData.horizontalSpan = 2;
		repositoryCombo.setLayoutData(comboLayoutData);	
		repositoryCombo.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				// A default selection in the combo is handled the same as a normal selection.
				widgetSelected(e);				
			}

			public void widgetSelected(SelectionEvent e) {
				logger.debug("Repository Combo been selected..");  //$NON-NLS-1$
				String conName = repositoryCombo.getText();
				Object[] result = null;
				// The selected label is matched against a fresh, unsorted list. The first
				// connection with an equal label wins, and when nothing matches the result is set
				// to null.
				IRepositoryIdentifier[] allRepositoryConnections = RichClientCorePlugin.getDefault().getRepositoryConnections();
				for(int i = 0; i < allRepositoryConnections.length; i++) {
					IRepositoryIdentifier conn = allRepositoryConnections[i];
					String connName = WorkspaceUtilities.getRepositoryIdentifierLabel(conn);
					if (conName.equals(connName)) {
						result = new Object[] { new WorkspaceRAMDataSource(conn) };
						break;
					}
				}
				// Every combo change replaces the previous result.
				setSelectionResult(result);
			}
		});
		
	
		Button addButton = new Button(composite, SWT.TOP);
		addButton.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		addButton.setText(Messages.NEW_ASSET_WIZARD_PAGE_1_ADD_TARGETREPOSITORY_BUTTON);
		addButton.addSelectionListener(new SelectionAdapter(){ 
	
			public void widgetSelected(SelectionEvent e)  {
		
				RAMRepositoryWizard wizard = new RAMRepositoryWizard("");
	
				int rc = CreateRepositoryConnectionActionDelegate.runWizard(getShell(), wizard, null);
				
				// After a cancelled wizard, the combo and the result stay as they were.
				if (rc != Window.CANCEL) {
					IRepositoryIdentifier[] connections = RichClientCorePlugin.getDefault().getRepositoryConnections();
					
					WorkspaceUtilities.sort(connections);
	
					String[] repositoryItems = new String[connections.length];
					for (int i = 0; i < connections.length; i++) {
						repositoryItems[i] = WorkspaceUtilities.getRepositoryIdentifierLabel(connections[i]);
					}
					
					repositoryCombo.setItems(repositoryItems);
	
					if (repositoryItems != null && repositoryItems.length > 0) {
						// In SWT, Combo.select sends no selection event, so the result is set here
						// directly. The first sorted entry is chosen, not necessarily the newly
						// added connection. For sorted labels [a, b], entry a is shown and its
						// connection becomes the data source.
						repositoryCombo.select(0);
						
						setSelectionResult(new Object[] { new WorkspaceRAMDataSource(connections[0]) });
					}
				}
			}
		});				
		
		logger.debug("exiting "+ className +".createTargetRepositoryPart");  //$NON-NLS-1$ //$NON-NLS-2$
	} 
}
