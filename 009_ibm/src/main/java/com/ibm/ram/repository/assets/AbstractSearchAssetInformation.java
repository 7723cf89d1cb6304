/*
 * Reads an asset's search-result fields lazily from an index document held in indexDoc, which must
 * be set before any getter runs because each getter reads it on first use. Each getter parses one
 * named index field, caches the result in a field, and returns the cached value afterwards; null
 * or -1 marks "not yet loaded". The two load methods call the getters only to fill those caches up
 * front. Role checks compare the document's role lists with the userRoles list, and the
 * identification getters combine id, version and the submission flags into AssetIdentification
 * objects.
 */
package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.repository.sdo.util.SDOUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractSearchAssetInformation extends AbstractSearchAsset {
	
	private static final Logger logger = Logger.getLogger(AbstractSearchAssetInformation.class);

	/**
	 * -1 means not yet parsed; a stored community id of -1 would be parsed again on every call.
	 */
	private int communityId = -1;
	private Integer[] forumIds = null;
	private Date lastApproveDate;
	private Date lastArchiveDate;
	private Date lastAsIsDate;
	private Date lastDraftDate;
	private Date lastEvaluateReviewDate;
	private Date lastPlanReviewDate;
	private Date lastRetireDate;
	private Date lastReviewDate;
	private Date lastSubmitDate;
	/**
	 * Returned as is by getMatchingPosts; nothing in this class assigns it.
	 */
	protected IPostInformation[] forumPosts;
	private SearchRelationshipInformation[] relatedAssets;
	private String[] relationshipTypes;
	private int relevance = -1;
	private String serverName;
	private String submitterName;
	private Boolean download;
	/**
	 * Role names compared with the space-separated role lists in the index; while null, the
	 * permission checks return false without caching.
	 */
	protected List userRoles;
	private Boolean readDetails;
	
	/**
	 * -1 means not yet read; a missing rating field is cached as 0, so the field is read only
	 * once.
	 */
	private double avgRating = -1;
	private String community;
	private String id;
	private Date lastModifiedDate;
	private ManagementStyle managementStyle;
	private String name;
	private String shortDescription;
	private int stateId = -1;
	private String state;
	private String type;
	private String version;
	
	/**
	 * Source of every lazily loaded value below; a null here makes the first uncached getter call
	 * fail.
	 */
	protected Doc indexDoc;
	
	private int dbId = -1;
	
	private SearchOwnerInformationSO[] searchOwnerInformation;
	
	private Boolean isSubmissionPending;
	private Boolean isSubmissionAsset;
	
	private AssetIdentification assetIdentification;
	
	private AbstractMessages.Translate submitterNameTranslate;
	
	private AssetIdentification mainAssetIdentification;
	private AssetIdentification submissionAssetIdentification;
	
	/**
	 * Loads and caches the asset information fields from the index document.
	 */
	public void loadAssetInformationFields() {
		// Each call is made only for its side effect of filling the matching cache field; the
		// return values are discarded.
		getId();
		getName();
		getVersion();
		getStateId();
		getStateStr();
		getTypeStr();
		getLastModified();
		getShortDescription();
		getGroupStr();
		getAvgRating();
		getManagementStyle();
		isSubmissionAsset();
		isSubmissionPending();
	}
	
	/**
	 * Loads and caches the asset information fields together with the search information fields.
	 */
	public void loadSearchAssetInformationFields() {
		// Runs the basic load first, then the search-specific getters, so a single call fills
		// every cache this class and its subclasses keep.
		loadAssetInformationFields();
		getRelevance();
		getMatchingArtifacts();
		isReadDetails();
		isDownload();
		getSubmitterName();
		getLastSubmitDate();
		getLastApproveDate();
		getLastArchiveDate();
		getLastAsIsDate();
		getLastDraftDate();
		getLastEvaluateReviewDate();
		getLastPlanReviewDate();
		getLastRetireDate();
		getLastReviewDate();
		getChildShadowAssets();
		getServerName();
		getMatchingPosts();
		getCommunityId();
		getRelatedAssetsInformation();
		getRelationshipTypes();
		getSearchOwnerInformation();
		getForumIds();
	}
	
	/**
	 * Provide access to the common identification members of this particular asset
	 * @return AssetIdentification
	 */
	public AssetIdentification getAssetIdentification() {
		if (assetIdentification == null) {
			// Built once from the id, version and submission flag; later changes to the index
			// document are not seen.
			assetIdentification = new AssetIdentification(getId(), getVersion(), isSubmissionAsset(), null);
		}
		return assetIdentification;
	}
		
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getCommunityId()
	 */
	public int getCommunityId() {
		if (communityId == -1) {
			// Integer.parseInt throws NumberFormatException if the field is missing or not a
			// number.
			communityId = Integer.parseInt(indexDoc.getField("_communityId_"));
		}
		return communityId;
	}
	
	public int getGroupId() {
		// Another name for getCommunityId, so both return the same cached value.
		return getCommunityId();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getForumIds()
	 */
	public Integer[] getForumIds() {
		if (forumIds == null) {
			List forumIdList = new ArrayList();
			// The field holds ids separated by single spaces; for example "12 x 7" gives [12, 7],
			// with "x" logged and skipped.
			String[] forumIndexData = indexDoc.getField("_forumId_").split(" ");
			
			if (forumIndexData != null) {
				for (int i = 0; i < forumIndexData.length; ++i) {
					try {
						forumIdList.add(new Integer(forumIndexData[i]));
					} catch (NumberFormatException e) {
						logger.error("Forum id " + forumIndexData[i] + " is not a number");
					}
				}
			}
			// Cached even when empty, so a field with no valid ids is not parsed again.
			forumIds = (Integer[])forumIdList.toArray(new Integer[forumIdList.size()]);
		}
		return forumIds;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastApproveDate()
	 */
	public Date getLastApproveDate() {
		if (lastApproveDate == null) {
			// The field holds epoch milliseconds; a missing field returns null without caching, so
			// the index is read again on the next call.
			String s = indexDoc.getField("_stateApproveDateTime_");
			if (s == null) {
				return null;
			}
			// Long.parseLong throws on a non-numeric value; the same rule holds for every date
			// getter below.
			lastApproveDate = new Date(Long.parseLong(s));
		}
		return lastApproveDate;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastArchiveDate()
	 */
	public Date getLastArchiveDate() {
		if (lastArchiveDate == null) {
			String s = indexDoc.getField("_stateArchiveDateTime_");
			if (s == null) {
				return null;
			}
			lastArchiveDate = new Date(Long.parseLong(s));
		}
		return lastArchiveDate;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastAsIsDate()
	 */
	public Date getLastAsIsDate() {
		if (lastAsIsDate == null) {
			String s = indexDoc.getField("_stateAsIsDateTime_");
			if (s == null) {
				return null;
			}
			lastAsIsDate = new Date(Long.parseLong(s));
		}
		return lastAsIsDate;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastDraftDate()
	 */
	public Date getLastDraftDate() {
		if (lastDraftDate == null) {
			String s = indexDoc.getField("_stateDraftDateTime_");
			if (s == null) {
				return null;
			}
			lastDraftDate = new Date(Long.parseLong(s));
		}
		return lastDraftDate;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastEvaluateReviewDate()
	 */
	public Date getLastEvaluateReviewDate() {
		if (lastEvaluateReviewDate == null) {
			String s = indexDoc.getField("_stateEvalReviewDateTime_");
			if (s == null) {
				return null;
			}
			lastEvaluateReviewDate = new Date(Long.parseLong(s));
		}
		return lastEvaluateReviewDate;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastPlanReviewDate()
	 */
	public Date getLastPlanReviewDate() {
		if (lastPlanReviewDate == null) {
			String s = indexDoc.getField("_statePlanReviewDateTime_");
			if (s == null) {
				return null;
			}
			lastPlanReviewDate = new Date(Long.parseLong(s));
		}
		return lastPlanReviewDate;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastRetireDate()
	 */
	public Date getLastRetireDate() {
		if (lastRetireDate == null) {
			String s = indexDoc.getField("_stateRetireDateTime_");
			if (s == null) {
				return null;
			}
			lastRetireDate = new Date(Long.parseLong(s));
		}
		return lastRetireDate;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastReviewDate()
	 */
	public Date getLastReviewDate() {
		if (lastReviewDate == null) {
			String s = indexDoc.getField("_stateReviewDateTime_");
			if (s == null) {
				return null;
			}
			lastReviewDate = new Date(Long.parseLong(s));
		}
		return lastReviewDate;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getLastSubmitDate()
	 */
	public Date getLastSubmitDate() {
		if (lastSubmitDate == null) {
			// Unlike the state dates, this reads the submit time from a field without the state
			// prefix.
			String s = indexDoc.getField("_submitDateTime_");
			if (s == null) {
				return null;
			}
			lastSubmitDate = new Date(Long.parseLong(s));
		}
		return lastSubmitDate;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getMatchingPosts()
	 */
	public IPostInformation[] getMatchingPosts() {
		// May be null; no index field backs this value.
		return forumPosts;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getRelatedAssetsInformation()
	 */
	public SearchRelationshipInformation[] getRelatedAssetsInformation() {
		if (relatedAssets == null) {
			String relationshipInfo = indexDoc.getField("_relationships_");
			// A missing or empty field caches an empty array, so callers never get null here.
			if (relationshipInfo == null || relationshipInfo.length() == 0) {
				this.relatedAssets = new SearchRelationshipInformation[0];
			}
			else {
				String relationships[] = relationshipInfo.split("\u0132\u0132\u0132\u0132\u0132");
				List<SearchRelationshipInformation> relatedAssetsList = new ArrayList<SearchRelationshipInformation>();
				for (int i=0; i<relationships.length; i++) {
					// Each record is split into its parts; only records with exactly seven parts
					// become entries, and all others are dropped.
					String[] assetInfo = relationships[i].split("\u0926\u0926");
					if (assetInfo.length == 7) {
						relatedAssetsList.add(new SearchRelationshipInformation(
							assetInfo[0], assetInfo[1], assetInfo[2],
							assetInfo[3], assetInfo[4], assetInfo[5], assetInfo[6]));
					}
				}
				//Create a new array and swap out the class variable
				this.relatedAssets = (SearchRelationshipInformation[])relatedAssetsList.toArray(new SearchRelationshipInformation[relatedAssetsList.size()]);
			}
		}
		return relatedAssets;
	}
	
	public String[] getRelationshipTypes() {
		if (relationshipTypes == null) {
			String types = indexDoc.getField("_relationshipTypes_");
			// A missing field caches an empty array; otherwise the types are split on the same
			// record separator used for relationships.
			relationshipTypes = types != null ? types.split("\u0132\u0132\u0132\u0132\u0132") : new String[0];
		}
		return relationshipTypes;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getRelevance()
	 */
	public int getRelevance() {
		// -1 means not loaded; the score comes from the search hit, not a stored field.
		if (relevance == -1) {
			relevance = indexDoc.getScore();
		}
		return relevance;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getSearchOwnerInformation()
	 */
	public SearchOwnerInformationSO[] getSearchOwnerInformation() {
		if(searchOwnerInformation == null){
			// The array has one slot per owner record; a record that does not split into exactly
			// three parts leaves its slot null.
			String[] owners = indexDoc.getField("_storedOwners_").split("\u0132\u0132\u0132\u0132\u0132");
			searchOwnerInformation = new SearchOwnerInformationSO[owners.length];
			for(int i=0; i<searchOwnerInformation.length; i++){
				String[] ownerInfo = owners[i].split("\u0926\u0926");
				if(ownerInfo.length == 3){
					searchOwnerInformation[i] = new SearchOwnerInformationSO(ownerInfo[0], ownerInfo[1], ownerInfo[2]);
				}
			}
		}
		return searchOwnerInformation;
	}
		
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getServerName()
	 */
	public String getServerName() {
		if (serverName == null) {
			// Stays null for a local asset, so the field is read again on each call.
			serverName = indexDoc.getField("_remoteservername_");
		}
		return serverName;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#getSubmitterName()
	 */
	public String getSubmitterName() {
		if (submitterName == null) {
			submitterName = indexDoc.getField("_submitter_");
			// The raw submitter name is looked up for a translation; if one exists its string is
			// returned instead of the raw name.
			submitterNameTranslate = SDOUtility.getTranslateForName(submitterName);
		}
		
		// When the submitter field is missing, submitterName stays null and both the read and the
		// lookup run again on the next call.
		return (submitterNameTranslate == null ? submitterName : submitterNameTranslate.getString());
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#isDownload()
	 */
	public boolean isDownload() {
		// The result is cached only after the role list is checked; a missing field or missing
		// user roles returns false each time without caching.
		if (download == null) {
			//Assume unauthorized unless one of the asset's allowed roles is in the user's list.
			boolean matchFound = false;
			if (indexDoc.getField("_downloadRoles_") == null
					|| userRoles == null) {
				return false;
			}
			// Roles are space-separated; for example "admin user" with userRoles containing "user"
			// gives true, stopping at the first match.
			String assetRoles[] = indexDoc.getField("_downloadRoles_").split(" ");
			for (int i=0; i<assetRoles.length && !matchFound; i++) {
				if (userRoles.contains(assetRoles[i])) {
					matchFound = true;
				}
			}
			download = new Boolean(matchFound);
		}
		return download.booleanValue();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.assets.AbstractSearchAsset#isReadDetails()
	 */
	public boolean isReadDetails() {
		if (readDetails == null) {
			//Assume unauthorized unless one of the asset's allowed roles is in the user's list.
			boolean matchFound = false;
			if (indexDoc.getField("_detailRoles_") == null
					|| userRoles == null) {
				return false;
			}
			// Same role matching as isDownload, but against the list of roles allowed to read
			// details.
			String assetRoles[] = indexDoc.getField("_detailRoles_").split(" ");
			for (int i=0; i<assetRoles.length && !matchFound; i++) {
				if (userRoles.contains(assetRoles[i])) {
					matchFound = true;
				}
			}
			readDetails = new Boolean(matchFound);
		}
		return readDetails.booleanValue();
	}
	
	public double getAvgRating() {
		if (this.avgRating == -1) {
			if (indexDoc.getField("_rating_") != null) {
				this.avgRating = Double.parseDouble(indexDoc.getField("_rating_"));
			} else {
				this.avgRating = 0;
			}	
		}
		return avgRating;
	}
	
	public String getGroupStr() {
		if (community == null) {
			community = indexDoc.getField("_group_");
		}
		return community;
	}
	
	public String getId() {
		if (id == null) {
			id = (indexDoc.getField("_guid_"));
		}
		return id;
	}
	
	public Date getLastModified() {
		if (lastModifiedDate == null) {
			lastModifiedDate = new Date(Long.parseLong(indexDoc.getField("_lastModified_")));
		}
		return lastModifiedDate;
	}
	
	public ManagementStyle getManagementStyle() {
		if (managementStyle == null) {
			if (indexDoc.getField("_shadowfromserver_") != null) {
				// The field's integer is mapped through ManagementStyle.get; a missing field means
				// a standard, non-shadow asset.
				managementStyle = ManagementStyle.get(Integer.parseInt(indexDoc.getField("_shadowfromserver_")));
			} else {
				managementStyle = ManagementStyle.STANDARD_LITERAL;
			}
		}
		return managementStyle;
	}
	
	public String getName() {
		if (name == null) {
			name = (indexDoc.getField("_name_"));		
		}
		return name;
	}
	
	public String getShortDescription() {
		if (shortDescription == null) {
			shortDescription = (indexDoc.getField("_shortDescription_"));
		}
		return shortDescription;
	}
	
	public int getStateId() {
		// A missing state field leaves the sentinel at -1, and the field is checked again on each
		// call.
		if (this.stateId == -1 && indexDoc.getField("_stateId_") != null) {
			this.stateId = (Integer.parseInt(indexDoc.getField("_stateId_")));
		}
		return this.stateId;
	}
	
	public String getStateStr() {
		if (state == null) {
			state = (indexDoc.getField("_state_"));
		}
		return state;
	}
	
	public String getTypeStr() {
		if (type == null) {
			type = indexDoc.getField("_type_");
		}
		return type;
	}
	
	public String getVersion() {
		if (version == null) {
			version = indexDoc.getField("_version_");
		}
		return version;
	}
	
	public int getDbId() {
		if (this.dbId == -1) {
			// Unlike stateId, a missing or non-numeric field here throws NumberFormatException.
			this.dbId = Integer.parseInt(indexDoc.getField("_id_"));
		}
		return this.dbId;
	}
	
	public boolean isSubmissionAsset() {
		if(this.isSubmissionAsset == null)
			this.isSubmissionAsset = Boolean.valueOf(indexDoc.getField("_submission_"));
		return this.isSubmissionAsset.booleanValue();
	}
	
	public boolean isSubmissionPending() {
		if(this.isSubmissionPending == null)
			this.isSubmissionPending = Boolean.valueOf(indexDoc.getField("_submissionPending_"));
		return this.isSubmissionPending.booleanValue();
	}
	
	/**
	 * Returns the identification of the main asset: this asset unless it is a submission asset,
	 * in which case the other version of the asset.
	 */
	public AssetIdentification getMainAssetIdentification() {
		if (mainAssetIdentification == null) {
			// A submission asset points to the same id at the version stored in the other-version
			// field, marked as not a submission; any other asset returns its own identification.
			mainAssetIdentification = !isSubmissionAsset() ? getAssetIdentification() : new AssetIdentification(getId(), indexDoc.getField("_otherVersion_"), false, null);
		}
		
		return mainAssetIdentification;
	}
	
	public AssetIdentification getSubmissionAssetIndentification() {
		if (submissionAssetIdentification == null) {
			// Three cases: a submission asset returns itself, a non-submission asset with a
			// pending submission returns the other version marked as a submission, and any other
			// asset returns null.
			submissionAssetIdentification = isSubmissionAsset() ? getAssetIdentification() : 
				isSubmissionPending() ? 
						new AssetIdentification(getId(), indexDoc.getField("_otherVersion_"), true, null) : null;
		}
		return submissionAssetIdentification;
	}
	
	public String getAssetStateStyleClass(){
		// Passes the state id, which is -1 when the index has no state field.
		return AssetUIWrapper.getAssetStateStyleClass(getStateId());
	}
}
