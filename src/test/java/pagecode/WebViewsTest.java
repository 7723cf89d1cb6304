/*
 * Starts one RepositoryServer for the whole class on a free port, with a temporary data folder
 * whose users.xml lists three users who share one password, and signs alice in once. The tests
 * request pages over HTTP with her session cookie and check status codes, redirect locations and
 * the HTML returned. A form is posted as a browser would post it: the JSF view state is taken from
 * the page shown before and sent along with URL-encoded fields. All tests share the server and its
 * stored data, so roles, connections and relationship types created by one test stay for the tests
 * that run after it.
 */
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
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;

/** The web UI's views on a running server, for a user who signed in. */
public class WebViewsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by every test and stopped once in stop, after the last test.
	 */
	private static RepositoryServer server;

	/**
	 * The name=value pair of alice's session cookie, sent by most tests and always by post.
	 */
	private static String cookie;

	@BeforeClass
	public static void start() throws Exception {
		File data = tmp.newFolder("data");
		Files.write(new File(data, "users.xml").toPath(),
				"<tomcat-users><user username=\"alice\" password=\"secret\" roles=\"\"/><user username=\"bob\" password=\"secret\" roles=\"\"/><user username=\"frank\" password=\"secret\" roles=\"\"/></tomcat-users>".getBytes("UTF-8"));
		// Binding port 0 makes the system pick a free port; the socket is closed so the server can
		// bind that port next.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// The third argument names alice to the server at start.
		server = new RepositoryServer(data, port, "alice");
		server.start();
		cookie = signIn();
	}

	/** The session cookie of alice, signed in. */
	private static String signIn() throws Exception {
		return signIn("alice");
	}

	/** The session cookie of the user, signed in. */
	private static String signIn(String user) throws Exception {
		// a session that a request without one opens ends with that request, so the sign-in names one (which is not
		// there: the sign-in's new session stays)
		HttpURLConnection login = open("secure/loginProxy.faces", "JSESSIONID=none");
		// Every user in users.xml has the password secret, so any of them can be signed in here;
		// reading the header is what sends the request.
		login.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":secret").getBytes("UTF-8")));
		// Keeps only the part before the first semicolon; for example, "JSESSIONID=abc; Path=/ram"
		// gives "JSESSIONID=abc".
		return login.getHeaderField("Set-Cookie").split(";")[0];
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static HttpURLConnection open(String page, String session) throws Exception {
		// The page is a path relative to the first URL the server reports, written without a
		// leading slash.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getURLs()[0] + page).openConnection();
		// Redirects are not followed, so tests can check the 302 status and its Location header
		// themselves.
		connection.setInstanceFollowRedirects(false);
		if (session != null) {
			connection.setRequestProperty("Cookie", session);
		}
		return connection;
	}

	@Test
	public void theSignInSendsTheUserOnToTheOriginWithItsParameters() throws Exception {
		// The origin names the page to return to, and the other query parameters are carried over
		// to it.
		HttpURLConnection connection = open("secure/loginProxy.faces?origin=/assetDetail/generalDetails.faces&guid=G1&v=1.0", cookie);
		assertEquals(302, connection.getResponseCode());
		assertEquals("/ram/assetDetail/generalDetails.faces?guid=G1&v=1.0", connection.getHeaderField("Location"));
		// Without an origin the sign-in sends the user to the home page.
		connection = open("secure/loginProxy.faces", cookie);
		assertEquals(302, connection.getResponseCode());
		assertEquals("/ram/home.faces", connection.getHeaderField("Location"));
	}

	@Test
	public void theUserDetailPageShowsTheUserThatItNames() throws Exception {
		HttpURLConnection connection = open("secure/userDetail.faces?uid=alice", cookie);
		assertEquals(200, connection.getResponseCode());
		// The delimiter \A matches only at the start of input, so next() returns the whole
		// response body as one token.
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

	/** A built-in role (of asset relationships) of the signed-in users is shown fixed, and an Update without it keeps it. */
	@Test
	public void theBuiltInRolesOfTheSignedInUsersStayAsTheRolesPageShowsThem() throws Exception {
		// ram.registereduser is the uid whose roles apply to every signed-in user.
		String roles = "admin/group/userRoles.faces?gid=0&uid=ram.registereduser";
		// (?s) lets the dot match newlines, so matches can test for a fragment anywhere in the
		// page.
		String fixed = "(?s).*checked=\"checked\" disabled=\"disabled\" /></td>\n<td>Download</td>.*";
		String page = read(open(roles, cookie));
		assertTrue(page, page.matches(fixed));
		// The disabled Download box is left out of the posted fields, as a browser leaves it out,
		// so the page must keep the role even though the update did not send it.
		post(roles, page, "form=form&gid=0&uid=ram.registereduser&form%3Ab0=Update");
		page = read(open(roles, cookie));
		assertTrue(page, page.matches(fixed));
	}

	/**
	 * A user of the registry who has not signed in yet is given the role (stored as a sign-in stores him), not the
	 * anonymous user; a user whom the registry lacks is refused.
	 */
	@Test
	public void theRolesPageGivesTheRoleToAUserWhoHasNotSignedInAndRefusesAnUnknownUser() throws Exception {
		String checked = "(?s).*checked=\"checked\" /></td>\n<td>Community Administrator</td>.*";
		// frank is in users.xml but has never signed in; nosuchuser is not in the registry.
		for (String uid : new String[] { "frank", "nosuchuser" }) {
			String roles = "admin/group/userRoles.faces?gid=0&uid=" + uid, page = read(open(roles, cookie));
			// row looks up the index of the Community Administrator row on the page just read, and
			// that row's box is posted as checked.
			page = post(roles, page, "form=form&gid=0&uid=" + uid + "&form%3Aroles%3A" + row(page, "roles", "Community Administrator") + "%3Aselected=on&form%3Ab0=Update");
			// The not-found message is expected for nosuchuser and only for it.
			assertEquals(page, uid.equals("nosuchuser"), page.contains("The user nosuchuser was not found."));
		}
		assertTrue(read(open("admin/group/userRoles.faces?gid=0&uid=frank", cookie)).matches(checked));
		// Checks that frank's role was not stored on the anonymous user.
		assertTrue(!read(open("admin/group/userRoles.faces?gid=0&uid=ram.anyuser", cookie)).matches(checked));
		assertTrue(!read(open("admin/group/userRoles.faces?gid=0&uid=nosuchuser", cookie)).matches(checked));
	}

	/** The link of an access request's task, opened before signing in, signs the administrator in and comes back to it. */
	@Test
	public void aCommunityPageOpenedBeforeSigningInSendsToTheSignInAndBack() throws Exception {
		// A request with a session that does not exist opens a new one; its cookie is kept so that
		// the next request continues the visit that started at the roles page.
		String session = open("admin/group/userRoles.faces?gid=0&uid=bob", "JSESSIONID=none").getHeaderField("Set-Cookie").split(";")[0];
		HttpURLConnection connection = open("error/error.faces", session);
		assertEquals(302, connection.getResponseCode());
		// The origin is URL-encoded, and the original query parameters follow it as separate
		// parameters.
		assertEquals("/ram/secure/loginProxy.faces?origin=%2Fadmin%2Fgroup%2FuserRoles.faces&gid=0&uid=bob", connection.getHeaderField("Location"));
	}

	/** A community's pages tell a user who administers no community so on the error page. */
	@Test
	public void aCommunityPageOfAUserWhoAdministersNoCommunitySaysSo() throws Exception {
		// bob has no role in any community, and a fresh session is signed in for him so alice's
		// session is not touched.
		HttpURLConnection connection = open("admin/group/users.faces?gid=0", signIn("bob"));
		// The error is shown in a page with status 200 rather than by a redirect, unlike the
		// missing asset below.
		assertEquals(200, connection.getResponseCode());
		String page = read(connection);
		assertTrue(page, page.contains("<h1>Error</h1>") && page.contains("You do not administer any community."));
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
		// The greedy leading .* picks the last view state field on the page; replaceAll with $1
		// leaves just its value.
		String state = page.replaceAll("(?s).*name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
		connection = open("admin/repository/administrators.faces", cookie);
		connection.setDoOutput(true);
		// form:in0 is the search text and form:b2 the Search button; only the view state needs
		// encoding here, since the other fields are written already encoded.
		connection.getOutputStream().write(("form=form&form%3Ain0=ali&form%3Ab2=Search&javax.faces.ViewState=" + java.net.URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8"));
		page = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// alice is the only user whose name contains ali, so she is in row 0.
		assertTrue(page, page.contains("name=\"form:users:0:selected\" /></td>\n<td>alice</td>"));
	}

	@Test
	public void theUserSearchesTakeAPlusSignOrABarAsText() throws Exception {
		String administrators = "admin/repository/administrators.faces";
		// %2B decodes to a plus sign and %7C to a bar; each must be searched as plain text, so the
		// form comes back with no user rows.
		String page = post(administrators, read(open(administrators, cookie)), "form=form&form%3Ain0=%2Bali&form%3Ab2=Search");
		assertTrue(page, page.contains("form:in0") && !page.contains("form:users:0:selected"));
		page = post(administrators, read(open(administrators, cookie)), "form=form&form%3Ain0=%7C&form%3Ab2=Search");
		assertTrue(page, page.contains("form:in0") && !page.contains("form:users:0:selected"));
		// the suggestions of users as a name is typed
		page = read(open("suggestions/users?inputFieldId=x&user=%7C", cookie));
		// The suggestions service answers in JSON, and a bar as the typed text gives an empty
		// list.
		assertTrue(page, page.contains("\"suggestions\":[]"));
	}

	/**
	 * A3: a community's ClearQuest connection that its checks refuse (there is no ClearQuest here) is not stored,
	 * however often it is saved again; the page says why.
	 */
	@Test
	public void aClearQuestConnectionThatFailsItsChecksIsNotStored() throws Exception {
		String edit = "admin/group/editCQRepo.faces?gid=0";
		String page = read(open(edit, cookie));
		// Each save is posted with the view state of the page the previous save returned, and the
		// second uses a different name so it cannot count as a duplicate.
		for (String name : new String[] { "Defects", "Defects again" }) {
			page = post(edit, page, "form=form&gid=0&form%3Aname=" + URLEncoder.encode(name, "UTF-8") + "&form%3Adescription=Defects&form%3Aschema=s&form%3Adatabase=db&form%3AuserName=u"
					+ "&form%3Apassword=p&form%3Aurl=localhost%3A1%2Fcqweb&form%3Ab0=Create");
			assertTrue(page, page.contains("No ClearQuest client is installed"));
		}
		// The server runs in this JVM, so the stored configurations of community 0 can be read
		// directly; none may have been stored.
		assertEquals(0, ProblemsAdminServiceImpl.loadDefectRepoConfigs(0).length);
	}

	@Test
	public void signingOutEndsTheSession() throws Exception {
		// A session of its own, so signing out does not end the cookie the other tests share.
		String session = signIn();
		assertEquals(200, open("admin/index.faces", session).getResponseCode());
		HttpURLConnection connection = open("logout.jsp?clientLogout=true", session);
		assertEquals(302, connection.getResponseCode());
		assertEquals("/ram/home.faces", connection.getHeaderField("Location"));
		// After signing out, the old session is sent to the error page instead of being let into
		// the administration pages.
		assertTrue(open("admin/index.faces", session).getHeaderField("Location").endsWith("/ram/error/error.faces"));
	}

	private static String read(HttpURLConnection connection) throws Exception {
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** The page's form posted with the fields, in the view state of the page shown before it. */
	private static String post(String page, String before, String fields) throws Exception {
		// The lazy .*? picks the first view state field on the page.
		String state = before.replaceAll("(?s).*?name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
		// Always posts with alice's shared session.
		HttpURLConnection connection = open(page, cookie);
		connection.setDoOutput(true);
		// The fields must come already URL-encoded; only the view state is encoded here.
		connection.getOutputStream().write((fields + "&javax.faces.ViewState=" + URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8"));
		return read(connection);
	}

	@Test
	public void aSubscriptionAddedOnMySubscriptionsIsListedAtOnce() throws Exception {
		String subscriptions = "myAssets/subscriptions.faces";
		// in0 through in4 are the subscription form's fields and b0 its Add button.
		String page = post(subscriptions, read(open(subscriptions, cookie)), "form=form&form%3Ain0=Parsers&form%3Ain1=parser&form%3Ain2=0&form%3Ain3=0&form%3Ain4=0&form%3Ab0=Add");
		assertTrue(page, page.contains("<td>Parsers</td>"));
	}

	@Test
	public void theDatabaseCheckSaysThatTheDatabaseIsConfiguredCorrectly() throws Exception {
		// Retry on the manual configuration page runs the database check again.
		String page = post("error/errorManualConfig.faces", read(open("error/errorManualConfig.faces", cookie)), "form=form&form%3Ab0=Retry");
		assertTrue(page, page.contains("The database is configured correctly."));
	}

	@Test
	public void aPageThatFailsShowsItsFailureOnTheErrorPage() throws Exception {
		// the publish wizard's categories without a publish begun: no asset
		HttpURLConnection connection = open("publish/publishAssetClassify.faces", cookie);
		// The Location header is the assertion message, so a wrong redirect shows where it
		// pointed.
		assertTrue(connection.getHeaderField("Location"), connection.getHeaderField("Location").endsWith("/ram/error/error.faces"));
		String page = read(open("error/error.faces", cookie));
		assertTrue(page, page.contains("An unexpected error occurred."));
	}

	/** The index of the row of a table's check boxes that the label names. */
	private static String row(String page, String table, String label) {
		// Returns the row index as a string; for example, a box named form:roles:3:selected just
		// before the cell Administrator gives "3". Because the label must follow <td> directly,
		// Administrator does not match the Community Administrator row.
		return page.replaceAll("(?s).*name=\"form:" + table + ":(\\d+):selected\"[^>]*/></td>\n<td>" + label + "</td>.*", "$1");
	}

	@Test
	public void theOverviewShowsTheRepositoryFigures() throws Exception {
		String page = read(open("admin/index.faces", cookie));
		// Expects no assets in the repository and week as the date range selected by default.
		assertTrue(page, page.contains("<span id=\"assets\">0</span>") && page.contains("<option value=\"week\" selected=\"selected\">"));
	}

	@Test
	public void aMemberIsGivenARoleInTheCommunity() throws Exception {
		String members = "admin/group/users.faces?gid=0";
		// b2 starts a new search, so no earlier selection is carried into the steps that follow.
		String page = post(members, read(open(members, cookie)), "form=form&form%3Ab2=New+search");
		page = post(members, page, "form=form&form%3AsearchText=ali&form%3Ab3=Search");
		// Selecting result row 0 and searching again turns alice into the chosen user.
		page = post(members, page, "form=form&form%3Aresults%3A0%3Aselected=on&form%3Ab3=Search");
		// the roles are offered once a user is chosen
		assertTrue(page, page.contains("<span id=\"form:selectedUsers\">alice</span>") && page.contains("form:roles:0:selected"));
		// alice keeps her administrator role and is given Community Administrator
		page = post(members, page, "form=form&form%3Aresults%3A0%3Aselected=on&form%3Aroles%3A" + row(page, "roles", "Administrator") + "%3Aselected=on&form%3Aroles%3A"
				+ row(page, "roles", "Community Administrator") + "%3Aselected=on&form%3Ab0=Update+roles");
		page = read(open(members, cookie));
		// The page must list alice's link before a Community Administrator cell.
		assertTrue(page, page.matches("(?s).*uid=alice\">alice</a>.*<td>Community Administrator</td>.*"));
	}

	@Test
	public void serviceRegistryConnectionsAreAddedAndSynchronized() throws Exception {
		// dtid=newRepo opens the form for a new connection, so each save below creates one.
		String edit = "admin/group/editWSRRRepo.faces?gid=0&dtid=newRepo";
		for (String name : new String[] { "One", "Two" }) {
			post(edit, read(open(edit, cookie)), "form=form&form%3Aname=" + name + "&form%3Adescription=Registry&form%3Aurl=http%3A%2F%2Flocalhost%3A1%2FWSRR"
					+ "&form%3Alogin=wsrr&form%3Apassword=pw&form%3AconnectionType=synch&form%3AtimerInterval=d22%3A30&form%3Ab0=Save");
		}
		String connections = "admin/group/connections.faces?gid=0";
		String page = read(open(connections, cookie));
		// the second connection has an id of its own
		assertTrue(page, page.matches("(?s).*dtid=(\\d+)\">One</a>.*dtid=(?!\\1\")\\d+\">Two</a>.*"));
		// Synchronizes the connection in row 1, the second one listed.
		page = post(connections, page, "form=form&form%3Aconnections%3A1%3Async=Synchronize");
		assertTrue(page, page.contains("The synchronization was started."));
	}

	@Test
	public void relationshipTypesAreCreatedWithTwoNamesThatDiffer() throws Exception {
		String types = "admin/repository/relationships.faces";
		String page = post(types, read(open(types, cookie)),
				"relationshipForm=relationshipForm&relationshipForm%3ApRelName=uses&relationshipForm%3AsRelName=usedBy&relationshipForm%3Ab0=Create");
		assertTrue(page, page.contains("\">uses</a></td>\n<td>usedBy</td>"));
		// Both names are empty, and two empty names are equal, so creation is refused.
		page = post(types, page, "relationshipForm=relationshipForm&relationshipForm%3ApRelName=&relationshipForm%3AsRelName=&relationshipForm%3Ab0=Create");
		assertTrue(page, page.contains("The names must differ."));
	}

	/** The type chosen for removal is the one removed, though another administrator added a type listed before it meanwhile. */
	@Test
	public void theRelationshipTypeChosenIsRemovedThoughATypeWasAddedMeanwhile() throws Exception {
		// create ends where the primary name goes; each use appends the names and the Create
		// button.
		String types = "admin/repository/relationships.faces", create = "relationshipForm=relationshipForm&relationshipForm%3ApRelName=";
		String page = post(types, read(open(types, cookie)), create + "owns&relationshipForm%3AsRelName=ownedBy&relationshipForm%3Ab0=Create");
		// Takes the rid from the link whose text is owns.
		String rid = page.replaceAll("(?s).*rid=([^\"]*)\">owns</a>.*", "$1");
		// This page, showing the chosen type, is kept so that its view state is the one the
		// removal is posted with.
		page = read(open(types + "?rid=" + rid, cookie));
		// A second type is created from a view loaded afresh, so it may be listed before owns in
		// the table.
		post(types, read(open(types, cookie)), create + "adopts&relationshipForm%3AsRelName=adoptedBy&relationshipForm%3Ab0=Create");
		// The rid is sent explicitly, so the removal must act on owns and not on whatever row now
		// holds owns's old position.
		page = post(types, page, "deleteForm=deleteForm&rid=" + rid + "&deleteForm%3Ab2=Remove");
		assertTrue(page, page.contains(">adopts</a>") && !page.contains(">owns</a>"));
	}

	@Test
	public void aChangedScheduleIsSavedAndReadBack() throws Exception {
		String configuration = "admin/repository/configuration.faces";
		// assetIndexSchedule is the last field and empty, so each post appends its value.
		String fields = "form=form&form%3AstellentTimeout=90&form%3AassetBuilderMenu=m&form%3AartifactBuilderMenu=m&form%3AartifactIndexSchedule=1"
				+ "&form%3AsubscriptionBuilderMenu=s&form%3AsubscriptionIndexSchedule=30&form%3AramLoggingLevel=WARN&form%3AfsearchLoggingLevel=WARN"
				+ "&form%3ApagecodeLoggingLevel=WARN&form%3Ab0=Save&form%3AassetIndexSchedule=";
		// The value x is refused, and the page says so.
		String page = post(configuration, read(open(configuration, cookie)), fields + "x");
		assertTrue(page, page.contains("The asset index schedule could not be saved."));
		// The second post uses the view state of the page that reported the error.
		page = post(configuration, page, fields + "2");
		assertTrue(page, page.contains("The configuration was saved."));
		page = read(open(configuration, cookie));
		// Reloading the page shows the stored values: the Minutes option selected and the schedule
		// value 2.
		assertTrue(page, page.contains("<option value=\"m\" selected=\"selected\">Minutes</option>") && page.contains("name=\"form:assetIndexSchedule\" value=\"2\""));
	}

	@Test
	public void theToolsExportTheModelAndRefuseAZipThatIsNoLibrary() throws Exception {
		String tools = "admin/repository/tools.faces";
		String page = read(open(tools, cookie));
		// One view state is used for both the export and the import.
		String state = page.replaceAll("(?s).*?name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
		HttpURLConnection connection = open(tools, cookie);
		connection.setDoOutput(true);
		connection.getOutputStream().write(("form=form&form%3Ab9=Export&javax.faces.ViewState=" + URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8"));
		// The export response is read as a zip, and its entry names are collected in order, each
		// followed by a blank.
		java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(connection.getInputStream());
		StringBuilder names = new StringBuilder();
		for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
			names.append(e.getName()).append(' ');
		}
		assertEquals("rammodel.xmi manifest.rmd ", names.toString());
		// a zip of one text file, sent in the model's file field
		java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
		java.util.zip.ZipOutputStream notes = new java.util.zip.ZipOutputStream(file);
		notes.putNextEntry(new java.util.zip.ZipEntry("notes.txt"));
		notes.write("no library".getBytes("UTF-8"));
		notes.close();
		connection = open(tools, cookie);
		connection.setDoOutput(true);
		// Each part starts with --b0undary and a Content-Disposition header naming its field, and
		// the body ends with --b0undary--.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
		java.io.OutputStream out = connection.getOutputStream();
		// form:b4 is the Import button, and the file part follows these text parts.
		String[][] parts = { { "form", "form" }, { "form:importReplace", "no" }, { "form:b4", "Import" }, { "javax.faces.ViewState", state } };
		for (String[] part : parts) {
			out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n" + part[1] + "\r\n").getBytes("UTF-8"));
		}
		out.write("--b0undary\r\nContent-Disposition: form-data; name=\"form:importModel\"; filename=\"notes.zip\"\r\n\r\n".getBytes("UTF-8"));
		out.write(file.toByteArray());
		out.write("\r\n--b0undary--\r\n".getBytes("UTF-8"));
		page = read(connection);
		// A zip that holds only a text file is refused as not a valid archive.
		assertTrue(page, page.contains("The import file is not a valid archive."));
	}

	@Test
	public void theActivityAuditIsGeneratedAndExportedAsCSV() throws Exception {
		String dashboard = "admin/metrics/dashboard.faces";
		String page = read(open(dashboard, cookie));
		StringBuilder fields = new StringBuilder("form=form&form%3AreportId=activityAudit&form%3AdateRange=week&form%3Ab2=Generate");
		// Checks each activity box from index 0 until the page has no box with the next index, so
		// every listed activity is chosen.
		for (int i = 0; page.contains("name=\"form:activities:" + i + ":selected\""); i++) {
			fields.append("&form%3Aactivities%3A").append(i).append("%3Aselected=on");
		}
		page = post(dashboard, page, fields.toString());
		// The export is posted with the view state of the generated report page.
		String state = page.replaceAll("(?s).*?name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
		HttpURLConnection connection = open(dashboard, cookie);
		connection.setDoOutput(true);
		connection.getOutputStream().write(("form=form&form%3AreportId=activityAudit&form%3AdateRange=week&form%3Ab0=Export&javax.faces.ViewState="
				+ URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8"));
		// Compared exactly, so the charset must be given in lowercase with no blank after the
		// semicolon.
		assertEquals("text/csv;charset=utf-8", connection.getContentType());
		assertTrue(read(connection).startsWith("Action,Target,User,Date"));
	}

	/** A3: a ClearQuest connection that cannot be loaded (its id is no number) shows its failure on the error page. */
	@Test
	public void aClearQuestConnectionThatCannotBeLoadedGoesToTheErrorPage() throws Exception {
		// abc is not a number, so the connection cannot be loaded.
		HttpURLConnection connection = open("admin/group/editCQRepo.faces?gid=0&dtid=abc", cookie);
		assertEquals(302, connection.getResponseCode());
		assertTrue(connection.getHeaderField("Location").endsWith("/ram/error/error.faces"));
	}
}
