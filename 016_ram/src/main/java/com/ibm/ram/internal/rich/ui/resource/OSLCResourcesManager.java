/*
 * Talks to a repository server's internal binding endpoints to list the OSLC connections set up
 * for a community, resolve each connection's root services path and service providers with their
 * selection and creation dialogs, and fetch icon, preview and content locations for picked
 * resources. Managers are kept in a static map keyed by repository, user and community, and each
 * one caches connections, root services paths, providers and browser windows per Connection. When
 * a binding request answers with a temporary redirect, an embedded SWT browser opens the redirect
 * target so the user can authenticate, and the request is then repeated. Cookies from responses
 * are kept in a static map keyed by URL and pushed into browser pages as generated JavaScript.
 * Methods that open a browser window spin a nested SWT event loop, so they must run on the display
 * thread.
 */
package com.ibm.ram.internal.rich.ui.resource;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.client.AbstractRAMClient.Response;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.resource.BrowserHolder.BrowserAdapter;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.lf5.util.StreamUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Instances are built only through getResourcesManager, so each repository, user and community
 * combination shares one set of caches and one HTTP access client.
 */
public class OSLCResourcesManager {
	private static Logger logger = Logger.getLogger(OSLCResourcesManager.class);

	/**
	 * The MessageFormat templates below take their arguments in the order listed in each trailing
	 * comment; names and URLs are run through RAMURLEncoder before formatting because they land in
	 * path segments or query values.
	 */
	private static String CONNECTIONS_URL = "{0}/internal/binding/{1}"; // serverPath, communityID //$NON-NLS-1$
	private static String CONNECTION_ROOT_SERVICES_URL = "{0}/internal/binding/{1}/{2}/jfs.RootServices/serviceProvidersUrl?userId={3}&url={4}"; // serverPath, communityID, connection name, user, root services url //$NON-NLS-1$
	/**
	 * Same endpoint as the previous template plus oauth=false; used first as a probe to check that
	 * the connection's root services can be reached at all before the OAuth-aware request is made.
	 */
	private static String CONNECTION_ROOT_SERVICES_NOOAUTH_URL = "{0}/internal/binding/{1}/{2}/jfs.RootServices/serviceProvidersUrl?oauth=false&userId={3}&url={4}"; // serverPath, communityID, connection name, user, root services url //$NON-NLS-1$
	private static String CONNECTION_SERVICE_PROVIDERS_URL = "{0}/internal/binding/{1}/{2}/oslc.ServiceProviderCatalog/serviceProviders?userId={3}&url={4}"; // serverPath, communityID, connection name, user, service providers url //$NON-NLS-1$
	/**
	 * Unlike the other binding templates, this one has no community or connection segment and is
	 * used to expand a provider entry that carries only a url.
	 */
	private static String CONNECTION_SERVICE_PROVIDER_URL = "{0}/internal/binding/oslc.ServiceProvider?userId={1}&url={2}"; // serverPath, user, service provider url //$NON-NLS-1$
	private static String CONNECTION_SELECTION_DIALOGS_URL = "{0}/internal/binding/{1}/{2}/oslc.ServiceProvider/selectionDialogs?userId={3}&url={4}"; // serverPath, communityID, connection name, user, service providers url //$NON-NLS-1$
	private static String CONNECTION_CREATION_DIALOGS_URL = "{0}/internal/binding/{1}/{2}/oslc.ServiceProvider/creationDialogs?userId={3}&url={4}"; // serverPath, communityID, connection name, user, service providers url //$NON-NLS-1$
	private static String RESOURCE_ICON_PATH_URL = "{0}/internal/binding/{1}/{2}/jfs.CompactRendering/iconUrl?userId={3}&url={4}"; // serverPath,  communityID, connection name, user, resource uri //$NON-NLS-1$
	private static String RESOURCE_LARGE_PREVIEW_PATH_URL = "{0}/internal/binding/{1}/{2}/jfs.CompactRendering/largePreviewUrl?userId={3}&url={4}"; // serverPath,  communityID, connection name, user, resource uri //$NON-NLS-1$
	private static String RESOURCE_SMALL_PREVIEW_PATH_URL = "{0}/internal/binding/{1}/{2}/jfs.CompactRendering/smallPreviewUrl?userId={3}&url={4}"; // serverPath,  communityID, connection name, user, resource uri //$NON-NLS-1$
	/**
	 * Routes a resource request through the server's oauth endpoint; icons, content and the public
	 * OAuth path are all built from this template.
	 */
	private static String RESOURCE_URL = "{0}/internal/oauth?userId={1}&communityId={2}&connection={3}&resource={4}"; // serverPath, user, communityID, connection name, resource //$NON-NLS-1$

	/**
	 * Header name sent with value "2.0" on provider, dialog and preview requests.
	 */
	private static String OSLC_CORE_VERSION = "OSLC-Core-Version"; //$NON-NLS-1$

	/**
	 * Prefix that the location listener in getResourcesFromDialog puts in front of window.name
	 * when it copies it into window.status; the status listener ignores any status text without
	 * it.
	 */
	private final static String PROTOCOL = "comBrowser://"; //$NON-NLS-1$
	/**
	 * Keyed as "repositoryId::userUID::communityID"; an anonymous login leaves the middle part
	 * empty, for example "r1::::5" instead of "r1::u1::5". Access happens only inside the
	 * synchronized getResourcesManager.
	 */
	private static Map<String, OSLCResourcesManager> resourcesManagerMap = new HashMap<String, OSLCResourcesManager>();
	/**
	 * Maps a URL string to a cookie header string such as "a=1; b=2". Static, so cookies cached by
	 * one manager are visible to every other manager and to the static helpers.
	 */
	private static Map<String, String> formCookiesMap = new HashMap<String, String>();

	/**
	 * Returns null for a null repository or a negative community ID; otherwise returns the cached
	 * manager for the key or creates and caches one. The user UID is read only for non-anonymous
	 * logins, so anonymous repositories need no user object here.
	 */
	public static synchronized OSLCResourcesManager getResourcesManager(RepositoryConnection ram, int communityID) {
		OSLCResourcesManager manager = null;
		if (ram != null && communityID > -1) {
			String key = ram.getId() + "::" + (ram.isAnonymousLogin() ? "" : ram.getUser().getUID()) //$NON-NLS-2$ //$NON-NLS-1$
				+ "::" + communityID; //$NON-NLS-1$
			if (resourcesManagerMap.containsKey(key)) {
				manager = resourcesManagerMap.get(key);
			} else {
				manager = new OSLCResourcesManager(ram, communityID);
				resourcesManagerMap.put(key, manager);
			}
		}
		return manager;
	}

	private final RepositoryConnection ram;
	private final int communityID;
	/**
	 * Repository URL without a trailing slash, with "/RAMSecure" appended for logged-in users; for
	 * a URL ending in "/ram/" this becomes ".../ram/RAMSecure". Every binding request and the
	 * cookie cache key use this value.
	 */
	private String serverPath = null;
	/**
	 * Same base without the "/RAMSecure" suffix; doLogin loads it first so the browser is on a
	 * server page before cookies are set.
	 */
	private String anonServerPath = null;
	private RAM1AccessHTTPClient accessClient;
	/**
	 * Stays null until a getConnections call finishes parsing, so a failed call is retried on the
	 * next one.
	 */
	private List<Connection> connections;

	/**
	 * The three caches below are keyed by the Connection object as its equals and hashCode define,
	 * so a rebuilt Connection only hits the cache if it compares equal.
	 */
	private Map<Connection, String> connectionToRootServicesPathMap = new HashMap<Connection, String>();
	private Map<Connection, List<ServiceProvider>> connectionToServiceProvidersMap = new HashMap<Connection, List<ServiceProvider>>();
	private Map<Connection, BrowserHolder> connectionToBrowserDialogMap = new HashMap<Connection, BrowserHolder>();
	/**
	 * Written by the login browser's progress listener and read by doLogin after the dialog loop
	 * ends; false unless the final page said the login succeeded.
	 */
	private boolean loginSuccessful;

	private OSLCResourcesManager(RepositoryConnection ram, int communityID) {
		this.ram = ram;
		this.communityID = communityID;
		serverPath = ram.getUrl();
		// endsWith guarantees the slash is the last character, so lastIndexOf removes exactly one
		// trailing slash: "x//" becomes "x/".
		if (serverPath.endsWith("/")) { //$NON-NLS-1$
			serverPath = serverPath.substring(0, serverPath.lastIndexOf('/'));
		}
		anonServerPath = serverPath;
		if (!ram.isAnonymousLogin()) {
			serverPath = serverPath + "/RAMSecure"; //$NON-NLS-1$
		}
		// One access client per manager; all requests below go through it with a 120000 ms
		// (two-minute) timeout.
		accessClient = RAM1AccessUtils.createRAM1AccessClient(ram);
	}

	/**
	 * Fetches the connection list once and then returns the cached list. Progress runs over 5
	 * units: 3 after the response, 1 after parsing, and done() in the finally block. A malformed
	 * URL is only logged and returns null; other failures, including a body that is not a JSON
	 * array, propagate and leave the cache empty so the next call tries again.
	 */
	public List<Connection> getConnections(IProgressMonitor monitor) throws IOException, IllegalAccessException, InstantiationException, RAMServiceException {
		if (connections == null) {
			List<Connection> clist = new ArrayList<Connection>();
			monitor.beginTask(Messages.OSLCResourcesManager_GettingConnectionsFromServer, 5);

			// communityID is turned into a string first because MessageFormat would format an
			// Integer with grouping, so 1234 would become "1,234" in the URL.
			String path = MessageFormat.format(CONNECTIONS_URL, new Object[] { serverPath, Integer.toString(communityID) });
			if (logger.isDebugEnabled()) {
				logger.debug(path);
			}
			try {
				Response r = accessClient.getURL(new URL(path), false, 120000);
				// Cookies are stored under serverPath, the same key doLogin later passes to
				// getBrowserCookieJavascript.
				cacheCookies(r, serverPath);
				InputStream is = r.is;
				monitor.worked(3);
				String content = StringUtils.getStreamAsString(is);
				JsonElement jsonElement = new JsonParser().parse(content);
				JsonArray array = jsonElement.getAsJsonArray();
				monitor.worked(1);
				if (array != null) {
					for (Object object : array) {
						if (object instanceof JsonObject) {
							JsonObject jsonObject = (JsonObject) object;
							String name = jsonObject.has("name") ? jsonObject.get("name").getAsString() : null; //$NON-NLS-2$ //$NON-NLS-1$
							String location = jsonObject.has("url") ? jsonObject.get("url").getAsString() : null; //$NON-NLS-2$ //$NON-NLS-1$
							String rootServicesUrl = jsonObject.has("rootServicesUrl") ? jsonObject.get("rootServicesUrl").getAsString() : null; //$NON-NLS-2$ //$NON-NLS-1$
							// Entries missing a name or url are dropped; rootServicesUrl may stay
							// null and is then derived from the location when it is needed.
							if (!StringUtils.isBlank(name) && !StringUtils.isBlank(location)) {
								Connection c = new Connection();
								c.setLocation(location);
								c.setName(name);
								c.setRootServicesUrl(rootServicesUrl);
								clist.add(c);
							}
						}
					}
				}
				connections = clist;
			} catch (MalformedURLException e) {
				logger.warn("Unable to get connections", e); //$NON-NLS-1$
			} finally {
				monitor.done();
			}
		}
		return connections;
	}

	/**
	 * Reports whether the user has to log in through the browser for this connection without
	 * opening any window or caching anything. It returns false when the no-OAuth probe fails or
	 * returns an empty body, true when either the root services request or the follow-up service
	 * providers request answers with a 302 redirect, and false otherwise.
	 */
	public boolean isLoginProcessNeeded(Connection selectedConnection) throws MalformedURLException, IOException, RAMServiceException {
		boolean rootServicesNeedsDialog = false;
		boolean serviceProvidersNeedsDialog = false;

		String name = RAMURLEncoder.encode(selectedConnection.getName());
		String url = null;
		if (selectedConnection.getRootServicesUrl() != null) {
			url = RAMURLEncoder.encode(selectedConnection.getRootServicesUrl());
		} else {
			// The location is used as a prefix with no separator added, so it is expected to end
			// in "/": "base/" gives "base/rootservices".
			url = RAMURLEncoder.encode(selectedConnection.getLocation() + "rootservices"); //$NON-NLS-1$
		}
		String communityIDStr = Integer.toString(communityID);
		String userID = ram.getUser().getUID();

		String noOAuthPath = MessageFormat.format(CONNECTION_ROOT_SERVICES_NOOAUTH_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
		if (logger.isDebugEnabled()) {
			logger.debug("No OAuth path: " + noOAuthPath); //$NON-NLS-1$
		}
		Response response = accessClient.getURL(new URL(noOAuthPath), false, 120000);
		String responseBody = StringUtils.getStreamAsString(response.is);
		if (response.code != HttpURLConnection.HTTP_OK || StringUtils.isBlank(responseBody)) {
			return false;
		}
		// Cookies are cached only after the probe succeeded, so a failed probe leaves any
		// previously cached cookies for serverPath in place.
		cacheCookies(response, serverPath);

		String ramRootServicesPath = MessageFormat.format(CONNECTION_ROOT_SERVICES_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
		response = accessClient.getURL(new URL(ramRootServicesPath), false, 120000);
		rootServicesNeedsDialog = (response.code == HttpURLConnection.HTTP_MOVED_TEMP);
		// The body is read even for a redirect; when there is no redirect it holds the root
		// services path that the next request needs.
		String rootServicesPath = StringUtils.getStreamAsString(response.is);

		if (!rootServicesNeedsDialog) {
			url = RAMURLEncoder.encode(rootServicesPath);
			String path = MessageFormat.format(CONNECTION_SERVICE_PROVIDERS_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
			response = accessClient.getURL(new URL(path), false, 120000, Collections
					.singletonMap(OSLC_CORE_VERSION, "2.0")); //$NON-NLS-1$

			serviceProvidersNeedsDialog = (response.code == HttpURLConnection.HTTP_MOVED_TEMP);
		}

		if (rootServicesNeedsDialog || serviceProvidersNeedsDialog) {
			return true;
		}
		return false;
	}

	/**
	 * Drops a two-letter px, em or ex suffix and parses the rest, so "640px" gives 640 and "40em"
	 * gives 40 with no unit conversion. Any other suffix, such as "50%", or a blank value makes
	 * parseInt throw NumberFormatException.
	 */
	private int getLengthAsInt(String l) {
		if (l.endsWith("px") || l.endsWith("em") || l.endsWith("ex")) { //$NON-NLS-1$ //$NON-NLS-2$
			l = l.substring(0, l.length() - 2);
		}
		return Integer.parseInt(l);
	}

	/**
	 * Builds a dialog from an inline JSON entry of a provider. Missing fields stay unset, and
	 * unlike collectDialogs there are no default sizes and no "default" flag.
	 */
	private ServiceDialog createServiceDialog(JsonObject json) {
		ServiceDialog d = new ServiceDialog();
		if (json.has("title")) {
			d.setTitle(json.get("title").getAsString()); //$NON-NLS-1$
		}
		if (json.has("url")) { //$NON-NLS-1$
			d.setUrl(json.get("url").getAsString()); //$NON-NLS-1$
		}
		if (json.has("width")) { //$NON-NLS-1$
			d.setWidth(getLengthAsInt(json.get("width").getAsString())); //$NON-NLS-1$
		}
		if (json.has("height")) { //$NON-NLS-1$
			d.setHeight(getLengthAsInt(json.get("height").getAsString())); //$NON-NLS-1$
		}
		if (json.has("label")) { //$NON-NLS-1$
			d.setLabel(json.get("label").getAsString()); //$NON-NLS-1$
		}
		return d;
	}

	@SuppressWarnings("nls")
	public Response getServiceProviders(Connection connection) {
		Response response = new Response();
		response.code = HttpURLConnection.HTTP_OK;

		if (!connectionToServiceProvidersMap.containsKey(connection)) {
			try {
				// The active workbench window's shell is the parent for any login browser opened
				// while resolving the root services path.
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				List<ServiceProvider> providers = new ArrayList<ServiceProvider>();
				String name = RAMURLEncoder.encode(connection.getName());
				String rootServicesPath = getConnectionRootServicesPath(connection, shell);
				String url = RAMURLEncoder.encode(rootServicesPath);
				String communityIDStr = Integer.toString(communityID);
				String userID = ram.getUser().getUID();
				String path = MessageFormat.format(CONNECTION_SERVICE_PROVIDERS_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
				response = accessClient.getURL(new URL(path), false, 120000, Collections.singletonMap(OSLC_CORE_VERSION,
						"2.0"));

				if (response.code == HttpURLConnection.HTTP_OK) {
					String responseJson = StringUtils.getStreamAsString(response.is);
					JsonElement jsonElement = new JsonParser().parse(responseJson);
					JsonArray array = jsonElement.getAsJsonArray();
					if (array != null) {
						for (Object object : array) {
							if (object instanceof JsonObject) {
								JsonObject jo = (JsonObject) object;
								// An entry with a url but no title is a reference: it is replaced
								// by the full provider JSON fetched from that url. If that fetch
								// is not 200, the reference entry itself is used and the provider
								// ends up without a title.
								if (!jo.has("title") && jo.has("url")) {
									path = MessageFormat.format(CONNECTION_SERVICE_PROVIDER_URL,
											new Object[] { serverPath, userID, RAMURLEncoder.encode(jo.get("url").getAsString()) });
									Response providerResponse = accessClient.getURL(new URL(path), false, 120000, Collections.singletonMap(
											OSLC_CORE_VERSION, "2.0"));
									if (providerResponse.code == HttpURLConnection.HTTP_OK) {
										jo = new JsonParser().parse(StringUtils.getStreamAsString(providerResponse.is)).getAsJsonObject();
									}
								}
								ServiceProvider s = new ServiceProvider();
								if (jo.has("title")) {
									s.setTitle(jo.get("title").getAsString());
								}
								if (jo.has("url")) {
									s.setServicesPath(jo.get("url").getAsString());
								} else if (jo.has("servicesUrl")) {
									s.setServicesPath(jo.get("servicesUrl").getAsString());
								}
								if (jo.has("detailsUrl")) {
									s.setDetailsPath(jo.get("detailsUrl").getAsString());
								}
								// From here url holds the provider's services path, which is the
								// argument for both dialog list endpoints.
								url = RAMURLEncoder.encode(s.getServicesPath());
								// Dialogs listed inline in the provider JSON take precedence; a
								// missing or empty inline array leaves the list null so that the
								// server dialog endpoint below is queried instead.
								if (jo.has("creationDialogs")) {
									JsonArray dialogs = jo.get("creationDialogs").getAsJsonArray();
									if (dialogs.size() > 0) {
										List<ServiceDialog> creationDialogs = new ArrayList<ServiceDialog>(dialogs.size());
										for (JsonElement je : dialogs) {
											creationDialogs.add(createServiceDialog(je.getAsJsonObject()));
										}
										s.setCreationDialogs(creationDialogs);
									}
								}
								if (s.getCreationDialogs() == null) {
									List<ServiceDialog> creationDialogs = new ArrayList<ServiceDialog>();
									path = MessageFormat.format(CONNECTION_CREATION_DIALOGS_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
									// A failure while collecting dialogs aborts the whole provider
									// loop, so no list is cached for this connection.
									collectDialogs(path, creationDialogs);
									s.setCreationDialogs(creationDialogs);
								}

								if (jo.has("selectionDialogs")) {
									JsonArray dialogs = jo.get("selectionDialogs").getAsJsonArray();
									if (dialogs.size() > 0) {
										List<ServiceDialog> selectionDialogs = new ArrayList<ServiceDialog>(dialogs.size());
										for (JsonElement je : dialogs) {
											selectionDialogs.add(createServiceDialog(je.getAsJsonObject()));
										}
										s.setSelectionDialogs(selectionDialogs);
									}
								}
								if (s.getSelectionDialogs() == null) {
									List<ServiceDialog> selectionDialogs = new ArrayList<ServiceDialog>();
									path = MessageFormat.format(CONNECTION_SELECTION_DIALOGS_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
									collectDialogs(path, selectionDialogs);
									s.setSelectionDialogs(selectionDialogs);
								}
								providers.add(s);
							}
						}
					}

					// Only a 200 response is cached, even when it yields an empty list, so later
					// calls return it without any request.
					connectionToServiceProvidersMap.put(connection, providers);
				}
			} catch (MalformedURLException e) {
				logger.error(e.getMessage(), e);
				response.code = HttpURLConnection.HTTP_INTERNAL_ERROR;
				response.message = e.getMessage();

			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				response.code = HttpURLConnection.HTTP_INTERNAL_ERROR;
				response.message = e.getMessage();

			} catch (IllegalAccessException e) {
				logger.error(e.getMessage(), e);
				response.code = HttpURLConnection.HTTP_INTERNAL_ERROR;
				response.message = e.getMessage();

			} catch (RAMServiceException e) {
				logger.error(e.getMessage(), e);
				response.code = HttpURLConnection.HTTP_INTERNAL_ERROR;
				response.message = e.getMessage();
			} catch (IllegalStateException e) {
				logger.error(e.getMessage(), e);
				response.code = HttpURLConnection.HTTP_INTERNAL_ERROR;
				response.message = e.getMessage();
			}
		}
		// Null unless this call or an earlier one cached a list for the connection.
		response.content = connectionToServiceProvidersMap.get(connection);
		return response;
	}

	@SuppressWarnings("nls")
	public List<ServiceProvider> getServiceProviders(Connection selectedConnection, Shell shell) throws MalformedURLException, IOException, RAMServiceException, IllegalAccessException {
		if (!connectionToServiceProvidersMap.containsKey(selectedConnection)) {
			List<ServiceProvider> providers = new ArrayList<ServiceProvider>();

			String name = RAMURLEncoder.encode(selectedConnection.getName());
			String rootServicesPath = getConnectionRootServicesPath(selectedConnection, shell);
			String url = RAMURLEncoder.encode(rootServicesPath);
			String communityIDStr = Integer.toString(communityID);
			String userID = ram.getUser().getUID();
			String path = MessageFormat.format(CONNECTION_SERVICE_PROVIDERS_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
			Response response = accessClient.getURL(new URL(path), false, 120000, Collections.singletonMap(OSLC_CORE_VERSION,
					"2.0"));

			if (response.code == HttpURLConnection.HTTP_OK) {
				String responseJson = StringUtils.getStreamAsString(response.is);
				JsonElement jsonElement = new JsonParser().parse(responseJson);
				JsonArray array = jsonElement.getAsJsonArray();
				if (array != null) {
					for (Object object : array) {
						if (object instanceof JsonObject) {
							JsonObject jo = (JsonObject) object;

							ServiceProvider s = new ServiceProvider();
							// A reference entry carries only a url, and no title. Dialogs are
							// always fetched from the server, never taken from the entry.
							if (jo.has("title")) {
								s.setTitle(jo.get("title").getAsString());
							}
							if (jo.has("url")) {
								s.setServicesPath(jo.get("url").getAsString());
							} else if (jo.has("servicesUrl")) {
								s.setServicesPath(jo.get("servicesUrl").getAsString());
							}
							if (jo.has("detailsUrl")) {
								s.setDetailsPath(jo.get("detailsUrl").getAsString());
							}
							s.setSelectionDialogs(new ArrayList<ServiceDialog>());

							// Each provider's services path is encoded and used for two more
							// requests, one for selection and one for creation dialogs, so a list
							// of n providers costs 2n extra requests.
							url = RAMURLEncoder.encode(s.getServicesPath());
							path = MessageFormat.format(CONNECTION_SELECTION_DIALOGS_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
							List<ServiceDialog> selectionDialogs = new ArrayList<ServiceDialog>();
							List<ServiceDialog> creationDialogs = new ArrayList<ServiceDialog>();

							collectDialogs(path, selectionDialogs);
							path = MessageFormat.format(CONNECTION_CREATION_DIALOGS_URL, new Object[] { serverPath, communityIDStr, name, userID, url });
							collectDialogs(path, creationDialogs);

							s.setSelectionDialogs(selectionDialogs);
							s.setCreationDialogs(creationDialogs);
							providers.add(s);
						}
					}
				}

				connectionToServiceProvidersMap.put(selectedConnection, providers);
			} else {
				if (response.code == HttpURLConnection.HTTP_MOVED_TEMP) {
					if (!doLogin(selectedConnection, response, shell)) {
						return null;
					}
					// Recursing instead of looping means each further redirect opens the login
					// browser again until a request succeeds or the login is cancelled.
					return getServiceProviders(selectedConnection, shell);
				}

				// The IllegalStateException built from the body is rethrown by its own catch, so
				// only failures while reading the body are swallowed; in that case the method
				// falls through and returns the cached value, which is null here.
				if (response.is != null) {
					try {
						String responseBody = new String(StreamUtils.getBytes(response.is));
						logger.warn("Getting service providers[" + response.code + "]: " + responseBody);
						throw new IllegalStateException(responseBody);
					} catch (IllegalStateException e) {
						throw e;
					} catch (Exception e) {
						logger.warn("Unable to get reason for failure", e);
					}
				}
			}
		}
		return connectionToServiceProvidersMap.get(selectedConnection);
	}

	/**
	 * Runs the browser login for a redirect response and blocks until the window closes. The
	 * Location header is where the server wants the browser to go. Returns the flag set by the
	 * progress listener, so pressing Escape or ending on a page without the success text yields
	 * false.
	 */
	private boolean doLogin(final Connection selectedConnection, Response response, final Shell shell) {
		setLoginSuccessful(false);
		final String redirectionPath = response.headers.get("Location");
		final BrowserHolder bd = getBrowserHolder(selectedConnection, shell);
		BrowserAdapter browserAdapter = bd.new BrowserAdapter() {
			private ProgressListener progressListener;
			private KeyListener keyListener;

			@Override
			public void attach() {
				final Browser browser = getBrowser();

				if (progressListener == null) {
					progressListener = new ProgressListener() {
						// Counts completed page loads: the first one is the anonymous server page
						// loaded by run(), later ones belong to the login flow.
						int count = 0;

						@Override
						public void changed(ProgressEvent event) {
							System.err.println("Progress Changed: " + browser.getUrl()); //$NON-NLS-1$
						}

						@Override
						public void completed(ProgressEvent event) {
							System.err.println("Progress Completed: " + browser.getUrl()); //$NON-NLS-1$
							if (count == 0) {
								count++;
								// Cookies go in while the browser shows a server page because
								// document.cookie sets cookies for the page currently loaded; only
								// then does the browser move on to the redirect target.
								String cookieScript = getBrowserCookieJavascript(serverPath);
								if (cookieScript != null) {
									browser.execute(cookieScript);
								}
								browser.setUrl(redirectionPath);
							} else {
								count++;
								// Both sides are lowercased, so the check is case-insensitive. For
								// a serverPath ending in "/ram/RAMSecure" the prefix becomes
								// ".../ram/ramsecure" and then ".../ram", and any page under that
								// prefix ends the dialog.
								String spath = serverPath.toLowerCase();
								if (spath.endsWith("/RAMSecure".toLowerCase())) { //$NON-NLS-1$
									spath = spath.substring(0, spath.length() - "/RAMSecure".length()); //$NON-NLS-1$
								}
								if (browser.getUrl() != null && browser.getUrl().toLowerCase().startsWith(spath)) {
									bd.hide();
									// The window is hidden whenever the browser returns to the
									// server, but success is reported only if the page text
									// contains "Login successful".
									setLoginSuccessful(browser.getText().indexOf("Login successful") != -1); //$NON-NLS-1$
								}
							}
						}
					};
				}

				if (keyListener == null) {
					keyListener = new KeyListener() {
						@Override
						public void keyReleased(KeyEvent e) {
						}

						@Override
						public void keyPressed(KeyEvent e) {
							if (e.character == SWT.ESC) {
								bd.hide();
							}
						}
					};
				}

				// Listeners are built on the first attach and reused, so repeated attach and
				// detach calls on the same adapter add and remove the same instances.
				browser.addKeyListener(keyListener);
				browser.addProgressListener(progressListener);
			}

			@Override
			public void detach() {
				if (keyListener != null) {
					getBrowser().removeKeyListener(keyListener);
				}
				if (progressListener != null) {
					getBrowser().removeProgressListener(progressListener);
				}
			}

			@Override
			public void run() {
				// run() loads the anonymous server root first, which starts the chain in the
				// progress listener.
				getBrowser().setUrl(anonServerPath);
			}
		};
		// The login window has a fixed size of 700 by 600; launchBrowserDialog returns only after
		// the window is hidden or disposed, so loginSuccessful is final by the next line.
		launchBrowserDialog(bd, browserAdapter, Messages.OSLCResourcesManager_AuthenticationTitle, new Point(700, 600));
		return loginSuccessful;
	}

	private void setLoginSuccessful(boolean success) {
		loginSuccessful = success;
	}

	@SuppressWarnings("nls")
	private void collectDialogs(String path, List<ServiceDialog> list)
			throws IOException, MalformedURLException, RAMServiceException {
		Response dialogResponse;
		dialogResponse = accessClient.getURL(new URL(path), true,
				120000, Collections.singletonMap(OSLC_CORE_VERSION, "2.0"));
		String content = StringUtils.getStreamAsString(dialogResponse.is);
		JsonElement jsonElement = new JsonParser().parse(content);
		JsonArray dialogArray = jsonElement.getAsJsonArray();
		if (dialogArray != null) {
			for (Object obj : dialogArray) {
				if (obj instanceof JsonObject) {
					JsonObject djo = (JsonObject) obj;
					ServiceDialog sd = new ServiceDialog();
					if (djo.has("default")) {
						sd.setDefaultDialog(Boolean.parseBoolean((djo
								.get("default").getAsString())));
					}
					sd.setTitle(djo.get("title").getAsString());
					if (djo.has("label")) {
						sd.setLabel(djo.get("label").getAsString());
					}
					sd.setUrl(djo.get("url").getAsString());
					String hs = "300px";
					String ws = "200px";
					if (djo.has("height")) {
						hs = djo.get("height").getAsString();
					}
					if (djo.has("width")) {
						ws = djo.get("width").getAsString();
					}
					if (hs.endsWith("px")) {
						hs = hs.substring(0, hs.lastIndexOf("px"));
					}
					if (ws.endsWith("px")) {
						ws = ws.substring(0, ws.lastIndexOf("px"));
					}
					sd.setHeight(Integer.parseInt(hs));
					sd.setWidth(Integer.parseInt(ws));
					list.add(sd);
				}
			}
		}
	}

	@SuppressWarnings("nls")
	public String getConnectionRootServicesPath(
			final Connection selectedConnection, Shell shell)
					throws MalformedURLException, IOException,
					IllegalAccessException, RAMServiceException {
		String rootServicesPath = null;
		if (selectedConnection != null) {
			if (connectionToRootServicesPathMap
					.containsKey(selectedConnection)) {
				rootServicesPath = connectionToRootServicesPathMap
						.get(selectedConnection);
			} else {
				String name = RAMURLEncoder.encode(selectedConnection.getName());
				String url = null;
				if (selectedConnection.getRootServicesUrl() != null) {
					url = RAMURLEncoder.encode(selectedConnection
							.getRootServicesUrl());
				} else {
					url = RAMURLEncoder.encode(selectedConnection.getLocation()
							+ "rootservices");
				}
				String communityIDStr = Integer.toString(communityID);
				String userID = ram.getUser().getUID();
				String noOAuthPath = MessageFormat.format(
						CONNECTION_ROOT_SERVICES_NOOAUTH_URL, new Object[] {
								serverPath, communityIDStr, name, userID, url });
				if (logger.isDebugEnabled()) {
					logger.debug("No OAuth path: "
							+ noOAuthPath);
				}
				Response response = accessClient.getURL(new URL(noOAuthPath),
						false, 120000);
				String responseBody = StringUtils.getStreamAsString(response.is);
				if (response.code != HttpURLConnection.HTTP_OK
						|| StringUtils.isBlank(responseBody)) {
					logger.warn("Error getting service catalog: \"" + responseBody + "\". From [" + noOAuthPath + "].");
					// The exception carries a localized message, while the raw body and URL only
					// go to the log.
					throw new IllegalStateException(Messages.ResourceCustomAttributeComposite_NoServiceProvidersFound);
				}
				cacheCookies(response, serverPath);
				String ramRootServicesPath = MessageFormat.format(
						CONNECTION_ROOT_SERVICES_URL, new Object[] { serverPath,
								communityIDStr, name, userID, url });
				response = accessClient.getURL(new URL(ramRootServicesPath),
						false, 120000);
				responseBody = StringUtils.getStreamAsString(response.is);
				if (response.code == HttpURLConnection.HTTP_MOVED_TEMP) {
					if (!doLogin(selectedConnection, response, shell)) {
						return null;
					}
					response = accessClient.getURL(new URL(ramRootServicesPath),
							false, 120000);
					responseBody = StringUtils.getStreamAsString(response.is);
					if (response.code != HttpURLConnection.HTTP_OK) {
						throw new IllegalStateException(
								"Error getting service catalog: \""
								+ responseBody
								+ "\". From [" + noOAuthPath
								+ "].");
					}
					// After the retry succeeds, the code below checks the same 200 response again
					// and caches its body.
					rootServicesPath = responseBody;
				}
				// Without a redirect, only a successful response body is cached as the root
				// services path.
				if (response.code != HttpURLConnection.HTTP_OK) {
					throw new IllegalStateException("Error getting service catalog: \"" + responseBody
							+ "\". From [" + ramRootServicesPath + "].");
				}
				rootServicesPath = responseBody;
				connectionToRootServicesPathMap.put(selectedConnection,
						rootServicesPath);
			}
		}
		return rootServicesPath;
	}

	/**
	 * Builds a fresh client for the repository and requests the web services path plus
	 * "/RAMSecure" twice; only the second response's cookies are stored, under repository.getUrl()
	 * as given, which is a different key from a manager's serverPath. Failures are logged without
	 * the exception itself.
	 */
	public static void cacheCookies(RepositoryConnection repository) {
		if (repository != null) {
			// force authentication, cache cookies
			RAM1AccessHTTPClient client = RAM1AccessUtils
					.createRAM1AccessClient(repository);
			try {
				URL url = new URL(client.getWebServicesPath() + "/RAMSecure");
				Response response = client.getURL(url, false,
						120000);
				response = client.getURL(url, false,
						120000);
				cacheCookies(response, repository.getUrl());
			} catch (MalformedURLException e) {
				logger.warn("Unable to cache cookies of connection: "
						+ repository.getName());
			} catch (IOException e) {
				logger.warn("Unable to cache cookies of connection: "
						+ repository.getName());
			} catch (RAMServiceException e) {
				logger.warn("Unable to cache cookies of connection: "
						+ repository.getName());
			}
		}
	}

	@SuppressWarnings("nls")
	public static void cacheCookies(Response response, String cookieURL) {
		if (response.cookies != null) {
			int count = 0;
			String cookie = "";
			for (String s : response.cookies) {
				cookie = cookie + s.trim();
				// The post-increment compares the index before it advances, so the separator goes
				// between items only: with 2 cookies it is added after index 0 and not after index
				// 1.
				if (count++ < response.cookies.size() - 1) {
					cookie = cookie + "; ";
				}
			}
			formCookiesMap.put(cookieURL, cookie);
		}
	}

	@SuppressWarnings("nls")
	public static String getBrowserCookieJavascript(String serverURL) {
		String tmpScript = "";
		String cv = "";

		if (formCookiesMap.containsKey(serverURL)) {
			cv = cv + formCookiesMap.get(serverURL);
		}

		if (!StringUtils.isBlank(cv)) {
			String[] split = cv.split(";");
			for (int sc = 0; sc < split.length; sc++) {
				String c1 = "document.cookie = \""
						+ split[sc] + "\";\r\n";
				tmpScript = tmpScript + c1;
			}
			tmpScript = tmpScript + "window.location.reload();";
		} else {
			tmpScript = null;
		}

		return tmpScript;
	}

	/**
	 * Returns the raw joined cookie string, or null when none was cached for that URL.
	 */
	public static String getBrowserCookie(String serverURL) {
		if (formCookiesMap.containsKey(serverURL)) {
			return formCookiesMap.get(serverURL);
		}
		return null;
	}

	public List<Resource> getResourcesFromDialog(final ServiceDialog sd, final Connection selectedConnection, final Shell shell) {
		if (logger.isDebugEnabled()) {
			logger.debug("getResourcesFromDialog(): Getting resources from dialog " + sd.getTitle() + "[" + sd.getUrl() + "] from connection " + selectedConnection.getLocation());
		}
		final List<Resource> resources = new ArrayList<Resource>();
		// Height of the title bar and border, found as the difference between where client
		// coordinate 0 lands on the display and the shell's top edge; with the shell at y=100 and
		// the client area at y=130, 30 is added to the dialog height at launch.
		int decorationsHeight = shell.toDisplay(0, 0).y - shell.getLocation().y;

		final BrowserHolder bd = getBrowserHolder(selectedConnection, shell);

		BrowserAdapter browserAdapter = bd.new BrowserAdapter() {
			private ProgressListener progressListener;
			private KeyListener keyListener;
			private LocationListener locationListener;
			private StatusTextListener statusTextListener;

			@Override
			public void attach() {
				String url = sd.getUrl() + "#oslc-windowName-1.0"; //$NON-NLS-1$
				String windowName = url + "-return-location"; //$NON-NLS-1$
				// Cookies are looked up by the connection's location and not by serverPath; with
				// no entry for that location the script is null and nothing is injected.
				final String script = getBrowserCookieJavascript( selectedConnection.getLocation());

				final Browser browser = getBrowser();
				if (progressListener == null) {
					progressListener = new ProgressListener() {

						@Override
						public void changed(ProgressEvent event) {
						}

						@Override
						public void completed(ProgressEvent event) {
							if (logger.isDebugEnabled()) {
								logger.debug("getResourcesFromDialog(): ProgressListener: completed " + browser.getUrl());
							}

							if (!StringUtils.isBlank(script)) {
								browser.execute(script);
							}
							if (logger.isDebugEnabled()) {
								// the script carries session cookies, so its content is not logged
								logger.debug("getResourcesFromDialog(): ProgressListener: executed cookie script");
							}
							// The listener removes itself after the first completed load, so the
							// cookie script runs once per attach; the next attach adds the same
							// instance again.
							browser.removeProgressListener(this);
						}

					};
				}

				if (keyListener == null) {
					keyListener = new KeyListener() {

						@Override
						public void keyReleased(KeyEvent e) {
						}

						@Override
						public void keyPressed(KeyEvent e) {
							if (e.character == SWT.ESC) {
								bd.hide();
							}
						}

					};
				}

				if (locationListener == null) {
					locationListener = new LocationListener() {

						@SuppressWarnings("nls")
						@Override
						public void changing(LocationEvent event) {
							if (logger.isDebugEnabled()) {
								logger.debug("getResourcesFromDialog(): LocationListener: changing to " + event.location);
							}
						}

						@SuppressWarnings("nls")
						@Override
						public void changed(LocationEvent event) {
							if (logger.isDebugEnabled()) {
								logger.debug("getResourcesFromDialog(): LocationListener: changed to " + event.location);
							}
							if (!browser.isDisposed()) {
								// Copying window.name into window.status is what carries the
								// dialog's result from the page to Java, since the status listener
								// receives every status text change.
								String script = "window.status='comBrowser://'+window.name;";
								browser.execute(script);
								if (logger.isDebugEnabled()) {
									logger.debug("getResourcesFromDialog(): LocationListener: executed script: " + script);
								}
							}
						}

					};
				}

				if (statusTextListener == null) {
					statusTextListener = new StatusTextListener() {

						// A payload counts as a dialog result only if it has a message key for
						// change management, quality management, requirements management, or the
						// requirements web namespace.
						public boolean isMessage(JsonObject jobj) {
							if (jobj.has("oslc_cm:message") || jobj.has("oslc_qm:message") || jobj.has("oslc_rm:message") || jobj.has("http://open-services.net/xmlns/rm/1.0/web/message")) {
								return true;
							}
							return false;
						}

						// The first result key found wins, checked in the same order as the
						// message keys; returns null when none is present.
						private JsonArray getResults(JsonObject jobj) {
							JsonArray array = null;
							if (jobj.has("oslc_cm:results")) {
								array = jobj.getAsJsonArray("oslc_cm:results");
							} else if (jobj.has("oslc_qm:results")) {
								array = jobj.getAsJsonArray("oslc_qm:results");
							} else if (jobj.has("oslc_rm:results")) {
								array = jobj.getAsJsonArray("oslc_rm:results");
							} else if (jobj.has("http://open-services.net/xmlns/rm/1.0/web/results")) {
								array = jobj.getAsJsonArray("http://open-services.net/xmlns/rm/1.0/web/results");
							}
							return array;
						}

						// Takes the first label found among the three domain prefixes and the RDF
						// schema label; the resource keeps a null label when none is present.
						private String getResourceLabel(JsonObject picked) {
							String label = null;
							if (picked.has("oslc_cm:label")) {
								label = picked.get("oslc_cm:label").getAsString();
							} else if (picked.has("oslc_qm:label")) {
								label = picked.get("oslc_qm:label").getAsString();
							} else if (picked.has("oslc_rm:label")) {
								label = picked.get("oslc_rm:label").getAsString();
							} else if (picked.has("http://www.w3.org/2000/01/rdf-schema#label")) {
								label = picked.get("http://www.w3.org/2000/01/rdf-schema#label").getAsString();
							}
							return label;
						}

						// The location comes from rdf:resource in prefixed or full-namespace form,
						// and stays null if neither is present.
						private String getResourceLocation(JsonObject picked) {
							String location = null;
							if (picked.has("rdf:resource")) { //$NON-NLS-1$
								location = picked.get("rdf:resource").getAsString(); //$NON-NLS-1$
							} else if (picked.has("http://www.w3.org/1999/02/22-rdf-syntax-ns#resource")) { //$NON-NLS-1$
								location = picked.get("http://www.w3.org/1999/02/22-rdf-syntax-ns#resource").getAsString(); //$NON-NLS-1$
							}
							return location;
						}

						@Override
						public void changed(StatusTextEvent event) {
							if (logger.isDebugEnabled()) {
								logger.debug("getResourcesFromDialog(): StatusTextListener: " + event.text);
							}
							if (event.text != null && event.text.startsWith(PROTOCOL)) {
								String name = event.text.substring(PROTOCOL.length());
								if (name != null && name.trim().length() > 0) {
									try {
										JsonElement jsonElement = new JsonParser().parse(name);
										JsonObject jobj = jsonElement.getAsJsonObject();
										if (jobj != null && isMessage(jobj)) {
											JsonArray results = getResults(jobj);
											// Non-empty results are added to the shared list; a
											// message without results clears it, which is how a
											// cancel in the dialog ends up as an empty return
											// value.
											if (results != null && results.size() > 0) {
												List<Resource> pickedResources = new ArrayList<Resource>();
												for (Object object : results) {
													if (object instanceof JsonObject) {
														JsonObject picked = (JsonObject) object;
														Resource r = new Resource();
														r.setLocation(getResourceLocation(picked));
														r.setLabel(getResourceLabel(picked));
														// Each picked resource records the manager's
														// community ID, the user UID and the connection
														// name, which the icon, preview and content methods
														// later use to build their URLs.
														r.setCommunityID(Integer.toString(communityID));
														r.setUserID(ram.getUser().getUID());
														r.setConnectionName(selectedConnection.getName());
														pickedResources.add(r);
													}
												}
												resources.addAll(pickedResources);
											} else {
												resources.clear();
											}
											// Any recognized message closes the window, which ends
											// the event loop in launchBrowserDialog; a payload
											// without a message key leaves the dialog open.
											bd.hide();
										}
									} catch (JsonParseException e) {
										// Status text that is not valid JSON is expected while
										// pages load, so it is logged only at debug level.
										logger.debug("Unable to parse status", e);
									}
								}
							}
						}

					};
				}

				browser.addKeyListener(keyListener);
				browser.addProgressListener(progressListener);
				browser.addLocationListener(locationListener);
				browser.addStatusTextListener(statusTextListener);
			}

			@Override
			public void detach() {
				if (keyListener != null) {
					getBrowser().removeKeyListener(keyListener);
				}
				if (progressListener != null) {
					getBrowser().removeProgressListener(progressListener);
				}
				if (locationListener != null) {
					getBrowser().removeLocationListener(locationListener);
				}
				if (statusTextListener != null) {
					getBrowser().removeStatusTextListener(statusTextListener);
				}
			}

			@Override
			public void run() {
				// The fragment starts the OSLC windowName exchange that the listeners above depend
				// on.
				String url = sd.getUrl() + "#oslc-windowName-1.0"; //$NON-NLS-1$
				getBrowser().setUrl(url);
			}
		};
		// The window is sized to the dialog's width and its height plus the title bar, so the page
		// itself gets roughly the height the dialog requested.
		launchBrowserDialog(bd, browserAdapter, sd.getTitle(), new Point(sd.getWidth(), sd.getHeight() + decorationsHeight));
		return resources;
	}

	/**
	 * Sets the title and size, installs the adapter, shows the window and then runs a nested SWT
	 * event loop until the shell is disposed or hidden, so the caller blocks until a listener
	 * calls hide() or the user closes the window. Errors thrown while dispatching events are
	 * logged and the loop keeps running.
	 */
	private void launchBrowserDialog(BrowserHolder bd, BrowserAdapter browserAdapter, String title, Point size) {
		bd.getShell().setText(title);
		bd.getShell().setSize(size);

		bd.setBrowserAdapter(browserAdapter);

		bd.show();

		Display display = bd.getShell().getDisplay();
		while ((bd != null) && !bd.getShell().isDisposed() && bd.getShell().isVisible()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (Throwable e) {
				logger.warn("Error picking OSLC resource", e);
			}
		}
		// Processes pending paint requests so the parent window redraws right after the browser
		// window goes away.
		display.update();
	}

	/**
	 * One browser window per connection, shared by login and dialog picking. The shell argument is
	 * used only when a new window is created. When the browser is disposed, its shell is disposed
	 * and the entry removed, so the next call builds a new window.
	 */
	private BrowserHolder getBrowserHolder(final Connection selectedConnection, Shell shell) {
		BrowserHolder bdtmp = connectionToBrowserDialogMap.get(selectedConnection);
		if (bdtmp == null) {
			bdtmp = new BrowserHolder(shell);
			bdtmp.getBrowser().addDisposeListener(new DisposeListener() {

				@Override
				public void widgetDisposed(DisposeEvent e) {
					Browser browser = (Browser) e.widget;
					browser.getShell().dispose();
					connectionToBrowserDialogMap.remove(selectedConnection);
				}
			});
			connectionToBrowserDialogMap.put(selectedConnection, bdtmp);
		}
		return bdtmp;
	}

	/**
	 * Asks the server for the resource's icon URL: a 200 answer returns the body, a 302 answer
	 * returns the string "302" as a marker, and any other code or an I/O failure returns null. The
	 * community, user and connection come from the Resource and not from this manager.
	 */
	public String getIconPath(Resource resource) throws UnsupportedEncodingException {
		String iconPath = null;
		String iconPathURL = MessageFormat.format(RESOURCE_ICON_PATH_URL, new Object[] { serverPath, resource.getCommunityID(), RAMURLEncoder.encode(resource.getConnectionName()), resource.getUserID(), RAMURLEncoder.encode(resource.getLocation()) });
		if (logger.isDebugEnabled()) {
			logger.debug("Icon path: " + iconPathURL);
		}
		try {
			Response response = accessClient.getURL(new URL(iconPathURL), false, 120000);
			switch (response.code) {
				case HttpURLConnection.HTTP_OK:
					String responseBody = StringUtils.getStreamAsString(response.is);
					iconPath = responseBody;
					break;
				case HttpURLConnection.HTTP_MOVED_TEMP:
					iconPath = Integer.toString(response.code);
					break;
			}
		} catch (IOException e) {
			logger.warn("Unable to get image location for resource [" + resource.getLocation() + "].", e);
		} catch (RAMServiceException e) {
			logger.warn("Unable to get image location for resource [" + resource.getLocation() + "].", e);
		}
		return iconPath;
	}

	/**
	 * Same lookup, but a 302 answer with a non-null connection opens the login browser and retries
	 * once. A failed login returns null, a retry that is not 200 returns null, and a 302 with a
	 * null connection also returns null.
	 */
	public String getIconPath(Resource resource, final Connection selectedConnection, Shell shell) throws UnsupportedEncodingException {
		String iconPath = null;
		String iconPathURL = MessageFormat.format(RESOURCE_ICON_PATH_URL, new Object[] { serverPath, resource.getCommunityID(), RAMURLEncoder.encode(resource.getConnectionName()), resource.getUserID(), RAMURLEncoder.encode(resource.getLocation()) });
		if (logger.isDebugEnabled()) {
			logger.debug("Icon path: " + iconPathURL);
		}
		try {
			Response response = accessClient.getURL(new URL(iconPathURL), false, 120000);
			switch (response.code) {
				case HttpURLConnection.HTTP_OK:
					String responseBody = StringUtils.getStreamAsString(response.is);
					iconPath = responseBody;
					break;
				case HttpURLConnection.HTTP_MOVED_TEMP:
					if (selectedConnection != null) {
						if (doLogin(selectedConnection, response, shell)) {
							response = accessClient.getURL(new URL(iconPathURL), false, 120000);
							if (response.code == HttpURLConnection.HTTP_OK) {
								responseBody = StringUtils.getStreamAsString(response.is);
								iconPath = responseBody;
							}
						} else {
							return null;
						}
					}
					break;
			}
		} catch (IOException e) {
			logger.warn("Unable to get image location for resource [" + resource.getLocation() + "].", e);
		} catch (RAMServiceException e) {
			logger.warn("Unable to get image location for resource [" + resource.getLocation() + "].", e);
		}
		return iconPath;
	}

	/**
	 * Returns the body for a 200 answer and the Location header for a 302, so the caller gets
	 * either the preview URL or the address the server redirects to; any other code or an I/O
	 * failure gives null.
	 */
	public String getLargePreviewPath(Resource resource) throws UnsupportedEncodingException {
		String largePreviewPath = null;
		String iconPathURL = MessageFormat.format(RESOURCE_LARGE_PREVIEW_PATH_URL, new Object[] { serverPath, resource.getCommunityID(), RAMURLEncoder.encode(resource.getConnectionName()), resource.getUserID(), RAMURLEncoder.encode(resource.getLocation()) });
		if (logger.isDebugEnabled()) {
			logger.debug("Large preview path: " + iconPathURL);
		}
		try {
			Response response = accessClient.getURL(new URL(iconPathURL), false, 120000, Collections.singletonMap(OSLC_CORE_VERSION, "2.0"));
			String responseBody = StringUtils.getStreamAsString(response.is);
			if (response.code == HttpURLConnection.HTTP_OK) {
				largePreviewPath = responseBody;
			} else if (response.code == HttpURLConnection.HTTP_MOVED_TEMP) {
				largePreviewPath = response.headers.get("Location");
			}
		} catch (IOException e) {
			logger.warn("Unable to get large preview location for resource [" + resource.getLocation() + "].", e);
		} catch (RAMServiceException e) {
			logger.warn("Unable to get large preview location for resource [" + resource.getLocation() + "].", e);
		}
		return largePreviewPath;
	}

	/**
	 * Mirrors getLargePreviewPath but calls the small preview endpoint, with the same handling of
	 * 200, 302 and other codes.
	 */
	public String getSmallPreviewPath(Resource resource) throws UnsupportedEncodingException {
		String largePreviewPath = null;
		String iconPathURL = MessageFormat.format(RESOURCE_SMALL_PREVIEW_PATH_URL, new Object[] { serverPath, resource.getCommunityID(), RAMURLEncoder.encode(resource.getConnectionName()), resource.getUserID(), RAMURLEncoder.encode(resource.getLocation()) });
		if (logger.isDebugEnabled()) {
			logger.debug("Small preview path: " + iconPathURL);
		}
		try {
			Response response = accessClient.getURL(new URL(iconPathURL), false, 120000, Collections.singletonMap(OSLC_CORE_VERSION, "2.0"));
			String responseBody = StringUtils.getStreamAsString(response.is);
			if (response.code == HttpURLConnection.HTTP_OK) {
				largePreviewPath = responseBody;
			} else if (response.code == HttpURLConnection.HTTP_MOVED_TEMP) {
				largePreviewPath = response.headers.get("Location");
			}
		} catch (IOException e) {
			logger.warn("Unable to get large preview location for resource [" + resource.getLocation() + "].", e);
		} catch (RAMServiceException e) {
			logger.warn("Unable to get large preview location for resource [" + resource.getLocation() + "].", e);
		}
		return largePreviewPath;
	}

	@SuppressWarnings("nls")
	public String getOAuthPathWithResource(String path, Resource resource) throws UnsupportedEncodingException {
		String connName = RAMURLEncoder.encode(resource.getConnectionName());
		String resourcePath = RAMURLEncoder.encode(path);
		return MessageFormat.format(RESOURCE_URL, new Object[] { serverPath, resource.getUserID(), resource.getCommunityID(), connName, resourcePath });
	}

	@SuppressWarnings("nls")
	public String getContentWithResource(String contentPath, Resource resource) throws  MalformedURLException, IOException, RAMServiceException {
		String content = null;
		String connName = RAMURLEncoder.encode(resource.getConnectionName());
		String resourcePath = RAMURLEncoder.encode(contentPath);
		final String ramPath = MessageFormat.format(RESOURCE_URL, new Object[] { serverPath, resource.getUserID(), resource.getCommunityID(), connName, resourcePath });

		final Response response = accessClient.getURL(new URL(ramPath), false, 120000);
		if (response.code == HttpURLConnection.HTTP_OK) {
			content = StringUtils.getStreamAsString(response.is);
		} else if (response.code == HttpURLConnection.HTTP_MOVED_TEMP || response.code == HttpURLConnection.HTTP_MOVED_PERM) {
			content = response.headers.get("Location");
		}
		return content;
	}

	@SuppressWarnings("nls")
	public Image getIcon(String iconPath, Resource resource) {
		Image image = UIExtensionPlugin.getDefault().getImageRegistry().get(iconPath);
		if (image == null) {
			try {
				String connName = RAMURLEncoder.encode(resource.getConnectionName());
				String resourcePath = RAMURLEncoder.encode(iconPath);

				final String ramPath = MessageFormat.format(RESOURCE_URL, new Object[] { serverPath, resource.getUserID(), resource.getCommunityID(), connName, resourcePath });

				final Response response = accessClient.getURL(new URL(ramPath), true, 120000);
				if (response.code == HttpURLConnection.HTTP_OK) {
					File temporaryFolder = RichClientCorePlugin.getTemporaryFolder();

					File localIconPath = File.createTempFile("OSLCImage", ".image", temporaryFolder);
					FileOutputStream fos = new FileOutputStream(localIconPath);

					if (UtilitiesCommon.copyStreams(response.is, fos, null, true, true) > 0) {
						image = ImageDescriptor.createFromURL(localIconPath.toURL()).createImage();
						UIExtensionPlugin.getDefault().getImageRegistry().put(iconPath, image);
					}
				}
			} catch (UnsupportedEncodingException e) {
				logger.warn("Unable to determine location of icon", e);
			} catch (MalformedURLException e) {
				logger.warn("Unable to determine location of icon", e);
			} catch (IOException e) {
				logger.warn("Unable to determine location of icon", e);
			} catch (RAMServiceException e) {
				logger.warn("Unable to determine location of icon", e);
			}
		}
		return image;
	}

}
