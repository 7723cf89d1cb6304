/*
 * Declares repository operations as public methods of one class, covering users and groups, asset
 * retrieval and search, tags, subscriptions, permissions, discussions, asset types, category
 * schemas, attributes, communities, roles and activities. No method body here does any work:
 * methods that return an object or array return null, the three boolean methods return false, and
 * void methods return at once. The class has no fields, so calls share no state and need no
 * particular order. The checked exceptions in the signatures are never thrown by these bodies, but
 * callers must still catch or declare them because the compiler requires it.
 */
package com.ibm.ram.repository.web.ws.core;

import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.AssetTypeNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.InvalidQueryException;
import com.ibm.ram.common.data.exception.InvalidRatingException;
import com.ibm.ram.common.data.exception.InvalidTextLengthException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;

/**
 * Declares no constructor, so it has the implicit no-argument one, and any two instances behave
 * the same.
 */
public class RAM1 {
	/**
	 * Returns null rather than an empty array, so a caller that loops over the groups must
	 * null-check first or it will get a NullPointerException.
	 */
	public com.ibm.ram.common.data.CommunityInformation[] getMemberGroups() throws RAMException {
		return null;
	}
	
	/**
	 * Gives the same null as getMemberGroups, so a caller cannot tell the three group queries
	 * apart by their results.
	 */
	public com.ibm.ram.common.data.CommunityInformation[] getAdminGroups() throws RAMException {
		return null;
	}
	
	/**
	 * A caller that decides from the array length whether anything may be created must treat this
	 * null as the empty case.
	 */
	public com.ibm.ram.common.data.CommunityInformation[] getCreateGroups() throws RAMException {
		return null;
	}
	
	/**
	 * There is no current-user record to read fields from, because the result is null.
	 */
	public com.ibm.ram.common.data.UserInformation getUser() throws RAMException {
		return null;
	}
	
	/**
	 * The userIDs array is not read, so a null, empty or duplicated ID list gives the same null
	 * instead of one entry per ID.
	 */
	public com.ibm.ram.common.data.UserInformation[] getUsers(String[] userIDs) throws RAMException {
		return null;
	}
	
	/**
	 * None of the nine include flags or the language is read: all 512 flag combinations, with any
	 * assetID or assetVersion, return null, and neither AssetNotFoundException nor
	 * EntitlementException is raised.
	 */
	public com.ibm.ram.internal.common.data.AssetSO getAsset(java.lang.String assetID, java.lang.String assetVersion, boolean includeManifest, boolean includeTags, boolean includeDiscussions, boolean includeRatings, boolean includePermissions, boolean includeMetrics, boolean includeEvents, boolean includeArtifactDetails, boolean includeVersions, java.lang.String language) throws AssetNotFoundException, EntitlementException, RAMException {
		return null;
	}
	
	/**
	 * The body is empty, so the call returns normally even for an ID that names no asset, and
	 * nothing is removed.
	 */
	public void deleteAsset(java.lang.String assetID, java.lang.String assetVersion) throws AssetNotFoundException, EntitlementException, RAMException {
	}
	
	/**
	 * Paging values are not checked here: an index of -1 or a maxResults of 0 raises no
	 * InvalidQueryException, and the result is null rather than an empty result object.
	 */
	public com.ibm.ram.internal.common.data.SearchResultSO search(java.lang.String[] queries, com.ibm.ram.internal.common.data.FacetSelectionSO[] facetSelections, boolean sortAscending, java.lang.String sortVariable, int index, int maxResults, int searchFlags, boolean recordSearch, java.lang.String language) throws InvalidQueryException, RAMException {
		return null;
	}
	
	/**
	 * Returns null, not an empty String array, so length checks need a null guard first.
	 */
	public java.lang.String[] getAllClassificationSchemaURI() throws RAMException {
		return null;
	}
	
	/**
	 * The result is null, so there are no asset types to look up by URI.
	 */
	public com.ibm.ram.internal.common.data.AssetTypeSO[] getAllAssetTypes() throws RAMException {
		return null;
	}
	
	public com.ibm.ram.common.data.AssetAttribute[] getAllAttributes() throws RAMException {
		return null;
	}
	
	/**
	 * Because the result is null, string concatenation such as getServerPath() + "/x" yields
	 * "null/x" rather than failing.
	 */
	public java.lang.String getServerPath() throws RAMException {
		return null;
	}
	
	public com.ibm.ram.common.data.RelationshipType[] getAllAssetRelationTypes() throws RAMException {
		return null;
	}
	
	/**
	 * The result is null, so it cannot be used to check whether a target state name exists.
	 */
	public com.ibm.ram.common.data.State[] getAllStates() throws RAMException {
		return null;
	}
	
	/**
	 * Neither maxResults nor lastRun is consulted, so a maxResults of 0 or a negative lastRun
	 * gives the same null.
	 */
	public com.ibm.ram.internal.common.data.AssetEventSO[] getAssetEvents(java.lang.String assetID, java.lang.String assetVersion, int maxResults, long lastRun, java.lang.String language) throws AssetNotFoundException, EntitlementException, RAMException {
		return null;
	}
	
	/**
	 * The rating is not range-checked here: even a rating of -5 raises no InvalidRatingException,
	 * and every input yields null.
	 */
	public com.ibm.ram.common.data.AssetFeedback rateAsset(java.lang.String assetId, java.lang.String assetVersion, java.lang.String feedback, int rating, boolean rateAnonymously, java.lang.String asUserID, long ratingTime) throws AssetNotFoundException, InvalidRatingException, InvalidTextLengthException, RAMException {
		return null;
	}
	
	/**
	 * tagLabels arrives as one String and is neither split nor stored, because the body returns at
	 * once.
	 */
	public void addTag(java.lang.String assetId, java.lang.String assetVersion, java.lang.String tagLabels, java.lang.String asUserID) throws AssetNotFoundException, EntitlementException, RAMException {
	}
	
	/**
	 * Returns normally whether or not the tag exists, including for a null label.
	 */
	public void deleteTags(java.lang.String tag) throws RAMException {
	}
	
	public void deleteAssetTags(java.lang.String assetId, java.lang.String assetVersion, java.lang.String tagLabels) throws AssetNotFoundException, EntitlementException, RAMException {
	}
	
	/**
	 * Returns normally even when oldLabel equals newLabel or either one is null, and no labels
	 * change.
	 */
	public void renameTag(java.lang.String oldLabel, java.lang.String newLabel) throws RAMException {
	}
	
	/**
	 * Nothing is recorded, and no method here reads subscriptions back, so the call has no visible
	 * effect.
	 */
	public void createAssetSubscription(java.lang.String assetID, java.lang.String assetVersion, java.lang.String subscriptionName) throws AssetNotFoundException, EntitlementException, RAMException {
	}
	
	/**
	 * The textQueries and facetSelections are not checked here, so an empty query list raises
	 * nothing.
	 */
	public void createSearchSubscription(java.lang.String[] textQueries, com.ibm.ram.internal.common.data.FacetSelectionSO[] facetSelections, java.lang.String subscriptionName) throws RAMException {
	}
	
	/**
	 * Returns normally for a null subscription.
	 */
	public void deleteSubscription(com.ibm.ram.common.data.Subscription subscription) throws RAMException {
	}
	
	/**
	 * The groupIDs are ignored, so the caller gets null instead of one permission entry per group
	 * ID.
	 */
	public com.ibm.ram.internal.common.data.GroupPermissionSO[] getGroupPermission(int[] groupIDs) throws ResourceGroupNotFoundException, RAMException {
		return null;
	}
	
	/**
	 * The two arrays are parallel by position but are not compared here, so three IDs with two
	 * versions raise nothing and the result is null.
	 */
	public com.ibm.ram.internal.common.data.AssetPermissionSO[] getAssetPermissions(java.lang.String[] assetIDs, java.lang.String[] assetVersions) throws RAMException {
		return null;
	}
		
	public com.ibm.ram.internal.common.data.TaskSO[] getMyOriginatedToDos(java.lang.String language) throws RAMException {
		return null;
	}
	
	/**
	 * A teamSpaceId of 0 or a negative one raises no ResourceGroupNotFoundException, and the
	 * result is null.
	 */
	public com.ibm.ram.internal.common.data.TaskSO requestAccessTeamSpace(int teamSpaceId, java.lang.String additionalComments, java.lang.String language) throws ResourceGroupNotFoundException, RAMException {
		return null;
	}
	
	/**
	 * Returns null, so a Constants value cannot be read from the result.
	 */
	public com.ibm.ram.repository.web.ws.core.Constants getConstants() throws RAMException {
		return null;
	}
	
	/**
	 * None of the six count and time limits is applied: passing 0 for every maximum still gives
	 * null rather than an empty summary.
	 */
	public com.ibm.ram.internal.common.data.MyInformationSO getMyInformation(int maxRecentAssetsToReview, int maxRecentDownloads, long downloadsSinceTime, int maxRecentUpdated, int maxRecentSubscriptions, int maxRecentTasks, boolean includeTags, java.lang.String language) throws RAMException {
		return null;
	}
	
	/**
	 * A fromTimeStamp later than toTimeStamp is not rejected, and activityTypes is not read; the
	 * result is null.
	 */
	public com.ibm.ram.common.data.Activity[] getActivities(long fromTimeStamp, long toTimeStamp, java.lang.String assetID, java.lang.String assetVersion, int[] activityTypes, java.lang.String language) throws AssetNotFoundException, EntitlementException, RAMException {
		return null;
	}
	
	/**
	 * Even for an empty searchText, the result is null, not an empty suggestion array.
	 */
	public java.lang.String[] getSearchSuggestions(java.lang.String searchText) throws RAMException {
		return null;
	}
	
	/**
	 * Returns false for any input, and the declared ParseException is not raised even when
	 * newManifest is null or empty.
	 */
	public boolean shouldSubmitAskReviewOptions(java.lang.String newManifest, java.lang.String assetTypeURI, int communityID, java.lang.String originalAssetID, java.lang.String originalAssetVersion) throws ResourceGroupNotFoundException, AssetNotFoundException, AssetTypeNotFoundException, com.ibm.ram.common.data.exception.ParseException, EntitlementException, RAMException {
		return false;
	}
	
	/**
	 * Because the result is null, compare it as "x".equals(getVersion()) and not the other way
	 * round, or a NullPointerException follows.
	 */
	public java.lang.String getVersion() throws RAMException {
		return null;
	}
	
	/**
	 * The additionalComments and language are ignored, and no task is created; the result is null.
	 */
	public com.ibm.ram.internal.common.data.TaskSO requestAssetAccess(java.lang.String assetID, java.lang.String assetVersion, java.lang.String additionalComments, java.lang.String language) throws com.ibm.ram.common.data.exception.AssetNotFoundException, RAMException {
		return null;
	}
	
	/**
	 * searchUnregisteredUsers does not widen anything, because the result is null for every query.
	 */
	public com.ibm.ram.common.data.UserInformation[] searchUsers(java.lang.String userQuery, boolean searchUnregisteredUsers, java.lang.String language) throws RAMException {
		return null;
	}
	
	/**
	 * An empty or null newOwners array is accepted, and the owners stay as they were.
	 */
	public void changeAssetOwners(java.lang.String assetID, java.lang.String assetVersion, com.ibm.ram.common.data.UserInformation[] newOwners) throws AssetNotFoundException, EntitlementException, RAMException {
	}
	
	/**
	 * creationTimestamp is not read, so any value, including 0, gives a null forum.
	 */
	public com.ibm.ram.common.data.Forum createDiscussionForum(java.lang.String assetID, java.lang.String assetVersion, java.lang.String title, java.lang.String description, java.lang.String asUserID, long creationTimestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * Returns normally for any postID, including one that names no post.
	 */
	public void deleteDiscussionPost(long postID) throws RAMException{	
	}
	
	public void deleteDiscussionTopic(int topicID) throws RAMException {
	}
	
	/**
	 * The forumID is not matched against the asset, so a forum from another asset raises nothing.
	 */
	public void deleteDiscussionForum(int forumID, java.lang.String assetID, java.lang.String assetVersion) throws RAMException, AssetNotFoundException, EntitlementException {
	}
	
	/**
	 * The forumID is not checked against the asset, and the result is null.
	 */
	public com.ibm.ram.common.data.Topic createDiscussionTopic(java.lang.String assetID, java.lang.String assetVersion, java.lang.String title, java.lang.String description, int forumID, java.lang.String asUserID, long creationTimestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * replyToPostID is not checked to belong to topicID, and the result is null.
	 */
	public com.ibm.ram.common.data.Post createDiscussionPost(java.lang.String title, java.lang.String description, int topicID, int replyToPostID, java.lang.String asUserID, long creationTimestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * The postID is not looked up, so an unknown post raises no exception, and the result is null.
	 */
	public com.ibm.ram.common.data.Post updateDiscussionPost(java.lang.String assetID, java.lang.String assetVersion, long postID, java.lang.String title, java.lang.String descripton, java.lang.String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException  {
		return null;
	}
	
	public com.ibm.ram.common.data.Topic updateDiscussionTopic(java.lang.String assetID, java.lang.String assetVersion, int topicID, java.lang.String title, java.lang.String descripton, java.lang.String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * The title, description and timestamp are ignored, and the result is null.
	 */
	public com.ibm.ram.common.data.Forum updateDiscussionForum(java.lang.String assetID, java.lang.String assetVersion, int forumID, java.lang.String title, java.lang.String descripton, java.lang.String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * communityRelationships is not read, so restricted and isPrivate have no effect, and the
	 * result is null.
	 */
	public com.ibm.ram.internal.common.data.AssetTypeSO createAssetType(String id, String name, String description, String configuration, boolean restricted, boolean isPrivate, AssetTypeCommunityRelationshipSO[] communityRelationships) throws RAMException, EntitlementException {
		return null;
	}
	
	/**
	 * The community asset type is not linked to anything, and no ResourceGroupNotFoundException is
	 * raised.
	 */
	public AssetTypeCommunityRelationshipSO createCommunityAssetType(String id, String communityAssetTypeName, com.ibm.ram.common.data.CommunityAssetType communityAssetType) throws RAMException, ResourceGroupNotFoundException {
		return null;
	}
	
	/**
	 * The force flag changes nothing, and the result is null rather than a list of URIs.
	 */
	public java.lang.String[] deleteAssetTypes(java.lang.String[] assetTypeURIs, boolean force) throws RAMException {
		return null;
	}
	
	/**
	 * communityIDs and communityAccessKinds are not compared, so arrays of unequal length raise
	 * nothing.
	 */
	public String createCategorySchema(String id, String schemaXMI, int[] communityIDs, int[] communityAccessKinds, boolean isSystemCategorySchema, int systemSharingType) throws RAMException, ResourceGroupNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * clearAllCommunityRelations and the new community arrays are ignored, and the result is null.
	 */
	public java.lang.String updateCategorySchema(java.lang.String uri, java.lang.String newSchemaXMI, boolean clearAllCommunityRelations, int[] newCommunityIDs, int[] communityAccessKind, boolean isSystemCategorySchema, int systemSharingType) throws RAMException, ResourceGroupNotFoundException {
		return null;
	}
	
	/**
	 * loadSchemaModel has no effect, because the result is null for any uris.
	 */
	public com.ibm.ram.internal.common.data.CategorySchemaSO[] getCategorySchemas(java.lang.String[] uris, boolean loadSchemaModel) throws RAMException {
		return null;
	}
	
	/**
	 * The uris and uriCommunityIDs are parallel by position but unchecked, so the force flag
	 * changes nothing, and the result is null.
	 */
	public java.lang.String[] deleteCategorySchemas(java.lang.String[] uris, int[] uriCommunityIDs, boolean force) throws RAMException {
		return null;
	}
	
	/**
	 * The forward and reverse names are not compared, so identical names raise nothing.
	 */
	public com.ibm.ram.common.data.RelationshipType createAssetRelationType(java.lang.String preferredName, java.lang.String preferredDisplayName, java.lang.String reverseName, java.lang.String reverseDisplayName) throws RAMException, EntitlementException {
		return null;
	}
	
	public void deleteAssetRelationType(java.lang.String assetRelationTypeName) throws RAMException, EntitlementException{
	}
	
	/**
	 * settingNames and settingDescriptions are not paired or counted: isSingleSetting with two
	 * names is not rejected, and the result is null.
	 */
	public com.ibm.ram.internal.common.data.AssetAttributeSO createAttribute(String id, String attributeName, String description, String attributeType, String configuration, boolean isRestrictedAttribute, boolean isSingleSetting, String[] settingNames, String[] settingDescriptions) throws RAMException {
		return null;
	}
	
	/**
	 * The removeNames list and the add arrays are not read, so a name in both raises nothing.
	 */
	public com.ibm.ram.internal.common.data.AssetAttributeSO updateAttribute(String attributeURI, String name, String description, String attributeType, String configuration, boolean isSingleSetting, String[] removeNames, String[] addSettingNames, String[] addSettingDescriptions) throws RAMException, EntitlementException {
		return null;
	}
	
	/**
	 * The result is null rather than the URIs that were deleted.
	 */
	public java.lang.String[] deleteAttributes(java.lang.String[] attributeURI) throws RAMException, EntitlementException {
		return null;
	}
	
	/**
	 * A null or empty adminUIDs array is accepted, and no community is returned.
	 */
	public com.ibm.ram.internal.common.data.CommunitySO createCommunity(java.lang.String name, java.lang.String description, java.lang.String[] adminUIDs) throws RAMException, EntitlementException {
		return null;
	}
	
	public com.ibm.ram.internal.common.data.CommunitySO updateCommunity(int communityID, java.lang.String name, java.lang.String description, java.lang.String[] adminUIDs) throws RAMException, EntitlementException {
		return null;
	}
	
	/**
	 * moveAssetsToCommunityID may equal one of the communityIDs without error, and the result is a
	 * null int array.
	 */
	public int[] deleteCommunities(int[] communityIDs, int moveAssetsToCommunityID) throws RAMException {
		return null;
	}
	
	/**
	 * entitlementIDs and roleType are not validated, so a roleType of -1 is accepted.
	 */
	public com.ibm.ram.internal.common.data.RoleSO createRole(int inCommunityID, java.lang.String name, java.lang.String description, int[] entitlementIDs, java.lang.String testData, int roleType) throws RAMException, ResourceGroupNotFoundException {
		return null;
	}
	
	/**
	 * Duplicate userIDs or roleIDs raise nothing, and the result is null.
	 */
	public com.ibm.ram.internal.common.data.UserGroupSO createUserGroup(java.lang.String name, java.lang.String description, int inCommunityID, java.lang.String[] userIDs, int[] roleIDs) throws RAMException, ResourceGroupNotFoundException {
		return null;
	}
	
	/**
	 * The result is null rather than the IDs of the roles removed.
	 */
	public int[] deleteRoles(int[] roleIDs) throws RAMException {
		return null;
	}
	
	public int[] deleteUserGroups(int[] userGroupIDs) throws RAMException {
		return null;
	}
	
	/**
	 * Both include flags are ignored, and the result is null for any communityIDs.
	 */
	public com.ibm.ram.internal.common.data.CommunitySO[] getCommunities(int[] communityIDs, boolean includeUserInformation, boolean includeRoleInformation) throws RAMException {
		return null;
	}
	
	public com.ibm.ram.internal.common.data.RoleSO[] getRoles(int inCommunityID) throws RAMException, ResourceGroupNotFoundException {
		return null;
	}
	
	/**
	 * numberData, the string data and timestamp are not stored, so recordActivity and
	 * getActivities share no data.
	 */
	public com.ibm.ram.common.data.Activity recordActivity(int activityType, long numberData, java.lang.String stringData, java.lang.String longStringData, java.lang.String assetID, java.lang.String assetVersion, java.lang.String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * emailFormat and subscriptionFrequency are not range-checked, so 99 for either raises
	 * nothing.
	 */
	public com.ibm.ram.common.data.UserInformation registerUser(java.lang.String userID, java.lang.String name, java.lang.String phone, java.lang.String email, int emailFormat, int subscriptionFrequency) throws RAMException {
		return null;
	}
	
	/**
	 * collisionCount is not compared with anything, so a stale count raises no exception, and the
	 * result is null.
	 */
	public com.ibm.ram.internal.common.data.AssetTypeSO updateAssetType(String assetTypeURI, String name, String description, String configuration, boolean restricted, boolean isPrivate, int collisionCount, AssetTypeCommunityRelationshipSO[] communityRelationships) throws RAMException, EntitlementException, AssetTypeNotFoundException {
		return null;
	}
	
	public com.ibm.ram.internal.common.data.RoleSO updateRole(int roleID, java.lang.String name, java.lang.String description, int[] entitlementIDs, java.lang.String testData, int roleType) throws RAMException, ResourceGroupNotFoundException {
		return null;
	}
	
	/**
	 * The jagged communityRoleIDs is not matched to communityIDs, so three communities with two
	 * role rows raise nothing.
	 */
	public com.ibm.ram.common.data.UserInformation updateUser(java.lang.String userID, java.lang.String name, java.lang.String phone, java.lang.String email, int emailFormat, int subscriptionFrequency, int[] communityIDs, int[][] communityRoleIDs) throws RAMException, ResourceGroupNotFoundException {
		return null;
	}
	
	/**
	 * The add and remove arrays are not reconciled, so an ID in both raises nothing, and the
	 * result is null.
	 */
	public com.ibm.ram.internal.common.data.UserGroupSO updateUserGroup(int userGroupID, java.lang.String name, java.lang.String description, java.lang.String[] addUserIDs, java.lang.String[] removeUserIDs, int[] addRoleIDs, int[] removeRoleIDs) throws RAMException {
		return null;
	}
	
	/**
	 * The activityID is not looked up, so an unknown ID raises nothing, and the result is null.
	 */
	public com.ibm.ram.common.data.Activity updateActivity(long activityID, int activityType, long numberData, java.lang.String stringData, java.lang.String longStringData, java.lang.String assetID, java.lang.String assetVersion, java.lang.String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * The force flag does not matter, and the result is null rather than a list of messages.
	 */
	public java.lang.String[] changeAssetState(java.lang.String assetID, java.lang.String assetVersion, java.lang.String newState, boolean force) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	public void deleteCommunityAssetType(AssetTypeCommunityRelationshipSO communityAssetType) throws RAMException, EntitlementException, ResourceGroupNotFoundException, AssetTypeNotFoundException {
	}

	/**
	 * Returns normally for a null argument, and no community asset type changes.
	 */
	public void updateCommunityAssetTypes(AssetTypeCommunityRelationshipSO communityAssetType) throws RAMException, EntitlementException, ResourceGroupNotFoundException, AssetTypeNotFoundException {
	}
	
	/**
	 * Returns false for every userID, including null, so any check built on this result denies
	 * administrator rights.
	 */
	public boolean isRepositoryAdministrator(java.lang.String userID) throws RAMException {
		return false;
	}
	
	/**
	 * The body is empty, so the call returns normally whether or not anything is held.
	 */
	public void releaseLicenses() throws RAMException {
	}


	/*
	 * The operations that take an AssetIdentification, and the later ones, as RAM1Impl implements them.
	 */
	public void addTagByID(com.ibm.ram.common.data.AssetIdentification asset, String tagLabels, String asGroupOwnerID) throws AssetNotFoundException, EntitlementException, RAMException {
	}
	
	/**
	 * The declared AssetLockedException is not thrown, even for a null asset or newOwners.
	 */
	public void changeAssetOwnersByID(com.ibm.ram.common.data.AssetIdentification asset, com.ibm.ram.common.data.UserInformation[] newOwners) throws AssetNotFoundException, EntitlementException, RAMException, com.ibm.ram.common.data.exception.AssetLockedException {
	}
	
	/**
	 * forceChange is ignored, and the result is null for every state value.
	 */
	public String[] changeAssetStateByID(com.ibm.ram.common.data.AssetIdentification asset, String state, boolean forceChange) throws RAMException, AssetNotFoundException, EntitlementException, com.ibm.ram.common.data.exception.AssetLockedException {
		return null;
	}
	
	public void createAssetSubscriptionByID(com.ibm.ram.common.data.AssetIdentification asset, String name) throws AssetNotFoundException, EntitlementException, RAMException {
	}
	
	/**
	 * The AssetIdentification is not read, so a null asset gives a null forum and raises no
	 * AssetNotFoundException.
	 */
	public com.ibm.ram.common.data.Forum createDiscussionForumByID(com.ibm.ram.common.data.AssetIdentification asset, String title, String description, String asUserID, long creationTimestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	public com.ibm.ram.common.data.Topic createDiscussionTopicByID(com.ibm.ram.common.data.AssetIdentification asset, String title, String description, int forumID, String asUserID, long creationTimestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	public void deleteAssetTagsByID(com.ibm.ram.common.data.AssetIdentification asset, String tagLabels) throws AssetNotFoundException, EntitlementException, RAMException {
	}
	
	public void deleteDiscussionForumByID(int forumID, com.ibm.ram.common.data.AssetIdentification asset) throws RAMException, AssetNotFoundException, EntitlementException {
	}
	
	/**
	 * The lastRun and thisRun bounds are not compared, so lastRun greater than thisRun raises
	 * nothing.
	 */
	public com.ibm.ram.internal.common.data.ActivitySO[] getActivitiesByID(long lastRun, long thisRun, com.ibm.ram.common.data.AssetIdentification asset, int[] types, String language) throws AssetNotFoundException, EntitlementException, RAMException {
		return null;
	}
	
	public com.ibm.ram.internal.common.data.AssetEventSO[] getAssetEventsByID(com.ibm.ram.common.data.AssetIdentification asset, int maxResults, long lastRun, String language) throws AssetNotFoundException, EntitlementException, RAMException {
		return null;
	}
	
	/**
	 * A null or empty assets array gives the same null result.
	 */
	public com.ibm.ram.internal.common.data.AssetPermissionSO[] getAssetPermissionsByID(com.ibm.ram.common.data.AssetIdentification[] assets) throws RAMException {
		return null;
	}
	
	/**
	 * includeTopics and includePosts are ignored, and the result is null.
	 */
	public com.ibm.ram.common.data.Forum[] getForums(int[] forumIDs, boolean includeTopics, boolean includePosts) throws RAMException {
		return null;
	}
	
	/**
	 * libraryIDs and libraryVersions are parallel by position but not compared, and the result is
	 * null.
	 */
	public com.ibm.ram.internal.common.data.LibrarySO[] getLibraries(String[] libraryIDs, String[] libraryVersions) throws RAMException {
		return null;
	}
	
	public com.ibm.ram.internal.common.data.LibraryInformationSO[] getLibraryInformations(String[] libraryIDs, String[] libraryVersions) throws RAMException {
		return null;
	}
	
	/**
	 * The postIDs are int here, though deleteDiscussionPost takes a long; neither value is read.
	 */
	public com.ibm.ram.common.data.Post[] getPosts(int[] postIDs) throws RAMException {
		return null;
	}
	
	public com.ibm.ram.common.data.Topic[] getTopics(int[] topicIDs, boolean includePosts) throws RAMException {
		return null;
	}
	
	/**
	 * Returns null, so two calls cannot be told apart by their results.
	 */
	public String getUniqueID() throws RAMException {
		return null;
	}
	
	/**
	 * isAnonymous and the rating range are not checked, and the result is null.
	 */
	public com.ibm.ram.common.data.AssetFeedback rateAssetByID(com.ibm.ram.common.data.AssetIdentification asset, String feedback, int rating, boolean isAnonymous, String userId, long time) throws AssetNotFoundException, InvalidRatingException, InvalidTextLengthException, RAMException {
		return null;
	}
	
	public com.ibm.ram.internal.common.data.ActivitySO recordActivityByID(int activityType, long numberData, String stringData, String longStringData, com.ibm.ram.common.data.AssetIdentification asset, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	public com.ibm.ram.internal.common.data.TaskSO requestAssetAccessByID(com.ibm.ram.common.data.AssetIdentification asset, String additionalComments, String language) throws AssetNotFoundException, RAMException {
		return null;
	}
	
	/**
	 * Unlike searchUsers, the result type is a single object, yet it is still null.
	 */
	public com.ibm.ram.internal.common.data.UserSearchResultSO searchForUsers(String userQuery, boolean searchUnregisteredUsers, String language) throws RAMException {
		return null;
	}
	
	/**
	 * Returns false for every manifest and teamSpaceID, including null originalAsset.
	 */
	public boolean shouldSubmitAskReviewOptionsByID(String manifest, String assetTypeURI, int teamSpaceID, com.ibm.ram.common.data.AssetIdentification originalAsset) throws ResourceGroupNotFoundException, AssetNotFoundException, AssetTypeNotFoundException, com.ibm.ram.common.data.exception.ParseException, EntitlementException, RAMException {
		return false;
	}
	
	/**
	 * The activityID is not looked up, and recordedTime is not stored.
	 */
	public com.ibm.ram.internal.common.data.ActivitySO updateActivityByID(long activityID, int activityType, long numericData, String stringData, String longStringData, com.ibm.ram.common.data.AssetIdentification assetID, String user, long recordedTime) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	public com.ibm.ram.common.data.Forum updateDiscussionForumByID(com.ibm.ram.common.data.AssetIdentification asset, int forumID, String title, String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * The postID is a long here as in updateDiscussionPost; it is not read, and the result is
	 * null.
	 */
	public com.ibm.ram.common.data.Post updateDiscussionPostByID(com.ibm.ram.common.data.AssetIdentification asset, long postID, String title, String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}
	
	/**
	 * The asset and topicID are not matched, so a topic from another asset raises nothing.
	 */
	public com.ibm.ram.common.data.Topic updateDiscussionTopicByID(com.ibm.ram.common.data.AssetIdentification asset, int topicID, String title, String descripton, String asUserID, long timestamp) throws RAMException, AssetNotFoundException, EntitlementException {
		return null;
	}

}
