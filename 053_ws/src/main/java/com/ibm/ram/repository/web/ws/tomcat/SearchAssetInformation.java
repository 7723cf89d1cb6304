/*
 * Holds the search-only data of one asset hit on top of the fields inherited from
 * AssetInformation. That data covers the two permission flags, the relevance, the submitter's name
 * and the artifacts and discussions that matched. The type nests itself through childrenAssets, so
 * a hit can carry a tree of child hits.
 */
package com.ibm.ram.repository.web.ws.tomcat;

/**
 * An asset found by a search, with what matched and what the user may do with it.
 * A data bean of the SOAP service RAM1 (Tomcat flavour), as Axis sends it.
 */
public class SearchAssetInformation extends AssetInformation implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Plain booleans, so a freshly constructed bean has both flags false until they are set.
	 */
	private boolean assetDetailsAllowed;
	private boolean assetDownloadAllowed;
	/**
	 * An int whose scale is not fixed by this class.
	 */
	private int relevance;
	private String submitterName;
	private Artifact[] matchingArtifacts;
	private SearchDiscussionInformation[] matchingDiscussions;
	/**
	 * Each child is again a SearchAssetInformation and may hold children of its own. Code that
	 * walks this tree must stop at null or empty arrays.
	 */
	private SearchAssetInformation[] childrenAssets;

	public SearchAssetInformation() {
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
