package com.ibm.ram.repository.assets;

import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;

import java.util.Date;

/**
 * Structure to hold information about Assets returned from the Search Engine.
 */
public abstract class AbstractSearchAsset implements IAssetInformation, IInternalAssetInformation {
	
	/**
	 * Forces every search-specific field to be read in one call, so the values are available
	 * together.
	 */
	public abstract void loadSearchAssetInformationFields();

	/**
	 * @return the relevance of this search result
	 */
	public abstract int getRelevance();

	public abstract ISearchArtifact[] getMatchingArtifacts();
	
	public abstract boolean isReadDetails();

	public abstract boolean isDownload();

	public abstract String getSubmitterName();

	public abstract Date getLastSubmitDate();

	public abstract Date getLastApproveDate();

	public abstract Date getLastArchiveDate();

	public abstract Date getLastAsIsDate();

	public abstract Date getLastDraftDate();

	public abstract Date getLastEvaluateReviewDate();

	public abstract Date getLastPlanReviewDate();

	public abstract Date getLastRetireDate();

	public abstract Date getLastReviewDate();

	/**
	 * Result entries built for shadowed children of this asset.
	 */
	public abstract AbstractSearchAsset[] getChildShadowAssets();
	
	public abstract String getServerName();
	
	public abstract IPostInformation[] getMatchingPosts();
	
	public abstract int getCommunityId();
	
	public abstract SearchRelationshipInformation[] getRelatedAssetsInformation();
	
	public abstract String[] getRelationshipTypes();

	/**
	 * Get the search owner information for this asset
	 */
	public abstract SearchOwnerInformationSO[] getSearchOwnerInformation();

	public abstract Integer[] getForumIds();
	
	/**
	 * Workflow state identifiers of the asset as found in the search result.
	 */
	public abstract String getJazzStateId();
	
	public abstract String getWorkflowId();
	
	public abstract int getTypeId();

	public abstract String getTypeUri();
	
	public abstract String getIndexingErrorType();
	
	public abstract String getIndexingErrorId();
	
	/**
	 * Get any revisions which have been grouped under this asset loaded from the search result.
	 */
	public abstract AbstractSearchAsset[] getGroupedVersions();
	

	/**
	 * A time in milliseconds, or -1 when it is not known.
	 */
	public abstract long getStateEntranceTime();
	
	public abstract String[] getApprovedBy();
	
	public abstract String[] getRejectedBy();
	
	public abstract String[] getUserGroupReviewers();
	
	public abstract String[] getPendingIndividualReviewers();
	
}
