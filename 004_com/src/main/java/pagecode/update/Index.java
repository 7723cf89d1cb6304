package pagecode.update;

import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.web.upload.SubmitAssetHandler;

import pagecode.PageCodeBase;

public class Index extends PageCodeBase { 
	
	public String checkRender() {
		SubmitAssetHandler submitAssetHandler = (SubmitAssetHandler)getManagedBean("#{submitAssetHandler}");
		IAsset asset = null;
		String guid = getRAMContext("guid");
		String version = getRAMContext("v");
		
		// reset flag if it was set to true by a previous submit
		if (submitAssetHandler.isProcessComplete()) {
			submitAssetHandler.setProcessComplete(false);
		}
		
		//Get the asset we are going to work with when guid and version are not null
		if ((guid != null) && (version != null)) {
			asset = getRAMAsset();
		}
		
		{
			// Create-new-version mode never re-initializes, so its state survives a render.
			if (submitAssetHandler.isUpdateMode() || submitAssetHandler.isCreateNewVersionMode()) {
				if (asset != null && submitAssetHandler.isUpdateMode()) {
					//an asset has been passed in, but it is not the same one we initialized for update, re-initialize for update
					if( !( submitAssetHandler.getAssetForUpdate().getId().equals(asset.getId()) && submitAssetHandler.getAssetForUpdate().getVersion().equals(asset.getVersion()) ) ) {
						submitAssetHandler.initializeForUpdate(asset);
					}
				}
			} else {
				// Runs even when asset is null because guid or version was missing.
				submitAssetHandler.initializeForUpdate(asset);
			}
		}

		return null;
	}
}
