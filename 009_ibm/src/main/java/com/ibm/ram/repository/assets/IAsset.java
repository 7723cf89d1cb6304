package com.ibm.ram.repository.assets;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.security.IUserInformation;

/**
 * Full asset view. It adds manifest, artifact, owner and revision access to the summary fields of
 * IAssetInformation. AssetReviews casts it to IInternalAsset to obtain the database id.
 */
public interface IAsset extends IAssetInformation {

	/**
	 * Determines if this asset actually exist.  If it does not exist, then the caller
	 * typically does not access it.  
	 * 
	 * @return true if the asset exist, otherwise false
	 */
	boolean isExisting();
	
	
	/**
	 * Returns true if an artifact (or manfiest) can be downloaded to the system; otherwise,
	 * it does not support downloading.
	 * @return true indicates that this artifact can be downloaded, otherwise returns false
	 */
	boolean isDownloadable();
	
	/**
	 * Returns the manifest accessor of the asset.
	 * 
	 * @return ManifestAccessor
	 */
	ManifestAccessor getManifestAccessor();

	/**
	 * Returns a ManifestBuilder that is position ready to edit the asset's manifest.
	 * 
	 * @param throwExceptionOnManifestNotFound  if true and a manifest can not be found, then an exception
	 * will be thrown.  If false, then a new manifest is just created.
	 * @return	returns a manifest ready to edit the asset's manifest.
	 */
	ManifestBuilder getManifestBuilder(boolean throwExceptionOnManifestNotFound);

	/**
	 * @param updateType how the manifest is read, as IRepositoryAccess.getManifestBuilderFromAsset takes it
	 */
	ManifestBuilder getManifestBuilder(int updateType);

	
	/**
	 * @return Returns the state of the asset.
	 */
	public State getState();

	/**
	 * The database id of the asset's community.
	 */
	int getCommunityId();

	/**
	 * @return Returns the group.
	 */
	public ResourceGroup getGroup();


	/**
	 * Returns an array of IUserInformation for the asset owners.  If no owners are found or supported,
	 * then an array size of 0 is returned.
	 * 
	 * @return Returns an array of IUserInformation.  Can return an array of 0 if not owner
	 */
	public IUserInformation[] getOwners();

	/**
	 * @return Returns the type.
	 */
	public AssetType getType();
	
	/**
	 * @return	an array of the assets artifacts
	 */
	public IArtifact[] getArtifacts();
		
	/**
	 * @return	the artifact matching the provided id and version, null if not existing
	 */
	public IArtifact getArtifact(String id, String version);
	
	/**
	 * Artifacts are returned as updatable ones for the given manifest builder, unlike the
	 * read-only getArtifacts above.
	 */
	IArtifactUpdatable[] getArtifacts(ManifestBuilder manifestBuilder);

	/**
	 * Separate from getShortDescription, which is inherited from IAssetInformation.
	 */
	public String getDescription();


	/**
	 * access the revision count.  Revisions start at 0 (the first revision)
	 * 
	 * @return the revision count which generally starts from 0
	 */
	int getRevisionCount();


	
	/**
	 * Reset the internal RAMAsset state and content.  Any previous references to this asset can no longer
	 * be used.  
	 */
	void resetAsset();
	
}
