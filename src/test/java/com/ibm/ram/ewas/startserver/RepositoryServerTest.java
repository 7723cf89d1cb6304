package com.ibm.ram.ewas.startserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;

/** The server's start on a free port with a fresh data folder: the schema is created and the applications answer. */
public class RepositoryServerTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File data;

	private static RepositoryServer server;

	@BeforeClass
	public static void start() throws Exception {
		data = tmp.newFolder("data");
		Files.write(new File(data, "users.xml").toPath(),
				"<tomcat-users><user username=\"alice\" password=\"secret\" roles=\"\"/><user username=\"bob\" password=\"secret\" roles=\"\"/></tomcat-users>".getBytes("UTF-8"));
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		server = new RepositoryServer(data, port, "alice");
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/** A request with the session cookie, if any, and a user and password for the basic sign-in, if any. */
	private static HttpURLConnection open(String url, String cookie, String... user) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setInstanceFollowRedirects(false);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (user.length > 0) {
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user[0] + ":" + user[1]).getBytes("UTF-8")));
		}
		return connection;
	}

	/** The answer's status and its page (for 200 and 503). */
	private static String read(HttpURLConnection connection) throws Exception {
		try {
			int status = connection.getResponseCode();
			if (status != 200 && status != 503) {
				return String.valueOf(status);
			}
			InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
			return status + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			connection.disconnect();
		}
	}

	private static String get(String url, String... user) throws Exception {
		return read(open(url, null, user));
	}

	/** The web UI's page as the user sees it after signing in, in the session that the sign-in keeps. */
	private static String signedIn(String page, String user, String password) throws Exception {
		String cookie = null;
		// a session that a request without one opens ends with that request; the sign-in's session stays
		for (String[] credentials : new String[][] { {}, { user, password } }) {
			HttpURLConnection connection = open(server.getURLs()[0] + (cookie == null ? page : "secure/loginProxy.faces"), cookie, credentials);
			connection.getResponseCode();
			cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
			connection.disconnect();
		}
		return read(open(server.getURLs()[0] + page, cookie));
	}

	@Test
	public void createsTheRepositoryAndItsSettings() throws Exception {
		assertEquals("302", get(server.getURLs()[2]));
		Connection connection = DriverManager.getConnection("jdbc:derby:" + new File(data, "db").getAbsolutePath());
		try {
			assertEquals(server.getURLs()[1], RAMConfigurationTable.getPropertyValue(connection, RAMConfigurationTable.WEB_SERVICES_PATH_KEY, null) + "/");
			assertEquals(new File(data, "persist").getPath(),
					RAMConfigurationTable.getPropertyValue(connection, RAMConfigurationTable.RAM_PERSIST_FOLDER_KEY, null));
		} finally {
			connection.close();
		}
	}

	@Test
	public void aUserOfTheRegistrySignsIn() throws Exception {
		String login = server.getURLs()[0] + "secure/loginProxy.faces";
		assertEquals("401", get(login, "alice", "wrong"));
		assertNotEquals("401", get(login, "alice", "secret"));
	}

	@Test
	public void theWebServicesAnswerThatTheRepositoryIsNotConfigured() throws Exception {
		String answer = get(server.getURLs()[1] + "oslc/assets");
		// the context starts on a thread of its own; no licence server and no team server are configured
		for (int i = 0; i < 60 && !answer.contains("Status kind"); i++) {
			Thread.sleep(500);
			answer = get(server.getURLs()[1] + "oslc/assets");
		}
		assertTrue(answer, answer.startsWith("503 ") && answer.contains("Status kind=configurationNeeded"));
	}

	@Test
	public void aStartKeepsTheAdministratorsMailAddress() throws Exception {
		Connection connection = DriverManager.getConnection("jdbc:derby:" + new File(data, "db").getAbsolutePath());
		try {
			connection.createStatement().executeUpdate("UPDATE RAMSCHEMA.USERID SET EMAIL = 'alice@example.org' WHERE USERID = 'alice'");
			// the settings that each start stores, the administrator among them
			Method settings = RepositoryServer.class.getDeclaredMethod("writeSettings");
			settings.setAccessible(true);
			settings.invoke(server);
			ResultSet mail = connection.createStatement().executeQuery("SELECT EMAIL FROM RAMSCHEMA.USERID WHERE USERID = 'alice'");
			assertTrue(mail.next());
			assertEquals("alice@example.org", mail.getString(1));
		} finally {
			connection.close();
		}
	}

	@Test
	public void theAdministratorThatTheStartNamesAdministersTheRepository() throws Exception {
		String page = signedIn("admin/index.faces", "alice", "secret");
		assertTrue(page, page.startsWith("200 ") && page.contains("Administration"));
		assertEquals("302", signedIn("admin/index.faces", "bob", "secret"));
	}
}
