package com.ibm.ram.internal.client;

import com.ibm.ram.internal.access.ws.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The base of the clients of a repository server (the Java client and the applets' client): the
 * services versions of the client releases and the server releases they know, and HTTP requests to
 * the server's REST services.
 */
public abstract class AbstractRAMClient {

	/** The services version of this client, which the repository of this program reports too. */
	public static final String RICH_CLIENT_VERSION_CURRENT = "15.0.0.1"; //$NON-NLS-1$

	public static final String RICH_CLIENT_VERSION_752 = RICH_CLIENT_VERSION_CURRENT;

	public static final String RICH_CLIENT_VERSION_7511 = "11.1.0.1"; //$NON-NLS-1$

	public static final String RICH_CLIENT_VERSION_7502 = "11.1.0.0"; //$NON-NLS-1$

	public static final String RICH_CLIENT_VERSION_7202 = "11.1.0.0"; //$NON-NLS-1$

	/** The first services version of release 7.2: older servers keep manifests as 7.1 did. */
	public static final String RICH_CLIENT_VERSION_72 = "11.1.0.0"; //$NON-NLS-1$

	/** Services version to the product version shown to users. */
	protected static final Map serviceToProductVersionMap = new HashMap();

	/** Services version to the server release. */
	protected static final Map serviceToServerReleaseVersion = new HashMap();

	static {
		serviceToProductVersionMap.put("10.0.0.0", "7.0"); //$NON-NLS-1$ //$NON-NLS-2$
		serviceToProductVersionMap.put("11.0.0.0", "7.1.0.0"); //$NON-NLS-1$ //$NON-NLS-2$
		serviceToProductVersionMap.put("11.0.1.0", "7.1.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
		serviceToProductVersionMap.put("11.1.0.0", "7.1.1.0"); //$NON-NLS-1$ //$NON-NLS-2$
		serviceToProductVersionMap.put(RICH_CLIENT_VERSION_CURRENT, "7.5.2"); //$NON-NLS-1$
		serviceToServerReleaseVersion.put("11.0.0.0", ServerVersion.VERSION_71); //$NON-NLS-1$
		serviceToServerReleaseVersion.put("11.0.1.0", ServerVersion.VERSION_71); //$NON-NLS-1$
	}

	/** True when the client works without a user. */
	protected boolean isAnonymous;

	/** The server's web service constants, read once. */
	protected Constants webServiceConstants;

	/**
	 * The release of the server, or null when it is not known.
	 */
	public abstract ServerVersion getServerVersion() throws RAMServiceException;

	/**
	 * Sends a GET request to the server with these headers.
	 */
	public abstract Response getURL(URL url, boolean followRedirects, int timeout, Map<String, String> headers)
			throws IOException, RAMServiceException;

	/**
	 * A GET request (no body) with these headers; the answer's body.
	 * 
	 * @throws RAMServiceException with the HTTP status code when the server does not answer OK
	 */
	public InputStream request(URL url, String request, Map<String, String> headers) throws IOException,
			RAMServiceException {
		return request(url, request, headers, null);
	}

	/**
	 * A GET request when there is no body, else a POST of the body with the post headers too; the
	 * answer's body.
	 * 
	 * @throws RAMServiceException with the HTTP status code when the server does not answer OK
	 */
	public InputStream request(URL url, String request, Map<String, String> headers, Map<String, String> postHeaders)
			throws IOException, RAMServiceException {
		Response response = request == null ? getURL(url, true, 0, headers) : post(url, request, headers, postHeaders);
		if (response.code < 200 || response.code >= 300) {
			if (response.is != null) {
				response.is.close();
			}
			throw new RAMServiceException(response.code, "The server answered " + response.code + " to " + url); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return response.is;
	}

	/**
	 * Posts the body (UTF-8) with these headers.
	 */
	protected Response post(URL url, String body, Map<String, String> headers, Map<String, String> postHeaders)
			throws IOException, RAMServiceException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST"); //$NON-NLS-1$
		connection.setDoOutput(true);
		addHeaders(connection, headers);
		addHeaders(connection, postHeaders);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body.getBytes("UTF-8")); //$NON-NLS-1$
		} finally {
			out.close();
		}
		Response response = new Response();
		response.code = connection.getResponseCode();
		response.is = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
		for (Iterator iter = connection.getHeaderFields().entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			List values = (List) entry.getValue();
			if (entry.getKey() != null && values != null && !values.isEmpty()) {
				response.headers.put((String) entry.getKey(), (String) values.get(0));
				if ("Set-Cookie".equalsIgnoreCase((String) entry.getKey())) { //$NON-NLS-1$
					response.cookies = values;
				}
			}
		}
		return response;
	}

	private static void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
		if (headers != null) {
			for (Iterator iter = headers.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
			}
		}
	}

	/**
	 * The answer of the server to a request: its status code and message, body, headers and
	 * cookies, and what the client made of it.
	 */
	public static class Response {

		public int code;

		public String message;

		public Object content;

		public InputStream is;

		public HashMap<String, String> headers = new HashMap<String, String>();

		public List<String> cookies;
	}
}
