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

import com.ibm.ram.repository.internal.lc.client.RAMClientUtilities;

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
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.log4j.Logger;

/**
 * Keeps one lazily created HttpClient, so cookies and credentials from login() carry over to every
 * later executeGet/executePost call. Those calls do nothing until openConnection() has set the
 * login and authorized flags.
 */
public class RTCClient {

	/**
	 * The variable stores the authentication identity
	 */
	protected static final String AUTHENTICATION_IDENTITY = "/authenticated/identity";
	/**
	 * The variable stores the authentication required
	 */
	protected static final String AUTHENTICATION_REQUIRED = "/auth/authrequired";
	/**
	 * The variable stores the form based j_check
	 */
	protected static final String AUTHENTICATION_JCHECK = "/auth/j_security_check";
	/**
	 * The variable stores the failed authentication failed
	 */
	protected static final String AUTHENTICATION_FAILED = "/auth/authfailed";
	/**
	 * The variable stores the CHECK1 callback
	 */
	protected static final String AUTHORIZATION_CHECK1 = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/predefinedProcesses";
	/**
	 * The variable stores the authorization CHECK2
	 */
	protected static final String AUTHORIZATION_CHECK2 = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/processDefinitions";
	
	/**
	 * The variable stores the authorization CHECK3
	 */
	protected static final String AUTHORIZATION_CHECK3 = "/service/com.ibm.team.repository.service.internal.webuiInitializer.IWebUIInitializerRestService/initializationData";
	

	
	/**
	 * 
	 * The defined header name to handle the CSRF - Cross origin POST protection
	 * support
	 * 
	 */
	private static final String JAZZ_CSRF_PREVENT_HEADER_NAME = "X-Jazz-CSRF-Prevent";
	
	/**
	 * The max connection used to initiate the HTTPClient used by the services
	 */
	public static int HTTPCLIENT_MAX_CONNECTIONS = 100;
	/**
	 * The HttpClient
	 */
	private HttpClient client;
	/**
	 * The value stores the userName for authentication
	 */
	private String userName;
	/**
	 * The variable stores the location of the RTC server
	 */
	private String rtcLocation;
	
	/**
	 * Sets the RTC location
	 * @param rtcLocation the rtc location
	 */

	public void setRtcLocation(String rtcLocation) {
		// Changing the location after the HttpClient exists neither re-runs validation nor resets
		// its cookies or credentials.
		this.rtcLocation = rtcLocation;
	}

	/**
	 * The value stores the password for the authentication
	 */
	private String password;
	/**
	 * The variable stores the logger information 
	 */
	private Logger LOGGER = Logger.getLogger(this.getClass());
	/**
	 * The variable stores whether the login was successful
	 */
	private boolean login;
	
	/**
	 * The authorized flag defines whether the client provided is authorized to
	 * make RAM RTC calls or not
	 */
	private boolean authorized;

	/**
	 * Returns if a login was done successfully
	 * @return true if a login was successful false otherwise
	 */
	public boolean isLogin() {
		return login;
	}

	/**
	 * Constructor to initiate the RTCClient
	 * @param rtcLocation url of the RTC server end point
	 * @param userName the userName information
	 * @param password the user password 
	 * @param logger the logger information
	 */
	public RTCClient(final String rtcLocation, final String userName,
			final String password, final Logger logger) {
		this.rtcLocation = rtcLocation;
		this.userName = userName;
		this.password = password;
		if (logger != null) {
			this.LOGGER = logger;
		}
	}
	/**
	 * Does the log-in based on username, password
	 * @throws RAMServiceException 
	 */
	private void login() throws RAMServiceException {

		boolean needLogin = false;
		needLogin = true;
			if (needLogin) {

				String userName = null;
				String password = null;
				
				
				// Creating the client here is what stores the credentials. login() then reads them
				// back from the client state instead of the fields.
				final HttpClient httpclient = this.getHTTPClient();
				
				
				Credentials credentials = httpclient.getState()
						.getCredentials(AuthScope.ANY);

				if (credentials instanceof UsernamePasswordCredentials) {
					final UsernamePasswordCredentials unamePassCredentials = (UsernamePasswordCredentials) credentials;
					userName = unamePassCredentials.getUserName();
					password = unamePassCredentials.getPassword();
				}
				
				// Credentials exist only if userName and password were both non-null when the
				// client was created. Otherwise login() returns silently and isLogin() stays
				// false.
				if (userName != null && password != null) {

					GetMethod artifactGet = null;
					PostMethod formAuthPost = null;
					try {
						// Set before the first request so that every cookie the server returns
						// during this sequence is kept.
						httpclient.getParams().setCookiePolicy(
								CookiePolicy.BROWSER_COMPATIBILITY);

			
							String serverAccessPath =   rtcLocation
									+ AUTHENTICATION_IDENTITY;
							artifactGet = new GetMethod(
									serverAccessPath);
							artifactGet.setFollowRedirects(true);
							// This GET comes before the form post, and its URI is reused below as
							// the Referer header of the post.
							httpclient.executeMethod(artifactGet);

							Header locationHeader = artifactGet
									.getResponseHeader("Location");

							artifactGet.releaseConnection();

							int statusCode = -1;
				
									String loginURI = rtcLocation
											+ AUTHENTICATION_JCHECK;
									LOGGER.debug("Post to the login form: "
											+ loginURI);

									formAuthPost = new PostMethod(
											loginURI);
									formAuthPost.addRequestHeader("Referer",
											artifactGet.getURI().toString());
									NameValuePair[] postData = new NameValuePair[2];
									postData[0] = new NameValuePair("j_username",
											userName);
									postData[1] = new NameValuePair("j_password",
											password);
									formAuthPost.setRequestBody(postData);
									statusCode = httpclient
											.executeMethod(formAuthPost);

									// A 200 leaves the login flag untouched, so it stays false
									// unless an earlier call set it. Only a 302 with a Location
									// header updates the flag.
									if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
										if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
											locationHeader = formAuthPost
													.getResponseHeader("Location");
											if (locationHeader != null) {
												// For example, a Location ending in
												// "/auth/authfailed" sets login to false, and any
												// other target sets it to true.
												setLogin(!locationHeader.getValue()
														.endsWith(AUTHENTICATION_FAILED));
												serverAccessPath =   locationHeader.getValue();
												artifactGet = new GetMethod(
														serverAccessPath);
												artifactGet.setFollowRedirects(true);
												httpclient.executeMethod(artifactGet);
												artifactGet.releaseConnection();

												// Authorization is probed even when the redirect
												// reported a failed login.
												serverAccessPath =   rtcLocation
														+ AUTHORIZATION_CHECK1;
												
												artifactGet = new GetMethod(
														serverAccessPath);
												// Redirects are not followed, so a redirect to a
												// login page yields no SOAP body and counts as not
												// authorized.
												artifactGet.setFollowRedirects(false);
												httpclient.executeMethod(artifactGet);
												
												String response = artifactGet.getResponseBodyAsString();
												
												
												
												setAuthorized( (response != null)
														&&
														response.indexOf("soapenv:Envelope") != -1);
												artifactGet.releaseConnection();
												
												
												// The endpoints are tried in order, and the first
												// response containing the marker stops the probing.
												if (!isAuthorized()) {
													serverAccessPath =   rtcLocation
															+ AUTHORIZATION_CHECK2;
													artifactGet = new GetMethod(
															serverAccessPath);
													artifactGet.setFollowRedirects(false);
													httpclient.executeMethod(artifactGet);
													
													response = artifactGet.getResponseBodyAsString();
													
													
													
													setAuthorized( ( response != null )
															&&
															response.indexOf("soapenv:Envelope") != -1);
													artifactGet.releaseConnection();
													
													
													if (!isAuthorized()) {
														serverAccessPath =   rtcLocation
																+ AUTHORIZATION_CHECK3;
														artifactGet = new GetMethod(
																serverAccessPath);
														artifactGet.setFollowRedirects(false);
														httpclient.executeMethod(artifactGet);
														
														response = artifactGet.getResponseBodyAsString();
														// This endpoint is matched on "soapenv:Body" rather
														// than "soapenv:Envelope".
														setAuthorized( ( response != null )
																&&
																( response.indexOf("soapenv:Body") != -1 ) );
														artifactGet.releaseConnection();	
														
													}
												}
											}
										}
									} else {
										setLogin(false);
										this.LOGGER
												.warn("login(): j_security /jazz/j_security_check response is: "
														+ HttpStatus.getStatusText(statusCode));
									}

									formAuthPost.releaseConnection();
			
					} catch (MalformedURLException e) {
						throw new RAMServiceException(
								10005, e.getMessage(), e);
					} catch (HttpException e) {
						throw new RAMServiceException(
								10002, e.getMessage(), e);
					} catch (IOException e) {
						throw new RAMServiceException(
								10002, e.getMessage(), e);
					} finally {
						if (artifactGet != null) {
							artifactGet.releaseConnection();
						}
						if (formAuthPost != null) {
							formAuthPost.releaseConnection();
						}
					}

				}
			}
		
	}
	/**
	 * Set the flag to indicate whether the client is authorized to make RAM
	 * RTC calls or not
	 * @param authorized true if the client is authorized false otherwise
	 */
	private void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}
	/**
	 * Sets whether the login is successful or not
	 * @param b true if login was successful false otherwise
	 */
	private void setLogin(boolean b) {
		this.login = b;
		
	}
	/**
	 * Open HTTP connection
	 * @throws RAMServiceException
	 */
	public void openConnection() throws RAMServiceException {
		// This call sets the login and authorized flags that gate every execute method.
		login();
	}
	/**
	 * Release HTTP connection
	 */
	public void releaseConnection() {
	}
	
	   /**
	    * Created once on first use and then reused. Later changes to HTTPCLIENT_MAX_CONNECTIONS or
	    * to the credentials do not affect it.
	    */
	   public HttpClient getHTTPClient() {
	    
	    	if ( client == null ) {
	    		client = primGetHTTPClient();
	    	}
	    	
	    	return client;
	    	
	    }
	
	/**
	 * Returns the HTTPClient of this RTC client, creating it if needed
	 * @return the HTTPClient
	 */
	    private HttpClient primGetHTTPClient() {
	    	
	    	RAMClientUtilities.updateHTTPClientSSLProperties();
	    	
	    	if ( client == null ) {
	    		client = createHTTPClient();
	    	} 
	    	
	    	return client;
	    	
	    }

	    /**
	     * 
	     * Creates a new instance of an HTTPClient for the RTC location,
	     * userName and password of this client.
	     * 
	     * @return HttpClient
	     */
	    private HttpClient createHTTPClient() {

	    	final MultiThreadedHttpConnectionManager httpConnectionManager = new MultiThreadedHttpConnectionManager();

	    	final HttpConnectionManagerParams params = httpConnectionManager.getParams();

	    	// The same limit applies per host and in total, and it is read only when the client is
	    	// created.
	    	params.setDefaultMaxConnectionsPerHost(HTTPCLIENT_MAX_CONNECTIONS);

	    	params.setMaxTotalConnections(HTTPCLIENT_MAX_CONNECTIONS);
	    	final HttpClient client = new HttpClient(httpConnectionManager);

	    	/*
	    	 * Sets the credentials on the client; a failed validation is ignored
	    	 */
	    	try {

	    		// The credentials are stored in the client state before the request is sent. They
	    		// therefore remain even when validation throws, and that failure is ignored here.
	    		validateUrl(new URL(this.rtcLocation
	    				.toString()
	    				+ AUTHENTICATION_IDENTITY), userName, password, client);
	    		
	    	} catch (final RAMServiceException e1) {

	    	} catch (final MalformedURLException e1) {

	    	}
	    	return client;
	    }

		/**
		 * Any status other than 200 becomes a RAMServiceException whose code is the HTTP status
		 * itself. For example, a 401 gives code 401 with text "Unauthorized".
		 */
		private static int validateUrl(final URL url, final String userName,
				final String password,
				final HttpClient httpClient)
				throws RAMServiceException {

			try {
				
				int response = validateUrlHTTP(url, userName, password, httpClient);

				if (HttpStatus.SC_OK != response) {

					throw new RAMServiceException(
							response,
							HttpStatus.getStatusText(response));

				}
				return response;
			} catch (final HttpException httpException) {
				
				
				throw new RAMServiceException(
						10002, httpException
								.getMessage(), httpException);
				
			} catch (final ConnectException e) {
				

				// ConnectException is an IOException, so it must be caught first to keep its
				// distinct code 10001.
				throw new RAMServiceException(
						10001,
						e.getMessage(), e);
			} catch (final IOException e) {

				throw new RAMServiceException(
						10002, e
								.getMessage(), e);

			}

		}

		private static int validateUrlHTTP(final URL url,
				final String userName, final String password,
				final HttpClient httpClient) throws HttpException,
				IOException {

			RAMClientUtilities.updateHTTPClientSSLProperties();
			
			final GetMethod urlGet = new GetMethod(url.toExternalForm());
			
			urlGet.setFollowRedirects(true);

			/*
			 * If the user name and password are provided, then they are set in
			 * the HTTP client the authentication is performed
			 */
			if (userName != null && password != null) {
				urlGet.setDoAuthentication(true);
				// The credentials apply to any host and port, so they stay valid even if the
				// location later changes.
				httpClient.getState().setCredentials(
						new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
						new UsernamePasswordCredentials(userName, password));

			}
			
			
		
			
			
			int responseCode = -1;

			try {

				// If this call throws, the exception propagates, so the -1 initial value is never
				// returned.
				responseCode = httpClient.executeMethod(urlGet);
			} finally {

				// Released even on failure so that the pooled connection returns to the manager.
				urlGet.releaseConnection();

			}

			return responseCode;

		}
		
		
		/**
		 * Executes a Get method on the mentioned relativePath for this client
		 * @param relativePath the relative path of the server resource to be accessed
		 * @return the response body data for the executed GET HTTP request
		 * 
		 */

		public String executeGet(String relativePath) {
			String responseBody = null;
			// A GET needs only a successful login, while the POST methods also require
			// isAuthorized().
			if (isLogin()) {

				GetMethod formGet = null;
				try {

					String serverAccessPath =   rtcLocation
							+ relativePath;
					
					formGet = new GetMethod(serverAccessPath);
					// Redirects are not followed, so the body of a redirect response is returned
					// as it is.
					formGet.setFollowRedirects(false);

					/*
					 * Add the header information to avoid CSRF issues with RTC.
					 */
					addCSRFPreventHeader(formGet, this.getHTTPClient());


					this.getHTTPClient().executeMethod(formGet);

					responseBody = formGet.getResponseBodyAsString();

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

			// Null when the client is not logged in or when the request failed with an I/O error.
			return responseBody;
		}

		/**
		 * The method executes the POST method on the mentioned relativePath for this client
		 * @param relativePath the relative path defining the servers resource
		 * @param parameterValuesMap the values used in the HTTPPost callback
		 */
		public String executePost(String relativePath, Map parameterValuesMap) {
			String responseBody = null;
			// Returns null without sending anything unless both the login and authorized flags are
			// set.
			if (isLogin() && isAuthorized()) {
				PostMethod formPost = null;
				try {

					String serverAccessPath = rtcLocation
							+ relativePath;
					formPost = new PostMethod(serverAccessPath);
					List params = new ArrayList();
					// A null map, key or value throws NullPointerException, which is not caught
					// here. Keys and values are sent as their toString() forms.
					for (Iterator it = parameterValuesMap.entrySet().iterator(); it
							.hasNext();) {
						Map.Entry<?, ?> entry = (Map.Entry) it.next();
						NameValuePair nameValuePair = new NameValuePair(entry
								.getKey().toString(), entry.getValue()
								.toString());
						params.add(nameValuePair);
					}
					NameValuePair[] postData = (NameValuePair[]) params
							.toArray(new NameValuePair[params.size()]);
					formPost.setRequestBody(postData);
					/*
					 * Add the header information to avoid CSRF issues with RTC.
					 */
					addCSRFPreventHeader(formPost, this.getHTTPClient());
					this.getHTTPClient().executeMethod(formPost);

					responseBody = formPost.getResponseBodyAsString();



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

			return responseBody;
		}
	
	/**
	 * This method is responsible for adding the CSRF prevent header to the HTTP
	 * Method.
	 * 
	 * Please be aware that this code is *ultimately* dependent on the
	 * implementation on the server side of the CSRF handling header.
	 * 
	 * 
	 * 
	 * @param httpMethod
	 */
	private void addCSRFPreventHeader(final HttpMethodBase httpMethod,
			final HttpClient httpClient) {

		// The header is added only if a JSESSIONID cookie already exists, which normally requires
		// a prior login(). Without the cookie the request goes out without the header.
		HttpState state = httpClient.getState();
		if (state != null) {
			Cookie[] cookies = state.getCookies();
			if (cookies != null) {

				Cookie cookie;
				for (int i = 0; i < cookies.length; i++) {

					cookie = cookies[i];
					/*
					 * The goal here is to get the JSESSIONID cookie
					 */
					if (cookie.getName() != null
							&& "JSESSIONID".equals(cookie.getName()
									.toUpperCase())) {

						/*
						 * The header is set with the JSESSIONID as its value.
						 * 
						 * When the server processes the request, and it detects
						 * that the header is there, it will then use it as the
						 * CSRF value.
						 */
						httpMethod.addRequestHeader(
								JAZZ_CSRF_PREVENT_HEADER_NAME, cookie
										.getValue());
						break;

					}
				}

			}
		}

	}
	
	/**
	 * Post a file to the server
	 * @param relativePath the server path 
	 * @param parameterValuesMap 
	 * @param fileUploadMap
	 * @return the response body
	 */
	public String executePostWithFileUpload(String relativePath,
			Map parameterValuesMap, Map fileUploadMap) {
		String responseBody = null;
		if (isLogin() && isAuthorized()) {
			PostMethod formFileUploadPost = null;
			try {

				String serverAccessPath =  rtcLocation
						+ relativePath;
				formFileUploadPost = new PostMethod(serverAccessPath);
				List params = new ArrayList();
				// Either map may be null, and its parts are then left out. If both are null, an
				// empty multipart body is sent.
				if (parameterValuesMap != null) {
					for (Iterator it = parameterValuesMap.entrySet().iterator(); it
							.hasNext();) {
						Map.Entry<?, ?> entry = (Map.Entry) it.next();
						StringPart param = new StringPart(entry.getKey()
								.toString(), entry.getValue().toString());
						params.add(param);
					}
				}
				if (fileUploadMap != null) {
					for (Iterator it = fileUploadMap.entrySet().iterator(); it
							.hasNext();) {
						Map.Entry<?, ?> entry = (Map.Entry) it.next();
						FilePart filePart = null;
						// A path that does not name a readable file throws FileNotFoundException.
						// That is caught as an IOException, so the method returns null.
						filePart = new FilePart(entry.getKey().toString(),
								new File(entry.getValue().toString()));
						params.add(filePart);
					}
				}
				Part[] parts = (Part[]) params.toArray(new Part[params.size()]);
				formFileUploadPost.setRequestEntity(new MultipartRequestEntity(
						parts, formFileUploadPost.getParams()));

				/*
				 * Add the header information to avoid CSRF issues with RTC.
				 */
				addCSRFPreventHeader(formFileUploadPost, this.getHTTPClient());

				this.getHTTPClient().executeMethod(formFileUploadPost);

				responseBody = formFileUploadPost.getResponseBodyAsString();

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

		return responseBody;
	}
	
	/**
	 * Return the authorize flag value
	 * @return true if the client is authorized false otherwise
	 */
	public boolean isAuthorized() {
		return authorized;
	}
	/**
	 * The method executes the POST method on the mentioned relativePath for this client
	 * @param relativePath the relative path defining the servers resource
	 * @param requestBody the request body passed into the POST method
	 */
	public String executePost(String relativePath, String requestBody) {
		String responseBody = null;
		if (isLogin() && isAuthorized()) {
			PostMethod formPost = null;
			try {

				String serverAccessPath = rtcLocation
						+ relativePath;

				formPost = new PostMethod(serverAccessPath);

				// The body is always sent as text/xml in UTF-8. The encoding check can throw an
				// IOException subtype, which is caught below and leads to a null return.
				RequestEntity requestEntity = new StringRequestEntity(
						requestBody, "text/xml", "UTF-8");

				formPost.setRequestEntity(requestEntity);


				/*
				 * Add the header information to avoid CSRF issues with RTC.
				 */
				addCSRFPreventHeader(formPost, this.getHTTPClient());


				// Access the artifact
				this.getHTTPClient().executeMethod(formPost);

				responseBody = formPost.getResponseBodyAsString();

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

		return responseBody;
	}
	
	/**
	 * Retrieves the RTC Location
	 * @return the RTC location
	 */
	public String getRtcLocation() {
		return rtcLocation;
	}
}
