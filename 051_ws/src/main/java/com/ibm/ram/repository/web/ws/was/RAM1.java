/*
 * Declares the remote operations of a repository service as an RMI interface, so each method
 * declares RemoteException alongside the service's own exceptions, and every one can also throw
 * RAMException. The methods cover assets and their tags, ratings, states, owners and
 * subscriptions; asset types, attributes, relationship types and category schemas; communities,
 * roles, user groups and users; discussion forums, topics and posts; and activities, search and
 * server information. Results come back as data types of this package, often as arrays.
 */
package com.ibm.ram.repository.web.ws.was;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RAM1 extends Remote {
    /**
     * Accepts an array of group ids and returns an array of GroupPermissionSO, and it may also
     * throw ResourceGroupNotFoundException.
     */
    public GroupPermissionSO[] getGroupPermission(int[] groupIds) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    public com.ibm.ram.repository.web.ws.was.RoleSO[] getRoles(int communityId) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    /**
     * Names the attribute by name and can rename it through newName; newValues, optionNames and
     * valueToBeRemoved are separate String arrays.
     */
    public AssetAttribute updateAttribute(java.lang.String name, java.lang.String newName, java.lang.String desc, boolean required, java.lang.String[] newValues, java.lang.String[] optionNames, java.lang.String[] valueToBeRemoved) throws RemoteException, EntitlementException, RAMException;
    /**
     * Posts are addressed by a long id, while deleteDiscussionTopic and deleteDiscussionForum take
     * int ids.
     */
    public void deleteDiscussionPost(long id) throws RemoteException, RAMException;
    /**
     * roleIds is an int[][], so each of its entries is itself an array of role ids, next to the
     * flat communityIds array; status and type are plain ints.
     */
    public UserInformation updateUser(java.lang.String id, java.lang.String firstName, java.lang.String lastName, java.lang.String email, int status, int type, int[] communityIds, int[][] roleIds) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    /**
     * The asset is named by id plus version, the pattern most asset methods here follow, and the
     * subscriber is named by userId.
     */
    public void createAssetSubscription(java.lang.String id, java.lang.String version, java.lang.String userId) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    public com.ibm.ram.repository.web.ws.was.CommunityInformation[] getCreateGroups() throws RemoteException, RAMException;
    /**
     * parentId is a long, and the forum belongs to the asset given by assetId and version.
     */
    public Forum createDiscussionForum(java.lang.String assetId, java.lang.String version, java.lang.String name, java.lang.String desc, java.lang.String userId, long parentId) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * permissions is an int array, type is a String and inherit is an int.
     */
    public com.ibm.ram.repository.web.ws.was.RoleSO createRole(int communityId, java.lang.String name, java.lang.String desc, int[] permissions, java.lang.String type, int inherit) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    public com.ibm.ram.repository.web.ws.was.CommunitySO updateCommunity(int communityId, java.lang.String name, java.lang.String desc, java.lang.String[] memberGroups) throws RemoteException, EntitlementException, RAMException;
    public int[] deleteUserGroups(int[] universalGroupIds) throws RemoteException, RAMException;
    /**
     * operation is an int code, which createCategorySchema, deleteCommunities and updateRole also
     * take.
     */
    public java.lang.String updateCategorySchema(java.lang.String name, java.lang.String schemaId, boolean isMultipleRegister, int[] assetTypeIds, int[] communityIds, boolean manageTaxonomy, int operation) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    public void deleteDiscussionTopic(int id) throws RemoteException, RAMException;
    /**
     * timestamp and duration are longs, and note and label are free strings.
     */
    public Activity recordActivity(int type, long timestamp, java.lang.String id, java.lang.String version, java.lang.String userId, java.lang.String note, java.lang.String label, long duration) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * community_send carries AssetTypeCommunityRelationshipSO entries, whereas createAssetType
     * takes CommunityAssetType entries instead.
     */
    public com.ibm.ram.repository.web.ws.was.AssetTypeSO updateAssetType(java.lang.String id, java.lang.String name, java.lang.String desc, java.lang.String webDisplay, boolean searchable, boolean enabled, com.ibm.ram.repository.web.ws.was.AssetTypeCommunityRelationshipSO[] community_send) throws RemoteException, AssetTypeNotFoundException, EntitlementException, RAMException;
    /**
     * A forced flag also appears on deleteAssetTypes and deleteCategorySchemas, and
     * changeAssetState takes a forcedFlag.
     */
    public CategorySchemaSO[] getCategorySchemas(java.lang.String[] ids, boolean forced) throws RemoteException, RAMException;
    public void updateCommunityAssetTypes(CommunityAssetType cat) throws RemoteException, AssetTypeNotFoundException, ResourceGroupNotFoundException, EntitlementException, RAMException;
    public void deleteAssetRelationType(java.lang.String id) throws RemoteException, EntitlementException, RAMException;
    /**
     * fromTimestamp is a long and locale is a String.
     */
    public AssetEventSO[] getAssetEvents(java.lang.String id, java.lang.String version, int type, long fromTimestamp, java.lang.String locale) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * timeSpent is a long, as in the other discussion create and update methods except
     * createDiscussionForum.
     */
    public Topic updateDiscussionTopic(java.lang.String assetId, java.lang.String version, int topicId, java.lang.String name, java.lang.String desc, java.lang.String userId, long timeSpent) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * The only method that declares InvalidTextLengthException and InvalidRatingException; rating
     * is an int and lastUpdated is a long.
     */
    public AssetFeedback rateAsset(java.lang.String assetId, java.lang.String version, java.lang.String userId, int rating, boolean approveAsRole, java.lang.String comment, long lastUpdated) throws RemoteException, AssetNotFoundException, InvalidTextLengthException, RAMException, InvalidRatingException;
    public java.lang.String[] getSearchSuggestions(java.lang.String partialQuery) throws RemoteException, RAMException;
    /**
     * tagIds is a single String rather than an array, here and in deleteAssetTags; renameTag
     * likewise takes existingNames as one String.
     */
    public void deleteTags(java.lang.String tagIds) throws RemoteException, RAMException;
    public Topic createDiscussionTopic(java.lang.String assetId, java.lang.String version, java.lang.String name, java.lang.String desc, int forumId, java.lang.String userId, long timeSpent) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    public java.lang.String[] deleteAssetTypes(java.lang.String[] ids, boolean forced) throws RemoteException, RAMException;
    public java.lang.String getServerPath() throws RemoteException, RAMException;
    public RelationshipType createAssetRelationType(java.lang.String sType, java.lang.String tType, java.lang.String desc, java.lang.String webDisplay) throws RemoteException, EntitlementException, RAMException;
    public java.lang.String[] getAllClassificationSchemaURI() throws RemoteException, RAMException;
    public void deleteAssetTags(java.lang.String id, java.lang.String version, java.lang.String tagIds) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * Paging uses numberOfAssetsPerPage and pageNbr, both ints, as search does.
     */
    public com.ibm.ram.repository.web.ws.was.MyInformationSO getMyInformation(int stateId, int searchCriteria, long fromTimestamp, int numberOfAssetsPerPage, int pageNbr, int sortOrder, boolean sortMyTask, java.lang.String userId) throws RemoteException, RAMException;
    public RelationshipType[] getAllAssetRelationTypes() throws RemoteException, RAMException;
    public void renameTag(java.lang.String newName, java.lang.String existingNames) throws RemoteException, RAMException;
    /**
     * Returns a String and also declares EntitlementException and ResourceGroupNotFoundException.
     */
    public java.lang.String createCategorySchema(java.lang.String name, int[] assetTypeIds, int[] communityIds, boolean manageTaxonomy, int operation) throws RemoteException, EntitlementException, ResourceGroupNotFoundException, RAMException;
    /**
     * Has the longest throws list in the interface, including ParseException, which no other
     * method declares.
     */
    public boolean shouldSubmitAskReviewOptions(java.lang.String assetId, java.lang.String version, int stateIndex, java.lang.String userId, java.lang.String locale) throws RemoteException, AssetTypeNotFoundException, ParseException, AssetNotFoundException, EntitlementException, ResourceGroupNotFoundException, RAMException;
    public AssetAttribute[] getAllAttributes() throws RemoteException, RAMException;
    /**
     * Takes the same identity fields as updateUser, but without communityIds and roleIds.
     */
    public UserInformation registerUser(java.lang.String id, java.lang.String firstName, java.lang.String lastName, java.lang.String email, int status, int type) throws RemoteException, RAMException;
    public com.ibm.ram.repository.web.ws.was.TaskSO requestAccessTeamSpace(int communityId, java.lang.String note, java.lang.String userId) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    public com.ibm.ram.repository.web.ws.was.TaskSO[] getMyOriginatedToDos(java.lang.String userId) throws RemoteException, RAMException;
    public UserInformation getUser() throws RemoteException, RAMException;
    /**
     * Takes a whole CommunityAssetType object, as updateCommunityAssetTypes does.
     */
    public void deleteCommunityAssetType(CommunityAssetType cat) throws RemoteException, AssetTypeNotFoundException, ResourceGroupNotFoundException, EntitlementException, RAMException;
    public com.ibm.ram.repository.web.ws.was.UserGroupSO createUserGroup(java.lang.String name, java.lang.String desc, int communityId, java.lang.String[] members, int[] roleIds) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    /**
     * queryTypes and queryFacets have the same types as the first two parameters of search.
     */
    public void createSearchSubscription(java.lang.String[] queryTypes, com.ibm.ram.repository.web.ws.was.FacetSelectionSO[] queryFacets, java.lang.String username) throws RemoteException, RAMException;
    public boolean isRepositoryAdministrator(java.lang.String userid) throws RemoteException, RAMException;
    /**
     * id is a long, matching deleteDiscussionPost.
     */
    public Post updateDiscussionPost(java.lang.String assetId, java.lang.String version, long id, java.lang.String name, java.lang.String desc, java.lang.String userId, long timeSpent) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    public int[] deleteCommunities(int[] communityIds, int operation) throws RemoteException, RAMException;
    /**
     * Nine boolean parameters follow assetId and version, one for each named part of the asset,
     * before locale.
     */
    public com.ibm.ram.repository.web.ws.was.AssetSO getAsset(java.lang.String assetId, java.lang.String version, boolean basicData, boolean attributes, boolean relationships, boolean events, boolean feedback, boolean categorySchemaInfo, boolean subscribed, boolean completePermissionInfo, boolean artifacts, java.lang.String locale) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    public com.ibm.ram.repository.web.ws.was.CommunityInformation[] getAdminGroups() throws RemoteException, RAMException;
    public void addTag(java.lang.String id, java.lang.String version, java.lang.String tag, java.lang.String userId) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    public Constants getConstants() throws RemoteException, RAMException;
    public com.ibm.ram.repository.web.ws.was.CommunitySO createCommunity(java.lang.String name, java.lang.String desc, java.lang.String[] groups) throws RemoteException, EntitlementException, RAMException;
    /**
     * Takes the same parameters as recordActivity, with a leading long eventId.
     */
    public Activity updateActivity(long eventId, int type, long timestamp, java.lang.String id, java.lang.String version, java.lang.String userId, java.lang.String note, java.lang.String label, long duration) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * in0 is an array of CommunityAssetType.
     */
    public com.ibm.ram.repository.web.ws.was.AssetTypeSO createAssetType(java.lang.String name, java.lang.String desc, java.lang.String webDisplay, boolean searchable, boolean enabled, CommunityAssetType[] in0) throws RemoteException, EntitlementException, RAMException;
    /**
     * types is an int array, and fromTimestamp and toTimestamp are longs.
     */
    public Activity[] getActivities(long fromTimestamp, long toTimestamp, java.lang.String id, java.lang.String username, int[] types, java.lang.String locale) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * Takes a Subscription object rather than ids.
     */
    public void deleteSubscription(Subscription subscription) throws RemoteException, RAMException;
    public com.ibm.ram.repository.web.ws.was.TaskSO requestAssetAccess(java.lang.String assetId, java.lang.String version, java.lang.String note, java.lang.String userId) throws RemoteException, AssetNotFoundException, RAMException;
    /**
     * choices and optionValues are String arrays.
     */
    public AssetAttribute createAttribute(java.lang.String name, java.lang.String desc, boolean required, boolean appearInSearchResults, java.lang.String[] choices, java.lang.String[] optionValues) throws RemoteException, RAMException;
    public com.ibm.ram.repository.web.ws.was.CommunityInformation[] getMemberGroups() throws RemoteException, RAMException;
    public java.lang.String[] deleteAttributes(java.lang.String[] names) throws RemoteException, EntitlementException, RAMException;
    /**
     * ids and versions are passed as separate String arrays.
     */
    public com.ibm.ram.repository.web.ws.was.AssetPermissionSO[] getAssetPermissions(java.lang.String[] ids, java.lang.String[] versions) throws RemoteException, RAMException;
    /**
     * Returns a String array, and forcedFlag is a boolean.
     */
    public java.lang.String[] changeAssetState(java.lang.String id, java.lang.String version, java.lang.String newState, boolean forcedFlag) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    public void deleteAsset(java.lang.String id, java.lang.String version) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    public UserInformation[] searchUsers(java.lang.String pattern, boolean registeredOnly, java.lang.String username) throws RemoteException, RAMException;
    /**
     * Takes the asset type id plus a CommunityAssetType parameter named str.
     */
    public CommunityAssetType createCommunityAssetType(java.lang.String assetTypeId, CommunityAssetType str) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    /**
     * owners is an array of UserInformation.
     */
    public void changeAssetOwners(java.lang.String assetId, java.lang.String assetVersion, UserInformation[] owners) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * roles and users are boolean flags next to the int array ids.
     */
    public com.ibm.ram.repository.web.ws.was.CommunitySO[] getCommunities(int[] ids, boolean roles, boolean users) throws RemoteException, RAMException;
    public State[] getAllStates() throws RemoteException, RAMException;
    /**
     * Membership and roles change through separate arrays for adding and removing.
     */
    public com.ibm.ram.repository.web.ws.was.UserGroupSO updateUserGroup(int groupId, java.lang.String name, java.lang.String description, java.lang.String[] memberToBeAdded, java.lang.String[] memberToBeRemoved, int[] roleToBeAdded, int[] roleToBeRemoved) throws RemoteException, RAMException;
    /**
     * Declares InvalidQueryException, which no other method declares; paging uses
     * numberOfAssetsPerPage and pageNbr, and sorting uses sortByColumnId and inDescendingOrder.
     */
    public com.ibm.ram.repository.web.ws.was.SearchResultSO search(java.lang.String[] queryTypes, com.ibm.ram.repository.web.ws.was.FacetSelectionSO[] queryFacets, boolean simpleQuery, java.lang.String locale, int numberOfAssetsPerPage, int pageNbr, int sortByColumnId, boolean inDescendingOrder, java.lang.String username) throws RemoteException, InvalidQueryException, RAMException;
    /**
     * urs is a String and permissions is an int array.
     */
    public com.ibm.ram.repository.web.ws.was.RoleSO updateRole(int roleId, java.lang.String name, java.lang.String desc, int[] permissions, java.lang.String urs, int operation) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    /**
     * Takes communityIds as well as ids, unlike deleteAssetTypes.
     */
    public java.lang.String[] deleteCategorySchemas(java.lang.String[] ids, int[] communityIds, boolean forced) throws RemoteException, RAMException;
    public java.lang.String getVersion() throws RemoteException, RAMException;
    public int[] deleteRoles(int[] roles) throws RemoteException, RAMException;
    public com.ibm.ram.repository.web.ws.was.AssetTypeSO[] getAllAssetTypes() throws RemoteException, RAMException;
    public UserInformation[] getUsers(java.lang.String[] userIds) throws RemoteException, RAMException;
    public Forum updateDiscussionForum(java.lang.String assetId, java.lang.String version, int forumId, java.lang.String name, java.lang.String desc, java.lang.String userId, long timeSpent) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * Unlike deleteDiscussionTopic and deleteDiscussionPost, it also takes assetId and version.
     */
    public void deleteDiscussionForum(int id, java.lang.String assetId, java.lang.String version) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * Takes both topicId and forumId as ints and returns a Post.
     */
    public Post createDiscussionPost(java.lang.String assetId, java.lang.String version, int topicId, int forumId, java.lang.String userId, long timeSpent) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException;
    /**
     * Takes no arguments and returns nothing.
     */
    public void releaseLicenses() throws RemoteException, RAMException;
}
