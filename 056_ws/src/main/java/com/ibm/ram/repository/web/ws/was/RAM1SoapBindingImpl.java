/*
 * Serves the RAM1 web service operations by forwarding each one to a RAM1Impl from the core
 * package. The container calls init with a ServletEndpointContext, which creates the RAM1Impl for
 * the calling user, and destroy drops it. Every operation reads the ram field, so init must run
 * first. Results from ram, and some bean arguments, go through Utilities.copy so that their types
 * match what each side declares. Core checked exceptions are caught and the result of
 * Utilities.copy is thrown, which must be one of the exceptions in the method's throws clause,
 * while strings, string arrays and booleans pass straight through.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ram.repository.web.ws.core.RAM1Impl;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

public class RAM1SoapBindingImpl implements RAM1, ServiceLifecycle {

	/**
	 * Set by init and cleared by destroy; it is used only to read the user principal when ram is
	 * created.
	 */
	private ServletEndpointContext context;
	/**
	 * Created in each init from the caller's principal name; every operation delegates to it, so
	 * it is null before init and after destroy.
	 */
	private RAM1Impl ram;

	public String getServerPath() throws RemoteException {
		return ram.getServerPath();
	}

	public AssetFeedback rateAsset(String assetID, String assetVersion,
			String discussion, int rating, boolean rateAnonymously)
			throws RemoteException, InvalidRatingException,
			InvalidTextLengthException, AssetNotFoundException {
		try {
			// Each of the three core exceptions has its own catch so that it can be rethrown as an
			// exception this method declares. An exception from ram that is not one of these three
			// propagates unchanged.
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.rateAsset(assetID, assetVersion, discussion, rating,
							rateAnonymously));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.InvalidRatingException e) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.InvalidTextLengthException e) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(e);
		}
	}

	public void createAssetSubscription(String assetID, String assetVersion,
			String customMessage) throws RemoteException,
			AssetNotFoundException {
		try {
			// Nothing is returned, so the only thing to map is the exception.
			ram.createAssetSubscription(assetID, assetVersion, customMessage);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(e);
		}
	}

	public GroupPermission[] getGroupPermission(int[] communityIDs)
			throws RemoteException, ResourceGroupNotFoundException {
		try {
			// The int IDs go to ram as given; only the returned permissions and the
			// group-not-found exception are converted.
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getGroupPermission(communityIDs));
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(e);
		}
	}

	public Group[] getCreateGroups() throws RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
				.getCreateGroups());
	}

	public String[] getAllClassificationSchemaURI() throws RemoteException {
		// The string array comes back from ram without conversion.
		return ram.getAllClassificationSchemaURI();
	}

	public AssetPermission[] getAssetPermissions(String[] requestedAssetIDs,
			String[] requestedAssetVersions) throws RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
				.getAssetPermissions(requestedAssetIDs, requestedAssetVersions));
	}

	public void createSearchSubscription(String[] textQueries,
			FacetSelection[] selections, String customMessage)
			throws RemoteException {
		// The selections go through Utilities.copy before reaching ram, while the text queries and
		// the custom message pass as they are.
		ram.createSearchSubscription(textQueries,
				com.ibm.ram.repository.web.ws.was.Utilities.copy(selections),
				customMessage);
	}

	public AssetType[] getAllAssetTypes() throws RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
				.getAllAssetTypes());
	}

	public TODO[] getMyOriginatedToDos() throws RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
				.getMyOriginatedToDos());
	}

	public void deleteSubscription(Subscription toBeDeleted)
			throws java.rmi.RemoteException {
		// The direction is reversed here: the incoming Subscription is converted before ram
		// receives it, and there is no result to convert.
		this.ram.deleteSubscription(com.ibm.ram.repository.web.ws.was.Utilities
				.copy(toBeDeleted));
	}

	public Attribute[] getAllAttributes() throws java.rmi.RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(this.ram
				.getAllAttributes());
	}

	public void deleteTags(String tags) throws java.rmi.RemoteException {
		// The tags argument is passed to ram as a single String, unchanged.
		this.ram.deleteTags(tags);
	}

	public void deleteAssetTags(String assetId, String assetVersion, String tags)
			throws RemoteException, AssetNotFoundException {
		try {
			this.ram.deleteAssetTags(assetId, assetVersion, tags);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		}
	}

	public AssetRelationType[] getAllAssetRelationTypes()
			throws java.rmi.RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(this.ram
				.getAllAssetRelationTypes());
	}

	public void addTag(java.lang.String assetID, java.lang.String assetVersion,
			java.lang.String tag) throws java.rmi.RemoteException,
			AssetNotFoundException {
		try {
			this.ram.addTag(assetID, assetVersion, tag);

		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		}
	}

	public Constants getConstants() throws java.rmi.RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(this.ram
				.getConstants());
	}

	public State[] getAllStates() throws java.rmi.RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(this.ram
				.getAllStates());
	}

	public Group[] getAdminGroups() throws java.rmi.RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(this.ram
				.getAdminGroups());
	}

	public com.ibm.ram.repository.web.ws.was.Asset getAsset(String assetID,
			String assetVersion, boolean includeManifest, boolean includeTags,
			boolean includeDiscussions, boolean includeRatings,
			boolean includePermissions, boolean includeMetrics,
			boolean includeEvents, boolean includeArtifactDetails,
			String language) throws RemoteException, AssetNotFoundException {
		try {
			// All eight include flags and the language pass to ram in their declared order; only
			// the returned Asset and the not-found exception are converted.
			return Utilities
					.copy(ram.getAsset(assetID, assetVersion, includeManifest,
							includeTags, includeDiscussions, includeRatings,
							includePermissions, includeMetrics,
							includeEvents, includeArtifactDetails,language));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		}
	}

	public void renameTag(java.lang.String oldTag, java.lang.String newTag)
			throws java.rmi.RemoteException {
		this.ram.renameTag(oldTag, newTag);

	}

	public Group[] getMemberGroups() throws java.rmi.RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(this.ram
				.getMemberGroups());
	}

	public UserInformation getUser() throws java.rmi.RemoteException {
		return com.ibm.ram.repository.web.ws.was.Utilities.copy(this.ram
				.getUser());
	}

	public com.ibm.ram.repository.web.ws.was.TODO requestAccessTeamSpace(
			int teamSpaceId, String comments) throws java.rmi.RemoteException,
			ResourceGroupNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities
					.copy(this.ram.requestAccessTeamSpace(teamSpaceId, comments));
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw Utilities.copy(e);
		}
	}

	public com.ibm.ram.repository.web.ws.was.SearchResult search(
			String[] textQueries, FacetSelection[] selections,
			boolean sortAscending, String sortVariable, int index,
			int maxResults, boolean searchArtifacts, boolean recordSearch,
			String language) throws RemoteException, InvalidQueryException {
		try {
			// Conversion happens in both directions here: the selections on the way in and the
			// SearchResult on the way out. index, maxResults and the sort settings are passed
			// unchecked.
			return Utilities.copy(ram.search(textQueries, Utilities
					.copy(selections), sortAscending, sortVariable, index,
					maxResults, searchArtifacts, recordSearch,language));
		} catch (com.ibm.ram.repository.web.ws.core.InvalidQueryException e) {
			throw Utilities.copy(e);
		}
	}

	public com.ibm.ram.repository.web.ws.was.AssetEvent[] getAssetEvents(
			java.lang.String assetID, java.lang.String assetVersion,
			int numberToQuery, long lastRunTimeStamp, java.lang.String language)
			throws java.rmi.RemoteException, AssetNotFoundException {
		try {
			// numberToQuery and lastRunTimeStamp go to ram untouched; the returned event array is
			// converted.
			return Utilities.copy(this.ram.getAssetEvents(assetID,
					assetVersion, numberToQuery, lastRunTimeStamp,language));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		}
	}

	public void init(Object obj) throws ServiceException {
		// Any other kind of object leaves both fields unchanged, so ram stays null if init never
		// receives a ServletEndpointContext.
		if (obj instanceof ServletEndpointContext) {
			context = (ServletEndpointContext) obj;
			// With no authenticated principal, the RAM1Impl is created with a null user name;
			// otherwise it gets the principal's name. getUserPrincipal is called twice, once for
			// the null check and once for the name.
			ram = new RAM1Impl(context.getUserPrincipal() == null ? null
					: context.getUserPrincipal().getName());
		}
		return;
	}

	public void destroy() {
		// Dropping both references releases the RAM1Impl; the instance needs init again before it
		// can serve calls.
		context = null;
		ram = null;
	}

	public
	com.ibm.ram.repository.web.ws.was.Activity[] getActivities(long startTime, long endTime, java.lang.String searchText, java.lang.String originator, int[] activityType, java.lang.String language) throws RemoteException, AssetNotFoundException {
		
		try {
			// The time range, text filters and activityType array pass as given; the returned
			// Activity array is converted.
			return Utilities.copy(ram.getActivities(startTime,endTime,searchText,originator, activityType, language));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		}
		
	}

	public
	com.ibm.ram.repository.web.ws.was.MyInformation getMyInformation(int maxRecentAssetsToReview, int maxRecentDownload, long downloadsSinceThisTime, int maxRecentUpdated, int maxRecentSubscriptions, int maxRecentTasks, boolean includeTags, String language) throws RemoteException {
		
		// The limits and downloadsSinceThisTime reach ram unchecked; only the returned
		// MyInformation is converted.
		return Utilities.copy(ram.getMyInformation(maxRecentAssetsToReview, maxRecentDownload, downloadsSinceThisTime, maxRecentUpdated, maxRecentSubscriptions, maxRecentTasks, includeTags, language));
		
	}

	public
	java.lang.String[] getSearchSuggestions(String searchText) throws RemoteException {
		return ram.getSearchSuggestions(searchText);
	}

	public
	void deleteAsset(java.lang.String assetID, java.lang.String assetVersion) throws RemoteException, EntitlementException, AssetNotFoundException {
		try {
			// deleteAsset is the only operation here that maps a core EntitlementException as well
			// as the not-found case.
			ram.deleteAsset(assetID, assetVersion);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		}
		
	}

	public
	boolean shouldSubmitAskReviewOptions(String content, String rootAssetTypeURI, int submitToGroupID, String originalAssetId, String originalAssetVersion) throws RemoteException, ResourceGroupNotFoundException, ParseException, AssetTypeNotFoundException, AssetNotFoundException {
		
		try {
			// The boolean result needs no conversion, but each of the four core exceptions is
			// caught and mapped separately.
			return ram.shouldSubmitAskReviewOptions(content, rootAssetTypeURI, submitToGroupID, originalAssetId, originalAssetVersion);
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetTypeNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.ParseException e) {
			throw Utilities.copy(e);
		}
		
	}
	
	public
	java.lang.String getVersion() throws RemoteException {
		
		// The version string is returned exactly as ram gives it.
		return ram.getVersion();
		
	}

	public
	com.ibm.ram.repository.web.ws.was.TODO requestAssetAccess(java.lang.String assetID, java.lang.String assetVersion, java.lang.String comments) throws RemoteException, AssetNotFoundException {
		
		try {
			return Utilities.copy(ram.requestAssetAccess(assetID, assetVersion, comments));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		}
	
	}

}
