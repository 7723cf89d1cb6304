/*
 * Lets the user choose which repository connections are selected, using a flat checked tree of
 * every connection held by the RepositoriesManager singleton. The constructor makes the manager
 * the tree input and pre-checks the connections it already marks as selected. As boxes change,
 * updateStatus reports how many are checked. okPressed writes the checked state back onto every
 * connection and saves the manager. An extra button next to the selection buttons runs the
 * create-connection action and then refreshes the tree, so a new connection can be checked at
 * once.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;

public class RepositoriesSelectionDialog extends CheckedTreeSelectionDialog {

	/**
	 * This initializer runs only after the superclass constructor returns, so the field can be
	 * used by setInput below but not in the arguments passed to super.
	 */
	private RepositoriesManager repositoriesManager = RepositoriesManager.getInstance();
	
	/**
	 * Constructor.
	 * @param parent
	 */
	public RepositoriesSelectionDialog(Shell parent) {
		// The content provider is flat: hasChildren is always false. getElements casts its input
		// to RepositoriesManager, so the input must be that manager, as set at 126.
		super(parent, RichClientUI.getInstance().getRAMLabelProvider(), new ITreeContentProvider() {
			public Object[] getChildren(Object parentElement) { return null; }
			public Object getParent(Object element) { return null;}
			public boolean hasChildren(Object element) { return false; }
			public Object[] getElements(Object inputElement) { return ((RepositoriesManager)inputElement).getAllRepositories(); }
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}		
		});
		
		setInput(repositoriesManager);
		// The manager's currently selected connections become the initially checked elements.
		setInitialSelections(repositoriesManager.getSelectedRepositories());
		setTitle(Messages.RespositorySelectionDialog_title);
	}

	@Override
	protected void updateStatus(IStatus status) {
		Object[] checked = getTreeViewer().getCheckedElements();
		// With no boxes checked the status is a WARNING carrying the "none selected" message.
		// Otherwise it is OK, and the checked count is bound into the message; for example, 3
		// checked gives the message with "3".
		if(checked == null || checked.length < 1){
			status = new Status(IStatus.WARNING, UIExtensionPlugin.getPluginId(), IStatus.WARNING, Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_NONE, null);
		}else{
			status = new Status(IStatus.OK, UIExtensionPlugin.getPluginId(), IStatus.OK, NLS.bind(Messages.RESPOSITORYSELECTION_DIALOG_SELECTED_N, new String[]{String.valueOf(checked.length)}), null); 
		}
		
		super.updateStatus(status);
	}

	@Override
	protected void okPressed() {
		// The display is captured first because super.okPressed closes the dialog, after which
		// getShell no longer gives a usable shell for the error dialog.
		Display display = getShell().getDisplay();
		super.okPressed();
				
		// getResult holds the checked elements once super.okPressed has run. Each connection's
		// selected flag is set by List.contains, so any unchecked connection is cleared.
		Object[] selected = getResult();
		List selectedList = Arrays.asList(selected);
		RepositoryConnection[] allConnections = repositoriesManager.getAllRepositories();
		
		for (int sc = 0; sc < allConnections.length; sc++) {
			allConnections[sc].setSelected(selectedList.contains(allConnections[sc]));
		}
		
		try {
			repositoriesManager.save();
		} catch (IOException e) {
			ErrorReporter.openErrorDialog(display, e);
		}
	}

	protected Composite createSelectionButtons(Composite composite) {
		Composite content = super.createSelectionButtons(composite);
		
		// The new-connection button is added to the composite returned by super, beside its own
		// selection buttons.
		Button newConnectionButton = createButton(content, 2048, Messages.RespositorySelectionDialog_RESPOSITORY_SELECTION_DLG_BTN_NEWRESPOSITORY, false);
		newConnectionButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {				
                CreateRepositoryConnectionActionDelegate action = new CreateRepositoryConnectionActionDelegate(getShell());
				action.run(new Action(){});
				// The refresh makes getElements run again, so a connection created by the action
				// appears in the tree.
				getTreeViewer().refresh();
			}

		});
		return content;
	}

	
}
