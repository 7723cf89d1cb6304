package com.ibm.ram.ewas.startserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;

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
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		RepositoryServer server = new RepositoryServer(data, port);
		server.start();
		try {
			String[] urls = server.getURLs();
			assertTrue(new File(data, "db").isDirectory());
			assertEquals(302, status(urls[2]));
			Connection connection = DriverManager.getConnection("jdbc:derby:" + new File(data, "db").getAbsolutePath());
			try {
				assertEquals("http://localhost:" + port + "/ram.ws",
						RAMConfigurationTable.getPropertyValue(connection, RAMConfigurationTable.WEB_SERVICES_PATH_KEY, null));
			} finally {
				connection.close();
			}
		} finally {
			server.stop();
		}
	}
}
