/*
 * Apache Axis service skeleton for the RAM1 web service: each public operation hands its
 * arguments, unchanged and in the same order, to a RAM1Impl and returns that object's result, so
 * any declared exception raised there reaches the SOAP caller as is. The implementation comes
 * either from the one-argument constructor or from init, which builds one from the HTTP session of
 * a ServletEndpointContext; with the no-argument constructor, init must run before any operation
 * is served. destroy passes the end of the endpoint's life on to the implementation when it is a
 * ServiceLifecycle. Two static collections, shared by every instance, back the
 * operation-descriptor lookups.
 */
package com.ibm.ram.repository.web.ws.tomcat;

import java.rmi.RemoteException;
import javax.servlet.http.HttpSession;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;
import org.apache.axis.wsdl.Skeleton;
import com.ibm.ram.common.data.AssetFeedback;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.CommunityAssetType;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.AssetLockedException;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.exception.AssetTypeNotFoundException;
import com.ibm.ram.common.data.exception.EntitlementException;
import com.ibm.ram.common.data.exception.InvalidQueryException;
import com.ibm.ram.common.data.exception.InvalidRatingException;
import com.ibm.ram.common.data.exception.InvalidTextLengthException;
import com.ibm.ram.common.data.exception.ParseException;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.ResourceGroupNotFoundException;
import com.ibm.ram.internal.common.data.ActivitySO;
import com.ibm.ram.internal.common.data.AssetAttributeSO;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.CategorySchemaSO;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.GroupPermissionSO;
import com.ibm.ram.internal.common.data.LibraryInformationSO;
import com.ibm.ram.internal.common.data.LibrarySO;
import com.ibm.ram.internal.common.data.MyInformationSO;
import com.ibm.ram.internal.common.data.RoleSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.data.TaskSO;
import com.ibm.ram.internal.common.data.UserGroupSO;
import com.ibm.ram.internal.common.data.UserSearchResultSO;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.LicenseHandler;
import com.ibm.ram.repository.web.ws.core.Constants;
import com.ibm.ram.repository.web.ws.core.RAM1Impl;


/**
 * Skeleton that forwards each RAM1 service call to the wrapped implementation,
 * along with the operation registry fields and their accessors.
 */
public class RAM1SoapBindingSkeleton implements org.apache.axis.wsdl.Skeleton, javax.xml.rpc.server.ServiceLifecycle {
    /**
     * The object that does the work for every operation, read by each delegating method below. It
     * is set by the one-argument constructor or by init and stays null until one of them runs, so
     * a skeleton made with the no-argument constructor can serve calls only after init has
     * received a ServletEndpointContext.
     */
    private RAM1Impl impl;
    /**
     * Maps an operation name to a List of operation descriptors. It is static, so it is shared by
     * all skeletons loaded by the same class loader. Being a Hashtable, its lookups are
     * synchronized, and a null key throws NullPointerException.
     */
    private static java.util.Map _myOperations = new java.util.Hashtable();
    /**
     * Flat collection of descriptors that getOperationDescs returns; static and shared in the same
     * way as the map above.
     */
    private static java.util.Collection _myOperationsList = new java.util.ArrayList();

    /**
    * Returns List of OperationDesc objects with this name
    */
    public static java.util.List getOperationDescByName(java.lang.String methodName) {
        // Casts the map's value. A name with no entry yields null rather than an empty list, and a
        // null methodName throws NullPointerException from Hashtable.get.
        return (java.util.List)_myOperations.get(methodName);
    }

    /**
    * Returns Collection of OperationDescs
    */
    public static java.util.Collection getOperationDescs() {
        // Returns the shared field itself, not a copy, so anything a caller adds or removes is
        // seen by every skeleton and by later callers.
        return _myOperationsList;
    }


    /**
     * When no implementation is supplied, init creates it for the caller of the session.
     */
    public RAM1SoapBindingSkeleton() {
    }

    /**
     * For callers that already hold a RAM1Impl. A later init with a ServletEndpointContext still
     * replaces it with a new one built from the session.
     */
    public RAM1SoapBindingSkeleton(RAM1Impl impl) {
        this.impl = impl;
    }
    /**
     * Passes the id array through untouched, so duplicate or empty arrays are handled, or rejected
     * with ResourceGroupNotFoundException, only by the implementation.
     */
    public GroupPermissionSO[] getGroupPermission(int[] groupIDs) throws java.rmi.RemoteException, RAMException, ResourceGroupNotFoundException
    {
        GroupPermissionSO[] ret = impl.getGroupPermission(groupIDs);
        return ret;
    }

	/**
	 * The forum ids and both flags go to the implementation in the same order. Both flags are
	 * plain booleans, so swapping them would still compile but would change what is requested.
	 */
	public Forum[] getForums(int[] forumIDs, boolean includeTopics,
			boolean includePosts) throws RemoteException, RAMException {
		Forum[] ret = impl.getForums(forumIDs, includeTopics, includePosts);
        return ret;
	}

	
	/**
	 * Post ids here are long, while getPosts takes int ids; a caller mixing the two must keep the
	 * value within int range for the latter.
	 */
	public void deleteDiscussionPost(long postID) throws RemoteException,
			RAMException {
		impl.deleteDiscussionPost(postID);
	}


	/**
	 * communityIDs and the two-dimensional communityRoleIDs travel together in one call; nothing
	 * here checks that the outer array lines up with the id array, so any pairing is left to the
	 * implementation.
	 */
	public UserInformation updateUser(String userID, String name,
			String phone, String email, int emailFormat,
			int subscriptionFrequency, int[] communityIDs, int[][] communityRoleIDs)
			throws RemoteException, RAMException, ResourceGroupNotFoundException {
		UserInformation ret = impl.updateUser(userID, name, phone, email, emailFormat, subscriptionFrequency, communityIDs, communityRoleIDs);
        return ret;
	}


	/**
	 * The returned String comes straight from the implementation. The two community arrays and the
	 * sharing settings are not validated here.
	 */
	public String createCategorySchema(String id, String schemaXMI,
			int[] communityIDs, int[] communityAccessKinds,
			boolean isSystemCategorySchema, int systemSharingType)
			throws RemoteException, RAMException, EntitlementException, ResourceGroupNotFoundException {
		String ret = impl.createCategorySchema(id, schemaXMI, communityIDs, communityAccessKinds, isSystemCategorySchema, systemSharingType);
        return ret;
	}


	/**
	 * Counterpart of updateActivity that names the asset with an AssetIdentification instead of
	 * separate id and version strings. The other arguments keep the same order.
	 */
	public ActivitySO updateActivityByID(long activityID, int activityType,
			long numberData, String stringData, String longStringData,
			AssetIdentification asset, String asUserID, long timestamp)
			throws RemoteException, AssetNotFoundException, RAMException,
			EntitlementException {
		ActivitySO ret = impl.updateActivityByID(activityID, activityType, numberData, stringData, longStringData, asset, asUserID, timestamp);
        return ret;
	}


	/**
	 * The community id comes first, ahead of the role fields. The entitlement id array is
	 * forwarded as given, with no copy or check.
	 */
	public RoleSO createRole(int inCommunityID, String name,
			String description, int[] entitlementIDs,
			String testData, int roleType)
			throws RemoteException, RAMException, ResourceGroupNotFoundException {
		RoleSO ret = impl.createRole(inCommunityID, name, description, entitlementIDs, testData, roleType);
        return ret;
	}


	/**
	 * Returns the implementation's int array as is; this layer adds no meaning to which ids appear
	 * in it.
	 */
	public int[] deleteUserGroups(int[] userGroupIDs) throws RemoteException,
			RAMException {
		int[] ret = impl.deleteUserGroups(userGroupIDs);
        return ret;
	}


	/**
	 * Topic ids are int here, unlike the long post ids taken by deleteDiscussionPost.
	 */
	public void deleteDiscussionTopic(int topicID) throws RemoteException,
			RAMException {
		impl.deleteDiscussionTopic(topicID);
	}


	/**
	 * The forum id comes before the asset, the same order that deleteDiscussionForum uses with its
	 * id and version strings.
	 */
	public void deleteDiscussionForumByID(int forumID,
			AssetIdentification asset) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		impl.deleteDiscussionForumByID(forumID, asset);
	}


	/**
	 * Counterpart of createDiscussionTopic with an AssetIdentification. The forum id sits between
	 * description and asUserID in both forms.
	 */
	public Topic createDiscussionTopicByID(AssetIdentification asset,
			String title, String description, int forumID,
			String asUserID, long creationTimestamp) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		Topic ret = impl.createDiscussionTopicByID(asset, title, description, forumID, asUserID, creationTimestamp);
        return ret;
	}


	/**
	 * The two String arrays are forwarded separately, and their lengths are not compared here.
	 */
	public LibrarySO[] getLibraries(String[] libraryIDs,
			String[] libraryVersions) throws RemoteException, RAMException {
		LibrarySO[] ret = impl.getLibraries(libraryIDs, libraryVersions);
        return ret;
	}

    /**
     * A single flag follows the id array; the resulting Topic array is returned without change.
     */
    public Topic[] getTopics(int[] topicIDs, boolean includePosts) throws java.rmi.RemoteException, RAMException
    {
        Topic[] ret = impl.getTopics(topicIDs, includePosts);
        return ret;
    }

	/**
	 * Deletes by the relation type's name string, the same value createAssetRelationType receives
	 * as its first argument.
	 */
	public void deleteAssetRelationType(String assetRelationTypeName)
			throws RemoteException, RAMException, EntitlementException {
		impl.deleteAssetRelationType(assetRelationTypeName);
	}


	/**
	 * InvalidTextLengthException and InvalidRatingException come from the implementation, since
	 * nothing here checks the feedback length or the rating value. rateAssetByID is the
	 * AssetIdentification form.
	 */
	public AssetFeedback rateAsset(String assetId, String assetVersion,
			String feedback, int rating, boolean rateAnonymously, String asUserID,
			long ratingTime) throws RemoteException, AssetNotFoundException,
			RAMException, InvalidTextLengthException, InvalidRatingException {
		AssetFeedback ret = impl.rateAsset(assetId, assetVersion, feedback, rating, rateAnonymously, asUserID, ratingTime);
        return ret;
	}


	/**
	 * Void form of asset deletion. deleteAsset does the same with an id and version string pair.
	 */
	public void deleteAssetByID(AssetIdentification asset) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		impl.deleteAssetByID(asset);
	}


	/**
	 * The search text is forwarded as given; an empty or null value is left for the implementation
	 * to handle.
	 */
	public String[] getSearchSuggestions(String searchText)
			throws RemoteException, RAMException {
		String[] ret = impl.getSearchSuggestions(searchText);
        return ret;
	}


	/**
	 * Takes one String of tags, passed on unchanged; this layer does not split it.
	 */
	public void deleteTags(String tag) throws RemoteException, RAMException {
		impl.deleteTags(tag);
	}


	/**
	 * Ten booleans plus language follow the asset, in the same order as in getAsset. Because the
	 * flags are adjacent booleans, a change in their order would compile but would request
	 * different parts of the asset.
	 */
	public AssetSO getAssetByID(AssetIdentification asset,
			boolean includeManifest, boolean includeTags,
			boolean includeDiscussions, boolean includeRatings,
			boolean includePermissions, boolean includeMetrics,
			boolean includeEvents, boolean includeArtifactDetails,
			boolean includeVersions, boolean includePolicyResults,
			String language) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		AssetSO ret = impl.getAssetByID(asset, includeManifest, includeTags, includeDiscussions, includeRatings, includePermissions, includeMetrics, includeEvents, includeArtifactDetails, includeVersions, includePolicyResults, language);
        return ret;
	}


	/**
	 * String-identified form of createDiscussionTopicByID; asset id and version lead the argument
	 * list here.
	 */
	public Topic createDiscussionTopic(String assetID,
			String assetVersion, String title, String description, int forumID,
			String asUserID, long creationTimestamp) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		Topic ret = impl.createDiscussionTopic(assetID, assetVersion, title, description, forumID, asUserID, creationTimestamp);
        return ret;
	}


	/**
	 * Takes no arguments, so the result depends only on the implementation and the session it was
	 * built with.
	 */
	public String getServerPath() throws RemoteException, RAMException {
		String ret = impl.getServerPath();
        return ret;
	}


	/**
	 * The asset comes before the post id here, whereas updateDiscussionPost puts the id and
	 * version strings first and then the post id.
	 */
	public Post updateDiscussionPostByID(AssetIdentification asset,
			long postID, String title, String descripton,
			String asUserID, long timestamp) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		Post ret = impl.updateDiscussionPostByID(asset, postID, title, descripton, asUserID, timestamp);
        return ret;
	}


	/**
	 * The force flag travels alongside the URI array, and the String array that comes back is
	 * returned as is.
	 */
	public String[] deleteAssetTypes(String[] assetTypeURIs, boolean force)
			throws RemoteException, RAMException {
		String[] ret = impl.deleteAssetTypes(assetTypeURIs, force);
        return ret;
	}


	/**
	 * Unlike createAssetType, this form also carries collisionCount, which is placed between
	 * isPrivate and the relationship array.
	 */
	public AssetTypeSO updateAssetType(String assetTypeURI, String name,
			String description, String configuration, boolean restricted,
			boolean isPrivate, int collisionCount,
			AssetTypeCommunityRelationshipSO[] communityRelationships)
			throws RemoteException, RAMException, EntitlementException,
			AssetTypeNotFoundException {
		AssetTypeSO ret = impl.updateAssetType(assetTypeURI, name, description, configuration, restricted, isPrivate, collisionCount, communityRelationships);
        return ret;
	}


	/**
	 * AssetIdentification form of updateDiscussionForum. The forum id follows the asset.
	 */
	public Forum updateDiscussionForumByID(AssetIdentification asset,
			int forumID, String title, String descripton,
			String asUserID, long timestamp) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		Forum ret = impl.updateDiscussionForumByID(asset, forumID, title, descripton, asUserID, timestamp);
        return ret;
	}


	/**
	 * Four names in preferred-then-reverse order; deleteAssetRelationType later takes only the
	 * first of them.
	 */
	public RelationshipType createAssetRelationType(String preferredName,
			String preferredDisplayName, String reverseName,
			String reverseDisplayName) throws RemoteException, RAMException,
			EntitlementException {
		RelationshipType ret = impl.createAssetRelationType(preferredName, preferredDisplayName, reverseName, reverseDisplayName);
        return ret;
	}


	/**
	 * Eight parameters, six of them numbers in a row, go through in declaration order; swapping
	 * two of the int limits would still compile but would change the counts the implementation
	 * works with.
	 */
	public MyInformationSO getMyInformation(int maxRecentAssetsToReview,
			int maxRecentDownloads, long downloadsSinceTime,
			int maxRecentUpdated,
			int maxRecentSubscriptions,
			int maxRecentTasks, boolean includeTags,
			String language) throws RemoteException, RAMException {
		MyInformationSO ret = impl.getMyInformation(maxRecentAssetsToReview, maxRecentDownloads, downloadsSinceTime, maxRecentUpdated, maxRecentSubscriptions, maxRecentTasks, includeTags, language);
        return ret;
	}


	/**
	 * Tag labels arrive as one String, the same shape that addTag accepts.
	 */
	public void deleteAssetTags(String assetId, String assetVersion,
			String tagLabels) throws RemoteException, AssetNotFoundException,
			RAMException, EntitlementException {
		impl.deleteAssetTags(assetId, assetVersion, tagLabels);
	}


	/**
	 * The asset comes last here, after the community id. The boolean answer is returned without
	 * being changed.
	 */
	public boolean shouldSubmitAskReviewOptionsByID(
			String newManifest, String assetTypeURI,
			int communityID, AssetIdentification asset)
			throws RemoteException, AssetNotFoundException, RAMException,
			EntitlementException, AssetTypeNotFoundException, ParseException, ResourceGroupNotFoundException {
		boolean ret = impl.shouldSubmitAskReviewOptionsByID(newManifest, assetTypeURI, communityID, asset);
        return ret;
	}


	/**
	 * Both labels are forwarded in the order old, then new.
	 */
	public void renameTag(String oldLabel, String newLabel)
			throws RemoteException, RAMException {
		impl.renameTag(oldLabel, newLabel);
	}


	/**
	 * Creation form of updateAssetType, without an existing URI or collisionCount; id comes first.
	 */
	public AssetTypeSO createAssetType(String id, String name,
			String description, String configuration, boolean restricted,
			boolean isPrivate,
			AssetTypeCommunityRelationshipSO[] communityRelationships)
			throws RemoteException, RAMException, EntitlementException {
		AssetTypeSO ret = impl.createAssetType(id, name, description, configuration, restricted, isPrivate, communityRelationships);
        return ret;
	}


	/**
	 * Same check as shouldSubmitAskReviewOptionsByID, but with the original asset given as an id
	 * and version pair at the end.
	 */
	public boolean shouldSubmitAskReviewOptions(String newManifest,
			String assetTypeURI, int communityID,
			String originalAssetID, String originalAssetVersion)
			throws RemoteException, AssetNotFoundException, RAMException,
			EntitlementException, AssetTypeNotFoundException, ParseException, ResourceGroupNotFoundException {
		boolean ret = impl.shouldSubmitAskReviewOptions(newManifest, assetTypeURI, communityID, originalAssetID, originalAssetVersion);
        return ret;
	}


	/**
	 * Full form that the shorter overload below calls, so its argument order binds both forms.
	 */
	public AssetSO getAsset(String assetID, String assetVersion,
			boolean includeManifest, boolean includeTags,
			boolean includeDiscussions, boolean includeRatings,
			boolean includePermissions, boolean includeMetrics,
			boolean includeEvents, boolean includeArtifactDetails,
			boolean includeVersions, boolean includePolicyResults,
			String language) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		AssetSO ret = impl.getAsset(assetID, assetVersion, includeManifest, includeTags, includeDiscussions, includeRatings, includePermissions, includeMetrics, includeEvents, includeArtifactDetails, includeVersions, includePolicyResults, language);
        return ret;
	}


	/**
	 * The form that the client API calls (RAMSession): the asset without its policy results.
	 */
	public AssetSO getAsset(String assetID, String assetVersion, boolean includeManifest, boolean includeTags,
			boolean includeDiscussions, boolean includeRatings, boolean includePermissions, boolean includeMetrics,
			boolean includeEvents, boolean includeArtifactDetails, boolean includeVersions, String language)
			throws RemoteException, AssetNotFoundException, RAMException, EntitlementException {
		// Calls this class's own full form rather than impl directly. For example, a call with
		// includeVersions true and language "en" reaches the full getAsset with includeVersions
		// true, the added flag false and "en", and from there impl.getAsset.
		return getAsset(assetID, assetVersion, includeManifest, includeTags, includeDiscussions, includeRatings, includePermissions, includeMetrics, includeEvents, includeArtifactDetails, includeVersions, false, language);
	}


	/**
	 * The team space id is an int; the comments and language are forwarded without change.
	 */
	public TaskSO requestAccessTeamSpace(int teamSpaceId, String additionalComments, String language) throws RemoteException, RAMException, ResourceGroupNotFoundException {
		TaskSO ret = impl.requestAccessTeamSpace(teamSpaceId, additionalComments, language);
        return ret;
	}


	/**
	 * Returns the String array from the implementation. AssetLockedException, like the other
	 * declared exceptions, passes straight through.
	 */
	public String[] changeAssetStateByID(AssetIdentification asset, String newState,
			boolean force) throws RemoteException,
			AssetNotFoundException, RAMException, EntitlementException,
			AssetLockedException {
		String[] ret = impl.changeAssetStateByID(asset, newState, force);
        return ret;
	}


	/**
	 * The language is the only argument; the task list comes back unchanged.
	 */
	public TaskSO[] getMyOriginatedToDos(String language)
			throws RemoteException, RAMException {
		TaskSO[] ret = impl.getMyOriginatedToDos(language);
        return ret;
	}


	/**
	 * Query strings and facet selections are forwarded as separate arrays, with the subscription
	 * name last.
	 */
	public void createSearchSubscription(String[] textQueries,
			FacetSelectionSO[] facetSelections, String subscriptionName)
			throws RemoteException, RAMException {
		impl.createSearchSubscription(textQueries, facetSelections, subscriptionName);
	}


	/**
	 * The user id and role id arrays are passed on with no length or duplicate check here.
	 */
	public UserGroupSO createUserGroup(String name, String description,
			int inCommunityID, String[] userIDs, int[] roleIDs)
			throws RemoteException, RAMException, ResourceGroupNotFoundException {
		UserGroupSO ret = impl.createUserGroup(name, description, inCommunityID, userIDs, roleIDs);
        return ret;
	}


	/**
	 * Checks the given user id, which need not be the session's user; the answer is the
	 * implementation's.
	 */
	public boolean isRepositoryAdministrator(String userID)
			throws RemoteException, RAMException {
		boolean ret = impl.isRepositoryAdministrator(userID);
        return ret;
	}


	/**
	 * String form of updateDiscussionPostByID: asset id, asset version, then post id.
	 */
	public Post updateDiscussionPost(String assetID, String assetVersion,
			long postID, String title, String descripton, String asUserID,
			long timestamp) throws RemoteException, AssetNotFoundException,
			RAMException, EntitlementException {
		Post ret = impl.updateDiscussionPost(assetID, assetVersion, postID, title, descripton, asUserID, timestamp);
        return ret;
	}


	/**
	 * asUserID comes after the tag labels; addTagByID keeps that order after its
	 * AssetIdentification.
	 */
	public void addTag(String assetId, String assetVersion, String tagLabels,
			String asUserID) throws RemoteException, AssetNotFoundException,
			RAMException, EntitlementException {
		impl.addTag(assetId, assetVersion, tagLabels, asUserID);
	}


	/**
	 * Returns the implementation's Constants object itself.
	 */
	public Constants getConstants() throws RemoteException, RAMException {
		Constants ret = impl.getConstants();
        return ret;
	}


	/**
	 * String-identified counterpart of updateActivityByID, with the asset id and version in place
	 * of the single AssetIdentification.
	 */
	public ActivitySO updateActivity(long activityID, int activityType,
			long numberData, String stringData, String longStringData, String assetID,
			String assetVersion, String asUserID, long timestamp)
			throws RemoteException, AssetNotFoundException, RAMException,
			EntitlementException {
		ActivitySO ret = impl.updateActivity(activityID, activityType, numberData, stringData, longStringData, assetID, assetVersion, asUserID, timestamp);
        return ret;
	}


	/**
	 * The time range comes first, then the asset, the type filter and the language, in that order.
	 */
	public ActivitySO[] getActivities(long fromTimeStamp, long toTimeStamp,
			String assetID, String assetVersion,
			int[] activityTypes, String language)
			throws RemoteException, AssetNotFoundException, RAMException,
			EntitlementException {
		ActivitySO[] ret = impl.getActivities(fromTimeStamp, toTimeStamp, assetID, assetVersion, activityTypes, language);
        return ret;
	}


	/**
	 * The Subscription object is forwarded whole, with no field checked here.
	 */
	public void deleteSubscription(Subscription subscription)
			throws RemoteException, RAMException {
		impl.deleteSubscription(subscription);
	}


	/**
	 * Removal takes the same relationship type that updateCommunityAssetTypes accepts.
	 */
	public void deleteCommunityAssetType(
			AssetTypeCommunityRelationshipSO communityAssetType)
			throws RemoteException, RAMException, EntitlementException, AssetTypeNotFoundException, ResourceGroupNotFoundException {
		impl.deleteCommunityAssetType(communityAssetType);
	}


	/**
	 * Like updateActivityByID but without an existing activity id, so the activity type leads.
	 */
	public ActivitySO recordActivityByID(int activityType, long numberData,
			String stringData, String longStringData,
			AssetIdentification asset, String asUserID, long timestamp)
			throws RemoteException, AssetNotFoundException, RAMException,
			EntitlementException {
		ActivitySO ret = impl.recordActivityByID(activityType, numberData, stringData, longStringData, asset, asUserID, timestamp);
        return ret;
	}

    /**
     * Two parallel String arrays, forwarded without comparing their lengths;
     * getAssetPermissionsByID takes AssetIdentification objects instead.
     */
    public AssetPermissionSO[] getAssetPermissions(String[] assetIDs, String[] assetVersions) throws java.rmi.RemoteException, RAMException
    {
        AssetPermissionSO[] ret = impl.getAssetPermissions(assetIDs, assetVersions);
        return ret;
    }

	/**
	 * Same three arguments as searchUsers, but the result is a UserSearchResultSO rather than a
	 * UserInformation array.
	 */
	public UserSearchResultSO searchForUsers(String userQuery,
			boolean searchUnregisteredUsers, String language)
			throws RemoteException, RAMException {
		UserSearchResultSO ret = impl.searchForUsers(userQuery, searchUnregisteredUsers, language);
        return ret;
	}


	/**
	 * In the form that the client calls: the asset type's name, and the community with the community
	 * asset type (the implementation takes the community from there, not from an id).
	 */
	public CommunityAssetType createCommunityAssetType(
			String communityAssetTypeName, CommunityAssetType communityAssetType) throws RemoteException,
			RAMException, ResourceGroupNotFoundException {
		// The leading null fills the implementation's first parameter, and the name and the
		// CommunityAssetType follow unchanged.
		return impl.createCommunityAssetType(null, communityAssetTypeName, communityAssetType);
	}
	
	/**
	 * The setting names and their descriptions are two separate arrays, forwarded without checking
	 * that they match in length.
	 */
	public AssetAttributeSO createAttribute(java.lang.String id,
			java.lang.String attributeName, java.lang.String description,
			java.lang.String attributeType, java.lang.String configuration,
			boolean isRestrictedAttribute, boolean isSingleSetting,
			java.lang.String[] settingNames,
			java.lang.String[] settingDescriptions) throws java.rmi.RemoteException,
			RAMException 
	{
		AssetAttributeSO ret = impl.createAttribute(id, attributeName,
				description, attributeType, configuration,
				isRestrictedAttribute, isSingleSetting, settingNames,
				settingDescriptions);
		return ret;
	}

	/**
	 * Post ids are int here, although deleteDiscussionPost takes a long.
	 */
	public Post[] getPosts(int[] postIDs)
			throws java.rmi.RemoteException, RAMException {
		Post[] ret = impl.getPosts(postIDs);
		return ret;
	}

	/**
	 * AssetIdentification form of requestAssetAccess; it declares no EntitlementException.
	 */
	public TaskSO requestAssetAccessByID(
			AssetIdentification asset,
			java.lang.String additionalComments, java.lang.String language)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException 
	{
		TaskSO ret = impl
				.requestAssetAccessByID(asset, additionalComments, language);
		return ret;
	}

	/**
	 * Same argument shape as getLibraries, but returns LibraryInformationSO objects.
	 */
	public LibraryInformationSO[] getLibraryInformations(
			java.lang.String[] libraryIDs, java.lang.String[] libraryVersions)
			throws java.rmi.RemoteException, RAMException {
		LibraryInformationSO[] ret = impl.getLibraryInformations(libraryIDs,
				libraryVersions);
		return ret;
	}

	/**
	 * Takes no arguments; the State array is returned as the implementation builds it.
	 */
	public State[] getAllStates() throws java.rmi.RemoteException,
			RAMException {
		State[] ret = impl.getAllStates();
		return ret;
	}

	/**
	 * Users and roles to add and to remove arrive as four separate arrays, so one call can both
	 * add and remove members.
	 */
	public UserGroupSO updateUserGroup(int userGroupID,
			java.lang.String name, java.lang.String description, String[] addUserIDs,
			String[] removeUserIDs, int[] addRoleIDs, int[] removeRoleIDs)
			throws java.rmi.RemoteException, RAMException 
	{
		UserGroupSO ret = impl.updateUserGroup(userGroupID, name, description, addUserIDs, removeUserIDs, addRoleIDs, removeRoleIDs);
		return ret;
	}

	/**
	 * Takes no arguments and returns the implementation's String directly.
	 */
	public java.lang.String getVersion() throws java.rmi.RemoteException,
			RAMException {
		String ret = impl.getVersion();
		return ret;
	}

	/**
	 * The id array is forwarded as given, and the UserInformation array comes back unchanged.
	 */
	public UserInformation[] getUsers(java.lang.String[] userIDs)
			throws java.rmi.RemoteException, RAMException {
		UserInformation[] ret = impl.getUsers(userIDs);
		return ret;
	}

	/**
	 * The asset id and version come first, then the forum id, which is the reverse of
	 * updateDiscussionForumByID's order.
	 */
	public Forum updateDiscussionForum(java.lang.String assetID,
			java.lang.String assetVersion, int forumID,
			java.lang.String title, java.lang.String descripton,
			java.lang.String asUserID, long timestamp)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException 
	{
		Forum ret = impl.updateDiscussionForum(assetID, assetVersion, forumID, title,
				descripton, asUserID, timestamp);
		return ret;
	}

	/**
	 * The forum id precedes the asset id and version, matching deleteDiscussionForumByID.
	 */
	public void deleteDiscussionForum(int forumID, java.lang.String assetID,
			java.lang.String assetVersion) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException 
	{
		impl.deleteDiscussionForum(forumID, assetID, assetVersion);
	}

	/**
	 * No asset is passed here; the post is placed by topic id and by the id of the post it replies
	 * to.
	 */
	public Post createDiscussionPost(java.lang.String title,
			java.lang.String description, int topicID, int replyToPostID, java.lang.String asUserID,
			long creationTimestamp) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		Post ret = impl.createDiscussionPost(title, description, topicID, replyToPostID, asUserID, creationTimestamp);
		return ret;
	}

	/**
	 * The asset comes first, then the topic id; updateDiscussionTopic uses strings in the same
	 * position.
	 */
	public Topic updateDiscussionTopicByID(
			AssetIdentification asset,
			int topicID, java.lang.String title, java.lang.String descripton,
			java.lang.String asUserID, long timestamp)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException 
	{
		Topic ret = impl.updateDiscussionTopicByID(asset, topicID, title, descripton, asUserID, timestamp);
		return ret;
	}

	/**
	 * Takes no arguments, so it acts on whatever the implementation holds, which init sets up from
	 * the session's license attribute.
	 */
	public void releaseLicenses() throws java.rmi.RemoteException,
			RAMException {
		impl.releaseLicenses();
	}

	/**
	 * ResourceGroupNotFoundException is declared here, unlike most read operations.
	 */
	public RoleSO[] getRoles(int inCommunityID)
			throws java.rmi.RemoteException, RAMException, ResourceGroupNotFoundException
	{
		RoleSO[] ret = impl.getRoles(inCommunityID);
		return ret;
	}

	/**
	 * String-identified form of createAssetSubscriptionByID; the subscription name comes last.
	 */
	public void createAssetSubscription(java.lang.String assetID, java.lang.String assetVersion, String subscriptionName) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		impl.createAssetSubscription(assetID, assetVersion, subscriptionName);
	}

	/**
	 * One of three community listings, next to getAdminGroups and getMemberGroups, each returning
	 * CommunityInformation arrays.
	 */
	public CommunityInformation[] getCreateGroups()
			throws java.rmi.RemoteException, RAMException {
		CommunityInformation[] ret = impl.getCreateGroups();
		return ret;
	}

	/**
	 * String-identified form of createDiscussionForumByID; asUserID and the timestamp trail the
	 * text fields.
	 */
	public Forum createDiscussionForum(java.lang.String assetID,
			java.lang.String assetVersion, java.lang.String title,
			java.lang.String description, java.lang.String asUserID, long creationTimestamp)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException 
	{
		Forum ret = impl.createDiscussionForum(assetID, assetVersion, title, description, asUserID, creationTimestamp);
		return ret;
	}

	/**
	 * tagLabels stays a single String, passed through as addTag does.
	 */
	public void addTagByID(
			AssetIdentification asset,
			java.lang.String tagLabels, String asUserID) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		impl.addTagByID(asset, tagLabels, asUserID);
	}

	/**
	 * The admin user id array is forwarded unchanged, after the community id, name and
	 * description.
	 */
	public CommunitySO updateCommunity(int communityID,
			java.lang.String name, java.lang.String description, String[] adminUIDs)
			throws java.rmi.RemoteException,
			RAMException, EntitlementException {
		CommunitySO ret = impl.updateCommunity(communityID, name, description, adminUIDs);
		return ret;
	}

	/**
	 * Beyond the new XMI, this carries a clear flag, two community arrays and the system settings
	 * in the order the implementation expects.
	 */
	public java.lang.String updateCategorySchema(
			java.lang.String uri,
			java.lang.String newSchemaXMI,
			boolean clearAllCommunityRelations, int[] newCommunityIDs, int[] communityAccessKind, boolean isSystemCategorySchema, int systemSharingType)
			throws java.rmi.RemoteException,
			RAMException, ResourceGroupNotFoundException
	{
		String ret = impl.updateCategorySchema(uri,
				newSchemaXMI, clearAllCommunityRelations, newCommunityIDs, communityAccessKind, isSystemCategorySchema, systemSharingType);
		return ret;
	}

	/**
	 * maxResults and lastRun are forwarded without range checks; getAssetEvents is the id and
	 * version form.
	 */
	public AssetEventSO[] getAssetEventsByID(
			AssetIdentification asset,
			int maxResults, long lastRun, java.lang.String language)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		AssetEventSO[] ret = impl.getAssetEventsByID(asset, maxResults, lastRun, language);
		return ret;
	}

	/**
	 * String-identified form of recordActivityByID, with the asset id and version in place of the
	 * AssetIdentification.
	 */
	public ActivitySO recordActivity(int activityType, long numberData, java.lang.String stringData,
			java.lang.String longStringData, java.lang.String assetID,
			java.lang.String assetVersion, java.lang.String asUserID, long timestamp)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		ActivitySO ret = impl.recordActivity(activityType, numberData, stringData, longStringData, assetID, assetVersion, asUserID, timestamp);
		return ret;
	}

	/**
	 * The loadSchemaModel flag is passed with the URI array, and the schemas come back as the
	 * implementation returns them.
	 */
	public CategorySchemaSO[] getCategorySchemas(
			java.lang.String[] uris, boolean loadSchemaModel)
			throws java.rmi.RemoteException, RAMException {
		CategorySchemaSO[] ret = impl.getCategorySchemas(uris, loadSchemaModel);
		return ret;
	}

	/**
	 * Same limits as getAssetEventsByID, with the asset given as an id and version pair.
	 */
	public AssetEventSO[] getAssetEvents(java.lang.String assetID, java.lang.String assetVersion,
			int maxResults, long lastRun, java.lang.String language)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		AssetEventSO[] ret = impl.getAssetEvents(assetID, assetVersion, maxResults, lastRun, language);
		return ret;
	}

	/**
	 * The new owner array is forwarded as given, with no check here for an empty array or repeated
	 * users.
	 */
	public void changeAssetOwnersByID(
			AssetIdentification asset,
			UserInformation[] newOwners) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException, AssetLockedException 
	{
		impl.changeAssetOwnersByID(asset, newOwners);
	}

	/**
	 * String-identified counterpart of updateDiscussionTopicByID, with the topic id after the
	 * asset version.
	 */
	public Topic updateDiscussionTopic(java.lang.String assetID,
			java.lang.String assetVersion, int topicID, java.lang.String title,
			java.lang.String descripton, java.lang.String asUserID, long timestamp)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException 
	{
		Topic ret = impl.updateDiscussionTopic(assetID, assetVersion, topicID, title, descripton, asUserID, timestamp);
		return ret;
	}

	/**
	 * Takes a single relationship object rather than an array, despite the plural operation name.
	 */
	public void updateCommunityAssetTypes(
			AssetTypeCommunityRelationshipSO communityAssetType)
			throws java.rmi.RemoteException,
			RAMException, EntitlementException, AssetTypeNotFoundException, ResourceGroupNotFoundException 
	{
		impl.updateCommunityAssetTypes(communityAssetType);
	}

	/**
	 * Takes no arguments and returns the String array unchanged.
	 */
	public java.lang.String[] getAllClassificationSchemaURI()
			throws java.rmi.RemoteException, RAMException {
		String[] ret = impl.getAllClassificationSchemaURI();
		return ret;
	}

	/**
	 * Lists the relation types that createAssetRelationType and deleteAssetRelationType manage.
	 */
	public RelationshipType[] getAllAssetRelationTypes()
			throws java.rmi.RemoteException, RAMException {
		RelationshipType[] ret = impl.getAllAssetRelationTypes();
		return ret;
	}

	/**
	 * AssetIdentification form of rateAsset; the rating value and feedback length are checked only
	 * by the implementation.
	 */
	public AssetFeedback rateAssetByID(AssetIdentification asset,
			String feedback, int rating, boolean rateAnonymously, String asUserID, long ratingTime) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, InvalidTextLengthException, InvalidRatingException 
	{
		AssetFeedback ret = impl.rateAssetByID(asset, feedback, rating, rateAnonymously, asUserID, ratingTime);
		return ret;
	}

	/**
	 * Settings to remove and to add are three separate arrays, with the removals given before the
	 * additions.
	 */
	public AssetAttributeSO updateAttribute(java.lang.String attributeURI, java.lang.String name,
			java.lang.String description, java.lang.String attributeType,
			java.lang.String configuration, boolean isSingleSetting,
			java.lang.String[] removeNames, java.lang.String[] addSettingNames,
			java.lang.String[] addSettingDescriptions)
			throws java.rmi.RemoteException, RAMException,
			EntitlementException {
		AssetAttributeSO ret = impl.updateAttribute(attributeURI, name, description, attributeType, configuration, isSingleSetting, removeNames,
				addSettingNames, addSettingDescriptions);
		return ret;
	}

	/**
	 * Returns every AssetAttributeSO the implementation supplies, with no filtering here.
	 */
	public AssetAttributeSO[] getAllAttributes()
			throws java.rmi.RemoteException, RAMException {
		AssetAttributeSO[] ret = impl.getAllAttributes();
		return ret;
	}

	/**
	 * Takes the same contact and subscription fields as updateUser, but without the community
	 * arrays.
	 */
	public UserInformation registerUser(java.lang.String userID, java.lang.String name, java.lang.String phone,
			java.lang.String email, int emailFormat, int subscriptionFrequency) throws java.rmi.RemoteException,
			RAMException {
		UserInformation ret = impl.registerUser(userID, name, phone, email, emailFormat, subscriptionFrequency);
		return ret;
	}

	/**
	 * Takes no argument; which user is returned rests with the implementation, which init builds
	 * from the session user.
	 */
	public UserInformation getUser() throws java.rmi.RemoteException,
			RAMException {
		UserInformation ret = impl.getUser();
		return ret;
	}

	/**
	 * The ids to delete come first, then the single community id given as moveAssetsToCommunityID.
	 */
	public int[] deleteCommunities(int[] communityIDs,
			int moveAssetsToCommunityID) throws java.rmi.RemoteException,
			RAMException {
		int[] ret = impl.deleteCommunities(communityIDs, moveAssetsToCommunityID);
		return ret;
	}

	/**
	 * Takes no arguments and returns the implementation's CommunityInformation array as is.
	 */
	public CommunityInformation[] getAdminGroups()
			throws java.rmi.RemoteException, RAMException {
		CommunityInformation[] ret = impl.getAdminGroups();
		return ret;
	}

	/**
	 * Returns the new CommunitySO from the implementation; updateCommunity takes the same fields
	 * plus an id.
	 */
	public CommunitySO createCommunity(java.lang.String name, java.lang.String description, String[] adminUIDs)
			throws java.rmi.RemoteException,
			RAMException, EntitlementException {
		CommunitySO ret = impl.createCommunity(name, description, adminUIDs);
		return ret;
	}

	/**
	 * AssetIdentification form of deleteAssetTags; the labels stay a single String.
	 */
	public void deleteAssetTagsByID(
			AssetIdentification asset,
			java.lang.String tagLabels) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		impl.deleteAssetTagsByID(asset, tagLabels);
	}

	/**
	 * Id and version form of requestAssetAccessByID, with the comments and language following in
	 * the same order.
	 */
	public TaskSO requestAssetAccess(java.lang.String assetID,
			java.lang.String assetVersion, java.lang.String additionalComments,
			java.lang.String language) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException {
		TaskSO ret = impl.requestAssetAccess(assetID, assetVersion, additionalComments, language);
		return ret;
	}

	/**
	 * Third of the community listings; no filter is applied here.
	 */
	public CommunityInformation[] getMemberGroups()
			throws java.rmi.RemoteException, RAMException {
		CommunityInformation[] ret = impl.getMemberGroups();
		return ret;
	}

	/**
	 * Takes an array of attribute URIs despite the singular parameter name, and returns the
	 * implementation's String array.
	 */
	public java.lang.String[] deleteAttributes(java.lang.String[] attributeURI)
			throws java.rmi.RemoteException, RAMException,
			EntitlementException {
		String[] ret = impl.deleteAttributes(attributeURI);
		return ret;
	}

	/**
	 * Id and version form of changeAssetStateByID; the force flag is the last argument.
	 */
	public java.lang.String[] changeAssetState(java.lang.String assetID, java.lang.String assetVersion,
			java.lang.String newState, boolean force) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException, AssetLockedException 
	{
		String[] ret = impl.changeAssetState(assetID, assetVersion, newState, force);
		return ret;
	}

	/**
	 * Void delete by id and version; deleteAssetByID is the AssetIdentification form.
	 */
	public void deleteAsset(java.lang.String assetID,
			java.lang.String assetVersion) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		impl.deleteAsset(assetID, assetVersion);
	}

	/**
	 * Same arguments as searchForUsers, but returns a plain UserInformation array.
	 */
	public UserInformation[] searchUsers(java.lang.String userQuery,
			boolean searchUnregisteredUsers, java.lang.String language)
			throws java.rmi.RemoteException, RAMException {
		UserInformation[] ret = impl.searchUsers(userQuery, searchUnregisteredUsers, language);
		return ret;
	}

	/**
	 * Id and version form of changeAssetOwnersByID; the owner array is passed through unchanged.
	 */
	public void changeAssetOwners(java.lang.String assetID,
			java.lang.String assetVersion, UserInformation[] newOwners)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException, AssetLockedException 
	{
		impl.changeAssetOwners(assetID, assetVersion, newOwners);
	}

	/**
	 * Two include flags follow the id array in user-then-role order.
	 */
	public CommunitySO[] getCommunities(int[] communityIDs,
			boolean includeUserInformation, boolean includeRoleInformation)
			throws java.rmi.RemoteException, RAMException {
		CommunitySO[] ret = 
			impl.getCommunities(communityIDs, includeUserInformation, includeRoleInformation);
		return ret;
	}

	/**
	 * The nine arguments go through in the same order. index and maxResults are adjacent ints, so
	 * swapping them would compile but would change which results are requested;
	 * InvalidQueryException comes from the implementation.
	 */
	public SearchResultSO search(java.lang.String[] queries,
			FacetSelectionSO[] facetSelections, boolean sortAscending,
			java.lang.String sortVariable, int index, int maxResults,
			int searchFlags, boolean recordSearch, java.lang.String language)
			throws java.rmi.RemoteException, RAMException,
			InvalidQueryException {
		SearchResultSO ret = 
			impl.search(queries, facetSelections, sortAscending, sortVariable,
				index, maxResults, searchFlags, recordSearch, language);
		return ret;
	}

	/**
	 * Same fields as createRole, keyed by the role id instead of a community id.
	 */
	public RoleSO updateRole(int roleID, java.lang.String name, java.lang.String description, int[] entitlementIDs,
			java.lang.String testData, int roleType) throws java.rmi.RemoteException,
			RAMException, ResourceGroupNotFoundException 
	{
		RoleSO ret = impl.updateRole(roleID, name, description, entitlementIDs, testData, roleType);
		return ret;
	}

	/**
	 * Each URI is forwarded alongside a separate community id array and the force flag, with no
	 * length check between the two arrays.
	 */
	public java.lang.String[] deleteCategorySchemas(
			java.lang.String[] uris, int[] uriCommunityIDs, boolean force)
			throws java.rmi.RemoteException, RAMException {
		String[] ret = impl.deleteCategorySchemas(uris, uriCommunityIDs, force);
		return ret;
	}

	/**
	 * Takes no arguments and returns the String the implementation produces.
	 */
	public java.lang.String getUniqueID() throws java.rmi.RemoteException,
			RAMException {
		String ret = impl.getUniqueID();
		return ret;
	}

	/**
	 * Returns the implementation's int array without interpreting it.
	 */
	public int[] deleteRoles(int[] roleIDs) throws java.rmi.RemoteException,
			RAMException {
		int[] ret = impl.deleteRoles(roleIDs);
		return ret;
	}

	/**
	 * Takes no arguments and returns every AssetTypeSO the implementation lists.
	 */
	public AssetTypeSO[] getAllAssetTypes() throws java.rmi.RemoteException,
			RAMException {
		AssetTypeSO[] ret = impl.getAllAssetTypes();
		return ret;
	}

	/**
	 * Array of AssetIdentification objects, the counterpart of the two string arrays taken by
	 * getAssetPermissions.
	 */
	public AssetPermissionSO[] getAssetPermissionsByID(
			AssetIdentification[] assets)
			throws java.rmi.RemoteException, RAMException {
		AssetPermissionSO[] ret = 
			impl.getAssetPermissionsByID(assets);
		return ret;
	}

	/**
	 * AssetIdentification form of createAssetSubscription; the subscription name is the second
	 * argument.
	 */
	public void createAssetSubscriptionByID(
			AssetIdentification asset, String subscriptionName)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		impl.createAssetSubscriptionByID(asset, subscriptionName);
	}

	/**
	 * The asset sits between the time range and the type filter, as in getActivities.
	 */
	public ActivitySO[] getActivitiesByID(long fromTimeStamp, long toTimeStamp,
			AssetIdentification asset, int[] activityTypes,
			java.lang.String language) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		ActivitySO[] ret = 
			impl.getActivitiesByID(fromTimeStamp, toTimeStamp, asset, activityTypes, language);
		return ret;
	}

	/**
	 * AssetIdentification form of createDiscussionForum, followed by title, description, user id
	 * and timestamp.
	 */
	public Forum createDiscussionForumByID(
			AssetIdentification asset,
			java.lang.String title, java.lang.String description,
			java.lang.String asUserID, long creationTimestamp) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		Forum ret = impl.createDiscussionForumByID(asset, title, description, asUserID, creationTimestamp);
		return ret;
	}

	/**
	 * Called by the JAX-RPC runtime when the endpoint is taken out of service; the skeleton has
	 * nothing of its own to release.
	 */
	public void destroy() {
		// instanceof is false for null, so a skeleton whose impl was never set ends without error,
		// and an implementation that is not a ServiceLifecycle is simply left alone.
		if (impl instanceof ServiceLifecycle) {
			ServiceLifecycle lifeCycle = (ServiceLifecycle) impl;
			lifeCycle.destroy();
		}
	}

	/**
	 * The implementation serves the caller of the session: the user that the filter keeps in the
	 * session, and whether the session holds a license.
	 */
	public void init(java.lang.Object service) throws ServiceException {
		// Any other context object leaves impl as it was, such as one passed to the constructor.
		if (service instanceof ServletEndpointContext) {
			HttpSession session = ((ServletEndpointContext) service).getHttpSession();
			// The user is read from the "RAM.USER" session attribute and cast to IUser, so an
			// attribute of another type throws ClassCastException, which is not caught here. The
			// license flag is true whenever the LicenseHandler key holds any non-null value, and
			// the session itself is passed as the third argument. Each successful call replaces
			// impl with a fresh RAM1Impl.
			impl = new RAM1Impl((IUser) session.getAttribute("RAM.USER"), //$NON-NLS-1$
					session.getAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY) != null, session);
		}
	}
}
