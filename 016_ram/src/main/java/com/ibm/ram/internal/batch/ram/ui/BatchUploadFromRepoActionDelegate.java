/*
 * Adds the repositories picked in a view as data sources of a batch client editor, reusing the
 * active editor when it is one and otherwise opening a new one. selectionChanged turns each
 * selected repository identifier or connection into an IRepositoryIdentifier and stores them in
 * connections. run later reads that array and hands each entry to the editor as a
 * WorkspaceRAMDataSource.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.batch.ui.BatchClientEditorUtilities;
import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.internal.rich.core.batch.WorkspaceRAMDataSource;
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
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class BatchUploadFromRepoActionDelegate implements IViewActionDelegate {

	/**
	 * Identifiers gathered by the latest selectionChanged call, in selection order; null after an
	 * empty selection.
	 */
	protected IRepositoryIdentifier[] connections = null;
	protected Shell shell = null;

	private static final Logger logger = Logger.getLogger(BatchUploadFromRepoActionDelegate.class.getName());

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {

		IRepositoryIdentifier[] repositoryConnections = connections;
		IBatchClientEditor editor = null;

		try {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			
			IEditorPart editorPart = activePage.getActiveEditor();
			
			// Sources go into the editor already in front when it is a batch client editor, so
			// repeated runs add sources to that same editor.
			if (editorPart instanceof IBatchClientEditor) {
				editor = (IBatchClientEditor) editorPart;
			}
			else {
				editor = BatchClientEditorUtilities.openBatchClientEditor();
			}
		} catch (PartInitException e) {
			logger.error(e.getLocalizedMessage(), e);
			return;
		}
		
		for( int i = 0; i < repositoryConnections.length; i++ )
		{
			WorkspaceRAMDataSource source = new WorkspaceRAMDataSource(repositoryConnections[i]);
			editor.addBatchDataSource(source);
		}
		
		// One refresh after the loop covers every source that was added.
		editor.refresh();
		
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
		// Cleared first so that an empty selection leaves no array from the previous selection.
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
					// The live connection is looked up only to learn whether it is logged off;
					// when no connection matches, con stays null and the item is still collected.
					con = RepositoriesManager.getInstance().findRepository(connection.getURL(), connection.getLoginID());
				} else if (object instanceof RepositoryConnection) {
					con = (RepositoryConnection)object;
					final String ID = con.getUser().getUID();
					final String URL = con.getUrl();
					// The connection is wrapped in an identifier that captures its user ID and URL
					// as they are now, so later changes to the connection are not seen through it.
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
				// The first logged-off repository ends the scan. For a selection [A, B logged off,
				// C], connections becomes [A, B] and the action is disabled.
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
