package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Resolves the selected elements to repository connections for subclass actions.
 */
public
abstract
class
AbstractRepositoryConnectionActionDelegate
implements
		IViewActionDelegate
{
	protected RepositoryConnection[] connections = null;
	protected Shell shell = null;

	public
	void
	init(IViewPart view)
	{
		this.shell = view.getSite().getShell();
	}
	
	/**
	 * Evaluates enablement for the given {@link IStructuredSelection}
	 * @return true if the given selected items array are specific and required by the action
	 * and can cause its enablement (if it has not been disabled explicitly before), false otherwise.  
	 */
	protected boolean checkEnablement() {
		// Disabled if any selected connection is logged off. A null or empty connection list
		// leaves the action enabled.
		if (null != this.connections) {
			for (int cc = 0; cc < this.connections.length; cc++) {
				if (this.connections[cc].isLoggedOff()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Updates the enablement of the given action depending on
	 * the value received from the {@link #checkEnablement()} method
	 * @param action to be updated
	 */
	protected void
	updateEnablement(IAction action) {
		action.setEnabled(checkEnablement());
	}
	
	public
	void
	selectionChanged(IAction action, ISelection selection)
	{
		this.connections = null;
		final IStructuredSelection iStructuredSelection = (IStructuredSelection)selection;
		if (!iStructuredSelection.isEmpty())
		{
			List connectionList = new ArrayList();
			
			final Iterator structuredSelections = iStructuredSelection.iterator();
			while (structuredSelections.hasNext())
			{
				final Object object = structuredSelections.next();
				RepositoryConnection repositoryConnection = null;
				// Lookups that return null are skipped silently. Only unsupported element types
				// empty the whole list.
				if (object instanceof IRepositoryIdentifier) {
					IRepositoryIdentifier connection = (IRepositoryIdentifier)object;
					repositoryConnection = RepositoriesManager.getInstance().findRepository(
						connection.getURL(), 
						connection.getLoginID()
					);
				}
				else if (object instanceof RepositoryIdentification) {
					RepositoryIdentification connection = (RepositoryIdentification)object;
					repositoryConnection = RepositoriesManager.getInstance().findRepository(connection);
				}
				else if (object instanceof RepositoryConnection) {
					repositoryConnection = (RepositoryConnection)object;
				}
				else {
					// Unsupported element: discard the whole selection
					connectionList.clear();
					break;
				}
				if (null != repositoryConnection) {
					connectionList.add(repositoryConnection);
				}
			}
			// Null only for an empty selection. Enablement is evaluated after this array is set,
			// so checkEnablement() sees the current connections.
			this.connections = (RepositoryConnection[])connectionList.toArray(new RepositoryConnection[connectionList.size()]);
		}
		// update enablement for the appropriate parameters of the given selection
		updateEnablement(action);
	}
}
