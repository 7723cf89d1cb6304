/*
 * Supplies the asset explorer tree: an asset model yields its workspace assets, a workspace asset
 * yields the visible top-level artifacts of its artifact information builder, and an artifact
 * yields its visible children. RAM hidden folders and their children are filtered out at every
 * artifact level. When an asset's children are first fetched, a shared EContentAdapter is attached
 * to the builder's root artifact, so any non-touch change there refreshes that notifier in the
 * viewer. dispose removes that adapter from the root of every workspace asset in the current
 * model. getElements also switches the view between its tree page and its empty page.
 */
package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetModel;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * 
 * Content provider for asset explorer
 */
public class AssetExplorerContentProvider implements ITreeContentProvider {

	private AssetExplorerView view = null;
	/**
	 * A single instance is shared by every asset root, so it can be added and later removed by
	 * identity.
	 */
	private EContentAdapter artifactInformationAdapter = null;
	private TreeViewer treeViewer = null;

	public AssetExplorerContentProvider(AssetExplorerView view) {
		this(view.getViewer());
		this.view = view;
	}

	public AssetExplorerContentProvider(final TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
		artifactInformationAdapter = new EContentAdapter() {

			public void notifyChanged(final Notification notification) {
				super.notifyChanged(notification);
				// Touch notifications change no value, so they are skipped to avoid needless
				// refreshes.
				if (!notification.isTouch()) {
					AssetExplorerContentProvider.this.treeViewer.getTree()
							.getDisplay().asyncExec(new Runnable() {
								public void run() {
									AssetExplorerContentProvider.this.treeViewer
											.refresh(notification.getNotifier());
								}
							});
				}
			}

		};
	}

	public Object[] getChildren(Object parentElement) {
		Object[] children = new Object[0];
		if (parentElement instanceof AssetModel) {
			AssetModel model = (AssetModel) parentElement;
			children = model.getWorkspaceAssets().toArray(
					new WorkspaceAsset[model.getWorkspaceAssets().size()]);
		} else if (parentElement instanceof WorkspaceAsset) {
			WorkspaceAsset wsAsset = (WorkspaceAsset) parentElement;
			// Corrupt assets show no children.
			if(!wsAsset.isCorrupt()){
				// avoid creating the artifact information builder
				// when we do not have a valid asset
				AssetFileObject asset = AssetManager.getInstance().getAsset(
						wsAsset);
				if(asset != null){
					IFile assetIFile = AssetManager.getInstance()
						.getAssetFile(wsAsset);

					// Builders are looked up by the full workspace path of the asset file, the
					// same key dispose uses.
					ArtifactInformationBuilder builder = AssetManager.getInstance().getArtifactInformationBuilder(assetIFile.getFullPath().toString());
					if (builder != null) {
						// root is the root containment element() which is NOT actually
						// represented in the tree.
						ArtifactInformation root = builder.getArtifactInformation();
						// getChildren runs on every expansion and refresh, so this check stops the
						// same adapter being added to a root more than once.
						if (!root.eAdapters().contains(artifactInformationAdapter)) {
							root.eAdapters().add(artifactInformationAdapter);
						}
						@SuppressWarnings("unchecked")
						EList childrenList = root.getChildren();
						children = getValidDisplayArtifacts(childrenList);
					}
				}
			}
			
		
		} else if (parentElement instanceof ArtifactInformation) {
			ArtifactInformation artifact = (ArtifactInformation) parentElement;
			@SuppressWarnings("unchecked")
			EList childrenList = artifact.getChildren();
			children = getValidDisplayArtifacts(childrenList);
		}
		return children;
	}
	
	
	/**
	 * Keeps the input order and drops hidden entries. A null list gives an empty array. For
	 * example, children made of one hidden RAM folder and two user files give a two-element array
	 * holding just the files.
	 */
	public static ArtifactInformation[] getValidDisplayArtifacts(List<ArtifactInformation> childrenList){
		List<ArtifactInformation> validChildren = new ArrayList<ArtifactInformation>();
		if(childrenList != null){
			Iterator iterator = childrenList.iterator();
			while (iterator.hasNext()) {
				ArtifactInformation artifactInformation = (ArtifactInformation) iterator.next();
				// only add user folders & children;
				if(!ArtifactUtilities.isRAMHiddenFolderOrChild(artifactInformation)){
					validChildren.add(artifactInformation);
				}
			}
		}
		return validChildren.toArray(new ArtifactInformation[validChildren.size()]);
	}

	public Object getParent(Object element) {
		return null;
	}

	/**
	 * Workspace assets report true without building their artifacts, so the expand arrow costs
	 * nothing and the builder is only created when the asset is expanded. Other elements compute
	 * their children, so an artifact with no visible children shows no arrow.
	 */
	public boolean hasChildren(Object element) {
		boolean hasChildren = true;
		if (element instanceof WorkspaceAsset) {
			hasChildren = true;
		} else {
			Object[] children = getChildren(element);
			hasChildren = children != null && children.length > 0;
		}

		return hasChildren;
	}

	/**
	 * The element count picks the page: no children shows the empty viewer, otherwise the tree.
	 * This needs the view field, which only the constructor taking an AssetExplorerView sets.
	 */
	public Object[] getElements(Object inputElement) {
		Object[] children = getChildren(inputElement);
		if (children != null && children.length > 0) {
			this.view.showTreeViewer();
		} else {
			this.view.showEmptyViewer();
		}
		return children;
	}

	public void dispose() {
		Object[] children = null;
		// Walks every asset in the current model rather than only the expanded ones. Removing an
		// adapter that was never added leaves the root unchanged.
		AssetModel model = AssetManager.getInstance().getAssetModel();
		children = model.getWorkspaceAssets().toArray(
				new WorkspaceAsset[model.getWorkspaceAssets().size()]);

		for (int i = 0; i < children.length; i++) {
			WorkspaceAsset asset = (WorkspaceAsset) children[i];
			IFile assetIFile = AssetManager.getInstance().getAssetFile(asset);
			ArtifactInformationBuilder builder = AssetManager
					.getInstance().getArtifactInformationBuilder(
							assetIFile.getFullPath().toString());
			if (builder != null) {
				// root is the root containment element() NOT actually
				// represented in the tree.
				ArtifactInformation root = builder.getArtifactInformation();
				root.eAdapters().remove(artifactInformationAdapter);
			}
		}
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

}
