/*
 * Serves syndication feeds over HTTP GET. The path after the servlet mapping picks one of six feed
 * kinds: asset, search, forum, topic, user activity or enrolled assets. Each builder fetches a
 * bounded number of activity events for the session user and passes them, with a title, link and
 * description, to createFeed, which wraps them in RAMSyndFeed entries. doGet then sets the
 * requested or configured feed format and writes the feed through Rome, whose classes are loaded
 * by reflection through one loader that all instances share and the first request builds.
 * Feed-not-found errors answer 404 and the other caught feed errors answer 500.
 */
package com.ibm.ram.repository.web.ws;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.ForumManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.AssetDiscussionActivity;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.audit.IAssetActivity;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.assets.SearchNode;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.util.EncodingUtilities;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A servlet for generating Atom/RSS feeds from the Repository.  The generation
 * for atom and rss is provided the Rome project, this servlet is an adapter to
 * that API.
 */
public class FeedServlet extends HttpServlet {

	/**
	 * Loads classes child-first: a class found in this loader's own URLs (the bundled Rome jar)
	 * wins over one the parent could supply, and only names it cannot find go through the normal
	 * parent-first lookup.
	 */
	public static class CocoonClassLoader extends URLClassLoader {
		public CocoonClassLoader(URL[] urls) {
			super(urls);
		}

		public CocoonClassLoader(URL[] urls, ClassLoader parent) {
			super(urls, parent);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// Reusing a class this loader already defined is required, since defining the same
			// name twice in one loader throws a LinkageError.
			Class c = findLoadedClass(name);
			if (c == null) {
				try {
					c = findClass(name);
				} catch (ClassNotFoundException e) {
					// Falling back here lets platform and container classes, which the jar does
					// not contain, still resolve through the parent.
					return super.loadClass(name, resolve);
				}
			}

			if (resolve)
				resolveClass(c);

			return c;
		}
	}

	private static final Logger logger = Logger.getLogger(FeedServlet.class);

    private static final long serialVersionUID = 1L;

    private static final String DEFAULT_FEED_TYPE = "default.feed.type";

    private static final String FEED_TYPE = "type";
    private static final String MIME_TYPE = "text/xml; charset=UTF-8";
    private static final String ASSET_FEED = "asset";
    private static final String SEARCH_FEED = "search";
    private static final String FORUM_FEED = "forum";
    private static final String TOPIC_FEED = "topic";
    private static final String USER_FEED = "user";
    private static final String ENROLLED_ASSETS_FEED = "enrolled_assets";

    /**
     * Feed format used when the request has no type parameter; set once in init from the
     * default.feed.type init parameter, or atom_0.3 when that is absent.
     */
    private String _defaultFeedType;

    /**
     * Shared by every instance; null until the first doGet sets it under the FeedServlet.class
     * lock, then used by the reflective Rome lookups in every later request.
     */
    static ClassLoader romeClassLoader;

    /* (non-Javadoc)
     * @see javax.servlet.GenericServlet#init()
     */
    public void init() {
        _defaultFeedType = getServletConfig().getInitParameter(DEFAULT_FEED_TYPE);
        _defaultFeedType = (_defaultFeedType != null) ? _defaultFeedType : "atom_0.3";
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {

        // The consumer license is allocated before any feed work and outside the try, so requests
        // that later fail still allocate one.
        RepositorySessionHandler.getRepositorySessionHandler().allocateLicense(com.ibm.ram.repository.security.SecurityManager.CONSUMER_LICENSE_POLICY);

        // Locking on the class makes the null check and the assignment atomic across threads and
        // servlet instances, so concurrent first requests build a single loader.
        synchronized (FeedServlet.class) {
        if (romeClassLoader == null) {

        	// If we don't have the Rome jar in the classpath, lets add it
            URL rome = this.getClass().getResource("/rome/rome-0.8.jar");
            // When the jar is not found as a resource, Rome must be reachable through the
            // servlet's own loader.
            if (rome == null) {

            	// We already have this in our classpath, just get the default classloader
                romeClassLoader = this.getClass().getClassLoader();
            } else {

	            // Add the Rome jar to our classpath
	            romeClassLoader = new CocoonClassLoader(new URL[] {rome}, this.getClass().getClassLoader());
            }
        }
        }

        try {

            RAMSyndFeed feed = getFeed(request);

            // The type query parameter overrides the default for this request only, and its value
            // is passed to Rome as is.
            String feedType = request.getParameter(FEED_TYPE);
            feedType = (feedType != null) ? feedType : _defaultFeedType;
            feed.setFeedType(feedType);
            // The content type with charset is set before getWriter is called, because the
            // writer's encoding is fixed when it is obtained.
            response.setContentType(MIME_TYPE);

            // Use the Rome project to generate the ATOM/RSS feed for our specified method in
            // our SyndicationFeeds object.  This allows us to be codebase agnostic, and
            // generate for all formats of feed that Rome supports.
            Class outputClass = Class.forName( "com.sun.syndication.io.SyndFeedOutput", true, romeClassLoader);
            // Both classes come from romeClassLoader, so the bundled jar's copies are used when it
            // is present.
            Class syndFeedClass = Class.forName( "com.sun.syndication.feed.synd.SyndFeed", true, romeClassLoader);

            Object output = outputClass.newInstance();
            // The SyndFeed class must come from the same loader as SyndFeedOutput; a SyndFeed
            // class from another loader would not match the method signature.
            Method outputMethod = outputClass.getMethod("output", new Class[] { syndFeedClass, Writer.class });

            // feed.syndFeed is the Rome object the wrapper filled, and the output is written
            // directly to the response writer.
            outputMethod.invoke(output, new Object[]{feed.syndFeed,response.getWriter()});

        } catch (NoSuchMethodException ex) {

            handleFeedError(request, response, ex);
        } catch (IllegalAccessException ex) {

            handleFeedError(request, response, ex);
        } catch (InvocationTargetException ex) {

            handleFeedError(request, response, ex);
        } catch (ClassNotFoundException ex) {

            handleFeedError(request, response, ex);
        }catch (InstantiationException ex) {

            handleFeedError(request, response, ex);
        }catch (RAMFeedNotFoundException e) {

            // Not-found is caught before the general RAMFeedException, so bad ids, unknown assets
            // and invalid queries get a 404 with their own message and are logged only at debug
            // level.
            if (logger.isDebugEnabled())
                logger.debug("Feed not found for URI:" + request.getRequestURI(), e);
            response.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
        } catch (RAMFeedException ex) {

            handleFeedError(request, response, ex);
        }
    }

    /**
     * Logs the exception together with the request URI, but sends the client only the localized
     * generic message with status 500, never the exception text.
     */
    private void handleFeedError(HttpServletRequest request, HttpServletResponse response, Exception ex) throws IOException {
        final String msg = CoreMessages.getString("feeds_generate_error");
        logger.error(msg + " For URI:" + request.getRequestURI(), ex);
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, msg);
    }

    protected RAMSyndFeed getFeed(HttpServletRequest request) throws ClassNotFoundException, InstantiationException,
    IllegalAccessException, NoSuchMethodException, InvocationTargetException, RAMFeedException {

        String pathInfo = request.getPathInfo();
        if (!UtilitiesCommon.isEmptyString(pathInfo)) {

            // For example "/asset/ABC/1.0" decodes and splits on "/" into asset, ABC and 1.0. The
            // first token picks the builder, which reads the remaining tokens from the same
            // tokenizer. An empty path, no tokens, or an unknown first token ends in the
            // invalid-URL RAMFeedException.
            StringTokenizer parameters = new StringTokenizer(RAMURLDecoder.decode(pathInfo), "/");
            if (parameters.hasMoreTokens()) {

                String feedType = parameters.nextToken();
                if (feedType.equals(ASSET_FEED))
                    return createAssetFeed(request, parameters);
                // The search builder gets the raw pathInfo rather than the tokens, so the whole
                // remainder of the path, slashes included, reaches SearchNode.
                if (feedType.equals(SEARCH_FEED))
                    return createSearchFeed(request, pathInfo);
                if (feedType.equals(FORUM_FEED)) {
                    return createForumFeed(request, parameters);
                } else if (feedType.equals(TOPIC_FEED)) {
                    return createTopicFeed(request, parameters);
                } else if (feedType.equals(USER_FEED)) {
                    return createUserRecentActivityFeed(request, parameters);
                } else if (feedType.equals(ENROLLED_ASSETS_FEED)) {
                    return createEnrolledAssetsFeed(request);
                }
            }
        }

        throw new RAMFeedException(CoreMessages.getString("feeds_invalid_url"));
    }

    /**
     * Builds a feed of up to 30 search events for the query that follows /search/, titled from the
     * query's text terms and facet values, with a link back to the search page.
     */
    private RAMSyndFeed createSearchFeed(HttpServletRequest request, String pathInfo) throws ClassNotFoundException,
    InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, RAMFeedException {

        // "/search/" is SEARCH_FEED.length() + 2 = 8 characters, so "/search/abc" (11 characters)
        // yields node "abc", while "/search" or "/search/" yields "".
        final String node = pathInfo.length() > SEARCH_FEED.length() + 2 ? pathInfo.substring(SEARCH_FEED.length() + 2) : "";
        StringBuilder title = new StringBuilder();

        // Create the search node from the query
        IFacetMappingsSet fms = AssetManager.getInstance().getFacetMappingsSet();
        FacetMappings mappings = fms.getMappings();
        // SearchNode parses the node against the current facet mappings and supplies the text
        // queries and facets read below.
        SearchNode searchNode = new SearchNode(node, mappings);

        // Each text query is wrapped in double quotes with no separator between queries. Each
        // facet's items are then joined by "/", and the facets are also joined by "/". For
        // example, the text query java plus one facet with items Type and Doc gives "java" in
        // quotes followed by Type/Doc.
        for (Iterator iter = searchNode.getTextQueries().iterator();iter.hasNext();) {

            String textQuery = (String)iter.next();
            title.append("\"");
            title.append(textQuery);
            title.append("\"");
        }

        for (Iterator iter = searchNode.getCurrentFacets().iterator();iter.hasNext();) {

            SearchNode.SearchEntry entry = (SearchNode.SearchEntry)iter.next();
            for (Iterator iterator = entry.getItemList().iterator();iterator.hasNext();) {

                String item = (String)iterator.next();
                title.append(item);
                if (iterator.hasNext())
                    title.append("/");
            }
            if (iter.hasNext())
                title.append("/");
        }

        // If we don't have anything in there
        if (title.length() == 0)
            title.append(CoreMessages.getString("feeds_all_assets_title"));

        IUser user = getUser(request);

        // Get the audit events for that search node
        IActivity[] events = null;
        try {
            // An InvalidQueryException from a malformed node is turned into a not-found, so bad
            // queries answer 404.
            events = ActivityManager.getInstance().getSearchEvents(user, searchNode, 30);
        } catch (InvalidQueryException e) {
            throw new RAMFeedNotFoundException(e.getMessage(),e);
        }

        String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
        StringBuilder url = new StringBuilder(serverPath);
        url.append("search/index.faces");
        if (node != null ) {

            // The node is added as the n query parameter of the search page link.
            Utilities.appendQueryParm("n", node, true, url);
        }

        String feedTitle = MessageFormat.format(CoreMessages.getString("feed.search.title"),title);

        String feedDescription = CoreMessages.getString("feed.search.description");

        return createFeed(feedTitle, url.toString(), feedDescription, events);
    }

    /**
     * Builds the asset feed from /asset/<guid>/<version> with up to 50 events. Both tokens are
     * required and any later tokens are ignored; the link goes to the asset detail page.
     */
    private RAMSyndFeed createAssetFeed(HttpServletRequest request, StringTokenizer params) throws RAMFeedException,
    ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        String guid = null;
        String version = null;

        if (params.hasMoreTokens()) {
            guid = params.nextToken();
        }

        if (params.hasMoreTokens()) {
            version = params.nextToken();
        }

        if (guid!=null && version!=null) {

            // Fetch the specified asset
            IAsset asset;
            IActivity[] events;
            try {
                IUser user = getUser(request);
                asset = AssetManager.getInstance().getAsset(user, guid, version, false);
                events = SubscriptionManager.getInstance().getAssetEvents(user, asset, 50);
            } catch (IRepositoryAccess.AssetNotFoundException e) {
                // An unknown guid or version becomes a 404 through RAMFeedNotFoundException.
                throw new RAMFeedNotFoundException(e.getMessage(),e);
            }

            // Create a link back to the asset detail page
            String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
            StringBuilder url = new StringBuilder(serverPath);
            CoreUtilities.createAssetDetailsLink(asset, url);

            // Custom Feed title
            String feedTitle = MessageFormat.format(CoreMessages.getString("feed.asset.title"),asset.getName());
            // The description falls back to the asset name only when the short description is
            // null; an empty short description is kept.
            String feedDescription = (asset.getShortDescription()==null ? asset.getName() : asset.getShortDescription());

            return createFeed(feedTitle, url.toString(), feedDescription, events);
        } else {
            throw new RAMFeedNotFoundException(CoreMessages.getString("feeds_invalid_id_or_version")); //$NON-NLS-1$
        }
    }

    /**
     * Builds a forum feed from /forum/<guid>/<version>/<forumId>. The asset supplies the link and
     * the description, while the forum, looked up by its numeric id alone, supplies the title and
     * up to 50 events.
     */
    private RAMSyndFeed createForumFeed(HttpServletRequest request, StringTokenizer params) throws RAMFeedException,
    ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        String guid = null;
        String version = null;
        String forumId = null;
        int id = 0;


        if (params.hasMoreTokens()) {
            guid = params.nextToken();
        }

        if (params.hasMoreTokens()) {
            version = params.nextToken();
        }

        if (params.hasMoreTokens()) {
            forumId = params.nextToken();
        }

        try {
            // A missing third token leaves forumId null, and Integer.parseInt(null) throws
            // NumberFormatException, so a short path reaches the not-found error here, before the
            // null check below; a non-numeric id such as "abc" fails the same way.
            id = Integer.parseInt(forumId);
        } catch (NumberFormatException e) {
            throw new RAMFeedNotFoundException(CoreMessages.getString("feeds_invalid_id_or_version")); //$NON-NLS-1$
        }

        if (guid==null || version==null || forumId==null) {
            throw new RAMFeedNotFoundException(CoreMessages.getString("feeds_invalid_id_or_version")); //$NON-NLS-1$
        }

        // Fetch the specified asset
        IAsset asset;
        Forum forum;
        IActivity[] events;
        boolean isCommunityAsset = false;

        try {
            IUser user = getUser(request);
            asset = AssetManager.getInstance().getAsset(user, guid, version, false);
            // Community-managed assets link to their community page instead of the asset detail
            // page.
            if (ManagementStyle.COMMUNITY_LITERAL.equals(asset.getManagementStyle())) {
                isCommunityAsset = true;
            }
            forum = ForumManager.getInstance().getForum(user, id, false);
            events = SubscriptionManager.getInstance().getForumEvents(user, forum, 50);
        } catch (IRepositoryAccess.AssetNotFoundException e) {
            throw new RAMFeedNotFoundException(e.getMessage(),e);
        }catch (ProblemException e) {
            // Only a forum-not-found cause becomes a 404; any other ProblemException is rethrown
            // unchanged.
            if (e.getCause() instanceof IRepositoryAccess.ForumNotFoundException)
                throw new RAMFeedNotFoundException(e.getCause().getMessage(),e);

            throw e;
        }

        // Create a link back to the asset detail page
        String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
        StringBuilder url = new StringBuilder(serverPath);

        if (isCommunityAsset) {
            CoreUtilities.createCommunityLink(asset.getCommunityId(), url);
        } else {
            CoreUtilities.createAssetDetailsLink(asset, url);
        }

        // Custom Feed title
        String feedTitle = MessageFormat.format(CoreMessages.getString("feed.forum.title"),forum.getTitle());
        String feedDescription = MessageFormat.format(CoreMessages.getString("feed.forum.description"),
                asset.getName());

        return createFeed(feedTitle, url.toString(), feedDescription, events);
    }

    /**
     * Uses the same path shape and checks as the forum feed, but the numeric id names a topic, and
     * a community asset links through its group rather than its community id.
     */
    private RAMSyndFeed createTopicFeed(HttpServletRequest request, StringTokenizer params) throws RAMFeedException,
    ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        String guid = null;
        String version = null;
        String forumId = null;
        int id = 0;

        if (params.hasMoreTokens()) {
            guid = params.nextToken();
        }

        if (params.hasMoreTokens()) {
            version = params.nextToken();
        }

        if (params.hasMoreTokens()) {
            forumId = params.nextToken();
        }

        try {
            id = Integer.parseInt(forumId);
        } catch (NumberFormatException e) {
            throw new RAMFeedNotFoundException(CoreMessages.getString("feeds_invalid_id_or_version")); //$NON-NLS-1$
        }

        if (guid==null || version==null || forumId==null) {
            throw new RAMFeedNotFoundException(CoreMessages.getString("feeds_invalid_id_or_version")); //$NON-NLS-1$
        }

        // Fetch the specified asset
        IAsset asset;
        Topic topic;
        IActivity[] events;
        boolean isCommunityAsset = false;

        try {
            IUser user = getUser(request);
            asset = AssetManager.getInstance().getAsset(user, guid, version, false);
            if (ManagementStyle.COMMUNITY_LITERAL.equals(asset.getManagementStyle())) {
                isCommunityAsset = true;
            }
            topic = ForumManager.getInstance().getTopic(user, id, false);
            events = SubscriptionManager.getInstance().getTopicEvents(user, topic, 50);
        } catch (IRepositoryAccess.AssetNotFoundException e) {
            throw new RAMFeedNotFoundException(e.getMessage(),e);
        }catch (ProblemException e) {
            // Only a topic-not-found cause becomes a 404; other ProblemExceptions propagate
            // unchanged.
            if (e.getCause() instanceof IRepositoryAccess.TopicNotFoundException)
                throw new RAMFeedNotFoundException(e.getCause().getMessage(),e);

            throw e;
        }

        // Create a link back to the asset detail page
        String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
        StringBuilder url = new StringBuilder(serverPath);

        if (isCommunityAsset) {
            CoreUtilities.createCommunityLink(asset.getGroup(), url);
        } else {
            CoreUtilities.createAssetDetailsLink(asset, url);
        }

        // Custom Feed title
        String feedTitle = MessageFormat.format(CoreMessages.getString("feed.topic.title"),topic.getTitle());
        String feedDescription = MessageFormat.format(CoreMessages.getString("feed.topic.description"),
                asset.getName());

        return createFeed(feedTitle, url.toString(), feedDescription, events);
    }

    /**
     * Needs no path tokens beyond the feed name. The events cover the assets the session user is
     * enrolled in, and the feed is titled and described with the user's name.
     */
    private RAMSyndFeed createEnrolledAssetsFeed(HttpServletRequest request) throws ClassNotFoundException,
    InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        IUser requester = getUser(request);

        // Get the audit events for assets that the user is enrolled in.
        IActivity[] events = SubscriptionManager.getInstance().getEnrolledAssetsEvents(requester);

        // Create a link back to the My Assets page
        String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
        StringBuilder url = new StringBuilder(serverPath);
        url.append("myAssets/myfeed.faces");

        // Custom Feed title
        String feedTitle = MessageFormat.format(CoreMessages.getString("feed.enrolled_assets.title"),requester.getName());

        StringBuilder email = new StringBuilder();
        // The email appears after the name as " <addr>" only when it is non-blank; otherwise the
        // format argument is an empty string.
        if (requester.getEmail()!=null && requester.getEmail().trim().length()>0) {
            email.append(" <");
            email.append(requester.getEmail());
            email.append(">");
        }

        String feedDescription = MessageFormat.format(CoreMessages.getString("feed.enrolled_assets.description"),
                requester.getName(),email.toString());

        return createFeed(feedTitle, url.toString(), feedDescription, events);
    }

    /**
     * Builds the activity feed of the user named by /user/<uid>; an absent uid, or one the
     * security manager cannot resolve, gives a 404. The time window is 2419200000 ms, that is 28 ×
     * 86,400,000 ms, counted back from the repository's current time rather than the local clock.
     */
    private RAMSyndFeed createUserRecentActivityFeed(HttpServletRequest request, StringTokenizer params)
    throws RAMFeedException, ClassNotFoundException, InstantiationException, IllegalAccessException,
    NoSuchMethodException, InvocationTargetException {

        String uid = null;

        if (params.hasMoreTokens()) {
            uid = params.nextToken();
        }

        if (uid == null)
            throw new RAMFeedNotFoundException(CoreMessages.getString("feeds_invalid_uid"));

        IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(uid);
        if (user==null)
            throw new RAMFeedNotFoundException(CoreMessages.getString("feeds_invalid_uid"));

        IUser requester = getUser(request);

        // Choose the event types depending on whether the requester views his own profile
        int[] metricTypes = null;
        // Comparing uids, not object identity, decides whether the requester is viewing his own
        // profile, and that choice selects which set of event types is fetched.
        if (requester.getUid().equals(user.getUid())) {
            metricTypes = ActivityManager.DEFAULT_MY_OWN_PROFILE_FEED_EVENTS;
        } else {
            metricTypes = ActivityManager.DEFAULT_USER_PROFILE_FEED_EVENTS;
        }

        // Retrieve at most 100 activities from the last 28 days
        IAssetActivity[] events = ActivityManager.getInstance().getMemorySortedActivityAudit(
                requester, user,
                new Timestamp(IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime()-2419200000L),
                null,100,
                metricTypes);

        // Create a link back to the user profile page
        String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
        StringBuilder url = new StringBuilder(serverPath);
        CoreUtilities.createUserProfileLink(user.getUid(), url);

        // Custom Feed title
        String feedTitle = MessageFormat.format(CoreMessages.getString("feed.user_profile.title"),
                user.getName(),requester.getName());

        StringBuilder emailRequester = new StringBuilder();
        if (requester.getEmail()!=null && requester.getEmail().trim().length()>0) {
            emailRequester.append(" <");
            emailRequester.append(requester.getEmail());
            emailRequester.append(">");
        }

        StringBuilder emailUser = new StringBuilder();
        if (user.getEmail()!=null && user.getEmail().trim().length()>0) {
            emailUser.append(" <");
            emailUser.append(user.getEmail());
            emailUser.append(">");
        }

        // The description takes the profile user's name and email, then the requester's, each
        // email formatted as " <addr>" or left empty.
        String feedDescription = MessageFormat.format(CoreMessages.getString("feed.user_profile.description"),
                user.getName(),emailUser,requester.getName(),emailRequester);

        return createFeed(feedTitle, url.toString(), feedDescription, events);
    }

    /**
     * Reads the user stored under the RAM.USER session attribute. getSession() creates a session
     * if none exists, and the result is null when the attribute is unset.
     */
    protected IUser getUser(HttpServletRequest request) {

        return (IUser)request.getSession().getAttribute("RAM.USER");
    }

    /**
     * Turns the events, in array order, into one entry each, and wraps them with the given title,
     * description and link; the link also serves as the feed URI.
     */
    private RAMSyndFeed createFeed(String feedTitle, String feedLink, String feedDescription, IActivity[] events) throws ClassNotFoundException,
    InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        RAMSyndFeed feed = new RAMSyndFeed();

        feed.setTitle(feedTitle);
        feed.setLink(feedLink);
        feed.setDescription(feedDescription);
        feed.setUri(feedLink);

        // The feed is dated with the first event's timestamp, or with the current time when there
        // are no events, so it always carries a published date.
        if (events.length > 0)
            feed.setPublishedDate(events[0].getTimestamp());
        else
            feed.setPublishedDate(Calendar.getInstance().getTime());

        // Use Rome to generate the entries for a give synd feed
        List entries = new ArrayList();
        for (int i = 0; i<events.length;i++) {

            RAMSyndEntry entry = new RAMSyndEntry();
            entry.setTitle(events[i].getTitle());

            // Discussion activities keep their link unchanged; for any other event, a link x?a=1
            // with a timestamp of 1000 ms becomes x?a=1&pubDate=1000.
            if (events[i] instanceof AssetDiscussionActivity) {
                entry.setLink(events[i].getLink());
            } else {
                // Append the event timestamp so that each entry gets a distinct link
                entry.setLink(events[i].getLink() + "&pubDate=" + events[i].getTimestamp().getTime());
            }

            entry.setPublishedDate(events[i].getTimestamp());

            // Events without a user produce entries with no author.
            if (events[i].getUser() != null)
                entry.setAuthor(events[i].getUser().getName());

            RAMSyndContent description = new RAMSyndContent();

            description.setType("text/plain");
            // Newlines are turned into <br/> before cleanXSS runs, so the filter sees the
            // converted text.
            String descriptionText = EncodingUtilities.cleanXSS(convertNewLine(events[i].getDescription()));
            description.setValue(descriptionText);
            entry.setDescription(description);

            List categories = new ArrayList();
            // Each entry gets exactly one category, the event's name. The Rome-level objects
            // (syndCategory and syndEntry) are what go into the lists, not the wrappers.
            RAMSyndCategory category = new RAMSyndCategory();
            category.setName(events[i].getName());
            categories.add(category.syndCategory);
            entry.setCategories(categories);

            entries.add(entry.syndEntry);
        }
        feed.setEntries(entries);

        return feed;
    }

    /**
     * Replaces each '\n' with "<br/>" and keeps every other character, including '\r'. For
     * example, "a\r\nb" becomes "a\r<br/>b", and null returns null.
     */
    private String convertNewLine(String s) {

        if (s == null)
            return null;

        StringBuilder buffer = new StringBuilder(s.length());
        char[] chars = s.toCharArray();
        for (char c : chars) {
            if (c == '\n'){
                buffer.append("<br/>");
            }else{
                buffer.append(c);
            }
        }

        return buffer.toString();
    }
}
