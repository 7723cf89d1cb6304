package pagecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.ewas.startserver.RepositoryServer;

/** The web UI's views on a running server, for a user who signed in. */
public class WebViewsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static RepositoryServer server;

	private static String cookie;

	@BeforeClass
	public static void start() throws Exception {
		File data = tmp.newFolder("data");
		Files.write(new File(data, "users.xml").toPath(),
				"<tomcat-users><user username=\"alice\" password=\"secret\" roles=\"\"/><user username=\"bob\" password=\"secret\" roles=\"\"/></tomcat-users>".getBytes("UTF-8"));
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		server = new RepositoryServer(data, port, "alice");
		server.start();
		cookie = signIn();
	}

	/** The session cookie of alice, signed in. */
	private static String signIn() throws Exception {
		// a session that a request without one opens ends with that request, so the sign-in names one (which is not
		// there: the sign-in's new session stays)
		HttpURLConnection login = open("secure/loginProxy.faces", "JSESSIONID=none");
		login.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes("UTF-8")));
		return login.getHeaderField("Set-Cookie").split(";")[0];
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static HttpURLConnection open(String page, String session) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getURLs()[0] + page).openConnection();
		connection.setInstanceFollowRedirects(false);
		if (session != null) {
			connection.setRequestProperty("Cookie", session);
		}
		return connection;
	}

	@Test
	public void theSignInSendsTheUserOnToTheOriginWithItsParameters() throws Exception {
		HttpURLConnection connection = open("secure/loginProxy.faces?origin=/assetDetail/generalDetails.faces&guid=G1&v=1.0", cookie);
		assertEquals(302, connection.getResponseCode());
		assertEquals("/ram/assetDetail/generalDetails.faces?guid=G1&v=1.0", connection.getHeaderField("Location"));
		connection = open("secure/loginProxy.faces", cookie);
		assertEquals(302, connection.getResponseCode());
		assertEquals("/ram/home.faces", connection.getHeaderField("Location"));
	}

	@Test
	public void theUserDetailPageShowsTheUserThatItNames() throws Exception {
		HttpURLConnection connection = open("secure/userDetail.faces?uid=alice", cookie);
		assertEquals(200, connection.getResponseCode());
		String page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("<span id=\"name\">alice</span>") && page.contains("GMT"));
	}

	@Test
	public void theRolesPageShowsTheRolesOfAUserInTheCommunity() throws Exception {
		HttpURLConnection connection = open("admin/group/userRoles.faces?gid=0&uid=alice", cookie);
		assertEquals(200, connection.getResponseCode());
		String page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// the console's administrator role, which the start gives alice; the form keeps the community and the user
		assertTrue(page, page.contains("checked=\"checked\" /></td>\n<td>Administrator</td>") && page.contains("name=\"gid\" value=\"0\""));
	}

	@Test
	public void anAssetPageOfAnAssetThatIsNotFoundGoesToTheErrorPage() throws Exception {
		HttpURLConnection connection = open("assetDetail/generalDetails.faces?guid=NONE&v=1.0", cookie);
		assertEquals(302, connection.getResponseCode());
		assertTrue(connection.getHeaderField("Location").endsWith("/ram/error/error.faces"));
	}

	@Test
	public void theAdministratorsPageFindsAUserToAdd() throws Exception {
		HttpURLConnection connection = open("admin/repository/administrators.faces", cookie);
		String page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		String state = page.replaceAll("(?s).*name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
		connection = open("admin/repository/administrators.faces", cookie);
		connection.setDoOutput(true);
		connection.getOutputStream().write(("form=form&form%3Ain0=ali&form%3Ab2=Search&javax.faces.ViewState=" + java.net.URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8"));
		page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("name=\"form:users:0:selected\" /></td>\n<td>alice</td>"));
	}

	@Test
	public void signingOutEndsTheSession() throws Exception {
		String session = signIn();
		assertEquals(200, open("admin/index.faces", session).getResponseCode());
		HttpURLConnection connection = open("logout.jsp?clientLogout=true", session);
		assertEquals(302, connection.getResponseCode());
		assertEquals("/ram/home.faces", connection.getHeaderField("Location"));
		assertTrue(open("admin/index.faces", session).getHeaderField("Location").endsWith("/ram/error/error.faces"));
	}
}
