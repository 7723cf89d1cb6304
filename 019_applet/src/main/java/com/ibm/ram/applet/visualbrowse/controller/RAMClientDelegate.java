package com.ibm.ram.applet.visualbrowse.controller;

import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.AbstractRAMClient;
import com.ibm.ram.internal.client.JNLPRAMClient;
import com.ibm.ram.internal.client.RAMServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("restriction")
public class RAMClientDelegate {
	
	private static boolean isDebug = false;
	
	private static final String JNLP_RAM_CLIENT_CLASS_NAME =  "com.ibm.ram.internal.client.JNLPRAMClient"; //$NON-NLS-1$
	
	private AbstractRAMClient client = null;
	private URL serverPath;
	private RAMCredentials creds;
	private static final Map<String, String> POST_HEADER = new HashMap<String, String>();
	static {
		POST_HEADER.put("Content-type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	private static final Map<String, String> DEFAULT_HEADER = new HashMap<String, String>();
	static {
		DEFAULT_HEADER.put("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
		DEFAULT_HEADER.put("accept-encoding", "gzip"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * create a RAMClientDelegate by parsing a URL and JNLP credentials
	 * @param url
	 * @param creds
	 * @throws RAMRuntimeException
	 */
	public RAMClientDelegate(URL url, RAMCredentials creds) throws RAMRuntimeException {
		try {
			//get the context root of the RAM url 
			String path = url.getPath();
			// The context root ends at the first '/' after the leading one; "/ram/web/x" gives idx
			// 4 and path "/ram/". A path with no second '/', or one ending right there (like
			// "/ram/"), is kept whole.
			int idx = path.indexOf('/', 1);
			if (idx > 0 && idx < path.length()-1 ){
				path = path.substring(0, idx+1);
			}
			String urlStr = url.toString();

			serverPath = new URL(urlStr.substring(0, urlStr.indexOf(path)).concat(path));
			
	    	//create the JNLP RAM client for the server path
	    	this.creds = creds;
	    	client = primCreateClient(serverPath, creds, null);

		} catch (Exception  e) {
			//JNLP error
			System.out.println("Error initializing ram client for applet:" + e.getMessage()); //$NON-NLS-1$
			// Every failure, including a malformed URL or client construction error, surfaces as
			// this one exception; the cause is only printed.
			throw new RAMRuntimeException("Could not initialize RAM Client object"); //$NON-NLS-1$
		}

	}
	protected AbstractRAMClient primCreateClient(URL ramLocation, RAMCredentials creds, String onBehalfOfUserId) 
			throws SecurityException, NoSuchMethodException, IllegalArgumentException, 
			InstantiationException, IllegalAccessException, InvocationTargetException, ClassNotFoundException {

		//create the client on behalf of the signed in user
    	return new JNLPRAMClient(ramLocation, creds, onBehalfOfUserId );

	}
	
	/**
	 * make an HTTP request to the RAM service
	 * @param url
	 * @param request
	 * @return
	 * @throws IOException
	 * @throws RAMServiceException
	 */
	@SuppressWarnings("unchecked")
	public InputStream request(URL url, String request) throws IOException, RAMServiceException {

		// A null body is sent with the JSON Accept and gzip headers only; a body also gets the
		// JSON Content-type header.
		if(request==null)
			return client.request(url, request, DEFAULT_HEADER);
		return client.request(url, request, DEFAULT_HEADER, POST_HEADER);
		

	}
	


}
