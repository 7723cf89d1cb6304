package com.ibm.ram.repository.web.ws.core;

import com.ibm.ram.repository.assets.ISearchAssetInformation;

/**
 * An asset found by a search, with what matched and what the user may do with it.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class SearchAssetInformation extends AssetInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private boolean assetDetailsAllowed;
	private boolean assetDownloadAllowed;
	private int relevance;
	private String submitterName;
	private Artifact[] matchingArtifacts;
	private SearchDiscussionInformation[] matchingDiscussions;
	private SearchAssetInformation[] childrenAssets;

	public SearchAssetInformation() {
	}

	/**
	 * An asset that a search of the repository found, with the artifacts that matched.
	 */
	public SearchAssetInformation(ISearchAssetInformation ai) {
		super(ai);
		relevance = ai.getRelevance();
		assetDetailsAllowed = ai.isReadDetails();
		assetDownloadAllowed = ai.isDownload();
		submitterName = ai.getSubmitterName();
		matchingArtifacts = Utilities.copy(ai.getMatchingArtifacts());
	}

	public boolean isAssetDetailsAllowed() {
		return assetDetailsAllowed;
	}

	public void setAssetDetailsAllowed(boolean assetDetailsAllowed) {
		this.assetDetailsAllowed = assetDetailsAllowed;
	}

	public boolean isAssetDownloadAllowed() {
		return assetDownloadAllowed;
	}

	public void setAssetDownloadAllowed(boolean assetDownloadAllowed) {
		this.assetDownloadAllowed = assetDownloadAllowed;
	}

	public int getRelevance() {
		return relevance;
	}

	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}

	public String getSubmitterName() {
		return submitterName;
	}

	public void setSubmitterName(String submitterName) {
		this.submitterName = submitterName;
	}

	public Artifact[] getMatchingArtifacts() {
		return matchingArtifacts;
	}

	public void setMatchingArtifacts(Artifact[] matchingArtifacts) {
		this.matchingArtifacts = matchingArtifacts;
	}

	public SearchDiscussionInformation[] getMatchingDiscussions() {
		return matchingDiscussions;
	}

	public void setMatchingDiscussions(SearchDiscussionInformation[] matchingDiscussions) {
		this.matchingDiscussions = matchingDiscussions;
	}

	public SearchAssetInformation[] getChildrenAssets() {
		return childrenAssets;
	}

	public void setChildrenAssets(SearchAssetInformation[] childrenAssets) {
		this.childrenAssets = childrenAssets;
	}
}
