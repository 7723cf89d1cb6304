package com.ibm.ram.client;

import com.ibm.ram.common.data.Activity;
import com.ibm.ram.common.data.AssetActivity;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.bundles.ClientMessages;

/**
 * Represents an activity that has occurred in relation to an asset.
 */
public class RAMAssetActivity extends AssetActivity {

	/**
	 * All activity data is read from this wrapped object on each call. The public setters always
	 * throw, so callers outside the package cannot change what the getters return.
	 */
	private Activity fAssetActivity;
	private RAMAsset fAsset;
	private boolean fDirty;

	RAMAssetActivity(RAMAsset asset, Activity assetActivity, boolean dirty) {
		fAsset = asset;
		fAssetActivity = assetActivity;
		// The dirty state is chosen by the caller at construction and changes only through the
		// package-private setDirty, because every public setter throws.
		fDirty = dirty;
	}


	/**
	 * Package-private so client code can reach the wrapped activity. Any change made to it shows
	 * up through this object's getters.
	 */
	Activity getInternalAssetActivity()
	{
		return fAssetActivity;
	}

	boolean isDirty()
	{
		return fDirty;
	}

	void setDirty(boolean dirty)
	{
		fDirty = dirty;
	}

	public RAMAsset getRAMAsset() {
		return fAsset;
	}

	/**
	 * Returns the GUID of the asset this activity belongs to.
	 */
	public String getAssetGUID() {
		// The GUID, name and version come from the owning asset, not from the wrapped activity, so
		// they follow that asset's values. A null asset makes these getters throw
		// NullPointerException.
		return fAsset.getGUID();
	}
	
	/**
	 * Returns the name of the asset this activity belongs to.
	 */
	public String getAssetName() {
		return fAsset.getName();
	}

	/**
	 * Returns the version of the asset this activity belongs to.
	 */
	public String getAssetVersion() {
		return fAsset.getVersion();
	}

	/**
	 * Not supported. RAM asset activities are read-only.
	 * 
	 * @throws RAMRuntimeException always
	 */
	public void setAssetGUID(String assetGuid) {
		// Throws whatever the argument is, including null. The activity's asset identity is fixed
		// by the RAMAsset passed to the constructor.
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}

	/**
	 * Not supported. RAM asset activities are read-only.
	 * 
	 * @throws RAMRuntimeException always
	 */
	public void setAssetName(String assetName) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}

	/**
	 * Not supported. RAM asset activities are read-only.
	 * 
	 * @throws RAMRuntimeException always
	 */
	public void setAssetVersion(String assetVersion) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
		
	}	
	
	public long getActivityId() {
		return fAssetActivity.getActivityId();
	}
	
	public String getName() {
		return fAssetActivity.getName();
	}

	public String getTarget() {
		return fAssetActivity.getTarget();
	}
	
	public String getTargetURL() {
		return fAssetActivity.getTargetURL();
	}
	
	public long getTimestamp() {
		return fAssetActivity.getTimestamp();
	}
	
	public int getTypeId() {
		return fAssetActivity.getTypeId();
	}
	
	public UserInformation getUser() {
		return fAssetActivity.getUser();
	} 
	
	/**
	 * This object represents an activity that has occurred on the RAM server and can not be
	 * modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setActivityId(long activityId) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}
	
	/**
	 * This object represents an activity that has occurred on the RAM server and can not be
	 * modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setName(String name) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}

	/**
	 * This object represents an activity that has occurred on the RAM server and can not be
	 * modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setTarget(String target) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}
	
	/**
	 * This object represents an activity that has occurred on the RAM server and can not be
	 * modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setTargetURL(String url) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}
	
	/**
	 * This object represents an activity that has occurred on the RAM server and can not be
	 * modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setTimestamp(long timestamp) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}
	
	/**
	 * This object represents an activity that has occurred on the RAM server and can not be
	 * modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setTypeId(int typeId) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}
	
	/**
	 * This object represents an activity that has occurred on the RAM server and can not be
	 * modified.
	 * 
	 * @throws RAMRuntimeException
	 */
	public void setUser(UserInformation user) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMAssetActivity.RAM_ASSET_ACTIVITIES_ARE_READ_ONLY"), true); //$NON-NLS-1$
	}
}
