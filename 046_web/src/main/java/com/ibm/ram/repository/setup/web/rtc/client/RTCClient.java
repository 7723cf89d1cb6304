/*
 * Provides an HTTP session against a server rooted at rtcLocation: form-based login, then GET and
 * POST calls relative to that root. One lazily built HttpClient is shared by every call, and its
 * HttpState carries the credentials and session cookies between steps. Building the client probes
 * the identity URL, which stores the constructor's user name and password in that state. login()
 * reads them back, posts the login form, and sets the login and authorized flags. The execute
 * methods return null until openConnection() has set those flags, and each request carries a CSRF
 * header copied from the session cookie.
 */
package com.ibm.ram.repository.setup.web.rtc.client;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.log4j.Logger;

public class RTCClient {

	/**
	 * Server paths below are appended directly to rtcLocation, so rtcLocation must not end with a
	 * slash if doubled slashes are to be avoided.
	 */
	protected static final String AUTHENTICATION_IDENTITY = "/authenticated/identity";

	protected static final String AUTHENTICATION_REQUIRED = "/auth/authrequired";

	protected static final String AUTHENTICATION_JCHECK = "/authenticated/j_security_check";

	protected static final String AUTHENTICATION_FAILED = "/auth/authfailed";

	/**
	 * The two process-service URLs serve as authorization probes: a response body containing a
	 * SOAP envelope marks the user as authorized.
	 */
	protected static final String AUTHORIZATION_CHECK1 = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/predefinedProcesses";

	protected static final String AUTHORIZATION_CHECK2 = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/processDefinitions";

	private static final String JAZZ_CSRF_PREVENT_HEADER_NAME = "X-Jazz-CSRF-Prevent";

	/**
	 * Used both as the per-host and as the total connection limit, and read only when the client
	 * is first built, so changing it later has no effect on an existing client.
	 */
	public static int HTTPCLIENT_MAX_CONNECTIONS = 100;

	/**
	 * Lazily created {@link org.apache.commons.httpclient.HttpClient} for the RTC server.
	 */
	private HttpClient client;

	private String userName;

	private String rtcLocation;

	private String password;

	/**
	 * Replaced by the logger passed to the constructor when that one is non-null.
	 */
	private Logger LOGGER = Logger.getLogger(getClass());

	/**
	 * Set only by login(); read by every execute method before sending anything.
	 */
	private boolean login;

	/**
	 * Set only by the authorization probes in login(); the POST methods require it, executeGet
	 * does not.
	 */
	private boolean authorized;

	public boolean isLogin() {
		return login;
	}

	/**
	 * Stores the settings only; no network traffic happens until getHTTPClient() or
	 * openConnection() runs.
	 */
	public RTCClient(String rtcLocation, String userName, String password, Logger logger) {
		super();
		this.rtcLocation = rtcLocation;
		this.userName = userName;
		this.password = password;
		if (logger != null) {
			LOGGER = logger;
		}
	}

	/**
	 * Performs form-based login using the credentials held in the shared client state, then checks
	 * access to the process services.
	 */
	private void login() throws RAMServiceException {

		boolean needLogin = false;

		needLogin = true;

		if (needLogin) {
			// These locals shadow the fields; their values come from the client state, which
			// createHTTPClient filled from the constructor arguments through validateUrlHTTP.
			String userName = null, password = null;
			HttpClient httpclient = getHTTPClient();
			// AuthScope.ANY matches the any-host, any-port scope under which validateUrlHTTP
			// stored the credentials.
			Credentials credentials = httpclient.getState().getCredentials(AuthScope.ANY);
			if (credentials instanceof UsernamePasswordCredentials) {
				UsernamePasswordCredentials unamePassCredentials = (UsernamePasswordCredentials) credentials;
				userName = unamePassCredentials.getUserName();
				password = unamePassCredentials.getPassword();
			}

			// Without stored credentials the method returns leaving both flags unchanged, so a
			// fresh client stays logged out.
			if (userName == null || password == null) {
				// can't do form-based auth
				return;
			}

			try {
				// The compatibility cookie policy keeps the session cookies set by the following
				// requests in the client state so later requests send them back.
				httpclient.getParams().setCookiePolicy(CookiePolicy.COMPATIBILITY);

				String serverAccessPath = rtcLocation + AUTHENTICATION_IDENTITY;
				// Fetching the identity page first, following redirects, lets the server open a
				// session before the form is posted.
				GetMethod artifactGet = new GetMethod(serverAccessPath);
				artifactGet.setFollowRedirects(true);
				httpclient.executeMethod(artifactGet);

				Header locationHeader = artifactGet.getResponseHeader("Location");
				artifactGet.releaseConnection();

				// Credentials go to the container's login form as j_username and j_password, with
				// the identity page as Referer.
				String loginURI = rtcLocation + AUTHENTICATION_JCHECK;
				LOGGER.debug("Post to the login form: " + loginURI);
				PostMethod formAuthPost = new PostMethod(loginURI);
				formAuthPost.addRequestHeader("Referer", artifactGet.getURI().toString());

				NameValuePair[] postData = { new NameValuePair("j_username", userName),
						new NameValuePair("j_password", password) };
				formAuthPost.setRequestBody(postData);

				try {
				int postResult = httpclient.executeMethod(formAuthPost);

				// Only 200 and 302 are accepted; any other status clears the login flag and is
				// logged by its status text.
				if (postResult != HttpStatus.SC_OK && postResult != HttpStatus.SC_MOVED_TEMPORARILY) {
					setLogin(false);

					LOGGER.warn("login(): j_security /jazz/j_security_check response is: "
							+ HttpStatus.getStatusText(postResult));
				} else {
					// A 200 reply leaves both flags as they were; only a 302 that carries a
					// Location header decides them.
					if (postResult == HttpStatus.SC_MOVED_TEMPORARILY) {
						locationHeader = formAuthPost.getResponseHeader("Location");
						if (locationHeader != null) {
							// Login succeeds unless the redirect points at the failure page, e.g.
							// a Location ending in /auth/authfailed gives false, one ending in
							// /authenticated/identity gives true.
							setLogin(!locationHeader.getValue().endsWith(
									RTCClient.AUTHENTICATION_FAILED));

							// Get the location header to find out where the
							// redirect is pointing.
							String redirectPath = locationHeader.getValue();
							// Following the redirect chain collects the cookies the server sets
							// after login.
							GetMethod redirectGet = new GetMethod(redirectPath);
							// Follow redirects to get the cookies
							redirectGet.setFollowRedirects(true);
							httpclient.executeMethod(redirectGet);
							redirectGet.releaseConnection();

							// Check that the user is authorized to access
							// the process services
							String authorizedAccessPath = rtcLocation + AUTHORIZATION_CHECK1;
							// Redirects are not followed here, so an unauthorized user gets a
							// redirect or error body without a SOAP envelope and the flag becomes
							// false.
							artifactGet = new GetMethod(authorizedAccessPath);
							artifactGet.setFollowRedirects(false);
							httpclient.executeMethod(artifactGet);
							String response = artifactGet.getResponseBodyAsString();
							setAuthorized(response != null
									&& response.indexOf("<soapenv:Envelope") != -1);
							artifactGet.releaseConnection();

							// The second process-service URL is tried only when the first probe
							// did not show a SOAP envelope.
							if (!isAuthorized()) {
								authorizedAccessPath = rtcLocation + AUTHORIZATION_CHECK2;
								artifactGet = new GetMethod(authorizedAccessPath);
								artifactGet.setFollowRedirects(false);
								httpclient.executeMethod(artifactGet);
								response = artifactGet.getResponseBodyAsString();
								setAuthorized(response != null
										&& response.indexOf("<soapenv:Envelope") != -1);
								artifactGet.releaseConnection();
							}

						}
					}
				}
				} finally {
					// Runs on success and on exceptions so the pooled connections are returned.
					artifactGet.releaseConnection();
					formAuthPost.releaseConnection();
				}
			} catch (MalformedURLException e) {
				// MalformedURLException and HttpException are subclasses of IOException, so they
				// must be caught before it; malformed URLs map to code 10005, other I/O failures
				// to 10002.
				throw new RAMServiceException(10005, e
						.getMessage(), e);
			} catch (HttpException e) {
				throw new RAMServiceException(10002, e.getMessage(), e);
			} catch (IOException e) {
				throw new RAMServiceException(10002, e.getMessage(), e);
			}
		}

	}

	private void setAuthorized(boolean authorized) {
		this.authorized = authorized;

	}

	private void setLogin(boolean loggedIn) {
		login = loggedIn;
	}

	/**
	 * Must be called before any execute method, which otherwise return null.
	 */
	public void openConnection() throws RAMServiceException {
		login();
	}

	/**
	 * Does nothing; each request releases its own connection in its finally block.
	 */
	public void releaseConnection() {
	}

	/**
	 * Builds the client on first use and returns the same instance afterwards, so cookies and
	 * credentials persist across calls.
	 */
	public org.apache.commons.httpclient.HttpClient getHTTPClient() {
		if (client == null) {
			client = primGetHTTPClient();
		}
		return client;
	}

	private org.apache.commons.httpclient.HttpClient primGetHTTPClient() {
		// Runs RAMClientUtilities.updateHTTPClientSSLProperties on every call, before the client
		// may be created.
		RAMClientUtilities.updateHTTPClientSSLProperties();
		if (client == null) {
			client = createHTTPClient();
		}
		return client;
	}

	/**
	 * Create an {@link org.apache.commons.httpclient.HttpClient} with the ability to manage multiple connections at the same time.
	 */
	private org.apache.commons.httpclient.HttpClient createHTTPClient() {
		org.apache.commons.httpclient.HttpClient client;
		// The multithreaded manager lets several methods use the one client concurrently, up to
		// HTTPCLIENT_MAX_CONNECTIONS connections.
		MultiThreadedHttpConnectionManager httpConnectionManager = new MultiThreadedHttpConnectionManager();
		HttpConnectionManagerParams params = httpConnectionManager.getParams();
		params.setDefaultMaxConnectionsPerHost(HTTPCLIENT_MAX_CONNECTIONS);
		params.setMaxTotalConnections(HTTPCLIENT_MAX_CONNECTIONS);
		client = new HttpClient(httpConnectionManager);
		try {
			// The probe is run for its side effect of storing the credentials in the client state;
			// its failures are ignored so a client is always returned. A malformed rtcLocation
			// skips the probe, leaving no credentials, and login() then does nothing.
			validateUrl(new URL(rtcLocation.toString()+"/authenticated/identity"), userName, password, client);
		} catch (RAMServiceException e) {
		} catch (MalformedURLException e) {
		}
		return client;
	}

	/**
	 * Determine whether the given URL can be opened successfully.
	 * 
	 * @param url
	 *            the URL to open.
	 * @param userName
	 *            optional user name for authentication, or <code>null</code>
	 * @param password
	 *            optional password for authentication, or <code>null</code>
	 * @param httpClient
	 *            the http client to use for connecting.
	 * @return the HTTP status code, which is always 200 when no exception is thrown.
	 */
	private static int validateUrl(java.net.URL url, String userName, String password,
			org.apache.commons.httpclient.HttpClient httpClient) throws RAMServiceException {
		// Turns any non-200 status into an exception whose code is the status, e.g. 401 gives
		// RAMServiceException(401, "Unauthorized").
		int code;
		try {
			code = validateUrlHTTP(url, userName, password, httpClient);
			if (HttpStatus.SC_OK != code) {
				throw new RAMServiceException(code, HttpStatus.getStatusText(code));
			}
		} catch (HttpException e) {
			throw new RAMServiceException(10002, e
					.getMessage(), e);
		} catch (java.net.ConnectException e) {
			throw new RAMServiceException(
					10001, e.getMessage(), e);
		} catch (IOException e) {
			throw new RAMServiceException(10002, e
					.getMessage(), e);
		}
		return code;
	}

	/**
	 * Determine whether the given URL can be opened successfully over HTTP.
	 * 
	 * @param url
	 *            the URL to open (must be http(s) protocol).
	 * @param userName
	 *            optional user name for authentication, or <code>null</code>
	 * @param password
	 *            optional password for authentication, or <code>null</code>
	 * 
	 * @param httpClient
	 *            the http client to use for connecting.
	 * @return the HTTP status code of the response.
	 */
	private static int validateUrlHTTP(java.net.URL url, String userName, String password,
			org.apache.commons.httpclient.HttpClient httpClient) throws HttpException, IOException {
		int code;
		RAMClientUtilities.updateHTTPClientSSLProperties();
		org.apache.commons.httpclient.methods.GetMethod urlGet = new org.apache.commons.httpclient.methods.GetMethod(
				url.toExternalForm());
		urlGet.setFollowRedirects(true);
		// Credentials are stored only when both values are non-null; they stay in the client's
		// shared state for later requests, not just this one.
		if (userName != null && password != null) {
			urlGet.setDoAuthentication(true);
			httpClient.getState().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
					new UsernamePasswordCredentials(userName, password));
		}
		try {
			// The finally returns the connection to the pool even when executeMethod throws.
			code = httpClient.executeMethod(urlGet);
		} finally {
			urlGet.releaseConnection();
		}
		return code;
	}

	/**
	 * Requires only the login flag. It returns the response body, or null when not logged in or
	 * when an HTTP or I/O error occurs (the stack trace is printed). Redirects are returned as
	 * they are, not followed.
	 */
	public String executeGet(String relativePath) {
		HttpClient client;
		String response = null;
		if (isLogin()) {
			client = getHTTPClient();
			GetMethod formGet = null;
			try {
				String serverAccessPath = rtcLocation + relativePath;
				formGet = new GetMethod(serverAccessPath);
				formGet.setFollowRedirects(false);
				addCSRFPreventHeader(formGet, client);
				client.executeMethod(formGet);
				response = formGet.getResponseBodyAsString();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (formGet != null) {
					formGet.releaseConnection();
				}
			}

		}
		return response;
	}

	/**
	 * Sends the map entries as form fields using toString() on keys and values. Requires login and
	 * authorization, else returns null. Unlike the upload variant, a null map is not checked and
	 * throws NullPointerException.
	 */
	public String executePost(String relativePath, Map parameterValuesMap) {
		HttpClient client;
		String response = null;
		if (isLogin() && isAuthorized()) {
			client = getHTTPClient();
			PostMethod formPost = null;
			try {
				String serverAccessPath = rtcLocation + relativePath;
				formPost = new PostMethod(serverAccessPath);

				List params = new ArrayList();
				for (Iterator it = parameterValuesMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Entry) it.next();
					params.add(new NameValuePair(entry.getKey().toString(), entry.getValue()
							.toString()));
				}
				NameValuePair[] postData = (NameValuePair[]) params
						.toArray(new NameValuePair[params.size()]);
				formPost.setRequestBody(postData);
				addCSRFPreventHeader(formPost, client);
				client.executeMethod(formPost);
				response = formPost.getResponseBodyAsString();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (formPost != null) {
					formPost.releaseConnection();
				}
			}

		}
		return response;
	}

	/**
	 * Add a header to the http request. This header is part of the security prevention defined by Jazz.
	 * 
	 * @param httpMethod
	 * @param client
	 */
	private void addCSRFPreventHeader(HttpMethodBase httpMethod,
			org.apache.commons.httpclient.HttpClient client) {
		Cookie[] cookies;
		HttpState state;

		state = client.getState();
		if (state != null) {
			cookies = state.getCookies();
			if (cookies != null) {
				Cookie c;
				for (int i = 0; i < cookies.length; i++) {
					c = cookies[i];
					if (c.getName() != null && "JSESSIONID".equals(c.getName().toUpperCase())) {
						httpMethod.addRequestHeader(JAZZ_CSRF_PREVENT_HEADER_NAME, c.getValue());
						break;
					}
				}
			}
		}
	}

	/**
	 * Builds a multipart POST: one text part per parameter entry, then one file part per upload
	 * entry, whose value is taken as a file path. Either map may be null. A missing file makes
	 * FilePart throw FileNotFoundException, an IOException, so the call returns null.
	 */
	public String executePostWithFileUpload(String relativePath, Map parameterValuesMap,
			Map fileUploadMap) {
		HttpClient client;
		String response = null;
		if (isLogin() && isAuthorized()) {
			client = getHTTPClient();
			PostMethod formFileUploadPost = null;
			try {
				String serverAccessPath = rtcLocation + relativePath;
				formFileUploadPost = new PostMethod(serverAccessPath);

				List params = new ArrayList();
				Entry entry;
				if (parameterValuesMap != null) {
					for (Iterator it = parameterValuesMap.entrySet().iterator(); it.hasNext();) {
						entry = (Entry) it.next();
						params.add(new StringPart(entry.getKey().toString(), entry.getValue()
								.toString()));
					}
				}
				if (fileUploadMap != null) {
					for (Iterator it = fileUploadMap.entrySet().iterator(); it.hasNext();) {
						entry = (Entry) it.next();
						params.add(new FilePart(entry.getKey().toString(), new File(entry.getValue()
								.toString())));
					}
				}

				// With both maps null or empty this sends a multipart body with no parts.
				Part[] parts = (Part[]) params.toArray(new Part[params.size()]);
				formFileUploadPost.setRequestEntity(new MultipartRequestEntity(parts,
						formFileUploadPost.getParams()));

				addCSRFPreventHeader(formFileUploadPost, client);
				client.executeMethod(formFileUploadPost);
				response = formFileUploadPost.getResponseBodyAsString();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (formFileUploadPost != null) {
					formFileUploadPost.releaseConnection();
				}
			}

		}
		return response;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	/**
	 * Sends requestBody as a text/xml entity encoded in UTF-8 and returns the response body, or
	 * null when not logged in and authorized or when the request fails.
	 */
	public String executePost(String relativePath, String requestBody) {
		HttpClient client;
		String response = null;
		if (isLogin() && isAuthorized()) {
			client = getHTTPClient();
			PostMethod formPost = null;
			try {
				String serverAccessPath = rtcLocation + relativePath;
				formPost = new PostMethod(serverAccessPath);
				formPost.setRequestEntity(new StringRequestEntity(requestBody, "text/xml", "UTF-8"));
				addCSRFPreventHeader(formPost, client);
				client.executeMethod(formPost);
				response = formPost.getResponseBodyAsString();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (formPost != null) {
					formPost.releaseConnection();
				}
			}

		}
		return response;
	}

	public String getRtcLocation() {
		return rtcLocation;
	}

}
