package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Abstract asset explorer selection action for <code>WorkspaceAsset</code>
 * selections
 */
public abstract class AbstractAssetSelectionAction extends Action {

	protected WorkspaceAsset assetNode;

	/**
	 * Disables first, so any selection that is not exactly one WorkspaceAsset leaves the action
	 * disabled. assetNode is only assigned on a single WorkspaceAsset selection, so after other
	 * selections it still holds the last such asset.
	 */
	public void selectionChanged(ISelection selection) {
		setEnabled(false);
		if (selection != null && selection instanceof IStructuredSelection) {
			IStructuredSelection sselection = (IStructuredSelection) selection;
			if (sselection.size() != 1)
				return;
			Object selectedObject = sselection.getFirstElement();
			if (selectedObject instanceof WorkspaceAsset) {
				this.assetNode = (WorkspaceAsset) selectedObject;
				setEnabled(this.assetNode != null);
			}

		}
	}

	/**
	 * Get the asset file represented by the selected workspace asset.
	 * 
	 * @return the file represented by the asset
	 */
	protected IFile getAssetFile() {
		IFile assetIFile = null;
		if (getWorkspaceAsset() != null) {
			IResource assetResource = getWorkspaceAsset().getAdapter(IResource.class);
			if (assetResource != null && assetResource instanceof IFile) {
				assetIFile = (IFile) assetResource;
			}
		}
		return assetIFile;
	}

	/**
	 * Get the file system file of the selected workspace asset.
	 * 
	 * @return the file represented by the asset
	 */
	protected File getJavaIOFile() {
		File assetJavaIOFile = null;
		if (getWorkspaceAsset() != null) {
			IFile assetIFile = getAssetFile();
			if (assetIFile != null) {
				assetJavaIOFile = assetIFile.getLocation().toFile();
			}
		}
		return assetJavaIOFile;
	}

	public WorkspaceAsset getWorkspaceAsset() {
		return assetNode;
	}
}
