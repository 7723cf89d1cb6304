/*
 * Opens each asset held by the action delegate in the asset editor, and decides whether the action
 * is enabled for the current selection. run opens one editor per entry of the inherited assets
 * array on the active page. A failure is reported in an error dialog, and the loop goes on to the
 * next entry. checkEnablement enables the action only when every selected item is a recognised
 * type whose details or browse permission is granted.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class PreviewAssetAction extends AbstractAssetIdentifierActionDelegate {

	private static final Logger logger = Logger.getLogger(PreviewAssetAction.class
			.getName());

	public void run(IAction action) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		// The page is fetched once and used for every editor opened in the loop.
		IWorkbenchPage page = workbench.getActiveWorkbenchWindow()
				.getActivePage();

		// A null or empty assets array opens nothing.
		if (assets != null && assets.length > 0) {
			for (int i = 0; i < assets.length; i++) {
				// The try sits inside the loop, so a failure opening one asset does not stop the
				// others from opening.
				try {
					// The editor is chosen by its id, and each asset entry is given to it inside a
					// new AssetIdentifierInput.
					page.openEditor(new AssetIdentifierInput(
							assets[i]),
							"com.ibm.ram.rich.ui.editor.AssetEditor"); //$NON-NLS-1$
				} catch (Exception e) {
					// Only the message is logged here, without the stack trace; the full exception
					// goes to the error dialog.
					logger.log(Level.SEVERE, e.getMessage());
					ErrorReporter.openErrorDialog(Display.getCurrent(), e);
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Returns false for a null or empty selection, otherwise true only if every item passes its
	 * check.
	 */
	protected boolean checkEnablement() {
		if (structuredSelection == null || structuredSelection.isEmpty()) {
			return false;
		} else {
			// Every selected item must allow details.
			for (Iterator selectionIter = structuredSelection.iterator(); selectionIter
					.hasNext();) {
				Object object = selectionIter.next();
				if (object instanceof RepositorySearchAsset) {
					RepositorySearchAsset data = (RepositorySearchAsset) object;
					// Search results use the asset's own details flag, with no repository lookup.
					if (!data.getAsset().isAssetDetailsAllowed()) {
						return false;
					}
				} else if (object instanceof IAssetIdentifier) {
					IAssetIdentifier asset = (IAssetIdentifier) object;
					RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getRepository());
					// An IAssetIdentifier has no AssetIdentification, so one is built from its
					// GUID and version plus a repository identification derived from the
					// connection just found.
					if (!RepositoryUtilities.hasBrowseAssetPermission(
							connection, new AssetIdentification(
									asset.getGUID(), asset.getVersion(), false, RepositoryUtilities.createRepositoryIdentification(connection)))) {
						return false;
					}
				} else if (object instanceof AssetInformation) {
					AssetInformation asset = (AssetInformation) object;
					RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getIdentification().getRepositoryIdentification());
					if (!RepositoryUtilities.hasBrowseAssetPermission(
							connection, asset.getIdentification())) {
						return false;
					}
				} else if (object instanceof AssetIdentification) {
					// A bare AssetIdentification is checked as it is, against the repository it
					// names.
					AssetIdentification asset = (AssetIdentification) object;
					RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset.getRepositoryIdentification());
					if (!RepositoryUtilities.hasBrowseAssetPermission(
							connection, asset)) {
						return false;
					}
				} else {
					// Any other object type disables the action for the whole selection.
					return false;
				}
			}
		}
		// Reached only when every selected item allows details.
		return true;
	}
}
