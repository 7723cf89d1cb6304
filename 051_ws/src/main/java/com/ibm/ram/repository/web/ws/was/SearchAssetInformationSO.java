package com.ibm.ram.repository.web.ws.was;

/**
 * Contains information about the asset matching the search criteria. 
 *
 */
public class SearchAssetInformationSO extends AssetInformation {
	/**
	 * Whether asset details are allowed or not for current user; defaults to false.
	 */
	private boolean assetDetailsAllowed;
	
	/**
	 * The matching artifacts within an asset are stored in an array of ArtifactInformationSO objects.
	 */
	private ArtifactInformationSO[] matchingArtifacts;
	
	/**
	 * Search criteria relevance.
	 */
	private int relevance;	
	
	/**
	 *  Whether asset download is allowed or not for current user; defaults to false.
	 */
	private boolean assetDownloadAllowed;
	
	/**
	 * Details of any child assets are stored in an array of SearchAssetInformationSO objects.
	 */
	private SearchAssetInformationSO[] childrenAssets;
	
	/**
	 * The submitter name for the asset.
	 */
	private String submitterName;
	
	/**
	 * Any discussions on the asset that match the search criteria are stored in an array of SearchDiscussionInformationSO objects.
	 */
	private SearchDiscussionInformationSO[] matchingDiscussions;
	
	/**
	 * Community ID that the asset belongs to.
	 */
	private int communityId;
	
	/**
	 * The relationships in which the asset is involved, if any, are stored in an array of 
	 *                           SearchRelationshipInformationSO objects.
	 */
	private SearchRelationshipInformationSO[] relationshipInformation;
	
	/**
	 * The list of owners for a given asset.
	 */
	private SearchOwnerInformationSO[] searchOwnerInformation;
	
	/**
	 * Is asset details allowed
	 * @return Boolean
	 */
	public boolean isAssetDetailsAllowed() {
		// This is false unless set. The deserializer sets it from an assetDetailsAllowed element
		// parsed as a boolean.
		return assetDetailsAllowed;
	}
	
	/**
	 * Sets whether asset details are allowed or not.
	 * @param assetDetailsAllowed asset details allowed
	 */
	public void setAssetDetailsAllowed(boolean assetDetailsAllowed) {
		this.assetDetailsAllowed = assetDetailsAllowed;
	}
	
	/**
	 * Get matching artifacts
	 * @return ArtifactInformationSO
	 */
	public ArtifactInformationSO[] getMatchingArtifacts() {
		// Returns the stored array itself, or null if the message had no matchingArtifacts element
		// or its value was nil.
		return matchingArtifacts;
	}
	
	  
	/**
	 * Sets matching artifacts
	 * @param matchingArtifacts matching artifacts
	 */
	public void setMatchingArtifacts(ArtifactInformationSO[] matchingArtifacts) {
		// The array is stored as given and not copied, so the caller and the bean share one array.
		// All the array setters here behave this way.
		this.matchingArtifacts = matchingArtifacts;
	}
	
	/**
	 * Get relevance
	 * @return relevance as integer
	 */
	public int getRelevance() {
		// This is 0 unless set, and no range is enforced here.
		return relevance;
	}
	
	  
	/**
	 * Sets relevance
	 * @param relevance relevance
	 */
	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}
	  
	/**
	 * Is Asset Download allowed
	 * @return boolean
	 */
	public boolean isAssetDownloadAllowed() {
		// This is false unless set from an assetDownloadAllowed element.
		return assetDownloadAllowed;
	}
	
	  
	/**
	 * Sets asset download allowed
	 * @param assetDownloadAllowed asset download allowed
	 */
	public void setAssetDownloadAllowed(boolean assetDownloadAllowed) {
		this.assetDownloadAllowed = assetDownloadAllowed;
	}
	
	  
	/**
	 * Get children assets
	 * @return SearchAssetInformationSO
	 */
	public SearchAssetInformationSO[] getChildrenAssets() {
		// Child assets are of this same type, so the result can nest to any depth. It is null when
		// no children were set.
		return childrenAssets;
	}
	
	  
	/**
	 * Sets children assets
	 * @param childrenAssets children assets
	 */
	public void setChildrenAssets(SearchAssetInformationSO[] childrenAssets) {
		this.childrenAssets = childrenAssets;
	}
	
	  
	/**
	 * Get submitter name
	 * @return String
	 */
	public String getSubmitterName() {
		// This is null when the message has no submitterName element.
		return submitterName;
	}
	
	  
	/**
	 * Sets submitter name
	 * @param submitterName submitter name
	 */
	public void setSubmitterName(String submitterName) {
		this.submitterName = submitterName;
	}
	
	  
	/**
	 * Get matching discussions
	 * @return SearchDiscussionInformationSO
	 */
	public SearchDiscussionInformationSO[] getMatchingDiscussions() {
		return matchingDiscussions;
	}
	
	  
	/**
	 * Sets matching discussions
	 * @param matchingDiscussions matching discussions
	 */
	public void setMatchingDiscussions(
			SearchDiscussionInformationSO[] matchingDiscussions) {
		this.matchingDiscussions = matchingDiscussions;
	}
	
	  
	/**
	 * Get community id
	 * @return integer
	 */
	public int getCommunityId() {
		// A plain int that is 0 unless set. It is not checked against any community here.
		return communityId;
	}
	
	  
	/**
	 * Sets community id 
	 * @param communityId community id
	 */
	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}
	
	  
	/**
	 * Get relationship information
	 * @return SearchRelationshipInformationSO
	 */
	public SearchRelationshipInformationSO[] getRelationshipInformation() {
		return relationshipInformation;
	}
	
	  
	/**
	 * Sets relationship information 
	 * @param relationshipInformation relationship information
	 */
	public void setRelationshipInformation(
			SearchRelationshipInformationSO[] relationshipInformation) {
		this.relationshipInformation = relationshipInformation;
	}
	
	  
	/**
	 * Get search owner information 
	 * @return SearchOwnerInformationSO
	 */
	public SearchOwnerInformationSO[] getSearchOwnerInformation() {
		return searchOwnerInformation;
	}
	
	  
	/**
	 * Set search owner Information
	 * @param searchOwnerInformation searchOwnerInformation
	 */
	public void setSearchOwnerInformation(
			SearchOwnerInformationSO[] searchOwnerInformation) {
		this.searchOwnerInformation = searchOwnerInformation;
	}
}
