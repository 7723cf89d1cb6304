package com.ibm.ram.repository.assets;

import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;

import java.util.Date;

/**
 * This interface provides access to eager loaded information of an asset or post found in a search.
 */
public interface ISearchAssetInformation extends IAssetInformation {
    /**
     * Load the information of the search result asset.
     */
    public void loadSearchAssetInformationFields();

    /**
     * @return the relevance.
     */
    public int getRelevance();

    /**
     * @return artifacts.
     */
    public IArtifact[] getMatchingArtifacts();

    /**
     * @return if this asset was found because its details matched the search values.
     */
    public boolean isReadDetails();

    /**
     * @return if this asset was found because of a matching download.
     */
    public boolean isDownload();

    /**
     * @return The name of the most recent submitter for this search asset
     */
    public String getSubmitterName();

    /**
     * @return The date this asset was most recently submitted
     */
    public Date getLastSubmitDate();

    /**
     * @return The date this asset most recently approved
     */
    public Date getLastApproveDate();

    /**
     * @return The date this asset most recently archived
     */
    public Date getLastArchiveDate();

    /**
     * @return The date this asset most recently was marked as-is.
     */
    public Date getLastAsIsDate();

    /**
     * @return The date this asset most recently was drafted.
     */
    public Date getLastDraftDate();

    /**
     * @return The date of the most recent review board evaluation of this asset.
     */
    public Date getLastEvaluateReviewDate();

    /**
     * @return The date of the most recent review plan of this asset.
     */
    public Date getLastPlanReviewDate();

    /**
     * @return The date this asset was set for retirement.
     */
    public Date getLastRetireDate();

    /**
     * @return The date this asset was last reviewed.
     */
    public Date getLastReviewDate();

    /**
     * @return the child shadow assets.
     */
    public IAssetInformation[] getChildShadowAssets();

    /**
     * @return the community server's name where this asset was found.
     */
    public String getServerName();

    /**
     * @return the matching posts.
     */
    public IPostInformation[] getMatchingPosts();

    /**
     * @return the community server's id where this asset was found.
     */
    public int getCommunityId();

    /**
     * @return the relationship information.
     */
    public SearchRelationshipInformation[] getRelatedAssetsInformation();

    /**
     * @return all different relationship types.
     */
    public String[] getRelationshipTypes();

    /**
     * @return all the owner's information.
     */
    public SearchOwnerInformationSO[] getSearchOwnerInformation();

    /**
     * @return array of forum ids that are associated with the asset
     */
    public Integer[] getForumIds();
}
