/*
 * Sends every operation of the RAM1 interface to one service endpoint through the Axis client.
 * Each public method boxes its arguments into an Object array in parameter order and passes them
 * to invoke together with the operation name and the expected result class. invoke builds a fresh
 * Call for that one request from the shared service. It copies the endpoint, credentials and
 * session flag kept by the inherited Stub onto the Call, and registers a bean mapping for each
 * class in BEANS. Only then does it send the request, and the method casts the reply back to its
 * declared type.
 */
package com.ibm.ram.repository.web.ws.tomcat;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * The client's side of the SOAP service RAM1 (Tomcat flavour): each call of the interface is sent
 * to the service's port as an RPC call of the same name, with the arguments in order, and the
 * data beans of the service's namespace are written and read as beans.
 */
public class RAM1SoapBindingStub extends org.apache.axis.client.Stub implements RAM1 {

	/**
	 * Qualifies both the operation names and the XML type names of the beans, so changing it
	 * changes every QName this stub sends or expects.
	 */
	private static final String NAMESPACE = "http://core.ws.web.repository.ram.ibm.com"; //$NON-NLS-1$

	/**
	 * Each class is mapped to the XML type whose local name is its simple class name within
	 * NAMESPACE, so renaming one of these classes changes its wire name. The order of the list
	 * does not matter, because each entry is registered on its own.
	 */
	private static final Class[] BEANS = {
			Activity.class, Artifact.class, Asset.class, AssetDiscussionForum.class, AssetDiscussionObject.class,
			AssetDiscussionPost.class, AssetDiscussionTopic.class, AssetEvent.class, AssetFeedback.class, AssetInformation.class,
			AssetMetrics.class, AssetPermission.class, AssetRating.class, AssetRatings.class, AssetRelationType.class,
			AssetSearchMetric.class, AssetTag.class, AssetType.class, Attachment.class, Attribute.class,
			Constants.class, Facet.class, FacetItem.class, FacetSelection.class, Group.class,
			GroupPermission.class, MyInformation.class, RecentDownload.class, SearchAssetInformation.class, SearchDiscussionInformation.class,
			SearchResult.class, State.class, Subscription.class, TODO.class, UserInformation.class };

	/**
	 * Shared by all calls made through this stub and used only to create a new Call for each
	 * request.
	 */
	private final org.apache.axis.client.Service service;

	/**
	 * A null service gets a fresh default Axis client Service. Any other service must be an Axis
	 * client Service, or the cast throws ClassCastException. The endpoint is only stored here and
	 * is read again on each invoke.
	 */
	public RAM1SoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		this.service = service == null ? new org.apache.axis.client.Service() : (org.apache.axis.client.Service) service;
		this.cachedEndpoint = endpointURL;
	}

	/**
	 * Returns whatever Call.invoke deserializes. Methods that pass a null return type ignore the
	 * result. A ServiceException from creating the Call is rethrown as an AxisFault, which is a
	 * RemoteException, so callers only see the exceptions their signatures declare.
	 */
	private Object invoke(String operation, Object[] arguments, Class returnType) throws java.rmi.RemoteException {
		Call call;
		try {
			// A new Call per request keeps the endpoint, credentials and mappings of one request
			// from leaking into another. The cost is that all of them are set again every time.
			call = (Call) service.createCall();
		} catch (ServiceException e) {
			throw new AxisFault("Failure trying to get the Call object", e); //$NON-NLS-1$
		}
		call.setTargetEndpointAddress(cachedEndpoint);
		// Username and password are set only when the inherited Stub fields hold a value.
		// Otherwise the Call keeps its own defaults.
		if (cachedUsername != null)
			call.setUsername(cachedUsername);
		if (cachedPassword != null)
			call.setPassword(cachedPassword);
		// maintainSessionSet tells "never set" apart from "set to false". The Call's own session
		// default is replaced only after the Stub's setMaintainSession has been called.
		if (maintainSessionSet)
			call.setMaintainSession(maintainSession);
		// The mappings for all the listed beans are registered on every Call, whichever operation
		// is being sent. A bean missing from BEANS gets no bean serializer here.
		for (Class bean : BEANS) {
			QName type = new QName(NAMESPACE, bean.getSimpleName());
			call.registerTypeMapping(bean, type, new BeanSerializerFactory(bean, type), new BeanDeserializerFactory(bean, type));
		}
		call.setOperationName(new QName(NAMESPACE, operation));
		// With no return class set, Axis decides the result type without a hint. Only the void
		// operations take this path.
		if (returnType != null)
			call.setReturnClass(returnType);
		// Arguments go positionally, so the array order must follow the Java parameter order of
		// the operation.
		return call.invoke(arguments);
	}

	public String getServerPath() throws java.rmi.RemoteException, RAMException {
		// Operations without parameters pass an empty array, not null.
		return (String) invoke("getServerPath", new Object[0], String.class);
	}

	public SearchResult search(String[] queryStatements, FacetSelection[] facetSelections, boolean searchOnlyIds, String sortName, int startIndex, int maxReturn, int searchMode, boolean searchRelatedLabels, String tag) throws java.rmi.RemoteException, InvalidQueryException, RAMException {
		// Primitives are autoboxed into the array. For example, startIndex 20 travels as Integer
		// 20 and searchOnlyIds as a Boolean. Each array argument, such as queryStatements, is a
		// single element of the outer array.
		return (SearchResult) invoke("search", new Object[] { queryStatements, facetSelections, searchOnlyIds, sortName, startIndex, maxReturn, searchMode, searchRelatedLabels, tag }, SearchResult.class);
	}

	public Asset getAsset(String assetId, String tag, boolean includeAttachments, boolean latestVersion, boolean includeResource, boolean includePermissions, boolean includeDependencies, boolean includeFeedbacks, boolean includeDiscussionForums, boolean includeEvents, String accessToken) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		// Sends all eleven values, including each include flag boxed as a Boolean, in exactly this
		// order.
		return (Asset) invoke("getAsset", new Object[] { assetId, tag, includeAttachments, latestVersion, includeResource, includePermissions, includeDependencies, includeFeedbacks, includeDiscussionForums, includeEvents, accessToken }, Asset.class);
	}

	public AssetDiscussionForum updateDiscussionForum(String assetId, String tag, int forumId, String title, String description) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		return (AssetDiscussionForum) invoke("updateDiscussionForum", new Object[] { assetId, tag, forumId, title, description }, AssetDiscussionForum.class);
	}

	public TODO[] getMyOriginatedToDos(String filter) throws java.rmi.RemoteException, RAMException {
		return (TODO[]) invoke("getMyOriginatedToDos", new Object[] { filter }, TODO[].class);
	}

	public AssetFeedback rateAsset(String assetId, String tag, String comments, int rating, boolean anonymous) throws java.rmi.RemoteException, InvalidRatingException, InvalidTextLengthException, RAMException, AssetNotFoundException {
		return (AssetFeedback) invoke("rateAsset", new Object[] { assetId, tag, comments, rating, anonymous }, AssetFeedback.class);
	}

	public void createAssetSubscription(String assetId, String tag, String event) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		// Passes a null return type because the operation is void, and drops whatever invoke
		// returns.
		invoke("createAssetSubscription", new Object[] { assetId, tag, event }, null);
	}

	public String[] getSearchSuggestions(String startingText) throws java.rmi.RemoteException, RAMException {
		return (String[]) invoke("getSearchSuggestions", new Object[] { startingText }, String[].class);
	}

	public GroupPermission[] getGroupPermission(int[] groupId) throws java.rmi.RemoteException, ResourceGroupNotFoundException, RAMException {
		// The int array is one argument, not spread over the outer array, since an int[] is not an
		// Object[].
		return (GroupPermission[]) invoke("getGroupPermission", new Object[] { groupId }, GroupPermission[].class);
	}

	public Group[] getCreateGroups() throws java.rmi.RemoteException, RAMException {
		return (Group[]) invoke("getCreateGroups", new Object[0], Group[].class);
	}

	public Activity[] getActivities(long fromDate, long toDate, String userId, String accessToken, int[] eventId, String locale) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		// fromDate and toDate travel as Long values, and eventId as a single int array argument.
		return (Activity[]) invoke("getActivities", new Object[] { fromDate, toDate, userId, accessToken, eventId, locale }, Activity[].class);
	}

	public void deleteAsset(String assetId, String tag) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		invoke("deleteAsset", new Object[] { assetId, tag }, null);
	}

	public String[] getAllClassificationSchemaURI() throws java.rmi.RemoteException, RAMException {
		return (String[]) invoke("getAllClassificationSchemaURI", new Object[0], String[].class);
	}

	public AssetPermission[] getAssetPermissions(String[] assetId, String[] groupId) throws java.rmi.RemoteException, RAMException {
		return (AssetPermission[]) invoke("getAssetPermissions", new Object[] { assetId, groupId }, AssetPermission[].class);
	}

	public Constants getConstants() throws java.rmi.RemoteException, RAMException {
		return (Constants) invoke("getConstants", new Object[0], Constants.class);
	}

	public AssetDiscussionPost updateDiscussionPost(String assetId, String tag, long postId, String title, String content) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		return (AssetDiscussionPost) invoke("updateDiscussionPost", new Object[] { assetId, tag, postId, title, content }, AssetDiscussionPost.class);
	}

	public void createSearchSubscription(String[] queryStatements, FacetSelection[] facets, String tag) throws java.rmi.RemoteException, RAMException {
		invoke("createSearchSubscription", new Object[] { queryStatements, facets, tag }, null);
	}

	public void deleteDiscussionForum(int forumId) throws java.rmi.RemoteException, RAMException {
		invoke("deleteDiscussionForum", new Object[] { forumId }, null);
	}

	public boolean shouldSubmitAskReviewOptions(String assetId, String tag, int targetState, String comments, String accessToken) throws java.rmi.RemoteException, ResourceGroupNotFoundException, ParseException, AssetTypeNotFoundException, EntitlementException, RAMException, AssetNotFoundException {
		// The reply is cast to Boolean and unboxed into the primitive result.
		return ((Boolean) invoke("shouldSubmitAskReviewOptions", new Object[] { assetId, tag, targetState, comments, accessToken }, Boolean.class)).booleanValue();
	}

	public AssetDiscussionForum createDiscussionForum(String assetId, String tag, String title, String description) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		return (AssetDiscussionForum) invoke("createDiscussionForum", new Object[] { assetId, tag, title, description }, AssetDiscussionForum.class);
	}

	public UserInformation[] searchUsers(String startingName, boolean isGroup, String locale) throws java.rmi.RemoteException, RAMException {
		return (UserInformation[]) invoke("searchUsers", new Object[] { startingName, isGroup, locale }, UserInformation[].class);
	}

	public AssetDiscussionPost createDiscussionPost(String assetId, String tag, int forumId, int topicId) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		return (AssetDiscussionPost) invoke("createDiscussionPost", new Object[] { assetId, tag, forumId, topicId }, AssetDiscussionPost.class);
	}

	public void deleteDiscussionPost(long postId) throws java.rmi.RemoteException, RAMException {
		invoke("deleteDiscussionPost", new Object[] { postId }, null);
	}

	public AssetType[] getAllAssetTypes() throws java.rmi.RemoteException, RAMException {
		return (AssetType[]) invoke("getAllAssetTypes", new Object[0], AssetType[].class);
	}

	public MyInformation getMyInformation(int nRecentAssetsToRetreive, int nRecentDownloadsToRetreive, long lastLoginTime, int nRecentSubscriptionsToRetreive, int nRecentTasksToRetreive, int nRecentUpdatesToRetreive, boolean includingSearchTag, String accessToken) throws java.rmi.RemoteException, RAMException {
		// Sends eight values. The counts and the flag are boxed, and lastLoginTime travels as a
		// Long.
		return (MyInformation) invoke("getMyInformation", new Object[] { nRecentAssetsToRetreive, nRecentDownloadsToRetreive, lastLoginTime, nRecentSubscriptionsToRetreive, nRecentTasksToRetreive, nRecentUpdatesToRetreive, includingSearchTag, accessToken }, MyInformation.class);
	}

	public void deleteSubscription(Subscription subscription) throws java.rmi.RemoteException, RAMException {
		// The Subscription argument is written with the bean mapping that invoke registers from
		// BEANS.
		invoke("deleteSubscription", new Object[] { subscription }, null);
	}

	public AssetDiscussionTopic updateDiscussionTopic(String assetId, String tag, int forumId, String title, String description) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		return (AssetDiscussionTopic) invoke("updateDiscussionTopic", new Object[] { assetId, tag, forumId, title, description }, AssetDiscussionTopic.class);
	}

	public Attribute[] getAllAttributes() throws java.rmi.RemoteException, RAMException {
		return (Attribute[]) invoke("getAllAttributes", new Object[0], Attribute[].class);
	}

	public String getVersion() throws java.rmi.RemoteException, RAMException {
		return (String) invoke("getVersion", new Object[0], String.class);
	}

	public void changeAssetOwners(String assetId, String tag, UserInformation[] owner) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		invoke("changeAssetOwners", new Object[] { assetId, tag, owner }, null);
	}

	public void deleteTags(String oldTag) throws java.rmi.RemoteException, RAMException {
		invoke("deleteTags", new Object[] { oldTag }, null);
	}

	public TODO requestAssetAccess(String assetId, String tag, String userId, String notes) throws java.rmi.RemoteException, RAMException, AssetNotFoundException {
		return (TODO) invoke("requestAssetAccess", new Object[] { assetId, tag, userId, notes }, TODO.class);
	}

	public void deleteAssetTags(String assetId, String tag, String newTag) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		invoke("deleteAssetTags", new Object[] { assetId, tag, newTag }, null);
	}

	public AssetRelationType[] getAllAssetRelationTypes() throws java.rmi.RemoteException, RAMException {
		return (AssetRelationType[]) invoke("getAllAssetRelationTypes", new Object[0], AssetRelationType[].class);
	}

	public AssetDiscussionTopic createDiscussionTopic(String forumId, String tag, String title, String description, int parentTopicId) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		// Sends forumId as a String in the first position and parentTopicId, boxed as an Integer,
		// last.
		return (AssetDiscussionTopic) invoke("createDiscussionTopic", new Object[] { forumId, tag, title, description, parentTopicId }, AssetDiscussionTopic.class);
	}

	public void addTag(String assetId, String tag, String newTag) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		invoke("addTag", new Object[] { assetId, tag, newTag }, null);
	}

	public State[] getAllStates() throws java.rmi.RemoteException, RAMException {
		return (State[]) invoke("getAllStates", new Object[0], State[].class);
	}

	public Group[] getAdminGroups() throws java.rmi.RemoteException, RAMException {
		return (Group[]) invoke("getAdminGroups", new Object[0], Group[].class);
	}

	public TODO requestAccessTeamSpace(int groupId, String userId, String NotesView) throws java.rmi.RemoteException, ResourceGroupNotFoundException, RAMException {
		return (TODO) invoke("requestAccessTeamSpace", new Object[] { groupId, userId, NotesView }, TODO.class);
	}

	public void renameTag(String oldTag, String newTag) throws java.rmi.RemoteException, RAMException {
		invoke("renameTag", new Object[] { oldTag, newTag }, null);
	}

	public void deleteDiscussionTopic(int topicId) throws java.rmi.RemoteException, RAMException {
		invoke("deleteDiscussionTopic", new Object[] { topicId }, null);
	}

	public AssetEvent[] getAssetEvents(String assetId, String tag, int eventId, long eventTime, String userDN) throws java.rmi.RemoteException, EntitlementException, RAMException, AssetNotFoundException {
		return (AssetEvent[]) invoke("getAssetEvents", new Object[] { assetId, tag, eventId, eventTime, userDN }, AssetEvent[].class);
	}

	public Group[] getMemberGroups() throws java.rmi.RemoteException, RAMException {
		return (Group[]) invoke("getMemberGroups", new Object[0], Group[].class);
	}

	public UserInformation getUser() throws java.rmi.RemoteException, RAMException {
		// The reply is read as a UserInformation bean through the mapping registered from BEANS.
		return (UserInformation) invoke("getUser", new Object[0], UserInformation.class);
	}
}
