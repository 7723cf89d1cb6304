package com.ibm.ram.repository.assets;

import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.repository.security.IUserInformation;

/**
 * A UI wrapper for data that is needed for representing an asset in the user browser, populated 
 * once in the constructor, the accessor methods just retrieve the already retrieved data.
 */
public class AssetUIWrapper {
		
	private boolean submissionAsset;
	
	private String id;
	private String name;
	private String group;
	private String version;
	private String stateName;
	private int dbId;
	private long lastModified;
	private SearchOwnerInformationSO owners[];
	private String type;
	private int stateId;
	private int communityId;
	

	/**
	 * Copies every value once at construction. Later changes to the asset are not seen.
	 * getLastModified must not be null here.
	 */
	public AssetUIWrapper(RAMAsset asset) {
		super();
		this.dbId = asset.getDbId();
		this.id = asset.getId();
		this.name = asset.getName();
		this.submissionAsset = asset.isSubmissionAsset();
		this.stateName = asset.getStateStr();
		this.version = asset.getVersion();
		this.group = asset.getGroupStr();
		this.lastModified = asset.getLastModified().getTime();
		
		final IUserInformation[] assetOwners = asset.getOwners();
		// Owner data is copied into new search owner objects, with the user's uid as the id.
		this.owners = new SearchOwnerInformationSO[asset.getOwners().length];
		for (int i = 0; i < assetOwners.length; i++) {
			this.owners[i] = new SearchOwnerInformationSO(assetOwners[i].getName(), assetOwners[i].getEmail(), assetOwners[i].getUid());
		}
		this.stateId = asset.getStateId();
		this.type = asset.getTypeStr();
		this.communityId = asset.getGroupId();
	}

	/**
	 * Same fields as the RAMAsset constructor, but the community id comes from getCommunityId and
	 * the owners from the search owner data.
	 */
	public AssetUIWrapper(AbstractSearchAsset asset) {
		super();
		this.dbId = asset.getDbId();
		this.id = asset.getId();
		this.name = asset.getName();
		this.submissionAsset = asset.isSubmissionAsset();
		this.stateName = asset.getStateStr();
		this.version = asset.getVersion();
		this.group = asset.getGroupStr();
		this.lastModified = asset.getLastModified().getTime();
		
		final SearchOwnerInformationSO[] assetOwners = asset.getSearchOwnerInformation();
		this.owners = new SearchOwnerInformationSO[assetOwners.length];
		for (int i = 0; i < assetOwners.length; i++) {
			this.owners[i] = new SearchOwnerInformationSO(assetOwners[i].getName(), assetOwners[i].getEmail(), assetOwners[i].getId());
		}
		this.stateId = asset.getStateId();
		this.type = asset.getTypeStr();
		this.communityId = asset.getCommunityId();
	}
	
	/**
	 * @return	The community id for the asset
	 */
	public int getCommunityId() {
		return communityId;
	}
	
	/**
	 * Type is a string the resource type
	 * @return	The asset type name
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Returns the state id
	 * @return	The state id
	 */
	public int getStateId() {
		return stateId;
	}

	/**
	 * Returns the time as a long value.
	 * 
	 * @return	Last modified timetamp as a long value.
	 */
	public long getLastModified() {
		return lastModified;
	}
	
	/**
	 * Returns the owner information for the asset, is an array in case there is more than one owner.
	 * @return The asset owner(s) information
	 */
	public SearchOwnerInformationSO[] getOwners() {
		// Returns the wrapper's own array, so changing its elements changes what later callers
		// see.
		return owners;
	}
	
	/**
	 * @return	The asset group name as a string.
	 */
	public String getGroup() {
		return group;
	}
	
	/**
	 * @return	The db id of the asset
	 */
	public int getDbId() {
		return dbId;
	}
	
	/**
	 * @return the asset's version
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * @return	The asset's ID
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * @return	Asset's name
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * @return	true if this is an asset submission
	 */
	public boolean isSubmissionAsset() {
		return this.submissionAsset;
	}
	
	/**
	 * Returns the name of the current state (needed for display)
	 * @return	The state name
	 */
	public String getStateName() {
		return this.stateName;
	}
	
	/**
	 * Returns a class that describes the their appearence in the style sheet
	 * @return	The html class name
	 */
	public String getAssetStateStyleClass() {
		return getAssetStateStyleClass(this.getStateId());
	}
		
	/**
	 * Returns a class that describes the their appearence in the style sheet
	 * @param stateId The asset state id
	 * @return	The html class name
	 */
	public static String getAssetStateStyleClass(int stateId) {
		//Default
		String ret = "cqStateLinkClass";
		
		//States up to 10 have a class of their own
		if(stateId <= 10)
			ret = "state" + stateId + "LinkClass";
		
		// Any state id up to 10, including zero and negative ids, gets its own class: 3 gives
		// "state3LinkClass", while 11 gives "cqStateLinkClass".
		return ret;
	}
	
}
