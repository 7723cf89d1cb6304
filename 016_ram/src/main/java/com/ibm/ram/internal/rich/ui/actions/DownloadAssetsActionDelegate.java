/*
 * Downloads and installs the full assets in the inherited selection, and decides whether that
 * action is enabled. run first walks every asset and stops with a dialog if the asset's repository
 * is missing or logged off, or if its GUID was already seen. Only then does it hand the whole
 * array to DownloadAndInstallFullAssetOperation together with the active workbench part.
 * checkEnablement applies a separate test to each element type in structuredSelection, and any
 * element that fails, or is of an unknown type, disables the action.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.DownloadAndInstallFullAssetOperation;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Downloads the asset the user has selected
 * 
 *
 */
public class DownloadAssetsActionDelegate extends AbstractAssetIdentifierActionDelegate {

	private static final Logger logger = Logger.getLogger(DownloadAssetsActionDelegate.class.getName());

	/**
	 * Runs this action. In this case, the action downloads and installs the
	 * full assets the user has selected. Nothing is downloaded if a repository
	 * is not connected or the same asset is selected more than once.
	 *
	 */
	public void run(IAction action) {
		
		AssetInformation[] assetInformations = assets;
		// GUIDs of the assets checked so far, used to spot an asset that was selected twice.
		List idsList = new ArrayList();
    	
		if ((assetInformations != null) && (assetInformations.length > 0)){
			
			for(int i=0;i<assetInformations.length;i++)
			{
				RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(
						assetInformations[i].getIdentification().getRepositoryIdentification());

				// One failing asset aborts the whole run, even when earlier assets passed, so
				// nothing is downloaded.
				if (connection == null || connection.isLoggedOff()) {
					MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.CONNECTION_FAILED, Messages.Repository_Connection_LoggedOut_Message);
					return;
				}
				
				else
				{
					// Duplicates are matched by GUID alone, so two versions of one asset, say GUID
					// A version 1.0 and A version 2.0, also trigger the warning.
					if (idsList.contains(assetInformations[i].getIdentification().getGUID()))
					{
						MessageDialog.openWarning(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.MULTIPLE_ASSET_IMPORT_WARNING_DIALOG_TITLE, Messages.MULTIPLE_ASSET_IMPORT_WARNING_DIALOG_MESSAGE);
						return;
					}
					idsList.add(assetInformations[i].getIdentification().getGUID());
				}
			}
				// Reached only after every asset passed both checks; the operation receives the
				// full array, not one asset at a time.
				DownloadAndInstallFullAssetOperation downloadAndInstallFullAssetOperation = new DownloadAndInstallFullAssetOperation(
						assetInformations,
						PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getPartService().getActivePart());
				// Failures of the operation are only logged, and no dialog is shown here.
				try {
					downloadAndInstallFullAssetOperation.run();
				} 
				catch (InterruptedException ieee) {
					logger.error(ieee.getMessage(), ieee);
				} 
				catch (InvocationTargetException ieee) {
					logger.error(ieee.getMessage(), ieee);
				}
			}
	}
	
	/**
	 * Checks if the selection is not empty and the selected assets can be
	 * downloaded from a connected repository.
	 */
	protected boolean checkEnablement() {
		if (structuredSelection == null || structuredSelection.isEmpty()) {
			return false;
		}

		Iterator selectionIter = structuredSelection.iterator();
		while (selectionIter.hasNext()) {
			Object object = selectionIter.next();
			if (object instanceof RepositorySearchAsset) {
				RepositorySearchAsset data = (RepositorySearchAsset) object;
				RepositoryConnection connection = data.getRepository();

				// Search results are checked with the asset's own download flag rather than
				// RepositoryUtilities.hasDownloadAssetPermission, and this check comes before the
				// connection check.
				if (!data.getAsset().isAssetDownloadAllowed()) {
					return false;
				}
				
				if (connection != null && !connection.isLoggedOff()) {
					continue;
				} 
				else {
					return false;
				}
			}
			else if (object instanceof AssetInformation){
				AssetInformation asset = (AssetInformation) object;
				// Here the repository is looked up through RepositoriesManager, whereas search
				// results carry their own.
				RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(
						asset.getIdentification().getRepositoryIdentification());

				if (connection == null || connection.isLoggedOff()) {
					return false;
				}
				else
				{
					if (!RepositoryUtilities.hasDownloadAssetPermission(connection, asset.getIdentification())) {
						return false;
					}
				}
			}
			else if (object instanceof IAssetIdentifier){
				IAssetIdentifier asset = (IAssetIdentifier) object;
				RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(
						asset.getRepository());

				if (connection == null || connection.isLoggedOff()) {
					return false;
				}
				else
				{
					if (!RepositoryUtilities.hasDownloadAssetPermission(connection, asset.getGUID(), 
							asset.getVersion())) {
						return false;
					}
				}
			}
			else{
				// Any element of another type disables the action for the whole selection.
				return false;
			}
			
		}
		// Reached only when every element passed its checks.
		return true;
	}

}
