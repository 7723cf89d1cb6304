/*
 * Downloads and installs the assets held by the action delegate, and decides whether the action is
 * enabled for the current selection. run first refuses a batch in which two entries share a GUID
 * and shows a warning instead. Otherwise it passes the whole array to
 * DownloadAndInstallFullAssetOperation, tied to the active workbench part. checkEnablement walks
 * the structured selection and enables the action only when every item is a recognised asset type
 * whose download is allowed.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * ActionDelegate to download RAM assets.
 */
public class DownloadAssetsAction extends AbstractAssetIdentifierActionDelegate {

	/**
	 * Failures of the download operation are only written here at SEVERE level; run shows the user
	 * no error dialog for them.
	 */
	private static final Logger logger = Logger.getLogger(DownloadAssetsAction.class
			.getName());

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		AssetInformation[] assetInformations = assets;
		// Holds each GUID already seen, so a repeat is caught; for entries with GUIDs A, B, A the
		// loop stops at the third entry.
		List idsList = new ArrayList();
		if (assetInformations != null && assetInformations.length > 0) {
			for (int i = 0; i < assetInformations.length; i++) {
				// Only the GUID is compared, so two different versions of the same asset count as
				// a repeat.
				if (idsList.contains(assetInformations[i].getIdentification()
						.getGUID())) {
					// show have warning saying multiple version of same asset
					// can not be imported
					MessageDialog
							.openWarning(
									PlatformUI.getWorkbench()
											.getActiveWorkbenchWindow()
											.getShell(),
									Messages.MULTIPLE_ASSET_IMPORT_WARNING_DIALOG_TITLE,
									Messages.MULTIPLE_ASSET_IMPORT_WARNING_DIALOG_MESSAGE);
					// Returning here means no asset of the batch is downloaded, not even the ones
					// before the repeat.
					return;
				} else {
					idsList.add(assetInformations[i].getIdentification()
							.getGUID());
				}
			}
		} else {
			// A null or empty array creates no operation.
			return;
		}

		// The operation gets the full array and the active part of the active workbench window.
		DownloadAndInstallFullAssetOperation downloadAndInstallFullAssetOperation = new DownloadAndInstallFullAssetOperation(
				assetInformations, PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getPartService()
						.getActivePart());
		// Interruption and failures inside the operation are logged and then dropped.
		try {
			downloadAndInstallFullAssetOperation.run();
		} catch (InterruptedException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		} catch (InvocationTargetException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Returns false for a null or empty selection, otherwise true only if no item fails its check.
	 */
	protected boolean checkEnablement() {
		if (structuredSelection == null || structuredSelection.isEmpty()) {
			return false;
		} else {
			// Every selected item is checked.
			for (Iterator selectionIter = structuredSelection.iterator(); selectionIter
					.hasNext();) {
				Object object = selectionIter.next();
				if (object instanceof RepositorySearchAsset) {
					RepositorySearchAsset data = (RepositorySearchAsset) object;
					// Search results answer from the asset's own flag, with no repository lookup.
					if (!data.getAsset().isAssetDownloadAllowed()) {
						return false;
					}
				} else if (object instanceof AssetInformation) {
					AssetInformation asset = (AssetInformation) object;
					// The connection is found through the repository identification inside the
					// asset's identification.
					RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getIdentification().getRepositoryIdentification());
					if (!RepositoryUtilities.hasDownloadAssetPermission(
							connection, asset.getIdentification())) {
						return false;
					}
				} else if (object instanceof IAssetIdentifier) {
					IAssetIdentifier asset = (IAssetIdentifier) object;
					// An IAssetIdentifier carries GUID and version separately, so the permission
					// overload that takes them is used.
					RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getRepository());
					if (!RepositoryUtilities.hasDownloadAssetPermission(
							connection, asset.getGUID(), asset.getVersion())) {
						return false;
					}
				} else {
					// Any other object type disables the action, so one unrelated item in a mixed
					// selection turns it off.
					return false;
				}
			}
		}
		// Reached only when every selected item allows download.
		return true;
	}
}
