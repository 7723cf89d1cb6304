/*
 * Groups the assets reached through one named relationship from a parent asset version, forming a
 * tree together with CachedRAMAssetInfo. The parent is kept both as an identification and as an
 * object, set separately and not tied together.
 */
package com.ibm.ram.internal.rich.core.artifactcache;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ram.common.data.AssetIdentification;

/**
 * The relationships of one type from an asset version (the parent) to the assets they name.
 */
public class CachedRAMRelationshipInfo {

	private String name;

	private AssetIdentification parentId;

	private CachedRAMAssetInfo parentAsset;

	private final List<CachedRAMAssetInfo> myAssets = new ArrayList<CachedRAMAssetInfo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AssetIdentification getParentId() {
		return parentId;
	}

	public void setParentId(AssetIdentification parentId) {
		this.parentId = parentId;
	}

	public CachedRAMAssetInfo getParentAsset() {
		return parentAsset;
	}

	public void setParentAsset(CachedRAMAssetInfo parentAsset) {
		this.parentAsset = parentAsset;
	}

	/**
	 * Appends without checking for duplicates, so the same asset added twice appears twice.
	 */
	public void addToMyAssets(CachedRAMAssetInfo asset) {
		myAssets.add(asset);
	}

	/**
	 * Returns a fresh array on each call, so changing the array leaves the list untouched.
	 */
	public CachedRAMAssetInfo[] getMyAssets() {
		return myAssets.toArray(new CachedRAMAssetInfo[myAssets.size()]);
	}
}
