package com.ibm.ram.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.server.AxisServer;

import com.ibm.ram.common.data.ArtifactSearchResult;
import com.ibm.ram.common.data.AssetSearchResult;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.Forum;
import com.ibm.ram.common.data.exception.AssetNotFoundException;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.internal.common.data.MyInformationSO;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.internal.access.ws.Constants;
import com.ibm.ram.internal.client.AbstractRAMClient;
import com.ibm.ram.internal.common.data.ArtifactInformationSO;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.Repository;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.melmezo.asset.internal.QueryResult;

/**
 * A small repository server for the client's tests: the REST repository information, an asset's
 * available actions and state histories (the votes and comments sent to them are kept), the SOAP
 * service RAM1 (an Axis engine over the assets that the test puts here) and artifact downloads,
 * at http://127.0.0.1:PORT/ram.
 */
public class RepositoryStandIn implements HttpHandler {

	/** Asset GUID + "#" + version to the asset that getAsset answers. */
	public static final Map<String, AssetSO> ASSETS = new HashMap<String, AssetSO>();

	/** "GUID/version/path" to the artifact's contents. */
	public static final Map<String, byte[]> ARTIFACTS = new HashMap<String, byte[]>();

	/** The path of the artifact that a search finds in an asset, by the asset's GUID. */
	public static final Map<String, String> MATCHES = new HashMap<String, String>();

	/** Asset GUID to the archive that a download of the asset gives. */
	public static final Map<String, byte[]> DOWNLOADS = new HashMap<String, byte[]>();

	/** The communities that the web service created, by name. */
	public static final Map<String, String[]> CREATED_COMMUNITIES = new HashMap<String, String[]>();

	/** The IDs of the subscriptions that the web service deleted. */
	public static final java.util.List<Integer> DELETED_SUBSCRIPTIONS = new java.util.ArrayList<Integer>();

	/** How often the repository information was asked for again and had not changed. */
	public static int notModified;

	/** The forums that the web service created: asset GUID, version, title, creator. */
	public static final List<String[]> CREATED_FORUMS = new ArrayList<String[]>();

	/** The lifecycle actions that every asset's available actions give. */
	public static final List<Action> ACTIONS = new ArrayList<Action>();

	/** The state histories of every asset, the current one last. */
	public static final List<StateHistory> HISTORIES = new ArrayList<StateHistory>();

	/** "METHOD path" of each vote put and comment posted to the REST services, to what was sent. */
	public static final Map<String, Object> RECEIVED = new LinkedHashMap<String, Object>();

	/** Whether the last asset asked of the SOAP service was asked with its manifest. */
	public static Boolean manifestAsked;

	/** Whether the last asset asked of the SOAP service was asked with its tags. */
	public static Boolean tagsAsked;

	/** Whether the last getAsset asked for the asset's discussions. */
	public static Boolean discussionsAsked;

	/** Whether the last getAsset asked for the asset's events. */
	public static Boolean eventsAsked;

	/** The category schemas that the repository serves: their paths (classif/...) and XMI. */
	public static final Map<String, String> SCHEMAS = new LinkedHashMap<String, String>();

	/** The bodies of the asset uploads, in order. */
	public static final List<String> UPLOADS = new ArrayList<String>();

	private static String url;

	private final HttpServer server;

	private final AxisServer engine;

	public RepositoryStandIn() throws IOException {
		SOAPService service = new SOAPService(new RPCProvider());
		service.setOption("className", RAM1Service.class.getName());
		service.setOption("allowedMethods", "*");
		SimpleProvider provider = new SimpleProvider();
		provider.deployService("RAM1", service);
		engine = new AxisServer(provider);
		engine.setOption("axis.doAutoTypes", Boolean.TRUE);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ram", this);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ram"; //$NON-NLS-1$
	}

	public String getURL() {
		return url;
	}

	public void stop() {
		server.stop(0);
		ASSETS.clear();
		ARTIFACTS.clear();
		MATCHES.clear();
		UPLOADS.clear();
		CREATED_FORUMS.clear();
		notModified = 0;
		CREATED_COMMUNITIES.clear();
		DELETED_SUBSCRIPTIONS.clear();
		DOWNLOADS.clear();
		ACTIONS.clear();
		HISTORIES.clear();
		SCHEMAS.clear();
		RECEIVED.clear();
		manifestAsked = null;
		tagsAsked = null;
		discussionsAsked = null;
		eventsAsked = null;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/ram".length());
		byte[] body = "ok".getBytes("UTF-8");
		String type = "text/plain";
		int code = 200;
		try {
			if (path.equals("/internal/repository")) {
				exchange.getResponseHeaders().set("ETag", "\"r1\"");
			}
			if (path.equals("/internal/repository") && "\"r1\"".equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
				notModified++;
				exchange.sendResponseHeaders(304, -1);
				exchange.close();
				return;
			} else if (path.equals("/internal/repository")) {
				Repository repository = new Repository();
				repository.setIdentifier("stand-in");
				repository.setServicesVersion(AbstractRAMClient.RICH_CLIENT_VERSION_CURRENT);
				repository.setWebServerPath(getURL());
				repository.setWebServicesPath(getURL());
				Marshaller marshaller = JAXButil.getXMLMarshaller((String) null);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				marshaller.marshal(new ObjectFactory().createRepository(repository), out);
				body = out.toByteArray();
				type = "application/xml";
			} else if (SCHEMAS.containsKey(path.substring(1))) {
				body = SCHEMAS.get(path.substring(1)).getBytes("UTF-8");
				type = "application/xml";
			} else if (path.startsWith("/internal/assets/")) {
				body = lifecycle(exchange.getRequestMethod(), path, exchange.getRequestBody());
				type = "application/xml";
				// the REST services answer every POST (a comment) 201 Created
				code = exchange.getRequestMethod().equals("POST") ? 201 : 200;
			} else if (path.endsWith("/services/RAM1")) {
				MessageContext context = new MessageContext(engine);
				context.setRequestMessage(new Message(exchange.getRequestBody(), false,
						exchange.getRequestHeaders().getFirst("Content-Type"), null));
				context.setTargetService("RAM1");
				try {
					engine.invoke(context);
				} catch (AxisFault fault) { // as the server's SOAP servlet answers it
					context.setResponseMessage(new Message(fault));
					code = 500;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				context.getResponseMessage().writeTo(out);
				body = out.toByteArray();
				type = "text/xml; charset=utf-8";
			} else if (path.endsWith("/RAMAssetAccess.jsp") && exchange.getRequestMethod().equals("GET")) {
				String query = exchange.getRequestURI().getQuery();
				body = DOWNLOADS.get(query.substring("assetid=".length(), query.indexOf('&')));
				type = "application/zip";
			} else if (path.endsWith("/RAMAssetAccess.jsp")) {
				UPLOADS.add(new String(read(exchange.getRequestBody()), "UTF-8"));
				exchange.getResponseHeaders().set("com.ibm.ram.asset.revision", "1");
			} else if (path.contains("/artifact/")) {
				String key = URLDecoder.decode(path.substring(path.indexOf("/artifact/") + "/artifact/".length()), "UTF-8").replaceAll("/+", "/");
				body = ARTIFACTS.get(key);
				if (body == null) {
					code = 404;
					body = key.getBytes("UTF-8");
				}
				type = "application/octet-stream";
			}
		} catch (Exception e) {
			code = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * As the REST services answer: a GET gives a query result of the actions or state histories, a
	 * PUT (vote) or POST (comment) is kept and answered with what was sent, a comment getting an
	 * identifier.
	 */
	private byte[] lifecycle(String method, String path, InputStream in) throws Exception {
		String namespace = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2";
		JAXBElement<?> element;
		if (method.equals("GET")) {
			QueryResult<Object> result = new QueryResult<Object>();
			result.getResults().addAll(path.endsWith("/availableActions") ? ACTIONS : HISTORIES);
			element = new JAXBElement<QueryResult>(new QName(namespace, "queryResult"), QueryResult.class, result);
		} else {
			Class<?> type = path.endsWith("/comments") ? Comment.class : Vote.class;
			element = JAXButil.getXMLunMarshaller().unmarshal(new StreamSource(in), type);
			if (element.getValue() instanceof Comment) {
				((Comment) element.getValue()).setIdentifier("c" + RECEIVED.size());
			}
			RECEIVED.put(method + " " + path, element.getValue());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JAXButil.getXMLMarshaller((String) null).marshal(element, out);
		return out.toByteArray();
	}

	/**
	 * The operations of RAM1 that the client's jobs call, over the assets of the stand-in.
	 */
	public static class RAM1Service {

		public String getVersion() {
			return AbstractRAMClient.RICH_CLIENT_VERSION_CURRENT;
		}

		public String getUniqueID() {
			return "stand-in";
		}

		public String getServerPath() {
			return url;
		}

		public String[] getAllClassificationSchemaURI() {
			List<String> uris = new ArrayList<String>();
			for (String path : SCHEMAS.keySet()) {
				uris.add("ram:/" + path + "#/");
			}
			return uris.toArray(new String[uris.size()]);
		}

		public UserInformation getUser() {
			UserInformation user = new UserInformation();
			user.setUid("admin");
			user.setName("Administrator");
			return user;
		}

		/**
		 * Records the community with its administrators; its id is 100 and the number of
		 * communities created before.
		 */
		public CommunitySO createCommunity(String name, String description, String[] userIDs) {
			CREATED_COMMUNITIES.put(name, userIDs);
			CommunitySO community = new CommunitySO();
			community.setId(100 + CREATED_COMMUNITIES.size());
			community.setName(name);
			community.setDescription(description);
			return community;
		}

		public Forum createDiscussionForum(String assetID, String assetVersion, String title, String description,
				String userID, long createDate) {
			CREATED_FORUMS.add(new String[] { assetID, assetVersion, title, userID });
			Forum forum = new Forum();
			forum.setId(CREATED_FORUMS.size());
			forum.setTitle(title);
			forum.setDescription(description);
			return forum;
		}

		/** A post in a topic; the user that it is posted as is kept under "post as". */
		public Post createDiscussionPost(String title, String description, int topicID, int replyToPostID, String asUserID,
				long creationTimestamp) {
			RECEIVED.put("post as", asUserID);
			Post post = new Post();
			post.setId(11);
			post.setTitle(title);
			post.setDescription(description);
			return post;
		}

		/** The user's recent items: one subscription, to the first asset served. */
		public MyInformationSO getMyInformation(int maxRecentAssetsToReview, int maxRecentDownloads, long downloadsSince,
				int maxRecentUpdated, int maxRecentSubscriptions, int maxRecentTasks, boolean includeTags, String language) {
			MyInformationSO mine = new MyInformationSO();
			Subscription subscription = new Subscription();
			subscription.setName("Order Service");
			subscription.setId(5);
			mine.setRecentSubscriptions(new Subscription[] { subscription });
			return mine;
		}

		public void deleteSubscription(Subscription subscription) {
			DELETED_SUBSCRIPTIONS.add(subscription.getId());
		}

		public CommunityInformation[] getMemberGroups() {
			CommunityInformation community = new CommunityInformation(7);
			community.setName("Builders");
			return new CommunityInformation[] { community };
		}

		/**
		 * The communities that the user may create assets in: those that the user is a member of.
		 */
		public CommunityInformation[] getCreateGroups() {
			return getMemberGroups();
		}

		public AssetTypeSO[] getAllAssetTypes() {
			AssetTypeSO type = new AssetTypeSO();
			type.setId(3);
			type.setName("Component");
			type.setURI("types/Component");
			return new AssetTypeSO[] { type };
		}

		public Constants getConstants() {
			Constants constants = new Constants();
			constants.setSEARCH_FLAG_ARTIFACTS(1);
			constants.setSEARCH_FLAG_FORUMS(2);
			return constants;
		}

		/**
		 * The assets whose name holds the first query text, whatever its case.
		 */
		public SearchResultSO search(String[] queries, FacetSelectionSO[] facetSelections, boolean sortAscending,
				String sortVariable, int index, int maxResults, int searchFlags, boolean recordSearch, String language) {
			RECEIVED.put("search", sortVariable + " " + sortAscending + " " + searchFlags);
			List<SearchAssetInformationSO> found = new ArrayList<SearchAssetInformationSO>();
			List<AssetSearchResult> matched = new ArrayList<AssetSearchResult>();
			for (AssetSO asset : ASSETS.values()) {
				if (asset.getName().toLowerCase().contains(queries[0].toLowerCase())) {
					SearchAssetInformationSO hit = new SearchAssetInformationSO();
					hit.setGUID(asset.getGUID());
					hit.setVersion(asset.getVersion());
					hit.setName(asset.getName());
					found.add(hit);
					// as the server gives them: beside the asset, each with its folder's path and its name
					matched.add(new AssetSearchResult());
					if (MATCHES.containsKey(asset.getGUID())) {
						ArtifactInformationSO artifact = new ArtifactInformationSO();
						artifact.setName(MATCHES.get(asset.getGUID()));
						artifact.setPath("/");
						ArtifactSearchResult match = new ArtifactSearchResult();
						match.setArtifact(artifact);
						matched.get(matched.size() - 1).setMatchingArtifacts(new ArtifactSearchResult[] { match });
					}
				}
			}
			SearchResultSO result = new SearchResultSO();
			result.setSearchAssets(found.toArray(new SearchAssetInformationSO[found.size()]));
			result.setAssetSearchResults(matched.toArray(new AssetSearchResult[matched.size()]));
			result.setTotalResultsCount(found.size());
			return result;
		}

		/** Kept under "review options asked"; the review options are asked for. */
		public boolean shouldSubmitAskReviewOptions(String manifest, String assetTypeURI, int communityID,
				String originalAssetID, String originalAssetVersion) {
			RECEIVED.put("review options asked", new Object[] { manifest, assetTypeURI, communityID, originalAssetID,
					originalAssetVersion });
			return true;
		}

		public AssetSO getAsset(String assetID, String assetVersion, boolean includeManifest, boolean includeTags,
				boolean includeDiscussions, boolean includeRatings, boolean includePermissions, boolean includeMetrics,
				boolean includeEvents, boolean includeArtifactDetails, boolean includeVersions, String language) throws AssetNotFoundException {
			manifestAsked = includeManifest;
			tagsAsked = includeTags;
			discussionsAsked = includeDiscussions;
			eventsAsked = includeEvents;
			if (!ASSETS.containsKey(assetID + "#" + assetVersion)) { // as the server answers an asset that it does not hold
				throw new AssetNotFoundException(assetID, assetVersion, assetID + " " + assetVersion);
			}
			return ASSETS.get(assetID + "#" + assetVersion);
		}

		public AssetSO getAsset(String assetID, String assetVersion, boolean includeManifest, boolean includeTags,
				boolean includeDiscussions, boolean includeRatings, boolean includePermissions, boolean includeMetrics,
				boolean includeEvents, boolean includeArtifactDetails, boolean includeVersions, boolean includePolicyResults,
				String language) throws AssetNotFoundException {
			return getAsset(assetID, assetVersion, includeManifest, includeTags, includeDiscussions, includeRatings,
					includePermissions, includeMetrics, includeEvents, includeArtifactDetails, includeVersions, language);
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
