/*
 * Fills the menu each time it is about to show: the selected search results become asset
 * identifications, and their manifests are fetched from their repositories under a busy cursor.
 * The contributors that ImportAssetHelper returns for those manifests and assets then become menu
 * actions, each of which downloads and installs all the collected assets with its contributor in
 * the given workbench part. The asset and manifest lists grow together, so entry i of one belongs
 * to entry i of the other.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.ui.downloadasset.ImportAssetHelper;
import com.ibm.ram.internal.rich.ui.util.DownloadAndInstallFullAssetOperation;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Fills the search results' "Import with" menu: one entry for each download contributor that can
 * import the selected assets, which downloads them and imports them with it.
 */
class ImportWithMenuListener implements IMenuListener {

	private static final Logger logger = Logger.getLogger(ImportWithMenuListener.class);

	private final Display display;

	private final IStructuredSelection selection;

	private final IWorkbenchPart part;

	ImportWithMenuListener(Display display, IStructuredSelection selection, IWorkbenchPart part) {
		this.display = display;
		this.selection = selection;
		this.part = part;
	}

	public void menuAboutToShow(final IMenuManager manager) {
		// Filled inside the runnable; the lists are final so the anonymous class can add to them.
		final List<AssetInformation> assets = new ArrayList<AssetInformation>();
		final List<Asset> manifests = new ArrayList<Asset>();
		BusyIndicator.showWhile(display, new Runnable() {
			public void run() {
				for (Iterator it = selection.iterator(); it.hasNext();) {
					Object element = it.next();
					// Elements of other types in the selection are skipped without notice.
					if (element instanceof RepositorySearchAsset) {
						AssetInformation asset = AssetFileUtilities.createAssetIdentification((RepositorySearchAsset) element);
						try {
							// The manifest is added first and the asset only once that succeeds,
							// so a failed fetch drops both and the two lists stay paired.
							manifests.add(RAMServiceUtilities.getAssetManifest(RepositoriesManager.getInstance().findRepository(
									asset.getIdentification().getRepositoryIdentification()), asset.getIdentification()));
							assets.add(asset);
						} catch (Exception e) {
							// A failing asset is only logged and left out, so the others still get
							// menu entries.
							logger.warn(e.getMessage(), e);
						}
					}
				}
			}
		});
		// With no asset left, the menu gets no entries.
		if (assets.isEmpty()) {
			return;
		}
		final AssetInformation[] selectedAssets = assets.toArray(new AssetInformation[assets.size()]);
		AbstractDownloadAssetContributor[] contributors = ImportAssetHelper.getContributors(
				manifests.toArray(new Asset[manifests.size()]), selectedAssets);
		// A null result from the helper also leaves the menu without entries.
		if (contributors == null) {
			return;
		}
		for (int i = 0; i < contributors.length; i++) {
			final AbstractDownloadAssetContributor contributor = contributors[i];
			// A contributor without an image gives an action with no icon.
			ImageDescriptor image = contributor.getImage() != null ? ImageDescriptor.createFromImage(contributor.getImage()) : null;
			manager.add(new Action(contributor.getName(), image) {
				public void run() {
					try {
						// Failures of the operation are only logged here; no message reaches the
						// user from this method.
						new DownloadAndInstallFullAssetOperation(selectedAssets, contributor, part).run();
					} catch (InvocationTargetException e) {
						logger.error(e.getMessage(), e);
					} catch (InterruptedException e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
		}
	}
}
