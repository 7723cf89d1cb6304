package com.ibm.ram.ewas.startserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The server's start on a free port with a fresh data folder: the schema is created and the applications answer. */
public class RepositoryServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static int status(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setInstanceFollowRedirects(false);
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	@Test
	public void startsTheApplicationsOnAFreshDataFolder() throws Exception {
		File data = tmp.newFolder("data");
		RepositoryServer server = new RepositoryServer(data, 0);
		server.start();
		try {
			String[] urls = server.getURLs();
			assertTrue(new File(data, "db").isDirectory());
			assertEquals(302, status(urls[2]));
		} finally {
			server.stop();
		}
	}
}
