/*
 * Opens the asset editor for each asset picked in the current selection. It enables the action
 * only when every selected item is a supported asset type whose repository is connected and allows
 * browsing. The assets and structuredSelection fields are inherited from the superclass.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.editor.AssetIdentifierInput;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class PreviewAssetActionDelegate extends
		AbstractAssetIdentifierActionDelegate {
	private static final Logger logger = Logger.getLogger(PreviewAssetActionDelegate.class.getName());

	public void run(IAction action) {
		IWorkbench workbench = PlatformUI.getWorkbench();
	    IWorkbenchPage page = workbench.getActiveWorkbenchWindow().getActivePage();
	    // Each asset is opened on its own. A failure is logged and reported in a dialog, and the
	    // loop goes on to the next asset.
	    if (assets != null && assets.length > 0) {
	    	for(int i=0; i<assets.length; i++) {
				try {
					// The editor ID must match the asset editor's registered ID, or openEditor
					// fails for every asset.
					page.openEditor(new AssetIdentifierInput(assets[i]), "com.ibm.ram.rich.ui.editor.AssetEditor"); //$NON-NLS-1$
				} catch (Exception e) {
					logger.error(e.getMessage());
					ErrorReporter.openErrorDialog(Display.getCurrent(), e);
				}
			}
	    }
	}

	protected boolean checkEnablement() {
		// An empty or missing selection disables the action.
		if (structuredSelection == null || structuredSelection.isEmpty()) {
			return false;
		}
		Iterator selectionIter = structuredSelection.iterator();
		while (selectionIter.hasNext()) {
			Object object = selectionIter.next();
			if (object instanceof RepositorySearchAsset) {
				RepositorySearchAsset data = (RepositorySearchAsset) object;
				RepositoryConnection connection = data.getRepository();
				// Search results are checked by their own details-allowed flag and connection
				// state, without a permission lookup.
				if (!data.getAsset().isAssetDetailsAllowed() || connection == null || connection.isLoggedOff()) {
					return false;
				}
			}
		    else if (object instanceof IAssetIdentifier){
		    	IAssetIdentifier asset = (IAssetIdentifier)object;
		    	// The connection is looked up from the asset's repository. A missing or logged-off
		    	// connection disables the action before any permission check.
		    	RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getRepository());
		    	if (connection == null || connection.isLoggedOff())
					return false;
		    	else{
		    		// Builds an AssetIdentification from GUID and version, with the third argument
		    		// false, so the permission check can run.
		    		if (!RepositoryUtilities.hasBrowseAssetPermission(connection,
		    			new AssetIdentification(asset.getGUID(), asset.getVersion(), false,
		    		    RepositoryUtilities.createRepositoryIdentification(connection))))
		    			return false;
		    	}
		    }
			else if(object instanceof AssetInformation){
		    	AssetInformation asset = (AssetInformation) object;
		    	RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getIdentification().getRepositoryIdentification());
		    	if (connection == null || connection.isLoggedOff())
					return false;
		    	else{
		    		if (!RepositoryUtilities.hasBrowseAssetPermission(connection, asset.getIdentification()))
		    			return false;
		    	}
			}
			else if(object instanceof AssetIdentification){
	    	AssetIdentification asset = (AssetIdentification)object;
	    	RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getRepositoryIdentification());
	    	if (connection == null || connection.isLoggedOff())
				return false;
	    	else{
	    		if (!RepositoryUtilities.hasBrowseAssetPermission(connection, asset))
	    			return false;
	    	}
		    }
		    else{
		    	// Any other object type disables the action, so one unsupported item blocks the
		    	// whole selection.
		    	return false;
		    }
		}
		// Reached only when every selected item passed its checks.
		return true;
	}
}
