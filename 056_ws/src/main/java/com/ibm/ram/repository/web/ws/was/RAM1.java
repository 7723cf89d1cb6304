package com.ibm.ram.repository.web.ws.was;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote service contract. Every method declares RemoteException, as java.rmi.Remote requires. Its
 * parameter, result and exception types come from this package. RAM1SoapBindingImpl converts them
 * to and from the core package.
 */
public interface RAM1 extends Remote {
	/**
	 * Returns details of an asset. The details can include the asset manifest,
	 * discussions, ratings, tags, events, permissions and metrics, as
	 * specified by parameters.
	 * 
	 * 
	 * @param assetID -
	 *            the ID of the asset
	 * @param assetVersion -
	 *            the version of the asset
	 * @param includeManifest -
	 *            should the manifest be included?
	 * @param includeTags -
	 *            should tags be included?
	 * @param includeDiscussions -
	 *            should the discussions be included?
	 * @param includeRatings -
	 *            should the ratings be included?
	 * @param includePermissions -
	 *            should the permissions be included?
	 * @param includeMetrics -
	 *            should the metrics be included?
	 * @param includeEvents -
	 *            should events be included?
	 * @param includeArtifactDetails -
	 *            should artifact details be included?
	 * @param language -
	 *            the language of the results
	 * @return the requested asset
	 */
	public Asset getAsset(String assetID, String assetVersion,
			boolean includeManifest, boolean includeTags,
			boolean includeDiscussions, boolean includeRatings,
			boolean includePermissions, boolean includeMetrics,
			boolean includeEvents, boolean includeArtifactDetails, String language)
			throws RemoteException, AssetNotFoundException;

	/**
	 * Searches for assets within the repository.
	 * 
	 * 
	 * @param textQueries -
	 *            a set of text query strings used to find matching assets
	 * @param selections -
	 *            a set of facet selections used to filter the results
	 *            returned by the query
	 * @param sortAscending -
	 *            if true, sort in ascending order
	 * @param index -
	 *            The offset within the filtered results where the search is to
	 *            start from
	 * @param maxResults -
	 *            The maximum number of results to return
	 * @param searchArtifacts -
	 *            should the search include artifacts as well as assets?
	 * @param language -
	 *            the language of the results
	 * @return the assets that match the queries and selections given
	 * @throws InvalidQueryException -
	 *             if there is an error with the supplied queries or selections
	 */
	public SearchResult search(String[] textQueries, FacetSelection[] selections, boolean sortAscending, java.lang.String sortVariable, int index, int maxResults, boolean searchArtifacts, boolean recordSearch, String language) throws RemoteException, InvalidQueryException;

	public AssetType[] getAllAssetTypes() throws RemoteException;

	public TODO[] getMyOriginatedToDos() throws RemoteException;

	/**
	 * Each max argument pairs with one recent list in MyInformation, and includeTags pairs with
	 * its tags field. downloadsSinceThisTime is a long, like the time arguments of getActivities.
	 */
	public MyInformation getMyInformation(int maxRecentAssetsToReview, int maxRecentDownload, long downloadsSinceThisTime, int maxRecentUpdated, int maxRecentSubscriptions, int maxRecentTasks, boolean includeTags, String language) throws RemoteException;

	public String[] getSearchSuggestions(String searchText) throws RemoteException;

	public void createAssetSubscription(String assetID, String assetVersion, String customText) throws RemoteException, AssetNotFoundException;

	/**
	 * The rating and discussion can be rejected with InvalidRatingException or
	 * InvalidTextLengthException, as well as with AssetNotFoundException.
	 */
	public AssetFeedback rateAsset(String assetID, String assetVersion, String discussion, int rating, boolean rateAnonymously) throws RemoteException, InvalidRatingException, InvalidTextLengthException, AssetNotFoundException;

	/**
	 * Gets the group permissions for the supplied groups
	 * @param communityIDs - the IDs of the groups
	 * @return the permissions of the groups
	 * @throws ResourceGroupNotFoundException 
	 */
	public GroupPermission[] getGroupPermission(int[] communityIDs) throws RemoteException, ResourceGroupNotFoundException;
	
	/**
	 * Takes the whole Subscription. The binding copies it to the core type before deleting.
	 */
	public void deleteSubscription(Subscription subscription) throws java.rmi.RemoteException;

	public Group[] getCreateGroups() throws java.rmi.RemoteException;

	public Activity[] getActivities(long startTime, long endTime, java.lang.String searchText, java.lang.String originator, int[] activityType, java.lang.String language) throws java.rmi.RemoteException, AssetNotFoundException;

	public String getVersion() throws java.rmi.RemoteException;

	public Attribute[] getAllAttributes() throws java.rmi.RemoteException;

	public void deleteTags(java.lang.String tags) throws java.rmi.RemoteException;

	public void deleteAsset(java.lang.String assetID, java.lang.String assetVersion) throws java.rmi.RemoteException, EntitlementException, AssetNotFoundException;

	public AssetPermission[] getAssetPermissions(java.lang.String[] requestedAssetIDs, java.lang.String[] requestedAssetVersions) throws java.rmi.RemoteException;

	public String[] getAllClassificationSchemaURI() throws java.rmi.RemoteException;

	public Constants getConstants() throws java.rmi.RemoteException;

	public void deleteAssetTags(String assetId, String assetVersion, String tags) throws RemoteException, AssetNotFoundException;

	public AssetRelationType[] getAllAssetRelationTypes() throws java.rmi.RemoteException;

	public TODO requestAccessTeamSpace(int teamSpaceId, String comments) throws java.rmi.RemoteException, ResourceGroupNotFoundException;

	public void createSearchSubscription(String[] textQueries, FacetSelection[] selections, String customText) throws java.rmi.RemoteException;

	public void addTag(java.lang.String assetID, java.lang.String assetVersion, java.lang.String tag) throws java.rmi.RemoteException, AssetNotFoundException;

	public Group[] getAdminGroups() throws java.rmi.RemoteException;

	public State[] getAllStates() throws java.rmi.RemoteException;

	/**
	 * Declares four checked exceptions. The binding converts each one from its core counterpart of
	 * the same name.
	 */
	public boolean shouldSubmitAskReviewOptions(String content, String rootAssetTypeURI, int submitToGroupID, String originalAssetId, String originalAssetVersion) throws java.rmi.RemoteException, ResourceGroupNotFoundException, ParseException, AssetTypeNotFoundException, AssetNotFoundException;

	public void renameTag(java.lang.String oldTag, java.lang.String newTag) throws java.rmi.RemoteException;

	public AssetEvent[] getAssetEvents(java.lang.String assetID, java.lang.String assetVersion, int numberToQuery, long lastRunTimeStamp, java.lang.String language) throws java.rmi.RemoteException, AssetNotFoundException;

	public Group[] getMemberGroups() throws java.rmi.RemoteException;

	public UserInformation getUser() throws java.rmi.RemoteException;

	public TODO requestAssetAccess(java.lang.String assetID, java.lang.String assetVersion, java.lang.String comments) throws java.rmi.RemoteException, AssetNotFoundException;
	
	public String getServerPath()
	throws java.rmi.RemoteException;
}
