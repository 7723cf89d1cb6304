/*
 * Extends SearchResult with one more array of SearchAssetInformationSO, which is written and read
 * as the searchAssets element.
 */
package com.ibm.ram.repository.web.ws.was;

public class SearchResultSO extends SearchResult {

    private SearchAssetInformationSO[] searchAssets;

    public SearchAssetInformationSO[] getSearchAssets() {
        return searchAssets;
    }

    public void setSearchAssets(SearchAssetInformationSO[] searchAssets) {
        this.searchAssets = searchAssets;
    }

}
