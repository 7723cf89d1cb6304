/*
 * Exposes repository operations as a SOAP endpoint by forwarding each call to a per-instance
 * RAM1Impl and translating values between this package's wire types and the core package's types.
 * Each operation follows one pattern: convert any structured arguments with Utilities.copy, call
 * the same-named core method, convert a structured result back, and rethrow each core exception as
 * its counterpart here. Strings, primitives and primitive or string arrays pass through
 * unconverted. The container must call init before any operation, because the core delegate and
 * the endpoint context are assigned only there, and destroy releases both.
 */
package com.ibm.ram.repository.web.ws.tomcat;

import com.ibm.ram.repository.security.LicenseHandler;
import com.ibm.ram.repository.web.ws.core.RAM1Impl;

import java.rmi.RemoteException;

import javax.servlet.http.HttpSession;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

/**
 * Combines the generated service interface with the JAX-RPC lifecycle so the container can hand
 * the endpoint its servlet context before requests arrive.
 */
public class RAM1SoapBindingImpl implements RAM1, ServiceLifecycle {

	/**
	 * Servlet endpoint context captured by init; its session and principal are read only during
	 * init, and destroy sets it to null.
	 */
	private ServletEndpointContext context;
	/**
	 * Core delegate that every operation calls; built in init from the caller's principal name and
	 * license state, so it reflects the user at init time rather than per call.
	 */
	private RAM1Impl ram;

	/**
	 * The core returns a plain String here, so only the exception path needs conversion.
	 */
	public String getServerPath() throws java.rmi.RemoteException {
		try {
			return ram.getServerPath();
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Each core failure type is caught separately so the client receives the matching declared
	 * fault rather than a generic remote error; the result is converted back into this package's
	 * AssetFeedback.
	 */
	public AssetFeedback rateAsset(String guid, String version, String feedback, int rating, boolean rateAnonymously) throws java.rmi.RemoteException, InvalidRatingException, InvalidTextLengthException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.rateAsset(guid, version, feedback, rating, rateAnonymously));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.InvalidRatingException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.InvalidTextLengthException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Core entitlement failures are converted too, although the throws clause names only
	 * RemoteException and AssetNotFoundException, so the converted entitlement exception must fit
	 * one of those declared types.
	 */
	public void createAssetSubscription(String assetGUID, String assetVersion, String subscriptionName) throws java.rmi.RemoteException, AssetNotFoundException {
		try {
			ram.createAssetSubscription(assetGUID, assetVersion, subscriptionName);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The int array of group IDs goes to the core unchanged, since primitive arrays need no
	 * translation; only the returned permissions are converted.
	 */
	public GroupPermission[] getGroupPermission(int[] groupIDs) throws java.rmi.RemoteException, ResourceGroupNotFoundException {
		try {
			return Utilities.copy(ram.getGroupPermission(groupIDs));
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Takes no input, so only the returned Group array and a failure need conversion.
	 */
	public Group[] getCreateGroups() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getCreateGroups());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The String array result passes back as-is.
	 */
	public String[] getAllClassificationSchemaURI() throws java.rmi.RemoteException {
		try {
			return ram.getAllClassificationSchemaURI();
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Guid and version-ID arrays are forwarded unchanged; the two arrays are handed over without
	 * any length check in this method.
	 */
	public AssetPermission[] getAssetPermissions(String[] resourceGuids, String[] resourceVersionIDs) throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getAssetPermissions(resourceGuids, resourceVersionIDs));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Facet selections are converted into the core type before the call, while the query strings
	 * and subscription name pass through.
	 */
	public void createSearchSubscription(String[] query, FacetSelection[] facetSelections, String subscriptionName) throws java.rmi.RemoteException {
		try {
			ram.createSearchSubscription(query, Utilities.copy(facetSelections), subscriptionName);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Returns converted asset types; no arguments to translate.
	 */
	public AssetType[] getAllAssetTypes() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getAllAssetTypes());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	public TODO[] getMyOriginatedToDos(String locale) throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getMyOriginatedToDos(locale));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Conversion runs in the inbound direction here: the client's Subscription becomes a core
	 * Subscription before deletion.
	 */
	public void deleteSubscription(Subscription subscription) throws java.rmi.RemoteException {
		try {
			ram.deleteSubscription(Utilities.copy(subscription));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Same read-only pattern as the other getAll methods: call, convert result, map failure.
	 */
	public Attribute[] getAllAttributes() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getAllAttributes());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Void operation, so the only translation is of a core failure.
	 */
	public void deleteTags(String tagLabel) throws java.rmi.RemoteException {
		try {
			ram.deleteTags(tagLabel);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Tags arrive as a single String and are passed on unchanged; how they are split is left to
	 * the core.
	 */
	public void deleteAssetTags(String guid, String version, String tags) throws java.rmi.RemoteException, AssetNotFoundException {
		try {
			ram.deleteAssetTags(guid, version, tags);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Converts the returned relation types into this package's types.
	 */
	public AssetRelationType[] getAllAssetRelationTypes() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getAllAssetRelationTypes());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Asset-not-found, entitlement and general core failures are each mapped to their counterpart
	 * here.
	 */
	public void addTag(String guid, String version, String tag) throws java.rmi.RemoteException, AssetNotFoundException {
		try {
			ram.addTag(guid, version, tag);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The returned Constants object is converted like any other structured result.
	 */
	public Constants getConstants() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getConstants());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Returns converted State objects.
	 */
	public State[] getAllStates() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getAllStates());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Returns converted Group objects for the administrative list.
	 */
	public Group[] getAdminGroups() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getAdminGroups());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * All eleven arguments are forwarded positionally; eight are adjacent booleans, so reordering
	 * parameters on either side would still compile while silently switching which sections are
	 * included.
	 */
	public Asset getAsset(String guid, String version, boolean includeManifest, boolean includeTags, boolean includeDiscussions, boolean includeRating, boolean includeGroupPermisions, boolean includeMetrics, boolean includeAssetEvents, boolean includeArtifacts, String locale) throws java.rmi.RemoteException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.getAsset(guid, version, includeManifest, includeTags, includeDiscussions, includeRating, includeGroupPermisions, includeMetrics, includeAssetEvents, includeArtifacts, locale));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Both tag names go to the core unchanged.
	 */
	public void renameTag(String oldTag, String newTag) throws java.rmi.RemoteException {
		try {
			ram.renameTag(oldTag, newTag);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Returns converted Group objects for the caller's memberships.
	 */
	public Group[] getMemberGroups() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getMemberGroups());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Converts the core user information for the principal captured in init.
	 */
	public UserInformation getUser() throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getUser());
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	public TODO requestAccessTeamSpace(int groupID, String reason, String locale) throws java.rmi.RemoteException, ResourceGroupNotFoundException {
		try {
			return Utilities.copy(ram.requestAccessTeamSpace(groupID, reason, locale));
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Conversion runs both ways: facet selections into core form, and the SearchResult back out.
	 * Paging values start and chunkSize, plus searchContext, are forwarded as given with no range
	 * check here.
	 */
	public SearchResult search(String[] query, FacetSelection[] facetSelections, boolean returnFullAssets, String locale, int start, int chunkSize, int searchContext, boolean saveSearch, String fileUri) throws java.rmi.RemoteException, InvalidQueryException {
		try {
			return Utilities.copy(ram.search(query, Utilities.copy(facetSelections), returnFullAssets, locale, start, chunkSize, searchContext, saveSearch, fileUri));
		} catch (com.ibm.ram.repository.web.ws.core.InvalidQueryException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * maxCount and lastUpdatedDate are passed through unchanged, so their meaning and bounds are
	 * set by the core call.
	 */
	public AssetEvent[] getAssetEvents(String guid, String version, int maxCount, long lastUpdatedDate, String locale) throws java.rmi.RemoteException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.getAssetEvents(guid, version, maxCount, lastUpdatedDate, locale));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Only a ServletEndpointContext configures the endpoint; any other context object leaves
	 * context and ram unassigned.
	 */
	@Override
	public void init(Object context) throws ServiceException {
		if (context instanceof ServletEndpointContext) {
			this.context = (ServletEndpointContext) context;
			// The HTTP session is read once here, so a license accepted later in the session is
			// not seen by this instance's delegate.
			HttpSession httpSession = this.context.getHttpSession();
			// License acceptance is judged only by whether the session holds a non-null value
			// under the license key; the value itself is not inspected.
			boolean licenseAccepted = httpSession.getAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY) != null;
			// An anonymous caller with no principal yields a null user name, which is passed to
			// the core together with the license flag.
			ram = new RAM1Impl(this.context.getUserPrincipal() == null ? null : this.context.getUserPrincipal().getName(), licenseAccepted);
		}
	}

	/**
	 * Clears both references; init must run again before this instance can serve another
	 * operation.
	 */
	@Override
	public void destroy() {
		context = null;
		ram = null;
	}

	/**
	 * The time bounds, event type codes and locale are forwarded unchanged; the returned
	 * activities are converted.
	 */
	public Activity[] getActivities(long fromTime, long toTime, String guid, String version, int[] eventTypes, String locale) throws java.rmi.RemoteException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.getActivities(fromTime, toTime, guid, version, eventTypes, locale));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Eight positional arguments, six of them counts, go straight to the core; as with getAsset,
	 * swapping two of the same type would compile without error.
	 */
	public MyInformation getMyInformation(int numRecentAssets, int numPopularAssets, long downloadInterval, int numMyAssets, int numRecentSearches, int numTasks, boolean setActivityCheckTime, String locale) throws java.rmi.RemoteException {
		try {
			return Utilities.copy(ram.getMyInformation(numRecentAssets, numPopularAssets, downloadInterval, numMyAssets, numRecentSearches, numTasks, setActivityCheckTime, locale));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The suggestions come back as a String array and need no conversion.
	 */
	public String[] getSearchSuggestions(String query) throws java.rmi.RemoteException {
		try {
			return ram.getSearchSuggestions(query);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Unlike most void operations, this one declares EntitlementException, so the converted
	 * entitlement failure is a checked fault the client can catch directly.
	 */
	public void deleteAsset(String guid, String version) throws java.rmi.RemoteException, EntitlementException, AssetNotFoundException {
		try {
			ram.deleteAsset(guid, version);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Six core exception types are mapped here; EntitlementException is not in the throws clause,
	 * so its converted form must be a RemoteException or one of the declared types.
	 */
	public boolean shouldSubmitAskReviewOptions(String xmlData, String assetTypeUri, int groupID, String referenceAssetGUID, String referenceAssetVersion) throws java.rmi.RemoteException, ResourceGroupNotFoundException, ParseException, AssetTypeNotFoundException, AssetNotFoundException {
		try {
			return ram.shouldSubmitAskReviewOptions(xmlData, assetTypeUri, groupID, referenceAssetGUID, referenceAssetVersion);
		} catch (com.ibm.ram.repository.web.ws.core.ResourceGroupNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetTypeNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.ParseException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Returns the core version string unconverted.
	 */
	public String getVersion() throws java.rmi.RemoteException {
		try {
			return ram.getVersion();
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Only asset-not-found and general core failures are caught here.
	 */
	public TODO requestAssetAccess(String guid, String version, String reason, String locale) throws java.rmi.RemoteException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.requestAssetAccess(guid, version, reason, locale));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The new owners are converted into core user information before the call; this method
	 * declares this package's RAMException alongside RemoteException.
	 */
	public void changeAssetOwners(String guid, String version, UserInformation[] newOwners) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			ram.changeAssetOwners(guid, version, Utilities.copy(newOwners));
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The catches list RAMException first here; each catch converts into a different declared
	 * type, so a new catch added for another core subtype must still be one the compiler can
	 * reach.
	 */
	public AssetDiscussionForum createDiscussionForum(String guid, String version, String name, String description) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.createDiscussionForum(guid, version, name, description));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The post is placed by forumID and topicID alone; no guid or version is sent to the core for
	 * this call.
	 */
	public AssetDiscussionPost createDiscussionPost(String subject, String body, int forumID, int topicID) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.createDiscussionPost(subject, body, forumID, topicID));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The forumID links the new topic to an existing forum; the created topic is converted back.
	 */
	public AssetDiscussionTopic createDiscussionTopic(String guid, String version, String name, String description, int forumID) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.createDiscussionTopic(guid, version, name, description, forumID));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Forum IDs are ints here, matching the int forumID used when creating topics and posts.
	 */
	public void deleteDiscussionForum(int forumID) throws java.rmi.RemoteException, RAMException {
		try {
			ram.deleteDiscussionForum(forumID);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Post IDs are longs, unlike the int forum and topic IDs, so callers must keep the wider type.
	 */
	public void deleteDiscussionPost(long postID) throws java.rmi.RemoteException, RAMException {
		try {
			ram.deleteDiscussionPost(postID);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Deletes by topic ID alone and maps only the general core failure.
	 */
	public void deleteDiscussionTopic(int topicID) throws java.rmi.RemoteException, RAMException {
		try {
			ram.deleteDiscussionTopic(topicID);
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The search text and searchAllUsers flag go to the core unchanged; matching users come back
	 * converted.
	 */
	public UserInformation[] searchUsers(String searchText, boolean searchAllUsers, String locale) throws java.rmi.RemoteException, RAMException {
		try {
			return Utilities.copy(ram.searchUsers(searchText, searchAllUsers, locale));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * The guid and version are forwarded along with the forum ID, and the updated forum is
	 * returned converted.
	 */
	public AssetDiscussionForum updateDiscussionForum(String guid, String version, int forumID, String name, String description) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.updateDiscussionForum(guid, version, forumID, name, description));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Takes the long post ID with new subject and body; the updated post is converted back.
	 */
	public AssetDiscussionPost updateDiscussionPost(String guid, String version, long postID, String subject, String body) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.updateDiscussionPost(guid, version, postID, subject, body));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		}
	}

	/**
	 * Same update pattern as for forums, keyed by the int topic ID.
	 */
	public AssetDiscussionTopic updateDiscussionTopic(String guid, String version, int topicID, String name, String description) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		try {
			return Utilities.copy(ram.updateDiscussionTopic(guid, version, topicID, name, description));
		} catch (com.ibm.ram.repository.web.ws.core.RAMException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.AssetNotFoundException e) {
			throw Utilities.copy(e);
		} catch (com.ibm.ram.repository.web.ws.core.EntitlementException e) {
			throw Utilities.copy(e);
		}
	}

}
