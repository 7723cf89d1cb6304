package com.ibm.ram.internal.client;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.jaxb.util.JSONutil;
import com.ibm.ram.internal.rest.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.util.DateParseException;
import org.apache.commons.httpclient.util.DateUtil;
import org.apache.log4j.Logger;

public class RESTCacheManager {
	
	/**
	 * For the long fields, -1 means the value is unknown or was absent from the response.
	 */
	private static class RESTEntry {
		public String localPath = null;
		public long lastRetreived = -1;
		
		public String eTag = null;
		public long lastModified = -1;
		public long expires = -1;
		
		public boolean alwaysCheckServerForModification = true;
		public boolean neverStore = false;
		
		public void clear() {
			localPath = null;
			
			lastRetreived = -1;
			eTag = null;
			lastModified = -1;
			expires = -1;
			
			alwaysCheckServerForModification = true;
			neverStore = false;

			
		}
	}

	static public String REST_CACHE_FOLDER_PROPERTY_KEY = "com.ibm.ram.client.rest.cacheFolder";
	static public File cacheFolder = null;
	private static RESTCacheManager INSTANCE = null;
	private final static Logger LOGGER = Logger.getLogger(RESTCacheManager.class);
	
	//The following two properties inhibit any access to a resource for a short period of time
	//after a failure to retrieve it
	private static long SHORT_LOGIN_TIMEOUT = 60000;
	/**
	 * Maps a server path to the epoch millisecond before which it is not requested again.
	 */
	private HashMap<String, Long> dontAccessUntil = new HashMap<String, Long>();
	
	/**
	 * Entries are never removed here; a 404 only resets them.
	 */
	private Map<String /*server resourcePath*/, RESTEntry> resourcesMap = new HashMap<String, RESTEntry>();
	
 	/**
 	 * The folder is resolved once, on first call: the system property if set, otherwise
 	 * java.io.tmpdir. Assign cacheFolder before this call to override both.
 	 */
 	public static synchronized RESTCacheManager getInstance() {
		if (INSTANCE == null) {
			if (cacheFolder == null) {
				String property = System.getProperty(REST_CACHE_FOLDER_PROPERTY_KEY);
				if (property == null) {
					//Use the temp directory, since no directory was provided.
					cacheFolder = new File(System.getProperty("java.io.tmpdir")); //$NON-NLS-1$
				} else {
					cacheFolder = new File(property);
				}
			}
			INSTANCE = new RESTCacheManager();
		}
		return INSTANCE;
	}
	
	private RESTCacheManager() {
	}
	
	/**
	 * Credentials go on the shared HttpClient state for any host and port. The socket timeout
	 * changes only for a positive value; otherwise the existing setting is kept.
	 */
	public void login(RESTClient controller, HttpMethod method) throws RAMServiceException {
		RAMClient client = controller.getRAMClient();
		HttpClient httpClient = client.getHTTPClient();
		if (client.isAuthenticationRequired()) {
			method.setDoAuthentication(true);
			httpClient.getState().setCredentials(
					new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT),
					new UsernamePasswordCredentials(client.getUserName(), client.getPassword()));
		} else {
			method.setDoAuthentication(false);
		}
		//Apply the timeout.
		if(client.getUploadDownloadTimeout() > 0){
			httpClient.getParams().setSoTimeout(client.getUploadDownloadTimeout());
		}
		//Ensure that the requests language are in the preferred language for the request.
		method.addRequestHeader("Accept-Language", Locale.getDefault().toString()); //$NON-NLS-1$

	}

	/**
	 * Return the contents of a cached resource
	 * 
	 * @param <T> - The type of object to return
	 * @param client - The helper class that enables us to get a connection to the server
	 * @param serverResourcePath - The path of the resource on the server
	 * @param resultType - The class of the object to return
	 * @return - An object of the requested type
	 */
	public <T> Response<T> getResource(RESTClient client, String serverResourcePath, Class<T> resultType) throws RAMServiceException {
		return getResource(client, serverResourcePath, resultType, false);
	}
	
	public <T> Response<T> getResource(RESTClient client, String serverResourcePath, Class<T> resultType, boolean resolveAllLinks) throws RAMServiceException {
		T resource = null;
		//Create a map to hold references that we have already created so that we do not reserialize objects
		Map<String, Object> serverPathToResourceMap = new HashMap<String, Object>();
		
		//Attempt to get the object
		Object resourceValue = primGetResourceObject(client, serverResourcePath, resolveAllLinks, serverPathToResourceMap);
		if (resourceValue != null) {
			// Throws ClassCastException if the parsed object is not of resultType.
			resource = resultType.cast(resourceValue);
		}
		long lastModified = -1;
		// After a 404, clear() leaves this at -1.
		if (resourcesMap.containsKey(serverResourcePath)) {
			RESTEntry entry = resourcesMap.get(serverResourcePath);
			lastModified = entry.lastModified;
		}
		
		//Return a response
		Response<T> response = new Response<T>(null);
		response.setValue(resource);
		//Set the lastmodified property of the response
		response.setLastModified(lastModified);
		
		return response;
	}

	
	//The serverPathToResourceMap is used to ensure that we only get each resource once while
	//returning the links.
	protected Object primGetResourceObject(RESTClient client,
			String serverResourcePath, boolean resolveAllLinks, Map<String, Object> serverPathToResourceMap) throws RAMServiceException {
		
		Thread thread = Thread.currentThread();
		long id = thread.getId();
		LOGGER.debug("[" + id + "] getResource(): " + serverResourcePath); //$NON-NLS-1$ //$NON-NLS-2$
		
		//Make sure we are able to return a resource that is already being downloaded
		if (serverPathToResourceMap.containsKey(serverResourcePath)) {
			return serverPathToResourceMap.get(serverResourcePath);
		}
		
		String serverResourcePathKey = null;
		RESTEntry restEntry = null;
		//This synchronized block will ensure that we only store one instance of a 
		//RESTEntry for each resource in the resourcesMap
		synchronized(resourcesMap) {
			if (resourcesMap.containsKey(serverResourcePath)) {
				restEntry = resourcesMap.get(serverResourcePath);
				
				//Make sure the same string value is always used, since
				//the referenced object is used to control the synchronized block below.
				Iterator<String> iterator = resourcesMap.keySet().iterator();
				while (iterator.hasNext()) {
					String path = iterator.next();
					if (serverResourcePath.equals(path)) {
						serverResourcePathKey = path;
						break;
				  }
				}				
			} else {
				restEntry = new RESTEntry();
				serverResourcePathKey = serverResourcePath;
				resourcesMap.put(serverResourcePath, restEntry);
			}
			LOGGER.debug("[" + id + "] getResource(): Key:" + serverResourcePathKey); //$NON-NLS-1$ //$NON-NLS-2$
		}
		InputStream resourceStream = null;
		
		//This block of code is synchronized on the single serverResourcePathKey string
		LOGGER.debug("[" + id + "] getResource(): Waiting for key:" + serverResourcePathKey); //$NON-NLS-1$ //$NON-NLS-2$
		// Lock on the key instance stored in resourcesMap, not on the caller's string, so every
		// thread asking for an equal path waits on the same object. Only one thread checks,
		// downloads or refreshes a given path at a time, while different paths proceed in
		// parallel.
		synchronized (serverResourcePathKey) {
			LOGGER.debug("[" + id + "] getResource(): Logging on key" + serverResourcePathKey); //$NON-NLS-1$ //$NON-NLS-2$
			//Determine if we should get the resource or the information about the resource or both
			boolean fullDownload = false;
			boolean refreshInformation = false;
			// A cached copy counts only if its path is set and the file is still readable; a
			// deleted temp file forces a full download.
			if (restEntry.localPath != null && new File(restEntry.localPath).canRead()) {
				// Nothing in this class sets this flag to false, so a readable cached copy is
				// always revalidated with a conditional GET.
				if (restEntry.alwaysCheckServerForModification) {
					refreshInformation = true;
				}
				if (restEntry.neverStore) {
					fullDownload = true;
					refreshInformation = true;
				} else if (restEntry.expires > -1 && System.currentTimeMillis() > restEntry.expires) {
					fullDownload = true;
					refreshInformation = true;
				}
			} else {
				//We do not have a copy of the resource
				fullDownload = true;
				refreshInformation = true;
			}
			
			// After an I/O failure, network access to this path is suppressed until the stored
			// time (now + 60000 ms, one minute). Meanwhile the cache branch below is used: it
			// returns the old file if there is one, and null otherwise.
			synchronized (dontAccessUntil) {
				if ((fullDownload || refreshInformation) && dontAccessUntil.containsKey(serverResourcePath)) {
					if (System.currentTimeMillis() > dontAccessUntil.get(serverResourcePath)) {
						dontAccessUntil.remove(serverResourcePath);
					} else {
						LOGGER.debug("[" + id + "] getResource(): Will not get resource due to recently failing to get it");
						refreshInformation = false;
						fullDownload = false;
					}
				}
			}
			
			LOGGER.debug("[" + id + "] getResource(): FullDownload=" + fullDownload + ", RefreshInformation=" + refreshInformation);
			String fullResourcePath = resolveResourceURL(client, serverResourcePath);

			//Open a network connection used for all of the following attempts
			GetMethod resourceGET = new GetMethod(fullResourcePath);
			login(client, resourceGET);
	
			//Download the resource if necessary
			try {
				if (refreshInformation || fullDownload) {
					HttpClient httpClient = client.getRAMClient().getHTTPClient();
					
					resourceGET.setFollowRedirects(true);
					
					boolean haveCopy = restEntry.localPath != null && new File(restEntry.localPath).canRead();
					long lastModified = haveCopy ? restEntry.lastModified : -1;
					String eTag = haveCopy ? restEntry.eTag : null;
					
					String modifiedSince = null;
					// Conditional headers let the server answer 304 instead of resending the body.
					if (lastModified > -1) {
						modifiedSince = DateUtil.formatDate(new Date(lastModified));
						resourceGET.addRequestHeader(new Header("If-Modified-Since", modifiedSince));
					}
		
					if (eTag != null) {
						resourceGET.addRequestHeader("If-None-Match", eTag);
					}
				
					LOGGER.debug("[" + id + "] getResource(): GET with If-Modified-Since=" + modifiedSince + ", eTAG=" + eTag); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					int getStatus = httpClient.executeMethod(resourceGET);
		
					//Read any information available about the resource and save it in the restEntry				
					readHeaders(restEntry, resourceGET);
					
					//See if a full download is neeed
					boolean modifiedSinceLast = lastModified < 0 ? true : (lastModified != restEntry.lastModified);
					fullDownload = fullDownload || modifiedSinceLast;
				
					if (getStatus == HttpStatus.SC_NOT_MODIFIED) {
						LOGGER.debug("[" + id + "] getResource(): NOT MODIFIED. Using cache at: " + restEntry.localPath); //$NON-NLS-1$ //$NON-NLS-2$
						resourceStream = new FileInputStream(new File(restEntry.localPath));
					} else if (getStatus == HttpStatus.SC_OK) {
						if (fullDownload) {
							LOGGER.debug("[" + id + "] getResource(): DOWNLOADING..."); //$NON-NLS-1$ //$NON-NLS-2$
							//Perform a full download of the resource
							restEntry.lastRetreived = System.currentTimeMillis();
		
							String name = "cache"; //$NON-NLS-1$
							String extension = null;
							if (fullResourcePath.startsWith(client.getServerPath())) {
								//If the path is not absolute, then just shorten it and use it as the prefix
								fullResourcePath = fullResourcePath.substring(client.getServerPath().length() + 1);
								String restPath = "internal/"; //$NON-NLS-1$
								if (fullResourcePath.startsWith(restPath)) {
									fullResourcePath = fullResourcePath.substring(restPath.length());
								}
								int index1 = fullResourcePath.indexOf("/"); //$NON-NLS-1$
								if (index1 > 0) {
									name = fullResourcePath.substring(0, index1);
								}
							} else {
								//If the path is an absolute path, then the prefix will be the name of the file that it points to
								fullResourcePath = fullResourcePath.substring(fullResourcePath.lastIndexOf("/") + 1); //$NON-NLS-1$
								int lastIndex = fullResourcePath.lastIndexOf('?');  //$NON-NLS-1$
								if(lastIndex > -1){
									fullResourcePath = fullResourcePath.substring(0, lastIndex);
								}
								int index = fullResourcePath.lastIndexOf('.');
								if (index > -1) {
									name = fullResourcePath.substring(0, index);
									extension = fullResourcePath.substring(index + 1);
								}
							}
		
							// Each full download writes a new uniquely named file. With a null
							// extension, File.createTempFile uses ".tmp".
							File cacheFile = File.createTempFile(name, extension, cacheFolder);
							InputStream responseStream = resourceGET.getResponseBodyAsStream();
							FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
							UtilitiesCommon.copyStreams(responseStream, fileOutputStream, null,
									true, true);									
						
							LOGGER.debug("[" + id + "] getResource(): DOWNLOADED to: " + restEntry.localPath); //$NON-NLS-1$ //$NON-NLS-2$
							
							//Attempt to save the new cache file
							if (restEntry.localPath != null) {
								new File(restEntry.localPath).delete();
							}
							restEntry.localPath = cacheFile.getAbsolutePath();
						}
						resourceStream = new FileInputStream(new File(restEntry.localPath));
					} else if (getStatus == HttpStatus.SC_NOT_FOUND) {
						LOGGER.debug("[" + id + "] getResource(): NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$
						resourceStream = null;
						// Resetting the entry drops the cached copy and validators, so the next
						// call does a full download; this call returns null.
						restEntry.clear();
					} else {
						// Any other status leaves the stream null, so null is returned without an
						// exception, although the entry already holds this response's headers.
						LOGGER.debug("Error getting resource : " + fullResourcePath + " - " + resourceGET.getStatusCode() + " - " + resourceGET.getResponseBodyAsString());
					}
				} else {
					LOGGER.debug("[" + id + "] getResource(): Reading from cache: " + restEntry.localPath); //$NON-NLS-1$ //$NON-NLS-2$
					//Attempt a read from the cache directly
					if (restEntry.localPath != null) {
						resourceStream = new FileInputStream(new File(restEntry.localPath));
					}
				}
			} catch (FileNotFoundException e) {
				throw new RAMServiceException(10006, "Unable to locate cached resource", e);
			} catch (HttpException e) {
				throw new RAMServiceException(10002, "Unable to retreive resource from server", e);
			} catch (IOException e) {
				// Only plain I/O failures such as connection errors and timeouts start the
				// back-off. FileNotFoundException and HttpException are IOException subclasses, so
				// they must be caught first; the compiler rejects the reverse order.
				synchronized (dontAccessUntil) {
					dontAccessUntil.put(serverResourcePath, System.currentTimeMillis() + SHORT_LOGIN_TIMEOUT);
				}
				throw new RAMServiceException(10002, "Unable to retreive resource from server", e);
			} finally {
				// The body has already been copied to a file or discarded, so the connection is
				// always released, including when an exception is thrown.
				resourceGET.releaseConnection();
			}
			
		}

		//Process the stream that was retrieved
		Object resourceValue = null;
		if (resourceStream != null) {
			Map<Link, Object> linksToParentMap = new HashMap<Link, Object>();
			try {
				Unmarshaller unmarshaller = JAXButil.getXMLunMarshaller();
				unmarshaller.setListener(new Unmarshaller.Listener() {
					
					@Override
					public void beforeUnmarshal(Object target, Object parent) {
					}
					
					@Override
					public void afterUnmarshal(Object target, Object parent) {
						// Links are collected with their parents only when resolveAllLinks is set;
						// otherwise none are fetched.
						if (resolveAllLinks) {
							if (target instanceof Link) {
								linksToParentMap.put((Link)target, parent);
							}
						}
					}
				});
				@SuppressWarnings("unchecked")
				JAXBElement jaxbElement = (JAXBElement)unmarshaller.unmarshal(resourceStream);
				resourceValue = jaxbElement.getValue();
				
				//Put the new object in the serverPathToResourceMap map so that we can resolve nested links to it
				serverPathToResourceMap.put(serverResourcePath, resourceValue);
				
				//Get all of the resources associated with links
				if (!linksToParentMap.isEmpty()) {
					//Get all of the links and assign them values
					Set<Link> keySet = linksToParentMap.keySet();
					for (Link link : keySet) {
						String href = link.getHref();
						// Links that already hold a value, or that have no href, are left as they
						// are.
						if (link.getValue() == null && href != null) {
							// The same map is passed down, so each path is fetched at most once
							// per top-level call.
							Object nestedResourceObject = primGetResourceObject(client, href, resolveAllLinks, serverPathToResourceMap);
							link.setValue(nestedResourceObject);
						}
					}
					//return the parent object
					return resourceValue;
				}
			} catch (JAXBException e) {
				//We couldn't parse the resource, so just return a null value
				LOGGER.warn("Unable to deserialize resource at path: " + serverResourcePath, e);
			} finally {
				try {
					resourceStream.close();
				} catch (IOException io) {
				}
			}
		}
		// This is null when nothing was read or the XML could not be parsed.
		return resourceValue;
	}

	/**
	 * All cache fields are rebuilt from this response alone. A missing header resets its field to
	 * -1, null or the default, and earlier values are dropped.
	 */
	private void readHeaders(RESTEntry restEntry, GetMethod resourceGET) {
		String eTag = null;
		long lastModified = -1;
		long maxAge = -1;
		long expires = -1;
		
		boolean alwaysCheckServerForModification = true;
		boolean neverStore = false;
		
		Header cacheControlHeader = resourceGET.getResponseHeader("Cache-Control"); //$NON-NLS-1$
		if (cacheControlHeader != null) {
			HeaderElement[] elements = cacheControlHeader.getElements();
			if (elements != null) {
				for (int hc = 0; hc < elements.length; hc++) {
					if (elements[hc].getName().equals("no-cache")) { //$NON-NLS-1$
						alwaysCheckServerForModification = true;
					}
					if (elements[hc].getName().equals("no-store")) { //$NON-NLS-1$
						neverStore = true;
					}
					if (elements[hc].getName().equals("max-age")) { //$NON-NLS-1$
						maxAge = Long.parseLong(elements[hc].getValue());
					}
				}
			}
		}
		
		Header lastModifiedHeader = resourceGET.getResponseHeader("Last-Modified");
		if (lastModifiedHeader != null) {
			try {
				lastModified = DateUtil.parseDate(lastModifiedHeader.getValue()).getTime();
			} catch (DateParseException e) {
				//Ignore this exception
				LOGGER.warn("Unable to determine last modified time of resource", e);
			}
		}
		
		Header eTagHeader = resourceGET.getResponseHeader("ETag");
		if (eTagHeader != null) {
			eTag = eTagHeader.getValue();
		}
		
		//max-age is given in seconds
		long maxAgeTime = maxAge > -1 ? (System.currentTimeMillis() + maxAge * 1000) : -1;
		expires = Math.max(maxAgeTime, expires);
	
			restEntry.alwaysCheckServerForModification = alwaysCheckServerForModification;
			restEntry.eTag = eTag;
			restEntry.expires = expires;
			restEntry.lastModified = lastModified;
			restEntry.neverStore = neverStore;
			
	}
	
	public <T> T postResource(RESTClient client, String resourcePath, JAXBElement postElement, Class<T> resultType) throws RAMServiceException {
		T resource = null;
		try {
			Marshaller marshaller = JAXButil.getXMLMarshaller("http://jazz.net/xmlns/ecalm/ram/internal/v7.2");
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();    
            marshaller.marshal(postElement, baos);
            
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            
            InputStreamRequestEntity isre =new InputStreamRequestEntity(bais);
            //Open a network connection
            PostMethod resourcePost = new PostMethod(resolveResourceURL(client,resourcePath));
				        
			login(client, resourcePost);
			
            resourcePost.setRequestEntity(isre);
            
			int postResponse = client.getRAMClient().getHTTPClient().executeMethod(resourcePost);
			// 200, or 201 as the repository answers a POST that creates; any other status throws with
			// the HTTP status as the error code.
			if (postResponse != HttpStatus.SC_OK && postResponse != HttpStatus.SC_CREATED) {
				LOGGER.debug("Error POSTing resource : " + resolveResourceURL(client,resourcePath) + " - " + postResponse + " - " + resourcePost.getResponseBodyAsString());
				throw new RAMServiceException(postResponse, HttpStatus.getStatusText(postResponse));
			}
			
			InputStream download = resourcePost.getResponseBodyAsStream();
			
			if (download != null) {
				Unmarshaller um = JAXButil.getXMLunMarshaller();
				@SuppressWarnings("unchecked")
				JAXBElement jaxbElement = (JAXBElement)um.unmarshal(download);
				resource =  resultType.cast(jaxbElement.getValue());
			}
			
		} catch (IOException e) {
			LOGGER.warn("Unable to retreive resource from server", e);
			throw new RAMServiceException(10002, "Unable to retreive resource from server", e);	
		} catch (JAXBException e) {
			LOGGER.warn("Unable to deserialize resource", e);
			throw new RAMServiceException(10006, "Unable to deserialize resource", e);
		}
		return resource;
	}
	
	
	
	private String resolveResourceURL(RESTClient client,String resourceRelativePath) {
		return JAXBLinksUtil.createURL(client.getRAMClient().getURL().toString(), resourceRelativePath, true);
	}

	public <T> T deleteResource(RESTClient client, String resourcePath, Class<T> resultType) throws RAMServiceException {
		T resource = null;
		try {
            DeleteMethod resourceDelete = new DeleteMethod(resolveResourceURL(client,resourcePath));
            login(client, resourceDelete);
			int postResponse = client.getRAMClient().getHTTPClient().executeMethod(resourceDelete);
			// Any status other than 200 throws; on success null is always returned.
			if (postResponse != HttpStatus.SC_OK) {
				LOGGER.warn("Error Deleteing resource : " + resolveResourceURL(client,resourcePath) + " - " + postResponse + " - " + resourceDelete.getResponseBodyAsString());
				throw new RAMServiceException(postResponse, HttpStatus.getStatusText(postResponse));
			}
			
		} catch (IOException e) {
			LOGGER.warn("Unable to retreive resource from server", e);
			throw new RAMServiceException(10002, "Unable to retreive resource from server", e);	
		} 
		return resource;
	}

	public <T> T putResource(RESTClient client, String resourcePath, JAXBElement putElement, Class<T> resultType) throws RAMServiceException {
		T resource = null;
		try {
			Marshaller marshaller = JAXButil.getXMLMarshaller("http://jazz.net/xmlns/ecalm/ram/internal/v7.2");
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();    
            marshaller.marshal(putElement, baos);
            
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            
            InputStreamRequestEntity isre =new InputStreamRequestEntity(bais);
            //Open a network connection
            PutMethod resourcePost = new PutMethod(resolveResourceURL(client,resourcePath));
				        
			login(client, resourcePost);
			
            resourcePost.setRequestEntity(isre);
            
			int postResponse = client.getRAMClient().getHTTPClient().executeMethod(resourcePost);
			// With no result type, only the status is checked and the body is ignored; the
			// three-argument overload relies on this.
			if (resultType == null){
				if(postResponse != HttpStatus.SC_OK){
					LOGGER.warn("Error POSTing resource : " + resolveResourceURL(client,resourcePath) + " - " + postResponse + " - " + resourcePost.getResponseBodyAsString());
					throw new RAMServiceException(postResponse, HttpStatus.getStatusText(postResponse));
				}
			}
			else if (postResponse == HttpStatus.SC_OK) {
				InputStream download = resourcePost.getResponseBodyAsStream();
				
				if (download != null) {
					Unmarshaller um = JAXButil.getXMLunMarshaller();
					@SuppressWarnings("unchecked")
					JAXBElement jaxbElement = (JAXBElement)um.unmarshal(download);
					resource =  resultType.cast(jaxbElement.getValue());
				}
			} else {
				LOGGER.warn("Error POSTing resource : " + resolveResourceURL(client,resourcePath) + " - " + postResponse + " - " + resourcePost.getResponseBodyAsString());
				throw new RAMServiceException(postResponse, HttpStatus.getStatusText(postResponse));
			}
			
		} catch (IOException e) {
			LOGGER.warn("Unable to retreive resource from server", e);
			throw new RAMServiceException(10002, "Unable to retreive resource from server", e);	
		} catch (JAXBException e) {
			LOGGER.warn("Unable to deserialize resource", e);
			throw new RAMServiceException(10006, "Unable to deserialize resource", e);
		}
		return resource;
	}

	public void putResource(RESTClient client, String resourcePath,	JAXBElement putElement) throws RAMServiceException {
		putResource(client, resourcePath, putElement, null);
	}

	public <T> T putResource(RESTClient client, String resourcePath, JSONObject putObject, Class<T> resultType)  throws RAMServiceException {
		T resource = null;
		try {
			String jsonText = putObject.toString();

            // String.getBytes() encodes with the platform default charset.
            ByteArrayInputStream bais = new ByteArrayInputStream(jsonText.getBytes());
            
            InputStreamRequestEntity isre =new InputStreamRequestEntity(bais);
            //Open a network connection
            PutMethod resourcePut = new PutMethod(resolveResourceURL(client,resourcePath));
				        
			login(client, resourcePut);
			
            resourcePut.setRequestEntity(isre);
            
			int putResponse = client.getRAMClient().getHTTPClient().executeMethod(resourcePut);
			if(putResponse != HttpStatus.SC_OK){
				LOGGER.warn("Error POSTing resource : " + resolveResourceURL(client,resourcePath) + " - " + putResponse + " - " + resourcePut.getResponseBodyAsString());
				throw new RAMServiceException(putResponse, HttpStatus.getStatusText(putResponse));
			}
			InputStream download = resourcePut.getResponseBodyAsStream();
			
			resource = readJSON(download,resultType);
			
		}  catch (Exception e) {
			LOGGER.warn("Unable to retreive resource from server", e);
			throw new RAMServiceException(10002, "Unable to retreive resource from server", e);
		}
		return resource;
	}

	/**
	 * A null stream returns null. resultType needs an accessible no-argument constructor for
	 * newInstance.
	 */
	private <T> T readJSON(InputStream download, Class<T> resultType) throws IOException,
			IllegalAccessException, InstantiationException {
		T resource = null;
		if (download != null) {
			int ch;
			ByteArrayOutputStream buf = new ByteArrayOutputStream();

			try {
				while ((ch = download.read()) > -1) {
					buf.write(ch);
				}
			} finally {
				try {
					download.close();
				} catch (IOException io) {
				}
			}

			JSONObject json = JSONObject.fromObject(new String(buf.toByteArray(), "UTF-8")); //$NON-NLS-1$
			resource = resultType.cast(JSONObject.toBean(json, resultType.newInstance(),
					JSONutil.getConfig()));
		}
		return resource;
	}

	
}
