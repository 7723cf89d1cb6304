/*
 * Fetches a server response as an InputStream by one of two routes chosen at construction: a
 * direct HttpURLConnection to a URL, or a SearchServletAccessor with a uri. getResponse sends the
 * request once and caches the stream, so later calls return that same stream whatever data they
 * pass. Non-empty data goes as a UTF-8 JSON POST body, while null or empty data gives a GET. The
 * message, code and content type getters read the connection stored by createConnection, so on the
 * accessor route, or before a first direct request, they return only their defaults.
 */
package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.internal.common.util.SearchServletAccessor;
import com.ibm.ram.internal.common.util.WriteServerDataCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * This contains all the methods to manage connection with a server.
 * 
 */
public class ServerAccess {
	/**
	 * Target of the direct HTTP route; only the URL constructor sets it, so it stays null on the
	 * accessor route.
	 */
	private URL url;
	private SearchServletAccessor searchServletAccessor;
	private String uri;
	/**
	 * Set by createConnection and read by the three response getters; it stays null on the
	 * accessor route.
	 */
	private HttpURLConnection connection = null;
	public static final String JSONTYPE = "application/json";
	/**
	 * Cached response; once set, getResponse returns it without sending another request.
	 */
	private InputStream inputStream = null;

	/**
	 * Constructor
	 * 
	 * @param url
	 */
	public ServerAccess(URL url) {
		if (url != null) {
			this.url = url;
		} else {
			throw new IllegalArgumentException("Invalid URL");
		}
	}

	/**
	 * Accessor route: both arguments are required, and url stays null, so createConnection must
	 * never run here; getResponse ensures this by branching on searchServletAccessor.
	 */
	public ServerAccess(SearchServletAccessor searchServletAccessor, String uri) {
		if (searchServletAccessor == null || uri == null) {
			throw new IllegalArgumentException("Invalid input stream");
		}
		this.searchServletAccessor = searchServletAccessor;
		this.uri = uri;
	}

	/**
	 * This creates the connection to the server.
	 * 
	 * @param method
	 * @return connection
	 * @throws IOException
	 */
	private HttpURLConnection createConnection(String method)
			throws IOException {
		// openConnection does not contact the server yet; the request goes out when getResponse
		// first takes the output or input stream.
		URLConnection urlConnection = this.url.openConnection();
		HttpURLConnection httpConnection = null;
		// Non-HTTP URLs, such as file: ones, are rejected with an IOException rather than a
		// ClassCastException.
		if (urlConnection instanceof HttpURLConnection) {
			httpConnection = (HttpURLConnection) urlConnection;
		} else {
			throw new IOException("Invalid Http Connection");
		}
		httpConnection.setDoOutput(true);
		httpConnection.setDoInput(true);
		httpConnection.setUseCaches(false);
		httpConnection.setDefaultUseCaches(false);
		httpConnection.setRequestMethod(method);
		httpConnection.setRequestProperty("Content-type", JSONTYPE);
		// Stored so that getResponseMessage, getResponseCode and getContentType can query this
		// request later.
		this.connection = httpConnection;
		return httpConnection;
	}

	/**
	 * Calls createConnection to connect, then gets the reponse from the server.
	 * 
	 * @param data
	 * @throws IOException
	 */
	protected InputStream getResponse(final String data) throws IOException {
		if (inputStream == null) {
			if (searchServletAccessor == null) {
				String method;
				// Example: data "" gives a GET with no body, and data "{}" gives a POST whose body
				// is those two UTF-8 bytes.
				if (data == null || data.length() == 0) {
					method = "GET";
				} else {
					method = "POST";
				}
				HttpURLConnection connection = createConnection(method);
				if (data != null && data.length() > 0) {
					connection.setDoOutput(true);
					OutputStreamWriter wr = new OutputStreamWriter(this.connection.getOutputStream(), "UTF-8");
					try {
						wr.write(data);
						wr.flush();
					} finally {
						wr.close();
					}
				} else {
					// A GET carries no body, so output is switched off again after
					// createConnection turned it on.
					connection.setDoOutput(false);
				}
				inputStream = connection.getInputStream();
			} else {
				if (data != null && data.length() > 0) {
					final byte [] bytes = data.getBytes("UTF-8");
					// The callback cannot throw checked exceptions, so the first write or flush
					// failure is kept in this one-slot array and rethrown once getInputStream
					// returns.
					final IOException [] failure = new IOException[1];
					inputStream = searchServletAccessor.getInputStream(uri, new WriteServerDataCallback() {
						public long getContentLength() {
							return bytes.length;
						}
	
						public String getContentMimeType() {
							return "application/json";
						}
	
						public void writeDataToServer(OutputStream outputStream) {
							try {
								outputStream.write(bytes);
							} catch (IOException e) {
								failure[0] = e;
							} finally {
								try {
									outputStream.flush();
								} catch (IOException e) {
									// A flush failure is recorded only if the write had not
									// already failed, so the first cause is the one rethrown.
									if (failure[0] == null) {
										failure[0] = e;
									}
								}
							}
						}
					});
					if (failure[0] != null) {
						throw failure[0];
					}
				} else {
					inputStream = searchServletAccessor.getInputStream(uri);
				}
			}
		}

		return inputStream;
	}

	/**
	 * This return the response message from a connection.
	 * 
	 * @return String
	 * @throws IOException
	 */
	public String getResponseMessage() throws IOException {
		if (this.connection != null) {
			return this.connection.getResponseMessage();
		}
		return null;
	}

	/**
	 * This gets the return code from a connection.
	 * 
	 * @return the return code.
	 * @throws IOException
	 */
	public int getResponseCode() throws IOException {
		// Before any direct request, or on the accessor route, this reports HTTP 503 instead of a
		// real code.
		if (this.connection != null) {
			return this.connection.getResponseCode();
		}
		return HttpURLConnection.HTTP_UNAVAILABLE;
	}

	/**
	 * This gets the header (content type) from a connection.
	 * 
	 * @return content type of the connection.
	 */
	public String getContentType() {
		return this.connection != null ? this.connection.getContentType() : null;
	}

}
