/*
 * Opens one batch update editor for each selected repository, with a WorkspaceBatchTarget for that
 * repository as the editor's target. selectionChanged collects the selected identifiers or
 * connections into connections the same way BatchUploadFromRepoActionDelegate does, and run reads
 * that array later. A selected repository that is logged off disables the action.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.internal.batch.ui.BatchUpdateEditor;
import com.ibm.ram.internal.batch.ui.NewBatchUpdateEditorInput;
import com.ibm.ram.internal.rich.core.batch.WorkspaceBatchTarget;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class BatchUploadToRepoActionDelegate implements IViewActionDelegate {

	/**
	 * Identifiers from the latest selection; run iterates over this array.
	 */
	protected IRepositoryIdentifier[] connections = null;
	protected Shell shell = null;

	private static final Logger logger = Logger.getLogger(BatchUploadToRepoActionDelegate.class.getName());

	public void run(IAction action) {

		IRepositoryIdentifier[] repositoryConnections = connections;

		for( int i = 0; i < repositoryConnections.length; i++ )
		{
			BatchUpdateEditor editor = null;

			// Each repository has its own try, so an editor that fails to open is logged and the
			// loop moves on to the next repository.
			try {
				WorkspaceBatchTarget target = new WorkspaceBatchTarget(repositoryConnections[i]);

				NewBatchUpdateEditorInput input = new NewBatchUpdateEditorInput();
				input.setBatchTarget(target);

				// The cast requires the part opened under this fixed editor id to be a
				// BatchUpdateEditor.
				editor = (BatchUpdateEditor) IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), input, "com.ibm.ram.batch.ui.BatchUpdateEditor");
				// The editor is marked dirty straight away, so the new batch counts as unsaved
				// changes.
				editor.setDirty(true);

			} catch (PartInitException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
		}
		return;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
	 */
	public void init(IViewPart view) {
		this.shell = view.getSite().getShell();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Reset so that an empty selection leaves no identifiers from an earlier selection.
		connections = null;
		boolean isLoggedOff = false;
		IStructuredSelection iStructuredSelection = (IStructuredSelection) selection;

		if (!iStructuredSelection.isEmpty()) {

			List connectionList = new ArrayList();
			Iterator structuredSelections = iStructuredSelection.iterator();

			while (structuredSelections.hasNext()) {
				Object object = structuredSelections.next();
				RepositoryConnection con = null;

				if (object instanceof IRepositoryIdentifier) {
					IRepositoryIdentifier connection = (IRepositoryIdentifier) object;
					connectionList.add(connection);
					// This lookup serves only the logged-off check below; when nothing matches,
					// con stays null and the item still counts.
					con = RepositoriesManager.getInstance().findRepository(connection.getURL(), connection.getLoginID());
				} else if (object instanceof RepositoryConnection) {
					con = (RepositoryConnection)object;
					final String ID = con.getUser().getUID();
					final String URL = con.getUrl();
					// Captures the connection's user ID and URL as they are at selection time.
					IRepositoryIdentifier repoId = new IRepositoryIdentifier() {
						public String getLoginID() {
							return ID;
						}
						public String getURL() {
							return URL;
						}
					};
					connectionList.add(repoId);
				}
				// Stops at the first logged-off repository and keeps the items gathered so far,
				// including that one.
				if (con != null && con.isLoggedOff()) {
					isLoggedOff = true;
					break;
				}
			}

			// Convert collection to array
			connections = (IRepositoryIdentifier[]) connectionList.toArray(new IRepositoryIdentifier[connectionList.size()]);
		}

		if (isLoggedOff) {
			action.setEnabled(false);
		}
	}
}
