/*
 * Fills a context menu for selected search results with one check-box action per asset importer.
 * Each time the menu is about to show, the old entries are removed, and the selection is resolved
 * to assets and manifests under a busy indicator. The importers that ImportAssetHelper offers for
 * those assets then become actions. Running one downloads and installs all resolved assets through
 * that importer, and the importer chosen last time is shown checked. Display, selection and part
 * are fixed at construction.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.downloadasset.ImportAssetHelper;
import com.ibm.ram.internal.rich.ui.util.DownloadAndInstallFullAssetOperation;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A listener that adds asset importer actions to a menu. When a user
 * selects the action, the asset will be downloaded and installed
 * using the importer associated with the action.
 */
class SearchResultsMenuListener implements IMenuListener {

	private final Display display;

	private final IStructuredSelection strSel;

	private final IWorkbenchPart wbPart;

	SearchResultsMenuListener(Display display,
			IStructuredSelection selection, IWorkbenchPart part) {
		this.display = display;
		this.strSel = selection;
		this.wbPart = part;
	}

	public void menuAboutToShow(final IMenuManager manager) {
		// Clearing first stops entries from an earlier showing piling up, and leaves the menu
		// empty if a later step returns early or fails.
		manager.removeAll();
		try {

			final List assetManifestList = new ArrayList();
			final List<AssetInformation> assetIdentifierList = new ArrayList<AssetInformation>();
			// A one-element holder that carries a service failure out of the Runnable, whose run
			// cannot throw a checked exception; it is rethrown after showWhile returns.
			final RAMServiceException[] srvcExceptions = new RAMServiceException[1];

			// Get the list of assets importers for the selected assets and add
			// an action
			// for each one.
			BusyIndicator.showWhile(display, new Runnable() {
				public void run() {
					try {
						for (Iterator iterator = strSel.iterator(); iterator
								.hasNext();) {
							Object next = iterator.next();
							// An element that is not itself asset information is tried as an asset
							// identifier and adapted again. Elements that adapt to neither are
							// skipped.
							AssetInformation asset = WorkspaceUtil
									.getAdapted(next, AssetInformation.class);

							if (asset == null) {
								IAssetIdentifier identifier = WorkspaceUtil
										.getAdapted(next,
												IAssetIdentifier.class);

								if (identifier != null) {
									asset = WorkspaceUtil
											.getAdapted(identifier,
													AssetInformation.class);
								}
							}
							if (asset != null) {
								RepositoryConnection connection = RepositoriesManager
										.getInstance().findRepository(
												asset
														.getIdentification()
														.getRepositoryIdentification());
								// Assets on logged-off repositories or without download permission
								// are left out of both lists.
								if (!connection.isLoggedOff()
										&& RepositoryUtilities
												.hasDownloadAssetPermission(
														connection,
														asset.getIdentification())) {
									// Returns an asset manifest
									assetManifestList
											.add(RAMServiceUtilities
													.getAssetManifest(
															connection, asset
																	.getIdentification()));
									// Added right after its manifest, so index i in both lists
									// refers to the same asset. If fetching the manifest throws,
									// neither list gets the asset.
									assetIdentifierList.add(asset);
								}
							}
						}
					} catch (RAMServiceException e) {
						srvcExceptions[0] = e;
					}
				}
			});

			// A failure on any element stops the loop and ends in the catch at the bottom, which
			// logs it and leaves the menu empty.
			if (srvcExceptions[0] != null) {
				throw srvcExceptions[0];
			}

			Asset[] manifests = (Asset[]) assetManifestList
					.toArray(new Asset[assetManifestList.size()]);
			AssetInformation[] identifiers = assetIdentifierList
					.toArray(new AssetInformation[assetIdentifierList.size()]);

			AbstractDownloadAssetContributor[] contribs = ImportAssetHelper
					.getContributors(manifests, identifiers);

			// No importer array or no permitted asset means no actions are added.
			if (contribs == null || manifests.length <= 0) {
				return;
			}

			for (int cc = 0; cc < contribs.length; cc++) {
				final AbstractDownloadAssetContributor contrib = contribs[cc];

				// Create an action for each importer
				Action action = new Action(contribs[cc].getName(),
						IAction.AS_CHECK_BOX) {
					public ImageDescriptor getImageDescriptor() {
						return contrib.getImage() == null ? null
								: ImageDescriptor.createFromImage(contrib
										.getImage());
					}

	
					// Acts on every resolved asset at once; failures and interruptions are only
					// logged.
					public void run() {
						// passing contributor to bypass selection dialog
						DownloadAndInstallFullAssetOperation downloadOp = new DownloadAndInstallFullAssetOperation(
								identifiers, contrib, wbPart);
						try {
							downloadOp.run();// synchronous download.
						} catch (InvocationTargetException e) {
							SearchResultsView.logger.warn("Unable to download and install asset", //$NON-NLS-1$
									e);
						} catch (InterruptedException e) {
							SearchResultsView.logger.warn("Unable to download and install asset", //$NON-NLS-1$
									e);

						}

					}
				};

				// Check if the importer was selected the last time.
				if (ImportAssetHelper.getLastSelectedContributorName() != null) {
					action.setChecked(ImportAssetHelper
							.getLastSelectedContributorName().equals(
									contrib.getName()));
				}
				manager.add(action);
			}
		} catch (RAMServiceException e) {
			SearchResultsView.logger.warn("Unable to determine importer of assets", e); //$NON-NLS-1$
		}
	}
}
