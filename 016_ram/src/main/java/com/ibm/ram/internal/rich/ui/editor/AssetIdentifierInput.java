package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RAMElementFactory;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * The editor input for an asset identified by its asset information.
 *
 *
 */
public class AssetIdentifierInput implements IEditorInput {

	private AssetInformation assetIdentifier = null;

	/**
	 * 
	 * The constructor.
	 * 
	 * @param assetIdentifier The information identifying the asset.
	 */
	public AssetIdentifierInput(AssetInformation assetIdentifier) {
		this.assetIdentifier = assetIdentifier;
	}
	
	/**
	 * Always return true that it exists.
	 *
	 * @return true.
	 */
	public boolean exists() {
		return true;
	}

	/**
	 * Return the image descriptor for the asset information input.
	 *
	 * @return The asset information image descriptor.
	 */
	public ImageDescriptor getImageDescriptor() {
		return ImageUtil.ASSET_PREVIEW_ENABLE_IMGDESC;
	}

	/**
	 * Return the name for the asset information input.
	 *
	 * @return the name for the asset information.
	 */
	public String getName() {
		// A null asset name gives an empty name.
		String name = ""; //$NON-NLS-1$
		if (assetIdentifier.getName() != null)
			name = assetIdentifier.getName();
		return name;
	}

	/**
	 * Save this asset information input into the memento.
	 *
	 * @return the persistable element.
	 */
	public IPersistableElement getPersistable() {
		return new IPersistableElement() {
			public String getFactoryId() {
				// The workbench uses this id to find the factory that restores the input, and
				// saveState hands the input to RAMElementFactory.
				return "com.ibm.ram.rich.ui.RAMElementFactory"; //$NON-NLS-1$
			}

			public void saveState(IMemento memento) {
				RAMElementFactory.saveElement(AssetIdentifierInput.this,
						memento);
			}
		};
	}

	/**
	 * Return the tooltip text for the asset information input.
	 *
	 * @return The tooltip text for the asset information input.
	 */
	public String getToolTipText() {
		return NLS.bind(Messages.AssetInformationInput_AssetPreview_ToolTip,
				assetIdentifier.getName());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}
	
	/**
	 * Another AssetIdentifierInput is unwrapped to its AssetInformation, so inputs and bare
	 * AssetInformation objects are matched by the same rule.
	 */
	public boolean equals(Object o){
		if (o == this)
			return true;
		if (o instanceof AssetIdentifierInput) {
			AssetIdentifierInput otherInput = (AssetIdentifierInput) o;
			o = otherInput.getAssetIdentifier(); 
		}
		if (o instanceof AssetInformation) {
			AssetInformation thatInput = (AssetInformation) o;
			
			// Both repositories are looked up on every call. Either lookup can return null.
			RepositoryConnection assetRepository = RepositoriesManager.getInstance().findRepository(assetIdentifier.getIdentification().getRepositoryIdentification());
			RepositoryConnection  thatRepository  = RepositoriesManager.getInstance().findRepository(thatInput.getIdentification().getRepositoryIdentification());
			
			// The rule matches only when GUID and version are non-null here and equal there, the
			// pending state agrees, both repositories resolve, and their server paths are equal. A
			// null GUID or version on this input never matches through this rule.
			if(// both inputs must have the same GUID
				assetIdentifier.getIdentification().getGUID() != null &&
				assetIdentifier.getIdentification().getGUID().equals(thatInput.getIdentification().getGUID()) &&
				// both inputs must have same version id
				assetIdentifier.getIdentification().getVersion() != null &&
				assetIdentifier.getIdentification().getVersion().equals(thatInput.getIdentification().getVersion())&&
				// both inputs must have same PendingAsset state
				assetIdentifier.getIdentification().isPendingAsset()== thatInput.getIdentification().isPendingAsset()&&
				// both inputs must have known repositories
				thatInput.getIdentification().getRepositoryIdentification()!=null &&
				thatRepository!=null &&
				assetRepository!=null &&
				// repository paths must match
				assetRepository.getServerPath().equals(thatRepository.getServerPath())
				) 
				return true;
		}
		return super.equals(o);
		
		
	}
	
	public AssetInformation getAssetIdentifier() {
		return assetIdentifier;
	}

}
