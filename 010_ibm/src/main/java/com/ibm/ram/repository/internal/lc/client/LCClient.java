package com.ibm.ram.repository.internal.lc.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import org.apache.log4j.Logger;

/**
 * Sends the commands of the repository to a Lotus Connections server: requests to paths under the
 * server's base URL, with the user's login. A request that fails gives no response.
 */
public class LCClient {

	private static final Logger LOGGER = Logger.getLogger(LCClient.class);

	private final String baseURL;

	private final String authorization;

	/**
	 * @param baseURL the server's URL, e.g. "https://connections.example.com"
	 */
	public LCClient(String baseURL, String user, String password) throws UnsupportedEncodingException {
		this.baseURL = baseURL.endsWith("/") ? baseURL.substring(0, baseURL.length() - 1) : baseURL; //$NON-NLS-1$
		this.authorization = user == null ? null : "Basic " //$NON-NLS-1$
				+ Base64.getEncoder().encodeToString((user + ':' + (password == null ? "" : password)).getBytes("UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the body of the server's answer to a GET of the path, or null when the request fails
	 */
	public String executeGet(String path) {
		return execute("GET", path, null, null); //$NON-NLS-1$
	}

	/**
	 * @return the body of the server's answer to a POST of the body to the path, or null when the
	 *         request fails
	 */
	public String executePost(String path, String contentType, String body) {
		return execute("POST", path, contentType, body); //$NON-NLS-1$
	}

	private String execute(String method, String path, String contentType, String body) {
		String url = path.startsWith("http") ? path : baseURL + (path.startsWith("/") ? "" : "/") + path; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (authorization != null) {
				connection.setRequestProperty("Authorization", authorization); //$NON-NLS-1$
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8")); //$NON-NLS-1$
				out.close();
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				LOGGER.warn(method + ' ' + url + ": " + status + ' ' + connection.getResponseMessage()); //$NON-NLS-1$
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				response.write(buffer, 0, n);
			}
			in.close();
			return response.toString("UTF-8"); //$NON-NLS-1$
		} catch (IOException e) {
			LOGGER.warn(method + ' ' + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
