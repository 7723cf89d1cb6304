package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.CommunityAssetType;

/**
 * An asset type in a community as the web service sends it: the IDs of the type and the community with the count that detects concurrent changes.
 */
public class AssetTypeCommunityRelationshipSO extends CommunityAssetType {

	private int assetTypeID;
	private int communityID;
	private int collisionCount;

	public int getAssetTypeID() {
		return assetTypeID;
	}

	public void setAssetTypeID(int assetTypeID) {
		this.assetTypeID = assetTypeID;
	}

	public int getCommunityID() {
		return communityID;
	}

	public void setCommunityID(int communityID) {
		this.communityID = communityID;
	}

	public int getCollisionCount() {
		return collisionCount;
	}

	public void setCollisionCount(int collisionCount) {
		this.collisionCount = collisionCount;
	}

}
