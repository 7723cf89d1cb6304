/*
 * Declares the remote interface through which a client reaches the repository's web service, with
 * one remote operation per method over assets, asset types, category schemas, discussions, tags,
 * subscriptions, activities, users, groups, roles and communities. Because it extends
 * java.rmi.Remote, every method declares RemoteException, and every method also declares
 * RAMException, so callers must handle both besides each method's own checked exceptions. Values
 * cross the boundary only as primitives, strings, arrays and the imported data types, so any type
 * added to a signature must be one the transport can serialize.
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

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>Class name: RAM1 </p>
 * <p>Package: com.ibm.ram.internal.access.ws</p>
 * 
 * <p>Usage: The Remote interface that is used by the client to access the RAM webservice.</p> 
 */
public interface RAM1 extends Remote {
	
    public void changeAssetOwners(String assetId, String assetVersion, UserInformation[] owners) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException;
    public State[] getAllStates() throws RemoteException, RAMException;
    /**
     * This overload takes twelve parameters (two strings, nine booleans, a project string) and the
     * one below takes thirteen (two strings, ten booleans, a locale string), so only the count
     * tells them apart: dropping one boolean from a call to the thirteen-parameter form matches
     * this one and compiles without error.
     */
    public AssetSO getAsset(String assetId, String assetVersion, boolean loadAttributes, boolean loadCategories, boolean loadRelationships, boolean content, boolean loadFeedback, boolean loadArtifacts, boolean loadOwners, boolean loadPermissions, boolean loadStatistics, String projectId) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException;
    /**
     * The asset with, beside the parts above (manifest, tags, discussions, ratings, permissions,
     * metrics, events, artifact details, versions), its policy results, as the rich client asks.
     */
    public AssetSO getAsset(String assetId, String assetVersion, boolean includeManifest, boolean includeTags, boolean includeDiscussions, boolean includeRatings, boolean includePermissions, boolean includeMetrics, boolean includeEvents, boolean includeArtifactDetails, boolean includeVersions, boolean includePolicyResults, String locale) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException;
    /**
     * The URIs go in as an array with a single includeDetails flag, so one call covers several
     * schemas and the flag applies to all of them alike.
     */
    public CategorySchemaSO[] getCategorySchemas(String[] schemaURIs, boolean includeDetails) throws RemoteException, RAMException;
	public RelationshipType[] getAllAssetRelationTypes() throws RemoteException, RAMException;
	/**
	 * EntitlementException is declared beside RAMException, so a refused creation reaches the
	 * caller as its own checked type rather than the generic one.
	 */
	public AssetTypeSO createAssetType(String assetTypeName, String fileExtension, String description, boolean isSubmittable, boolean isZipped, CommunityAssetType[] communities) throws RemoteException, RAMException, EntitlementException;
	/**
	 * Communities and groups go in as separate int arrays of numeric ids and the creator as an
	 * int, while the result comes back as a String; ResourceGroupNotFoundException is declared
	 * here as well.
	 */
	public String createCategorySchema(String schemaName, int[] communityIds, int[] groupIds, boolean securityEnabled, int schemaCreatorId) throws RemoteException, ResourceGroupNotFoundException, RAMException, EntitlementException;
	public void createAssetSubscription(String subscriptionUser, String assetType, String assetId) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException;
	public Forum createDiscussionForum(String title, String description, String forumCreatorId, String assetId, String assetType, long createDate)       throws RemoteException,   RAMException,     AssetNotFoundException,  EntitlementException ;
	/**
	 * Topic creation takes the forum id as an int, and post creation below takes both the forum id
	 * and the topic id as ints, with each creation time passed as a long.
	 */
	public Topic createDiscussionTopic(String name, String subject, String topicCreatorId, String assetId, int forumId, String assetType, long createDate)      throws RemoteException,   RAMException,     AssetNotFoundException,  EntitlementException ;
	public Post createDiscussionPost(String message, String attachmentPath, int forumId, int topicId, String postCreatorId, long createDate)       throws RemoteException,   RAMException,     AssetNotFoundException,  EntitlementException ;
    /**
     * Unlike the creation methods, this update takes the forum id as a String and nameId as a
     * long, so a caller holding the int forum id used with createDiscussionPost must convert it
     * before calling.
     */
    public Post updateDiscussionPost(String message, String attachmentPath, long nameId, String forumId, String assetId, String assetType, long createDate) throws RemoteException,   RAMException,     AssetNotFoundException,  EntitlementException ;
	/**
	 * Here and in updateDiscussionTopic nameId is an int, while updateDiscussionPost takes it as a
	 * long.
	 */
	public Forum updateDiscussionForum(String title, String description, int nameId, String forumCreatorId, String assetId, String assetType, long createDate)   throws RemoteException,   RAMException,     AssetNotFoundException,  EntitlementException ;
    public Topic updateDiscussionTopic(String name, String subject, int nameId, String topicCreatorId, String assetId, String assetType, long createDate)      throws RemoteException,   RAMException,     AssetNotFoundException,  EntitlementException ;
	/**
	 * Takes the whole Subscription object rather than an id, and declares neither
	 * AssetNotFoundException nor EntitlementException.
	 */
	public void deleteSubscription(Subscription sub)                    throws RemoteException,   RAMException;
	public void deleteDiscussionForum(int forumId, String assetId, String assetType)      throws RemoteException,   RAMException,     AssetNotFoundException,  EntitlementException ;
	/**
	 * Post ids are long while topic ids are int; these two deletions take only the id, unlike
	 * deleteDiscussionForum, which also needs the asset id and type.
	 */
	public void deleteDiscussionPost(long postId)                       throws RemoteException,   RAMException;
	public void deleteDiscussionTopic(int topicId)                      throws RemoteException,   RAMException;
	public String[] getSearchSuggestions(String criteria)       throws RemoteException, RAMException;
	/**
	 * Criteria strings and facet selections are passed as two arrays together with the subscriber,
	 * and nothing is returned, so success shows only as the absence of an exception.
	 */
	public void createSearchSubscription(String[] criteria, FacetSelectionSO[] facets, String subscriber)       throws RemoteException, RAMException;
	public TaskSO[] getMyOriginatedToDos(String owner)         throws RemoteException, RAMException;
	public CommunityAssetType createCommunityAssetType(String fileExtension, CommunityAssetType communityTypeInfo)     throws RemoteException, RAMException, ResourceGroupNotFoundException;
    public void updateCommunityAssetTypes(CommunityAssetType communityAsset)     throws RemoteException, EntitlementException, RAMException, AssetTypeNotFoundException, ResourceGroupNotFoundException;	
    /**
     * userRoles is the only two-dimensional array in the interface; as a Java array of arrays,
     * each inner array may have its own length.
     */
    public UserInformation updateUser(String userid, String userName, String userType, String userEmail, int userPhoneType, int userLocationId, int[] userGroups, int[][] userRoles) throws RemoteException, ResourceGroupNotFoundException, RAMException;	
	public UserInformation registerUser(String userid, String userName, String userType, String userEmail, int userPhoneType, int userLocation)  throws RemoteException,  RAMException;
	/**
	 * Paging is given as startPage and pageSize ints, and this is the only method that declares
	 * InvalidQueryException, so search callers are the only ones that must handle it.
	 */
	public SearchResultSO search(String[] searchTerms, FacetSelectionSO[] facetSelections, boolean includeFacets, String userId,  int startPage, int pageSize, int viewType, boolean addToUserQueryHistory, String projectId)		throws RemoteException, RAMException, InvalidQueryException;
	public UserInformation getUser()            throws RemoteException, RAMException;
	/**
	 * Both limits are longs, level is an int array, and sorting is passed as two strings.
	 */
	public Activity[] getActivities(long activityLimit, long commentLimit, String sortBy, String sortOrder, int[] level, String param)         throws RemoteException, RAMException, AssetNotFoundException, EntitlementException ;	
    public AssetTypeSO updateAssetType(String description, String fileExt, String assetName, String oldAssetName, boolean submittableType, boolean zippedType, AssetTypeCommunityRelationshipSO[] communityRelationships)		throws RemoteException, RAMException, AssetTypeNotFoundException, EntitlementException;
	public String[] deleteCategorySchemas(String[] schemas, int[] communities, boolean groups) throws RemoteException, RAMException;
	/**
	 * Returns a String array, as deleteCategorySchemas and deleteAttributes also do, whereas
	 * deleteTags and deleteAsset return nothing.
	 */
	public String[] deleteAssetTypes(String[] typeNames, boolean removeRelationships) throws RemoteException, RAMException;
	public void addTag(String tag, String assetId, String assetType, String projectId) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException;
    public void deleteTags(String assetId) throws RemoteException, RAMException;
    public String getVersion()      throws RemoteException,   RAMException ;
    /**
     * The repository's unique identifier, which the client keeps with the services version.
     */
    public String getUniqueID() throws RemoteException, RAMException;
    public void deleteAssetTags(String tag, String assetId, String projectId)     throws RemoteException, RAMException, AssetNotFoundException, EntitlementException;
    public AssetEventSO[] getAssetEvents(String assetId, String assetType, int limit, long eventStartTime, String projId)       throws RemoteException, RAMException, AssetNotFoundException, EntitlementException ;	
    public void renameTag(String oldTag, String newTag)   throws RemoteException,  RAMException ;
    public UserInformation[] getUsers(String[] users) throws RemoteException, RAMException ;
    /**
     * Constants is not imported, so it resolves to a type of that name in this same package.
     */
    public Constants getConstants() throws RemoteException, RAMException ;
    public String[] getAllClassificationSchemaURI() throws RemoteException, RAMException ;
    /**
     * Returns a String array, and forceUpdate is passed with each call.
     */
    public String[] changeAssetState(String assetName, String assetType, String targetState, boolean forceUpdate)       throws RemoteException,   RAMException,   AssetNotFoundException,   EntitlementException ;
    public Activity updateActivity(long activityId, int activityType, long relatedId, String assetName, String assetType, String projId, String hint, String actionAuthor, long dateCreated) throws RemoteException, RAMException, AssetNotFoundException, EntitlementException;
    /**
     * The id and type come in the opposite order from updateActivity (int type then long id here,
     * long id then int type there); a long id passed first here fails to compile, but an id held
     * in an int compiles in either order and lands in the wrong slot.
     */
    public Activity recordActivity(int activityType, long activityId, String assetName, 
    							   String assetType, String projId, String hint, String actionAuthor, long dateCreated) 
    		throws RemoteException, RAMException, AssetNotFoundException, EntitlementException;
    /**
     * Asset ids and versions go in as two separate String arrays.
     */
    public AssetPermissionSO[] getAssetPermissions(String[] assetIds, String[] assetVersions) throws RemoteException, RAMException ;

	/**
	 * InvalidRatingException and InvalidTextLengthException are declared on this method and on no
	 * other, so only rating callers must handle them; the rating is an int and anonymity a
	 * separate flag.
	 */
	public AssetFeedback rateAsset(String assetId, String versionId, String status, int rating, boolean bAnonymous, String projectId, long ratingDate) throws RemoteException, InvalidRatingException, InvalidTextLengthException, RAMException, AssetNotFoundException;

    public String getServerPath() throws RemoteException, RAMException;
    public String updateCategorySchema(String schemaName, String oldSchemaName, boolean securityEnabled, int[] communities, int[] groups, boolean groupExists, int schemaCreatorId) throws RemoteException, ResourceGroupNotFoundException, RAMException ;
	/**
	 * The counts are ints except maximumAllowedRecords, which is a long; includeRuntime and type
	 * are passed alongside them.
	 */
	public MyInformationSO getMyInformation(int numOfItemsOwned, int numOfItemsSignedOut, long maximumAllowedRecords, int order, int numOfAssetSubscriptions, int numOfCriteriaSubscription, boolean includeRuntime, String type) throws RemoteException, RAMException;
    /**
     * Role names, role descriptions, role ids and member user ids each arrive as a separate array.
     */
    public UserGroupSO updateUserGroup(int groupId, String groupName, String description, String[] roleName, String[] roleDescription, int[] roleMapRoleId, int[] groupMapUserId) throws RemoteException, RAMException;
	public RoleSO[] getRoles(int groupId) throws RemoteException, ResourceGroupNotFoundException, RAMException;
	public RoleSO updateRole(int groupId, String roleName, String roleDescription, int[] userId, String type, int roleId) throws RemoteException, ResourceGroupNotFoundException, RAMException;
    /**
     * Matches updateRole's shape except that the last int is named action and there is no roleId,
     * so the two calls cannot be exchanged by renaming alone.
     */
    public RoleSO createRole(int groupId, String roleName, String roleDescription, int[] userId, String types, int action) throws RemoteException, ResourceGroupNotFoundException, RAMException  ;
    public GroupPermissionSO[] getGroupPermission(int[] groupId) throws RemoteException, ResourceGroupNotFoundException, RAMException ;
    /**
     * The asset is given by name and type here, while changeAssetOwners and getAsset name it by id
     * and version.
     */
    public void deleteAsset(String assetName, String assetType) 	throws RemoteException, RAMException, AssetNotFoundException, EntitlementException;
    public RelationshipType createAssetRelationType(String name, String description, String sourceType, String targetType) 	throws RemoteException, RAMException, EntitlementException;
    public void deleteAssetRelationType(String relTypeName) 		throws RemoteException, RAMException, EntitlementException;
    /**
     * Takes multiple and date flags with category and state arrays; updateAttribute below has no
     * date flag but adds an id and an asset type array.
     */
    public AssetAttribute createAttribute(String attributeName, String type, boolean	multiple, boolean date, String[] category, String[] state) 	throws RemoteException, RAMException;
    public String[] deleteAttributes(String[] attributes) throws RemoteException, RAMException, EntitlementException;
    public boolean isRepositoryAdministrator(String user) 		throws RemoteException, RAMException;
    /**
     * Returns an int array, and deleteOption is passed as a plain int.
     */
    public int[] deleteCommunities(int[] communityIds, int deleteOption) 	throws RemoteException, RAMException;
    public CommunityInformation[] getCreateGroups() 		throws RemoteException, RAMException;
    public int[] deleteRoles(int[] roleId) 			throws RemoteException, RAMException;
    /**
     * Takes no arguments and returns nothing, so only the exceptions report a failure.
     */
    public void releaseLicenses() 						throws RemoteException, RAMException;
    public CommunitySO[] getCommunities(int[] communityId, boolean searchable, boolean publisherGroup) 	throws RemoteException, RAMException;
    public AssetAttribute updateAttribute(String id, String attributeName, String type, boolean multiple, String[] category, String[] state, String[] assetType) 
    	throws RemoteException, RAMException, EntitlementException;
    public AssetAttribute[] getAllAttributes() throws RemoteException, RAMException;
    /**
     * The fix-up flag and the authentication type are passed with the name being searched for.
     */
    public UserInformation[] searchUsers(String userNameToSearchFor, boolean didClickOnFixupButton, String authType) 	throws RemoteException, RAMException;
	public TaskSO requestAssetAccess(String targetUser, String targetAssetName, String targetAssetType, String comment) throws RemoteException, RAMException , AssetNotFoundException;

	/**
	 * Takes the whole CommunityAssetType, as updateCommunityAssetTypes does, and declares five
	 * checked exceptions besides RemoteException.
	 */
	public void deleteCommunityAssetType(CommunityAssetType ct) 	throws RemoteException, RAMException , AssetTypeNotFoundException, EntitlementException, ResourceGroupNotFoundException ;
	public AssetTypeSO[] getAllAssetTypes() 					throws RemoteException, RAMException;
	/**
	 * Declares seven exceptions, more than any other method, and is the only method that lists
	 * ParseException.
	 */
	public boolean shouldSubmitAskReviewOptions(String assetType, String assetId, int numberOfApprovers, String comment, String userId) 	throws RemoteException, RAMException , AssetTypeNotFoundException, EntitlementException, ResourceGroupNotFoundException, ParseException , AssetNotFoundException;
	public CommunityInformation[] getMemberGroups() 								throws RemoteException, RAMException ;
	public CommunityInformation[] getAdminGroups() 								throws RemoteException, RAMException ;
	/**
	 * Members go in as String user ids, while communities elsewhere are named by int ids.
	 */
	public CommunitySO createCommunity(String name, String description,  		String[] userIds) 			throws RemoteException, RAMException , EntitlementException;
    public CommunitySO updateCommunity(int communityId, String name, String description, String[] users) 		throws RemoteException, RAMException , EntitlementException;
	/**
	 * The owner is an int, members are String ids and roles are int ids.
	 */
	public UserGroupSO createUserGroup(String groupName, String description, int userGroupOwner, String[] members, int[] roles)

    	throws RemoteException, ResourceGroupNotFoundException, RAMException;
	/**
	 * Returns an int array, as deleteRoles and deleteCommunities do.
	 */
	public int[] deleteUserGroups(int[] groupIds)				throws RemoteException, RAMException;
	/**
	 * Returns a TaskSO, as requestAssetAccess does, and is the only request that declares
	 * ResourceGroupNotFoundException.
	 */
	public TaskSO requestAccessTeamSpace(int communityId, String userId, String comment) 	throws RemoteException, RAMException, ResourceGroupNotFoundException;
}
