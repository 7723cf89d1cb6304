package com.ibm.ram.common.data;

/**
 * One asset found by a search, with its relevance.
 */
public class AssetSearchResult {

	private AssetInformation asset;
	private int relevance;


	public AssetInformation getAsset() {
		return asset;
	}

	public void setAsset(AssetInformation asset) {
		this.asset = asset;
	}

	public int getRelevance() {
		return relevance;
	}

	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}

}
