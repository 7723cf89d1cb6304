/*
 * Lazily reads an asset's attributes from a search index document (indexDoc) and caches each one
 * in a field the first time its getter runs. A null or -1 field means "not yet read", and when the
 * index field is missing many getters leave the sentinel in place, so the document is read again
 * on the next call. Subclasses must set indexDoc before any getter that reads it is called;
 * userRoles, locale and forumPosts are also set outside this class and change how some getters
 * answer. The two load methods call the getters only to fill these caches, and the identification
 * getters build their results from the cached id, version and submission flags.
 */
package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.data.SearchOwnerInformationSO;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.repository.fsearch.assets.AssetIndexErrorTrackingManager;
import com.ibm.ram.repository.fsearch.assets.IndexConfigImpl;
import com.ibm.ram.repository.sdo.util.SDOUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Structure to hold information about Assets returned from the Search Engine.
 */
public abstract class AbstractSearchAssetInformation extends AbstractSearchAsset {
	private static final Logger logger = Logger.getLogger(AbstractSearchAssetInformation.class);
	
	/**
	 * Source of the lazily loaded fields; every getter except getMatchingPosts dereferences it, so
	 * it must be non-null before they are called.
	 */
	protected Doc indexDoc;
	
	/**
	 * -1 means not loaded; if the index has no community field it stays -1 and the field is looked
	 * up again on each call.
	 */
	private int communityId = -1;
	private Integer[] forumIds;
	
	private Date lastApproveDate;
	private Date lastArchiveDate;
	private Date lastAsIsDate;
	private Date lastDraftDate;
	private Date lastEvaluateReviewDate;
	private Date lastPlanReviewDate;
	private Date lastRetireDate;
	private Date lastReviewDate;
	private Date lastSubmitDate;
	
	protected IPostInformation[] forumPosts;
	
	private SearchRelationshipInformation[] relatedAssets;
	private String[] relationshipTypes;
	private int relevance = -1;
	private String serverName;
	private String submitterName;
	private Boolean download;
	/**
	 * Compared against the space-separated role lists by isDownload and isReadDetails; while it is
	 * null both return false without caching anything.
	 */
	protected List<String> userRoles;
	private Boolean readDetails;
	/**
	 * -1 means not loaded; an absent rating is cached as 0, so only a stored value of exactly -1
	 * is re-parsed on each call.
	 */
	private double avgRating = -1;
	private String community;
	private String id;
	private Date lastModifiedDate;
	private ManagementStyle managementStyle;
	private String name;
	private String shortDescription;
	private int stateId = -1;
	private String jazzStateId;
	private String workflowId;
	private String state;
	private String type;
	private int typeId = -1;
	private String typeUri;
	private String version;
	private int dbId = -1;
	private SearchOwnerInformationSO[] searchOwnerInformation;
	private Boolean isSubmissionPending;
	private Boolean isSubmissionAsset;
	private String indexingErrorType;
	private String indexingErrorId;
	
	private String resourceURI;

	/**
	 * When set, getName and getShortDescription try the locale-specific index field first.
	 */
	protected Locale locale;
	
	private int revisionCount = -1;
	
	private long stateEntranceTime = -1;
	
	private String[] approvedBy;
	private String[] rejectedBy;
	private String[] pendingIndividualReviewers;
	private String[] userGroupReviewers;
	
	private AssetIdentification assetIdentification;
	private AbstractMessages.Translate submitterNameTranslate;
	private AssetIdentification mainAssetIdentification;
	private AssetIdentification submissionAssetIdentification;

	/**
	 * Each getter is called only for its side effect of filling its cache; the return values are
	 * discarded.
	 */
	public void loadAssetInformationFields() {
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
	 * Base fields are loaded first, then the search-specific ones; the indexing error, revision
	 * count, state entrance time and voter and reviewer lists are not preloaded and are read on
	 * their first call.
	 */
	public void loadSearchAssetInformationFields() {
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
		getTypeId();
		getTypeUri();
	}

	public AssetIdentification getAssetIdentification() {

		// Built once from the id, version and submission flag cached by their getters.
		if(assetIdentification == null) {
			
			assetIdentification = new AssetIdentification(getId(), getVersion(), isSubmissionAsset(),null);
		}
		
		return assetIdentification;
	}

	public int getCommunityId() {
		if (this.communityId == -1) {
			// The field must hold a decimal integer; Integer.parseInt throws NumberFormatException
			// otherwise, and that is not caught here.
			if(indexDoc.getField("_communityId_") != null)
			this.communityId = Integer.parseInt(indexDoc.getField("_communityId_"));
		}
		
		return this.communityId;
	}

	
	public String getResourceURI() {

		// The path has the form /oslc/assets/{id}/{version}, where each segment is passed through
		// JAXButil.urlEncode; it is built once and cached.
		if(resourceURI == null) {
			StringBuilder sb = new StringBuilder();
			sb.append('/');
			sb.append("oslc");
			sb.append('/');
			sb.append("assets");
			sb.append('/');
			sb.append(JAXButil.urlEncode(getId()));
			sb.append('/');
			sb.append(JAXButil.urlEncode(getVersion()));
			
			resourceURI = sb.toString();
		}
		return resourceURI;
	}

	
	public int getGroupId() {
		return getCommunityId();
	}

	public Integer[] getForumIds() {
		
		// Tokens are split on single spaces and each is parsed on its own: "3 x 7" gives [3, 7]
		// and logs "x". A missing field caches an empty array, so the result is never null.
		if(forumIds == null) {
		
			List<Integer>forumIdList = new ArrayList<Integer>();
			String forumField = indexDoc.getField("_forumId_");
			String[] forumIndexData = forumField != null ? forumField.split(" ") : null;
			
			if(forumIndexData != null) {
				for(int i=0;i<forumIndexData.length;i++) {
					try {
						
						forumIdList.add(new Integer(forumIndexData[i]));
					}
					catch(NumberFormatException e) {

						logger.error("Forum id "+forumIndexData[i]+" is not a number");
						
					}
				}
			}
			
			forumIds = forumIdList.toArray(new Integer[forumIdList.size()]);

		}
		
		return forumIds;
		
	}
	
	/**
	 * The field holds milliseconds since the epoch as a decimal string. An absent field returns
	 * null without caching, and a non-numeric value throws NumberFormatException; the other date
	 * getters below follow the same rules.
	 */
	public Date getLastApproveDate() {

		if(lastApproveDate == null) {
			String s = indexDoc.getField("_stateApproveDateTime_");
			if(s == null) {
				return null;
			}
			lastApproveDate = new Date(Long.parseLong(s));
		}
		
		return lastApproveDate;
		
	}

	public Date getLastArchiveDate() {
		
		if(lastArchiveDate == null) {
			String s = indexDoc.getField("_stateArchiveDateTime_");
			if(s == null) {
				return null;
			}
			lastArchiveDate = new Date(Long.parseLong(s));
		}
		
		return lastArchiveDate;

	}

		
	public Date getLastAsIsDate() {

		if(lastAsIsDate == null) {
			String s = indexDoc.getField("_stateAsIsDateTime_");
			if(s == null) {
				return null;
			}
			lastAsIsDate = new Date(Long.parseLong(s));
		}
		
		return lastAsIsDate;

	}

	
	public Date getLastDraftDate() {
	
		if(lastDraftDate == null) {
			String s = indexDoc.getField("_stateDraftDateTime_");
			if(s == null) {
				return null;
			}
			lastDraftDate = new Date(Long.parseLong(s));
		}
		
		return lastDraftDate;

	}

	
	public Date getLastEvaluateReviewDate() {

		if(lastEvaluateReviewDate == null) {
			String s = indexDoc.getField("_stateEvalReviewDateTime_");
			if(s == null) {
				return null;
			}
			lastEvaluateReviewDate = new Date(Long.parseLong(s));
		}
		
		return lastEvaluateReviewDate;

	}

	
	public Date getLastPlanReviewDate() {

		// Reads the plan-review timestamp field.
		if(lastPlanReviewDate == null) {
			String s = indexDoc.getField("_statePlanReviewDateTime_");
			if(s == null) {
				return null;
			}
			lastPlanReviewDate = new Date(Long.parseLong(s));
		}
		
		return lastPlanReviewDate;

	}

	
	public Date getLastRetireDate() {

		if(lastRetireDate == null) {
		
			String s = indexDoc.getField("_stateRetireDateTime_");
			if(s == null) {
				return null;
			}
			lastRetireDate = new Date(Long.parseLong(s));
  
		}
		
		return lastRetireDate;

	}

	
	
	public Date getLastReviewDate() {

		if(lastReviewDate == null) {
			
			String s = indexDoc.getField("_stateReviewDateTime_");
			if(s == null) {
				return null;
			}
			lastReviewDate = new Date(Long.parseLong(s));
			
		}
		
		return lastReviewDate;

	}

	
	public Date getLastSubmitDate() {

		if(lastSubmitDate == null) {
			// Reads the submit timestamp, which has no state prefix in its field name.
			String s = indexDoc.getField("_submitDateTime_");
			if(s == null) {
				return null;
			}
			lastSubmitDate = new Date(Long.parseLong(s));
		}
		
		return lastSubmitDate;

	}
	
	/**
	 * Not read from indexDoc; returns whatever a subclass stored in forumPosts, or null if nothing
	 * was stored.
	 */
	public IPostInformation[] getMatchingPosts() {
		return forumPosts;
	}
	

	public SearchRelationshipInformation[] getRelatedAssetsInformation() {
			
		if(this.relatedAssets == null) {
			String relationshipInfo = indexDoc.getField("_relationships_");
			if(relationshipInfo != null && relationshipInfo.length() != 0) {
				// The field holds records joined by one separator string, and each record holds
				// fields joined by a second one. Only records with exactly seven fields become
				// entries; a record with six or eight fields is dropped silently. An absent or
				// empty field caches an empty array.
				String[] relationships = relationshipInfo.split("\u0132\u0132\u0132\u0132\u0132");
				List<SearchRelationshipInformation> relatedAssetsList = new ArrayList<SearchRelationshipInformation>();
				for(int i=0;i<relationships.length;i++) {
				
					String[] assetInfo = relationships[i].split("\u0926\u0926");
					
					if(assetInfo.length == 7) {
						relatedAssetsList.add(new SearchRelationshipInformation(assetInfo[0],assetInfo[1],assetInfo[2],assetInfo[3],assetInfo[4],assetInfo[5],assetInfo[6]));
					}
					
				}
				
				this.relatedAssets = relatedAssetsList.toArray(new SearchRelationshipInformation[relatedAssetsList.size()]);
				
			}
			else {
				this.relatedAssets = new SearchRelationshipInformation[0];
			}
				
		}
		
		return this.relatedAssets;
	}

	public String[] getRelationshipTypes() {
		if(this.relationshipTypes == null) {
			String types = indexDoc.getField("_relationshipTypes_");
			// An absent field caches an empty array, but an empty string yields a one-element
			// array holding "" because String.split never returns zero elements.
			relationshipTypes = types != null ? types.split("\u0132\u0132\u0132\u0132\u0132") : new String[0];
		}
		
		return this.relationshipTypes;
	}


	public int getRelevance() {
		if(this.relevance == -1) {
			// The engine's score is cached; a score that is itself -1 is fetched again on each
			// call.
			this.relevance = indexDoc.getScore();
		}
		
		return this.relevance;
	}
	
	public SearchOwnerInformationSO[] getSearchOwnerInformation() {
		
		// The array has one slot per record, but a record without exactly three fields leaves its
		// slot null, so callers must skip null elements. An absent field returns null rather than
		// an empty array.
		if(this.searchOwnerInformation == null && indexDoc.getField("_storedOwners_") != null) {
			String[] owners = indexDoc.getField("_storedOwners_").split("\u0132\u0132\u0132\u0132\u0132");
			
			this.searchOwnerInformation = new SearchOwnerInformationSO[owners.length];
			for(int i=0;i<searchOwnerInformation.length;i++) {
				String[] ownerInfo = owners[i].split("\u0926\u0926");
				if(ownerInfo.length==3) {
					searchOwnerInformation[i] = new SearchOwnerInformationSO(ownerInfo[0], ownerInfo[1], ownerInfo[2]);
				}
			}
		}
		
		return this.searchOwnerInformation;
	}
	
	public String getServerName() {
		if(serverName == null) {
			serverName = indexDoc.getField("_remoteservername_");
		}
		
		return serverName;
	}

	
	public String getSubmitterName() {
		if(submitterName == null) {
			// The Translate for the raw name is looked up once, together with the name. When one
			// is found its string is returned in place of the raw value. An absent field leaves
			// submitterName null, so both lookups run again on the next call.
			submitterName = indexDoc.getField("_submitter_");
			submitterNameTranslate = SDOUtility.getTranslateForName(submitterName);
		}
		return (submitterNameTranslate == null) ? submitterName :submitterNameTranslate.getString();
	}
	
	/**
	 * Return flag to indicate if one of the user's roles is among the asset's download roles.
	 */
	public boolean isDownload() {
		
		if(download == null) {
		
			boolean matchFound = false;
			
			// Returning here caches nothing, so userRoles assigned later are still honoured. The
			// loop stops at the first match: asset roles "admin reader" with userRoles containing
			// "reader" gives true.
			if(indexDoc.getField("_downloadRoles_") == null || userRoles == null)
				return false;
			
			String[] assetRoles = indexDoc.getField("_downloadRoles_").split((" "));
			for(int i=0;i<assetRoles.length && !matchFound;i++) {
				if(userRoles.contains(assetRoles[i]))
					matchFound = true;
			}
			
			download = matchFound;
		}
		
		return download.booleanValue();
		
	}

	/**
	 * Return flag to indicate if one of the user's roles is among the asset's detail roles.
	 */
	public boolean isReadDetails() {
		if(readDetails == null) {
			
			boolean matchFound = false;
			
			// Same rules as isDownload, applied to the detail-role field.
			if(indexDoc.getField("_detailRoles_") == null || userRoles == null)
				return false;
			
			String[] assetRoles = indexDoc.getField("_detailRoles_").split((" "));
			for(int i=0;i<assetRoles.length && !matchFound;i++) {
				if(userRoles.contains(assetRoles[i]))
					matchFound = true;
			}
			
			readDetails = matchFound;
		}
		return readDetails.booleanValue();
	}
	

	public double getAvgRating() {
		if(avgRating == -1) {
			if(indexDoc.getField("_rating_") != null) {
				avgRating = Double.parseDouble(indexDoc.getField("_rating_"));
			} else {
				avgRating = 0;
			}
		}
		
		return this.avgRating;
		
	}

	
	public String getGroupStr() {
		if (community == null) {
			community = indexDoc.getField("_group_");
		}

		return community;
	}

	
	public String getId() {
		if (id == null) {
			id = indexDoc.getField("_guid_");
		}

		return id;
	}

	
	public Date getLastModified() {
		// An absent field returns null without caching; a non-numeric value throws
		// NumberFormatException.
		if (lastModifiedDate == null && indexDoc.getField("_lastModified_") != null )
			lastModifiedDate = new Date(Long.parseLong(indexDoc
					.getField("_lastModified_")));

		return lastModifiedDate;
	}

	
	public ManagementStyle getManagementStyle() {
			if (managementStyle == null) {
				if (indexDoc.getField("_shadowfromserver_") != null) {
					// The stored integer is mapped through ManagementStyle.get; an asset without
					// this field is treated as STANDARD_LITERAL.
					managementStyle = ManagementStyle.get(Integer.parseInt(indexDoc.getField("_shadowfromserver_")));
				} else {
					managementStyle = ManagementStyle.STANDARD_LITERAL;
				}
			}
		
		return managementStyle;
	}

	
	public String getName() {
		if (name == null) {
            if(this.locale != null)
            {
                // IndexConfigImpl supplies the locale-specific field name; if that field is
                // absent, the untranslated name is used.
                name = indexDoc.getField(IndexConfigImpl.getTranslatedField("_name_", locale));
                if(name == null)
                {
                    name = indexDoc.getField("_name_");
                }
            }
            else
            {
                name = indexDoc.getField("_name_");
            }
        }

		return name;
	}

	
	public String getShortDescription() {
		if (shortDescription == null) {
            if(this.locale != null)
            {
                // Same lookup and fallback as getName, applied to the short description.
                shortDescription = indexDoc.getField(IndexConfigImpl.getTranslatedField("_shortDescription_", locale));
                if(shortDescription == null)
                {
                    shortDescription = indexDoc.getField("_shortDescription_");
                }
            }
            else
            {
                shortDescription = indexDoc.getField("_shortDescription_");
            }
        }

		return shortDescription;
	}

	
	public int getStateId() {
		if (stateId == -1) {
			// If the field is absent the value stays -1 and is looked up again next time.
			if (indexDoc.getField("_stateId_") != null) {
				stateId = Integer.parseInt(indexDoc
						.getField("_stateId_"));
			} 
		}
		
		return stateId;
	}

	
	public String getStateStr() {				
		if (state == null) {
			// The display name comes from the workflow and Jazz state ids first; the comment below
			// covers the fallback.
			state = SDOUtility.getStateDisplayName(indexDoc
					.getField("_stateWorkflowId_"),
					indexDoc.getField("_stateJazzId_"));
			// a state of the older review process has no lifecycle ids: its name
			if (state == null && indexDoc.getField("_state_") != null) {
				state = SDOUtility.getTranslatedName(indexDoc.getField("_state_"), null);
			}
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
		// The _id_ field is required here: when it is absent or not numeric, Integer.parseInt
		// throws NumberFormatException.
		if(dbId == -1) {
			dbId = Integer.parseInt(indexDoc.getField("_id_"));
		}
		
		return dbId;
	}

	public boolean isSubmissionAsset() {
		
		if(isSubmissionAsset == null) {
			// Boolean.valueOf gives true only for "true" in any case; an absent field or any other
			// text gives false, and that result is cached.
			isSubmissionAsset = Boolean.valueOf(indexDoc.getField("_submission_"));	
		}
		
		return isSubmissionAsset;
	}

	public boolean isSubmissionPending() {
		if(isSubmissionPending == null) {
			isSubmissionPending = Boolean.valueOf(indexDoc.getField("_submissionPending_"));	
		}
		
		return isSubmissionPending;
	}

	public AssetIdentification getMainAssetIdentification() {
		if(mainAssetIdentification == null) {

			// A non-submission asset identifies itself. A submission asset points to the same id
			// at the version in _otherVersion_, with the submission flag false.
			mainAssetIdentification = (!isSubmissionAsset()) ? getAssetIdentification() :
				new AssetIdentification(getId(), indexDoc.getField("_otherVersion_"), false,null);
		}
		return mainAssetIdentification;
	}

	public AssetIdentification getSubmissionAssetIndentification() {
		if(submissionAssetIdentification == null) {

			// A submission asset returns its own identification; a pending main asset returns the
			// other version with the flag true; any other asset gets null, which is worked out
			// again on each call.
			submissionAssetIdentification = (isSubmissionAsset()) ? getAssetIdentification() :
				(isSubmissionPending()) ? new AssetIdentification(getId(), indexDoc.getField("_otherVersion_"), true,null) : null;
		}
		return submissionAssetIdentification;
	}


	
	public String getJazzStateId() {
		if(jazzStateId == null) {
			jazzStateId = indexDoc.getField("_stateJazzId_");
			// An absent id is cached as "", so this never returns null.
			if(jazzStateId == null) {
				jazzStateId = "";
			}
		}
		return jazzStateId;
	}
	
	public String getWorkflowId() {
		if(workflowId == null) {
			workflowId = indexDoc.getField("_stateWorkflowId_");
			if(workflowId == null) {
				workflowId = "";
			}
		}
		return workflowId;
	}
	
	public int getTypeId() {
		if (typeId == -1) {
			if (indexDoc.getField("_typeId_") != null) {
				typeId = Integer.parseInt(indexDoc
						.getField("_typeId_"));
			}
		}

		return typeId;
	}

	public String getTypeUri() {
		if (typeUri == null) {
			typeUri = indexDoc.getField("_typeURI_");
		}

		return typeUri;
	}

	public String getIndexingErrorId() {
		if(indexingErrorId == null) {
			indexingErrorId = indexDoc.getField("_indexingErrorId_");
		}
		return indexingErrorId;
	}

	public String getIndexingErrorType() {
		if(indexingErrorType == null) {
			indexingErrorType = indexDoc.getField("_indexingErrorType_");
			// A numeric code is replaced by the message AssetIndexErrorTrackingManager gives for
			// it; non-numeric text is kept as it is. Either result is cached, and an empty string
			// stays empty.
			if(indexingErrorType != null && indexingErrorType.length() > 0) {
				try {
					indexingErrorType = AssetIndexErrorTrackingManager.getErrorMessage(Integer.parseInt(indexingErrorType));
				}
				catch(NumberFormatException e) {
					// not an error code; keep the raw value
				}
			}
		}

		return indexingErrorType;
	}

	public int getRevisionCount() {
		if(revisionCount == -1) {
			// A non-numeric value is swallowed and leaves -1, so the parse is retried on every
			// call.
			String s = indexDoc.getField("_revisionCount_");
			if(s != null) {
				try {
					revisionCount = Integer.parseInt(s);
				}
				catch(NumberFormatException e) {
					// leave the count unknown
				}
			}
		}
		
		return revisionCount;
	}

	public long getStateEntranceTime() {

		if(stateEntranceTime == -1) {
			// If the field is absent, the last-modified time is used instead; if neither is
			// present the value stays -1. A non-numeric value is logged and stays -1, so it is
			// logged again on each call.
			String indexStateEntranceDateTime = indexDoc.getField("stateEntranceDateTime");
			if(indexStateEntranceDateTime != null) {
				try {
					stateEntranceTime = Long.parseLong(indexStateEntranceDateTime);
				}
				catch(NumberFormatException e) {
					logger.error("State Entrance Time "+indexStateEntranceDateTime+" is not a number");
				}
			}
			else if(getLastModified() != null) {
				stateEntranceTime = getLastModified().getTime();
			}
		}
		return stateEntranceTime;
	}
	
	public String[] getApprovedBy() {
		
		if(approvedBy == null) {

			// Ids are separated by single spaces; an absent or empty field caches an empty array.
			String approvers = indexDoc.getField("_voteApprovedBy_");

			if(approvers != null && approvers.length() > 0 ) {
				
				approvedBy = approvers.split(" ");
			}
			else {
				approvedBy = new String[0];
			}
		}
		return approvedBy;
		
	}
	
	public String[] getRejectedBy() {

		if(rejectedBy == null) {

			String rejectedByIds = indexDoc.getField("_voteRejectedBy_");

			if(rejectedByIds != null && rejectedByIds.length() > 0 ) {
				
				rejectedBy = rejectedByIds.split(" ");
			}
			else {
				rejectedBy = new String[0];
			}
		}
		return rejectedBy;
		
		
	}
	
	public String[] getPendingIndividualReviewers() {
		if(pendingIndividualReviewers == null) {

			// Same parsing as getApprovedBy, read from the "reviewer" field.
			String individualReviewerIds = indexDoc.getField("reviewer");

			if(individualReviewerIds != null && individualReviewerIds.length() > 0 ) {
				
				pendingIndividualReviewers = individualReviewerIds.split(" ");
			}
			else {
				pendingIndividualReviewers = new String[0];
			}
		}
		return pendingIndividualReviewers;
	}
	
	public String[] getUserGroupReviewers() {
		if(userGroupReviewers == null) {

			// Same parsing, read from the "reviewGroups" field.
			String userGroupReviewerIds = indexDoc.getField("reviewGroups");

			if(userGroupReviewerIds != null && userGroupReviewerIds.length() > 0 ) {
				
				userGroupReviewers = userGroupReviewerIds.split(" ");
			}
			else {
				userGroupReviewers = new String[0];
			}
		}
		return userGroupReviewers;
	}

}
