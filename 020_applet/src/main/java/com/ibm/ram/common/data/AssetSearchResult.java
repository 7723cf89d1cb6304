package com.ibm.ram.common.data;

/**
 * One asset found by a search, with its relevance, the results of its child shadow assets and the
 * artifacts that matched.
 */
public class AssetSearchResult {

	private AssetInformation asset;
	private int relevance;
	private ArtifactSearchResult[] matchingArtifacts;
	private AssetSearchResult[] childAssetResult;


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

	public ArtifactSearchResult[] getMatchingArtifacts() {
		return matchingArtifacts;
	}

	public void setMatchingArtifacts(ArtifactSearchResult[] matchingArtifacts) {
		this.matchingArtifacts = matchingArtifacts;
	}

	public AssetSearchResult[] getChildAssetResult() {
		return childAssetResult;
	}

	public void setChildAssetResult(AssetSearchResult[] childAssetResult) {
		this.childAssetResult = childAssetResult;
	}
}
