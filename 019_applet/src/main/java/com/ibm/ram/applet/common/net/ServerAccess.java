/*
 * Sends one request to a server and returns the response body as an InputStream. Each constructor
 * fixes a route. A plain URL goes through an HttpURLConnection. An AppletServerAccess plus a
 * relative uri goes through the accessor unless a full URL can be built from it. A URL plus
 * credentials goes through a RAMClientDelegate. getServerResponse and getResponse both cache the
 * stream in is, so only the first call on an instance reaches the server, and later calls return
 * that same stream whatever request they pass. A null or empty request means GET, and anything
 * else is POSTed as UTF-8 JSON.
 */
package com.ibm.ram.applet.common.net;

import com.ibm.misc.BASE64Encoder;
import com.ibm.ram.applet.visualbrowse.controller.RAMClientDelegate;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.util.AppletServerAccess;
import com.ibm.ram.internal.common.util.WriteServerDataCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Logger;

public class ServerAccess {

	private static Logger LOG = Logger.getLogger(ServerAccess.class);
	public static final String POST = "POST";
	public static final String GET = "GET";
	protected URL url;
	/**
	 * Used only while url is null, which happens when the accessor has no base URL or the joined
	 * string is malformed.
	 */
	private AppletServerAccess serverAccessor;
	private RAMClientDelegate ramclient;
	private String uri;
	protected HttpURLConnection connection = null;
	private InputStream is = null;
	public static final String JSONTYPE = "application/json";

	public ServerAccess(URL url) {
		super();
		if (url == null) {
			throw new IllegalArgumentException("Invalid URL");
		}
		this.url = url;
	}

	/**
	 * The URL is built by plain string concatenation of the base URL and uri, so uri must carry
	 * its own leading slash. Once url is set, getServerResponse uses a raw connection and bypasses
	 * the accessor.
	 */
	public ServerAccess(AppletServerAccess serverAccess, String uri) {
		super();
		if (serverAccess == null || uri == null)
			throw new IllegalArgumentException("Invalid input stream");
		this.serverAccessor = serverAccess;
		this.uri = uri;
		if (serverAccess.getUrl() != null) {
			try {
				this.url = new URL(serverAccess.getUrl().toString() + uri);
			} catch (MalformedURLException e) {
				LOG.error("uri is malformed in ServerAccess constructor.", e);
			}
		}
	}

	public ServerAccess(URL uri, RAMCredentials creds) throws RAMRuntimeException {
		this(uri);
		ramclient = new RAMClientDelegate(uri, creds);
	}

	protected InputStream getServerResponse(String request) throws IOException {
		if (is == null) {
			if (url != null) {

				String method;
				if (request == null || request.length() == 0) {
					method = GET;
				} else {
					method = POST;
				}
				HttpURLConnection c = createConnection(method);

				setHttpConnectionHeaders(c, method);

				// connection is the object c refers to, because createConnection stores it. An
				// empty request takes the else branch and sends no
				// body.
				if (request != null && request.length() > 0) {
					c.setDoOutput(true);
					// send request to server...
					OutputStreamWriter o = new OutputStreamWriter(
							connection.getOutputStream(), "UTF-8");
					try {
						o.write(request);
						o.flush();
					} finally {
						o.close();
					}
				} else {
					c.setDoOutput(false);
				}
				is = c.getInputStream();

			} else {
				if (request != null && request.length() > 0) {
					final byte[] bytes = request.getBytes("UTF-8");
					// A single-slot array lets the anonymous callback, which cannot throw a
					// checked exception, hand back a write or flush IOException. A flush failure
					// is kept only if the write succeeded, and the kept exception is rethrown once
					// getInputStream returns.
					final IOException[] exc = new IOException[1];

					is = serverAccessor.getInputStream(uri,
							new WriteServerDataCallback() {

								// Reports the byte count rather than the character count: "é" is
								// one char but two UTF-8 bytes.
								public long getContentLength() {
									return bytes.length;
								}

								public String getContentMimeType() {
									return "application/json";
								}

								public void writeDataToServer(OutputStream os) {
									try {
										os.write(bytes);
									} catch (IOException e) {
										exc[0] = e;
									} finally {
										try {
											os.flush();
										} catch (IOException e) {
											if (exc[0] == null) {
												exc[0] = e;
											}
										}
									}
								}
							});

					if (exc[0] != null) {
						throw exc[0];
					}
				} else {
					is = serverAccessor.getInputStream(uri);
				}
			}
		}
		return is;
	}

	/**
	 * Uses the same caching and callback scheme as getServerResponse, but without an accessor it
	 * goes through the credentialed client. A RAMServiceException is only logged, so null is
	 * returned and is stays null, letting a later call try again.
	 */
	protected InputStream getResponse(String request) throws IOException {

		if (is == null) {
			if (serverAccessor == null) {
				try {
					is = ramclient.request(url, request);
				} catch (RAMServiceException e) {
					LOG.error("Error getting response for: " + url.toString(),
							e);
				}
			} else {
				if (request != null && request.length() > 0) {
					final byte[] bytes = request.getBytes("UTF-8");
					final IOException[] exc = new IOException[1];

					is = serverAccessor.getInputStream(uri,
							new WriteServerDataCallback() {

								public long getContentLength() {
									return bytes.length;
								}

								public String getContentMimeType() {
									return "application/json";
								}

								public void writeDataToServer(OutputStream os) {
									try {
										os.write(bytes);
									} catch (IOException e) {
										exc[0] = e;
									} finally {
										try {
											os.flush();
										} catch (IOException e) {
											if (exc[0] == null) {
												exc[0] = e;
											}
										}
									}
								}
							});

					if (exc[0] != null) {
						throw exc[0];
					}
				} else {
					is = serverAccessor.getInputStream(uri);
				}
			}
		}
		return is;
	}

	protected void setHttpConnectionHeaders(HttpURLConnection hc, String method) {
		// if POST set content type
		if (method.equals(POST)) {
			hc.setRequestProperty("Content-type", JSONTYPE);
		}
		// accept response in JSONTYPE
		hc.setRequestProperty("Accept", JSONTYPE);
		// accept gzip encoding
		hc.setRequestProperty("accept-encoding", "gzip");
	}

	/**
	 * Throws IOException when the URL does not open an HTTP connection, for example a file URL.
	 * Storing hc in connection is what lets getServerResponse write the body through that field.
	 */
	private HttpURLConnection createConnection(String method)
			throws IOException {
		URLConnection c = url.openConnection();
		HttpURLConnection hc = null;

		if (c instanceof HttpURLConnection) {
			hc = (HttpURLConnection) c;
			// getServerResponse resets this per method before anything is sent.
			hc.setDoOutput(true);
			hc.setDoInput(true);
			hc.setUseCaches(false);
			hc.setDefaultUseCaches(false);
			hc.setRequestMethod(method);
			connection = hc;
		} else {
			throw new IOException("Invalid Http Connection");
		}
		return hc;
	}

	private HttpURLConnection createConnection(String method, String uid,
			String pwd) throws IOException {
		URLConnection c = url.openConnection();
		HttpURLConnection hc = null;

		if (c instanceof HttpURLConnection) {
			hc = (HttpURLConnection) c;
			hc.setDoOutput(true);
			hc.setDoInput(true);
			hc.setUseCaches(false);
			hc.setDefaultUseCaches(false);
			hc.setRequestMethod(method);
			// set authenticated header
			BASE64Encoder enc = new BASE64Encoder();
			// Basic authentication: uid and pwd are joined by a colon, turned into bytes with the
			// platform default charset, then Base64 encoded.
			String encoded = enc.encode(new String(uid + ":" + pwd).getBytes());
			hc.setRequestProperty("Authorization", "Basic " + encoded);
			connection = hc;
		} else {
			throw new IOException("Invalid Http Connection");
		}
		return hc;
	}

}
