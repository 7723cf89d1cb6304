package pagecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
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

	private static String read(HttpURLConnection connection) throws Exception {
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** The page's form posted with the fields, in the view state of the page shown before it. */
	private static String post(String page, String before, String fields) throws Exception {
		String state = before.replaceAll("(?s).*?name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
		HttpURLConnection connection = open(page, cookie);
		connection.setDoOutput(true);
		connection.getOutputStream().write((fields + "&javax.faces.ViewState=" + URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8"));
		return read(connection);
	}

	/** The value of the option that the label names in the page. */
	private static String option(String page, String label) {
		return page.replaceAll("(?s).*<option value=\"(\\d+)\"[^>]*>" + label + "</option>.*", "$1");
	}

	@Test
	public void theSubmitWizardTakesTheCommunityAndTypeOfTheAssetToItsConfirmation() throws Exception {
		post("admin/communities.faces", read(open("admin/communities.faces", cookie)), "form=form&form%3Ain0=Wizard+team&form%3Ain1=A+team&form%3Ab0=Create");
		String page = read(open("submit/index.faces", cookie));
		String info = "form=form&form%3Ain0=Parser&form%3Ain1=1.0&form%3Agroup=" + option(page, "Wizard team") + "&form%3Ain2=Parses&form%3Ab0=Next&form%3Atype=";
		// the type's placeholder is refused
		page = post("submit/index.faces", page, info + "0");
		assertTrue(page, page.contains("Select a value.") && page.contains("<h1>Submit an asset</h1>"));
		page = post("submit/index.faces", page, info + option(page, "Library"));
		page = post("submit/submitAssetFile.faces", page, "form=form&form%3Ab1=Next");
		page = post("submit/submitAssetClassify.faces", page, "form=form&form%3Ab1=Next");
		// the associate page's Next, which met no table of related assets before
		page = post("submit/submitAssetRelationship.faces", page, "form=form&form%3Ab1=Next");
		assertTrue(page, page.contains("<span id=\"form:type\">Library</span>, <span id=\"form:community\">Wizard team</span>"));
	}

	@Test
	public void theDatabaseCheckSaysThatTheDatabaseIsConfiguredCorrectly() throws Exception {
		String page = post("error/errorManualConfig.faces", read(open("error/errorManualConfig.faces", cookie)), "form=form&form%3Ab0=Retry");
		assertTrue(page, page.contains("The database is configured correctly."));
	}

	@Test
	public void aPageThatFailsShowsItsFailureOnTheErrorPage() throws Exception {
		// the publish wizard's categories without a publish begun: no asset
		HttpURLConnection connection = open("publish/publishAssetClassify.faces", cookie);
		assertTrue(connection.getHeaderField("Location"), connection.getHeaderField("Location").endsWith("/ram/error/error.faces"));
		String page = read(open("error/error.faces", cookie));
		assertTrue(page, page.contains("An unexpected error occurred."));
	}
}
