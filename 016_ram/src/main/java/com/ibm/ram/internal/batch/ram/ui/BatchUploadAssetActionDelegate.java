/*
 * Action over selected repository assets that loads them into the batch client editor.
 * checkEnablement turns the action on only for a non-empty selection of repository search results
 * or asset identifiers whose repository is connected and allows download. run turns the asset list
 * into identifiers, finds or opens the batch editor, and runs the drop operation built by
 * RAMDataSourceViewerDropAdapter under a progress dialog.
 */
package com.ibm.ram.internal.batch.ram.ui;

import com.ibm.ram.batch.ui.BatchClientEditorUtilities;
import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.AbstractAssetIdentifierActionDelegate;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class BatchUploadAssetActionDelegate extends AbstractAssetIdentifierActionDelegate {
	
	private final static Logger logger = Logger.getLogger(BatchUploadAssetActionDelegate.class.getName());
	
	@Override
	protected boolean checkEnablement() {
		// An empty or missing selection disables the action, and a single failing element is
		// enough to disable it.
		if(structuredSelection != null && !structuredSelection.isEmpty()){
			for(Iterator selectionIter = structuredSelection.iterator(); selectionIter.hasNext();){
				Object object = selectionIter.next();
				if(object instanceof RepositorySearchAsset) {
					RepositorySearchAsset data = (RepositorySearchAsset) object;
					RepositoryConnection connection = data.getRepository();
					// Search results carry their own connection; the asset must allow download,
					// and the connection must exist and be logged in.
					if (!data.getAsset().isAssetDownloadAllowed() || connection == null || connection.isLoggedOff())
						return false;
				}
				else if(object instanceof IAssetIdentifier){
					IAssetIdentifier asset = (IAssetIdentifier) object;
					RepositoriesManager manager = RepositoriesManager.getInstance();
					// Plain identifiers only name their repository, so the connection is looked up
					// through the manager.
					RepositoryConnection connection = manager.findRepository(asset.getRepository());
					if (connection == null || connection.isLoggedOff())
						return false;
					// Every IAssetIdentifier must have download permission, or the action is
					// disabled. Any element of another type disables the action.
					if (!RepositoryUtilities.hasDownloadAssetPermission(connection, asset.getGUID(), asset.getVersion()))
						return false;
				}
				else 
					return false;
			}
		} else
			return false;
		return true;
	}

	public void run(IAction action) {		
		IAssetIdentifier[] assetInformations = null;
		// Each asset is converted one to one, so assetInformations has the same length and order
		// as assets; it stays null when assets is null.
		if (assets != null) {
			assetInformations = new IAssetIdentifier[assets.length];
			for (int ac=0; ac<assets.length; ac++) {
				assetInformations[ac] = AssetFileUtilities.createAssetIdentifier(assets[ac]);
			}
		}
		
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
			logger.error(e.getLocalizedMessage(), e);
			return;
		}
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(editor.getEditorSite().getShell());
		IRunnableWithProgress op = RAMDataSourceViewerDropAdapter.createDropAssetsRunnable(assetInformations, editor);
		try {
			// Forks the operation onto a separate thread and allows cancelling. The editor is
			// refreshed only if run returns without throwing.
			pmd.run(true, true, op);
			editor.refresh();
		} catch (Exception e) {
			logger.error(Messages.BatchUploadAssetActionDelegate_ASSET_DROP_FAILED,e);
		}
	}
}
