package com.ibm.ram.repository.assets;

import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;

import java.util.Date;

/**
 * Represents an asset that was found in a search result and has its search information stored in the index
 * 
 */
public abstract class AbstractSearchAsset implements IAssetInformation, IInternalAssetInformation {

	/**
	 * Implementations read every search field up front. In AbstractSearchAssetInformation this
	 * fills each cached value, so later getters no longer read the index document, except for
	 * values whose field was absent.
	 */
	public abstract void loadSearchAssetInformationFields();
	
	/**
	 * @return an integer that represents the search relevance score; -1 = not loaded
	 */
	public abstract int getRelevance();
	
	/**
	 * Return an array of ISearchArtifact objects which match the search criteria
	 */
	public abstract ISearchArtifact[] getMatchingArtifacts();
	
	/**
	 * Return true if the details of this asset can be read by the user. 
	 */
	public abstract boolean isReadDetails();
	
	/**
	 * Return true if this asset can be downloaded by the user.
	 */
	public abstract boolean isDownload();	

	/**
	 * Returns the submitter as stored in the index. AbstractSearchAssetInformation returns the
	 * translated string instead when the stored name maps to a translation.
	 */
	public abstract String getSubmitterName();
	
	/**
	 * Return the Date that the asset was submitted.  Null if it was never submitted.
	 */
	public abstract Date getLastSubmitDate();
		
	/**
	 * Return the Date that the asset was approved.  Null if it was never approved.
	 */
	public abstract Date getLastApproveDate();
	
	/**
	 * Return the Date that the asset was archived.  Null if it was never archived.
	 */
	public abstract Date getLastArchiveDate();
	
	/**
	 * Return the Date that the asset was made as-is.  Null if it was never made as-is.
	 */
	public abstract Date getLastAsIsDate();
	
	/**
	 * Return the Date that the asset was switched to a draft state.  Null if it was never switched
	 * to a draft state.
	 */
	public abstract Date getLastDraftDate();
	
	/**
	 * Return the Date that the asset was switched to evaluate review.  Null if it was never switched
	 * to evaluate review.
	 */
	public abstract Date getLastEvaluateReviewDate();
	
	/**
	 * Return the Date that the asset was switched to plan review.  Null if it was never switched
	 * to plan review.
	 */
	public abstract Date getLastPlanReviewDate();
	
	/**
	 * Return the Date that the asset was retired.  Null if it was never retired.
	 */
	public abstract Date getLastRetireDate();
	
	/**
	 * Return the Date that the asset was reviewed.  Null if it was never reviewed.
	 */
	public abstract Date getLastReviewDate();
	
	/**
	 * Return the shadow assets for this asset's child assets.  If it is a shared asset in multiple ORs,
	 * return the shadows in every OR.
	 * 
	 * These assets will also have the server name returned from getServerName() set to the appropriate
	 * OR server.
	 */
	public abstract AbstractSearchAsset[] getChildShadowAssets();
	
	/**
	 * Return the server name this asset was found on.  Null if this is a local asset.
	 */
	public abstract String getServerName();
	
	/**
	 * Return an array of IPostInformation objects which match the search criteria
	 */
	public abstract IPostInformation[] getMatchingPosts();
	
	/**
	 * Return the community ID  that this asset resides
	 */
	public abstract int getCommunityId();
	
	/**
	 * Return the related assets information
	 */
	public abstract SearchRelationshipInformation[] getRelatedAssetsInformation();
		
	/**
	 * Return the relationship types the this asset contains
	 */
	public abstract String[] getRelationshipTypes();
	
	/**
	 * Get the search owner information for this asset
	 */
	public abstract SearchOwnerInformationSO[] getSearchOwnerInformation();
	
	/**
	 * @return the Forum IDs of those asset matching selected facets.
	 */
	public abstract Integer[] getForumIds();
}
