/*
 * Serves GET requests under a binding path: it finds the OAuth friend server for the url
 * parameter, builds a JazzConnection for the caller, loads a binding interface by name through
 * reflection, and calls a no-argument getter on a binding built from the remote document. doGet
 * reads the path as a server id, an interface name and a method name. It then lists connections,
 * starts or finishes OAuth authorization, or invokes the binding. When the access token is missing
 * or expired, authorizeUser redirects to the provider with the rebuilt original URL as the
 * callback; the returning request carries an authorized request token, which is exchanged and
 * stored through OAuthUtil. Failures become a status and message on the Response rather than
 * escaping.
 */
package com.ibm.ram.repository.internal.xml.binding;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.problems.ForumImpl;
import com.ibm.ram.problems.JazzConfig;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.ResourceLink;
import com.ibm.ram.problems.ResourceLinkList;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.internal.jazz.JazzConnection;
import com.ibm.ram.repository.internal.jazz.OAuthHelper;
import com.ibm.ram.repository.internal.jazz.OAuthUtil;
import com.ibm.ram.repository.internal.xml.binding.cm.Dialog;
import com.ibm.ram.repository.internal.xml.binding.cm.ServiceDescriptor;
import com.ibm.ram.repository.internal.xml.binding.oslc.ServiceProvider;
import com.ibm.ram.repository.internal.xml.binding.oslc.ServiceProviderCatalog;
import com.ibm.ram.repository.internal.xml.binding.oslc.ServiceProviderSubcatalog;
import com.ibm.ram.repository.oauth.OAuthProvider;
import com.ibm.ram.repository.security.IUser;
import com.ibm.team.jfs.app.http.JfsHttpException;
import com.ibm.team.jfs.app.http.util.HttpConstants;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthBadRequestException;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthInvalidOrExpiredTokenException;
import com.ibm.team.jfs.app.oauth.OAuthProviderProperties;
import com.ibm.team.jfs.app.oauth.OAuthRequestException;
import com.ibm.team.jfs.app.oauth.OAuthRequestToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.HttpRequest;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.log4j.Logger;

/**
 * REST resource whose helpers share per-request state only through getRequest, getContext and the
 * request parameters; nothing is cached between calls.
 */
public class XmlBindingService extends AbstractRestService {

	private static Logger logger = Logger.getLogger(XmlBindingService.class);

	/**
	 * Name and host URL pair that getConnections returns as a sorted JSON list; it is an inner
	 * class, so only code with an enclosing instance can create one.
	 */
	public class Connection {

		private String name;
		private String url;

		public Connection(String name, String url) {
			this.name = name;
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}
	}

	/**
	 * An instance of this class represents the result of a REST call that
	 * returns a URL with a return status
	 */
	public static class URLResponse {

		/**
		 * Status carried inside the body, not the HTTP status: authorizeUser sends 307 for an
		 * authorization URL and doGet sends 200 for a URL on the connected server, while the HTTP
		 * response itself is 200 in both cases.
		 */
		private int status;
		private String url;

		public URLResponse(String url, int status) {
			this.url = url;
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		public String getUrl() {
			return url;
		}

	}

	private static final long serialVersionUID = 1L;

	public XmlBindingService(RestContext context, Request request) {
		super(context, request);
	}

	/**
	 * Path segments after the "binding" token choose the action: binding/<class> or
	 * binding/<class>/<method> invoke a binding, binding/<number> lists connections, and
	 * binding/<number>/<skipped>/<class>/<method> skips the segment after the id and then binds.
	 * The url, userId, oauth, ajax and forumId parameters refine each case.
	 */
	public Response doGet() {
		Response response = new Response(getContext());
		// StringTokenizer drops empty segments, so "a//binding/x" yields the tokens a, binding and
		// x.
		URI relativeURI = getRelatveURI(getContext().getBaseURI(), getRequestURI());
		StringTokenizer st = new StringTokenizer(relativeURI.toString(), "/");

		// This URI has the binding information after the binding token
		// </binding/binding interface/binding method?url=binding url>
		// Example: </binding/oslc.ServiceProviderCatalog/getServiceProviders?url=/services/catalog>

		String originalPath = getRequestURI().getPath();

		// Remove everything up to the "internal/binding" (if there is one)
		int i = originalPath.indexOf("internal/binding");
		// originalPath is only used in error messages, so trimming it to the part after
		// "internal/binding" does not affect routing.
		if (i > -1) {
			originalPath = originalPath.substring(i + "internal/binding".length());
		}

		// Move the tokenizer to point after the binding token
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if ("binding".equals(token)) {
				break;
			}
		}
		// should be pointing at the binding interface
		if (!st.hasMoreTokens()) {
			// Invalid URI
			response.setStatus(400);
			response.setValue("\"" + originalPath + "\" is not a valid request");
			return response;
		}

		// The signed-in user is resolved from the context identifier; linkUser stays null unless
		// the userId parameter names this same user.
		IUser currentUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(getContext().getUser().getIdentifier());
		IUser linkUser = null;

		String linkUserId = getRequestParameter("userId");
		// the user id may name the signed-in user only: another user's access tokens are not the caller's
		if (linkUserId != null && currentUser != null && linkUserId.equals(currentUser.getUid())) {
			linkUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(linkUserId);
		}

		// the binding interface
		String className = st.nextToken();

		// A numeric first segment is taken as a server id; for example "12" with nothing after it
		// returns the connection list filtered by the serverType parameter.
		try { // Is className a server ID?
			Integer.parseInt(className);
			if (!st.hasMoreTokens()) {
				// passed in the server id only; get the connections
				return getConnections(response, getRequestParameter("serverType"));
			} else {
				// get the binding for next token after the server id
				// which is the className
				st.nextToken();
				// After the id, one segment is discarded and the next one becomes the interface
				// name.
				className = st.nextToken();
			}
		} catch (NumberFormatException nfe) {
			// Ignore because we know that it should be a class name
		}

		// the URL of the resource to bind to
		String url = getRequestParameter("url");
		// The url parameter is decoded once as UTF-8, so "%2Fservices%2Fcatalog" becomes
		// "/services/catalog" before the friend server is looked up.
		url = decode(url);

		// getJazzConnection has already set a 500 status and message when no friend server of type
		// jazzServer matches the url, so the response only needs returning.
		JazzConnection connection = getJazzConnection(response, url, linkUser != null ? linkUser : currentUser);
		if (connection == null) {
			return response;
		}

		if (className == null) {
			// if className is null then the bindingService url request is
			// assumed to be /binding/serverid?url=[http://...]
			// we just return the JazzConnection object
			response.setValue(connection);
			response.setSerializationFormat(RestContext.SerializationFormat.JSON);
			return response;
		}

		String methodName = null;
		// Method names are normalized to getter form, e.g. "serviceProviders" becomes
		// "getServiceProviders" and "getSubcatalogs" stays unchanged; getBindingMethod later
		// injects the server type right after this "get" prefix.
		if (st.hasMoreTokens()) {
			methodName = st.nextToken();
			if (methodName.startsWith("get") == false) {
				// Code assumes that the methodName begin with "get" so we can do the method retrieval from the
				// class so do first letter upper case
				methodName = "get" + Character.toUpperCase(methodName.charAt(0)) + methodName.substring(1);
			}
		}

		// OAuth is on by default; when the parameter is present, Boolean.parseBoolean treats only
		// "true", in any case, as true, so "yes" or "1" turns OAuth off.
		boolean useOAuth = true;
		String useOAuthStr = getRequestParameter("oauth");
		if (useOAuthStr != null) {
			useOAuth = Boolean.parseBoolean(useOAuthStr);
		}

		// With OAuth the helper fetches with the connection's consumer and current access token;
		// without it the helper is built with no credentials.
		XmlBindingHelper helper = null;
		if (useOAuth) {
			helper = new XmlBindingHelper(connection.getOAuthConsumer(), connection.getAccessToken());
		} else {
			helper = new XmlBindingHelper();
		}

		try {
			// Two-step flow: the first request has no authorized request token and is redirected
			// to the provider; the callback request carries one, which is exchanged for an access
			// token and stored against the current user.
			if (useOAuth && isInvalidToken(connection, linkUser, currentUser)) {
				// The incoming request is rebuilt as an HttpRequest with the same URL and headers,
				// so OAuthHelper can read the token parameters from it.
				HttpRequest req = createHttpRequest();
				if (!(OAuthHelper.hasAuthorizedRequestToken(req))) {
					return authorizeUser(connection.getOAuthProvider(), connection.getOAuthConsumer());
				}
				OAuthRequestToken requestToken = OAuthHelper.getAuthorizedRequestTokenFromRequest(req);
				OAuthAccessToken token = OAuthHelper.exchangeRequestTokenForAccessToken(connection.getOAuthProvider(), connection.getOAuthConsumer(), requestToken);
				OAuthUtil.setAccessToken(token, currentUser, connection);
				// An ajax callback runs in a popup, so the reply is a page that calls the opener's
				// oauthLoginComplete and closes itself. A non-ajax callback carries on to the
				// binding call below.
				if (Boolean.valueOf(getRequestParameter("ajax"))) {
					response.setValue("<html><head><script>function load() {if (window.opener && window.opener.oauthLoginComplete) {window.opener.oauthLoginComplete(window)};window.close();}</script></head><body onload='load()'></body></html>");
					response.setSerializationFormat(RestContext.SerializationFormat.XHTML);
					String guid = getRequestParameter("guid");
					String version = getRequestParameter("v");
					String attributeUri = getRequestParameter("attributeURI");
					if (guid != null && version != null && attributeUri != null) {
						// The asset link is updated only when guid, v and attributeURI are all
						// present; attributeURI arrives encoded and is decoded here like url.
						updateAsset(currentUser, guid, version, decode(attributeUri), url);
					}
					return response;
				}
			}
			// Looks first for a server-type-specific class and then for the generic one.
			Class bindingInterface = getBindingInterface(response, className, connection.getServerType());
			if (bindingInterface == null) {
				// getBindingInterface sets the error value if there is one
				return response;
			}

			Method method = getBindingMethod(bindingInterface, methodName, connection.getServerType());

			Object result = null;
			// For an XML accept header the raw remote document is returned as a string, and any
			// method segment is ignored.
			if (isAcceptXml()) {
				result = helper.getXmlAsString(bindingInterface, url);
			} else {
				Object binding = helper.createBinding(bindingInterface, url);
				if (binding != null) {
					if (method != null) {
						// methodName is the normalized name from the path, before server-type
						// injection, and it is non-null here because getBindingMethod returns null
						// for a null name.
						if (bindingInterface == ServiceProviderCatalog.class && methodName.equals("getServiceProviders")) {
							result = getServiceProviders(binding, method, helper, connection);
						} else if (bindingInterface == ServiceDescriptor.class && methodName.equals("getCreationDialogs")) {
							result = getCreationDialogs(binding, method);
						} else {
							// Any other getter is called with no arguments on the generated
							// binding.
							result = method.invoke(binding);
						}
					} else {
						// Without a method segment, the whole binding object is serialized.
						result = binding;
					}
				}
			}
			// A null result means the remote fetch failed or returned nothing, so the helper's
			// last HTTP status and reason phrase are passed to the caller.
			if (result != null) {
				// The response was a success
				response.setValue(result);
				response.setStatus(200);
				if (result instanceof String) {
					// If this request was made through ajax then the caller can't just redirect so wrap
					// the URL in a URLResponse object.
					if (Boolean.valueOf(getRequestParameter("ajax"))) {
						String s = (String) result;
						if (s.toLowerCase().startsWith(connection.getHostURL().toLowerCase())) {
							// This is a URL on the connected server
							response.setValue(new URLResponse(s, 200));
							response.setSerializationFormat(RestContext.SerializationFormat.JSON);
						}
						// else it is just a regular string; no action
					}
				} else {
					// Non-string results, such as lists or bindings, are always sent as JSON.
					response.setSerializationFormat(RestContext.SerializationFormat.JSON);
				}
			} else {
				// Indicate the error to the caller; i.e. were there catalogs or service providers found
				response.setValue(helper.getStatus().getReasonPhrase());
				response.setStatus(helper.getStatus().getStatusCode());
			}
			return response;
		} catch (OAuthInvalidOrExpiredTokenException e) {
			return authorizeUser(connection.getOAuthProvider(), connection.getOAuthConsumer());
		} catch (IllegalAccessException e) {
			response.setStatus(500);
			response.setValue("The class specified by " + originalPath + " can not be accessed");
			return response;
		} catch (SecurityException e) {
			response.setStatus(500);
			response.setValue("The method specified by " + originalPath + " can not invoked due to a security restriction");
			return response;
		} catch (IllegalArgumentException e) {
			// This also catches NumberFormatException from a non-numeric forumId, because it is a
			// subclass of IllegalArgumentException.
			response.setStatus(500);
			response.setValue("The method specified by " + originalPath + " does not have valid arguments for an internal service");
			return response;
		} catch (InvocationTargetException e) {
			response.setStatus(500);
			response.setValue(e.getLocalizedMessage());
			return response;
		} catch (Exception e) {
			response.setStatus(500);
			response.setValue(e.getLocalizedMessage());
			return response;
		}
	}

	/**
	 * With a forumId whose forum has a JazzConfig type URL, returns a single synthetic default
	 * dialog named after that type instead of the remote ones. Otherwise it copies the list
	 * returned by the reflected getter. Reflection failures are logged and give an empty list.
	 */
	private List<Dialog> getCreationDialogs(Object descriptorBinding, Method getCreationDialogsMethod) {

		List<Dialog> dialogs = new ArrayList<Dialog>();

		String forumIdStr = getRequestParameter("forumId");
		if (forumIdStr != null) {
			int forumId = Integer.parseInt(forumIdStr);
			JazzConfig config = null;
			// A forumId of -1 or lower skips the forum lookup, so the remote dialogs are used.
			if (forumId > -1) {
				try {
					ForumImpl forum = (ForumImpl) ProblemServiceFactory.soleInstance.createProblemService().fetchForumById(forumId);
					config = forum.getJazzConfig();
				} catch (ProblemException e) {
					logger.error("Error getting forum with id " + forumId, e);
				}
			}

			if (config != null && config.getType().getUrl() != null) {

				final JazzConfig.Type type = config.getType();

				// The synthetic dialog is marked default ("true"), its title matches its label,
				// for example "New Defect" for a type named Defect, and it has no URL, size or xml
				// base.
				dialogs.add(new Dialog() {

					public String getDefault() {
						return Boolean.TRUE.toString();
					}

					public String getHeight() {
						return null;
					}

					public String getLabel() {
						return "New " + type.getName();
					}

					public String getTitle() {
						return getLabel();
					}

					public String getUrl() {
						return null;
					}

					public String getWidth() {
						return null;
					}

					public String getXmlBase() {
						return null;
					}

				});

				return dialogs;
			}
		}

		try {
			Object result = getCreationDialogsMethod.invoke(descriptorBinding);
			// A result that is not a List is ignored and leaves the list empty.
			if (result != null && result instanceof List) {
				dialogs.addAll((List<Dialog>) result);
			}
		} catch (IllegalArgumentException e) {
			logger.error("Error getting creation dialogs", e);
		} catch (IllegalAccessException e) {
			logger.error("Error getting creation dialogs", e);
		} catch (InvocationTargetException e) {
			logger.error("Error getting creation dialogs", e);
		}

		return dialogs;
	}

	/**
	 * Sets the given user's uid on the link in an asset's custom attribute whose URL equals
	 * linkUrl, then saves the asset. The attribute holds a ResourceLinkList as JSON under the key
	 * attributeUri. A missing asset or a failed save is only logged, so the caller's response is
	 * unaffected.
	 */
	private void updateAsset(IUser user, String guid, String version, String attributeUri, String linkUrl) {
		IAsset asset = null;
		try {
			asset = AssetManager.getInstance().getAsset(user, guid, version, false);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			logger.warn(e.getLocalizedMessage(), e);
		}

		if (asset != null) {

			ManifestBuilder builder = asset.getManifestBuilder(0);
			builder.initializeCustomAttributes(true, Collections.emptyList(), false);
			Map<String, ManifestBuilder.CustomAttributeUpdate> attributes = builder.getCustomAttributeUpdates();
			ManifestBuilder.CustomAttributeUpdate attr = attributes.get(attributeUri);
			if (attr != null) {
				String value = attr.getUnrestrictedAttributeValue();

				// The stored attribute value is parsed with the shared Gson instance into a
				// ResourceLinkList, changed in memory, then serialized back below.
				ResourceLinkList linkList = JsonUtil.getGson().fromJson(value, ResourceLinkList.class);
				List<ResourceLink> links = linkList.getLinks();
				// Only the first link with an exactly equal URL is changed; if none matches, the
				// JSON is still rewritten and the asset saved unchanged.
				for (ResourceLink link : links) {
					if (link.getUrl().equals(linkUrl)) {
						link.setUserId(user.getUid());
						break;
					}
				}
				attr.setUnrestrictedAttributeValue(JsonUtil.getGson().toJson(linkList, ResourceLinkList.class));

				try {
					AssetManager.getInstance().updateAsset(user, asset, builder, false, null, 274, null, null);
				} catch (IRepositoryAccess.RepositoryException e) {
					logger.error(e.getLocalizedMessage(), e);
				} catch (IOException e) {
					logger.error(e.getLocalizedMessage(), e);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					logger.error(e.getLocalizedMessage(), e);
				} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
					logger.error(e.getLocalizedMessage(), e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					logger.error(e.getLocalizedMessage(), e);
				} catch (AssetManager.ValidationException e) {
					logger.error(e.getLocalizedMessage(), e);
				} catch (IRepositoryAccess.AssetLockedException e) {
					logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	// True if there is no access token or it has expired for the link user (or the current user if there is no link user)
	private boolean isInvalidToken(JazzConnection connection, IUser linkUser, IUser currentUser) {
		// A failure while checking expiry counts as an invalid token, which sends the user through
		// authorization again.
		try {
			if (connection.getAccessToken() == null || ((linkUser != null) ? OAuthUtil.isTokenExpired(connection, linkUser) : OAuthUtil.isTokenExpired(connection, currentUser))) {
				return true;
			}
		} catch (OAuthRequestException e) {
			// Failed to check to see if the tokens are expired
			return true;
		}
		return false;
	}

	/**
	 * Turns a friend of any other server type into OAuthNotFoundException, so callers handle "not
	 * found" and "wrong type" the same way.
	 */
	private IRepositoryAccess.OAuthFriendServerInfo getFriendServer(String url) throws IRepositoryAccess.OAuthNotFoundException {
		IRepositoryAccess.OAuthFriendServerInfo friend = OAuthProvider.getInstance().getFriendByURL(url);
		if (friend.getServerType() == IRepositoryAccess.OAuthFriendServerInfo.FriendServerType.jazzServer) {
			return friend;
		} else {
			throw new IRepositoryAccess.OAuthNotFoundException("No jazz friend server found");
		}

	}

	/**
	 * Prefix match on the lower-case "accept" header key: "text/xml; charset=UTF-8" matches, but
	 * "application/json, application/xml" does not because only the start is tested.
	 */
	private boolean isAcceptXml() {
		String accept = (String) getRequest().getHeadersMap().get("accept");
		if (accept != null) {
			if (accept.startsWith("application/xml") || accept.startsWith("text/xml") || accept.startsWith("application/x-jazz-compact-rendering")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gathers service providers from a catalog and, recursively, from each subcatalog, each
	 * fetched through the helper as a new ServiceProviderCatalog binding. When the forum's project
	 * area has a services URL, only the top-level list is filtered and returned, and subcatalogs
	 * are not visited. A reflection or OAuth failure part-way returns the providers collected so
	 * far.
	 */
	private List<ServiceProvider> getServiceProviders(Object catalogBinding, Method getServiceProvidersMethod, XmlBindingHelper helper, JazzConnection connection) {
		JazzConfig config = null;

		String forumIdStr = getRequestParameter("forumId");
		if (forumIdStr != null) {
			int forumId = Integer.parseInt(forumIdStr);
			if (forumId > -1) {
				try {
					ForumImpl forum = (ForumImpl) ProblemServiceFactory.soleInstance.createProblemService().fetchForumById(forumId);
					config = forum.getJazzConfig();
				} catch (ProblemException e) {
					logger.error("Error getting forum with id " + forumId, e);
				}
			}
		}

		List<ServiceProvider> providers = new ArrayList<ServiceProvider>();

		Method method;

		try {
			Object result = getServiceProvidersMethod.invoke(catalogBinding);
			if (result != null && result instanceof List) {
				List<ServiceProvider> providerList = (List<ServiceProvider>) result;
				if (config != null && config.getProjectArea().getServicesUrl() != null) {
					Iterator<ServiceProvider> iter = providerList.iterator();
					while (iter.hasNext()) {
						ServiceProvider provider = iter.next();
						// Exact string comparison: with providers whose services URLs are A and B
						// and a configured A, only the A provider remains.
						if (!provider.getServicesUrl().equals(config.getProjectArea().getServicesUrl())) {
							iter.remove();
						}
					}
					return providerList;
				}
				providers.addAll((List<ServiceProvider>) result);
			}

			// The subcatalog getter is resolved with the same server-type injection and fallback
			// as any path method.
			method = getBindingMethod(ServiceProviderCatalog.class, "getSubcatalogs", connection.getServerType());
			if (method != null) {
				List<ServiceProviderSubcatalog> subcatalogs = (List<ServiceProviderSubcatalog>) method.invoke(catalogBinding);

				for (ServiceProviderSubcatalog subcatalog : subcatalogs) {
					method = getBindingMethod(ServiceProviderCatalog.class, "getServiceProviders", connection.getServerType());
					Object binding = helper.createBinding(ServiceProviderCatalog.class, subcatalog.getUrl());
					if (binding != null && method != null) {
						// Each recursive call reads the same forumId parameter, so the filter also
						// applies inside every subcatalog.
						providers.addAll(getServiceProviders(binding, method, helper, connection));
					}
				}
			}
		} catch (IllegalArgumentException e) {
			logger.error("Error getting subcatalogs", e);
		} catch (IllegalAccessException e) {
			logger.error("Error getting subcatalogs", e);
		} catch (InvocationTargetException e) {
			logger.error("Error getting subcatalogs", e);
		} catch (OAuthRequestException e) {
			logger.error("Error getting subcatalogs", e);
		}

		return providers;
	}

	/**
	 * Lists friend servers of type jazzServer as name and URL pairs sorted by name. A forum
	 * connection URL keeps only the friend whose host URL equals it and ignores serverType.
	 * Otherwise a comma list such as "x,y" keeps only connections whose server type is x or y.
	 */
	private Response getConnections(Response response, String serverType) {
		JazzConfig config = null;

		String forumIdStr = getRequestParameter("forumId");
		if (forumIdStr != null) {
			int forumId = Integer.parseInt(forumIdStr);
			if (forumId > -1) {
				try {
					ForumImpl forum = (ForumImpl) ProblemServiceFactory.soleInstance.createProblemService().fetchForumById(forumId);
					config = forum.getJazzConfig();
				} catch (ProblemException e) {
					logger.error("Error getting forum with id " + forumId, e);
				}
			}
		}

		List<String> serverTypes = null;
		if (serverType != null) {
			serverTypes = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(serverType, ",");
			while (st.hasMoreTokens()) {
				serverTypes.add(st.nextToken());
			}

		}
		List<Connection> connections = new ArrayList<Connection>();
		IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(getContext().getUser().getIdentifier());
		// The friends iterator is closed in the finally block even when iteration fails.
		ClosableIterator<IRepositoryAccess.OAuthFriendServerInfo> friends = OAuthProvider.getInstance().getFriends(true);
		try {
			for (IRepositoryAccess.OAuthFriendServerInfo friend : friends) {
				if (friend.getServerType() != IRepositoryAccess.OAuthFriendServerInfo.FriendServerType.jazzServer) {
					continue;
				}
				JazzConnection connection = new JazzConnection(friend, user);
				if (config != null && config.getConnection().getUrl() != null) {
					if (connection.getHostURL().equals(config.getConnection().getUrl())) {
						connections.add(new Connection(connection.getName(), connection.getHostURL()));
					}
					continue;
				} else if (serverType != null) {
					if (!serverTypes.contains(connection.getServerType())) {
						continue;
					}
				}
				connections.add(new Connection(connection.getName(), connection.getHostURL()));
			}
		} catch (IllegalStateException e) {
			logger.warn(e.getLocalizedMessage(), e);
		} finally {
			friends.close();
		}
		// PRIMARY collator strength ignores case and accents, so "alpha" and "Alpha" sort as equal
		// under the session locale.
		Collections.sort(connections, new Comparator<Connection>() {

			Collator c = Collator.getInstance(RepositorySessionHandler.getRepositorySessionHandler().getLocale());
			{
				c.setStrength(Collator.PRIMARY);
			}

			public int compare(Connection o1, Connection o2) {
				return c.compare(o1.getName(), o2.getName());
			}

		});
		response.setValue(connections);
		response.setSerializationFormat(RestContext.SerializationFormat.JSON);
		return response;
	}

	/**
	 * Turns URISyntaxException into null, so callers treat a malformed parameter the same as an
	 * absent one.
	 */
	@Override
	protected String getRequestParameter(String key) {
		try {
			return super.getRequestParameter(key);
		} catch (URISyntaxException e) {
			logger.error("Error getting request parameter '" + key + "'", e);
		}
		return null;
	}

	/**
	 * A null url passes through, and if UTF-8 decoding fails the input is returned undecoded.
	 */
	private String decode(String url) {
		if (url != null) {
			try {
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				logger.error("Error decoding URL; " + url, e);
			}
		}
		return url;
	}

	/**
	 * Returns null when the request URI cannot be parsed, after logging the error.
	 */
	private URI getRequestURI() {
		try {
			return getRequest().getRequestURI();
		} catch (URISyntaxException e) {
			logger.error("Error getting request URI", e);
		}
		return null;
	}

	/**
	 * Copies every header of the incoming request onto a GET for the rebuilt original URL.
	 */
	private HttpRequest createHttpRequest() {
		HttpRequest httpRequest = new BasicHttpEntityEnclosingRequest(HttpConstants.HttpMethod.GET.name(), getOriginalUrl());
		Map<String, String> headers = getRequest().getHeadersMap();
		Iterator<String> iter = headers.keySet().iterator();
		while (iter.hasNext()) {
			String headerName = iter.next();
			httpRequest.addHeader(headerName, headers.get(headerName));
		}

		return httpRequest;
	}

	/**
	 * On failure it returns the input unencoded rather than throwing.
	 */
	private String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.warn(e.getLocalizedMessage(), e);
			return s;
		}
	}

	// Need to construct the original request URL from the requestURI so that we can do a redirect.
	private String getOriginalUrl() {
		// Rebuilds the query from the parameter map in map order, encoding each name and value;
		// for example ajax=true and url=/a b give "?ajax=true&url=%2Fa+b". An empty map adds no
		// "?".
		StringBuilder sb = new StringBuilder(getRequestURI().toString());
		Map<String, String> params = getRequest().getParameterMap();
		Iterator<String> iter = params.keySet().iterator();
		if (iter.hasNext()) {
			sb.append("?");
		}
		while (iter.hasNext()) {
			String name = iter.next();
			String key = encode(name);
			String value = encode(params.get(name));
			sb.append(key);
			sb.append("=");
			sb.append(value);
			if (iter.hasNext()) {
				sb.append("&");
			}
		}

		return sb.toString();
	}

	/**
	 * Gets a new request token and builds the provider's authorization URL with the original URL
	 * as the callback. Ajax callers get a 200 JSON URLResponse with status 307; others get a 302
	 * with a Location header. A null token leaves the response without a status or value set here.
	 */
	private Response authorizeUser(OAuthProviderProperties provider, OAuthConsumerProperties consumer) {
		Response response = new Response(getContext());
		try {
			OAuthRequestToken newToken = OAuthHelper.getNewRequestTokenFromProvider(provider, consumer);

			if (newToken != null) {
				String authorizationURL = OAuthHelper.buildAuthorizationRedirectURL(provider, getOriginalUrl(), newToken);
				if (Boolean.valueOf(getRequestParameter("ajax"))) {
					response.setStatus(200);
					response.setSerializationFormat(RestContext.SerializationFormat.JSON);
					response.setValue(new URLResponse(authorizationURL, 307));
				} else {
					response.setStatus(302);
					response.getHeaders().put("Location", authorizationURL);
				}
			}
			return response;
		} catch (IOException e) {
			response.setStatus(500);
			response.setValue(e.getLocalizedMessage());
			return response;
		} catch (URISyntaxException e) {
			response.setStatus(500);
			response.setValue(e.getLocalizedMessage());
			return response;
		} catch (OAuthBadRequestException e) {
			response.setStatus(500);
			response.setValue(e.getLocalizedMessage());
			return response;
		} catch (JfsHttpException e) {
			response.setStatus(500);
			response.setValue(e.getLocalizedMessage());
			return response;
		}
	}

	private Class getBindingInterface(Response response, String className, String serverType) {
		// In order to have only one place where the generated binding classes
		// are referenced, all binding requests will specify the name of the generated
		// binding interface class; we know that we only have
		// one set of generated classes and those classes will be
		// in a package under this (XmlBindingService) class. So if we get
		// a className that is not already under that package then we
		// add the package name of these generated classes to the beginning of the class name.
		if (!className.startsWith(this.getClass().getPackage().getName() + ".")) {

			className = this.getClass().getPackage().getName() + "." + className;
		}

		String originalClassName = className;

		// Example: "com.ibm.ram.repository.internal.xml.binding.oslc.ServiceProviderCatalog" with
		// server type "abc" becomes "...binding.oslc.abc.ServiceProviderCatalog"; the type goes
		// just before the simple class name.
		if ((serverType != null) && (serverType.length() > 0)) {
			// construct the full className that has the serverType injected
			// i.e. change the package from com.ibm.ram.repository.internal.xml.binding.name
			// to com.ibm.ram.repository.internal.xml.binding.serverType.name
			int i = className.lastIndexOf('.');
			StringBuilder sb = new StringBuilder(className);
			sb.insert(i + 1, serverType + ".");
			className = sb.toString();
		}

		Class bindingInterface = null;

		try {
			bindingInterface = Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Falls back to the class without the server type; if that is also missing, a 500 with
			// a localized message is set and null is returned.
			try {
				// fall back to the class without the server type package
				bindingInterface = Class.forName(originalClassName);
			} catch (ClassNotFoundException e1) {
				response.setStatus(500);
				String message = MessageFormat.format(CoreMessages.getString("XmlBindingService.InvalidBindingInterface"), originalClassName);
				response.setValue(message);
				logger.error(message, e);
			}
		}
		return bindingInterface;
	}

	/**
	 * Resolves only public no-argument methods. It injects the server type after the first three
	 * characters, the "get" that doGet guarantees, so "getCreationDialogs" with "abc" becomes
	 * "getAbcCreationDialogs". If that method is missing it uses the plain name, and if both are
	 * missing it returns null.
	 */
	private Method getBindingMethod(Class clazz, String methodName, String serverType) throws SecurityException {

		if (methodName == null) {
			return null;
		}

		String originalMethodName = methodName;

		if ((serverType != null) && (serverType.length() > 0)) {
			// construct the full methodName that has the serverType injected
			// i.e.
			// RantBinding.getCreationDialogs => RantBinding.getRantCreationDialogs
			StringBuilder sb = new StringBuilder(methodName);
			sb.insert(3, Character.toUpperCase(serverType.charAt(0)) + serverType.substring(1));
			methodName = sb.toString();
		}

		Method method = null;

		try {
			method = clazz.getMethod(methodName);
		} catch (NoSuchMethodException e) {
			// It is ok if there isn't a specific method for a Jazz server
			try {
				method = clazz.getMethod(originalMethodName);
			} catch (NoSuchMethodException e1) {
			}
		}

		return method;
	}

	/**
	 * On lookup failure it sets a 500 status and the exception message, logs it, and returns null,
	 * which doGet checks before going on.
	 */
	private JazzConnection getJazzConnection(Response response, String url, IUser user) {
		JazzConnection connection = null;
		try {
			connection = new JazzConnection(getFriendServer(url), user);
		} catch (IRepositoryAccess.OAuthNotFoundException e) {
			response.setStatus(500);
			response.setValue(e.getMessage());
			logger.error(e.getMessage());
			return null;
		}
		return connection;
	}

}
