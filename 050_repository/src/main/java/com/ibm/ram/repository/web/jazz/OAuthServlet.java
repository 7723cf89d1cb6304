/*
 * Proxies GET, PUT and POST calls from the browser to a Jazz friend server signed with OAuth, and
 * creates work items through an OSLC change-request factory. For proxying, doOAuth resolves the
 * caller's user and a JazzConnection (from the resource URL's friend server, else from a
 * connection name). It gets an access token by redirecting to the provider and exchanging the
 * authorized request token on return, then replays the request with doHttp and copies the status,
 * headers and body back. doPost first looks for a forum through topicId or forumId; when that
 * forum has a Jazz configuration it posts OSLC XML through createWorkItem instead of proxying. A
 * static property map, shared by all instances, turns configuration keys into XML elements.
 */
package com.ibm.ram.repository.web.jazz;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.problems.ForumImpl;
import com.ibm.ram.problems.JazzConfig;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.internal.jazz.JazzConnection;
import com.ibm.ram.repository.internal.jazz.JazzHttpClientHelper;
import com.ibm.ram.repository.internal.jazz.OAuthHelper;
import com.ibm.ram.repository.internal.jazz.OAuthTimestampRefusedException;
import com.ibm.ram.repository.internal.jazz.OAuthUtil;
import com.ibm.ram.repository.internal.jazz.ResourceLinkUtil;
import com.ibm.ram.repository.oauth.OAuthProvider;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.EscapedHTTPRequest;
import com.ibm.team.http.client.IHttpClientService;
import com.ibm.team.http.client.impl.HttpClientService;
import com.ibm.team.jfs.app.http.JfsHttpException;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthProviderProperties;
import com.ibm.team.jfs.app.oauth.OAuthRequestException;
import com.ibm.team.jfs.app.oauth.OAuthRequestToken;
import com.ibm.team.jfs.app.oauth.OAuthTokenRequestFailedException;
import com.ibm.team.jfs.app.servlet.util.HttpTransformUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OAuthServlet extends HttpServlet
{
	private static Logger logger = Logger.getLogger(OAuthServlet.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Namespace used to find the message element in an error body returned by the factory; it
	 * matches the oslc_cm prefix declared in getWorkItemXml.
	 */
	private static final String OSLC_CM_NS = "http://open-services.net/xmlns/cm/1.0/";
	private static final String MESSAGE = "message";
	
	/**
	 * Request parameter names; resource carries the target URL, either absolute or a path starting
	 * with a slash that is resolved against the connection's host.
	 */
	private static final String RESOURCE_PARAM = "resource";
	private static final String CONNECTION_PARAM = "connection";
	private static final String TOPIC_ID_PARAM = "topicId";
	private static final String FORUM_ID_PARAM = "forumId";
	private static final String ASSET_GUID_PARAM = "assetGuid";
	private static final String ASSET_VERSION_PARAM = "assetVersion";
	private static final String WORK_ITEM_SUMMARY_PARAM = "summary";
	private static final String WORK_ITEM_DESCRIPTION_PARAM = "description";
	
	
	/**
	 * Handles one proxied call from start to end. With no stored access token, a request that
	 * carries no authorized request token starts authorizeUser and ends. A request that does carry
	 * one has it exchanged for an access token, which is stored for this user and connection
	 * before the resource is fetched. Errors already written by getConnection or doHttp show up
	 * here as a null result and end the call.
	 */
	private void doOAuth(HttpServletRequest request, HttpServletResponse response)
	{
		// Declared outside the try so that the token-failure handler can redirect back to the
		// resource once it has been read.
		String resource = null;
		try
		{
			IUser user = getUser(request);
			JazzConnection connection = getConnection(request, response, user);
			if(connection == null)
			{
				errorResponse(response, "Friend server not found for request");
				return;
			}
			if(connection.getAccessToken() == null)
			{
				HttpRequest req = getHttpRequest(request);
				// The provider's return redirect comes back to this same URL carrying the
				// authorized token, so that second pass takes the exchange branch below.
				if(!OAuthHelper.hasAuthorizedRequestToken(req))
				{
					authorizeUser(request, response, connection.getOAuthProvider(), connection.getOAuthConsumer());
					return;
				}
				OAuthRequestToken requestToken = OAuthHelper.getAuthorizedRequestTokenFromRequest(req);
				OAuthAccessToken token = OAuthHelper.exchangeRequestTokenForAccessToken(connection.getOAuthProvider(), connection.getOAuthConsumer(), requestToken);
				OAuthUtil.setAccessToken(token, user, connection);
			}
			resource = request.getParameter(RESOURCE_PARAM);
			HttpResponse resp = doHttp(request, response, resource, connection);
			// A null response means doHttp has already written an error.
			if(resp == null)
				return;
			InputStream in = null;
			// A 401 means the stored token no longer works: it is cleared for this user and
			// connection, and a fresh authorization round starts with a redirect.
			if(resp.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
			{
				OAuthUtil.setAccessToken(null, getUser(request), connection);
				
				authorizeUser(request, response, connection.getOAuthProvider(), connection.getOAuthConsumer());
			}
			else if(resp.getStatusLine().getStatusCode() != HttpStatus.SC_MOVED_TEMPORARILY)
			{
				// Any status other than 401 and 302 is passed through unchanged, together with
				// every header of the remote response and its body, if there is one.
				response.setStatus(resp.getStatusLine().getStatusCode());
				Header[] headers = resp.getAllHeaders();
				for(Header header : headers)
				{
					response.addHeader(header.getName(), header.getValue());
				}
				HttpEntity entity = resp.getEntity();
				if(entity != null)
				{
					in = entity.getContent();
				}
			}
			else
			{
				// A 302 from the remote server is not relayed; the browser is sent to the resource
				// parameter itself instead.
				response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
				response.addHeader("Location", resource);
			}
			if(in != null)
			{
				// The copy runs only when a body was taken from a passed-through response; the 401
				// and 302 branches leave in as null.
				OutputStream out = response.getOutputStream();
				UtilitiesCommon.copyStreams(in, out, null, true, true);
			}
		}
		catch(OAuthTokenRequestFailedException e)
		{
			// A failure raised after the resource parameter was read redirects the browser to that
			// resource. A failure raised earlier, such as during the token exchange, ends in a 500
			// error.
			if(resource != null)
			{
				response.setHeader("Location", resource);
				response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);		
			}
			else
			{
				errorResponse(response, e);
			}
		}
		catch(Exception e)
		{
			errorResponse(response, e);
		}
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
	{
		// Wrapping the request in EscapedHTTPRequest means every parameter read further on goes
		// through that wrapper.
		doOAuth(new EscapedHTTPRequest(req), resp);
	}
	
	
	/**
	 * Returns -1 when topicId is missing or not a number. Integer.parseInt also throws
	 * NumberFormatException on null, so a missing parameter is logged as an error too.
	 */
	private int getTopicId(HttpServletRequest request)
	{
		int topicId = -1;
		String topicIdStr = request.getParameter(TOPIC_ID_PARAM);
		try
		{
			topicId = Integer.parseInt(topicIdStr);
		}
		catch(NumberFormatException e)
		{
			logger.error("The parameter \"topicId\" is not a number: " + topicIdStr, e);
		}
		return topicId;
	}
	
	/**
	 * Follows the same rules as getTopicId: for example, a forumId of "12a", or no forumId at all,
	 * gives -1.
	 */
	private int getForumId(HttpServletRequest request)
	{
		int forumId = -1;
		String forumIdStr = request.getParameter(FORUM_ID_PARAM);
		try
		{
			forumId = Integer.parseInt(forumIdStr);
		}
		catch(NumberFormatException e)
		{
			logger.error("The parameter \"forumId\" is not a number: " + forumIdStr, e);
		}
		return forumId;
	}
	
	/**
	 * A POST is either a work item creation or a proxied call. The topic id is tried first,
	 * because a found topic also supplies the back link; failing that, the forum id is tried. Only
	 * when neither yields a forum is the request handed to doOAuth. When the forum has no Jazz
	 * configuration, nothing is written to the response.
	 */
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		// The wrapper is assigned back to req so that doOAuth also receives the escaped request.
		req = new EscapedHTTPRequest(req);
		ForumImpl forum = null;
		
		//If we have a topic id then get the forum from the topic
		Topic topic = null;
		int topicId = getTopicId(req);
		if(topicId > -1)
		{
			try
			{
				topic = ProblemServiceFactory.soleInstance.createProblemService().fetchTopicById(topicId);
				if(topic != null)
				{
					forum = (ForumImpl)topic.getForum();
				}
			}
			catch(ProblemException e)
			{
				logger.error("Error getting topic with id " + topicId, e);
			}
		}
		
		//If we were unable to get a topic or a forum from the topic id then we need to
		//get the forum id and try to get the forum from that
		if(forum == null)
		{
			int forumId = getForumId(req);
			if(forumId > -1)
			{
				try
				{
					forum = (ForumImpl)ProblemServiceFactory.soleInstance.createProblemService().fetchForumById(forumId);
				}
				catch(ProblemException e)
				{
					logger.error("Error getting forum with id " + forumId, e);
				}
			}
		}
		
		if(forum != null)
		{
			JazzConfig config = forum.getJazzConfig();
			if(config != null)
			{
				String assetGuid = req.getParameter(ASSET_GUID_PARAM);
				String assetVersion = req.getParameter(ASSET_VERSION_PARAM);
				
				// The topic link is built from this server's request base, the asset GUID and
				// version parameters, and the topic's id.
				String baseUrl = RestUtils.getRequestBase(false);
				String topicUrl = null;
				String topicTitle = null;
				if(topic != null)
				{
					//Generate the topic URL
					topicUrl = ResourceLinkUtil.getTopicUrl(baseUrl, assetGuid, assetVersion, topic.getID());
					topicTitle = topic.getTitle();
				}

				String summary = req.getParameter(WORK_ITEM_SUMMARY_PARAM);
				String description = req.getParameter(WORK_ITEM_DESCRIPTION_PARAM);
				// The topic title and URL are passed as back link label and URL, and null is
				// passed as the timestamp for the first attempt.
				JsonObject result = createWorkItem(config, summary, description, topicTitle, topicUrl, null);
				if(result != null)
				{
					resp.setContentType("application/json");
					resp.getWriter().write(result.toString());
				}
				else
				{
					errorResponse(resp, "Unable to create the work item.");
				}
			}
		}
		else
		{
			doOAuth(req, resp);
		}
	}
	
	@Override
	protected void doPut(HttpServletRequest req, HttpServletResponse resp)
	{
		doOAuth(new EscapedHTTPRequest(req), resp);
	}

	/**
	 * Posts an OSLC change request to the project area's factory URL, signed with the stored
	 * access token of the configured user and community. On success it returns an object such as
	 * {"oslc_cm:results":[{"oslc_cm:label":"","rdf:resource":<Location>}],"connectionName":<name>}.
	 * It returns null, after logging the cause, on any status other than 201 and on encoding, I/O,
	 * URI or HTTP errors.
	 */
	public static JsonObject createWorkItem(JazzConfig config, String summary, String description, String backLinkLabel, String backLinkUrl, String timestamp)
	{
		JazzConnection connection = OAuthUtil.getConnection(config.getConnection().getName(), config.getCommunityId(), config.getUserId());
		
		try
		{
			HttpPost post = new HttpPost(config.getProjectArea().getFactoryUrl());
			post.addHeader("Content-Type", "application/x-oslc-cm-change-request+xml");
			post.addHeader("Accept", "application/x-oslc-cm-change-request+xml");
			// The timestamp is null on the first call; on a retry it carries the value the server
			// reported as acceptable.
			OAuthHelper.addAuthorizationHeader(post, connection.getOAuthConsumer(), connection.getAccessToken(), timestamp);
			
			
			String xml = getWorkItemXml(config, summary, description);
			post.setEntity(new StringEntity(xml, "UTF-8"));
			URI uri = post.getURI();
			// A new client service is created for each call, and the target host, port and scheme
			// come from the factory URL.
			IHttpClientService httpClientService = new HttpClientService();
			logger.debug("Creating work item \"" + summary + "\" at factory " + config.getProjectArea().getFactoryUrl());
			logger.debug(xml);
			HttpResponse response =  httpClientService.send(new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme()), post);

			try
			{
				// OAuth errors other than a refused timestamp are only logged; processing goes on
				// to the status check, which returns null unless the status is 201.
				OAuthHelper.checkResponseForOAuthErrors(response);
			}
			catch(OAuthTimestampRefusedException e)
			{
				// When the server refuses the timestamp and names one it accepts, the whole
				// request is rebuilt and signed again with it by a recursive call, whose result is
				// returned directly.
				String ts = OAuthHelper.getAcceptableTimestamp(response);
				if(ts != null)
				{
					return createWorkItem(config, summary, description, backLinkLabel, backLinkUrl, ts);
				}
				logger.error(e.getMessage(), e);
			}
			catch(OAuthRequestException e)
			{
				logger.error(e.getMessage(), e);
			}
			
			if(response.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED)
			{
				// On failure the body is parsed as XML so that the first OSLC message element can
				// be logged; a missing or unparsable body falls back to logging the status code
				// and reason phrase.
				Document respDoc =  parseResponse(response);
				if(respDoc != null)
				{
					NodeList nodes = respDoc.getElementsByTagNameNS(OSLC_CM_NS, MESSAGE);
					if(nodes.getLength() > 0)
					{
						logger.debug(nodes.item(0).getTextContent());
					}
				}
				else
				{
					logger.debug(response.getStatusLine().getStatusCode() + ": " + response.getStatusLine().getReasonPhrase());
				}
				return null;
			}
			
			// On 201, the new work item's URL is taken from the first Location header.
			String workItemUrl = response.getHeaders("Location")[0].getValue();
			
			JsonObject json = new JsonObject();
			JsonArray results = new JsonArray();
			JsonObject result = new JsonObject();
			result.addProperty("oslc_cm:label", "");
			result.addProperty("rdf:resource", workItemUrl);
			results.add(result);
			json.add("oslc_cm:results", results);
			json.addProperty("connectionName", config.getConnection().getName());
			
			return json;
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error(e.getMessage(), e);
		}
		catch (IOException e)
		{
			logger.error(e.getMessage(), e);
		}
		catch (URISyntaxException e)
		{
			logger.error(e.getMessage(), e);
		}
		catch (HttpException e)
		{
			logger.error(e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Builds the change request body: one element for each configuration property whose key has a
	 * template, followed by type, title and description. For example, key owner with value V gives
	 * <rtc_cm:ownedBy rdf:resource="V" />. Keys without a template are skipped, and the property
	 * elements follow the iteration order of the configuration's map.
	 */
	private static String getWorkItemXml(JazzConfig config, String summary, String description)
	{
		//@formatter:off
		StringBuilder buffer = new StringBuilder("<oslc_cm:ChangeRequest xmlns:oslc_cm=\"http://open-services.net/xmlns/cm/1.0/\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:rtc_cm=\"http://jazz.net/xmlns/prod/jazz/rtc/cm/1.0/\" xmlns:dc=\"http://purl.org/dc/terms/\">");
		for(Map.Entry<String, JazzConfig.Property<String, String>> entry : config.getProperties().entrySet())
		{
			JazzConfig.Property<String, String> prop = entry.getValue();
			String xml = getPropertyMap().get(entry.getKey());
			if(xml != null)
			{
				// String.replace substitutes every $ in the template, not only the first.
				xml = xml.replace("$", prop.getValue());
				buffer.append(xml);
			}
		}
		
		buffer.append("<dc:type rdf:resource=\"");
		buffer.append(config.getType().getUrl());
		buffer.append("\" />");
		
		buffer.append("<dc:title>");
		buffer.append(escapeXml(summary));
		buffer.append("</dc:title>");
		
		buffer.append("<dc:description>");
		buffer.append(escapeXml(description));
		buffer.append("</dc:description>");

		buffer.append("</oslc_cm:ChangeRequest>");
		//@formatter:on
		return buffer.toString();
	}
	
	/**
	 * Escapes ampersand, less-than, greater-than and double quote; for example a<b & "c" becomes
	 * a&lt;b &amp; &quot;c&quot;. The ampersand is replaced first, so the entities produced by the
	 * later replacements are not escaped again. Null is returned unchanged.
	 */
	private static String escapeXml(String text)
	{
		if(text == null)
		{
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/**
	 * Maps JazzConfig property keys to XML element templates, with $ as the placeholder for the
	 * value; the map is filled once in the static block and only read afterwards.
	 */
	private static Map<String, String> propertyMap = new HashMap<String, String>();
	static
	{
		propertyMap.put("category", "<rtc_cm:filedAgainst rdf:resource=\"$\" />");
		propertyMap.put("internalPriority", "<oslc_cm:priority rdf:resource=\"$\" />");
		propertyMap.put("internalSeverity", "<oslc_cm:severity rdf:resource=\"$\" />");
		propertyMap.put("owner", "<rtc_cm:ownedBy rdf:resource=\"$\" />");
		propertyMap.put("target", "<rtc_cm:plannedFor rdf:resource=\"$\" />");
		propertyMap.put("foundIn", "<rtc_cm:foundIn rdf:resource=\"$\" />");
	}
	
	private static Map<String, String> getPropertyMap()
	{
		return propertyMap;
	}
	
	/**
	 * Parse the body of the response into a document, if one exists
	 * 
	 * @param response the response to parse the document
	 * @return the document from the response
	 */
	private static Document parseResponse(HttpResponse response)
	{
		HttpEntity entity = response.getEntity();
		if(entity != null)
		{
			try
			{
				DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
				// Namespace awareness is required for the getElementsByTagNameNS lookup in
				// createWorkItem to match the OSLC namespace.
				builderFactory.setNamespaceAware(true);
				// Do not resolve external entities from the remote response
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builderFactory.setXIncludeAware(false);
				builderFactory.setExpandEntityReferences(false);
				DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
				return documentBuilder.parse(entity.getContent());
			}
			catch(IllegalStateException e)
			{
				logger.error("Error parsing document", e);
			}
			catch(IOException e)
			{
				logger.error("Error parsing document", e);
			}
			catch(ParserConfigurationException e)
			{
				logger.error("Error parsing document", e);
			}
			catch(SAXException e)
			{
				logger.error("Error parsing document", e);
			}
		}
		return null;
	}
	
	private IUser getUser(HttpServletRequest request)
	{
		// The user comes from the RAM.USER session attribute and is null when nobody is signed in.
		IUser user = (IUser)request.getSession().getAttribute("RAM.USER");
		String userId = request.getParameter("userId");
		// the user id may name the signed-in user only: another user's access tokens are not the caller's
		if(userId != null && user != null && userId.equals(user.getUid()))
		{
			// The same user is reloaded, so the returned object comes from the security manager
			// instead of the session.
			user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(userId);
		}
		return user;
	}
	
	/**
	 * Converts the servlet request into an Apache HttpRequest for OAuthHelper to inspect; an
	 * IOException or HttpException yields null.
	 */
	private HttpRequest getHttpRequest(HttpServletRequest servletRequest)
	{
		try{
			return HttpTransformUtil.createHttpRequest(this , servletRequest, null, null);
		} catch (IOException e) {
			return null;
		} catch (HttpException e) {
			return null;
		}
	}
	
	/**
	 * Logs the exception, sets status 500 and writes the exception's toString as the body; the
	 * String overload below does the same with a plain message.
	 */
	private void errorResponse(HttpServletResponse response, Exception e)
	{
		logger.error(e.toString(), e);
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			response.getWriter().write(e.toString());
		} catch (UnsupportedEncodingException e1) {
			logger.error(e1.toString(), e1);
		} catch (IOException e1) {
			logger.error(e1.toString(), e1);
		}
	}
	
	private void errorResponse(HttpServletResponse response,String msg)
	{
		logger.error(msg);
		response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			response.getWriter().write(msg);
		} catch (UnsupportedEncodingException e1) {
			logger.error(e1.toString(), e1);
		} catch (IOException e1) {
			logger.error(e1.toString(), e1);
		}
	}

	/**
	 * Fetches a fresh request token and sends a 302 to the provider's authorization page. The
	 * callback is this servlet's full URL with its path info and query, so the user returns to the
	 * same proxied resource. If no token is returned, nothing is written.
	 */
	private void authorizeUser(HttpServletRequest request, HttpServletResponse response, OAuthProviderProperties provider, OAuthConsumerProperties consumer) throws IOException, URISyntaxException, JfsHttpException
	{		
		OAuthRequestToken newToken = OAuthHelper.getNewRequestTokenFromProvider(provider, consumer);
		if(newToken != null)
		{
			// Redirect user to provider to authorize and return back to page they were looking at
			StringBuilder requestUrl = new StringBuilder(RestUtils.getRequestBase(false));
			requestUrl.append(request.getServletPath());
			String pathInfo = request.getPathInfo();
			if(pathInfo != null)
			{
				requestUrl.append(pathInfo);
			}
			String query = request.getQueryString();
			if(query != null)
			{
				requestUrl.append('?').append(query);
			}
			String authorizationURL = OAuthHelper.buildAuthorizationRedirectURL(provider, requestUrl.toString(), newToken);
			response.setHeader("Location", authorizationURL);
			response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
		}
	}

	/**
	 * Accepts the friend found by URL only if it is a Jazz server; any other server type raises
	 * OAuthNotFoundException, so getConnection falls back to a lookup by name.
	 */
	private IRepositoryAccess.OAuthFriendServerInfo getFriendServer(String url) throws IRepositoryAccess.OAuthNotFoundException
	{
		IRepositoryAccess.OAuthFriendServerInfo friend = OAuthProvider.getInstance().getFriendByURL(url);
		
		//If we found a friend server by url, but it is not a jazz type friend server then act as if we didn't find it
		if(friend.getServerType() == IRepositoryAccess.OAuthFriendServerInfo.FriendServerType.jazzServer)
		{
			return friend;
		}
		throw new IRepositoryAccess.OAuthNotFoundException("No java friend server found");
	}
	
	/**
	 * Scans every friend for a Jazz server whose name equals the given one, comparing with
	 * objectsEqual, and returns null when none matches. The iterator is closed in finally, even
	 * when a match returns early.
	 */
	private IRepositoryAccess.OAuthFriendServerInfo getFriendServerByName(String name)
	{
		ClosableIterator<IRepositoryAccess.OAuthFriendServerInfo> friends = OAuthProvider.getInstance().getFriends(true);
		Iterator<IRepositoryAccess.OAuthFriendServerInfo> iter = null;
		try{
			iter = friends.iterator();
			while(iter.hasNext())
			{
				IRepositoryAccess.OAuthFriendServerInfo friend = iter.next();
				if(friend.getServerType() == IRepositoryAccess.OAuthFriendServerInfo.FriendServerType.jazzServer)
				{
					if(UtilitiesCommon.objectsEqual(name, friend.getName()))
					{
						return friend;
					}
				}
			}
		}finally
		{
			friends.close();
		}
		return null;
	}
	
	/**
	 * Resolves the connection from the resource URL first and, failing that, from the connection
	 * parameter. On either failure path an error response is written here before null is returned.
	 */
	private JazzConnection getConnection(HttpServletRequest request, HttpServletResponse response, IUser user)
	{		
		String url = request.getParameter(RESOURCE_PARAM);
		
		try{
			IRepositoryAccess.OAuthFriendServerInfo friendServer = getFriendServer(url);
			return new JazzConnection(friendServer, user);
		}catch (IRepositoryAccess.OAuthNotFoundException e){
			String connectionName = request.getParameter(CONNECTION_PARAM);
			if(connectionName == null)
			{
				errorResponse(response, "No connection specified.");
				return null;
			}
			IRepositoryAccess.OAuthFriendServerInfo connection = getFriendServerByName(connectionName);
			if(connection != null)
			{
				return new JazzConnection(connection, user);
			}
			errorResponse(response, "No connection with the name " + connectionName + " was found.");
		}
		return null;
	}
	
	private HttpResponse doHttp(HttpServletRequest request, HttpServletResponse response, String url, JazzConnection connection) throws Exception
	{		
		if(url.startsWith("/"))
		{
			url = connection.getHostURL() + url;
		}
		// The target must share its scheme and authority (host and port) with the connection's
		// host, compared ignoring case. String.valueOf turns a missing part into "null", which
		// never equals a part the host actually has.
		URI target = URI.create(url), host = URI.create(connection.getHostURL());
		if(!String.valueOf(target.getScheme()).equalsIgnoreCase(host.getScheme()) || !String.valueOf(target.getRawAuthority()).equalsIgnoreCase(host.getRawAuthority()))
		{
			errorResponse(response, "The resource is not on the server of the connection.");
			return null;
		}

		HttpRequestBase req = getHttpMethod(request, url);
		if(req == null)
		{
			errorResponse(response,"Error getting HTTP method for request");
			return null;
		}
		JazzHttpClientHelper helper = new JazzHttpClientHelper(connection);
		
		return helper.execute(req);
	}

	/**
	 * Builds the outgoing request with the same method as the incoming one. Only POST, GET and PUT
	 * are handled; any other method yields null, which doHttp reports as an error. POST and PUT
	 * bodies are streamed from the incoming request using its declared content length.
	 */
	private HttpRequestBase getHttpMethod(HttpServletRequest request, String url) throws IOException 
	{
		String methodStr = request.getMethod();
		
		HttpRequestBase httpRequest = null;
		
		if("POST".equals(methodStr))
		{
			httpRequest = new HttpPost(url);
			((HttpPost) httpRequest).setEntity(new InputStreamEntity(request.getInputStream(),request.getContentLength()));
		}else if("GET".equals(methodStr))
		{
			httpRequest = new HttpGet(url);
		} else if("PUT".equals(methodStr))
		{
			httpRequest = new HttpPut(url);
			((HttpPut) httpRequest).setEntity(new InputStreamEntity(request.getInputStream(), request.getContentLength()));
		}
		
		if (httpRequest != null){
			Enumeration<String> headers = request.getHeaderNames();
			while( headers.hasMoreElements()	)
			{
				String headerName = headers.nextElement();
				//skip the Host header, $WS headers, the body's length and coding, which its entity gives, and the caller's cookies and credentials, which are this server's
				if(!("Host".equalsIgnoreCase(headerName)) && !headerName.startsWith("$WS") && !"Content-Length".equalsIgnoreCase(headerName) && !"Transfer-Encoding".equalsIgnoreCase(headerName)
						&& !"Cookie".equalsIgnoreCase(headerName) && !"Authorization".equalsIgnoreCase(headerName))
				{
					String headerValue = request.getHeader(headerName);
					
					httpRequest.addHeader(headerName, headerValue);
				}
			}
			
			return httpRequest;
		}
		return httpRequest;
	}
}
