package com.ibm.ram.repository.web.ws.tomcat;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import org.apache.axis.wsdl.Skeleton;

/**
 * Skeleton of the RAM1 service. It forwards each SOAP operation to the wrapped
 * implementation held in the impl field, and passes the service lifecycle
 * calls on to that implementation when it supports them.
 */
public class RAM1SoapBindingSkeleton implements RAM1, Skeleton,
		ServiceLifecycle {
	/**
	 * Single delegate for every operation below. Each operation dereferences it without a check,
	 * so it has to hold an instance before the first SOAP call is dispatched. Only init and
	 * destroy tolerate null, because instanceof is false for null.
	 */
	private RAM1 impl;
	
	/**
	 * The two setting arrays are forwarded as given. Any check on their lengths, or on null, is
	 * left to impl.
	 */
	public AssetAttributeSO createAttribute(java.lang.String id,
			java.lang.String attributeName, java.lang.String description,
			java.lang.String attributeType, java.lang.String configuration,
			boolean isRestrictedAttribute, boolean isSingleSetting,
			java.lang.String[] settingNames,
			java.lang.String[] settingDescriptions) throws java.rmi.RemoteException,
			RAMException 
	{
		// Arguments and result pass through unchecked and uncopied by this method. impl sees
		// exactly what the SOAP layer decoded, and the caller gets back whatever impl returns,
		// including null.
		AssetAttributeSO ret = impl.createAttribute(id, attributeName,
				description, attributeType, configuration,
				isRestrictedAttribute, isSingleSetting, settingNames,
				settingDescriptions);
		return ret;
	}

	/**
	 * Every operation in this class follows the same forwarding pattern. No exception is caught or
	 * wrapped, so RemoteException, RAMException and the other declared exceptions reach the SOAP
	 * layer exactly as impl throws them.
	 */
	public Post[] getPosts(int[] postIDs)
			throws java.rmi.RemoteException, RAMException {
		Post[] ret = impl.getPosts(postIDs);
		return ret;
	}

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

	public LibraryInformationSO[] getLibraryInformations(
			java.lang.String[] libraryIDs, java.lang.String[] libraryVersions)
			throws java.rmi.RemoteException, RAMException {
		LibraryInformationSO[] ret = impl.getLibraryInformations(libraryIDs,
				libraryVersions);
		return ret;
	}

	public State[] getAllStates() throws java.rmi.RemoteException,
			RAMException {
		State[] ret = impl.getAllStates();
		return ret;
	}

	/**
	 * The add and remove arrays for users and roles are forwarded separately and in this order. An
	 * ID present in both an add and a remove array is passed on as is, without reconciling the two
	 * here.
	 */
	public UserGroupSO updateUserGroup(int userGroupID,
			java.lang.String name, java.lang.String description, String[] addUserIDs,
			String[] removeUserIDs, int[] addRoleIDs, int[] removeRoleIDs)
			throws java.rmi.RemoteException, RAMException 
	{
		UserGroupSO ret = impl.updateUserGroup(userGroupID, name, description, addUserIDs, removeUserIDs, addRoleIDs, removeRoleIDs);
		return ret;
	}

	public java.lang.String getVersion() throws java.rmi.RemoteException,
			RAMException {
		String ret = impl.getVersion();
		return ret;
	}

	public UserInformation[] getUsers(java.lang.String[] userIDs)
			throws java.rmi.RemoteException, RAMException {
		UserInformation[] ret = impl.getUsers(userIDs);
		return ret;
	}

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
	 * Here the forum ID comes first, while createDiscussionForum and updateDiscussionForum lead
	 * with the asset ID. The declared order is kept when forwarding, so a caller must not assume
	 * the same order across these three methods.
	 */
	public void deleteDiscussionForum(int forumID, java.lang.String assetID,
			java.lang.String assetVersion) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException 
	{
		impl.deleteDiscussionForum(forumID, assetID, assetVersion);
	}

	public Post createDiscussionPost(java.lang.String title,
			java.lang.String description, int topicID, int replyToPostID, java.lang.String asUserID,
			long creationTimestamp) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		Post ret = impl.createDiscussionPost(title, description, topicID, replyToPostID, asUserID, creationTimestamp);
		return ret;
	}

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

	public void releaseLicenses() throws java.rmi.RemoteException,
			RAMException {
		impl.releaseLicenses();
	}

	public RoleSO[] getRoles(int inCommunityID)
			throws java.rmi.RemoteException, RAMException, ResourceGroupNotFoundException
	{
		RoleSO[] ret = impl.getRoles(inCommunityID);
		return ret;
	}

	public void createAssetSubscription(java.lang.String assetID, java.lang.String assetVersion, String subscriptionName) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		impl.createAssetSubscription(assetID, assetVersion, subscriptionName);
	}

	public CommunityInformation[] getCreateGroups()
			throws java.rmi.RemoteException, RAMException {
		CommunityInformation[] ret = impl.getCreateGroups();
		return ret;
	}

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

	public void addTagByID(
			AssetIdentification asset,
			java.lang.String tagLabels, String asUserID) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		impl.addTagByID(asset, tagLabels, asUserID);
	}

	public CommunitySO updateCommunity(int communityID,
			java.lang.String name, java.lang.String description, String[] adminUIDs)
			throws java.rmi.RemoteException,
			RAMException, EntitlementException {
		CommunitySO ret = impl.updateCommunity(communityID, name, description, adminUIDs);
		return ret;
	}

	/**
	 * newCommunityIDs and communityAccessKind are forwarded as two independent arrays. Nothing
	 * here checks that their lengths agree.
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
	 * Operations that take an AssetIdentification have twins taking assetID and assetVersion
	 * strings, such as getAssetEvents below. Each twin forwards to its own impl method, so a
	 * change made to one path is not picked up by the other.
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

	public ActivitySO recordActivity(int activityType, long numberData, java.lang.String stringData,
			java.lang.String longStringData, java.lang.String assetID,
			java.lang.String assetVersion, java.lang.String asUserID, long timestamp)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		ActivitySO ret = impl.recordActivity(activityType, numberData, stringData, longStringData, assetID, assetVersion, asUserID, timestamp);
		return ret;
	}

	public CategorySchemaSO[] getCategorySchemas(
			java.lang.String[] uris, boolean loadSchemaModel)
			throws java.rmi.RemoteException, RAMException {
		CategorySchemaSO[] ret = impl.getCategorySchemas(uris, loadSchemaModel);
		return ret;
	}

	public AssetEventSO[] getAssetEvents(java.lang.String assetID, java.lang.String assetVersion,
			int maxResults, long lastRun, java.lang.String language)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		AssetEventSO[] ret = impl.getAssetEvents(assetID, assetVersion, maxResults, lastRun, language);
		return ret;
	}

	public void changeAssetOwnersByID(
			AssetIdentification asset,
			UserInformation[] newOwners) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException, AssetLockedException 
	{
		impl.changeAssetOwnersByID(asset, newOwners);
	}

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

	public void updateCommunityAssetTypes(
			AssetTypeCommunityRelationshipSO communityAssetType)
			throws java.rmi.RemoteException,
			RAMException, EntitlementException, AssetTypeNotFoundException, ResourceGroupNotFoundException 
	{
		impl.updateCommunityAssetTypes(communityAssetType);
	}

	public java.lang.String[] getAllClassificationSchemaURI()
			throws java.rmi.RemoteException, RAMException {
		String[] ret = impl.getAllClassificationSchemaURI();
		return ret;
	}

	public RelationshipType[] getAllAssetRelationTypes()
			throws java.rmi.RemoteException, RAMException {
		RelationshipType[] ret = impl.getAllAssetRelationTypes();
		return ret;
	}

	public AssetFeedback rateAssetByID(AssetIdentification asset,
			String feedback, int rating, boolean rateAnonymously, String asUserID, long ratingTime) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, InvalidTextLengthException, InvalidRatingException 
	{
		AssetFeedback ret = impl.rateAssetByID(asset, feedback, rating, rateAnonymously, asUserID, ratingTime);
		return ret;
	}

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

	public AssetAttributeSO[] getAllAttributes()
			throws java.rmi.RemoteException, RAMException {
		AssetAttributeSO[] ret = impl.getAllAttributes();
		return ret;
	}

	public UserInformation registerUser(java.lang.String userID, java.lang.String name, java.lang.String phone,
			java.lang.String email, int emailFormat, int subscriptionFrequency) throws java.rmi.RemoteException,
			RAMException {
		UserInformation ret = impl.registerUser(userID, name, phone, email, emailFormat, subscriptionFrequency);
		return ret;
	}

	public UserInformation getUser() throws java.rmi.RemoteException,
			RAMException {
		UserInformation ret = impl.getUser();
		return ret;
	}

	/**
	 * The returned IDs come straight from impl. This method does not compare them with
	 * communityIDs or with moveAssetsToCommunityID.
	 */
	public int[] deleteCommunities(int[] communityIDs,
			int moveAssetsToCommunityID) throws java.rmi.RemoteException,
			RAMException {
		int[] ret = impl.deleteCommunities(communityIDs, moveAssetsToCommunityID);
		return ret;
	}

	public CommunityInformation[] getAdminGroups()
			throws java.rmi.RemoteException, RAMException {
		CommunityInformation[] ret = impl.getAdminGroups();
		return ret;
	}

	public CommunitySO createCommunity(java.lang.String name, java.lang.String description, String[] adminUIDs)
			throws java.rmi.RemoteException,
			RAMException, EntitlementException {
		CommunitySO ret = impl.createCommunity(name, description, adminUIDs);
		return ret;
	}

	public void deleteAssetTagsByID(
			AssetIdentification asset,
			java.lang.String tagLabels) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		impl.deleteAssetTagsByID(asset, tagLabels);
	}

	public TaskSO requestAssetAccess(java.lang.String assetID,
			java.lang.String assetVersion, java.lang.String additionalComments,
			java.lang.String language) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException {
		TaskSO ret = impl.requestAssetAccess(assetID, assetVersion, additionalComments, language);
		return ret;
	}

	public CommunityInformation[] getMemberGroups()
			throws java.rmi.RemoteException, RAMException {
		CommunityInformation[] ret = impl.getMemberGroups();
		return ret;
	}

	public java.lang.String[] deleteAttributes(java.lang.String[] attributeURI)
			throws java.rmi.RemoteException, RAMException,
			EntitlementException {
		String[] ret = impl.deleteAttributes(attributeURI);
		return ret;
	}

	public java.lang.String[] changeAssetState(java.lang.String assetID, java.lang.String assetVersion,
			java.lang.String newState, boolean force) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException, AssetLockedException 
	{
		String[] ret = impl.changeAssetState(assetID, assetVersion, newState, force);
		return ret;
	}

	public void deleteAsset(java.lang.String assetID,
			java.lang.String assetVersion) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		impl.deleteAsset(assetID, assetVersion);
	}

	public UserInformation[] searchUsers(java.lang.String userQuery,
			boolean searchUnregisteredUsers, java.lang.String language)
			throws java.rmi.RemoteException, RAMException {
		UserInformation[] ret = impl.searchUsers(userQuery, searchUnregisteredUsers, language);
		return ret;
	}

	public void changeAssetOwners(java.lang.String assetID,
			java.lang.String assetVersion, UserInformation[] newOwners)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException, AssetLockedException 
	{
		impl.changeAssetOwners(assetID, assetVersion, newOwners);
	}

	public CommunitySO[] getCommunities(int[] communityIDs,
			boolean includeUserInformation, boolean includeRoleInformation)
			throws java.rmi.RemoteException, RAMException {
		CommunitySO[] ret = 
			impl.getCommunities(communityIDs, includeUserInformation, includeRoleInformation);
		return ret;
	}

	/**
	 * index and maxResults are forwarded without range checks, so zero or negative paging values
	 * reach impl as sent.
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

	public RoleSO updateRole(int roleID, java.lang.String name, java.lang.String description, int[] entitlementIDs,
			java.lang.String testData, int roleType) throws java.rmi.RemoteException,
			RAMException, ResourceGroupNotFoundException 
	{
		RoleSO ret = impl.updateRole(roleID, name, description, entitlementIDs, testData, roleType);
		return ret;
	}

	/**
	 * uris and uriCommunityIDs are forwarded as given. Any matching between the two arrays, and
	 * the effect of force, are decided by impl alone.
	 */
	public java.lang.String[] deleteCategorySchemas(
			java.lang.String[] uris, int[] uriCommunityIDs, boolean force)
			throws java.rmi.RemoteException, RAMException {
		String[] ret = impl.deleteCategorySchemas(uris, uriCommunityIDs, force);
		return ret;
	}

	public java.lang.String getUniqueID() throws java.rmi.RemoteException,
			RAMException {
		String ret = impl.getUniqueID();
		return ret;
	}

	public int[] deleteRoles(int[] roleIDs) throws java.rmi.RemoteException,
			RAMException {
		int[] ret = impl.deleteRoles(roleIDs);
		return ret;
	}

	public AssetTypeSO[] getAllAssetTypes() throws java.rmi.RemoteException,
			RAMException {
		AssetTypeSO[] ret = impl.getAllAssetTypes();
		return ret;
	}

	/**
	 * The array of identifications is forwarded whole. An empty or null array reaches impl
	 * unchanged.
	 */
	public AssetPermissionSO[] getAssetPermissionsByID(
			AssetIdentification[] assets)
			throws java.rmi.RemoteException, RAMException {
		AssetPermissionSO[] ret = 
			impl.getAssetPermissionsByID(assets);
		return ret;
	}

	public void createAssetSubscriptionByID(
			AssetIdentification asset, String subscriptionName)
			throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException,
			EntitlementException {
		impl.createAssetSubscriptionByID(asset, subscriptionName);
	}

	public ActivitySO[] getActivitiesByID(long fromTimeStamp, long toTimeStamp,
			AssetIdentification asset, int[] activityTypes,
			java.lang.String language) throws java.rmi.RemoteException,
			AssetNotFoundException, RAMException, EntitlementException {
		ActivitySO[] ret = 
			impl.getActivitiesByID(fromTimeStamp, toTimeStamp, asset, activityTypes, language);
		return ret;
	}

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
	 * Shutdown reaches the delegate only when it implements ServiceLifecycle; otherwise this does
	 * nothing. Nothing here clears impl, so a call dispatched after destroy still goes to the same
	 * delegate.
	 */
	public void destroy() {
		// A null impl fails instanceof, so destroy never throws for a missing delegate.
		if (impl instanceof ServiceLifecycle) {
			ServiceLifecycle lifeCycle = (ServiceLifecycle) impl;
			lifeCycle.destroy();
		}
	}

	/**
	 * The container's service context goes to the delegate unchanged. A delegate that does not
	 * implement ServiceLifecycle never receives init, so it must not rely on one.
	 */
	public void init(java.lang.Object service) throws ServiceException {
		// This test is false for a null impl, so init then completes without error and without
		// effect.
		if (impl instanceof ServiceLifecycle) {
			ServiceLifecycle lifeCycle = (ServiceLifecycle) impl;
			// A ServiceException from the delegate is not caught here; it reaches the container as
			// the failure of this skeleton's init.
			lifeCycle.init(service);
		}
	}
}
