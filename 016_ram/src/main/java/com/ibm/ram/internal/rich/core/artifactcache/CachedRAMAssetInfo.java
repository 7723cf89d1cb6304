package com.ibm.ram.internal.rich.core.artifactcache;

import com.ibm.ram.common.data.AssetIdentification;

/**
 * An asset version as the builder's related-asset tree shows it: its identification, the name and
 * state that the cache knows, the relationship through which it was found and its own
 * relationships once read.
 */
public class CachedRAMAssetInfo {

	private AssetIdentification assetId;

	private String assetName;

	private String stateName;

	private CachedRAMRelationshipInfo originatingRelationship;

	private CachedRAMRelationshipInfo[] relationships;

	public CachedRAMAssetInfo(AssetIdentification assetId) {
		this.assetId = assetId;
	}

	public AssetIdentification getAssetId() {
		return assetId;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public CachedRAMRelationshipInfo getOriginatingRelationship() {
		return originatingRelationship;
	}

	public void setOriginatingRelationship(CachedRAMRelationshipInfo originatingRelationship) {
		this.originatingRelationship = originatingRelationship;
	}

	public CachedRAMRelationshipInfo[] getRelationships() {
		return relationships;
	}

	public void setRelationships(CachedRAMRelationshipInfo[] relationships) {
		this.relationships = relationships;
	}
}
