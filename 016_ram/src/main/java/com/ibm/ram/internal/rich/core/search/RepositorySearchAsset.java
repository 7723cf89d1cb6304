/*
 * Ties one asset summary found by a search to the repository connection that returned it and to
 * its artifact matches. The IAssetIdentifier accessors read GUID, version, name and state from
 * that summary.
 */
package com.ibm.ram.internal.rich.core.search;

import com.ibm.ram.common.data.ArtifactSearchResult;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.IAssetIdentifier;

/**
 * An asset that a search found in one repository, with the matches in its artifacts.
 */
public class RepositorySearchAsset implements IAssetIdentifier {

	private final RepositoryConnection repository;

	private final SearchAssetInformationSO asset;

	/**
	 * May be null: RichSearchResult.addResult builds each instance without artifact matches.
	 */
	private final ArtifactSearchResult[] artifactResults;

	public RepositorySearchAsset(RepositoryConnection repository, SearchAssetInformationSO asset,
			ArtifactSearchResult[] artifactResults) {
		this.repository = repository;
		this.asset = asset;
		this.artifactResults = artifactResults;
	}

	public RepositoryConnection getRepository() {
		return repository;
	}

	public SearchAssetInformationSO getAsset() {
		return asset;
	}

	public ArtifactSearchResult[] getArtifactResults() {
		return artifactResults;
	}

	/**
	 * Needs the summary's identification; GUID and version are both read from it.
	 */
	public String getGUID() {
		return asset.getIdentification().getGUID();
	}

	public String getVersion() {
		return asset.getIdentification().getVersion();
	}

	public String getName() {
		return asset.getName();
	}

	public String getStateName() {
		return asset.getStateName();
	}
}
