package com.ibm.ram.repository.util;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.ssl.RAM1AccessUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthPolicy;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

/**
 * Utility methods for retrieving remote files into local files
 */
public class RemoteFileUtilities {
	
	/**
	 * Logs the fallback to the default timeout and download failures.
	 */
	private static final Logger LOGGER = Logger.getLogger(RemoteFileUtilities.class);
	
	/**
	 * In milliseconds, because it is passed to setSoTimeout: 60000 is 60 seconds.
	 */
	public static final int DEFAULT_TIMEOUT = 60000;
	
	/**
	 * Will attempt to get the remote file and store it locally with the configured timeout,
	 * falling back to the default timeout.
	 * 
	 * @param file
	 *            a valid file on the local system
	 * @param remoteArtifact
	 *            the URL from which to get the remote file
	 * @return the file
	 * @throws IOException
	 *             if the download fails or times out
	 */
	public static File getRemoteFile(File file, URL remoteArtifact, IUser user, String credentials) throws IOException {
		int timeout;
		
		try { 
			// A missing property also lands in the catch, since Integer.parseInt(null) throws
			// NumberFormatException.
			timeout = Integer.parseInt(ConfigurationManager.getInstance().getProperty("com.ibm.ram.remote.artifact.cache.timeout"));
		}
		catch (NumberFormatException e) {
			timeout = DEFAULT_TIMEOUT; 
			LOGGER.error("Remote artifact cache timeout in database is not a number",e);
		}
		
		return getRemoteFile(file, remoteArtifact, user, credentials, timeout);
	}
	
	
	/**
	 * Will attempt to get the remote file and store it locally with the specified timeout.
	 * 
	 * @param file
	 *            a valid location on the local system for storing the remote file
	 * @param remoteArtifact
	 *            the URL from which to get the remote file
	 * @param timeout
	 *            request timeout to extract/store the file contents
	 * @return the local file
	 * @throws IOException
	 *             if the download fails or times out
	 */
	public static File getRemoteFile(File file, URL remoteArtifact, IUser user, String credentials, int timeout) throws IOException {
		File inputFile = file;

		// Nothing is requested or written unless both a target file and a URL are given.
		if ((inputFile == null) || (remoteArtifact == null)) {
			return null;
		}
		
		String username = null;
		String password = null;

		RAM1AccessUtils.updateHTTPClientSSLProperties();	
		
		HttpClient httpclient = new HttpClient();
		
		httpclient.getHttpConnectionManager().getParams().setSoTimeout(timeout);
		
		// Do initial GET to see if a login is required
		GetMethod initialURLGet = new GetMethod(remoteArtifact.toExternalForm());
		// Redirects are not followed, so a 302 to a login page stays visible to the status checks
		// below.
		initialURLGet.setFollowRedirects(false);

		try {
			// "NONE" or a blank value means no stored credential is looked up, and the request
			// goes out anonymously.
			if (!Utilities.isEmptyStringTrimmed(credentials) && !"NONE".equals(credentials)) {
				UserCredentialsUtil.UserCredential userCredential = UserCredentialsUtil.INSTANCE.getCredential(user, credentials);
				
				if (userCredential != null) {
					username = userCredential.getUserName();
					password = userCredential.getPassword();
					
					List<String> authPrefs = new ArrayList<String>();
		            authPrefs.add(AuthPolicy.BASIC);	            
		            // set authentication preference
		            httpclient.getParams().setParameter(AuthPolicy.AUTH_SCHEME_PRIORITY, authPrefs);
	
		            Credentials defaultcreds = new UsernamePasswordCredentials(username, password);
		            // A URL without an explicit port gives getPort() -1, which AuthScope treats as
		            // any port on that host.
		            httpclient.getState().setCredentials(new AuthScope(remoteArtifact.getHost(), remoteArtifact.getPort(), AuthScope.ANY_REALM, AuthScope.ANY_SCHEME), defaultcreds);
		            // The Basic header goes out on the first request, without waiting for a 401
		            // challenge.
		            httpclient.getParams().setAuthenticationPreemptive(true);
		            
		            initialURLGet.setDoAuthentication(true);
				}
			}

			httpclient.executeMethod(initialURLGet);
			
			int initialResponse = initialURLGet.getStatusCode();
			
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Initial response code from URI: " + initialURLGet.getURI() + " is: " + initialResponse);
			}
	
			// A permanent redirect is reported as an invalid URL rather than followed.
			if (initialResponse == HttpStatus.SC_MOVED_PERMANENTLY) {
		        throw new IOException(CoreMessages.getString("connection_invalid_url"));
			}
	        else if (initialResponse == HttpStatus.SC_MOVED_TEMPORARILY && username != null && password != null) {
	        	LOGGER.debug("Received temporary redirect, will try form authentication with provided information...");
	        	
	        	// First try resource associated to artifact
	        	httpclient = new HttpClient();
        	
	        	httpclient.getHttpConnectionManager().getParams().setSoTimeout(timeout);
	        	// Compatibility cookies let the session cookie from the login page go back with
	        	// the login post.
	        	httpclient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
	
	        	LOGGER.debug("Initial get for: " + remoteArtifact.toExternalForm());
	        	
	        	GetMethod artifactGet = new GetMethod(remoteArtifact.toExternalForm());
	        	artifactGet.setFollowRedirects(false);
	        	httpclient.executeMethod(artifactGet);
	
	        	String loginURI = artifactGet.getResponseHeader("Location").getValue();
	        	artifactGet.releaseConnection();
	        	
	        	LOGGER.debug("Get the login page: " + loginURI);
	        	GetMethod formAuthGet = new GetMethod(loginURI);
	        	formAuthGet.setFollowRedirects(false);       	
	        	httpclient.executeMethod(formAuthGet);
	        	formAuthGet.releaseConnection(); 
	        	
	        	String loginHost = formAuthGet.getURI().getHost();
	        	// Username and password are posted only when the login page is on the same host as
	        	// the artifact.
	        	if (loginHost == null || !loginHost.equalsIgnoreCase(remoteArtifact.getHost())) {
	        		throw new IOException(CoreMessages.getString("connection_invalid_url"));
	        	}
	        	
	        	loginURI = formAuthGet.getURI().getScheme() + "://" + formAuthGet.getURI().getAuthority() + formAuthGet.getURI().getCurrentHierPath() + "/j_security_check";
	
	        	LOGGER.debug("Post to the login form: " + loginURI);
	        	PostMethod formAuthPost = new PostMethod (loginURI);
	            
	        	formAuthPost.addRequestHeader("Referer", formAuthGet.getURI().toString());
	            
	        	NameValuePair[] postData = new NameValuePair[2];
	        	postData[0] = new NameValuePair("j_username", username);
	        	postData[1] = new NameValuePair("j_password", password);
	                    
	        	formAuthPost.setRequestBody(postData);
	        	httpclient.executeMethod(formAuthPost);
	        	// The login response redirects to the location of the requested resource
	        	Header forwardHeader = formAuthPost.getResponseHeader("Location");
	        	if (forwardHeader == null) {
	        		formAuthPost.releaseConnection();
	        		throw new IOException("Form login returned status " + formAuthPost.getStatusCode() + " without a redirect");
	        	}
	        	String forwardURI = forwardHeader.getValue();
	        	formAuthPost.releaseConnection(); 
	        	
	        	LOGGER.debug("Get the redirected page: " + forwardURI);
	        	artifactGet = new GetMethod(forwardURI);
	        	try {
	        	httpclient.executeMethod(artifactGet);
	        	
	        	// Write resource body to file output stream
				InputStream inputStream = artifactGet.getResponseBodyAsStream();
				
				Utilities.copyStreams(inputStream, new FileOutputStream(inputFile), null, true, true);
				
				}
				finally {
					artifactGet.releaseConnection();
				}
	        }
	        else {
	        	// Every other status below 400 has its response body written to the file; error
	        	// codes are reported as an IOException.
	        	if (initialResponse >= HttpStatus.SC_BAD_REQUEST) {
	        		throw new IOException("Unexpected response code " + initialResponse + " from " + remoteArtifact.toExternalForm());
	        	}
	        	InputStream inputStream = initialURLGet.getResponseBodyAsStream();
				Utilities.copyStreams(inputStream, new FileOutputStream(inputFile), null, true, true);
	        }
		}
		catch (IOException e) {
			// log and pass on, so that no partial or empty file is taken for the download
			LOGGER.debug("Error copying temp file", e);
			throw e;
		}
		finally {
			if (initialURLGet != null) {
				initialURLGet.releaseConnection();
			}
		}

		return inputFile;
	}
}
