package com.ibm.ram.common.data;

import com.ibm.ram.internal.common.data.ArtifactInformationSO;
/**
 * One asset found by a search, with its relevance.
 */
public class AssetSearchResult {

	private AssetInformation asset;
	private int relevance;
	private ArtifactInformationSO[] matchingArtifacts;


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

	public ArtifactInformationSO[] getMatchingArtifacts() {
		return matchingArtifacts;
	}

	public void setMatchingArtifacts(ArtifactInformationSO[] matchingArtifacts) {
		this.matchingArtifacts = matchingArtifacts;
	}
}
