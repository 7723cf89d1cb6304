package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.AssetType;

/**
 * An asset type as the web service sends it: the type with its configuration, visibility and the count that detects concurrent changes.
 */
public class AssetTypeSO extends AssetType {

	private String configuration;
	private boolean privateType;
	private boolean restricted;
	private int collisionCount;
	private AssetTypeCommunityRelationshipSO[] communityRelationships;

	public String getConfiguration() {
		return configuration;
	}

	public void setConfiguration(String configuration) {
		this.configuration = configuration;
	}

	public boolean isPrivate() {
		return privateType;
	}

	public void setPrivate(boolean privateType) {
		this.privateType = privateType;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public int getCollisionCount() {
		return collisionCount;
	}

	public void setCollisionCount(int collisionCount) {
		this.collisionCount = collisionCount;
	}


	/**
	 * @return the type's relationships with the communities that use it
	 */
	public AssetTypeCommunityRelationshipSO[] getCommunityRelationships() {
		return communityRelationships;
	}

	public void setCommunityRelationships(AssetTypeCommunityRelationshipSO[] communityRelationships) {
		this.communityRelationships = communityRelationships;
	}
}
