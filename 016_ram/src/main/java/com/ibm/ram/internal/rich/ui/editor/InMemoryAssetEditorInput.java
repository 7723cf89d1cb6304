/*
 * Editor input that wraps an asset file object and its repository connection, so an editor can
 * show an asset held in memory. The name comes from the asset manifest, with a localized default
 * when the manifest has no name, and the tooltip embeds that name. The input always reports that
 * it exists and offers nothing to persist. It counts as equal to any asset identifier that names
 * the same id, the same version and a repository with the same server path.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class InMemoryAssetEditorInput implements IEditorInput {

	private AssetFileObject asset = null;
	private RepositoryConnection connection = null;

	public InMemoryAssetEditorInput(AssetFileObject asset, RepositoryConnection connection) {
		this.asset = asset;
		this.connection = connection;
	}

	public boolean exists() {
		return true;
	}


	public ImageDescriptor getImageDescriptor() {
		return ImageUtil.ASSET_PREVIEW_ENABLE_IMGDESC;
	}


	public String getName() {
		String name = asset.getAssetManifest().getName();
		if(name == null){
			name = Messages.InMemoryAssetEditorInput_New_Asset;
		}
		return name;
	}


	public IPersistableElement getPersistable() {
		// Returning null tells the workbench this input cannot be saved and restored between
		// sessions.
		return null;
	}


	public String getToolTipText() {
		return NLS.bind(Messages.AssetInformationInput_AssetPreview_ToolTip, getName());
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof IAssetIdentifier) {
			IAssetIdentifier thatInput = (IAssetIdentifier) o;
			RepositoryConnection assetRepository = connection;
			RepositoryConnection thatRepository = RepositoriesManager.getInstance().findRepository(thatInput.getRepository());
			// The GUID, the version and the server path must all match, and the identifier's
			// repository must be non-null and known to the repositories manager; any other case
			// falls back to the inherited equality.
			if (asset.getAssetManifest().getId().equals(thatInput.getGUID()) && 
				 asset.getAssetManifest().getVersion().equals(thatInput.getVersion()) &&
				 thatInput.getRepository() != null && thatRepository != null &&
				assetRepository.getServerPath().equals(thatRepository.getServerPath())) {
			   return true;
			} 
		}
		return super.equals(o);
	}
	
	public AssetFileObject getAsset() {
		return asset;
	}
	
	public RepositoryConnection getConnection() {
		return connection;
	}
}
