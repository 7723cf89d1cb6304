/*
 * Holds one page of search output as settable fields with no logic: facet filters, a single tags
 * filter, a total count, an index, and hits in three array forms (search hits, base asset
 * information and asset search results). Nothing here keeps the three arrays in step, so each
 * holds only what the producer filled and the others may be null.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.SearchFilter;

/**
 * A page of search results: the assets, the facets with their counts, the tags, the total count and the page offset.
 */
public class SearchResultSO {

	private SearchAssetInformationSO[] searchAssets;
	private SearchFilter[] facets;
	private SearchFilter tags;
	/**
	 * Both counts are plain ints that read 0 when unset; nothing ties totalResultsCount or index
	 * to the lengths of the arrays on this page.
	 */
	private int totalResultsCount;
	private int index;
	private AssetInformation[] assets;
	private AssetSearchResult[] assetSearchResults;


	public SearchAssetInformationSO[] getSearchAssets() {
		return searchAssets;
	}

	public void setSearchAssets(SearchAssetInformationSO[] searchAssets) {
		this.searchAssets = searchAssets;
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

	public AssetInformation[] getAssets() {
		return assets;
	}

	public void setAssets(AssetInformation[] assets) {
		this.assets = assets;
	}

	public AssetSearchResult[] getAssetSearchResults() {
		return assetSearchResults;
	}

	public void setAssetSearchResults(AssetSearchResult[] assetSearchResults) {
		this.assetSearchResults = assetSearchResults;
	}
}
