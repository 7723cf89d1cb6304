/*
 * Adapts the client RAM1 interface to a v7.2 stub held in one final field. Almost every method
 * calls the stub's method of the same name with its arguments in the same order and returns its
 * result unchanged. createAssetType, createCategorySchema, createAttribute, updateAssetType and
 * updateAttribute instead fill extra stub parameters with null or -1, and updateAttribute may
 * substitute one argument. Nothing is caught, so the stub's RemoteException and RAM exceptions
 * reach the caller as thrown. No other state is kept, so calls need no order, and their behaviour
 * across threads rests on the stub.
 */
package com.ibm.ram.internal.access.ws;

import com.ibm.ram.common.data.Activity;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.CommunityAssetType;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.AssetTypeNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.InvalidQueryException;
import com.ibm.ram.common.data.exception.InvalidRatingException;
import com.ibm.ram.common.data.exception.InvalidTextLengthException;
import com.ibm.ram.common.data.exception.ParseException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.CategorySchemaSO;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.GroupPermissionSO;
import com.ibm.ram.internal.common.data.MyInformationSO;
import com.ibm.ram.internal.common.data.RoleSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.data.TaskSO;
import com.ibm.ram.internal.common.data.UserGroupSO;
import java.rmi.RemoteException;

/**
 * Adapts the client RAM1 interface to the v7.2 repository web service stub. The v7.2 service
 * takes and gives the client's own data types, so each operation goes to the stub as it is; a
 * server fault reaches the caller as the stub's RemoteException.
 */
public class RAMv72 implements RAM1, IRAMService {

	/**
	 * The v7.2 stub every call goes to. Only the constructor sets it.
	 */
	private final com.ibm.ram.repository.web.ws.core.v72.RAM1 ramv72;

	/**
	 * Keeps the given stub without a null check; a null stub makes each later call fail with
	 * NullPointerException.
	 */
	public RAMv72(com.ibm.ram.repository.web.ws.core.v72.RAM1 ramv72) {
		this.ramv72 = ramv72;
	}

	/**
	 * Hands out the stub itself, not a copy, so settings a caller puts on it apply to every later
	 * call through this adapter.
	 */
	public Object getStub() {
		return ramv72;
	}

	/**
	 * Passes the owner array through as given; nothing here checks it for null or emptiness.
	 */
	public void changeAssetOwners(String assetId, String assetVersion, UserInformation[] owners) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		ramv72.changeAssetOwners(assetId, assetVersion, owners);
	}

	/**
	 * Returns the stub's array unchanged; this adapter adds no caching, so each call goes to the
	 * stub again.
	 */
	public State[] getAllStates() throws RemoteException, RAMException {
		return ramv72.getAllStates();
	}

	/**
	 * This overload takes nine boolean load flags and a project id, and the other takes ten flags
	 * and a locale. Java picks between them by argument count, and each forwards to the stub
	 * overload with the same parameter list.
	 */
	public AssetSO getAsset(String assetId, String assetVersion, boolean loadAttributes, boolean loadCategories, boolean loadRelationships, boolean content, boolean loadFeedback, boolean loadArtifacts, boolean loadOwners, boolean loadPermissions, boolean loadStatistics, String projectId) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.getAsset(assetId, assetVersion, loadAttributes, loadCategories, loadRelationships, content, loadFeedback, loadArtifacts, loadOwners, loadPermissions, loadStatistics, projectId);
	}

	/**
	 * The flags pass in order; swapping two booleans still compiles, so callers must keep the
	 * order from includeManifest through includePolicyResults.
	 */
	public AssetSO getAsset(String assetId, String assetVersion, boolean includeManifest, boolean includeTags, boolean includeDiscussions, boolean includeRatings, boolean includePermissions, boolean includeMetrics, boolean includeEvents, boolean includeArtifactDetails, boolean includeVersions, boolean includePolicyResults, String locale) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.getAsset(assetId, assetVersion, includeManifest, includeTags, includeDiscussions, includeRatings, includePermissions, includeMetrics, includeEvents, includeArtifactDetails, includeVersions, includePolicyResults, locale);
	}

	/**
	 * A null or empty schemaURIs array is forwarded as is; the adapter adds no default.
	 */
	public CategorySchemaSO[] getCategorySchemas(String[] schemaURIs, boolean includeDetails) throws RemoteException, RAMException {
		return ramv72.getCategorySchemas(schemaURIs, includeDetails);
	}

	/**
	 * Returns the relationship types exactly as the stub gives them, including a null result.
	 */
	public RelationshipType[] getAllAssetRelationTypes() throws RemoteException, RAMException {
		return ramv72.getAllAssetRelationTypes();
	}

	/**
	 * The cast of communities to AssetTypeCommunityRelationshipSO[] succeeds only when the array
	 * was created with that type or is null; a plain CommunityAssetType[] throws
	 * ClassCastException before the stub is called. The first stub argument is always null.
	 */
	public AssetTypeSO createAssetType(String assetTypeName, String fileExtension, String description, boolean isSubmittable, boolean isZipped, CommunityAssetType[] communities) throws RemoteException, RAMException, EntitlementException {
		// the session passes the name, description, configuration, restricted, private and its community relationships
		return ramv72.createAssetType(null, assetTypeName, fileExtension, description, isSubmittable, isZipped, (AssetTypeCommunityRelationshipSO[]) communities);
	}

	/**
	 * Prepends null as the stub's first argument; every other argument keeps its relative order,
	 * so the stub call has one more parameter than this method.
	 */
	public String createCategorySchema(String schemaName, int[] communityIds, int[] groupIds, boolean securityEnabled, int schemaCreatorId) throws RemoteException, ResourceGroupNotFoundException, RAMException, EntitlementException {
		// the session passes the schema's XMI, communities, access kinds, whether it is a system schema, and its sharing type
		return ramv72.createCategorySchema(null, schemaName, communityIds, groupIds, securityEnabled, schemaCreatorId);
	}

	/**
	 * Forwards the user, asset type and asset id unchanged; no duplicate check is done here.
	 */
	public void createAssetSubscription(String subscriptionUser, String assetType, String assetId) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		ramv72.createAssetSubscription(subscriptionUser, assetType, assetId);
	}

	/**
	 * The forum returned is the stub's object; createDate is a long passed as given, with no clock
	 * read here.
	 */
	public Forum createDiscussionForum(String title, String description, String forumCreatorId, String assetId, String assetType, long createDate) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.createDiscussionForum(title, description, forumCreatorId, assetId, assetType, createDate);
	}

	/**
	 * The argument order is name, subject, creator, asset id, forum id, asset type and date;
	 * mixing up the two Strings assetId and assetType would still compile.
	 */
	public Topic createDiscussionTopic(String name, String subject, String topicCreatorId, String assetId, int forumId, String assetType, long createDate) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.createDiscussionTopic(name, subject, topicCreatorId, assetId, forumId, assetType, createDate);
	}

	/**
	 * Unlike updateDiscussionPost, this takes forumId and topicId as ints and takes no asset id or
	 * type.
	 */
	public Post createDiscussionPost(String message, String attachmentPath, int forumId, int topicId, String postCreatorId, long createDate) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.createDiscussionPost(message, attachmentPath, forumId, topicId, postCreatorId, createDate);
	}

	/**
	 * nameId is a long and forumId a String here, where createDiscussionPost takes forumId as an
	 * int.
	 */
	public Post updateDiscussionPost(String message, String attachmentPath, long nameId, String forumId, String assetId, String assetType, long createDate) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.updateDiscussionPost(message, attachmentPath, nameId, forumId, assetId, assetType, createDate);
	}

	/**
	 * Has the same shape as updateDiscussionTopic, with title and description in place of name and
	 * subject.
	 */
	public Forum updateDiscussionForum(String title, String description, int nameId, String forumCreatorId, String assetId, String assetType, long createDate) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.updateDiscussionForum(title, description, nameId, forumCreatorId, assetId, assetType, createDate);
	}

	public Topic updateDiscussionTopic(String name, String subject, int nameId, String topicCreatorId, String assetId, String assetType, long createDate) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.updateDiscussionTopic(name, subject, nameId, topicCreatorId, assetId, assetType, createDate);
	}

	/**
	 * The whole Subscription object is sent; the adapter reads none of its fields.
	 */
	public void deleteSubscription(Subscription sub) throws RemoteException, RAMException {
		ramv72.deleteSubscription(sub);
	}

	/**
	 * Needs the asset id and type next to the forum id, unlike topic and post deletion, which take
	 * only an id.
	 */
	public void deleteDiscussionForum(int forumId, String assetId, String assetType) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		ramv72.deleteDiscussionForum(forumId, assetId, assetType);
	}

	/**
	 * postId is a long, while deleteDiscussionTopic takes an int topicId.
	 */
	public void deleteDiscussionPost(long postId) throws RemoteException, RAMException {
		ramv72.deleteDiscussionPost(postId);
	}

	public void deleteDiscussionTopic(int topicId) throws RemoteException, RAMException {
		ramv72.deleteDiscussionTopic(topicId);
	}

	/**
	 * A null or empty criteria string is forwarded unchanged.
	 */
	public String[] getSearchSuggestions(String criteria) throws RemoteException, RAMException {
		return ramv72.getSearchSuggestions(criteria);
	}

	/**
	 * criteria and facets go to the stub as arrays; nothing here checks that they are non-null.
	 */
	public void createSearchSubscription(String[] criteria, FacetSelectionSO[] facets, String subscriber) throws RemoteException, RAMException {
		ramv72.createSearchSubscription(criteria, facets, subscriber);
	}

	public TaskSO[] getMyOriginatedToDos(String owner) throws RemoteException, RAMException {
		return ramv72.getMyOriginatedToDos(owner);
	}

	public CommunityAssetType createCommunityAssetType(String fileExtension, CommunityAssetType communityTypeInfo) throws RemoteException, RAMException, ResourceGroupNotFoundException {
		return ramv72.createCommunityAssetType(fileExtension, communityTypeInfo);
	}

	/**
	 * Returns nothing, so a caller that needs the stored state must read it again.
	 */
	public void updateCommunityAssetTypes(CommunityAssetType communityAsset) throws RemoteException, EntitlementException, RAMException, AssetTypeNotFoundException, ResourceGroupNotFoundException {
		ramv72.updateCommunityAssetTypes(communityAsset);
	}

	/**
	 * userRoles is a two-dimensional int array forwarded as is; nothing here checks its row
	 * layout.
	 */
	public UserInformation updateUser(String userid, String userName, String userType, String userEmail, int userPhoneType, int userLocationId, int[] userGroups, int[][] userRoles) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		return ramv72.updateUser(userid, userName, userType, userEmail, userPhoneType, userLocationId, userGroups, userRoles);
	}

	/**
	 * Takes a single location id, where updateUser also takes group and role arrays.
	 */
	public UserInformation registerUser(String userid, String userName, String userType, String userEmail, int userPhoneType, int userLocation) throws RemoteException, RAMException {
		return ramv72.registerUser(userid, userName, userType, userEmail, userPhoneType, userLocation);
	}

	/**
	 * No clamping is done: startPage and pageSize reach the stub exactly as given, even when zero
	 * or negative.
	 */
	public SearchResultSO search(String[] searchTerms, FacetSelectionSO[] facetSelections, boolean includeFacets, String userId, int startPage, int pageSize, int viewType, boolean addToUserQueryHistory, String projectId) throws RemoteException, RAMException, InvalidQueryException {
		return ramv72.search(searchTerms, facetSelections, includeFacets, userId, startPage, pageSize, viewType, addToUserQueryHistory, projectId);
	}

	public UserInformation getUser() throws RemoteException, RAMException {
		return ramv72.getUser();
	}

	/**
	 * level is an int array and param a free string, both forwarded untouched; the two long limits
	 * are not range-checked here.
	 */
	public Activity[] getActivities(long activityLimit, long commentLimit, String sortBy, String sortOrder, int[] level, String param) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.getActivities(activityLimit, commentLimit, sortBy, sortOrder, level, param);
	}

	/**
	 * Inserts the literal -1 as the seventh stub argument, between zippedType and
	 * communityRelationships; the other seven arguments keep their order.
	 */
	public AssetTypeSO updateAssetType(String description, String fileExt, String assetName, String oldAssetName, boolean submittableType, boolean zippedType, AssetTypeCommunityRelationshipSO[] communityRelationships) throws RemoteException, RAMException, AssetTypeNotFoundException, EntitlementException {
		// the session passes the URI, name, description, configuration, restricted and private; -1 keeps the stored collision count
		return ramv72.updateAssetType(description, fileExt, assetName, oldAssetName, submittableType, zippedType, -1, communityRelationships);
	}

	/**
	 * Returns the stub's String array; the adapter does not compare it with the schemas asked for.
	 */
	public String[] deleteCategorySchemas(String[] schemas, int[] communities, boolean groups) throws RemoteException, RAMException {
		return ramv72.deleteCategorySchemas(schemas, communities, groups);
	}

	public String[] deleteAssetTypes(String[] typeNames, boolean removeRelationships) throws RemoteException, RAMException {
		return ramv72.deleteAssetTypes(typeNames, removeRelationships);
	}

	/**
	 * Adds one tag per call; projectId is forwarded even if null.
	 */
	public void addTag(String tag, String assetId, String assetType, String projectId) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		ramv72.addTag(tag, assetId, assetType, projectId);
	}

	/**
	 * Takes only the asset id, with no tag, type or project, unlike deleteAssetTags.
	 */
	public void deleteTags(String assetId) throws RemoteException, RAMException {
		ramv72.deleteTags(assetId);
	}

	public String getVersion() throws RemoteException, RAMException {
		return ramv72.getVersion();
	}

	public String getUniqueID() throws RemoteException, RAMException {
		return ramv72.getUniqueID();
	}

	/**
	 * Deletes by tag, asset id and project id; no asset type is sent.
	 */
	public void deleteAssetTags(String tag, String assetId, String projectId) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		ramv72.deleteAssetTags(tag, assetId, projectId);
	}

	/**
	 * limit and eventStartTime pass unchanged; no zero or negative check is made here.
	 */
	public AssetEventSO[] getAssetEvents(String assetId, String assetType, int limit, long eventStartTime, String projId) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.getAssetEvents(assetId, assetType, limit, eventStartTime, projId);
	}

	public void renameTag(String oldTag, String newTag) throws RemoteException, RAMException {
		ramv72.renameTag(oldTag, newTag);
	}

	/**
	 * Forwards the id array; the order and length of the result are whatever the stub returns.
	 */
	public UserInformation[] getUsers(String[] users) throws RemoteException, RAMException {
		return ramv72.getUsers(users);
	}

	/**
	 * Returns the Constants bean from the stub; this adapter keeps no copy, so each call goes to
	 * the stub again.
	 */
	public Constants getConstants() throws RemoteException, RAMException {
		return ramv72.getConstants();
	}

	public String[] getAllClassificationSchemaURI() throws RemoteException, RAMException {
		return ramv72.getAllClassificationSchemaURI();
	}

	/**
	 * forceUpdate is forwarded as given, and the returned String array comes straight from the
	 * stub.
	 */
	public String[] changeAssetState(String assetName, String assetType, String targetState, boolean forceUpdate) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.changeAssetState(assetName, assetType, targetState, forceUpdate);
	}

	/**
	 * Takes activityId before activityType, the reverse of recordActivity, and adds a relatedId.
	 */
	public Activity updateActivity(long activityId, int activityType, long relatedId, String assetName, String assetType, String projId, String hint, String actionAuthor, long dateCreated) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.updateActivity(activityId, activityType, relatedId, assetName, assetType, projId, hint, actionAuthor, dateCreated);
	}

	public Activity recordActivity(int activityType, long activityId, String assetName, String assetType, String projId, String hint, String actionAuthor, long dateCreated) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		return ramv72.recordActivity(activityType, activityId, assetName, assetType, projId, hint, actionAuthor, dateCreated);
	}

	/**
	 * The two arrays go to the stub unchanged; their lengths are not compared here.
	 */
	public AssetPermissionSO[] getAssetPermissions(String[] assetIds, String[] assetVersions) throws RemoteException, RAMException {
		return ramv72.getAssetPermissions(assetIds, assetVersions);
	}

	/**
	 * rating is an int forwarded without a range check, so only the stub can reject it, for
	 * example with the declared InvalidRatingException.
	 */
	public AssetFeedback rateAsset(String assetId, String versionId, String status, int rating, boolean bAnonymous, String projectId, long ratingDate) throws RemoteException, InvalidRatingException, InvalidTextLengthException, RAMException, AssetNotFoundException {
		return ramv72.rateAsset(assetId, versionId, status, rating, bAnonymous, projectId, ratingDate);
	}

	public String getServerPath() throws RemoteException, RAMException {
		return ramv72.getServerPath();
	}

	/**
	 * Takes both the new and the old schema name; groupExists is forwarded as given.
	 */
	public String updateCategorySchema(String schemaName, String oldSchemaName, boolean securityEnabled, int[] communities, int[] groups, boolean groupExists, int schemaCreatorId) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		return ramv72.updateCategorySchema(schemaName, oldSchemaName, securityEnabled, communities, groups, groupExists, schemaCreatorId);
	}

	/**
	 * The eight counts and flags go through in order; maximumAllowedRecords is the only long among
	 * them.
	 */
	public MyInformationSO getMyInformation(int numOfItemsOwned, int numOfItemsSignedOut, long maximumAllowedRecords, int order, int numOfAssetSubscriptions, int numOfCriteriaSubscription, boolean includeRuntime, String type) throws RemoteException, RAMException {
		return ramv72.getMyInformation(numOfItemsOwned, numOfItemsSignedOut, maximumAllowedRecords, order, numOfAssetSubscriptions, numOfCriteriaSubscription, includeRuntime, type);
	}

	/**
	 * roleName, roleDescription, roleMapRoleId and groupMapUserId are four separate arrays
	 * forwarded as given; their lengths are not checked against each other.
	 */
	public UserGroupSO updateUserGroup(int groupId, String groupName, String description, String[] roleName, String[] roleDescription, int[] roleMapRoleId, int[] groupMapUserId) throws RemoteException, RAMException {
		return ramv72.updateUserGroup(groupId, groupName, description, roleName, roleDescription, roleMapRoleId, groupMapUserId);
	}

	public RoleSO[] getRoles(int groupId) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		return ramv72.getRoles(groupId);
	}

	/**
	 * Has the same argument set as createRole except the last: an existing roleId here and an
	 * action there.
	 */
	public RoleSO updateRole(int groupId, String roleName, String roleDescription, int[] userId, String type, int roleId) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		return ramv72.updateRole(groupId, roleName, roleDescription, userId, type, roleId);
	}

	public RoleSO createRole(int groupId, String roleName, String roleDescription, int[] userId, String types, int action) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		return ramv72.createRole(groupId, roleName, roleDescription, userId, types, action);
	}

	public GroupPermissionSO[] getGroupPermission(int[] groupId) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		return ramv72.getGroupPermission(groupId);
	}

	/**
	 * Deletes by asset name and type; no version is passed.
	 */
	public void deleteAsset(String assetName, String assetType) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException {
		ramv72.deleteAsset(assetName, assetType);
	}

	public RelationshipType createAssetRelationType(String name, String description, String sourceType, String targetType) throws RemoteException, RAMException, EntitlementException {
		return ramv72.createAssetRelationType(name, description, sourceType, targetType);
	}

	public void deleteAssetRelationType(String relTypeName) throws RemoteException, RAMException, EntitlementException {
		ramv72.deleteAssetRelationType(relTypeName);
	}

	/**
	 * Sends null as the first, fourth and fifth stub arguments; attributeName and type move to the
	 * second and third slots, and multiple, date, category and state follow in order.
	 */
	public AssetAttribute createAttribute(String attributeName, String type, boolean multiple, boolean date, String[] category, String[] state) throws RemoteException, RAMException {
		// the session passes the name, description, restricted, single setting, the settings' names and descriptions
		return ramv72.createAttribute(null, attributeName, type, null, null, multiple, date, category, state);
	}

	public String[] deleteAttributes(String[] attributes) throws RemoteException, RAMException, EntitlementException {
		return ramv72.deleteAttributes(attributes);
	}

	/**
	 * The user to check is passed explicitly to the stub.
	 */
	public boolean isRepositoryAdministrator(String user) throws RemoteException, RAMException {
		return ramv72.isRepositoryAdministrator(user);
	}

	/**
	 * deleteOption is an int forwarded without interpretation, and the returned ids come from the
	 * stub.
	 */
	public int[] deleteCommunities(int[] communityIds, int deleteOption) throws RemoteException, RAMException {
		return ramv72.deleteCommunities(communityIds, deleteOption);
	}

	public CommunityInformation[] getCreateGroups() throws RemoteException, RAMException {
		return ramv72.getCreateGroups();
	}

	public int[] deleteRoles(int[] roleId) throws RemoteException, RAMException {
		return ramv72.deleteRoles(roleId);
	}

	/**
	 * Takes and returns nothing, so any failure shows only as a thrown exception.
	 */
	public void releaseLicenses() throws RemoteException, RAMException {
		ramv72.releaseLicenses();
	}

	public CommunitySO[] getCommunities(int[] communityId, boolean searchable, boolean publisherGroup) throws RemoteException, RAMException {
		return ramv72.getCommunities(communityId, searchable, publisherGroup);
	}

	/**
	 * When assetType is null, the state array is sent in its place as the last stub argument, so
	 * state reaches the stub twice. For example, state {a, b} with assetType null sends {a, b} in
	 * both places. Nulls fill the fourth and fifth stub slots.
	 */
	public AssetAttribute updateAttribute(String id, String attributeName, String type, boolean multiple, String[] category, String[] state, String[] assetType) throws RemoteException, RAMException, EntitlementException {
		// the session passes the URI, name, description, single setting, the settings to remove and to add; a new
		// setting's description is its name, as the session creates an attribute's settings
		return ramv72.updateAttribute(id, attributeName, type, null, null, multiple, category, state, assetType == null ? state : assetType);
	}

	public AssetAttribute[] getAllAttributes() throws RemoteException, RAMException {
		return ramv72.getAllAttributes();
	}

	public UserInformation[] searchUsers(String userNameToSearchFor, boolean didClickOnFixupButton, String authType) throws RemoteException, RAMException {
		return ramv72.searchUsers(userNameToSearchFor, didClickOnFixupButton, authType);
	}

	public TaskSO requestAssetAccess(String targetUser, String targetAssetName, String targetAssetType, String comment) throws RemoteException, RAMException , AssetNotFoundException {
		return ramv72.requestAssetAccess(targetUser, targetAssetName, targetAssetType, comment);
	}

	/**
	 * Deletes by the whole CommunityAssetType object, not by an id.
	 */
	public void deleteCommunityAssetType(CommunityAssetType ct) throws RemoteException, RAMException , AssetTypeNotFoundException, EntitlementException, ResourceGroupNotFoundException {
		ramv72.deleteCommunityAssetType(ct);
	}

	public AssetTypeSO[] getAllAssetTypes() throws RemoteException, RAMException {
		return ramv72.getAllAssetTypes();
	}

	/**
	 * Declares the most exceptions of any method in this adapter, including ParseException; each
	 * comes from the stub unchanged.
	 */
	public boolean shouldSubmitAskReviewOptions(String assetType, String assetId, int numberOfApprovers, String comment, String userId) throws RemoteException, RAMException , AssetTypeNotFoundException, EntitlementException, ResourceGroupNotFoundException, ParseException , AssetNotFoundException {
		return ramv72.shouldSubmitAskReviewOptions(assetType, assetId, numberOfApprovers, comment, userId);
	}

	public CommunityInformation[] getMemberGroups() throws RemoteException, RAMException {
		return ramv72.getMemberGroups();
	}

	/**
	 * Member groups and admin groups come from separate stub calls; nothing here merges them.
	 */
	public CommunityInformation[] getAdminGroups() throws RemoteException, RAMException {
		return ramv72.getAdminGroups();
	}

	public CommunitySO createCommunity(String name, String description, String[] userIds) throws RemoteException, RAMException , EntitlementException {
		return ramv72.createCommunity(name, description, userIds);
	}

	/**
	 * communityId selects the community; name, description and users are forwarded even if null.
	 */
	public CommunitySO updateCommunity(int communityId, String name, String description, String[] users) throws RemoteException, RAMException , EntitlementException {
		return ramv72.updateCommunity(communityId, name, description, users);
	}

	/**
	 * userGroupOwner is an int id and members are String ids; both are forwarded unchanged.
	 */
	public UserGroupSO createUserGroup(String groupName, String description, int userGroupOwner, String[] members, int[] roles) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		return ramv72.createUserGroup(groupName, description, userGroupOwner, members, roles);
	}

	public int[] deleteUserGroups(int[] groupIds) throws RemoteException, RAMException {
		return ramv72.deleteUserGroups(groupIds);
	}

	/**
	 * Like the other methods, this returns the stub's TaskSO unchanged and adds no state.
	 */
	public TaskSO requestAccessTeamSpace(int communityId, String userId, String comment) throws RemoteException, RAMException, ResourceGroupNotFoundException {
		return ramv72.requestAccessTeamSpace(communityId, userId, comment);
	}
}
