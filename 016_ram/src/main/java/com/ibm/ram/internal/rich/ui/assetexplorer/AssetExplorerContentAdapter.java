/*
 * Listens for changes anywhere in the EMF containment tree it is attached to and turns them into
 * refreshes of the asset explorer tree. The notifier's classifier ID and the notification's
 * feature ID decide the reaction. For removed workspace assets, the artifact information builder
 * is cleared and any open editor on the asset's file is closed, then the viewer is refreshed and
 * expanded. Two asset cache features refresh the viewer and the three explorer decorators, and one
 * repository connection feature triggers a full refresh with label updates. All widget work is
 * passed to the tree's display thread, because SWT widgets may only be touched from that thread.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetModel;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Content adapter for asset explorer
 */
public class AssetExplorerContentAdapter extends EContentAdapter {

	private AssetExplorerView view = null;

	public AssetExplorerContentAdapter(AssetExplorerView view) {
		this.view = view;
	}

	public void notifyChanged(final Notification notification) {
		// The superclass call must run first so EContentAdapter attaches itself to newly added
		// contents and detaches from removed ones, which keeps the whole tree observed.
		super.notifyChanged(notification);
		// The cast assumes every notifier in the observed tree is an EObject.
		EObject notifier = (EObject) notification.getNotifier();
		final Tree tree = this.view.getViewer().getTree();

		switch (notifier.eClass().getClassifierID()) {
		case 32: {
			// Only feature ID 0 of this notifier class is acted on; all other features fall
			// through without a refresh.
			switch (notification.getFeatureID(AssetModel.class)) {
			case 0:
				switch (notification.getEventType()) {
				// SET and ADD events need no cleanup and go straight on to the refresh below.
				case Notification.SET:
				case Notification.ADD:
				case Notification.ADD_MANY:
					break;
				case Notification.REMOVE:
				case Notification.REMOVE_MANY: {
					Object oldValue = notification.getOldValue();
					// REMOVE carries the single removed object as its old value, while REMOVE_MANY
					// carries a list, so both cases are turned into a list here.
					List removed = oldValue instanceof List ? (List) oldValue
							: Collections.singletonList(oldValue);
					for (Iterator it = removed.iterator(); it.hasNext();) {
					Object removedValue = it.next();
					if (removedValue instanceof WorkspaceAsset) {
						final WorkspaceAsset wsAsset = (WorkspaceAsset) removedValue;
						/*
						 * get rid of any reference to the artifactInformation
						 * builder so that it may be reconstructed if added
						 * again.
						 */
						AssetManager.getInstance()
								.clearArtifactionInformationBuilder(
										wsAsset.getAssetFilePath());
						final IFile file = (IFile) wsAsset
								.getAdapter(IResource.class);
						if (file != null) {
							// syncExec blocks until the editor is closed on the UI thread, so no
							// editor for a removed asset stays open. Passing false to closeEditor
							// discards unsaved changes without asking.
							tree.getDisplay().syncExec(new Runnable() {
								public void run() {
									IWorkbenchWindow window = PlatformUI
											.getWorkbench()
											.getActiveWorkbenchWindow();
									// With no active window or page there is no editor to look up,
									// so nothing is closed.
									if (window != null
											&& window.getActivePage() != null) {
										IWorkbenchPage page = window
												.getActivePage();
										IEditorPart part = page
												.findEditor(new FileEditorInput(
														file));
										if (part != null) {
											page.closeEditor(part, false);
										}
									}
								}
							});
						}
					}
					}
				}
					break;
				default:
					// other event types need no refresh
					return;
				}

				// Calling getDisplay on a disposed tree throws, so refreshes are skipped once the
				// view's tree is gone.
				if (tree != null && !tree.isDisposed()) {
					// asyncExec queues the refresh without blocking the notifying thread. The
					// notification is final so the runnable can read it later.
					tree.getDisplay().asyncExec(new Runnable() {
						public void run() {
							AssetExplorerContentAdapter.this.view
									.refreshViewer(notification
											.getNotifier());
							/*
							 * expand the new value passed in the notification
							 */
							AssetExplorerContentAdapter.this.view
									.getViewer().expandToLevel(
											notification.getNewValue(), -1);
						}
					});

				}
				break;
			default:
				break;
			}
			break;
		}
		case 25: {
			switch (notification.getFeatureID(AssetCache.class)) {
			// Features 4 and 10 of the asset cache both refresh the notifier's row and then re-run
			// the three explorer decorators by ID, so problem, SCM and dynamic overlays follow the
			// cache change.
			case 4:
			case 10:
				if (tree != null && !tree.isDisposed()) {
					tree.getDisplay().asyncExec(new Runnable() {
						public void run() {
							AssetExplorerContentAdapter.this.view
									.refreshViewer(notification.getNotifier());
							/*
							 * Update decorations to reflect the changes.
							 */
							PlatformUI
									.getWorkbench()
									.getDecoratorManager()
									.update(
											"com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerProblemsDecorator");

							PlatformUI
									.getWorkbench()
									.getDecoratorManager()
									.update(
											"com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerSCMDecorator");

							PlatformUI
									.getWorkbench()
									.getDecoratorManager()
									.update(
											"com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerDynamicDecorator");

						}
					});
				}
				break;
			default:
				break;
			}
			break;
		}
		case 11: {
			switch (notification.getFeatureID(RepositoryConnection.class)) {
			// Feature 23 of the repository connection refreshes the whole viewer with label
			// updates, not just the notifier's subtree.
			case 23:
				if (tree != null && !tree.isDisposed()) {
					tree.getDisplay().asyncExec(new Runnable() {
						public void run() {
							AssetExplorerContentAdapter.this.view.getViewer()
									.refresh(true);
						}
					});
				}
				break;
			}
			break;

		}

		}
	}
}
