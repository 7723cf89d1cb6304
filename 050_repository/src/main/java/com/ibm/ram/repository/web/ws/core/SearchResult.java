package com.ibm.ram.repository.web.ws.core;

/**
 * The result of a search: the total count, the assets of the page from the index on, the facets and the tags.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class SearchResult implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int totalResultsCount;
	private SearchAssetInformation[] assets;
	private Facet[] facets;
	private Facet tags;
	private int index;

	public SearchResult() {
	}

	public int getTotalResultsCount() {
		return totalResultsCount;
	}

	public void setTotalResultsCount(int totalResultsCount) {
		this.totalResultsCount = totalResultsCount;
	}

	public SearchAssetInformation[] getAssets() {
		return assets;
	}

	public void setAssets(SearchAssetInformation[] assets) {
		this.assets = assets;
	}

	public Facet[] getFacets() {
		return facets;
	}

	public void setFacets(Facet[] facets) {
		this.facets = facets;
	}

	public Facet getTags() {
		return tags;
	}

	public void setTags(Facet tags) {
		this.tags = tags;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
