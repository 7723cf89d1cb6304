/*
 * Holds one search response as a bean: an array of AssetInformation, an array of SearchFilter
 * facets, two int counters and a single SearchFilter for tags. It has no logic: SearchResult_Ser
 * reads it through the getters and SearchResult_Deser fills it through the setters. Arrays are
 * stored and returned as the same references, and ints that are never set stay 0.
 */
package com.ibm.ram.repository.web.ws.was;

public class SearchResult {
    private AssetInformation[] assets;

    private SearchFilter[] facets;

    private int totalResultsCount;

    private int index;

    private SearchFilter tags;

    public AssetInformation[] getAssets() {
        return assets;
    }

    public void setAssets(AssetInformation[] assets) {
        this.assets = assets;
    }

    public SearchFilter[] getFacets() {
        return facets;
    }

    public void setFacets(SearchFilter[] facets) {
        this.facets = facets;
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

    public SearchFilter getTags() {
        return tags;
    }

    public void setTags(SearchFilter tags) {
        this.tags = tags;
    }

}
