/*
 * View action that adds the search input view's current search as a query in the batch client
 * editor, opening that editor when the active one is not a batch editor. For each repository
 * connection the repositories manager reports as selected, the query goes to the existing
 * workspace data source with the same URL and login ID, or else to a new one added to the editor.
 * The editor is then marked dirty if anything was added, and refreshed; failures are logged rather
 * than thrown.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.batch.ui.BatchClientEditorUtilities;
import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.internal.batch.ui.BatchUpdateEditor;
import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.rich.core.batch.WorkspaceRAMDataSource;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.search.SearchInputView;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class BatchUpdateQueryActionDelegate implements IViewActionDelegate {
	
	private final static Logger logger = Logger.getLogger(BatchUploadAssetActionDelegate.class.getName());
	
	private SearchInputView view = null;
	public BatchUpdateQueryActionDelegate() {
	}

	/**
	 * Keeps the view only when it is a SearchInputView; run reads the current search node from it.
	 */
	public void init(IViewPart view) {
		if (view instanceof SearchInputView) {
    		SearchInputView searchInputView = (SearchInputView)view;
    		this.view = searchInputView;
		}
	}

	public void run(IAction action) {
		SearchNode node = view.getCurrentSearchNode();
		IBatchClientEditor editor = null;
		try {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IEditorPart editorPart = activePage.getActiveEditor();

			if (editorPart instanceof IBatchClientEditor) {
				editor = (IBatchClientEditor)editorPart;
			} else {
				editor = BatchClientEditorUtilities.openBatchClientEditor();
			}
		}
		catch (PartInitException e) {
			// Without an editor there is nowhere to add the query, so the action stops after
			// logging.
			logger.error(e.getLocalizedMessage(), e);
			return;
		}
		try {
			RepositoriesManager manager = RepositoriesManager.getInstance();
			RepositoryConnection[] connections = manager.getSelectedRepositories();

			BatchDataSource[] dataSources = editor.getBatchDataSources();
			boolean dirty = false;
			for (int i=0; i<connections.length; i++) {
				boolean found = false;
				// Declared final because the anonymous identifier below captures them.
				final String URL = connections[i].getUrl();
				final String ID = connections[i].getUser().getLoginID();
				
				for (int j=0; j<dataSources.length; j++) {
					if (dataSources[j] instanceof WorkspaceRAMDataSource) {
						WorkspaceRAMDataSource workspaceRamDataSource = (WorkspaceRAMDataSource)dataSources[j];
						IRepositoryIdentifier repo = workspaceRamDataSource.getRepositoryIdentifier();
						// A data source matches only when both URL and login ID are equal. The
						// break means at most one matching data source per connection receives the
						// query.
						if (repo != null && URL.equals(repo.getURL()) && ID.equals(repo.getLoginID())) {
							RAMAssetQueryBuilder query = (RAMAssetQueryBuilder)workspaceRamDataSource.getRAMSession().createAssetQuery(node.toString());
							workspaceRamDataSource.addSearchQuery(query);
							dirty = true;
							found = true;
							break;
						}
					} 
				}
				
				if (!found) {
					// Did not find so create new workspace data source and add this query to it.
					IRepositoryIdentifier repoId = new IRepositoryIdentifier() {
						public String getLoginID() {
							return ID;
						}
						public String getURL() {
							return URL;
						}};
					WorkspaceRAMDataSource workspaceRamDataSource = new WorkspaceRAMDataSource(repoId);
					RAMAssetQueryBuilder query = (RAMAssetQueryBuilder)workspaceRamDataSource.getRAMSession().createAssetQuery(node.toString());
					workspaceRamDataSource.addSearchQuery(query);
					editor.addBatchDataSource(workspaceRamDataSource);
					dirty = true;
					found = true;
				}
			}
			// Example: with two selected connections, one of which already has a workspace data
			// source, the query is added to that source, a new source is created for the other,
			// and dirty becomes true. With no selected connections, nothing is added and the
			// editor is only refreshed.
			if (dirty) {
				((BatchUpdateEditor)editor).setDirty(true);
			}
			editor.refresh();					
		} catch (Exception e) {
			logger.error(Messages.BatchUploadAssetActionDelegate_QUERY_DROP_FAILED,e);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

}
