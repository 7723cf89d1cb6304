package com.ibm.ram.client;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.SearchResult;
import com.ibm.ram.internal.common.data.SearchResultSO;

/**
 * Search result whose assets are resolved through the session's local cache.
 */
public class RAMSearchResult extends SearchResult {
	
	private RAMAsset[] fAssets;
	
	private RAMSession fSession;
	
	private SearchResultSO fSearchResult;
	
	RAMSearchResult(RAMSession session, SearchResultSO webServiceSearchResult) {
		fSession = session;
		fSearchResult = webServiceSearchResult;
	}
	
	/**
	 * Returns an array of Assets that match this search
	 */
	public AssetInformation[] getAssets() {
		// Built on the first call and reused; each entry comes from the session's local cache.
		if (fAssets == null) {
			AssetInformation[] assets = fSearchResult.getSearchAssets();
			fAssets = new RAMAsset[assets.length];
			for (int i = 0; i < assets.length; i++) {
				fAssets[i] = fSession.getAssetFromLocalCache(assets[i]);
			}
		}
		return fAssets;
	}


	public int getTotalResultsCount() {
		return fSearchResult.getTotalResultsCount();
	}
}
