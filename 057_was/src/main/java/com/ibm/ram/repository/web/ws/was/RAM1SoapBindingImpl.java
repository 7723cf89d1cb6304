/*
 * Serves the repository's SOAP operations by passing each call on to one RAM1Impl that is built
 * for the caller's HTTP session. The JAX-RPC runtime calls init first, which reads the IUser
 * stored under "RAM.USER" in the session and creates the RAM1Impl. destroy drops both references,
 * so operations work only between those two calls. Each operation converts web-service argument
 * objects to core objects with a Utilities.copy overload, calls the matching RAM1Impl method, and
 * converts the core result back with another overload; primitives, strings and their arrays pass
 * through unchanged. Core exceptions are caught and rethrown as the fault that Utilities.copy
 * builds for them, except in updateAssetType and changeAssetState, which treat one exception
 * differently.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.ws.core.RAM1Impl;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

/**
 * Holds the state that init sets for each instance. Every operation method reads ram with no null
 * check, so the ServiceLifecycle order of init, then operations, then destroy is a precondition
 * for all of them.
 */
public class RAM1SoapBindingImpl implements RAM1, ServiceLifecycle {/**The servlet endpoint context.*/
	/**
	 * Kept from init so that its HTTP session stays reachable. Only init reads it, and it fetches
	 * the session from it twice.
	 */
	private ServletEndpointContext context;
	/**The RAM WS implementation*/
	private RAM1Impl ram;

	/**
	 * The String result needs no conversion, so only the failure path crosses types. The catch
	 * hands ex to the Utilities.copy overload chosen by its static type, the core RAMException,
	 * and throws the fault that overload returns.
	 */
	public String getServerPath() throws RemoteException, RAMException {
		try {
			return ram.getServerPath();
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Seven arguments go to RAM1Impl.rateAsset in the same order, and the core feedback object
	 * comes back converted to this package's AssetFeedback. The three specific exceptions have
	 * handlers ahead of the general RAMException one. Overloads are chosen at compile time, so
	 * each handler's declared type picks the copy overload; for example, a core
	 * InvalidRatingException is translated by the InvalidRatingException overload. Deleting one of
	 * these handlers would send that exception to a broader handler, if one applies, and so change
	 * which fault the client receives.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetFeedback rateAsset(String assetID, String assetVersion, String feedback, int rating, boolean rateAnonymously, String asUserID, long ratingTime) throws RemoteException, InvalidRatingException, InvalidTextLengthException, AssetNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities
					.copy(ram.rateAsset(assetID, assetVersion, feedback,
							rating, rateAnonymously, asUserID, ratingTime));
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.InvalidRatingException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.InvalidTextLengthException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns nothing, so the three strings go straight through and only exceptions are
	 * translated. AssetNotFoundException and EntitlementException each keep their own handler
	 * ahead of the general RAMException one.
	 */
	public void createAssetSubscription(String assetID, String assetVersion, String subscriptionName) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException {
		try {
			ram.createAssetSubscription(assetID, assetVersion, subscriptionName);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The int array of resource group IDs is passed as given. The core permission array returned
	 * is turned into a GroupPermissionSO array by an array overload of copy.
	 * ResourceGroupNotFoundException is the one failure kept apart from the general RAMException.
	 */
	public com.ibm.ram.repository.web.ws.was.GroupPermissionSO[] getGroupPermission(int[] resourceGroups) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities
					.copy(ram.getGroupPermission(resourceGroups));
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Takes no arguments. The core community list is converted to this package's
	 * CommunityInformation array, in the same shape as getAdminGroups and getMemberGroups.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunityInformation[] getCreateGroups() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getCreateGroups());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core call's String array with no copy, so the caller gets the very array object
	 * that RAM1Impl produced.
	 */
	public String[] getAllClassificationSchemaURI() throws RemoteException, RAMException {
		try {
			return ram.getAllClassificationSchemaURI();
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The two String arrays of IDs and versions go to the core call as they are. This wrapper
	 * makes no check that their lengths match or that their entries line up. The core permission
	 * records come back as AssetPermissionSO.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetPermissionSO[] getAssetPermissions(String[] assetID, String[] assetVersion) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities
					.copy(ram.getAssetPermissions(assetID, assetVersion));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Only the facet selections are converted, and this happens before the core call, so RAM1Impl
	 * never sees this package's FacetSelectionSO type. The text terms and the subscription name
	 * pass through as plain strings.
	 */
	public void createSearchSubscription(String[] textTerms, com.ibm.ram.repository.web.ws.was.FacetSelectionSO[] selections, String subscriptionName) throws RemoteException, RAMException {
		try {
			ram.createSearchSubscription(textTerms, com.ibm.ram.repository.web.ws.was.Utilities.copy(selections), subscriptionName);

		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Converts the core asset type list into AssetTypeSO objects. The method takes no input, so
	 * the only checked failure is the translated RAMException.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetTypeSO[] getAllAssetTypes() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getAllAssetTypes());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The language string is forwarded untouched. This layer only converts the returned task array
	 * into TaskSO objects.
	 */
	public com.ibm.ram.repository.web.ws.was.TaskSO[] getMyOriginatedToDos(String language) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getMyOriginatedToDos(language));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The subscription argument is the only value converted here, and only on the way in. There is
	 * no result to convert back.
	 */
	public void deleteSubscription(com.ibm.ram.repository.web.ws.was.Subscription subscription) throws RemoteException, RAMException {
		try {
			ram.deleteSubscription(com.ibm.ram.repository.web.ws.was.Utilities
					.copy(subscription));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Converts the core attribute list to AssetAttributeSO through its own array overload of copy,
	 * which is separate from the overload for a single attribute used by createAttribute.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetAttributeSO[] getAllAttributes() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getAllAttributes());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The tags arrive as one String and are forwarded unparsed. No splitting into separate tags
	 * happens at this layer.
	 */
	public void deleteTags(String tags) throws RemoteException, RAMException {
		try {
			ram.deleteTags(tags);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Names the asset by separate ID and version strings. deleteAssetTagsByID does the same work
	 * from an AssetIdentification, which it converts first.
	 */
	public void deleteAssetTags(String assetID, String assetVersion, String tags) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException {
		try {
			ram.deleteAssetTags(assetID, assetVersion, tags);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Converts the core relation types into this package's RelationshipType array.
	 * createAssetRelationType returns a single element of the same type.
	 */
	public com.ibm.ram.repository.web.ws.was.RelationshipType[] getAllAssetRelationTypes() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities
					.copy(ram.getAllAssetRelationTypes());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * asUserID is forwarded as given. This wrapper does not compare it with the session user that
	 * init passed to RAM1Impl.
	 */
	public void addTag(String assetID, String assetVersion, String tag, String asUserID) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException {
		try {
			ram.addTag(assetID, assetVersion, tag, asUserID);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Converts one core constants object rather than an array, through the single-object overload
	 * of copy.
	 */
	public com.ibm.ram.repository.web.ws.was.Constants getConstants() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getConstants());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns all states converted into this package's State array. The method has no input to
	 * convert.
	 */
	public com.ibm.ram.repository.web.ws.was.State[] getAllStates() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getAllStates());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Same shape as getCreateGroups: there are no arguments and the core community list becomes a
	 * CommunityInformation array.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunityInformation[] getAdminGroups() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getAdminGroups());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The ten request flags and the language are passed by position. Because every flag is a
	 * boolean, swapping two of them still compiles, so their order must be kept in step with
	 * RAM1Impl.getAsset by hand. The core asset comes back as AssetSO.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetSO getAsset(String assetID, String assetVersion, boolean requestManifest, boolean requestTags, boolean requestDiscussionSummary, boolean requestRatingSummary, boolean requestPermissions, boolean requestMetric, boolean requestEvents, boolean requestArtifacts, boolean requestRelatedAssets, boolean requestEvaluationResults, String language) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getAsset(
					assetID, assetVersion, requestManifest, requestTags,
					requestDiscussionSummary, requestRatingSummary,
					requestPermissions, requestMetric, requestEvents,
					requestArtifacts, requestRelatedAssets,
					requestEvaluationResults, language));
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			// AssetNotFoundException and EntitlementException are caught ahead of the general
			// handler, so each is translated by its own copy overload and not by the RAMException
			// one.
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Both tag names pass through unchanged and nothing is returned, so only failures cross this
	 * layer.
	 */
	public void renameTag(String oldTag, String newTag) throws RemoteException, RAMException {
		try {
			ram.renameTag(oldTag, newTag);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Same shape as getAdminGroups. Only the returned CommunityInformation array is converted.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunityInformation[] getMemberGroups() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getMemberGroups());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Takes no user ID, unlike getUsers and searchUsers, so the choice of which user record comes
	 * back is made inside RAM1Impl. The record is converted to UserInformation.
	 */
	public com.ibm.ram.repository.web.ws.was.UserInformation getUser() throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getUser());
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The team space is named by an int ID, and the core task returned becomes a TaskSO.
	 * ResourceGroupNotFoundException is the one specific fault kept apart from RAMException.
	 */
	public com.ibm.ram.repository.web.ws.was.TaskSO requestAccessTeamSpace(int teamSpaceID, String additionalComments, String language) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities
					.copy(ram.requestAccessTeamSpace(teamSpaceID,
							additionalComments, language));
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Two conversions wrap the core call: the selections go in as core facet selections, and the
	 * core result comes back as SearchResultSO. offset, maxResults and resultSpecification are
	 * forwarded with no range checks, so a call with offset -1 and maxResults 0 reaches RAM1Impl
	 * exactly as sent.
	 */
	public com.ibm.ram.repository.web.ws.was.SearchResultSO search(String[] textTerms, com.ibm.ram.repository.web.ws.was.FacetSelectionSO[] selections, boolean ascending, String sortBy, int offset, int maxResults, int resultSpecification, boolean queryIndex, String language) throws RemoteException, InvalidQueryException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.search(
					textTerms,
					com.ibm.ram.repository.web.ws.was.Utilities.copy(selections),
					ascending, sortBy, offset, maxResults, resultSpecification,
					queryIndex, language));

		} catch (com.ibm.ram.common.data.exception.InvalidQueryException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * maxResults and lastRun are forwarded unchecked, and the returned event array is converted.
	 * getAssetEventsByID is the form that takes an AssetIdentification.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetEventSO[] getAssetEvents(String assetID, String assetVersion, int maxResults, long lastRun, String language) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getAssetEvents(assetID, assetVersion, maxResults, lastRun,
							language));
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Only a ServletEndpointContext is handled. Any other context object leaves context and ram as
	 * they were, which is null on a new instance, and the method returns with no error.
	 */
	public void init(Object context) throws ServiceException {
		if( context instanceof ServletEndpointContext ){
			//Initiate context and ram fields.
			this.context = (ServletEndpointContext)context;
			// The user is read from the session only here, once, under the key "RAM.USER". If that
			// attribute holds some other type the cast throws ClassCastException. If the attribute
			// is absent, a null user is passed to RAM1Impl.
			IUser user = (IUser)this.context.getHttpSession().getAttribute("RAM.USER");
			// This one RAM1Impl receives both the user and the session, and every later operation
			// on this instance goes through it.
			this.ram = new RAM1Impl(user, this.context.getHttpSession());
		}
	}
	/**
	 * After this no operation may be called, because each one dereferences ram without a check.
	 */
	public void destroy() {
		//Release the references to the context and the RAM implementation.
		this.context = null;
		this.ram = null;
	}
	/**
	 * The earliest and latest bounds and the history int array go straight through, and the
	 * returned activity array is converted. getActivitiesByID is the form that takes an
	 * AssetIdentification.
	 */
	public com.ibm.ram.repository.web.ws.was.ActivitySO[] getActivities(long earliest, long latest, String assetID, String assetVersion, int[] history, String language) throws RemoteException, AssetNotFoundException, EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getActivities(earliest, latest, assetID, assetVersion,
							history, language));
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Eight values are forwarded by position: a general maximum, per-category maxima for
	 * downloads, forks, subscriptions and to-dos, a download start time, a flag and the language.
	 * The single core summary returned becomes MyInformationSO.
	 */
	public com.ibm.ram.repository.web.ws.was.MyInformationSO getMyInformation(int maxResults, int downloadMax, long downloadStartTime, int forkMax, int subscribeMax, int toDoMax, boolean includeSystemToDo, String language) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getMyInformation(maxResults, downloadMax, downloadStartTime,
							forkMax, subscribeMax, toDoMax, includeSystemToDo,
							language));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The suggestions come back as a plain String array and are returned without conversion.
	 */
	public String[] getSearchSuggestions(String textTerm) throws RemoteException, RAMException {
		try {
			return ram.getSearchSuggestions(textTerm);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The throws clause lists EntitlementException before AssetNotFoundException, but that order
	 * has no effect on dispatch. Only the order of the catch clauses matters, and here both
	 * specific handlers come before RAMException.
	 */
	public void deleteAsset(String assetID, String assetVersion) throws RemoteException, EntitlementException, AssetNotFoundException, RAMException {
		try {
			ram.deleteAsset(assetID, assetVersion);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Five arguments go to the core check, with the manifest passed as a string, and its boolean
	 * answer is returned directly. Five specific core exceptions each get a handler before
	 * RAMException, which is the longest handler list in this class and is shared by the ByID
	 * form.
	 */
	public boolean shouldSubmitAskReviewOptions(String manifest, String assetTypeID, int groupID, String requestedResourceID, String requestedResourceURI) throws RemoteException, ResourceGroupNotFoundException, ParseException, AssetTypeNotFoundException, AssetNotFoundException, EntitlementException, RAMException {
		try {
			return ram.shouldSubmitAskReviewOptions(manifest, assetTypeID,
					groupID, requestedResourceID, requestedResourceURI);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ParseException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The version string is returned as RAM1Impl gives it, with no conversion.
	 */
	public String getVersion() throws RemoteException, RAMException {
		try {
			return ram.getVersion();
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The comments and language pass through, and the core task becomes a TaskSO. Only
	 * AssetNotFoundException has its own handler; other core RAMException failures go to the
	 * general one.
	 */
	public com.ibm.ram.repository.web.ws.was.TaskSO requestAssetAccess(String assetID, String assetVersion, String additionalComments, String language) throws RemoteException, AssetNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.requestAssetAccess(assetID, assetVersion, additionalComments,
							language));
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The owner array is converted to core user records before the call. RAMException is caught
	 * here before AssetLockedException. Java rejects a catch for a subclass placed after its
	 * superclass, so this order compiles only if the core AssetLockedException does not extend the
	 * core RAMException, which leaves both handlers reachable.
	 */
	public void changeAssetOwners(String assetID, String assetVersion, com.ibm.ram.repository.web.ws.was.UserInformation[] owners) throws RemoteException, EntitlementException, RAMException, 
	AssetNotFoundException, AssetLockedException {
		try {
			ram.changeAssetOwners(assetID, assetVersion, com.ibm.ram.repository.web.ws.was.Utilities.copy(owners));
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetLockedException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Title, description, user ID and creation time are forwarded as given, so the timestamp comes
	 * from the caller and not from this layer. The core forum is converted to Forum.
	 */
	public com.ibm.ram.repository.web.ws.was.Forum createDiscussionForum(String assetID, String assetVersion, String title, String description, String asUserID, long creationTime) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createDiscussionForum(assetID, assetVersion, title,
							description, asUserID, creationTime));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Attaches the post by the discussionID and replyID ints, not by an asset. The core post
	 * returned is converted to Post.
	 */
	public com.ibm.ram.repository.web.ws.was.Post createDiscussionPost(String title, String description, int discussionID, int replyID, String asUserID, long creationTime) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createDiscussionPost(title, description, discussionID,
							replyID, asUserID, creationTime));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Takes the asset ID and version together with a forumID, forwards all of them, and converts
	 * the core topic returned to Topic.
	 */
	public com.ibm.ram.repository.web.ws.was.Topic createDiscussionTopic(String assetID, String assetVersion, String title, String description, int forumID, String asUserID, long creationTime) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createDiscussionTopic(assetID, assetVersion, title,
							description, forumID, asUserID, creationTime));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The forum ID comes before the asset ID and version here, and is forwarded in that order.
	 * Three handlers apply, with RAMException first.
	 */
	public void deleteDiscussionForum(int discussionID, String assetID, String assetVersion) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			ram.deleteDiscussionForum(discussionID, assetID, assetVersion);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Takes a long ID, while deleteDiscussionTopic takes an int. Each value is passed with its own
	 * type, with no widening or narrowing at this layer.
	 */
	public void deleteDiscussionPost(long discussionID) throws RemoteException, RAMException {
		try {
			ram.deleteDiscussionPost(discussionID);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The int topic ID is forwarded, and only RAMException is translated.
	 */
	public void deleteDiscussionTopic(int discussionID) throws RemoteException, RAMException {
		try {
			ram.deleteDiscussionTopic(discussionID);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * includeGroups and language are forwarded, and the user array that results is converted.
	 * searchForUsers is a separate operation that returns a single UserSearchResultSO.
	 */
	public com.ibm.ram.repository.web.ws.was.UserInformation[] searchUsers(String userID, boolean includeGroups, String language) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.searchUsers(userID, includeGroups, language));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Has the same argument shape as createDiscussionForum plus a forumID. The creationTime value
	 * is forwarded on update too.
	 */
	public com.ibm.ram.repository.web.ws.was.Forum updateDiscussionForum(String assetID, String assetVersion, int forumID, String title, String description, String asUserID, long creationTime) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateDiscussionForum(assetID, assetVersion, forumID, title,
							description, asUserID, creationTime));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * postID is a long, matching deleteDiscussionPost. The asset ID and version are also
	 * forwarded, and the core post returned is converted.
	 */
	public com.ibm.ram.repository.web.ws.was.Post updateDiscussionPost(String assetID, String assetVersion, long postID, String title, String description, String asUserID, long creationTime) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateDiscussionPost(assetID, assetVersion, postID, title,
							description, asUserID, creationTime));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * topicID is an int, matching deleteDiscussionTopic. The updated core topic is converted back
	 * to Topic.
	 */
	public com.ibm.ram.repository.web.ws.was.Topic updateDiscussionTopic(String assetID, String assetVersion, int topicID, String title, String description, String asUserID, long creationTime) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateDiscussionTopic(assetID, assetVersion, topicID, title,
							description, asUserID, creationTime));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The int array of community IDs and the two include flags go through unchanged, and the core
	 * communities are converted to CommunitySO.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunitySO[] getCommunities(int[] communityID, boolean includeUserGroups, boolean includeRoles) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getCommunities(communityID, includeUserGroups, includeRoles));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The String array of user IDs is forwarded, and the core records come back as a
	 * UserInformation array.
	 */
	public com.ibm.ram.repository.web.ws.was.UserInformation[] getUsers(String[] userID) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getUsers(userID));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The four names pass through by position. The two preferred names and the two backward names
	 * are all Strings, so their order is not checked by the compiler. Only RAMException and
	 * EntitlementException are caught.
	 */
	public com.ibm.ram.repository.web.ws.was.RelationshipType createAssetRelationType(String preferredName, String preferredDisplayName, String backwardName, String backwardDisplayName) throws RemoteException, EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createAssetRelationType(preferredName, preferredDisplayName,
							backwardName, backwardDisplayName));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Two conversions: the community relationship array goes in as core objects, and the created
	 * core asset type comes back as AssetTypeSO.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetTypeSO createAssetType(String name, String displayName, String description, String manifestXML, boolean requiredRelationships, boolean serviceReference, com.ibm.ram.repository.web.ws.was.AssetTypeCommunityRelationshipSO[] idsForGroups) throws RemoteException, EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createAssetType(name, displayName, description, manifestXML,
							requiredRelationships, serviceReference,
							com.ibm.ram.repository.web.ws.was.Utilities
									.copy(idsForGroups)));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Nine values, including the two NLS key arrays, are forwarded by position. Only RAMException
	 * is translated, and the created attribute comes back as AssetAttributeSO.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetAttributeSO createAttribute(String name, String displayName, String description, String attributeType, String manifestXML, boolean customAttribute, boolean multiValueSupported, String[] nameNLSKeys, String[] descriptionNLSKeys) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createAttribute(name, displayName, description, attributeType,
							manifestXML, customAttribute, multiValueSupported,
							nameNLSKeys, descriptionNLSKeys));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core call's String as it is. The two int arrays and the int mask are not
	 * examined here.
	 */
	public String createCategorySchema(String categoryName, String userComments, int[] idsForGroups, int[] editableIDsForGroups, boolean customCategory, int editableInAllGroupsMask) throws RemoteException, ResourceGroupNotFoundException, EntitlementException, RAMException {
		try {
			return ram.createCategorySchema(categoryName, userComments,
					idsForGroups, editableIDsForGroups, customCategory,
					editableInAllGroupsMask);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The admin name IDs are forwarded as a String array, and the core community is converted to
	 * CommunitySO.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunitySO createCommunity(String communityName, String description, String[] adminNameIDs) throws RemoteException, EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createCommunity(communityName, description, adminNameIDs));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Names the relation type by its preferred name only. There is no result to convert.
	 */
	public void deleteAssetRelationType(String preferredName) throws RemoteException, EntitlementException, RAMException {
		try {
			ram.deleteAssetRelationType(preferredName);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The String array returned by the core call is handed back with no copy. When deleteAll is
	 * set, the names array is still forwarded unchanged next to it.
	 */
	public String[] deleteAssetTypes(String[] assetTypeNames, boolean deleteAll) throws RemoteException, RAMException {
		try {
			return ram.deleteAssetTypes(assetTypeNames, deleteAll);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core String array directly. Only RAMException and EntitlementException are
	 * caught.
	 */
	public String[] deleteAttributes(String[] attributes) throws RemoteException, EntitlementException, RAMException {
		try {
			return ram.deleteAttributes(attributes);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core int array directly. newGroupID is forwarded unchecked next to the IDs being
	 * deleted.
	 */
	public int[] deleteCommunities(int[] groupIDs, int newGroupID) throws RemoteException, RAMException {
		try {
			return ram.deleteCommunities(groupIDs, newGroupID);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core String array directly. The deleteFromAll flag and the community ID array
	 * are both forwarded, and this layer does not reconcile them.
	 */
	public String[] deleteCategorySchemas(String[] categorySchemaNames, int[] deleteInCommunityIDs, boolean deleteFromAll) throws RemoteException, RAMException {
		try {
			return ram.deleteCategorySchemas(categorySchemaNames,
					deleteInCommunityIDs, deleteFromAll);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The schema names and the includeSchemaModel flag are forwarded, and the core schemas come
	 * back as CategorySchemaSO.
	 */
	public com.ibm.ram.repository.web.ws.was.CategorySchemaSO[] getCategorySchemas(String[] schemaNames, boolean includeSchemaModel) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getCategorySchemas(schemaNames, includeSchemaModel));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Unlike the rest of the class, this operation does not declare AssetTypeNotFoundException.
	 * Its handler therefore builds a new RAMException of this package and does not call
	 * Utilities.copy, and the client cannot tell this failure apart by type.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetTypeSO updateAssetType(String id, String name, String description, String configuration, boolean requiredRelationships, boolean serviceReference, int expectedGroupIDCount, com.ibm.ram.repository.web.ws.was.AssetTypeCommunityRelationshipSO[] updatedCommunityAssetTypes) throws RemoteException, 
	EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateAssetType(id, name, description, configuration,
							requiredRelationships, serviceReference,
							expectedGroupIDCount, com.ibm.ram.repository.web.ws.was.Utilities
									.copy(updatedCommunityAssetTypes)));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException ex) {
			// Only ex.getMessage() is carried over, so the core exception's type and cause are
			// dropped, and a null message is passed on as null.
			throw new com.ibm.ram.repository.web.ws.was.RAMException(true, ex.getMessage());
		}
	}
	/**
	 * The value IDs to remove, the value IDs to add and the NLS keys for the added values are
	 * forwarded as separate arrays. This layer does not check that toBeAddedValueIDs and
	 * toBeAddedValueNLSKeys have matching lengths.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetAttributeSO updateAttribute(String attributeURI, String currentName, String manifestXML, String description, String attributeType, boolean multiValue, String[] toBeRemovedValueIDs, String[] toBeAddedValueIDs, String[] toBeAddedValueNLSKeys) throws RemoteException, EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateAttribute(attributeURI, currentName, manifestXML,
							description, attributeType, multiValue,
							toBeRemovedValueIDs, toBeAddedValueIDs,
							toBeAddedValueNLSKeys));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core String directly. The group ID array, the editable flag array and the write
	 * mask are forwarded unexamined.
	 */
	public String updateCategorySchema(String categoryName, String customCategoryXML, boolean removeFromCommunities, int[] addToGroupIDs, int[] groupIDsEditableFlags, boolean defaultCategory, int defaultCategoryWriteMask) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return ram.updateCategorySchema(categoryName, customCategoryXML,
					removeFromCommunities, addToGroupIDs, groupIDsEditableFlags,
					defaultCategory, defaultCategoryWriteMask);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The name IDs are forwarded as a String array, and the updated core community becomes
	 * CommunitySO.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunitySO updateCommunity(int id, String communityName, String description, String[] nameIDs) throws RemoteException, EntitlementException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateCommunity(id, communityName, description, nameIDs));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The action ID array, boUri and roleType are forwarded unchecked, and the core role becomes
	 * RoleSO.
	 */
	public com.ibm.ram.repository.web.ws.was.RoleSO createRole(int communityID, String name, String description, int[] actionIDs, String boUri, int roleType) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createRole(communityID, name, description, actionIDs, boUri,
							roleType));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The user IDs and role IDs are forwarded as arrays, and the created core group becomes
	 * UserGroupSO.
	 */
	public com.ibm.ram.repository.web.ws.was.UserGroupSO createUserGroup(String groupName, String description, int communityID, String[] userIDs, int[] roleIDs) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createUserGroup(groupName, description, communityID, userIDs,
							roleIDs));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core int array directly, with no conversion.
	 */
	public int[] deleteRoles(int[] roleIDs) throws RemoteException, RAMException {
		try {
			return ram.deleteRoles(roleIDs);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core int array directly, with no conversion.
	 */
	public int[] deleteUserGroups(int[] userGroupIDs) throws RemoteException, RAMException {
		try {
			return ram.deleteUserGroups(userGroupIDs);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The community ID is forwarded, and the core roles come back as a RoleSO array.
	 * ResourceGroupNotFoundException keeps its own handler.
	 */
	public com.ibm.ram.repository.web.ws.was.RoleSO[] getRoles(int communityID) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getRoles(communityID));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * packedKey is a long that is forwarded untouched; this layer neither builds nor unpacks it.
	 * The core activity returned becomes ActivitySO.
	 */
	public com.ibm.ram.repository.web.ws.was.ActivitySO recordActivity(int activityCode, long packedKey, String parameter, String clientData, String requestedResourceID, String requestedResourceURI, String asUserID, long timestamp) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.recordActivity(
					activityCode, packedKey, parameter, clientData,
					requestedResourceID, requestedResourceURI, asUserID,
					timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The two interval ints are forwarded unchecked, and the registered core user record becomes
	 * UserInformation.
	 */
	public com.ibm.ram.repository.web.ws.was.UserInformation registerUser(String userID, String distinguishedName, String shortDescription, String longdescription, int subscriptionInterval, int notificationInterval) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.registerUser(userID, distinguishedName, shortDescription,
							longdescription, subscriptionInterval,
							notificationInterval));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Has the same argument shape as createRole except that the first int is the role ID, not a
	 * community ID. The updated role becomes RoleSO.
	 */
	public com.ibm.ram.repository.web.ws.was.RoleSO updateRole(int id, String name, String description, int[] actionIDs, String boUri, int roleType) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateRole(id, name, description, actionIDs, boUri, roleType));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * roleIDs is a two-dimensional int array forwarded as it is next to communityIDsToJoin. No
	 * shape check between the two arrays happens here.
	 */
	public com.ibm.ram.repository.web.ws.was.UserInformation updateUser(String userID, String distinguishedName, String shortDescription, String longdescription, int subscriptionInterval, int notificationInterval, int[] communityIDsToJoin, int[][] roleIDs) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.updateUser(userID,
					distinguishedName, shortDescription, longdescription,
					subscriptionInterval, notificationInterval,
					communityIDsToJoin, roleIDs));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The user and role lists to add and to remove are forwarded as four separate arrays, and the
	 * updated group becomes UserGroupSO.
	 */
	public com.ibm.ram.repository.web.ws.was.UserGroupSO updateUserGroup(int groupID, String groupName, String description, String[] addUserIDs, String[] removeUserIDs, int[] addRoleIDs, int[] removeRoleIDs) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.updateUserGroup(
					groupID, groupName, description, addUserIDs, removeUserIDs,
					addRoleIDs, removeRoleIDs));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The core String array is returned directly. A core AssetLockedException is wrapped in an
	 * unchecked RuntimeException with ex as its cause, so it skips Utilities.copy and reaches the
	 * SOAP runtime as an undeclared error. changeAssetStateByID declares that fault and translates
	 * it.
	 */
	public String[] changeAssetState(String assetID, String assetVersion, String state, boolean updateLastUpdateDate) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return ram.changeAssetState(assetID, assetVersion, state,
					updateLastUpdateDate);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetLockedException ex) {
			// AssetLockedException is not among this operation's declared faults.
			throw new RuntimeException(ex);
		}
	}
	/**
	 * Both the original and the new packed key are forwarded, in that order, followed by the other
	 * new values. The core activity returned becomes ActivitySO.
	 */
	public com.ibm.ram.repository.web.ws.was.ActivitySO updateActivity(long originalPackedKey, int activityCode, long newPackedKey, String newParameter, String newClientData, String requestedResourceID, String requestedResourceURI, String newAsUserID, long newTimestamp) throws RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.updateActivity(
					originalPackedKey, activityCode, newPackedKey, newParameter,
					newClientData, requestedResourceID, requestedResourceURI,
					newAsUserID, newTimestamp));

		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The relationship object is converted on the way in. Four handlers translate failures, with
	 * RAMException first.
	 */
	public void deleteCommunityAssetType(com.ibm.ram.repository.web.ws.was.AssetTypeCommunityRelationshipSO assetTypeCommunityRelationshipSO) throws RemoteException, ResourceGroupNotFoundException, AssetTypeNotFoundException, EntitlementException, RAMException {
		try {
			ram.deleteCommunityAssetType(com.ibm.ram.repository.web.ws.was.Utilities
					.copy(assetTypeCommunityRelationshipSO));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Has the same conversion and the same four handlers as deleteCommunityAssetType, and differs
	 * only in the core method called.
	 */
	public void updateCommunityAssetTypes(com.ibm.ram.repository.web.ws.was.AssetTypeCommunityRelationshipSO assetTypeCommunityRelationshipSO) throws RemoteException, 
	ResourceGroupNotFoundException, AssetTypeNotFoundException, EntitlementException, RAMException {
		try {
			ram.updateCommunityAssetTypes(com.ibm.ram.repository.web.ws.was.Utilities
					.copy(assetTypeCommunityRelationshipSO));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * communityAssetTypeInfor is converted to its core form before the call, and the core result
	 * is converted back. Both conversions use CommunityAssetType overloads of copy.
	 */
	public com.ibm.ram.repository.web.ws.was.CommunityAssetType createCommunityAssetType(String communityAssetTypeID, String assetTypeID, com.ibm.ram.repository.web.ws.was.CommunityAssetType communityAssetTypeInfor) throws RemoteException, ResourceGroupNotFoundException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createCommunityAssetType(communityAssetTypeID, assetTypeID,
							com.ibm.ram.repository.web.ws.was.Utilities
									.copy(communityAssetTypeInfor)));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The boolean result is returned directly, and the userID is passed as given.
	 */
	public boolean isRepositoryAdministrator(String userID) throws RemoteException, RAMException {
		try {
			return ram.isRepositoryAdministrator(userID);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Takes no arguments and returns nothing, so only failures cross this layer.
	 */
	public void releaseLicenses() throws RemoteException, RAMException {
		try {
			ram.releaseLicenses();
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The forum ID array and the two include flags pass through, and the core forums come back as
	 * a Forum array.
	 */
	public com.ibm.ram.repository.web.ws.was.Forum[] getForums(int[] forumID, boolean includeTopics, boolean includePosts) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getForums(forumID,
					includeTopics, includePosts));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Takes an int array of post IDs, although deleteDiscussionPost and updateDiscussionPost use a
	 * long post ID.
	 */
	public com.ibm.ram.repository.web.ws.was.Post[] getPosts(int[] postID) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getPosts(postID));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The topic IDs and includePosts are forwarded, and the core topics become a Topic array.
	 */
	public com.ibm.ram.repository.web.ws.was.Topic[] getTopics(int[] topicID, boolean includePosts) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getTopics(topicID,
					includePosts));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Returns the core string directly, with no conversion.
	 */
	public String getUniqueID() throws RemoteException, RAMException {
		try {
			return ram.getUniqueID();
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The search text, the role flag and nlsLanguage are forwarded, and the single core result
	 * becomes UserSearchResultSO.
	 */
	public com.ibm.ram.repository.web.ws.was.UserSearchResultSO searchForUsers(String idEmailOrName, boolean returnRoleDataIfPossible, String nlsLanguage) throws RemoteException, 
	RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.searchForUsers(
					idEmailOrName, returnRoleDataIfPossible, nlsLanguage));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The identifiers and versions are forwarded as parallel String arrays with no length check,
	 * and the core libraries become LibrarySO.
	 */
	public com.ibm.ram.repository.web.ws.was.LibrarySO[] getLibraries(String[] identifiers, String[] versions) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getLibraries(
					identifiers, versions));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Same inputs as getLibraries. The core results are converted to LibraryInformationSO instead.
	 */
	public com.ibm.ram.repository.web.ws.was.LibraryInformationSO[] getLibraryInformations(String[] identifiers, String[] versions) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getLibraryInformations(identifiers, versions));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * First of the ByID operations. Each one converts an AssetIdentification with Utilities.copy
	 * before the core call, in place of the separate ID and version strings that the older
	 * operations take.
	 */
	public void addTagByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, String tag, String authenticatedName) throws RemoteException, AssetNotFoundException, RAMException, EntitlementException {
		try {
			ram.addTagByID(com.ibm.ram.repository.web.ws.was.Utilities.copy(id), tag,
					authenticatedName);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Two inbound conversions, the identification and the owner array, take place before the call.
	 * All four specific faults, including AssetLockedException, are translated.
	 */
	public void changeAssetOwnersByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, com.ibm.ram.repository.web.ws.was.UserInformation[] ownerInformations) throws RemoteException, AssetNotFoundException, RAMException, EntitlementException, AssetLockedException {
		try {
			ram.changeAssetOwnersByID(com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
					com.ibm.ram.repository.web.ws.was.Utilities
							.copy(ownerInformations));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetLockedException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Unlike changeAssetState, this method declares AssetLockedException and translates it like
	 * the other faults. The core String array is returned directly.
	 */
	public String[] changeAssetStateByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, String state, boolean updateLastUpdateDate) throws RemoteException, AssetNotFoundException, RAMException, EntitlementException, 
	AssetLockedException {
		try {
			return ram.changeAssetStateByID(com.ibm.ram.repository.web.ws.was.Utilities
					.copy(id), state, updateLastUpdateDate);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetLockedException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Converts the identification and forwards the subscription name; there is nothing to return.
	 */
	public void createAssetSubscriptionByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, String subscriptionName) throws RemoteException, AssetNotFoundException, RAMException, EntitlementException {
		try {
			ram.createAssetSubscriptionByID(com.ibm.ram.repository.web.ws.was.Utilities
					.copy(id), subscriptionName);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The converted identification is followed by title, body, the acting user and the timestamp.
	 * The core forum comes back as Forum.
	 */
	public com.ibm.ram.repository.web.ws.was.Forum createDiscussionForumByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, String title, String body, String as, long timestamp) throws RemoteException, AssetNotFoundException, 
	RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createDiscussionForumByID(
							com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
							title, body, as, timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Same as createDiscussionForumByID plus a forumID, and the result is converted to Topic.
	 */
	public com.ibm.ram.repository.web.ws.was.Topic createDiscussionTopicByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, String title, String body, int forumID, String as, long timestamp) throws RemoteException, 
	AssetNotFoundException, RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.createDiscussionTopicByID(
							com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
							title, body, forumID, as, timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The identification is the only argument and the only value converted.
	 */
	public void deleteAssetByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id) throws RemoteException, AssetNotFoundException, RAMException, EntitlementException {
		try {
			ram.deleteAssetByID(com.ibm.ram.repository.web.ws.was.Utilities.copy(id));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The tags go through as one unparsed String next to the converted identification.
	 */
	public void deleteAssetTagsByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, String tagsAsString) throws RemoteException, AssetNotFoundException, RAMException, EntitlementException {
		try {
			ram.deleteAssetTagsByID(com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
					tagsAsString);
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The forum ID comes first and the converted identification second, which is the same order as
	 * in deleteDiscussionForum.
	 */
	public void deleteDiscussionForumByID(int forumID, com.ibm.ram.repository.web.ws.was.AssetIdentification id) throws RemoteException, AssetNotFoundException, 
	RAMException, EntitlementException {
		try {
			ram.deleteDiscussionForumByID(forumID,
					com.ibm.ram.repository.web.ws.was.Utilities.copy(id));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The time bounds and the history array surround the converted identification, and the
	 * activity array comes back converted.
	 */
	public com.ibm.ram.repository.web.ws.was.ActivitySO[] getActivitiesByID(long earliest, long latest, com.ibm.ram.repository.web.ws.was.AssetIdentification id, int[] history, String language) throws RemoteException, AssetNotFoundException, 
	RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getActivitiesByID(earliest, latest,
							com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
							history, language));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Has ten flags like getAsset, but the ninth flag position carries requestArtifactMap where
	 * getAsset carries requestRelatedAssets. Because every flag is a boolean, the order against
	 * RAM1Impl.getAssetByID is not checked by the compiler.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetSO getAssetByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, boolean requestManifest, boolean requestTags, boolean requestDiscussionSummary, boolean requestRatingSummary, boolean requestPermissions, 
	boolean requestMetric, boolean requestEvents, boolean requestArtifacts, boolean requestArtifactMap, boolean requestEvaluationResults, String language) throws RemoteException, AssetNotFoundException, RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.getAssetByID(
					com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
					requestManifest, requestTags, requestDiscussionSummary,
					requestRatingSummary, requestPermissions, requestMetric,
					requestEvents, requestArtifacts, requestArtifactMap,
					requestEvaluationResults, language));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * maxResults and lastRun are forwarded unchecked after the converted identification.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetEventSO[] getAssetEventsByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, int maxResults, long lastRun, String language) throws RemoteException, AssetNotFoundException, RAMException, 
	EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getAssetEventsByID(
							com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
							maxResults, lastRun, language));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Converts a whole array of identifications on the way in and the permission array on the way
	 * out.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetPermissionSO[] getAssetPermissionsByID(com.ibm.ram.repository.web.ws.was.AssetIdentification[] assets) throws RemoteException, RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.getAssetPermissionsByID(com.ibm.ram.repository.web.ws.was.Utilities
							.copy(assets)));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The comment, the rating, the anonymity flag, the acting user and the timestamp follow the
	 * converted identification. Four handlers apply, with RAMException ahead of the specific
	 * rating and text-length faults.
	 */
	public com.ibm.ram.repository.web.ws.was.AssetFeedback rateAssetByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, String comment, int rating, boolean isAnonymous, String as, long timestamp) throws RemoteException, AssetNotFoundException, 
	RAMException, InvalidTextLengthException, InvalidRatingException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.rateAssetByID(
					com.ibm.ram.repository.web.ws.was.Utilities.copy(id), comment, rating,
					isAnonymous, as, timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.InvalidRatingException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.InvalidTextLengthException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Same as recordActivity except that the converted identification replaces the requested
	 * resource ID and URI strings.
	 */
	public com.ibm.ram.repository.web.ws.was.ActivitySO recordActivityByID(int activityCode, long packedKey, String parameter, String clientData, com.ibm.ram.repository.web.ws.was.AssetIdentification id, String asUserID, long timestamp) throws RemoteException, 
	AssetNotFoundException, RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.recordActivityByID(
					activityCode, packedKey, parameter, clientData,
					com.ibm.ram.repository.web.ws.was.Utilities.copy(id), asUserID,
					timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Only AssetNotFoundException has its own handler, as in requestAssetAccess.
	 */
	public com.ibm.ram.repository.web.ws.was.TaskSO requestAssetAccessByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, String additionalComments, String language) throws RemoteException, AssetNotFoundException, 
	RAMException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.requestAssetAccessByID(
							com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
							additionalComments, language));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The manifest string, the asset type ID and the group int are forwarded, and the old asset's
	 * identification is converted. Six handlers translate failures, and the boolean result is
	 * returned directly.
	 */
	public boolean shouldSubmitAskReviewOptionsByID(String newManifestXML, String assertTypeId, int toOdmGroupId, com.ibm.ram.repository.web.ws.was.AssetIdentification oldAsset) throws RemoteException, AssetNotFoundException, RAMException, EntitlementException, 
	AssetTypeNotFoundException, ParseException, ResourceGroupNotFoundException {
		try {
			return ram.shouldSubmitAskReviewOptionsByID(newManifestXML, assertTypeId,
					toOdmGroupId, com.ibm.ram.repository.web.ws.was.Utilities.copy(oldAsset));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ResourceGroupNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetTypeNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.ParseException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * Both packed keys are forwarded around the converted identification, in the same order as in
	 * updateActivity.
	 */
	public com.ibm.ram.repository.web.ws.was.ActivitySO updateActivityByID(long orgPackedKey, int activityCode, long packedKey, String parameter, String clientData, com.ibm.ram.repository.web.ws.was.AssetIdentification id, String asUserID, long timestamp) throws RemoteException, 
	AssetNotFoundException, RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram.updateActivityByID(
					orgPackedKey, activityCode, packedKey, parameter, clientData,
					com.ibm.ram.repository.web.ws.was.Utilities.copy(id), asUserID,
					timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The forum ID follows the converted identification, and the updated forum comes back
	 * converted.
	 */
	public com.ibm.ram.repository.web.ws.was.Forum updateDiscussionForumByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, int forumID, String title, String body, String as, long timestamp) throws RemoteException, AssetNotFoundException, 
	RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateDiscussionForumByID(
							com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
							forumID, title, body, as, timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The long parameter named forumID is forwarded in the position after the identification, and
	 * the core post returned becomes Post.
	 */
	public com.ibm.ram.repository.web.ws.was.Post updateDiscussionPostByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, long forumID, String title, String body, String as, long timestamp) throws RemoteException, AssetNotFoundException, 
	RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateDiscussionPostByID(
							com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
							forumID, title, body, as, timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
	/**
	 * The int forumID is forwarded after the converted identification, and the updated core topic
	 * becomes Topic.
	 */
	public com.ibm.ram.repository.web.ws.was.Topic updateDiscussionTopicByID(com.ibm.ram.repository.web.ws.was.AssetIdentification id, int forumID, String title, String body, String as, long timestamp) throws RemoteException, AssetNotFoundException, 
	RAMException, EntitlementException {
		try {
			return com.ibm.ram.repository.web.ws.was.Utilities.copy(ram
					.updateDiscussionTopicByID(
							com.ibm.ram.repository.web.ws.was.Utilities.copy(id),
							forumID, title, body, as, timestamp));
		} catch (com.ibm.ram.common.data.exception.RAMException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.AssetNotFoundException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		} catch (com.ibm.ram.common.data.exception.EntitlementException ex) {
			throw com.ibm.ram.repository.web.ws.was.Utilities.copy(ex);
		}
	}
}
