/*
 * Refreshes the chosen repository connections, or every repository when none is chosen, and shows
 * any failure in an error dialog.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.model.RefreshRepositoryConnectionJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;

/**
 * Refresh one/many Repository(Connections)
 */
public class RefreshRepositoryConnectionAction extends AbstractRepositoryConnectionActionDelegate {
	
	public void run(IAction action) {
		try {
			// A null or empty selection is replaced by all known repositories and stored back into
			// the inherited field.
			if (connections == null || connections.length == 0) {
				connections = RepositoriesManager.getInstance().getAllRepositories();
			}
			// Runs the refresh on the calling thread, with no progress shown.
			RefreshRepositoryConnectionJob.refreshConnections(connections, new NullProgressMonitor());
		} catch (Exception e) {
			ErrorReporter.openErrorDialog(shell.getDisplay(), e);
		}
	}

}
