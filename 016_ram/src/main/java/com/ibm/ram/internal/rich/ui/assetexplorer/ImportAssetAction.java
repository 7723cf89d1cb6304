/*
 * Downloads and installs the full content of the selected workspace asset from its repository. run
 * builds an AssetInformation from the asset's file object and the repository found for it, then
 * replaces its identification with the server-side one. It hands a one-element array to
 * DownloadAndInstallFullAssetOperation along with the active part. selectionChanged narrows
 * enablement after the superclass update: a non-asset element, or an asset with no repository
 * connection or a logged-off one, disables the action.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.util.DownloadAndInstallFullAssetOperation;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class ImportAssetAction extends AbstractAssetSelectionAction {

	private static final Logger logger = Logger.getLogger(ImportAssetAction.class.getName());

	
	public void run() {
		WorkspaceAsset asset = getWorkspaceAsset();
		IWorkbenchPart activePart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
		
		AssetFileObject afo = AssetManager.getInstance().getAsset(asset);
		RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(afo);
		AssetInformation assetInformation = AssetFileUtilities.createAssetIdentification(afo, repository);		
		
		// The identification from createAssetIdentification is overwritten with the server's
		// identification of the same asset.
		assetInformation.setIdentification(AssetFileUtilities.getServerAssetIdentification(afo, repository));
		
		AssetInformation[] assets = new AssetInformation[]{assetInformation};
		DownloadAndInstallFullAssetOperation downloadAndInstallFullAssetOperation = new DownloadAndInstallFullAssetOperation(assets, activePart);
		
		// Interruption and invocation failures are only logged; no dialog is shown here.
		try {
			downloadAndInstallFullAssetOperation.run();
		} catch (InterruptedException ieee) {
			logger.error(ieee.getMessage(), ieee); 
		} catch (InvocationTargetException ieee) {
			logger.error(ieee.getMessage(), ieee); 
		} 
	}
	
	/**
	 * Override the method to support multi-select
	 */
	public void selectionChanged(ISelection selection) {
		// The superclass runs first, so isEnabled below reflects its own rules.
		super.selectionChanged(selection);
		if (selection instanceof IStructuredSelection){
			 IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			 Object[] selectionArray = structuredSelection.toArray();
			 for (int i = 0; i < selectionArray.length; i++) {
				Object select = selectionArray[i];
				// The loop stops at the first non-asset element.
				if( !(select instanceof WorkspaceAsset)) {
					setEnabled(false);
					break;
				}
				
				WorkspaceAsset assetNode = (WorkspaceAsset)select;
				
				// The repository is looked up only while still enabled, and the loop ends at the
				// first failing asset. This method never sets the action enabled itself.
				if(isEnabled() && assetNode != null){
					AssetFileObject afo = AssetManager.getInstance().getAsset(assetNode);
					RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(afo);
					if(connection == null || connection.isLoggedOff()){
						setEnabled(false);
						break;
					}
				}
			 }

		}
	}
}
