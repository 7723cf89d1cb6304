package com.ibm.ram.client;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.ArtifactSearchResult;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.common.data.SearchResult;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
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

	/**
	 * The assets of this search (as getAssets gives them), each with its relevance and the artifacts of it that
	 * matched (the server's asset search results, in the same order): the asset's own artifacts at the folder
	 * paths and names that the server found, as the session reads them.
	 */
	public AssetSearchResult[] getAssetSearchResults() {
		AssetInformation[] assets = getAssets();
		SearchAssetInformationSO[] found = fSearchResult.getSearchAssets();
		AssetSearchResult[] served = fSearchResult.getAssetSearchResults();
		AssetSearchResult[] results = new AssetSearchResult[assets.length];
		for (int i = 0; i < assets.length; i++) {
			results[i] = new AssetSearchResult();
			results[i].setAsset(assets[i]);
			results[i].setRelevance(found[i].getRelevance());
			ArtifactSearchResult[] matching = served == null ? null : served[i].getMatchingArtifacts();
			ArtifactSearchResult[] artifacts = new ArtifactSearchResult[matching == null ? 0 : matching.length];
			for (int a = 0; a < artifacts.length; a++) {
				artifacts[a] = new ArtifactSearchResult();
				Artifact artifact = matching[a].getArtifact();
				String path = ((artifact.getPath() != null ? artifact.getPath() + "/" : "") + artifact.getName()).replaceAll("/+", "/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				artifacts[a].setArtifact(((RAMFolderArtifact) ((RAMAsset) assets[i]).getArtifactsRoot()).getChild(path));
			}
			results[i].setMatchingArtifacts(artifacts);
		}
		return results;
	}

	public int getTotalResultsCount() {
		return fSearchResult.getTotalResultsCount();
	}
}
