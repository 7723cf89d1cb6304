package com.ibm.ram.internal.client;

import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.internal.access.ws.Constants;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.access.ws.RAMv70;
import com.ibm.ram.internal.access.ws.RAMv71;
import com.ibm.ram.internal.client.util.Messages;
import com.ibm.ram.internal.common.util.WriteServerDataCallback;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.repository.web.ws.core.v71.RAM1ServiceLocator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The Client Utilities for connecting and talking to the Asset Management server
 */
public class RAMClient {

	/**
	 * A pending download whose response body can be read and whose connection must be released.
	 */
	public abstract static class DownloadRequest {

		/**
		 * @return
		 * @throws IOException
		 */
		public abstract InputStream getInputStream() throws IOException;
		
		/**
		 * Release the underlying HTTP connection.
		 */
		public abstract void releaseConnection();

	}
	
	// Only store one copy of this information as it should be the same for every Server
	private static Constants webServiceConstants = null;

	/**
	 * Compared with the server's reported version in isClientCompatible; only the first three
	 * parts matter.
	 */
	private static String RICH_CLIENT_VERSION_70 = "10.0.0.0";

	private static String RICH_CLIENT_VERSION_71 = "11.0.0.0";

	private static Logger logger = Logger.getLogger(RAMClient.class.getName());

	/**
	 * The maximum number of connections allowed for an HTTPClient created by this class
	 */
	public static int HTTPCLIENT_MAX_CONNECTIONS = 100;

	/**
	 * Holds the HttpClient fetched most recently; every request method overwrites it before use.
	 */
	private HttpClient client;

	/**
	 * The URL of the Asset Management server.
	 */
	protected URL ramLocation;

	/**
	 * The user name for connection to the Asset Management server.
	 */
	protected String userName;

	/**
	 * The password for connection to the Asset Management server.
	 */
	protected String password;

	/**
	 * Does the connection to the server require SSL.
	 */
	protected boolean needsSSL = true;
	
	/**
	 * The timeout for making web services requests to the server (in milliseconds). Default is 30000.
	 */
	private int webServicesTimeout = 30000; 

	/**
	 * The timeout for making HTTP requests to the server. Default is -1
	 */
	private int uploadDownloadTimeout = -1; 

	protected static final String RAMSECURE_PATH = "/RAMSecure"; 
	/**
	 * Shared by all instances and created lazily by whichever method needs it first. Keys are
	 * ConnectionInfo built from location, user name and password.
	 */
	private static HashMap connections;
	
	boolean isAnonymous = false;
	
	private static String RAM_WS_SERVLET = "/services/RAM1";

	protected RAMClient(URL ramLocation) {
		this(ramLocation, null, null);
		// Set after delegation. Only this constructor produces an anonymous client.
		isAnonymous = true;
	}
	
	
	/**
	 * @param ramLocation
	 * @param userName
	 * @param password
	 */
	public RAMClient(URL ramLocation, String userName, String password) {
		this.ramLocation = ramLocation;
		this.userName = userName;
		this.password = password;

		if (new String(HttpsURL.DEFAULT_SCHEME).equals(ramLocation.getProtocol())) {
			needsSSL = true;
		}
	}

	/**
	 * Close all the licenses associated with the connection.
	 */
	public boolean disconnect() {
		// Try to disconnect both the Web Services and HTTP connections so we don't keep their license around.
		boolean disconnectedWS = false;
		boolean disconnectedHTTP = false;

		// Both releases are attempted regardless of how the first one turns out. The method
		// returns true only if both succeed.
		try {
			getRAM1Webservice().releaseLicenses();
			disconnectedWS = true;
		} catch (RemoteException e) {
			logger.debug("Unable to release WebServices licenses", e);
		} catch (RAMServiceException e) {
			logger.debug("Unable to release WebServices licenses", e);
		} catch (RAMException e) {
			logger.debug("Unable to release WebServices licenses", e);
		}
		
		try {
			// The HTTP license release is a plain GET; any status other than 200 counts as
			// failure.
			validateUrl(getReleaseLicensesURL(), getHTTPClient());
			disconnectedHTTP = true;
		} catch (RAMServiceException e) {
			logger.debug("Unable to release HTTP licenses", e);
		} catch (MalformedURLException e) {
			logger.debug("Unable to release HTTP licenses", e);
		}
		
		if (disconnectedHTTP && disconnectedWS) {
			return true;
		}
		return false;
	}

	/**
	 * @return
	 */
	public URL getURL() {
		return this.ramLocation;
	}

	/**
	 * @return
	 */
	public String getUserName()
	{
		return this.userName;
	}

	/**
	 * @return
	 * @throws RAMException
	 * @throws RemoteException
	 * @throws MalformedURLException
	 * @throws ServiceException
	 */
	public Constants getWebServiceConstants() throws RAMException,
			RemoteException, MalformedURLException, ServiceException {

		// The cache is static, so the constants fetched from the first server are reused for every
		// instance and server.
		if (webServiceConstants == null) {
			webServiceConstants = getRAM1Webservice().getConstants();
		}

		return webServiceConstants;
	}

	/**
	 * Create a connection to the Asset Management server
	 * 
	 * @return a pointer to the RAM API
	 */
	public RAM1 getRAM1Webservice() throws RAMServiceException {
		if (connections == null) {
			connections = new HashMap(5);
		}
		
		ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation, userName, password);
		
		// There is one Connections entry per location, user name and password. It holds both the
		// web-service wrapper and the HttpClient, shared by every RAMClient built with the same
		// three values.
		Connections serverConnections = (Connections) connections.get(connectionInfo);
		if (serverConnections == null) {
			serverConnections = new Connections();
			connections.put(connectionInfo, serverConnections);
		}
		
		RAM1Wrapper ram1WrapperInstance = serverConnections.getRAM1Wrapper();
		
		if (ram1WrapperInstance == null) {
			// The connection does not exist
			
			try {
				RAMClientUtilities.updateWebServicesSSLProperties();

				RAM1 ramWebService = createRAMv71Client();

				String version = ramWebService.getVersion();

				if (version == null) {
					throw new RAMServiceException(
							10000,
							"Unable to determine server compatibility as it provides no version");
				}

				// isClientCompatible returns null for a compatible pair. The 11.x (RAMv71) client
				// is tried first. If the server is not 11.x-compatible but is 10.x-compatible, the
				// 10.x client replaces it. If neither matches, the 11.x message is thrown.
				String client71Compatible = isClientCompatible(RICH_CLIENT_VERSION_71, version);
				
				if (client71Compatible != null) {
					String client70Compatible = isClientCompatible(RICH_CLIENT_VERSION_70, version);
					
					if (client70Compatible != null) {
						logger.log(Level.WARN, MessageFormat.format(Messages
								.getString("VERSION_ERROR_MESSAGE"),
								new String[] { version,
										RICH_CLIENT_VERSION_71 }));
								throw new RAMServiceException(
										10000,
										client71Compatible);
					} 
					else {
						ramWebService = createRAMv70Client();
					}
				}
				
				ram1WrapperInstance = new RAM1Wrapper(ramWebService);

			} catch (NumberFormatException e) {
				logger.log(Level.ERROR,
						"Not able to parse server version", e);
				throw new RAMServiceException(
						10004,
						Messages.getString("RAM1AccessHTTPClient_Compatibility_UnableToDetermine"),
						e);
			} catch (RAMException e) {
				// A license being available means some other failure, reported as 10003 with the
				// server's own message. Otherwise it is reported as 10004 with the no-license
				// message.
				if (e.isLicenseAvailable()) {
					throw new RAMServiceException(
							10003,
							e.getMessage(), e);
				} else {
					throw new RAMServiceException(
							10004,
							Messages.getString("RAM1AccessHTTPClient_Validate_NoLicense"),
							e);
				}
			} catch (RemoteException e) {
				logger.log(Level.ERROR,
						"Not able to create connection to Asset Management Server",
						e);
				throw new RAMServiceException(
						10002,
						MessageFormat.format(
								Messages.getString("RAM1AccessHTTPClient_Error_NoServices"), e.getMessage()),
						e);
			} catch (MalformedURLException e) {			
				throw new RAMServiceException(
						10005,
						Messages.getString("ERROR_RAMRepositoryClient_Invalid_URL"),
						e);
			} catch (ServiceException e) {
				throw new RAMServiceException(
						10002,
						Messages.getString("ERROR_RAMRepositoryClient_Invalid_URL"),
						e);
			}
			
			// The wrapper is cached only after the version check succeeds, so a failed attempt is
			// retried on the next call.
			serverConnections.setRAM1Wrapper(ram1WrapperInstance);
		}
		
		return ram1WrapperInstance;
	}

	/**
	 * @return
	 * @throws MalformedURLException
	 * @throws ServiceException
	 */
	private RAM1 createRAMv71Client() throws MalformedURLException, ServiceException {
		RAM1ServiceLocator locator = new RAM1ServiceLocator();

		// If the user has supplied userName and password we will assume that
		// ram/secure is enabled on the server
		URL wsURL;
		// The path is chosen by isAnonymous, not isAuthenticationRequired, so a client built with
		// the public constructor uses the secure path even with a null user. This gives
		// {server}/RAMSecure/services/RAM1 versus {server}/services/RAM1.
		if (!isAnonymous) {
			wsURL = new URL(
					this.ramLocation.toString() + RAMSECURE_PATH + RAM_WS_SERVLET);
		} else {
			wsURL = new URL(this.ramLocation.toString() + RAM_WS_SERVLET);
		}
		
		com.ibm.ram.repository.web.ws.core.v71.RAM1 ramv71 = locator.getRAM1(wsURL);

		if (ramv71 instanceof Stub) {
			updateWebServiceProperties((Stub) ramv71, this.userName,
					this.password, getWebServicesTimeout());
		}

		return new RAMv71(ramv71);
	}

	/**
	 * @return
	 * @throws MalformedURLException
	 * @throws ServiceException
	 */
	private RAM1 createRAMv70Client() throws MalformedURLException, ServiceException {
		com.ibm.ram.repository.web.ws.core.RAM1ServiceLocator locator = new com.ibm.ram.repository.web.ws.core.RAM1ServiceLocator();

		// If the user has supplied userName and password we will assume that
		// ram/secure is enabled on the server
		URL wsURL;
		if (!isAnonymous) {
			wsURL = new URL(
					this.ramLocation.toString() + RAMSECURE_PATH + RAM_WS_SERVLET);
		} else {
			wsURL = new URL(this.ramLocation.toString() + RAM_WS_SERVLET);
		}

		com.ibm.ram.repository.web.ws.core.RAM1 ramv70 = locator.getRAM1(wsURL);
		
		if (ramv70 instanceof Stub) {
			updateWebServiceProperties((Stub) ramv70, this.userName,
					this.password, getWebServicesTimeout());
		}

		return new RAMv70(ramv70);
	}

	/**
	 * Download an asset.
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public InputStream getInputStream(URL url) throws IOException {
		InputStream is = null;

		// ** build the request
		client = getHTTPClient();

		GetMethod getAssetMethod = new GetMethod(url.toExternalForm());

		if (isAuthenticationRequired()) {
			getAssetMethod.setDoAuthentication(true);
			client.getState().setCredentials(
					new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
					new UsernamePasswordCredentials(userName, password));
		}

		int statusCode = client.executeMethod(getAssetMethod);

		// A non-200 status gives null rather than an exception.
		if (HttpStatus.SC_OK == statusCode) {
			is = getAssetMethod.getResponseBodyAsStream();
		} else {
			getAssetMethod.releaseConnection();
			is = null;
		}

		return is;
	}

	/**
	 * Retrieve the HTTP connection.
	 * 
	 * @return the http connection.
	 */
	public HttpClient getHTTPClient() {
		if (connections == null) {
			connections = new HashMap(5);
		}
		// SSL properties are refreshed on every call, before a cached client is returned.
		if (needsSSL) {
			RAMClientUtilities.updateHTTPClientSSLProperties();
		}
		ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation, userName, password);
		
		Connections serverConnections = (Connections) connections.get(connectionInfo);
		if (serverConnections == null) {
			serverConnections = new Connections();
			connections.put(connectionInfo, serverConnections);
		}
		
		client = serverConnections.getHttpClient();
		
		if (client == null) {
			client = createHTTPClient();
			serverConnections.setHttpClient(client);
		}

		return client;
	}

	/**
	 * @return the webServicesTimeout
	 */
	public int getWebServicesTimeout() {
		return this.webServicesTimeout;
	}

	/**
	 * @param webServicesTimeout the webServicesTimeout to set
	 */
	public void setWebServicesTimeout(int webServicesTimeout) {
		this.webServicesTimeout = webServicesTimeout;
	}

	private void updateWebServiceProperties(Stub ramWebService, String userName,
			String password, int timeout) {
		if (ramWebService != null) {
			Stub testStub = (Stub) ramWebService;

			// Credentials are set only for a non-empty user name. Timeout and session apply only
			// to Axis stubs, while the redirect property below is set on every stub.
			if (userName != null && userName.length() > 0) {
				testStub
						._setProperty("javax.xml.rpc.security.auth.username",
								userName);
				testStub
						._setProperty("javax.xml.rpc.security.auth.password",
								password);
			}

			if (testStub instanceof org.apache.axis.client.Stub) {
				org.apache.axis.client.Stub axisStub = (org.apache.axis.client.Stub) testStub;

				axisStub.setTimeout(timeout);
				// The Axis stub keeps the server's session cookie, so later calls on this stub
				// stay in the same session.
				axisStub.setMaintainSession(true);
			}

			// setting the enabled property to true - means that if the AM Server
			// responds with an appropriate permanent
			// re-direct header the client will follow it
			testStub
					._setProperty(
							"com.ibm.wsspi.webservices.Constants.HTTP_REDIRECT_ENABLED",
							Boolean.TRUE);
		}
	}
	
	/**
	 * Remove any cached connection for the given server and user
	 * @param ramLocation 
	 * @param userName The current user's id on the server
	 * @param password
	 */
	public static void removeCachedConnection(URL ramLocation, String userName, String password) {
		// No-op when the map has not been created yet, or the location or user name is null.
		if (connections == null) {
			return;
		} 
		
		if (ramLocation == null) {
			return;
		}
		
		if (userName == null) {
			return;
		}
		
		ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation, userName, password);
		// Removing the entry drops both the cached web-service wrapper and the HttpClient for that
		// key.
		connections.remove(connectionInfo);
		return;
	}
	
	/**
	 * @param clientVersion
	 * @param serverVersion
	 * @return
	 */
	private static String isClientCompatible(String clientVersion, String serverVersion) {
		boolean isCompatible = false;
		String message = null;

		if (clientVersion != null && serverVersion != null) {
			String[] serverVersionNumbers = serverVersion.split("\\.");
			String[] clientVersionNumbers = clientVersion.split("\\.");

			// A version that does not split into exactly four dot-separated parts, e.g. "11.0",
			// falls through to the "unable to determine" message.
			if (serverVersionNumbers != null && serverVersionNumbers.length == 4 &&
					clientVersionNumbers != null && clientVersionNumbers.length == 4) {
				try {
					int serverMajor = Integer.parseInt(serverVersionNumbers[0]);
					int serverMinor = Integer.parseInt(serverVersionNumbers[1]);
					int serverService = Integer.parseInt(serverVersionNumbers[2]);

					int clientMajor = Integer.parseInt(clientVersionNumbers[0]);
					int clientMinor = Integer.parseInt(clientVersionNumbers[1]);
					int clientService = Integer.parseInt(clientVersionNumbers[2]);

					if (serverMajor == clientMajor && serverMinor == clientMinor &&
							serverService >= clientService) {
						isCompatible = true;
						message = null;
					} else {
						isCompatible = false;

						boolean isClientDownLevel = false;
						if (clientMajor < serverMajor) {
							isClientDownLevel = true;
						} else if (clientMajor > serverMajor) {
							isClientDownLevel = false; // this will fall through
						} else // major versions are the same
						{
							if (clientMinor < serverMinor) {
								isClientDownLevel = true;
							} else if (clientMinor > serverMinor) {
								isClientDownLevel = false; // this will fall through
							} else // minor versions are the same
							{
								isClientDownLevel = false;
							}
						}

						if (isClientDownLevel) {
							message = Messages.getString(
							"RAM1AccessHTTPClient_Compatibility_Client_Downlevel");
						} else // client is uplevel
						{
							message = Messages.getString(
							"RAM1AccessHTTPClient_Compatibility_Client_Uplevel");
						}
					}

				} catch (NumberFormatException e) {
					logger.log(Level.WARN,
							Messages.getString(
							"RAM1AccessHTTPClient_Compatibility_UnableToDetermine"),
							e);
					isCompatible = false;
					message = Messages.getString(
							"RAM1AccessHTTPClient_Compatibility_UnableToDetermine");
				}
			}
		}

		// Null comes back only for a compatible pair. Every other outcome, including a null
		// argument, yields a message.
		if (isCompatible == false && message == null) {
			message = Messages.getString("RAM1AccessHTTPClient_Compatibility_UnableToDetermine");
		}

		if (isCompatible == true) {
			message = null;
		}

		return message;
	}
	
	/**
	 * @return
	 */
	protected boolean isAuthenticationRequired() {
		// Both values must be non-null. Empty strings still count, so /RAMSecure is added to HTTP
		// URLs.
		boolean isAuthRequired = false;

		if (userName != null && password != null) {
			isAuthRequired = true;
		}
		
		return isAuthRequired;
	}	
	
	/**
	 * Generates an url suitable for downloading the asset zipped content
	 * 
	 * @param guid
	 * @param version
	 * @return
	 * @throws MalformedURLException
	 */
	public URL getAssetDownloadURL(String guid, String version) throws MalformedURLException {

		// With credentials this gives {server}/RAMSecure/RAMAssetAccess.jsp?assetid=<encoded
		// guid>&version=<encoded version>.
		URL downloadURL = this.ramLocation;

		if (isAuthenticationRequired()) {
			downloadURL = new URL(downloadURL.toString() + RAMSECURE_PATH);
		}

		String assetIdEnc = urlEncode(guid);

		String assetVersionEnc = urlEncode(version); 

		String args = "assetid=" + assetIdEnc + "&version=" + assetVersionEnc; 

		downloadURL= new URL(downloadURL.toString() + "/RAMAssetAccess.jsp?" + args); 

		return downloadURL;	
	}
	
	/**
	 * Generates an url suitable for releasing HTTP licenses
	 * 
	 * @return
	 * @throws MalformedURLException
	 */
	private URL getReleaseLicensesURL() throws MalformedURLException {

		URL releaseLicensesURL = this.ramLocation;

		if (isAuthenticationRequired()) {
			releaseLicensesURL = new URL(releaseLicensesURL.toString() + RAMSECURE_PATH);
		}

		releaseLicensesURL = new URL(releaseLicensesURL.toString() + "/RAMAssetAccess.jsp?releaseLicenses"); 

		return releaseLicensesURL;	
	}	

	
	/**
	 * Generates an url suitable for downloading asset artifact
	 * e.g., {server}/ram/artifact/af72a512e85855c05902cea6d0db0cfe/1/Definitions/BPM/echoProcess.jpdl.
	 * 
	 * @param artifactPath 
	 * @param assetId 
	 * @param assetVersion 
	 * @return
	 * @throws MalformedURLException
	 */
	public URL getArtifactDownloadURL(String artifactPath, String assetId, String assetVersion) throws MalformedURLException {
		URL downloadURL = this.ramLocation;
		
		if (isAuthenticationRequired()) {
			downloadURL = new URL(downloadURL.toString() + RAMSECURE_PATH);
		}
		String assetIdEnc = urlEncode(assetId);
		String assetVersionEnc = urlEncode(assetVersion);
		String artifactPathEnc = urlEncodePathSegments(artifactPath);

		downloadURL = new URL(downloadURL + "/"
				+ "artifact" + "/" + assetIdEnc + "/"
				+ assetVersionEnc + "/" + artifactPathEnc);

		return downloadURL;
	}	
	
	/**
	 * @param path
	 * @return
	 */
	private String urlEncodePathSegments(String path) {	
		// Each segment is encoded separately and the slashes are kept, e.g. "/Definitions/BPM/a
		// b.jpdl" becomes "Definitions/BPM/a+b.jpdl". On failure the path is returned unencoded,
		// minus the leading slash.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}

		try {
			StringBuffer result = new StringBuffer();
			String[] segments = path.split("/");
			for (int i = 0; i < segments.length; i++) {
				result.append(URLEncoder.encode(segments[i], "UTF-8"));
				if (i < (segments.length -1)) {
					result.append("/");
				}
			}
			return result.toString();
		} catch (Exception e) {
			logger.log(Level.ERROR, "ignoring Exception in url encoding path '" +path+"'", e);
			return path;
		}
	}

	/**
	 * @param input
	 * @return
	 */
	protected String urlEncode(String input) {
		try {
			return URLEncoder.encode(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.log(Level.ERROR, "ignoring UnsupportedEncodingException in '"+input+"'", e);
			return input;
		}
	}		

	/**
	 * downloadAsset - start the download of an asset
	 * @param downloadURL the {@link URL} obtained from the {@link #getAssetDownloadURL(String, String)} method
	 * @param requireZipContent
	 * @return {@link DownloadRequest} from which an {@link InputStream} can be obtained
	 * @throws RAMServiceException
	 */
	public DownloadRequest downloadAsset(URL downloadURL, boolean requireZipContent) throws RAMServiceException {

		int statusCode;
		
		if (needsSSL) {
			RAMClientUtilities.updateHTTPClientSSLProperties();
		}
		if (connections == null) {
			connections = new HashMap(5);
		}
		ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation, userName, password);
		
		Connections serverConnections = (Connections) connections.get(connectionInfo);
		if (serverConnections == null) {
			serverConnections = new Connections();
			connections.put(connectionInfo, serverConnections);
		}
		
		client = serverConnections.getHttpClient();

		if (client == null) {
			client = createHTTPClient();
			serverConnections.setHttpClient(client);
		}
		
		final GetMethod getAssetMethod = new GetMethod(downloadURL.toExternalForm());

		if (isAuthenticationRequired()) {
			getAssetMethod.setDoAuthentication(true);
			client.getState().setCredentials(
					new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
					new UsernamePasswordCredentials(userName, password));
		}
		
		// Only a positive value is applied; the default of -1 leaves the client's own socket
		// timeout. The value is set on the shared client's params, so it persists for later
		// requests through that client.
		if (getUploadDownloadTimeout() > 0) {
			client.getParams().setSoTimeout(getUploadDownloadTimeout());
		}
	  
		try {
			statusCode = client.executeMethod(getAssetMethod);
			
			// For a non-200 status, the response body is read into the error message before
			// throwing.
			if (HttpStatus.SC_OK != statusCode) {
				String message = MessageFormat
						.format(
								Messages
										.getString("RAM1AccessHTTPClient_Downloading_Error_Reason"),
								HttpStatus.getStatusText(statusCode),
								getReponseAsString(getAssetMethod
										.getResponseBodyAsStream()));
				logger.warn("HTTP Error trying to download: " + message); 
				throw new RAMServiceException(statusCode, message);
			} 

			if (requireZipContent && !isZipContentType(getAssetMethod)) {

				String message = MessageFormat
						.format(
								Messages
										.getString("RAM1AccessHTTPClient_Downloading_Error"),
								new String[] { getReponseAsString(getAssetMethod
										.getResponseBodyAsStream()) });
				
				throw new RAMServiceException(statusCode, message);
			}

			// The response body stays tied to the open connection. The caller must read from
			// getInputStream and then call releaseConnection.
			return new DownloadRequest() {

				@Override
				public InputStream getInputStream() throws IOException {
					return getAssetMethod.getResponseBodyAsStream();
				}
				
				@Override
				public void releaseConnection() {
					getAssetMethod.releaseConnection();
				}
				
			};

		} catch (HttpException e) {
			String message = e.getMessage();
			if (message == null) {
				message = "Error in transport medium trying to communicate with server"; 
			}

			throw new RAMServiceException(10002,
					message, e);
		} catch (IOException e) {
			String message = e.getMessage();
			if (message == null) {
				message = "Error in transport medium trying to communicate with server"; 
			}

			throw new RAMServiceException(10002,
					message, e);
		} 
	}

	/**
	 * @param stream
	 * @return
	 * @throws IOException 
	 */
	private String getReponseAsString(InputStream stream) throws IOException
	{
		String response = null;
		if (stream != null) {
			// A null stream gives null. The bytes are decoded with the platform default charset.
			byte[] total = new byte[0];
			byte[] data = new byte[8192];
			for (int read=stream.read(data) ; read > -1 ; read = stream.read(data)) {
				byte[] newTotal = new byte[total.length+read];
				System.arraycopy(total,0,newTotal,0,total.length);
				System.arraycopy(data,0,newTotal,total.length,read);
				total = newTotal;
			}
			response = new String(total);
			return response;
		}
		return response;
	}
	
	/**
	 * @return
	 */
	private HttpClient createHTTPClient() {
		final MultiThreadedHttpConnectionManager httpConnectionManager = 
			new MultiThreadedHttpConnectionManager();
		
		HttpConnectionManagerParams params = httpConnectionManager.getParams();
		// HTTPCLIENT_MAX_CONNECTIONS is read here, so changing it affects only clients created
		// afterwards. It sets both the per-host and the total limit.
		params.setDefaultMaxConnectionsPerHost(HTTPCLIENT_MAX_CONNECTIONS);
		params.setMaxTotalConnections(HTTPCLIENT_MAX_CONNECTIONS);
		return new HttpClient(httpConnectionManager);
	}

	/**
	 * @param getAssetMethod
	 * @return
	 */
	private boolean isZipContentType(GetMethod getAssetMethod) {       
		final Header contentTypeHeader = getAssetMethod.getResponseHeader("content-type"); 

		if (contentTypeHeader != null) {

			String contentType = contentTypeHeader.getValue().trim();
			int semicolonIndex = contentType.indexOf(';');

			// Drops any parameters, e.g. "application/zip; charset=UTF-8" becomes
			// "application/zip", then compares case-insensitively. A missing header gives false.
			if (semicolonIndex > -1 && semicolonIndex < contentType.length()) {
				contentType = contentType.substring(0, semicolonIndex);						
			}

			if (contentType.equalsIgnoreCase("application/zip")) { 
				return true;
			}

		}                            
		return false;
	}

	/**
	 * @param assetFile
	 * @return
	 * @throws IOException
	 */
	private String getAssetManifest(File assetFile) throws IOException {
		ZipFile zipFile = new ZipFile(assetFile);
		try {
		ZipEntry manifestEntry = zipFile.getEntry("manifest.rmd"); 
		InputStream is = zipFile.getInputStream(manifestEntry);

		// The manifest entry is decoded as UTF-8.
		InputStreamReader reader = new InputStreamReader(is, "UTF-8"); 
		StringBuffer buff = new StringBuffer();
		char[] content = new char[4096];
		int read = 0;
		read=reader.read(content);
		while (read>-1) {
			buff.append(content, 0, read);
			read=reader.read(content);
		}
		is.close();
		return buff.toString();
		} finally {
			zipFile.close();
		}
	}

	

	/**
	 * @return
	 * @throws MalformedURLException
	 */
	private URL getAssetUploadURL() throws MalformedURLException {

		URL uploadURL = this.ramLocation;
		if (isAuthenticationRequired()) {
			uploadURL = new URL(uploadURL.toString() + RAMSECURE_PATH);
		}						

		uploadURL= new URL(uploadURL.toString() + "/RAMAssetAccess.jsp"); 


		return uploadURL;
	}

	/**
	 * uploadAsset - uploads an asset from the zipped file
	 * @param zippedFile the file to upload
	 * @param assetGroupID the asset group in which to upload to
	 * @param stateOption resolution policy for handling existing assets
	 * @param userAssetTags the user asset tags to append to the asset
	 * @param isUpdate true if this request is to update an existing asset version
	 * @param updateOriginalGUID the guid of the existing asset to update
	 * @param updateOriginalVersion the version of the existing asset to update
	 * @param keepOlderAssetVersion should the old asset version be retained
	 * @param newOwnerIDs Additional owners to add to the asset if permissions on asset groups are enabled. 
	 * @return the revision number of the new asset version
	 * @throws RAMServiceException
	 */
	public int uploadAsset(File zippedFile, int assetGroupID, String stateOption, String userAssetTags,
			boolean isUpdate, String updateOriginalGUID, String updateOriginalVersion,
			boolean keepOlderAssetVersion, String[] newOwnerIDs,
			FilePartWithProgress.IUploadProgress uploadProgressMonitor) throws RAMServiceException, FileNotFoundException {
		try {
		
	        // The manifest is taken from the zip's manifest.rmd entry and sent as serializedAsset,
	        // while the whole zip goes up as assetFile.
	        String serializedAsset = getAssetManifest(zippedFile);
	        
	        return uploadAsset(serializedAsset, zippedFile, assetGroupID,stateOption, userAssetTags, isUpdate,
	        		updateOriginalGUID, updateOriginalVersion,
	        		keepOlderAssetVersion, newOwnerIDs, uploadProgressMonitor);
	
		} catch (IOException e){

			// An IOException with no message gets a generic transport message, so the
			// RAMServiceException always carries text.
			String message = e.getMessage();
			if (message == null) {
				message = "Error in transport medium trying to communicate with server"; 
			}

			throw new RAMServiceException(10002,
					message, e);
		}
	}

	/**
	 * uploadAsset - 
	 * @param serializedAsset the serialized asset of the asset to upload
	 * @param artifacts the artifact files to upload
	 * @param assetGroupID the asset group to upload the asset to
	 * @param stateOption the state option of the asset
	 * @param userAssetTags the user asset tags of the asset
	 * @param isUpdate true if this request is to update an existing asset version
	 * @param updateOriginalGUID the guid of the existing asset to update
	 * @param updateOriginalVersion the version of the existing asset to update
	 * @param keepOlderAssetVersion should the old asset version be retained
	 * @param newOwnerIDs Additional owners to add to the asset if permissions on asset groups are enabled. 
	 * @return the revision number of the new asset version
	 * @throws RAMServiceException
	 */
	public int uploadAsset(String serializedAsset, File artifacts, int assetGroupID,
			String stateOption, String userAssetTags, boolean isUpdate, 
			String updateOriginalGUID, String updateOriginalVersion,
			boolean keepOlderAssetVersion, String[] newOwnerIDs, FilePartWithProgress.IUploadProgress uploadProgressMonitor)
			throws RAMServiceException, FileNotFoundException {

		try {
			URL uploadURL = getAssetUploadURL();

			List partsList = new ArrayList();

			String utfEncoding = "UTF-8"; //$NON-NLS-1$

			StringPart serializedManifestPart = new StringPart("serializedAsset", serializedAsset, utfEncoding); 
			partsList.add(serializedManifestPart);

			StringPart groupIDPart = new StringPart("assetGroup", Integer.toString(assetGroupID), utfEncoding); 
			partsList.add(groupIDPart);
			
			if (newOwnerIDs != null && newOwnerIDs.length > 0) {
				StringBuffer newOwnerIDsBuffer = new StringBuffer();
				// Owner IDs are trimmed and comma-joined, e.g. {" a", "b "} becomes "a,b". Every
				// element must be non-null.
				for (int oidc=0; oidc < newOwnerIDs.length; oidc++) {
					newOwnerIDsBuffer.append(newOwnerIDs[oidc].trim());
					if (oidc < newOwnerIDs.length -1) {
						newOwnerIDsBuffer.append(",");
					}
				}
				StringPart newOwnerIDPart = new StringPart("assetOwnerIDs", newOwnerIDsBuffer.toString(), utfEncoding);
				partsList.add(newOwnerIDPart);
			}

			FilePartWithProgress assetFilePart = new FilePartWithProgress("assetFile", artifacts, uploadProgressMonitor);
			partsList.add(assetFilePart);

			StringPart stateOptionPart = new StringPart("stateOption", stateOption, utfEncoding); 
			partsList.add(stateOptionPart);

			// The four update fields are sent only for an update, with checkbox-style "on"/"off"
			// values.
			if (isUpdate) {
				StringPart isUpdatePart = new StringPart("isUpdate", "on", utfEncoding); 
				partsList.add(isUpdatePart);
				StringPart updateOriginalGUIDPart = new StringPart("updateOriginalGUID", updateOriginalGUID, utfEncoding); 
				partsList.add(updateOriginalGUIDPart);
				StringPart updateOriginalVersionPart = new StringPart("updateOriginalVersion", updateOriginalVersion, utfEncoding); 
				partsList.add(updateOriginalVersionPart);
				String keepOlderAssetVersionValue = keepOlderAssetVersion ? "on" : "off"; 
				StringPart keepOlderAssetVersionPart = new StringPart("isKeepOldAssetVersion", keepOlderAssetVersionValue, utfEncoding); 
				partsList.add(keepOlderAssetVersionPart);
			}
			
			StringPart userAssetTagsPart = new StringPart("userAssetTags", userAssetTags, utfEncoding); 
			partsList.add(userAssetTagsPart);

			// Parts go out in list order: manifest, group, optional owners, file, state option,
			// optional update fields, tags.
			Part[] parts = (Part[]) partsList.toArray(new Part [] {});
			
			// Create a method instance.
			final PostMethod filePost = new PostMethod(uploadURL.toExternalForm());

			// set the multipart request entity
			filePost.setRequestEntity(
					new MultipartRequestEntity(parts, filePost.getParams()));

			// get the http client
			if (connections == null) {
				connections = new HashMap(5);
			}
			ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation, userName, password);
			
			Connections serverConnections = (Connections) connections.get(connectionInfo);
			if (serverConnections == null) {
				serverConnections = new Connections();
				connections.put(connectionInfo, serverConnections);
			}
			
			client = serverConnections.getHttpClient();

			if (client == null) {
				client = createHTTPClient();
				serverConnections.setHttpClient(client);
			}

			if (isAuthenticationRequired()) {
				client.getState().setCredentials(
						new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
						new UsernamePasswordCredentials(userName, password));
				filePost.setDoAuthentication(true);
				// With preemptive authentication the credentials go out with the first request, so
				// the multipart body is not streamed before an authentication challenge. The
				// setting is on the shared client's params, so it stays on for later requests
				// through that client.
				client.getParams().setAuthenticationPreemptive(true);
			}

			if (getUploadDownloadTimeout() > 0) {
				client.getParams().setSoTimeout(getUploadDownloadTimeout());
			}

			// Force using SSL
			if (needsSSL) {
				RAMClientUtilities.updateHTTPClientSSLProperties();
			}

			// An AtomicBoolean lets the anonymous thread see the flag change, because it can
			// capture only final locals. The finally block below sets it, so the thread also ends
			// when executeMethod throws.
			final AtomicBoolean uploadFinished = new AtomicBoolean(false);
			
			// Checks the monitor every 2 seconds and aborts the post once the user cancels.
			// uploadProgressMonitor must not be null, because this thread calls it.
			Thread monitorCancelCheckThread = new Thread("RAM asset upload user cancel checking thread") { //$NON-NLS-1$
				@Override
				public void run() {

					while (!uploadFinished.get()) {
						if (uploadProgressMonitor.isCanceled()) {
							if (!filePost.isAborted()) {
								filePost.abort();
							}
						} else {
							// sleep for a while
							try {
								sleep(2000); // have 2 second sleep
							} catch (InterruptedException e) {
								logger.debug("Interrupted checking for user cancelling upload", e);
							}
						}	
					}
				}
			};
	
			monitorCancelCheckThread.start();

			int filePostStatus;
			String responseBodyAsString;
			try {
				filePostStatus = client.executeMethod(filePost);
			} finally {
				uploadFinished.set(true);
			}
			
			// The body is read before the status check because it serves both as error text and as
			// the fallback source of the revision number.
			responseBodyAsString = getReponseAsString(filePost.getResponseBodyAsStream());
			
			if (HttpStatus.SC_OK != filePostStatus) {
				logger.warn("HTTP Error trying to upload. ("+filePostStatus+": "+HttpStatus.getStatusText(filePostStatus)+"), STATUSTEXT:"+filePost.getStatusText()+", RESPONSE:"+responseBodyAsString); 

				String statusText;
				Header responseErrorHeader = filePost.getResponseHeader("com.ibm.ram.error"); //$NON-NLS-1$
				
				if (responseErrorHeader == null) {
					statusText = filePost.getStatusText().trim();
					// When the status text is only the standard reason phrase, the first line of
					// the body after "<status>:" is prepended. For example, status 500 with body
					// "...500: Asset exists\n..." gives "Asset exists\nInternal Server Error".
					if (HttpStatus.getStatusText(filePostStatus).trim().equalsIgnoreCase(statusText)) {
						String messageResponse = responseBodyAsString == null ? "" : responseBodyAsString;
						String errorCodeString = Integer.toString(filePostStatus)+":";
						int indexOfErrorCode = messageResponse.indexOf(errorCodeString);
						if (indexOfErrorCode > -1) {
							messageResponse = messageResponse.substring(indexOfErrorCode + errorCodeString.length()).trim();
						}
						StringTokenizer tokenizer = new StringTokenizer(messageResponse, "\n\r");
						
						if (tokenizer.hasMoreTokens()) {
							statusText = tokenizer.nextToken()+"\n" + statusText;
						}
					}

				} else {
					String message = responseErrorHeader.getValue();
					
					// Keeps the text after the first colon, e.g. "E12:Denied" becomes "Denied". A
					// colon at the start or as the last character leaves the value whole.
					int firstSemicolonInex = message.indexOf(':');
					if (firstSemicolonInex > 0) {
						try {
							if (message.length() -1 > firstSemicolonInex) {
								message = message.substring(firstSemicolonInex +1);
							}
						} catch (Exception e) {
							// Ignore
						}
					}
					statusText = message;
				}
				
				throw new RAMServiceException(filePostStatus, statusText);
			}

			String serverResponse = responseBodyAsString;
			// The revision header takes precedence over the response body.
			Header revisionHeader = filePost.getResponseHeader("com.ibm.ram.asset.revision"); //$NON-NLS-1$
			
			if (revisionHeader != null) {
				serverResponse = revisionHeader.getValue();
			} 

			return getServerRevisonCountFromSuccess(serverResponse);
			
		} catch (HttpException e) {
			String message = e.getMessage();
			if (message == null) {
				message = "Error in transport medium trying to communicate with server"; 
			}

			throw new RAMServiceException(10002,
					message, e);
		} catch (IOException e) {
			String message = e.getMessage();
			if (message == null) {
				message = "Error in transport medium trying to communicate with server"; 
			}

			throw new RAMServiceException(10002,
					message, e);
		}
	}

	/**
	 * @param serverResponse
	 * @return
	 */
	private static int getServerRevisonCountFromSuccess(String serverResponse)
	{
		int revision = -1;

		String message = serverResponse;
		if (message != null && message.length() > 0) {
			try {
				// " 3\n" parses to 3. Null, empty, non-numeric or negative input gives -1.
				int latestServerRevision = Integer.parseInt(message.trim());
				if (latestServerRevision > -1) {
					revision = latestServerRevision;
				}
			} catch (NumberFormatException e) {
				// we don't care - return -1			
			}
		} 
		return revision;
	}

	/**
	 * @return
	 */
	public static HashMap getConnections() {
		return connections;
	}

	/**
	 * @param url
	 * @throws RAMServiceException
	 */
	public static int validateUrl(URL url, HttpClient httpClient) throws RAMServiceException {
		try {
			// ** build the request

			int response = validateUrlHTTP(url, httpClient);
			if (HttpStatus.SC_OK == response) {
				return response;
			}

			// Any status other than 200 becomes an exception carrying that status code.
			throw new RAMServiceException(response, HttpStatus.getStatusText(response));
			
		} catch (HttpException e) {
			// HTTP-level failures map to 10002, like other I/O failures.
			throw new RAMServiceException(10002, e.getMessage(), e);
		} catch (ConnectException e) {
			throw new RAMServiceException(10001, e.getMessage(), e);
		} catch (IOException e) {
			throw new RAMServiceException(10002, e.getMessage(), e);
		}
	}

	/**
	 * @param url
	 * @return
	 */
	private static int validateUrlHTTP(URL url, HttpClient httpClient) throws HttpException, IOException {
		// Set protocol handler
		RAMClientUtilities.updateHTTPClientSSLProperties();

		// ** build the request
		GetMethod urlGet = new GetMethod(url.toExternalForm());
		urlGet.setFollowRedirects(true);
		try {
			return httpClient.executeMethod(urlGet);
		} finally {
			// Only the status code is needed, so the connection is released on every path, success
			// included.
			urlGet.releaseConnection();
		}
	}		
	
	
	/**
	 * Download an asset by means of an HTTP POST
	 * 
	 * @param url
	 * @param callback writes the request body to the server
	 * @return the InputStream from the server if the status is OK, otherwise null
	 * @throws IOException
	 */
	public InputStream getInputStream(URL url, final WriteServerDataCallback callback) throws IOException {
		InputStream is = null;

		// ** build the request
		getHTTPClient();

		PostMethod postMethod = new PostMethod(url.toExternalForm());

		if (isAuthenticationRequired()) {
			postMethod.setDoAuthentication(true);
			client.getState().setCredentials(
					new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
					new UsernamePasswordCredentials(userName, password));
		}

		RequestEntity requestEntity = new RequestEntity() {

			public long getContentLength() {
				return callback.getContentLength();
			}

			public String getContentType() {
				return callback.getContentMimeType();
			}

			public boolean isRepeatable() {
				// Marked repeatable so the library can resend the body, e.g. after an
				// authentication challenge; the callback must therefore be able to write its data
				// more than once.
				return true;
			}

			public void writeRequest(OutputStream out) throws IOException {
				callback.writeDataToServer(out);
				out.flush();
			}
		};

		postMethod.setRequestEntity(requestEntity);

		int statusCode = client.executeMethod(postMethod);

		// A non-200 status gives null rather than an exception.
		if (HttpStatus.SC_OK == statusCode) {
			is = postMethod.getResponseBodyAsStream();
		} else {
			postMethod.releaseConnection();
			is = null;
		}

		return is;
	}

	/**
	 * @return the uploadDownloadTimeout
	 */
	public int getUploadDownloadTimeout() {
		return this.uploadDownloadTimeout;
	}

	/**
	 * @param uploadDownloadTimeout the uploadDownloadTimeout to set
	 */
	public void setUploadDownloadTimeout(int uploadDownloadTimeout) {
		this.uploadDownloadTimeout = uploadDownloadTimeout;
	}
}
