package com.ibm.ram.repository.internal.preview.user;

import com.ibm.team.jfs.app.xml.binding.BindingFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/**
 * Access to the users' profiles on a Lotus Connections server.
 */
public class LCUserFactory {

	/** The profiles service that every Lotus Connections server with profiles answers. */
	private static final String PROFILES_PATH = "/profiles/html/profileView.do"; //$NON-NLS-1$

	private static LCUserFactory instance;

	private final BindingFactory bindingFactory = new BindingFactory();

	private LCUserFactory() {
	}

	public static synchronized LCUserFactory getInstance() {
		if (instance == null)
			instance = new LCUserFactory();
		return instance;
	}

	/**
	 * Checks that the server at the base URL answers the profiles service for the user.
	 * 
	 * @throws IOException if the server can't be reached or refuses the request
	 */
	public void testLCClient(String baseURL, String user, String password) throws IOException {
		String base = baseURL.endsWith("/") ? baseURL.substring(0, baseURL.length() - 1) : baseURL; //$NON-NLS-1$
		HttpURLConnection connection = (HttpURLConnection) new URL(base + PROFILES_PATH).openConnection();
		try {
			if (user != null && user.length() > 0) {
				String credentials = user + ':' + (password == null ? "" : password); //$NON-NLS-1$
				connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes("UTF-8"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300)
				throw new IOException(base + PROFILES_PATH + ": " + status + ' ' + connection.getResponseMessage()); //$NON-NLS-1$
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * @return the factory that binds the documents of the server's services
	 */
	public BindingFactory getBindingFactory() {
		return bindingFactory;
	}
}
