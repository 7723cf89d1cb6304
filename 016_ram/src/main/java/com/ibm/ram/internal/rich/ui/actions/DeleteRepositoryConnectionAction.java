package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * This class allows you to delete the selected RepositoryConnections.  If a connection references and still contains an
 * Asset, you will be prohibited from deleting it. 
 * @see RepositoryConnection
 */
 
public class DeleteRepositoryConnectionAction extends BaseSelectionListenerAction {
	
	private RepositoryConnection[] connections;

	
	protected Shell shell = null;
	
	/**
	 * Constructor for class DeleteRepositoryConnectionAction.
	 */
	
	public DeleteRepositoryConnectionAction(IViewSite viewSite) {
		super(null);
		this.shell = viewSite.getShell();
	}
	
	/**
	 * This is what is run when the menu item is selected.  It will iterate through the selected connections
	 * and prompt the user before deleting the connection.
	 */
	
	public void run() {
		if (connections != null){
			// Each selected connection is handled on its own, so a blocked or failed one does not
			// stop the rest.
			for (int cc = 0; cc < connections.length; cc++){
				WorkspaceAsset[] wsAssets = RepositoriesManager.getInstance().getWorkspaceAssets(connections[cc]);
				try{
					// A connection still holding workspace assets is refused, and their names are
					// listed comma-separated, e.g. "A, B, C".
					if ((wsAssets != null) && (wsAssets.length > 0)){
						String assetNames = Messages.EmptyString;
						for (int wac = 0; wac < wsAssets.length; wac++){
							if (assetNames.equals(Messages.EmptyString)){
								assetNames = wsAssets[wac].getName();
							}
							else{
								assetNames = assetNames + ", " + wsAssets[wac].getName();
							}
						}
						MessageDialog.openError(shell, Messages.CAN_NOT_DELETE_REPOSITORY_CONNECTION, NLS.bind(Messages.CANNOT_DELETE_REPOSITORY, connections[cc].getName(),assetNames));
						continue;
					}
					String title = Messages.CONFIRM_REPOSITORY_DELETE;
					String message = NLS.bind(Messages.DELETE_REPOSITORY_ACTION, connections[cc].getName());
					// Deletion happens only on a yes answer, with one question per connection.
					if (MessageDialog.openQuestion(shell, title, message))
						RepositoriesManager.getInstance().deleteRepositoryConnection(connections[cc]);
				}
				catch (IOException ieee){
					// An IOException is reported and the loop goes on to the next connection.
					ErrorReporter.openErrorDialog(shell.getDisplay(), ieee);
				}
			}
		}
	}
	
	/**
	 * Updates the list of selected connections
	 */
	
	public void updateSelectedConnections(RepositoryConnection[] connections) {
		this.connections = connections;
	}

	/**
	 * Updates the list of selected connections.
	 */
	
	protected boolean updateSelection(IStructuredSelection iStructuredSelection) {
		// Reset first so an empty selection leaves connections null and run does nothing.
		connections = null;
		if (!(iStructuredSelection.isEmpty())){
			Iterator structuredSelections = iStructuredSelection.iterator();
			List connectionList = new ArrayList();
			while (structuredSelections.hasNext()){
				Object object = structuredSelections.next();
				if (object instanceof RepositoryConnection){
					connectionList.add(object);
				}
			}
			// Items that are not RepositoryConnection are dropped; a selection with none of them
			// gives an empty array, which run skips.
			connections = (RepositoryConnection[])connectionList.toArray(new RepositoryConnection[connectionList.size()]);
		}
		
		// A single connection with status 20000 disables the action for the whole selection.
		if (connections != null){
			for (int cc = 0; cc < connections.length; cc++){
				// a connection in this status cannot be deleted
				if (connections[cc].getCurrentStatus() == 20000)
					return false;
			}
			return true;
		}
		
		// An empty selection still enables the action; run then finds connections null and
		// returns.
		return true;
	}

}
