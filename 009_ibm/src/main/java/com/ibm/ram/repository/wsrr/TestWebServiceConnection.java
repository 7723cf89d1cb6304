package com.ibm.ram.repository.wsrr;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/**
 * Tests that a web-service end point (of the service registry or of the configuration-management
 * database) answers, with the given login as HTTP basic authentication: an unknown host ends in
 * UnknownHostException and a missing page in FileNotFoundException, as the callers tell them apart.
 */
public class TestWebServiceConnection {

	public static void testConnection(String url, String username, String password) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (username != null && username.length() > 0) {
			String login = username + ":" + (password == null ? "" : password);
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes("UTF-8")));
		}
		connection.getInputStream().close();
	}
}
