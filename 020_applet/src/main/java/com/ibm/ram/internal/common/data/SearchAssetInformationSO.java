/*
 * Carries one search hit as plain state: the base asset information plus relevance, submitter,
 * workflow and jazzStateId ids, two permission flags, a community id, and nested arrays of
 * relationships, owners, child hits, matching artifacts and matching discussions. Nothing is
 * computed or validated, so each getter returns the field exactly as last set, and an unset field
 * reads as null, 0 or false. Arrays are stored and returned by reference, so a caller that changes
 * an array after setting it also changes what later getters return.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.AssetInformation;

/**
 * An asset found by a search, with its relevance, submitter, lifecycle state ids, relationships and owners.
 */
public class SearchAssetInformationSO extends AssetInformation {

	/**
	 * A plain int with no range check; when never set it reads 0, which cannot be told apart from
	 * a real score of 0.
	 */
	private int relevance;
	private String submitterName;
	private String workflowId;
	private String jazzStateId;
	private SearchRelationshipInformationSO[] relationshipInformation;
	private SearchOwnerInformationSO[] searchOwnerInformation;
	/**
	 * Both permission flags default to false, so a hit built without calling their setters reports
	 * details and download as not allowed.
	 */
	private boolean assetDetailsAllowed;
	private boolean assetDownloadAllowed;
	/**
	 * Defaults to 0 when unset; nothing here checks that the id names an existing community.
	 */
	private int communityId;
	/**
	 * Child hits are of this same type, so hits can nest to any depth; code walking them
	 * recursively has to allow a null array at each level.
	 */
	private SearchAssetInformationSO[] childrenAssets;
	private ArtifactInformationSO[] matchingArtifacts;
	private SearchDiscussionInformationSO[] matchingDiscussions;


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

	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}

	public String getJazzStateId() {
		return jazzStateId;
	}

	public void setJazzStateId(String jazzStateId) {
		this.jazzStateId = jazzStateId;
	}

	public SearchRelationshipInformationSO[] getRelationshipInformation() {
		return relationshipInformation;
	}

	public void setRelationshipInformation(SearchRelationshipInformationSO[] relationshipInformation) {
		this.relationshipInformation = relationshipInformation;
	}

	public SearchOwnerInformationSO[] getSearchOwnerInformation() {
		return searchOwnerInformation;
	}

	public void setSearchOwnerInformation(SearchOwnerInformationSO[] searchOwnerInformation) {
		this.searchOwnerInformation = searchOwnerInformation;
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

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public SearchAssetInformationSO[] getChildrenAssets() {
		return childrenAssets;
	}

	public void setChildrenAssets(SearchAssetInformationSO[] childrenAssets) {
		this.childrenAssets = childrenAssets;
	}

	public ArtifactInformationSO[] getMatchingArtifacts() {
		return matchingArtifacts;
	}

	public void setMatchingArtifacts(ArtifactInformationSO[] matchingArtifacts) {
		this.matchingArtifacts = matchingArtifacts;
	}

	public SearchDiscussionInformationSO[] getMatchingDiscussions() {
		return matchingDiscussions;
	}

	public void setMatchingDiscussions(SearchDiscussionInformationSO[] matchingDiscussions) {
		this.matchingDiscussions = matchingDiscussions;
	}
}
