/*
 * Client for an asset repository server that lets every instance with the same location, user,
 * password and on-behalf-of ID share one HTTP client, one web-service stub and one server session.
 * They share these through a static map of Connections holders, and every access to the map
 * synchronizes on it. Most accessors call initialize lazily. initialize fetches the repository
 * description over REST, checks the web and web-services paths, builds and primes the SOAP stub,
 * and checks version compatibility. Download, upload, form-login and license-release requests then
 * go through the shared HttpClient, using URLs built under the reported web-services path, with
 * /RAMSecure added when the client authenticates. Each instance registers itself in the holder's
 * two lists, and disconnect sends the release requests only once the last registered instance
 * leaves.
 */
package com.ibm.ram.internal.client;

import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.internal.access.ws.Constants;
import com.ibm.ram.internal.access.ws.IRAMService;
import com.ibm.ram.client.RAMBasicCredentials;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.access.ws.RAMv72;
import com.ibm.ram.internal.access.ws.Utilitiesv71;
import com.ibm.ram.internal.client.util.Messages;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.common.util.WriteServerDataCallback;
import com.ibm.ram.internal.jaxb.Repository;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.repository.web.ws.core.v72.RAM1ServiceLocator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.util.DateParseException;
import org.apache.commons.httpclient.util.DateUtil;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Provides a simple view to the Asset Management server.
 * 
 */
public class RAMClient extends AbstractRAMClient {

    /**
     * A pending download whose response body can be read and whose connection must be released.
     */
    public abstract static class DownloadRequest {

        /**
         * In download the stream is the body of a 200 response and is null on any other status or
         * failure. In downloadAsset it is fetched from the method on each call. In both cases the
         * caller still has to call releaseConnection.
         */
        public abstract InputStream getInputStream() throws IOException;

        /**
         * Release the underlying HTTP connection.
         */
        public abstract void releaseConnection();

        /**
         * @return the length that the server announced, or -1
         */
        public abstract long getContentLength();

        /**
         * @return why the download failed, or null
         */
        public abstract RAMServiceException getException();
    }

    /**
     * Process-wide map from connection key to shared holder, created on first use by
     * getConnections. The reference is atomic, but the HashMap inside it is not, so every reader
     * and writer of its entries synchronizes on the map object.
     */
    private static AtomicReference<Map<ConnectionInfo, Connections>> connections = new AtomicReference<Map<ConnectionInfo, Connections>>();

    private static Logger logger = Logger
            .getLogger(RAMClient.class.getName());

    public static Level ERROR_LOG_LEVEL_DEFAULT = Level.WARN;

    /**
     * Level used when logging web-service priming failures in initialize. Each instance starts
     * with the class default, WARN, and can change it on its own.
     */
    public Level ERROR_LOG_LEVEL = ERROR_LOG_LEVEL_DEFAULT;

    /**
     * Maximum connections during same instance of client
     */
    public static int HTTPCLIENT_MAX_CONNECTIONS = 100;

    /**
     * Holder this instance uses. It is set only at the very end of a successful initialize, and
     * many methods treat null as "not yet initialized" and call initialize again.
     */
    private Connections connectionHolder = null;

    /**
     * Set by initialize once both the HTTP and the web-service stages finish. It is read without
     * the map lock as a fast path.
     */
    private boolean initialized = false;

    /**
     * Server location with at most one trailing slash removed by the constructor. initialize
     * compares it against the paths the server reports.
     */
    private URL ramLocation = null;

    /**
     * Never null after construction, because blank input is stored as an empty string; the same
     * holds for password.
     */
    protected String userName = null;

    protected String password = null;

    /**
     * Optional user to act for. When not blank it is added as a request header to every HTTP call
     * and set as a property on the web-service stub.
     */
    private String onBehalfOfUserID = null;

    /**
     * Socket timeout in milliseconds for web-service stubs, here 60000.
     */
    private int webServicesTimeout = 60 * 1000; // 1 min

    /**
     * Socket timeout in milliseconds for asset uploads and downloads. Only values above zero are
     * applied, so the default -1 leaves the shared client's setting unchanged.
     */
    private int uploadDownloadTimeout = -1;

    /**
     * Path segment added after a server path for authenticated access to download, upload, release
     * and web-service URLs.
     */
    public static final String RAMSECURE_PATH = "/RAMSecure";
    
    
    /**
     * REST path, appended to a server location, that answers with the repository description as
     * XML.
     */
    private static final String REST_REPOSITORY = "/internal/repository";

    /**
     * Servlet path appended to the web-services path (after /RAMSecure for authenticated clients)
     * to form the SOAP endpoint.
     */
    private static String RAM_WS_SERVLET = "/services/RAM1";
    
    
    /**
     * Client constructor. This constructor will set the web-service path to be
     * a web location and can not be used to access a server via a local path.
     * 
     * @param rootServerWebURI
     *            The root web-warfile URL (not prefixed with /services) to
     *            access the server.
     * 
     */
    protected RAMClient(URL rootServerWebURI) {
        // Anonymous client: the delegated constructor stores the null credentials as empty
        // strings.
        this(rootServerWebURI, null, null, null);
        isAnonymous = true;
    }

    public RAMClient(URL ramLocation, String userName, String password) {
        // Same as the four-argument form with no on-behalf-of user.
        this(ramLocation, userName, password, null);
    }

    /**
     * Client constructor. This constructor will set the web-service path to be
     * a web location and can not be used to access a server via a local path.
     * 
     * @param rootServerWebURI
     *            The root web-warfile URL (not prefixed with /services) to
     *            access the server.
     * @param userName
     *            The user's name that is authenticated user (cannot be ANY)
     * @param password
     *            The password for the given user.
     * @param onBehalfOfUserID
     *            The on-behalf-userID if current authenticated user is happy to
     *            be on-behalf-of or <code>null</code> to ignore.
     */
    public RAMClient(URL rootServerWebURI, String userName,
            String password, String onBehalfOfUserID) {
        rootServerWebURI = removeTrailingSlash(rootServerWebURI);
        this.ramLocation = rootServerWebURI;
        this.onBehalfOfUserID = onBehalfOfUserID;
        // Blank credentials are normalised to empty strings here and for the password below.
        this.userName = StringUtils.isBlank(userName) ? "" : userName;
        this.password = StringUtils.isBlank(password) ? "" : password;
        // The client is anonymous only when both values are blank. A user name with a blank
        // password, or the reverse, still authenticates, so isAuthenticationRequired returns true.
        isAnonymous = StringUtils.isBlank(userName)
                && StringUtils.isBlank(password);

    }

    /**
     * A client of the repository at this address with these credentials (anonymous unless they
     * are a user ID and password).
     */
    public RAMClient(URL rootServerWebURI, RAMCredentials credentials, String onBehalfOfUserID) {
        // Any credentials other than RAMBasicCredentials, including null, pass a null user and
        // password and so give an anonymous client.
        this(rootServerWebURI, credentials instanceof RAMBasicCredentials ? ((RAMBasicCredentials) credentials).getuserID() : null,
                credentials instanceof RAMBasicCredentials ? ((RAMBasicCredentials) credentials).getPassword() : null, onBehalfOfUserID);
    }
    
    
    /**
     * GETs the repository description from serverLocation plus /internal/repository and unmarshals
     * it. HTTP failures are mapped to 10002, refused connections to 10001, the logged-out message
     * to 10008 and unreadable XML to 10006. A non-200 status keeps its own number as the exception
     * code.
     */
    private static Repository getRepositoryInformation(HttpClient usingClient, String serverLocation, String loginId, String password, boolean anonymous) throws RAMServiceException {
        Repository repository = null;
        GetMethod urlGet = createGet(serverLocation + REST_REPOSITORY);
        // Redirects are followed, so a server that forwards the REST path to another location
        // still answers.
        urlGet.setFollowRedirects(true);
        if (!anonymous) {
            urlGet.setDoAuthentication(true);
            // Credentials go on the shared client state for any host and port -1 (any port), with
            // preemptive authentication. They therefore also apply to every later request made
            // through the same HttpClient.
            usingClient.getState().setCredentials(new AuthScope(AuthScope.ANY_HOST, -1),
                    new UsernamePasswordCredentials(loginId, password));
            usingClient.getParams().setAuthenticationPreemptive(true);
        }
        try {
            // Any non-200 status, 401 included, becomes a RAMServiceException carrying that status
            // code. initialize inspects this code to decide whether to try the fallback lookup.
            int responseCode = usingClient.executeMethod(urlGet);
            if (responseCode != HttpStatus.SC_OK) {
                // The message is the HTML-stripped body, or the standard reason phrase when the
                // body is empty.
                throw new RAMServiceException(responseCode, getResponseText(urlGet.getResponseBodyAsStream(),
                        urlGet.getStatusCode()));
            }
            // The body is read fully into a string before unmarshalling, so the connection can be
            // released in finally without losing data.
            String response = StringUtils.getStreamAsString(urlGet.getResponseBodyAsStream());
            Unmarshaller m = JAXButil.getXMLunMarshaller();
            JAXBElement f = (JAXBElement) m.unmarshal(new StringReader(response));
            Object value = f.getValue();
            // The unmarshalled root must wrap a Repository; any other element type gives code
            // 10006.
            if (!(value instanceof Repository)) {
                throw new RAMServiceException(10006, 
                    "Unable to identify server due to incorrect response");
            }
            repository = (Repository) value;
        } catch (HttpException e) {
            // HttpException is checked before its parent IOException, so protocol errors map to
            // 10002 and refused connections to 10001 ahead of the generic I/O branch.
            throw new RAMServiceException(10002,e.getMessage(), e);
        } catch (ConnectException e) {
            throw new RAMServiceException(10001,e.getMessage(), e);
        } catch (IOException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            // The logged-out text is the exact message the HttpClient subclass in createHTTPClient
            // throws. String equality is how a logged-out connection is told apart from other I/O
            // errors and mapped to code 10008.
            if (message.equals("The repository connection is currently logged out")) {
                throw new RAMServiceException(10008,message);
            }
            throw new RAMServiceException(10002,e.getMessage(), e);
        } catch (JAXBException e) {
            throw new RAMServiceException(10006,"Unable to understand server response",e);
        } finally {
            // Released on every path, including errors, so the pooled connection goes back to the
            // manager.
            urlGet.releaseConnection();
        }
        
        return repository;
    }
    
    /**
     * Sends the same authenticated GET as getRepositoryInformation but ignores the body. It only
     * checks that the URL answers 200, with the same exception mapping.
     */
    private static void validateURL(HttpClient usingClient, String url, String loginId, String password, boolean anonymous) throws RAMServiceException {
        GetMethod urlGet = createGet(url);
        urlGet.setFollowRedirects(true);
        if (!anonymous) {
            urlGet.setDoAuthentication(true);
            usingClient.getState().setCredentials(new AuthScope(AuthScope.ANY_HOST, -1),
                    new UsernamePasswordCredentials(loginId, password));
            usingClient.getParams().setAuthenticationPreemptive(true);
        }
        try {
            int responseCode = usingClient.executeMethod(urlGet);
            if (responseCode != HttpStatus.SC_OK) {
                throw new RAMServiceException(responseCode, getResponseText(urlGet.getResponseBodyAsStream(),
                        urlGet.getStatusCode()));
            }
        } catch (HttpException e) {
            throw new RAMServiceException(10002,
                    e.getMessage(), e);
        } catch (ConnectException e) {
            throw new RAMServiceException(10001,
                    e.getMessage(), e);
        } catch (IOException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            if (message.equals("The repository connection is currently logged out")) {
                throw new RAMServiceException(10008, message);
            }
            throw new RAMServiceException(10002,
                    e.getMessage(), e);
        } finally {
            urlGet.releaseConnection();
        }
    }

    public static String getAuthenticatedURL(String url, String[] serverPaths) {
        if (url != null && serverPaths != null) {
            for (String serverPath : serverPaths) {
                // Null entries in the array are skipped rather than ending the search.
                if (serverPath == null) {
                    continue;
                }
                serverPath = StringUtils.stripSlashSuffix(serverPath);
                serverPath = serverPath + "/";
                if (url.startsWith(serverPath)) {
                    int index = serverPath.length();
                    if (index < url.length()) {
                        // The cut is one character short of the prefix, so the url's own slash
                        // follows the inserted segment instead of a doubled slash appearing.
                        url = url.substring(0, serverPath.length() - 1) + RAMSECURE_PATH
                                + url.substring(serverPath.length() - 1);
                        return url;
                    }
                }
            }
        }
        return url;

    }

    /**
     * {@inheritDoc}
     */
    public void initialize() throws RAMServiceException {
        // Fast path without the lock. A thread that arrives while another is initializing enters
        // the lock below and finds the shared holder already filled, so it mostly reuses it.
        if (initialized) {
            return;
        }
        // All instances lock the one shared map. Creating holders, HTTP clients and stubs, and
        // priming sessions, is therefore serialized across every connection key.
        Map<ConnectionInfo, Connections> connmap = getConnections();
        synchronized (connmap) {
            // These flags become true only as each stage completes. Any exception leaves this
            // instance uninitialized.
            boolean httpClientInitialized = false;
            boolean wsClientInitialized = false;

            // Instances with equal location, user, password and on-behalf-of ID map to the same
            // holder. They then share one HTTP client, one stub and one server session.
            ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation,
                    userName, password, onBehalfOfUserID);
            // This local shadows the field; the field is assigned only at the end, after every
            // step has succeeded.
            Connections connectionHolder = connmap.get(connectionInfo);
            boolean needsCompatibilityCheck = false;
            // A fresh holder is stored at once, before any network call. A failure below then
            // leaves it in the map without repository information, and the next initialize retries
            // the priming.
            if (connectionHolder == null) {
                needsCompatibilityCheck = true;
                if (logger.isDebugEnabled()) {
                    logger
                            .debug("initialize(): No connection defined - created <<"
                                    + toString() + ">>");
                }
                connectionHolder = new Connections();
                connmap.put(connectionInfo, connectionHolder);
            }
            if (connectionHolder.getHttpClient() == null) {
                // SSL system properties are reloaded before each new HTTP client is built, because
                // they may have changed since the previous one.
                RAMClientUtilities.updateHTTPClientSSLProperties();
                if (logger.isDebugEnabled()) {
                    logger
                            .debug("initialize(): No HTTP-client defined - creating... <<"
                                    + toString() + ">>");
                }
                HttpClient newHttpClient = createHTTPClient();
                connectionHolder.setHttpClient(newHttpClient);
            }

            /**
             * Load the system SSL properties (might have been changed since last time)
             */
            if (connectionHolder.getWebService() == null) {
                // Reloaded only when no stub exists yet, because a new stub may be built further
                // down.
                RAMClientUtilities.updateWebServicesSSLProperties();
            }
        
            /**
             * Look at the service path's and determine if we can assert compatibility
             */
            RAM1 tmpCreatedWS = null;
            // Repository information is missing for a new holder or after an earlier failed
            // attempt. When it is present, the whole REST priming and path check is skipped and
            // the existing session is reused.
            if (connectionHolder.getRepositoryInformation() == null) {
                needsCompatibilityCheck = true;
                // The same HttpClient carries every priming request, so the session cookies it
                // collects stay with the holder.
                HttpClient httpClient = connectionHolder.getHttpClient();
                if (logger.isDebugEnabled()) {
                    logger
                            .debug("initialize(): First HTTP-client being created.. going to prime their sessions <<"
                                    + toString() + ">>");
                }
                Repository webRI = null;
                try {
                    // The first attempt uses the location the caller gave.
                    webRI = getRepositoryInformation(httpClient, ramLocation.toString(), userName, password, isAnonymous);
                } catch (RAMServiceException e) {
                    // Only an anonymous 401 triggers the fallback. An authenticated 401 or any
                    // other status is rethrown unchanged.
                    if ((HttpStatus.SC_UNAUTHORIZED == e.getStatusCode()) && (isAnonymous)) {
                        //Most likely hitting a server that the web/rest path has not been set up
                        if (logger.isDebugEnabled()) {
                            logger
                            .debug("initialize(): Hit a 401 asking for /internal/repository... finding webPath <<"
                                    + toString() + ">>");
                        }
                        //Ask the web-service for the web server path and retry the repository call there
                        String serverPath = null;
                        try {
                            // Reuses an existing stub, or builds one against the caller's location
                            // with the logged-out flag false. It is kept in tmpCreatedWS so the
                            // stub stage below reuses it instead of creating a second one.
                            tmpCreatedWS = connectionHolder.getWebService();
                            if (tmpCreatedWS == null) {
                                tmpCreatedWS = createRAMv72Client(ramLocation.toString(), false);
                            }
                            // The server reports its web application path, which may differ from
                            // the given location. Any failure here is only logged and leaves
                            // serverPath null.
                            serverPath = tmpCreatedWS.getServerPath();
                            serverPath = StringUtils.stripSlashSuffix(serverPath);
                            if (logger.isDebugEnabled()) {
                                logger
                                        .debug("initialize(): Found webPath to be: " + serverPath + " <<"
                                            + toString() + ">>");
                            }
                        } catch (MalformedURLException e1) {
                            logger.warn("Unable to create WebService client", e1);
                        } catch (ServiceException e1) {
                            logger.warn("Unable to create WebService client", e1);
                        } catch (RemoteException e1) {
                            logger.warn("Unable to determine Web WAR path", e1);
                        } catch (RAMException e1) {
                            logger.warn("Unable to determine Web WAR path", e1);
                        }
                        // With a learned path the repository call is retried there. Failures of
                        // that second call propagate to the caller.
                        if (serverPath != null) {
                            webRI = getRepositoryInformation(httpClient, serverPath, userName, password, isAnonymous);
                        } else {
                            // No path could be learned, so the error is reported as an invalid URL
                            // with code 10005.
                            throw new RAMServiceException(10005, Messages.getString("ERROR_RAMRepositoryClient_Invalid_URL"));
                        }
                    } else {
                        throw e;
                    }
                }
                
                if (logger.isDebugEnabled()) {
                    logger
                            .debug("initialize(): Primed session at: " + ramLocation + " <<"
                                    + toString() + ">>");
                }
                //Should now have a valid repo location, but validate
                if (webRI == null) {
                    throw new RAMServiceException(10005, "Unable to identify server due to invalid response");
                }
                String userInputServerPath = StringUtils.stripSlashSuffix(ramLocation.toString());
                String webWARPath = StringUtils.stripSlashSuffix(webRI.getWebServerPath());
                String webWSWARPath = StringUtils.stripSlashSuffix(webRI.getWebServicesPath());
                if (!StringUtils.equals(userInputServerPath, webWARPath) && !StringUtils.equals(userInputServerPath, webWSWARPath)) {
                    throw new RAMServiceException(10009, webWARPath + "\r\n" + webWSWARPath + "\r\n" + Messages.getString("ERROR_RAMClient_Use_Server_Configuration_URLs"));
                }
                
                //Validate the counter-part paths
                validateURL(httpClient, StringUtils.stripSlashSuffix(webRI.getWebServerPath()) + '/',
                        userName, password , isAnonymous);

                if (logger.isDebugEnabled()) {
                    logger.debug("initialize(): 1-Primed web-war session at: " + webRI.getWebServerPath() + " <<"
                        + toString() + ">>");
                }
                
                //Validate the counter-part paths
                validateURL(httpClient, StringUtils.stripSlashSuffix(webRI.getWebServerPath()) + '/',
                        userName, password , isAnonymous);

                if (logger.isDebugEnabled()) {
                    logger.debug("initialize(): 2-Primed web-war session at: " + webRI.getWebServerPath() + " <<"
                        + toString() + ">>");
                }
                
                //Validate the counter-part paths
                validateURL(httpClient, StringUtils.stripSlashSuffix(webRI.getWebServicesPath()) + '/',
                        userName, password , isAnonymous);

                if (logger.isDebugEnabled()) {
                    logger.debug("initialize(): 3-Primed ws-war session at: " + webRI.getWebServicesPath() + " <<"
                        + toString() + ">>");
                }
                
                //Validate the counter-part paths
                validateURL(httpClient, StringUtils.stripSlashSuffix(webRI.getWebServicesPath()) + '/',
                        userName, password , isAnonymous);

                if (logger.isDebugEnabled()) {
                    logger.debug("initialize(): 4-Primed ws-war session at: " + webRI.getWebServicesPath() + " <<"
                        + toString() + ">>");
                }
                // Stored only after every check above has passed, so a half-checked server never
                // counts as primed.
                connectionHolder.setRepositoryInformation(webRI);
                
                //Create the counter-part-URL info
                URL brotherURL = null;
                // Finds the other application path: a caller who gave the web path gets the
                // services path as counterpart, and the reverse. The comparison uses the
                // unstripped location, and any URL error simply leaves no counterpart.
                try {
                    if (webWSWARPath != null && ramLocation.toString().equals(webWARPath)) {
                        //Counter is the WS path
                        brotherURL = new URL(webWSWARPath);
                    } else if (webWARPath != null && ramLocation.toString().equals(webWSWARPath)) {
                        //Counter is the Web path
                        brotherURL = new URL(webWARPath);
                    }
                } catch (Exception e) { /* Unable to set the brother URL */ }
                // The same holder is registered under the counterpart key, so an instance created
                // for the other path shares this HTTP client and session. An entry already present
                // there is left in place.
                if (brotherURL != null) {
                    //... now fetch the counterpart into the map (if it exists) to utilize the same connection
                    ConnectionInfo brotherConnectionInfo = new ConnectionInfo(brotherURL, userName, password,
                            onBehalfOfUserID);
                    Connections aCconnectionHolder = connmap.get(brotherConnectionInfo);
                    if (aCconnectionHolder == null) {
                        connmap.put(brotherConnectionInfo, connectionHolder);
                    }
                }
                if (logger.isDebugEnabled()) {
                    logger
                            .debug("initialize(): Finished creating a new HTTP-client <<"
                                    + toString() + ">>");
                }
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("initialize(): Reusing existing HTTP-client <<"
                            + toString() + ">>");
                }
            }
            httpClientInitialized = true;

            // Each instance is recorded once in the holder's HTTP list. The list size is the
            // reference count that disconnectHTTP checks before releasing server licenses.
            if (!connectionHolder.isClientInHttpClientCreateList(this)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("initialize(): A HTTP client being provided, " +
                    		"but is not in the list. Adding this client to create list.");
                }
                connectionHolder.addHttpClientCreate(this);
            }
            boolean newWSClient = false;
            RAM1 webService = connectionHolder.getWebService();
            if (webService == null) {
                if (logger.isDebugEnabled()) {
                    logger
                            .debug("initialize(): No WS-instance defined - creating one... <<"
                                    + toString() + ">>");
                }
                try {
                    // A stub built during the 401 fallback is reused; otherwise one is built from
                    // the reported web-services path.
                    if (tmpCreatedWS != null) {
                        webService = tmpCreatedWS;
                    } else {
                        webService = createRAMv72Client(connectionHolder);
                    }
                    if (logger.isDebugEnabled()) {
                        logger
                                .debug("initialize(): No WS-instance defined - created <<"
                                        + toString() + ">>");
                    }
                    newWSClient = true;
                    // The stub is stored before priming. If priming then fails, the next call
                    // finds the stub and primes again only when the version or identifier is still
                    // missing.
                    connectionHolder.setWebService(webService);
                } catch (MalformedURLException e) {
                    // A bad endpoint URL maps to 10005 and a stub creation failure to 10002, both
                    // with the invalid-URL message.
                    throw new RAMServiceException(10005, Messages.getString("ERROR_RAMRepositoryClient_Invalid_URL"), e);
                } catch (ServiceException e) {
                    throw new RAMServiceException(10002, Messages.getString("ERROR_RAMRepositoryClient_Invalid_URL"), e);
                }
            } 
            // Priming runs for a new stub, or when the repository information lacks the services
            // version or identifier. With a reused stub and complete information, no web-service
            // call is made.
            if (newWSClient || (connectionHolder.getRepositoryInformation() != null
                    && (connectionHolder.getRepositoryInformation().getServicesVersion() == null
                    || connectionHolder.getRepositoryInformation().getIdentifier() == null))) {
                if (logger.isDebugEnabled()) {
                    logger
                            .debug("initialize(): Priming the WS-instance sessions... <<"
                                    + toString() + ">>");
                }
                //PRIME THE WS-SESSION
                try {
                    // Both calls open the web-service session. Their results only fill fields the
                    // REST response left empty, so values from REST take precedence.
                    String servicesVersion = webService.getVersion();
                    String identifier = webService.getUniqueID();
                    if (connectionHolder.getRepositoryInformation().getServicesVersion() == null) {
                        connectionHolder.getRepositoryInformation().setServicesVersion(servicesVersion);
                    }
                    if (connectionHolder.getRepositoryInformation().getIdentifier() == null) {
                        connectionHolder.getRepositoryInformation().setIdentifier(identifier);
                    }
                } catch (NumberFormatException ieee) {
                    // Logged at this instance's ERROR_LOG_LEVEL before the failure is rethrown as
                    // code 10004.
                    logger.log(ERROR_LOG_LEVEL, "Not able to parse server version", ieee);
                    throw new RAMServiceException(10004, Messages
                            .getString("RAM1AccessHTTPClient_Compatibility_UnableToDetermine"), ieee);
                } catch (RAMException e) {
                    // The license state picks the code: 10003 keeps the server's message, while
                    // 10004 uses the no-license message.
                    if (e.isLicenseAvailable()) {
                        throw new RAMServiceException(10003, e.getMessage(), e);
                    } else {
                        throw new RAMServiceException(10004, Messages
                            .getString("RAM1AccessHTTPClient_Validate_NoLicense"), e);
                    }
                } catch (RemoteException ieee) {
                    // Remote failures are logged and rethrown as code 10002, with the remote
                    // message formatted into the no-services text.
                    logger.log(ERROR_LOG_LEVEL, "Not able to create connection to Asset Management Server",
                            ieee);
                    throw new RAMServiceException(10002, MessageFormat
                            .format(Messages.getString("RAM1AccessHTTPClient_Error_NoServices"),
                                    ieee.getMessage()), ieee);
                }
            } else if (logger.isDebugEnabled()) {
                if (!newWSClient) {
                    logger.debug("initialize(): Reusing existing WS-instance <<"
                            + toString() + ">>");
                }
            }
            wsClientInitialized = true;

            // Same reference counting as the HTTP list, checked later by disconnectWebServices.
            if (!connectionHolder.isClientInWebServicesClientCreateList(this)) {
                if (logger.isDebugEnabled()) {
                    logger.debug("initialize(): A WS-Client client being provided, " +
                            "but is not in the list. Adding this client to create list.");
                }
                connectionHolder.addWebServicesClientCreate(this);
            }

            // Version checks run only for a new holder or freshly fetched information, so reused
            // sessions are not checked again.
            if (needsCompatibilityCheck) {
                assertCompatibility(connectionHolder.getRepositoryInformation().getServicesVersion());    
            }
            
            // Publishing the holder last means any earlier exception leaves the field null, so
            // later accessors retry initialize.
            this.connectionHolder = connectionHolder;

            initialized = httpClientInitialized && wsClientInitialized;
        }
    }

    /**
     * Tries the four supported client versions from newest to oldest and stops at the first one
     * isClientCompatible accepts. Only when all four reject the server does it log both display
     * versions and throw code 10000, carrying the message from the oldest check. A null server
     * version always throws.
     */
    private void assertCompatibility(String serverVersionString) throws RAMServiceException {
        if (serverVersionString != null) {
            String client752Compatible = isClientCompatible(AbstractRAMClient.RICH_CLIENT_VERSION_752,
                    serverVersionString);
            if (client752Compatible != null) {
                String client751Compatible = isClientCompatible(AbstractRAMClient.RICH_CLIENT_VERSION_7511,
                        serverVersionString);
                if (client751Compatible != null) {
                    String client75Compatible = isClientCompatible(AbstractRAMClient.RICH_CLIENT_VERSION_7502,
                            serverVersionString);
                    if (client75Compatible != null) {
                        String client72Compatible = isClientCompatible(AbstractRAMClient.RICH_CLIENT_VERSION_7202,
                                serverVersionString);
                        if (client72Compatible != null) {
                            String serverString = getServerDisplayVersion(serverVersionString);
                            String clientString = getServerDisplayVersion(AbstractRAMClient.RICH_CLIENT_VERSION_CURRENT);
                            logger.log(Level.WARN, MessageFormat.format(Messages
                                    .getString("VERSION_ERROR_MESSAGE"), serverString, clientString));
                            throw new RAMServiceException(
                                    10000, client72Compatible);
                        }
                    }
                }
            }
        } else {
            throw new RAMServiceException(10000, "Unable to determine server compatibility as it provides no version");
        }
        
    }

    private URL removeTrailingSlash(URL rootServerWebURI) {
        try {
            if (rootServerWebURI != null && rootServerWebURI.getPath() != null
                    && rootServerWebURI.getPath().endsWith("/")) {
                String newURL = rootServerWebURI.toString();
                newURL = newURL.substring(0, newURL.length() - 1);
                rootServerWebURI = new URL(newURL);
            }
        } catch (MalformedURLException e) {
            logger.warn("Unable to remove trainling slash", e);
        }
        return rootServerWebURI;
    }

    /**
     * Removes the HTTP Client and other instances used in the WS calls after
     * first calling the logout URL. After this execution is complete you can
     * create other instances of the WS and RAMRepositoryClient instances and
     * they will create new sessions up-to the maximum (up to <code>HTTPCLIENT_MAX_CONNECTIONS</code>).
     * 
     * @param disconnectCallback an optional callback that get called if disconnected succesfully
     * @return <code>true</code> if all active sessions of this HTTP client
     *         were removed, <code>false</code> if the reference count has not
     *         fallen to zero.
     */
    public boolean disconnect(boolean force, Runnable disconnectCallback) {
        // Works even on an instance whose initialize never finished, because the holder is then
        // looked up by this instance's key under the lock.
        Map<ConnectionInfo, Connections> connmap = getConnections();
        synchronized (connmap) {
            if (connectionHolder == null) {
                ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation,
                        userName, password, onBehalfOfUserID);
                connectionHolder = connmap.get(connectionInfo);
            }
            if (connectionHolder != null) {
                // Both disconnects always run, so this instance leaves each list even when the
                // other side still has users.
                boolean disconnectedHTTP = disconnectHTTP(connectionHolder, force);
                boolean disconnectedWS = disconnectWebServices(connectionHolder, force);
                try {
                    // The callback runs only when both lists end up empty. Exceptions from it are
                    // logged and do not change the result.
                    if (disconnectCallback != null && disconnectedHTTP && disconnectedWS) {
                        disconnectCallback.run();
                    }
                } catch (Throwable e) {
                  logger.warn("Problem in disconnect callback", e);
                }
                return disconnectedHTTP && disconnectedWS;
            } else {
                // No shared holder exists for this key, so there is nothing left to release.
                return true;
            }
        }
    }

    /**
     * Removes the HTTP Client and other instances used in the WS calls after
     * first calling the logout URL. After this execution is complete you can
     * create other instances of the WS and RAMRepositoryClient instances and
     * they will create new sessions up-to the maximum (up to <code>HTTPCLIENT_MAX_CONNECTIONS</code>).
     * @param disconnectCallback an optional callback that get called if disconnected succesfully
     * @return <code>true</code> if all active sessions of this HTTP client
     *         were removed, <code>false</code> if the reference count has not
     *         fallen to zero.
     */
    public boolean disconnect(Runnable disconnectCallback) {
        // Unforced disconnect: server licenses are released only if this is the last registered
        // instance.
        return disconnect(false, disconnectCallback);
    }

    /**
     * Removes the HTTP Client and other instances used in the WS calls after
     * first calling the logout URL. After this execution is complete you can
     * create other instances of the WS and RAMRepositoryClient instances and
     * they will create new sessions up-to the maximum (up to <code>HTTPCLIENT_MAX_CONNECTIONS</code>).
     * 
     * @return <code>true</code> if all active sessions of this HTTP client
     *         were removed, <code>false</code> if the reference count has not
     *         fallen to zero.
     */
    public boolean disconnect() {
        return disconnect(false, null);
    }

    /**
     * Returns the body with HTML stripped, or the standard reason phrase when the body is missing,
     * unreadable or blank. For example, an empty 404 body yields Not Found.
     */
    private static String getResponseText(InputStream serverResponse, int responseCode) {
        String response = null;
        if (serverResponse != null) {
            try {
                response = StringUtils.getStreamAsString(serverResponse);
            } catch (IOException e) {
                if (logger.isDebugEnabled()) {
                    logger.debug(e.getMessage(), e);
                }
            }
        }
        if (StringUtils.isBlank(response)) {
            response = HttpStatus.getStatusText(responseCode);
        } else {
            response = Utilities.stripHTML(response);
        }
        return response;
    }

    /**
     * Extra request header sent only with the web-services release request in disconnectHTTP.
     */
    private final static Map<String, String> RELEASE_HEADER = Collections.singletonMap("clientLogout", "true");  
    
    /**
     * Reference-counted release. For example, when three instances share a holder, the first two
     * calls see list sizes 3 and 2, skip the server requests, remove themselves and return false.
     * The third sees size 1, sends both release requests, empties the list and returns true. With
     * force, the requests are sent whatever the size and the list is cleared.
     */
    protected boolean disconnectHTTP(Connections serverConnections, boolean force) {
        if (logger.isDebugEnabled()) {
            logger
                    .debug("disconnectHTTP("
                            + force
                            + "):"
                            + (serverConnections == null ? "NO connection"
                                    : "Attemping to remove this from connections") + " <<"
                            + toString() + ">>");
        }
        if (serverConnections != null) {
            // An instance that never registered does nothing unless forced.
            if (force || serverConnections.isClientInHttpClientCreateList(this)) {
                if (force || (serverConnections.getHttpClientCreateListSize() == 1)) {
                    URL webSvcsReleaseLicensesURL;
                    try {
                        // Null when no repository information was ever stored, in which case the
                        // services release is skipped.
                        webSvcsReleaseLicensesURL = getReleaseLicensesURL(serverConnections);
                    } catch (MalformedURLException e1) {
                        logger.debug("Unable to release WebServices WAR HTTP licenses", e1);
                        webSvcsReleaseLicensesURL = null;
                    }
                    if (webSvcsReleaseLicensesURL != null) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("disconnectHTTP(" + force
                                    + "): Attempting to disconnect HTTP client:"
                                    + webSvcsReleaseLicensesURL + " <<" + toString() + ">>");
                        }
                        try {
                            // Redirects are not followed and a two-minute socket timeout applies;
                            // both 302 and 200 count as released. If the connection is marked
                            // logged out, the HTTP client refuses the request, and getURL turns
                            // that into a RAMServiceException that is only logged here.
                            Response response = getURL(webSvcsReleaseLicensesURL, false, 2 * 60 * 1000, RELEASE_HEADER);
                            if ((response.code != HttpStatus.SC_MOVED_TEMPORARILY) && (response.code != HttpStatus.SC_OK)) {
                                logger.warn("Unable to release WebServices WAR HTTP licenses: " + 
                                        getResponseText(response.is, response.code));
                            } else {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("disconnectHTTP(" + force
                                            + "): Disconnected WS-WAR: [["
                                            + webSvcsReleaseLicensesURL
                                            + "] <<" + toString() + ">>");
                                }
                            }
                            // Closing the wrapped stream from getURL also releases the method's
                            // connection.
                            response.is.close();
                        } catch (RAMServiceException e) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("disconnectHTTP(" + force
                                        + "): Unable to disconnect WS-WAR: [["
                                        + webSvcsReleaseLicensesURL
                                        + "] <<" + toString() + ">>", e);
                            }
                            logger.warn("disconnectHTTP(" + force
                                    + "): Unable to disconnect WS-WAR: [["
                                    + webSvcsReleaseLicensesURL + "] <<" + toString()
                                    + ">>:" + e.getMessage());
                        } catch (IOException e) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("disconnectHTTP(" + force
                                        + "): Unable to disconnect WS-WAR: [["
                                        + webSvcsReleaseLicensesURL
                                        + "] <<" + toString() + ">>", e);
                            }
                            logger.warn("disconnectHTTP(" + force
                                    + "): Unable to disconnect WS-WAR: [["
                                    + webSvcsReleaseLicensesURL + "] <<" + toString()
                                    + ">>:" + e.getMessage());
                        }
                    }
                    Repository ri = serverConnections.getRepositoryInformation();
                    if (ri != null) {
                        String webServerPath = ri.getWebServerPath();
                        if (webServerPath != null) {
                            String webReleaseURL = webServerPath
                                    + (webServerPath.endsWith("/") ? "logout.jsp?clientLogout=true" : "/logout.jsp?clientLogout=true");
                            URL webReleaseLicensesURL;
                            try {
                                webReleaseLicensesURL = new URL(webReleaseURL);
                            } catch (MalformedURLException e1) {
                                logger.debug("Unable to release Web WAR HTTP licenses",
                                        e1);
                                webReleaseLicensesURL = null;
                            }
                            if (webReleaseLicensesURL != null) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("disconnectHTTP(" + force
                                            + "): Attempting to disconnect HTTP client:"
                                            + webReleaseLicensesURL + " <<" + toString()
                                            + ">>");
                                }
                                try {
                                    Response response = getURL(webReleaseLicensesURL,
                                            false, 2 * 60 * 1000);
                                    if ((response.code != HttpStatus.SC_MOVED_TEMPORARILY)
                                            && (response.code != HttpStatus.SC_OK)) {
                                        logger.warn("Unable to release Web WAR HTTP licenses: " + 
                                                getResponseText(response.is, response.code));
                                    } else {
                                        if (logger.isDebugEnabled()) {
                                            logger.debug("disconnectHTTP(" + force
                                                    + "): Disconnected Web-WAR: [["
                                                    + webReleaseLicensesURL + "] <<"
                                                    + toString() + ">>");
                                        }
                                    }
                                    response.is.close();
                                } catch (RAMServiceException e) {
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("disconnectHTTP(" + force
                                                + "): Unable to disconnect Web-WAR: [["
                                                + webReleaseLicensesURL
                                                + "] <<" + toString() + ">>", e);
                                    }
                                    logger.warn("disconnectHTTP(" + force
                                            + "): Unable to disconnect Web-WAR: [["
                                            + webReleaseLicensesURL
                                            + "] <<" + toString() + ">>: "
                                            + e.getMessage());
                                } catch (IOException e) {
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("disconnectHTTP(" + force
                                                + "): Unable to disconnect Web-WAR: [["
                                                + webReleaseLicensesURL
                                                + "] <<" + toString() + ">>", e);
                                    }
                                    logger.warn("disconnectHTTP(" + force
                                            + "): Unable to disconnect Web-WAR: [["
                                            + webReleaseLicensesURL
                                            + "] <<" + toString() + ">>: "
                                            + e.getMessage());
                                }
                            }
                        }
                    }
                } else if (logger.isDebugEnabled()) {
                    logger.debug("disconnectHTTP(" + force
                            + "): Ignoring disconnect as the create-count is not back to 1"
                            + " <<" + toString() + ">>");
                }
                // Removal happens whether or not the release requests were sent or succeeded.
                serverConnections.removeHttpClientCreate(this);
                // A forced call also empties the list, so every other instance sharing the holder
                // is counted as gone.
                if (force) {
                    //Erase count if the client was forced
                    serverConnections.clearHttpClientCreates();
                }
            } else if (logger.isDebugEnabled()) {
                logger
                        .debug("disconnectHTTP("
                                + force
                                + "): There is no HTTP client in list  <<"
                                + toString() + ">>");
            }
        } else if (logger.isDebugEnabled()) {
            logger
                    .debug("disconnectHTTP("
                            + force + "): There are no client instances created " + " <<"
                            + toString() + ">>");
        }
        // True when no instance remains in the HTTP list; a missing holder also counts as
        // disconnected.
        return serverConnections == null ? true : serverConnections
                .getHttpClientCreateListSize() < 1;
    }

    /**
     * Mirrors disconnectHTTP for the web-service list. The last user, or a forced call, asks the
     * stub to release licenses. Release failures are logged at debug level only and never stop
     * this instance from being removed from the list.
     */
    protected boolean disconnectWebServices(Connections serverConnections, boolean force) {
        if (logger.isDebugEnabled()) {
            logger
                    .debug("disconnectWebServices("
                            + force
                            + "):"
                            + (serverConnections == null ? "NO connection"
                                    : "Attemping to remove this from connections") + " <<"
                            + toString() + ">>");
        }
        // An instance that never registered does nothing here unless forced.
        if (serverConnections != null && (serverConnections.isClientInWebServicesClientCreateList(this) || force)) {
            if (force || serverConnections.getWebServicesClientCreateListSize() == 1) {
                if (logger.isDebugEnabled()) {
                    logger.debug("disconnectWebServices(" + force
                            + "): Attempting to disconnect WS client..." + " <<" + toString()
                            + ">>");
                }
                try {
                    RAM1 ram1Webservice = getRAM1Webservice(serverConnections);
                    if (ram1Webservice != null) {
                        // No stub means there is nothing to release on the web-service side, but
                        // the list is still updated below.
                        ram1Webservice.releaseLicenses();
                    }
                    if (logger.isDebugEnabled()) {
                        logger
                                .debug("disconnectWebServices("
                                        + force + "): Disconnected Webservices" + " <<"
                                        + toString() + ">>");
                    }

                } catch (RemoteException e) {
                    logger.debug("Unable to release WebServices licenses", e);
                } catch (RAMServiceException e) {
                    logger.debug("Unable to release WebServices licenses", e);
                } catch (RAMException e) {
                    logger.debug("Unable to release WebServices licenses", e);
                }

            } else if (logger.isDebugEnabled()) {
                logger.debug("disconnectWebServices(" + force
                        + "): Ignoring disconnect as the create-count is not back to 1"
                        + " <<" + toString() + ">>");
            }
            serverConnections.removeWebServicesClientCreate(this);
            if (force) {
                serverConnections.clearWebServiceClientCreates();
            }
        } else if (logger.isDebugEnabled()) {
            logger
                    .debug("disconnectWebServices(" + force
                            + "): No WS disconnect as either WS-create-count is less than 1 or there is no WS client"
                            + " <<" + toString() + ">>");
        }
        // True when the web-service list is empty or there is no holder.
        return serverConnections == null ? true : serverConnections
                .getWebServicesClientCreateListSize() < 1;
    }

    /**
     * Fetch the path to the web-services WSDL file on that server. Using this
     * path, a client can locate the services that provide the data access
     * methods for connecting to the server. The connection is initialized
     * first if needed.
     * 
     * @return The server web-services path, or NULL if the connection could
     *         not be initialized
     */
    public String getWebServicesPath() {
        // Initializes lazily. A failure is logged, not thrown, and the method then returns null
        // because the holder field stays unset.
        if (connectionHolder == null) {
            try {
                initialize();
            } catch (RAMServiceException e) {
                logger.log(Level.WARN, e.getMessage(), e);
            }
        }
        if (connectionHolder != null) {
            return connectionHolder.getRepositoryInformation().getWebServicesPath();
        }
        return null;
    }

    /**
     * Same lazy pattern. It returns the identifier from the REST response or, if that was empty,
     * the one the web service reported during priming.
     */
    public String getRepositoryID() {
        if (connectionHolder == null) {
            try {
                initialize();
            } catch (RAMServiceException e) {
                logger.log(Level.WARN, e.getMessage(), e);
            }
        }
        if (connectionHolder != null) {
            return connectionHolder.getRepositoryInformation().getIdentifier();
        }
        return null;
    }

    public String getUserName() {
        return userName;
    }

    public URL getURL() {
        return this.ramLocation;
    }

    /**
     * Fetched once from the web service on the first call and then cached in the inherited field
     * for this instance.
     */
    public Constants getWebServiceConstants() throws RAMException, RemoteException,
            MalformedURLException, RAMServiceException {
        if (webServiceConstants == null) {
            webServiceConstants = getRAM1Webservice().getConstants();
        }
        return webServiceConstants;
    }

    /**
     * Fetch reference to web-webService. A client used this to the server
     * methods that retrieve and manage meta-data about the web server.
     * 
     * @return The Web-Service for accessing the server.
     * @throws RAMServiceException
     *             If there was an failure attempting to reach the server
     */
    public RAM1 getRAM1Webservice() throws RAMServiceException {
        // Initializes under the map lock when needed and throws if that fails, unlike the path
        // getters, which only log.
        Map<ConnectionInfo, Connections> connmap = getConnections();
        synchronized (connmap) {
            if (connectionHolder == null) {
                initialize();
            }
            if (connectionHolder != null) {
                return getRAM1Webservice(connectionHolder);
            }
            return null;
        }
    }

    private RAM1 getRAM1Webservice(Connections connection) throws RAMServiceException {
        return connection.getWebService();
    }

    /**
     * Creates the map on first use. compareAndSet makes concurrent first callers all return the
     * same map, even if several of them built one.
     */
    public static Map<ConnectionInfo, Connections> getConnections() {
        if (connections.get() == null) {
            Map<ConnectionInfo, Connections> conmap = new HashMap<ConnectionInfo, Connections>();
            connections.compareAndSet(null, conmap);
        }
        return connections.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ServerVersion getServerVersion() throws RAMServiceException {
        // Translates the services version string through the inherited
        // serviceToServerReleaseVersion map. initialize failures propagate through
        // getServerVersionString.
        String serverVersionString = getServerVersionString();
        if (serverVersionString != null) {
            return (ServerVersion) serviceToServerReleaseVersion.get(serverVersionString);
        }
        return null;
    }

    /**
     * Known services versions map to a product display string. An unknown one is shown in
     * brackets, so 9.9 gives [9.9], and null gives null.
     */
    public static String getServerDisplayVersion(String servicesVersion) {
        String display = null;
        if (servicesVersion != null) {
            display =  serviceToProductVersionMap.containsKey(servicesVersion)
                ? (String) serviceToProductVersionMap
                        .get(servicesVersion)
                : "[" + servicesVersion + "]";
        }
        return display;
    }

    /**
     * Always calls initialize, which returns at once when already done and otherwise throws on
     * failure.
     */
    public String getServerVersionString()
            throws RAMServiceException {
        initialize();
        if (connectionHolder != null) {
            return connectionHolder.getRepositoryInformation().getServicesVersion();
        }
        return null;
    }

    /**
     * Builds the stub from the reported web-services path and carries over the holder's logged-out
     * flag.
     */
    private RAM1 createRAMv72Client(Connections connectionHolder) throws MalformedURLException,
            ServiceException {
        return createRAMv72Client(connectionHolder.getRepositoryInformation().getWebServicesPath(), 
                connectionHolder.isLoggedOut());
    }
    
    private RAM1 createRAMv72Client(String wsPath, boolean loggedOut) throws MalformedURLException,
            ServiceException {
        RAM1ServiceLocator locator = new RAM1ServiceLocator();
        URL wsURL;
        if (!isAnonymous) {
            wsURL = new URL(wsPath + RAMSECURE_PATH + RAM_WS_SERVLET);
        } else {
            wsURL = new URL(wsPath + RAM_WS_SERVLET);
        }
        com.ibm.ram.repository.web.ws.core.v72.RAM1 ramv72 = locator
                .getRAM1(wsURL);
        if (ramv72 instanceof Stub) {
            updateWebServiceProperties((Stub) ramv72, userName, password,
                    getWebServicesTimeout());
        }
        if (ramv72 instanceof org.apache.axis.client.Stub) {
            org.apache.axis.client.Stub stub = (org.apache.axis.client.Stub) ramv72;
            stub._setProperty("com.ibm.ram.rich.client.isLoggedOut", loggedOut);
            if (!StringUtils.isBlank(getOnBehalfOfUserID())) {
                stub._setProperty("com.ibm.ram.asuser", getOnBehalfOfUserID());
            }
        }
        return new RAMv72(ramv72);
    }
    
    /**
     * Get a URL that could be a paginated page. This will execute a pre-emptive
     * login if the client was set up with User/Password credentials.
     * 
     * @param url
     * @param followRedirects 
     * @param timeout  
     * @return a representation of the server response
     * @throws IOException
     *             if there is an error in the media being used.
     * @throws RAMServiceException
     *             if the repository connection is logged out
     */
    public Response getURL(URL url, boolean followRedirects, int timeout)
            throws IOException, RAMServiceException {
        return getURL(url, followRedirects, timeout, null);
    }

    /**
     * Shared by every method built through createGet or createPut: up to three retries, including
     * for requests that were already sent.
     */
    static HttpMethodRetryHandler DEFAULT_RETRY_HANDLER = new DefaultHttpMethodRetryHandler(3, true);  
    
    /**
     * Credentials are set preemptively on the shared client for any host and port. The socket
     * timeout starts as given, where 0 means no timeout, and a per-URL value from
     * RAMClientUtilities replaces it whenever that value is 0 or more.
     */
    public Response getURL(URL url, boolean followRedirects, int timeout,
            Map<String, String> headers) throws IOException, RAMServiceException {
        final HttpClient client = getHTTPClient();
        Response r = null;
        final GetMethod getAssetMethod = createGet(url.toExternalForm());
        try {
            if (isAuthenticationRequired()) {
                getAssetMethod.setDoAuthentication(true);
                client.getState().setCredentials(
                        new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                        new UsernamePasswordCredentials(userName, password));
                client.getParams().setAuthenticationPreemptive(true);
            }
            getAssetMethod.getParams().setSoTimeout(timeout);
            //Check for a timeout override
            int urlDownloadTimeout = RAMClientUtilities.getURLDownloadTimeout(url.toString());
            if (urlDownloadTimeout > -1) {
                getAssetMethod.getParams().setSoTimeout(urlDownloadTimeout);
            }
            getAssetMethod.setFollowRedirects(followRedirects);
            // Caller headers are added, not set, so they are sent next to any the client adds,
            // such as the on-behalf-of header.
            if (headers != null && !headers.isEmpty()) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    getAssetMethod.addRequestHeader(key, headers.get(key));
                }
            }
            r = new Response();
            r.code = (client.executeMethod(getAssetMethod));
            InputStream internalStream = getAssetMethod.getResponseBodyAsStream();
            // The body is wrapped so that closing it also releases the connection, and the caller
            // owns the stream and must close it. The status is returned as it is, so non-200
            // answers and unfollowed redirects reach the caller.
            InputStream releaseInputStream = internalStream == null ? null
                    : new FilterInputStream(internalStream) {
                        public void close() throws IOException {
                            try {
                                super.close();
                            } finally {
                                getAssetMethod.releaseConnection();
                            }
                        }
                    };
            r.is = releaseInputStream;
            // Headers and cookies are copied before the body is read, so they remain available
            // after the stream is closed.
            r.headers = getHeaders(getAssetMethod);
            r.cookies = getCookies(getAssetMethod);
        } catch (IOException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            // Only the logged-out message is converted, to code 10008; other I/O errors propagate
            // unchanged.
            if (message.equals("The repository connection is currently logged out")) {
                throw new RAMServiceException(10008, message, e);
            }
            throw e;
        }
        return r;
    }

    /**
     * Splits on semicolons without trimming and skips exact duplicates. For example, "a=1; b=2"
     * adds "a=1" and " b=2". Null input adds nothing.
     */
    private static void populateSplitCookies(String cookie, List<String> list) {
        if (cookie != null) {
            String[] split = cookie.split(";");
            if (split != null) {
                for (int sc = 0; sc < split.length; sc++) {
                    if (!list.contains(split[sc])) {
                        list.add(split[sc]);
                    }
                }
            }
        }
    }

    /**
     * Collects cookie pieces from the request headers and then the response headers, for both
     * cookie and set-cookie names. It returns null rather than an empty list when none are found.
     */
    private static List<String> getCookies(HttpMethod method) {
        List<String> cookies = new ArrayList<String>();
        if (method != null) {
            Header[] headers = method.getRequestHeaders();
            if (headers != null) {
                for (int hc = 0; hc < headers.length; hc++) {
                    if ("set-cookie".equalsIgnoreCase(headers[hc].getName())) {
                        populateSplitCookies(headers[hc].getValue(), cookies);
                    } else if ("cookie".equalsIgnoreCase(headers[hc].getName())) {
                        populateSplitCookies(headers[hc].getValue(), cookies);
                    }
                }
            }
            headers = method.getResponseHeaders();
            if (headers != null) {
                for (int hc = 0; hc < headers.length; hc++) {
                    if ("set-cookie".equalsIgnoreCase(headers[hc].getName())) {
                        populateSplitCookies(headers[hc].getValue(), cookies);
                    } else if ("cookie".equalsIgnoreCase(headers[hc].getName())) {
                        populateSplitCookies(headers[hc].getValue(), cookies);
                    }
                }
            }

        }
        return cookies.isEmpty() ? null : cookies;
    }
    
    /**
     * Flattens response headers into a map; for a repeated name only the last value survives.
     */
    private static HashMap<String, String> getHeaders(HttpMethod getAssetMethod) {
        HashMap<String, String> headers = new HashMap<String, String>();
        Header[] responseHeaders = getAssetMethod.getResponseHeaders();
        if (responseHeaders != null) {
            for (int hc = 0; hc < responseHeaders.length; hc++) {
                headers.put(responseHeaders[hc].getName(), responseHeaders[hc].getValue());
            }
            return headers;
        }
        return headers;
    }

    /**
     * Get a URL that could be a paginated page. This will execute a pre-emptive
     * login if the client was set up with User/Password credentials.
     * 
     * @param url
     * @return a stream that represents the URL for the page index or NULL if
     *         the server did not respond with OK
     * @throws IOException
     *             if there is an error in the media being used.
     */
    public InputStream getInputStream(URL url) throws IOException, RAMServiceException {
        // Follows redirects with no socket timeout. A 200 returns the closable wrapper from
        // getURL, which the caller must close. Any other status closes the stream, releasing the
        // connection, and returns null.
        InputStream is = null;
        Response response = getURL(url, true, 0);
        if (HttpStatus.SC_OK == response.code) {
            is = response.is;
        } else {
            if (response.is != null) {
                response.is.close();
            }
            is = null;
        }
        return is;
    }

    /**
     * Never throws for HTTP or I/O failures; they are captured in the returned request's
     * getException, next to a null stream. The caller must call releaseConnection in every case,
     * because the method is not released here.
     */
    public DownloadRequest download(String uri) throws RAMServiceException {
        final HttpClient client = getHTTPClient();
        long size = -1;
        InputStream is = null;
        RAMServiceException rame = null;
        final GetMethod getAssetMethod = createGet(uri);
        try {
            if (isAuthenticationRequired()) {
                getAssetMethod.setDoAuthentication(true);
                client.getState().setCredentials(AuthScope.ANY,
                        new UsernamePasswordCredentials(userName, password));
                client.getParams().setAuthenticationPreemptive(true);
            }
            int statusCode = client.executeMethod(getAssetMethod);
            // A missing or non-numeric Content-Length leaves the size at -1.
            Header responseHeader = getAssetMethod.getResponseHeader("Content-Length");
            if (responseHeader != null) {
                try {
                    size = Long.parseLong(responseHeader.getValue());
                } catch (NumberFormatException e1) {
                    size = -1;
                }
            }
            // A non-200 response has its whole body read as text into the exception message, after
            // the standard reason phrase.
            if (HttpStatus.SC_OK == statusCode) {
                is = getAssetMethod.getResponseBodyAsStream();
            } else {
                is = null;
                rame = new RAMServiceException(statusCode, HttpStatus.getStatusText(statusCode) + "\r\n"
                        + getAssetMethod.getResponseBodyAsString());
            }
        } catch (HttpException e1) {
            String message = e1.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            rame = new RAMServiceException(10002, message, e1);
        } catch (IOException e1) {
            String message = e1.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            // As elsewhere, only the exact logged-out text gets code 10008; every other I/O
            // failure gets 10002.
            if (message.equals("The repository connection is currently logged out")) {
                rame = new RAMServiceException(10008, message, e1);
            } else {
                rame = new RAMServiceException(10002, message, e1);
            }
        }
        // Final copies let the anonymous result capture the outcome of the try block.
        final RAMServiceException exception = rame;
        final long fileSize = size;
        final InputStream fis = is;
        return new DownloadRequest() {
            @Override
            public long getContentLength() {
                return fileSize;
            }

            @Override
            public InputStream getInputStream() throws IOException {
                return fis;
            }

            @Override
            public void releaseConnection() {
                getAssetMethod.releaseConnection();
            }

            @Override
            public RAMServiceException getException() {
                return exception;
            }
        };

    }

    /**
     * Initializes under the map lock when needed. The returned client is shared with every
     * instance that uses the same holder.
     */
    public HttpClient getHTTPClient() throws RAMServiceException {
        Map<ConnectionInfo, Connections> connmap = getConnections();
        synchronized (connmap) {
            if (connectionHolder == null) {
                initialize();
            }
            if (connectionHolder != null) {
                return connectionHolder.getHttpClient();
            }
            return null;
        }
    }

    /**
     * Creates a new RESTClient on each call, after initialize has succeeded.
     */
    public RESTClient getRestClient() throws RAMServiceException {
        initialize(); //Initialize the connection
        return new RESTClient(this);
    }

    /**
     * @return the webServicesTimeout
     */
    public int getWebServicesTimeout() {
        return webServicesTimeout;
    }

    /**
     * @param webServicesTimeout
     *            the webServicesTimeout to set
     */
    public void setWebServicesTimeout(int webServicesTimeout) {
        // Also applies the value to an existing Axis stub so it takes effect at once. Without a
        // holder it is used only when the stub is built.
        this.webServicesTimeout = webServicesTimeout;
        if (connectionHolder != null) {
            RAM1 webService = connectionHolder.getWebService();
            if (webService instanceof IRAMService) {
                IRAMService ramSvc = (IRAMService) webService;
                if (ramSvc.getStub() instanceof org.apache.axis.client.Stub) {
                    org.apache.axis.client.Stub stub = (org.apache.axis.client.Stub) ramSvc
                            .getStub();
                    stub.setTimeout(getWebServicesTimeout());
                }
            }
        }
    }

    /**
     * Credentials are set only for a non-empty user, so anonymous clients send none. Axis stubs
     * also get the timeout and keep their session across calls, so the session opened by the
     * priming calls carries over to later calls.
     */
    private void updateWebServiceProperties(Stub ramWebService, String userName, String password,
            int timeout) {
        if (ramWebService != null) {
            Stub testStub = ramWebService;
            if (userName != null && userName.length() > 0) {
                testStub._setProperty("javax.xml.rpc.security.auth.username", userName);
                testStub._setProperty("javax.xml.rpc.security.auth.password", password);
            }
            if (testStub instanceof org.apache.axis.client.Stub) {
                org.apache.axis.client.Stub axisStub = (org.apache.axis.client.Stub) testStub;
                axisStub.setTimeout(timeout);
                axisStub.setMaintainSession(true);
            }
            // The redirect property is set on every stub, authenticated or not.
            testStub._setProperty("com.ibm.wsspi.webservices.Constants.HTTP_REDIRECT_ENABLED", Boolean.TRUE);
        }
    }

    /**
     * This removes the cached connection (webservice instance and httpclient instance that 
     * hold a session open to the server.
     * 
     * @param ramLocation
     * @param userName
     * @param password
     * @param onBehalfOfUserID
     */
    public static void removeCachedConnection(URL ramLocation, String userName, String password, String onBehalfOfUserID) {
        // Removes only the entry under this exact key. The counterpart alias added by initialize,
        // and any instance already holding this holder, are untouched, and no release request is
        // sent. A null location or user, or a map never created, makes it a no-op.
        if (connections.get() == null) {
            return;
        }
        if (ramLocation == null) {
            return;
        }
        if (userName == null) {
            return;
        }
        ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation, userName, password, onBehalfOfUserID);
        Map<ConnectionInfo, Connections> conmap = getConnections();
        synchronized (conmap) {
            conmap.remove(connectionInfo);
        }
    }

    /**
     * Inspects the connection to the server to assert if the connection instance
     * this client instance (or if none exists, the static instance) is in a
     * logged out state or not
     * 
     * @return <code>true</code> if the connection is in a logged out state,
     *         <code>false</code> otherwise.
     */
    public boolean isConnectionLoggedOut() {
        // Uses this instance's holder when set, otherwise the shared entry for its key. With no
        // map or no entry the connection counts as logged out. The HTTP client calls this before
        // every request it sends.
        if (connectionHolder != null) {
            return connectionHolder.isLoggedOut();
        }
        Map<ConnectionInfo, Connections> connmap = connections.get();
        if (connmap != null) {
            synchronized (connmap) {
                ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation, userName,
                        password, onBehalfOfUserID);
                Connections connectionHolder = connmap.get(connectionInfo);
                if (connectionHolder == null) {
                    return true;
                }
                return connectionHolder.isLoggedOut();
            }
        }
        return true;
    }

    /**
     * @param isLoggedOut
     *            <code>true</code> if the connection to the repository is in a
     *            logged out state, <code>false</code> otherwise.
     */
    public static void setConnectionLogoutStatus(URL ramLocation, String userName, String password, boolean isLoggedOut) {
        // Creates a holder when none exists, so the flag is in place before the first initialize.
        // The flag is also pushed to an existing Axis stub. The key uses a null on-behalf-of ID.
        ConnectionInfo connectionInfo = new ConnectionInfo(ramLocation, userName,
                password, null);
        Map<ConnectionInfo, Connections> connmap = getConnections();
        synchronized (connmap) {
            Connections connectionHolder = connmap.get(connectionInfo);
            if (connectionHolder == null) {
                connectionHolder = new Connections();
                connectionHolder.setLoggedOut(isLoggedOut);
                connmap.put(connectionInfo, connectionHolder);
            } else {
                connectionHolder.setLoggedOut(isLoggedOut);
            }
            RAM1 webService = connectionHolder.getWebService();
            if (webService != null && webService instanceof IRAMService) {
                IRAMService ramSvc = (IRAMService) webService;
                if (ramSvc.getStub() instanceof org.apache.axis.client.Stub) {
                    org.apache.axis.client.Stub stub = (org.apache.axis.client.Stub) ramSvc
                            .getStub();
                    stub._setProperty("com.ibm.ram.rich.client.isLoggedOut", isLoggedOut);
                }
            }
        }
    }

    private static String isClientCompatible(String clientVersion, String serverVersion) {
        boolean isCompatible = false;
        String message = null;
        if (clientVersion != null && serverVersion != null) {
            String[] serverVersionNumbers = serverVersion.split("\\.");
            String[] clientVersionNumbers = clientVersion.split("\\.");
            // Versions with any other number of parts skip the comparison and fall through to the
            // unable-to-determine message below.
            if (serverVersionNumbers != null && serverVersionNumbers.length == 4
                    && clientVersionNumbers != null
                    && clientVersionNumbers.length == 4) {
                try {
                    int serverMajor = Integer.parseInt(serverVersionNumbers[0]);
                    int serverMinor = Integer.parseInt(serverVersionNumbers[1]);
                    int serverService = Integer.parseInt(serverVersionNumbers[2]);
                    int clientMajor = Integer.parseInt(clientVersionNumbers[0]);
                    int clientMinor = Integer.parseInt(clientVersionNumbers[1]);
                    int clientService = Integer.parseInt(clientVersionNumbers[2]);
                    if (serverMajor == clientMajor && serverMinor == clientMinor
                            && (clientService >= serverService)) {
                        // Compatible.
                        isCompatible = true;
                        message = null;
                    } else {
                        isCompatible = false;
                        boolean isClientDownLevel = false;
                        if (clientMajor < serverMajor) {
                            isClientDownLevel = true;
                        } else if (clientMajor > serverMajor) {
                            isClientDownLevel = false;
                        } else if (clientMinor < serverMinor) {
                            isClientDownLevel = true;
                        } else if (clientMinor > serverMinor) {
                            isClientDownLevel = false;
                        } else {
                            isClientDownLevel = false;
                        }
                        message = isClientDownLevel ? Messages
                                .getString("RAM1AccessHTTPClient_Compatibility_Client_Downlevel")
                                : Messages
                                        .getString("RAM1AccessHTTPClient_Compatibility_Client_Uplevel");
                    }
                } catch (NumberFormatException e) {
                    logger.log(Level.WARN, Messages
                            .getString("RAM1AccessHTTPClient_Compatibility_UnableToDetermine"),
                            e);
                    isCompatible = false;
                    message = Messages
                            .getString("RAM1AccessHTTPClient_Compatibility_UnableToDetermine");
                }
            }
        }
        // Covers null versions and wrong part counts, which reach here with no message set.
        if (isCompatible == false && message == null) {
            message = Messages
                    .getString("RAM1AccessHTTPClient_Compatibility_UnableToDetermine");
        }
        // If compatible, no message is required.
        if (isCompatible) {
            message = null;
        }
        return message;
    }

    protected boolean isAuthenticationRequired() {
        return !isAnonymous;
    }
    
    public URL getAssetDownloadURL(String guid, String version, boolean pendingAsset)
            throws MalformedURLException, RAMServiceException {
        initialize(); //Initialize the connection

        String downloadPath = connectionHolder.getRepositoryInformation().getWebServicesPath();
        if (isAuthenticationRequired()) {
            downloadPath = downloadPath + RAMSECURE_PATH;
        }
        String assetIdEnc = RAMURLEncoder.encode(guid);
        String assetVersionEnc = RAMURLEncoder.encode(version);
        String args = "assetid=" + assetIdEnc + "&version=" + assetVersionEnc + "&pending=" + pendingAsset;
        return new URL(downloadPath
                + "/RAMAssetAccess.jsp?" + args);
    }
    
    private URL getReleaseLicensesURL(Connections connection) throws MalformedURLException {
        Repository ri = connection.getRepositoryInformation();
        if (ri == null) {
            return null;
        }
        String releaseLicenses = ri.getWebServicesPath();
        if (isAuthenticationRequired()) {
            releaseLicenses = releaseLicenses + RAMSECURE_PATH;
        }
        return new URL(releaseLicenses + "/RAMAssetAccess.jsp?" + "releaseLicenses");
    }
    
    public URL getArtifactDownloadURL(String artifactPath, String assetId, String assetVersion)
            throws MalformedURLException, RAMServiceException {
        return getArtifactDownloadURL(artifactPath, assetId, assetVersion, false);
    }

    public URL getArtifactDownloadURL(String artifactPath, String assetId, String assetVersion, boolean pendingAsset)
            throws MalformedURLException, RAMServiceException {
        initialize(); //Initialize the connection

        String downloadPath = connectionHolder.getRepositoryInformation().getWebServicesPath();
        if (isAuthenticationRequired()) {
            downloadPath = downloadPath +RAMSECURE_PATH;
        }
        String assetIdEnc = RAMURLEncoder.encode(assetId);
        String assetVersionEnc = RAMURLEncoder.encode(assetVersion);
        String artifactPathEnc = JAXButil.urlEncodePathSegments(artifactPath);
        return new URL(downloadPath
                + "/" + (pendingAsset ? "artifact/submission/":"artifact/") + assetIdEnc + "/" + assetVersionEnc + "/" + artifactPathEnc);
    }

    /**
     * Unlike download, errors are thrown.
     */
    public DownloadRequest downloadAsset(URL downloadURL, boolean requireZipContent)
            throws RAMServiceException {
        final HttpClient client = getHTTPClient();
        final GetMethod getAssetMethod = createGet(downloadURL.toExternalForm());
        if (isAuthenticationRequired()) {
            getAssetMethod.setDoAuthentication(true);
            client.getState().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                    new UsernamePasswordCredentials(userName, password));
            client.getParams().setAuthenticationPreemptive(true);
        }
        // A timeout above zero is set on the shared client params, so it stays in force for later
        // requests through that client.
        if (getUploadDownloadTimeout() > 0) {
            client.getParams().setSoTimeout(getUploadDownloadTimeout());
        }
        try {
            int statusCode = client.executeMethod(getAssetMethod);
            if (HttpStatus.SC_OK != statusCode) {
                // The error message combines the reason phrase with the HTML-stripped body.
                String message = MessageFormat.format(Messages
                        .getString("RAM1AccessHTTPClient_Downloading_Error_Reason"), HttpStatus.getStatusText(statusCode), Utilities
                        .stripHTML(StringUtils.getStreamAsString(getAssetMethod
                                .getResponseBodyAsStream())));
                logger.warn("HTTP Error trying to download: " + message );
                throw new RAMServiceException(statusCode, message);
            }
            // With requireZipContent, a 200 response whose content type is not application/zip is
            // still rejected. The exception carries status 200 and the body.
            if (requireZipContent && !isZipContentType(getAssetMethod)) {
                String message = MessageFormat.format(Messages
                        .getString("RAM1AccessHTTPClient_Downloading_Error"), StringUtils
                        .getStreamAsString(getAssetMethod.getResponseBodyAsStream()));
                throw new RAMServiceException(statusCode, message);
            }
            // The body stream and content length are read from the method on demand. The caller
            // must call releaseConnection when done.
            return new DownloadRequest() {
                @Override
                public InputStream getInputStream() throws IOException {
                    return getAssetMethod.getResponseBodyAsStream();
                }

                @Override
                public void releaseConnection() {
                    getAssetMethod.releaseConnection();
                }

                @Override
                public long getContentLength() {
                    return getAssetMethod.getResponseContentLength();
                }

                @Override
                public RAMServiceException getException() {
                    return null;
                }
            };
        } catch (HttpException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            throw new RAMServiceException(10002, message, e);
        } catch (IOException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            if (message.equals("The repository connection is currently logged out")) {
                throw new RAMServiceException(10008, message, e);
            }
            throw new RAMServiceException(10002, message, e);
        }
    }

    /**
     * Create the HTTPClient to the server
     * 
     * @return a client instance that can be used for communicating with the
     *         server.
     */
    private HttpClient createHTTPClient() {
        // Pool limits are read from HTTPCLIENT_MAX_CONNECTIONS when the client is built, so later
        // changes apply only to new clients.
        MultiThreadedHttpConnectionManager httpConnectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams params = httpConnectionManager.getParams();
        params.setDefaultMaxConnectionsPerHost(HTTPCLIENT_MAX_CONNECTIONS);
        params.setMaxTotalConnections(HTTPCLIENT_MAX_CONNECTIONS);
        // The subclass captures this RAMClient. Every request through the shared client is refused
        // with the logged-out IOException while this instance reports a logged-out connection.
        // When set, this instance's on-behalf-of header is added to every request.
        HttpClient client = new HttpClient(httpConnectionManager) {
            @Override
            public int executeMethod(HttpMethod method) throws IOException, HttpException {
                if (logger.isDebugEnabled()) {
                    logger.debug("#####HTTPClient: " + method.getName()
                            + ">>>>" + method.getURI());
                }
                if (isConnectionLoggedOut()) {
                    // Thrown before anything is sent. Callers compare this exact text to map it to
                    // code 10008.
                    throw new IOException("The repository connection is currently logged out");
                }
                if (!StringUtils.isBlank(getOnBehalfOfUserID())) {
                    method.addRequestHeader("com.ibm.ram.asuser", getOnBehalfOfUserID());
                }
                return super.executeMethod(method);
            }
        };
        return client;
    }

    /**
     * Compares the media type without its parameters and ignoring case, so "application/zip;
     * charset=binary" and "Application/ZIP" both match. A missing header means not zip.
     */
    private boolean isZipContentType(GetMethod getAssetMethod) {
        Header contentTypeHeader = getAssetMethod.getResponseHeader("content-type");
        if (contentTypeHeader != null) {
            String contentType = contentTypeHeader.getValue().trim();
            int semicolonIndex = contentType.indexOf(';');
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
     * Reads the holder field directly, so it must run after initialize; uploadAsset ensures this
     * by calling getServerVersion first.
     */
    private URL getAssetUploadURL() throws MalformedURLException {
        String uploadPath = connectionHolder.getRepositoryInformation().getWebServicesPath();        
        if (isAuthenticationRequired()) {
            uploadPath = uploadPath + RAMSECURE_PATH;
        }
        return new URL(uploadPath
                + "/RAMAssetAccess.jsp");
    }

    /**
     * Convenience form that uploads without delta, comment, pending update, validation override,
     * management style or tag-only mode. It returns only the new revision count.
     */
    public int uploadAsset(String serializedAsset, File artifacts, int assetGroupID,
            String stateOption, String userAssetTags, boolean isUpdate,
            String updateOriginalGUID, String updateOriginalVersion,
            boolean keepOlderAssetVersion, String[] newOwnerIDs, IUploadProgress uploadProgressMonitor)
            throws RAMServiceException, FileNotFoundException {
        return uploadAsset(serializedAsset, artifacts, assetGroupID, stateOption, userAssetTags, false, isUpdate,
                null, updateOriginalGUID, updateOriginalVersion, keepOlderAssetVersion, false, false,
                newOwnerIDs, 0, false, uploadProgressMonitor).newRevisionCount;
    }

    /**
     * Builds a multipart form, posts it chunked to the asset access page, and turns the answer
     * into an UploadResponse. Transport failures become code 10002, including the logged-out
     * refusal.
     */
    public UploadResponse uploadAsset(String serializedAsset,
            File artifacts,
            int assetGroupID,
            String stateOption,
            String userAssetTags,
            boolean isDelta,
            boolean isUpdate,
            String updateComment,
            String updateOriginalGUID,
            String updateOriginalVersion,
            boolean keepOlderAssetVersion,
            boolean updatePendingAsset,
            boolean overrideValidation,
            String newOwnerIDs[],
            int managementStyle,
            boolean isTagOnly,
            IUploadProgress rileStreamUploadWriterStreaming)
            throws RAMServiceException, FileNotFoundException {
        try {
            long lastModified = -1;
            //See if re-fix our namespace
            ServerVersion version = getServerVersion();
            if (ServerVersion.VERSION_71.equals(version)) {
                serializedAsset = Utilitiesv71.getFixedDefaultProfileNamespace(serializedAsset);
            }
            URL uploadURL = getAssetUploadURL();
            List partsList = new ArrayList();
            String utfEncoding = "UTF-8";
            StringPart serializedManifestPart = new StringPart("serializedAsset", serializedAsset, utfEncoding);
            partsList.add(serializedManifestPart);
            StringPart groupIDPart = new StringPart("assetGroup", Integer.toString(assetGroupID), utfEncoding);
            partsList.add(groupIDPart);
            // Tag-only uploads send only the isTagOnly flag, in place of the owners, artifact
            // file, state and delta parts.
            if (!isTagOnly) {
                if (newOwnerIDs != null && newOwnerIDs.length > 0) {
                    StringBuffer newOwnerIDsBuffer = new StringBuffer();
                    for (int oidc = 0; oidc < newOwnerIDs.length; oidc++) {
                        // Owner IDs are trimmed and joined by commas, so " a" and "b " give a,b.
                        newOwnerIDsBuffer.append(newOwnerIDs[oidc].trim());
                        if (oidc < newOwnerIDs.length -1 ) {
                            newOwnerIDsBuffer.append(",");
                        }
                    }
                    StringPart newOwnerIDPart = new StringPart("assetOwnerIDs", newOwnerIDsBuffer.toString(), utfEncoding);
                    partsList.add(newOwnerIDPart);
                }
                if (artifacts != null) {
                    // The artifact part reports streaming progress to the given monitor.
                    FilePartWithProgress assetFilePart = new FilePartWithProgress("assetFile", artifacts,
                            rileStreamUploadWriterStreaming);
                    partsList.add(assetFilePart);
                }
                if (stateOption != null) {
                    StringPart stateOptionPart = new StringPart("stateOption", stateOption, utfEncoding);
                    partsList.add(stateOptionPart);
                }
                if (isDelta) {
                    StringPart isDeltaPart = new StringPart("isDelta", "on", utfEncoding);
                    partsList.add(isDeltaPart);
                }
            } else {
                StringPart tagOnlyPart = new StringPart("isTagOnly", "on", utfEncoding);
                partsList.add(tagOnlyPart);
            }
            // Update parts always carry the original id and version plus explicit on or off
            // values. The comment and the validation override are sent only when present.
            if (isUpdate) {
                StringPart isUpdatePart = new StringPart("isUpdate", "on", utfEncoding);
                partsList.add(isUpdatePart);
                if (updateComment != null && updateComment.length() > 0) {
                    StringPart updateCommentPart = new StringPart("updateComment", updateComment, utfEncoding);
                    partsList.add(updateCommentPart);                    
                }
                StringPart updateOriginalGUIDPart = new StringPart("updateOriginalGUID", updateOriginalGUID, utfEncoding);
                partsList.add(updateOriginalGUIDPart);
                StringPart updateOriginalVersionPart = new StringPart("updateOriginalVersion", updateOriginalVersion, utfEncoding);
                partsList.add(updateOriginalVersionPart);
                String keepOlderAssetVersionValue = keepOlderAssetVersion ? "on" : "off";
                StringPart keepOlderAssetVersionPart = new StringPart("isKeepOldAssetVersion", keepOlderAssetVersionValue, utfEncoding);
                partsList.add(keepOlderAssetVersionPart);
                String updatePendingAssetValue = updatePendingAsset ? "on" : "off";
                StringPart updatePendingAssetPart = new StringPart("updateOriginalSubmission", updatePendingAssetValue, utfEncoding);
                partsList.add(updatePendingAssetPart);
                if (overrideValidation) {
                    StringPart isOverrideValidationPart = new StringPart("isOverrideValidation", "on", utfEncoding);
                    partsList.add(isOverrideValidationPart);
                }
            }
            // Tags are sent last, and on every upload.
            StringPart userAssetTagsPart = new StringPart("userAssetTags", userAssetTags, utfEncoding);
            partsList.add(userAssetTagsPart);
            
            Part[] parts = (Part[]) partsList.toArray(new Part[partsList.size()]);
            final PostMethod filePost = new PostMethod(uploadURL.toExternalForm());
            filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
            // Sent with chunked transfer encoding, so no Content-Length is sent for the multipart
            // body.
            filePost.setContentChunked(true);
            HttpClient client = getHTTPClient();
            if (isAuthenticationRequired()) {
                client.getState().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                        new UsernamePasswordCredentials(userName, password));
                filePost.setDoAuthentication(true);
                client.getParams().setAuthenticationPreemptive(true);
            }
            if (getUploadDownloadTimeout() > 0) {
                client.getParams().setSoTimeout(getUploadDownloadTimeout());
            }
            final IUploadProgress uploadProgressMonitor = rileStreamUploadWriterStreaming;
            final AtomicBoolean uploadFinished = new AtomicBoolean(false);
            // Polls the monitor every two seconds and aborts the post once the user cancels. The
            // loop ends when uploadFinished turns true. Because it reads the monitor, this method
            // needs a non-null one.
            Thread monitorCancelCheckThread = new Thread("RAM asset upload user cancel checking thread") {
              public void run() {
                  while (!uploadFinished.get()) {
                      if (uploadProgressMonitor.isCanceled()) {
                          if (!filePost.isAborted()) {
                              filePost.abort();
                          }
                      } else {
                          try {
                              Thread.sleep(2000);
                          } catch (InterruptedException e) {
                              logger.debug("Interrupted checking for user cancelling upload",e);
                          }
                      }
                  }
              }  
            };
            monitorCancelCheckThread.start();
            int filePostStatus;
            try {
                filePostStatus = client.executeMethod(filePost);
            } finally {
                // Set in finally so the monitor thread stops even when the post fails or is
                // aborted.
                uploadFinished.set(true);
            }
            // The whole body is read before the status check, because both the error text and the
            // success revision may come from it.
            String responseBodyAsString = StringUtils.getStreamAsString(filePost
                    .getResponseBodyAsStream());
            if (HttpStatus.SC_OK != filePostStatus) {
                logger.warn("HTTP Error trying to upload." + 
                        " (" + filePostStatus + ": " + HttpStatus.getStatusText(filePostStatus) + ")"  + 
                        ", STATUSTEXT:" + filePost.getStatusText() +
                        ", RESPONSE:" + Utilities.stripHTML(responseBodyAsString));
                // Error text comes from the server's error header when present, otherwise from the
                // status line and body.
                Header responseErrorHeader = filePost.getResponseHeader("com.ibm.ram.error");
                String statusText;
                if (responseErrorHeader == null) {
                    //Prefix the status text with the first line of the response
                    statusText = filePost.getStatusText().trim();
                    // A status text that differs from the standard phrase is used as it is.
                    // Otherwise the first body line after the status code is put in front. For
                    // example, status 500 with the standard text and a body containing "500: Asset
                    // invalid" on a line gives Asset invalid, a newline, then Internal Server
                    // Error.
                    if (!HttpStatus.getStatusText(filePostStatus).trim().equalsIgnoreCase(statusText)) {
                        //Different status text.... leave it alone
                    } else {
                        //Status text matches.. so get the line if available from the response
                        String messageResponse = responseBodyAsString;
                        String errorCodeString = Integer.toString(filePostStatus) + ":";
                        int indexOfErrorCode = messageResponse.indexOf(errorCodeString);
                        if (indexOfErrorCode > -1) {
                            messageResponse = messageResponse.substring(indexOfErrorCode + errorCodeString.length()).trim();
                        }
                        StringTokenizer tokenizer = new StringTokenizer(messageResponse, "\n\r");
                        if (tokenizer.hasMoreTokens()) {
                            statusText = tokenizer.nextToken() + "\n" + statusText;
                        }
                    }
                } else {
                    // Keeps the text after the first colon, so E1:Bad asset gives Bad asset. A
                    // value that starts with a colon, or ends right after its first colon, is kept
                    // whole.
                    String message = responseErrorHeader.getValue();
                    int firstSemicolonInex = message.indexOf(':');
                    if (firstSemicolonInex > 0) {
                        try {
                            if ((message.length() - 1) > firstSemicolonInex) {
                                message = message.substring(firstSemicolonInex + 1);
                            } 
                        } catch (Exception e1) {
                        }
                    }
                    statusText = message;
                }
                throw new RAMServiceException(filePostStatus, statusText);
            }
            // Each Last-Modified header is parsed. The last one that parses wins, and lastModified
            // stays -1 if none does.
            Header[] lastModifiedHeaders = filePost.getResponseHeaders("Last-Modified");
            if (lastModifiedHeaders != null) {
                for (int hc = 0; hc < lastModifiedHeaders.length; hc++) {
                    try {
                        Date date = DateUtil.parseDate(lastModifiedHeaders[hc]
                                .getValue());
                        if (date != null) {
                            lastModified = date.getTime();
                        }

                    } catch (DateParseException e1) {
                        logger.log(Level.WARN, "Unable to determine last modified time", e1);
                    }
                }
            }

            String serverResponse = responseBodyAsString;
            // A revision header, when present, takes precedence over the body as the revision
            // source.
            Header revisionHeader = filePost.getResponseHeader("com.ibm.ram.asset.revision");
            if (revisionHeader != null) {
                serverResponse = revisionHeader.getValue();
            }
            boolean pendingAsset = false;
            Header pendingAssetHeader = filePost.getResponseHeader("com.ibm.ram.asset.pending");
            if (pendingAssetHeader != null) {
                // A missing header means not pending; any value other than true, ignoring case, is
                // false.
                pendingAsset = Boolean.valueOf(pendingAssetHeader.getValue()).booleanValue();
            }
            
            UploadResponse response = new UploadResponse();
            response.newRevisionCount = getServerRevisonCountFromSuccess(serverResponse);
            response.pendingAsset = pendingAsset;
            response.lastModified = lastModified;
            return response;
        } catch (HttpException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            throw new RAMServiceException(10002, message, e);
        } catch (IOException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "Error in transport medium trying to communicate with server";
            }
            throw new RAMServiceException(10002, message, e);
        }
    }

    /**
     * Accepts non-negative integer text after trimming, otherwise returns -1: " 7 " gives 7, "-3"
     * or "abc" give -1, and null or empty give -1.
     */
    private static int getServerRevisonCountFromSuccess(String serverResponse) {
        int revision = -1;
        String message = serverResponse;
        if (message != null && message.length() > 0) {
            try {
                int latestServerRevision = Integer.parseInt(message.trim());
                if (latestServerRevision > -1) {
                    revision = latestServerRevision;
                }
            } catch (NumberFormatException e) {
                //Ignore - cannot assert the revision number here
            }
        }
        return revision;
    }

    /**
     * POSTs data streamed by the callback. The entity is marked repeatable, so the client may call
     * writeDataToServer again if it resends the request. A 200 returns the raw body stream; any
     * other status releases the connection and returns null.
     */
    public InputStream getInputStream(URL url, final WriteServerDataCallback callback)
            throws IOException, RAMServiceException {
        InputStream is = null;
        HttpClient client = getHTTPClient();
        PostMethod postMethod = new PostMethod(url.toExternalForm());
        try {
            if (isAuthenticationRequired()) {
                postMethod.setDoAuthentication(true);
                client.getState().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
                        new UsernamePasswordCredentials(userName, password));
                client.getParams().setAuthenticationPreemptive(true);
            }
            postMethod.setRequestEntity(new RequestEntity() {

                public long getContentLength() {
                    return callback.getContentLength();
                }

                public String getContentType() {
                    return callback.getContentMimeType();
                }

                public boolean isRepeatable() {
                    return true;
                }

                public void writeRequest(OutputStream out) throws IOException {
                    callback.writeDataToServer(out);
                    out.flush();
                }
            });
            int statusCode = client.executeMethod(postMethod);
            if (HttpStatus.SC_OK == statusCode) {
                is = postMethod.getResponseBodyAsStream();
            } else {
                is = null;
                postMethod.releaseConnection();
            }
        } catch (IOException e) {
            // Only the logged-out message becomes code 10008; other I/O errors propagate.
            if ("The repository connection is currently logged out".equals(
                    e.getMessage())) {
                throw new RAMServiceException(10008, e.getMessage(), e);
            } else {
                throw e;
            }
        }
        return is;
    }

    public int getUploadDownloadTimeout() {
        return uploadDownloadTimeout;
    }

    /**
     * Milliseconds. Values of zero or less leave the shared client's socket timeout untouched on
     * later uploads and downloads.
     */
    public void setUploadDownloadTimeout(int uploadDownloadTimeout) {
        this.uploadDownloadTimeout = uploadDownloadTimeout;
    }

    String getPassword() {
        return password;
    }

    public String getOnBehalfOfUserID() {
        return onBehalfOfUserID;
    }

    /**
     * Appends cookies not already present, keeping the order first seen. A null list on either
     * side is ignored.
     */
    private static void mergeCookies(List<String> allCookies, List<String> newCookies) {
        if (allCookies != null && newCookies != null) {
            for (String newCookie : newCookies) {
                if (!allCookies.contains(newCookie)) {
                    allCookies.add(newCookie);
                }
            }
        }
    }

    /**
     * Every GET built here shares DEFAULT_RETRY_HANDLER.
     */
    static GetMethod createGet(String url) {
        GetMethod method = new GetMethod(url);
        method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, DEFAULT_RETRY_HANDLER);
        return method;
    }

    static PutMethod createPut(String url) {
        PutMethod method = new PutMethod(url);
        method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, DEFAULT_RETRY_HANDLER);
        return method;
    }

    /**
     * Performs form authentication against a RAM server. Used for accessing
     * resources secured by form authentication.
     * 
     * @param restrictedResourcePath
     *            the URI of a resource that is protected by form authentication
     * @param loginID
     *            the ID of the user performing the login
     * @param password
     *            the user's password
     * @param httpclient
     *            the HTTP client
     * @return the response of the request or <code>null</code> if
     *         authentication fails
     */
    public static Response doFormAuthentication(String restrictedResourcePath, String loginID, String password,
            HttpClient httpclient) {
        // Returns null when the first GET answers anything but 200 or 404 handling paths, or on
        // any I/O failure. An unexpected status from the login post throws IllegalStateException
        // to the caller. Cookies from every step collect in one list.
        List<String> allCookiesList = new ArrayList<String>();
        Response done = null;
        GetMethod initialURLGet = createGet(restrictedResourcePath);
        initialURLGet.setFollowRedirects(false);
        try {
            httpclient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY.equals("compatibility") ? CookiePolicy.BROWSER_COMPATIBILITY : "compatibility");
            // These settings change the passed client itself, so they also apply to its later
            // requests.
            httpclient.getParams().setAuthenticationPreemptive(true);
            initialURLGet.setDoAuthentication(true);
            initialURLGet.setFollowRedirects(true);
            httpclient.executeMethod(initialURLGet);
            mergeCookies(allCookiesList, getCookies(initialURLGet));
            int initialResponse = initialURLGet.getStatusCode();

            if (logger.isDebugEnabled()) {
                logger.debug("Initial response code from URI: " + initialURLGet.getURI() + " is: "
                        + initialResponse);
            }
            // A 301 becomes an IOException, which the catch below logs before returning null.
            // Other statuses besides 200 leave the result null without an error.
            if (initialResponse == HttpStatus.SC_MOVED_PERMANENTLY) {
                throw new IOException("Invalid location: " + restrictedResourcePath);
            } else if (initialResponse == HttpStatus.SC_OK) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Received OK");
                }
                // A 200 is taken to be the login form; its connection is released before the post.
                String response = initialURLGet.getResponseBodyAsString();
                initialURLGet.releaseConnection();
                logger.debug("Login screen visible for: " + restrictedResourcePath);
                //jsp will be under the application path
                String loginPath = restrictedResourcePath.lastIndexOf('/') > -1 ? restrictedResourcePath
                        .substring(0, restrictedResourcePath.lastIndexOf('/'))
                        : restrictedResourcePath;
                loginPath = loginPath + "/j_security_check";
                if (logger.isDebugEnabled()) {
                    logger.debug("Post to the login form: " + loginPath);
                }
                //but the login form return value is under whatever URI was requested
                PostMethod formAuthPost = new PostMethod(loginPath);
                formAuthPost.addRequestHeader("Referer", restrictedResourcePath);
                // Standard servlet form-login field names, posted with the original resource as
                // Referer.
                NameValuePair[] postData = { new NameValuePair("j_username", loginID),
                        new NameValuePair("j_password", password) };
                formAuthPost.setRequestBody(postData);
                int postResponse = httpclient.executeMethod(formAuthPost);
                mergeCookies(allCookiesList, getCookies(formAuthPost));
                if (postResponse == HttpStatus.SC_OK) {
                    // Bodies are buffered in memory so every connection can be released before
                    // returning.
                    done = new Response();
                    done.code = postResponse;
                    done.headers = getHeaders(formAuthPost);
                    done.is = new ByteArrayInputStream(formAuthPost.getResponseBody());
                    formAuthPost.releaseConnection();
                    done.cookies = allCookiesList;
                } else if (postResponse == HttpStatus.SC_MOVED_TEMPORARILY) {
                    // A redirect without a Location header becomes an IOException, logged and
                    // returned as a null result.
                    if (formAuthPost.getResponseHeader("Location") == null) {
                        formAuthPost.releaseConnection();
                        throw new IOException(
                                "Temporary redirect (302) without 'Location' response header.");
                    }
                    final String forwardURI = formAuthPost.getResponseHeader("Location").getValue();
                    formAuthPost.releaseConnection();

                    logger.debug("Get the redirected page: " + forwardURI);
                    // The redirect target is fetched by hand with a new GET. Its body, encoded
                    // with the platform default charset, becomes the response.
                    GetMethod artifactGet = createGet(forwardURI);
                    int agetReturnCode = httpclient.executeMethod(artifactGet);
                    response = artifactGet.getResponseBodyAsString();
                    if (logger.isDebugEnabled()) {
                        logger.debug("Login screen present at forwarded page? "
                                + (response.indexOf("j_security_check") > -1));
                    }
                    artifactGet.releaseConnection();
                    done = new Response();
                    done.code = agetReturnCode;
                    done.headers = getHeaders(artifactGet);
                    done.is = new ByteArrayInputStream(response.getBytes());
                    mergeCookies(allCookiesList, getCookies(artifactGet));
                    done.cookies = allCookiesList;
                } else if (postResponse == HttpStatus.SC_NOT_FOUND) {
                    //Return the FOF/404
                    done = new Response();
                    // A 404 from the login post is returned to the caller rather than treated as a
                    // failure.
                    done.code = postResponse;
                    done.headers = getHeaders(formAuthPost);
                    done.is = new ByteArrayInputStream(formAuthPost.getResponseBody());
                    formAuthPost.releaseConnection();
                    done.cookies = allCookiesList;
                } else {
                    formAuthPost.releaseConnection();
                    throw new IllegalStateException(
                            "Unexpected response to FORM authentication: " + postResponse);
                }
            }
        } catch (HttpException e) {
            logger.warn("Unable to perform FORM login",e);
        } catch (IOException e) {
            logger.warn("Unable to perform FORM login",e);
        } finally {
            // The first GET is released on every path.
            initialURLGet.releaseConnection();
        }
        return done;
    }

    /**
     * Same lazy pattern as getWebServicesPath, returning the web application path or null.
     */
    public String getWebServerPath() {
        if (connectionHolder == null) {
            try {
                initialize();
            } catch (RAMServiceException e) {
                logger.log(Level.WARN, e.getMessage(), e);
            }
        }
        if (connectionHolder != null) {
            return connectionHolder.getRepositoryInformation().getWebServerPath();
        }
        return null;
    }
    
    /**
     * Both counts stay -1 without a holder, which reads as disconnected; otherwise both lists must
     * be empty.
     */
    public boolean areClientsDisconnected () {
        int httpCount = -1;
        int wsCount = -1;
        boolean disconnected;
        Map<ConnectionInfo, Connections> connmap = getConnections();
        synchronized (connmap) {
            if (connectionHolder != null) {
                httpCount = connectionHolder.getHttpClientCreateListSize();
                wsCount = connectionHolder.getWebServicesClientCreateListSize();
            }
            disconnected = httpCount < 1 && wsCount < 1;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("areClientsDisconnected():" + disconnected + "[HTTP:" + httpCount + ", WS:" + wsCount +"] <<" + toString() + ">>");
        }	   
        return disconnected;
    }

    /**
     * Creates a single schemas folder level with mkdir, so localStorageFolder must already exist.
     * The cleaned web server path names the repository for the saved files.
     */
    public String[] copySchemasToLocalOS(String[] schemauris, File localStorageFolder) throws IOException, RAMRuntimeException {
        File schemasFolder = new File(localStorageFolder, "schemas");
        if (!schemasFolder.exists()) {
            schemasFolder.mkdir();
        }
        String serverPath = getWebServerPath();
        String repoName = StringUtils.cleanFromUnsuitableFilechars(serverPath);
        return RAMClientUtilities.saveServerCategorySchemaFiles(
            repoName, schemauris, this,
            schemasFolder,new NullProgressMonitor());
    }
    
    /**
     * Copies every classification schema to local storage, maps each server URI to the local file
     * URI at the same index, then builds the resource set. This relies on copySchemasToLocalOS
     * returning local paths in the order of schemauris. Any checked failure, or a
     * RAMRuntimeException, is rethrown as a new RAMRuntimeException.
     */
    public ResourceSet createCachedResourceSet(Map serverToLocalEMFURIResourceMap, File localStroageFolder) {
        try {
            String serverPath = getWebServerPath();
            String[] schemauris = getRAM1Webservice().getAllClassificationSchemaURI();
            String[] localURIs = copySchemasToLocalOS(schemauris, localStroageFolder);
            for (int i = 0; i < schemauris.length; i++) {
                serverToLocalEMFURIResourceMap.put(URI.createURI(schemauris[i]), URI.createFileURI(localURIs[i]));
            }
            return RAMClientUtilities.createResourceSet(serverPath, this,
                serverToLocalEMFURIResourceMap, true);
        } catch (RemoteException e) {
            throw new RAMRuntimeException(e.getLocalizedMessage(), e);
        } catch (RAMServiceException e) {
           	throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} catch (RAMException e) {
           	throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} catch (RAMRuntimeException e) {
           	throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} catch (IOException e) {
           	throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
    }

    /**
     * Follows redirects with no socket timeout and returns the raw response, whose stream the
     * caller must close.
     */
    public Response downloadArtifact(String path, String assetID, String assetVersion, boolean pending) throws IOException, RAMServiceException {
        URL artifactURL = getArtifactDownloadURL(path, assetID, assetVersion, pending);
        return getURL(artifactURL, true, 0);
    }
    
    /**
     * Returns null for any non-200 status, otherwise a stream the caller must close.
     */
    public InputStream getInputStream(String fOriginalGUID, String fOriginalVersion,
            boolean pendingAsset) throws IOException, RAMServiceException {
        URL assetURL = getAssetDownloadURL(fOriginalGUID, fOriginalVersion, pendingAsset);
        return getInputStream(assetURL);
    }

    public String getStatusText(int code) {
        return HttpStatus.getStatusText(code);
    }

    /**
     * Only a ClientCachedRAMUriConverter is touched; other converters and null sets are ignored.
     */
    public void cleanResourceSet(ResourceSet rs) {
        if (rs != null && rs.getURIConverter() != null && rs.getURIConverter() instanceof ClientCachedRAMUriConverter) {
            ClientCachedRAMUriConverter ccuc = (ClientCachedRAMUriConverter)rs.getURIConverter();	
            ccuc.clearUrlErrorMap();
        }
    }
}
