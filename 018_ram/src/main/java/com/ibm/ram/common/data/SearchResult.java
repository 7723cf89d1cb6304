package com.ibm.ram.common.data;

/**
 * A page of a search: the assets found, the facets and tags to narrow it, the total count and the index of the page's first asset.
 */
public class SearchResult implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private AssetInformation[] assets;
	private AssetSearchResult[] assetSearchResults;
	private SearchFilter[] facets;
	private SearchFilter tags;
	private int totalResultsCount;
	private int index;

	public AssetInformation[] getAssets() {
		return assets;
	}

	public void setAssets(AssetInformation[] assets) {
		this.assets = assets;
	}

	/** The assets found, each with its relevance and the artifacts of it that matched. */
	public AssetSearchResult[] getAssetSearchResults() {
		return assetSearchResults;
	}

	public void setAssetSearchResults(AssetSearchResult[] assetSearchResults) {
		this.assetSearchResults = assetSearchResults;
	}

	public SearchFilter[] getFacets() {
		return facets;
	}

	public void setFacets(SearchFilter[] facets) {
		this.facets = facets;
	}

	public SearchFilter getTags() {
		return tags;
	}

	public void setTags(SearchFilter tags) {
		this.tags = tags;
	}

	public int getTotalResultsCount() {
		return totalResultsCount;
	}

	public void setTotalResultsCount(int totalResultsCount) {
		this.totalResultsCount = totalResultsCount;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
