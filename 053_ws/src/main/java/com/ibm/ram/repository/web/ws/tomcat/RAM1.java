/*
 * Declares the operations a client can invoke on the remote asset repository service through one
 * typed interface. Every method declares java.rmi.RemoteException plus this package's
 * RAMException, and many add not-found or entitlement exceptions. RAM1ServiceLocator returns
 * implementations of this interface as SOAP binding stubs, so each call here turns into one
 * request to the configured endpoint. Values such as MyInformation come back as beans rebuilt by
 * Axis deserializers.
 */
package com.ibm.ram.repository.web.ws.tomcat;

/**
 * Extends java.rmi.Remote as JAX-RPC service endpoint interfaces must, which is why every method
 * lists RemoteException for transport-level failure.
 */
public interface RAM1 extends java.rmi.Remote {
    /**
     * Takes no arguments and returns a single string. Failures arrive as RemoteException or
     * RAMException.
     */
    public java.lang.String getServerPath() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Has nine positional parameters, so callers must pass them in exact order.
     * InvalidQueryException is declared only here in this interface. startIndex and maxReturn are
     * plain ints passed as given, and nothing on this side bounds them.
     */
    public com.ibm.ram.repository.web.ws.tomcat.SearchResult search(java.lang.String[] queryStatements, com.ibm.ram.repository.web.ws.tomcat.FacetSelection[] facetSelections, boolean searchOnlyIds, java.lang.String sortName, int startIndex, int maxReturn, int searchMode, boolean searchRelatedLabels, java.lang.String tag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.InvalidQueryException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Takes eight consecutive boolean flags between tag and accessToken. Swapping two of them
     * compiles silently, so argument order must match this signature exactly.
     */
    public com.ibm.ram.repository.web.ws.tomcat.Asset getAsset(java.lang.String assetId, java.lang.String tag, boolean includeAttachments, boolean latestVersion, boolean includeResource, boolean includePermissions, boolean includeDependencies, boolean includeFeedbacks, boolean includeDiscussionForums, boolean includeEvents, java.lang.String accessToken) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public com.ibm.ram.repository.web.ws.tomcat.AssetDiscussionForum updateDiscussionForum(java.lang.String assetId, java.lang.String tag, int forumId, java.lang.String title, java.lang.String description) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public com.ibm.ram.repository.web.ws.tomcat.TODO[] getMyOriginatedToDos(java.lang.String filter) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * The only method declaring InvalidRatingException and InvalidTextLengthException. The rating
     * arrives as an int and comments as a string, so limits on them surface only as those
     * exceptions.
     */
    public com.ibm.ram.repository.web.ws.tomcat.AssetFeedback rateAsset(java.lang.String assetId, java.lang.String tag, java.lang.String comments, int rating, boolean anonymous) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.InvalidRatingException, com.ibm.ram.repository.web.ws.tomcat.InvalidTextLengthException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public void createAssetSubscription(java.lang.String assetId, java.lang.String tag, java.lang.String event) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public java.lang.String[] getSearchSuggestions(java.lang.String startingText) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Accepts an int array of group ids in one call and can fail with
     * ResourceGroupNotFoundException.
     */
    public com.ibm.ram.repository.web.ws.tomcat.GroupPermission[] getGroupPermission(int[] groupId) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.ResourceGroupNotFoundException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.Group[] getCreateGroups() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Passes fromDate and toDate as longs and event ids as an int array. Four exception types are
     * declared, including AssetNotFoundException.
     */
    public com.ibm.ram.repository.web.ws.tomcat.Activity[] getActivities(long fromDate, long toDate, java.lang.String userId, java.lang.String accessToken, int[] eventId, java.lang.String locale) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public void deleteAsset(java.lang.String assetId, java.lang.String tag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public java.lang.String[] getAllClassificationSchemaURI() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Both arguments are string arrays, and one permission array comes back.
     */
    public com.ibm.ram.repository.web.ws.tomcat.AssetPermission[] getAssetPermissions(java.lang.String[] assetId, java.lang.String[] groupId) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.Constants getConstants() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.AssetDiscussionPost updateDiscussionPost(java.lang.String assetId, java.lang.String tag, long postId, java.lang.String title, java.lang.String content) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    /**
     * Reuses the same FacetSelection type that search takes, plus a tag string, and returns
     * nothing.
     */
    public void createSearchSubscription(java.lang.String[] queryStatements, com.ibm.ram.repository.web.ws.tomcat.FacetSelection[] facets, java.lang.String tag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public void deleteDiscussionForum(int forumId) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Declares seven exception types, the longest throws clause in this interface. ParseException
     * here is this package's class, not java.text.ParseException.
     */
    public boolean shouldSubmitAskReviewOptions(java.lang.String assetId, java.lang.String tag, int targetState, java.lang.String comments, java.lang.String accessToken) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.ResourceGroupNotFoundException, com.ibm.ram.repository.web.ws.tomcat.ParseException, com.ibm.ram.repository.web.ws.tomcat.AssetTypeNotFoundException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public com.ibm.ram.repository.web.ws.tomcat.AssetDiscussionForum createDiscussionForum(java.lang.String assetId, java.lang.String tag, java.lang.String title, java.lang.String description) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public com.ibm.ram.repository.web.ws.tomcat.UserInformation[] searchUsers(java.lang.String startingName, boolean isGroup, java.lang.String locale) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.AssetDiscussionPost createDiscussionPost(java.lang.String assetId, java.lang.String tag, int forumId, int topicId) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    /**
     * Identifies the post by a long, as updateDiscussionPost does, while forum and topic ids
     * elsewhere are ints.
     */
    public void deleteDiscussionPost(long postId) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.AssetType[] getAllAssetTypes() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Returns the MyInformation bean. The five int arguments and the long lastLoginTime are passed
     * as given, with parameter names spelled as they stand.
     */
    public com.ibm.ram.repository.web.ws.tomcat.MyInformation getMyInformation(int nRecentAssetsToRetreive, int nRecentDownloadsToRetreive, long lastLoginTime, int nRecentSubscriptionsToRetreive, int nRecentTasksToRetreive, int nRecentUpdatesToRetreive, boolean includingSearchTag, java.lang.String accessToken) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Takes a whole Subscription object, of the same type listed in
     * MyInformation.recentSubscriptions, rather than an id.
     */
    public void deleteSubscription(com.ibm.ram.repository.web.ws.tomcat.Subscription subscription) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.AssetDiscussionTopic updateDiscussionTopic(java.lang.String assetId, java.lang.String tag, int forumId, java.lang.String title, java.lang.String description) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public com.ibm.ram.repository.web.ws.tomcat.Attribute[] getAllAttributes() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public java.lang.String getVersion() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Replaces owners with a UserInformation array, and can fail on entitlement or a missing
     * asset.
     */
    public void changeAssetOwners(java.lang.String assetId, java.lang.String tag, com.ibm.ram.repository.web.ws.tomcat.UserInformation[] owner) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public void deleteTags(java.lang.String oldTag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.TODO requestAssetAccess(java.lang.String assetId, java.lang.String tag, java.lang.String userId, java.lang.String notes) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public void deleteAssetTags(java.lang.String assetId, java.lang.String tag, java.lang.String newTag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public com.ibm.ram.repository.web.ws.tomcat.AssetRelationType[] getAllAssetRelationTypes() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.AssetDiscussionTopic createDiscussionTopic(java.lang.String forumId, java.lang.String tag, java.lang.String title, java.lang.String description, int parentTopicId) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public void addTag(java.lang.String assetId, java.lang.String tag, java.lang.String newTag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public com.ibm.ram.repository.web.ws.tomcat.State[] getAllStates() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public com.ibm.ram.repository.web.ws.tomcat.Group[] getAdminGroups() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Addresses the team space by int group id. It can fail with ResourceGroupNotFoundException
     * but declares no asset exceptions.
     */
    public com.ibm.ram.repository.web.ws.tomcat.TODO requestAccessTeamSpace(int groupId, java.lang.String userId, java.lang.String NotesView) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.ResourceGroupNotFoundException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public void renameTag(java.lang.String oldTag, java.lang.String newTag) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    public void deleteDiscussionTopic(int topicId) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Filters by an int event id, a long time and a userDN string, and returns an AssetEvent
     * array.
     */
    public com.ibm.ram.repository.web.ws.tomcat.AssetEvent[] getAssetEvents(java.lang.String assetId, java.lang.String tag, int eventId, long eventTime, java.lang.String userDN) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.EntitlementException, com.ibm.ram.repository.web.ws.tomcat.RAMException, com.ibm.ram.repository.web.ws.tomcat.AssetNotFoundException;
    public com.ibm.ram.repository.web.ws.tomcat.Group[] getMemberGroups() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
    /**
     * Takes no arguments and returns a single UserInformation.
     */
    public com.ibm.ram.repository.web.ws.tomcat.UserInformation getUser() throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.tomcat.RAMException;
}
