package com.ibm.ram.repository.web.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.axis.encoding.DefaultSOAPEncodingTypeMappingImpl;
import org.apache.axis.encoding.DefaultTypeMappingImpl;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.util.EntityUtils;
import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.jruby.Ruby;
import org.jruby.RubyString;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.client.IRAMSessionObject;
import com.ibm.ram.client.LocalFileArtifact;
import com.ibm.ram.client.RAMAction;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetAttribute;
import com.ibm.ram.client.RAMCategory;
import com.ibm.ram.client.RAMCategorySchema;
import com.ibm.ram.client.RAMCommunity;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.client.RAMForum;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.RAMTopic;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.rich.core.model.RefreshServerAssetJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.TagItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.rich.core.RAMAdapterFactory;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.repository.internal.jazz.OAuthHelper;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthProviderProperties;
import com.ibm.team.jfs.app.oauth.OAuthRequestToken;
import com.ibm.team.jfs.app.oauth.OAuthTokenRequestFailedException;

/**
 * The web services as their users reach them: README's server, begun behind the licence check by
 * this test's own call (LicensedRepositoryServer, in a process of its own, with the job server on, which runs the
 * index jobs in a process of its own beside it, as README says), its users registered and
 * a community with an asset type made through the client API and SOAP service RAM1 as an
 * administrator does; then each job: the client API, REST, downloads, the Maven, RubyGems and Yum views,
 * feeds, reports, findAssets, OAuth, the cluster test and the Ant tasks, each with a mistake that it checks.
 */
public class WebServicesTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static Process server;

	private static String base;

	private static String ws;

	/** What the client API said of a search before the first index job. */
	private static String indexBusy;

	/** The GUIDs of the two assets that the client API submits. */
	private static final List<String> assets = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		resetAxisTypeMappings();
		File data = tmp.newFolder("data");
		Files.write(new File(data, "users.xml").toPath(), ("<tomcat-users><user username=\"wsadmin\" password=\"secret\" roles=\"\"/>"
				+ "<user username=\"alice\" password=\"secret\" roles=\"\"/><user username=\"bob\" password=\"secret\" roles=\"\"/>"
				+ "<user username=\"carol\" password=\"secret\" roles=\"\"/></tomcat-users>").getBytes("UTF-8"));
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		free = new ServerSocket(0);
		int databasePort = free.getLocalPort();
		free.close();
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Xmx1g", "-Dram.try.oauthConsumer=widgets:consumersecret",
				"-Dcom.ibm.ram.job.server.status=true", "-Dderby.drda.portNumber=" + databasePort,
				// the tests' web UI sign-ins keep their sessions
				"-Dcom.ibm.ram.sessions.user.max=100", "-cp", classPath,
				"com.ibm.ram.ewas.startserver.LicensedRepositoryServer", data.getPath(), String.valueOf(port), "wsadmin")
				.redirectErrorStream(true).redirectOutput(new File(data, "server.log")).start();
		base = "http://localhost:" + port + "/";
		ws = base + "ram.ws";
		// the status check passes once the team server's project area is read: the services answer
		for (int i = 0; i < 240; i++) {
			try {
				if (Integer.valueOf(200).equals(get("ram.ws/RAMSecure/internal/repository.json", "alice")[0])) {
					break;
				}
			} catch (java.net.ConnectException starting) {
			}
			Thread.sleep(500);
		}
		RAM1 ram = new RAMClient(new URL(ws), "wsadmin", "secret").getRAM1Webservice();
		ram.registerUser("alice", "Alice", null, "alice@example.org", 0, 0);
		ram.registerUser("bob", "Bob", null, "bob@example.org", 0, 0);
		ram.registerUser("carol", "Carol", null, "carol@example.org", 0, 0);
		ram.createCommunity("Widget team", "The widget team", new String[] { "alice", "bob" });
		RAMSession admin = new RAMSession(ws, "wsadmin", "secret");
		RAMCommunity community = admin.getCommunity("Widget team");
		admin.put(admin.createCommunityAssetType("Widget", community), null);
		admin.put(admin.createCommunityAssetType("GEM", community), null);
		admin.put(admin.createCommunityAssetType("Gizmo", community), null);
		admin.release();
		// a new repository's asset index is made by its first index job
		for (int i = 0; i < 240; i++) {
			try {
				RAMSession session = new RAMSession(ws, "alice", "secret");
				session.getAssets(session.createAssetQuery("*"));
				session.release();
				break;
			} catch (RAMRuntimeException e) {
				indexBusy = indexBusy != null ? indexBusy : e.getMessage();
				Thread.sleep(1000);
			}
		}
		assets.add(submit("Widget alpha", "Widget", "readme.txt"));
		assets.add(submit("Widget beta", "Gizmo", "notes.txt"));
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
		server.waitFor();
		resetAxisTypeMappings();
	}

	/**
	 * Axis registers the data types that it maps automatically in its default type mappings, one
	 * for the JVM; the tests whose repository stand-in serves its own types share them with the
	 * client of this test, so each starts from Axis's own, as a client's JVM has them.
	 */
	public static void resetAxisTypeMappings() throws Exception {
		// the server's start (RepositoryServerTest runs one in this JVM) turns them on for Axis's every mapping
		System.clearProperty("axis.doAutoTypes");
		for (Class<?> mappings : new Class<?>[] { DefaultTypeMappingImpl.class, DefaultSOAPEncodingTypeMappingImpl.class }) {
			Field singleton = mappings.getDeclaredField("tm");
			singleton.setAccessible(true);
			singleton.set(null, null);
		}
	}

	/** Submits an asset of the community through the client API, with a file at its root and one in a folder. */
	private static String submit(String name, String type, String file) throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		try {
			RAMAsset asset = session.createAsset("1.0");
			asset.setName(name);
			asset.setShortDescription("The asset " + name);
			asset.setCommunity(session.getCommunity("Widget team"));
			asset.setAssetType(session.getAssetType(type));
			RAMFolderArtifact root = (RAMFolderArtifact) asset.getArtifactsRoot();
			root.addArtifact(new LocalFileArtifact(write(file, name + " readme")));
			RAMFolderArtifact docs = new RAMFolderArtifact("docs");
			root.addArtifact(docs);
			docs.addArtifact(new LocalFileArtifact(write("guide.txt", name + " guide")));
			session.queueAssetForPut(asset);
			assertEquals(1, session.putAssets(null).getSeverity());
			return asset.getGUID();
		} finally {
			session.release();
		}
	}

	private static File write(String name, String content) throws Exception {
		File file = new File(tmp.newFolder(), name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	/** The answer's status and body, as text, of a request with the user's basic sign-in (none for null). */
	private static Object[] request(String method, String path, String user, String cookie, String type, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestMethod(method);
		connection.setInstanceFollowRedirects(false);
		if (user != null) {
			connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":secret").getBytes("UTF-8")));
		}
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", type);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			for (int b = in.read(); b != -1; b = in.read()) {
				bytes.write(b);
			}
			in.close();
		}
		String setCookie = connection.getHeaderField("Set-Cookie");
		return new Object[] { status, bytes.toByteArray(), setCookie == null ? cookie : setCookie.split(";")[0], connection.getHeaderField("Location") };
	}

	private static Object[] get(String path, String user) throws Exception {
		return request("GET", path, user, null, null, null);
	}

	private static String text(Object[] answer) throws Exception {
		return new String((byte[]) answer[1], "UTF-8");
	}

	/** The sentences of the asset's events, which the rich client's activities list, one a line. */
	private static String eventSentences(String guid) throws Exception {
		String events = "";
		for (AssetEventSO event : new RAMClient(new URL(ws), "bob", "secret").getRAM1Webservice().getAsset(guid, "1.0", false, false,
				false, false, false, false, true, false, false, false, null).getEvents()) {
			events += event.getShortDescription() + "\n";
		}
		return events;
	}

	/** A session of the user kept by its cookie, signed in through /RAMSecure as a browser or client is. */
	private static String signIn(String user) throws Exception {
		String cookie = (String) get("ram.ws/services/RAM1", null)[2];
		return (String) request("GET", "ram.ws/RAMSecure/internal/repository.json", user, cookie, null, null)[2];
	}

	private static String id(int asset) throws Exception {
		return java.net.URLEncoder.encode(assets.get(asset), "UTF-8") + "/1.0";
	}

	/** The index that the searches read is made by the index jobs that the server hands its job server, a process of its own. */
	@Test
	public void theIndexJobsRunInTheJobServersProcess() throws Exception {
		String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "data/logs/ramJobServerDebug.log").toPath()), "UTF-8");
		assertTrue(log, log.contains("Server started on port") && log.contains("AssetIndexBuilder - Indexed documents"));
	}

	@Test
	public void theClientAPIGetsSearchesUpdatesAndDeletesTheSubmittedAssets() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		assertEquals("Widget alpha", session.getAsset(assets.get(0), "1.0").getName());
		int found = 0;
		for (int i = 0; i < 90 && found < 2; i++) {
			Thread.sleep(1000);
			found = session.getAssets(session.createAssetQuery("widget")).getTotalResultsCount();
		}
		assertTrue("found " + found, found >= 2);
		RAMAsset alpha = session.getAsset(assets.get(0), "1.0");
		alpha.setShortDescription("The first widget, updated");
		session.queueAssetForPut(alpha);
		assertEquals(1, session.put(alpha, null).getSeverity());
		session.release();
		// the update's activity in the asset's feed reads as sentences
		String feed = text(get("ram.ws/feed/secure/asset/" + id(0) + "?type=rss_2.0", "bob"));
		assertTrue(feed, feed.contains(">The asset was updated. Changed: general information and content. Updated from the rich client.<"));
		// and its sentence, which the rich client's activities list, names the changed sections and the time
		String events = eventSentences(assets.get(0));
		assertTrue(events, events.contains("updated the general information and content on "));
		String gamma = submit("Widget gamma", "Widget", "gamma.txt");
		session = new RAMSession(ws, "alice", "secret");
		assertEquals("The first widget, updated", session.getAsset(assets.get(0), "1.0").getShortDescription());
		RAMAsset deleted = session.getAsset(gamma, "1.0");
		deleted.setAction(RAMAction.DELETE);
		session.queueAssetForPut(deleted);
		assertEquals(1, session.putAssets(null).getSeverity());
		session.release();
		session = new RAMSession(ws, "alice", "secret");
		for (String missing : new String[] { gamma, "{no-such-asset}" }) {
			try {
				session.getAsset(missing, "1.0");
				fail("got " + missing);
			} catch (RAMRuntimeException expected) {
			}
		}
		session.release();
	}

	/** A community made on the server after a session's first lookup is found by its name; an unknown name has none. */
	@Test
	public void aSessionFindsACommunityMadeAfterItsFirstLookup() throws Exception {
		RAMSession session = new RAMSession(ws, "bob", "secret");
		assertEquals("Widget team", session.getCommunity("Widget team").getName());
		new RAMClient(new URL(ws), "wsadmin", "secret").getRAM1Webservice().createCommunity("Gear team", "The gear team", new String[] { "bob" });
		RAMSession admin = new RAMSession(ws, "wsadmin", "secret");
		admin.put(admin.createCommunityAssetType("Widget", admin.getCommunity("Gear team")), null);
		admin.release();
		RAMAsset asset = session.createAsset("1.0");
		asset.setName("Gear");
		asset.setCommunity(session.getCommunity("Gear team"));
		asset.setAssetType(session.getAssetType("Widget"));
		assertEquals(1, session.put(asset, null).getSeverity());
		RAMAsset stray = session.createAsset("1.0");
		stray.setName("Stray gear");
		stray.setCommunity(session.getCommunity("No such team"));
		stray.setAssetType(session.getAssetType("Widget"));
		try {
			session.put(stray, null);
			fail("an asset without a community was submitted");
		} catch (RAMRuntimeException expected) {
			assertEquals("The community null was not found.", expected.getMessage());
		}
		session.release();
		session = new RAMSession(ws, "bob", "secret");
		assertEquals("Gear team", session.getAsset(asset.getGUID(), "1.0").getCommunity().getName());
		session.release();
	}

	/** A built-in type is enabled in the repository's own community, which no session holds; in a community of the session it has none, and enabling it there, or changing the type, is the server's to refuse. */
	@Test
	public void anAdministratorEnablesABuiltInTypeInACommunity() throws Exception {
		RAMSession session = new RAMSession(ws, "wsadmin", "secret");
		assertEquals(null, session.getCommunityAssetType(session.getAssetType("Library"), session.getCommunity("Widget team")));
		try {
			session.put(session.createCommunityAssetType("Library", session.getCommunity("Widget team")), null);
			fail("the built-in type Library made again");
		} catch (RAMRuntimeException expected) {
			assertEquals("The entry already exists.", expected.getMessage());
		}
		session.getAssetType("Library").setDescription("Shared libraries");
		try {
			session.put(session.getAssetType("Library"), null);
			fail("the built-in type Library changed");
		} catch (RAMRuntimeException expected) {
			assertEquals("System Asset types may not be modified or deleted.", expected.getMessage());
		}
		session.release();
	}

	@Test
	public void anAdministratorMakesAssetTypesAttributesAndCategorySchemasThroughTheClientAPI() throws Exception {
		RAMSession session = new RAMSession(ws, "wsadmin", "secret");
		session.createAssetType("Gadget").setDescription("Gadgets");
		RAMAssetAttribute colour = session.createAssetAttribute("Colour");
		colour.setRestrictedSetting(true);
		colour.setValidValues(new String[] { "red", "blue" });
		RAMCategorySchema shapes = session.createCategorySchema("Shapes");
		shapes.createCategory("Round");
		shapes.createCategory("Square");
		for (IRAMSessionObject made : new IRAMSessionObject[] { session.getAssetType("Gadget"), colour, shapes }) {
			assertEquals(1, session.put(made, null).getSeverity());
		}
		session.release();
		session = new RAMSession(ws, "wsadmin", "secret");
		assertEquals("[Round, Square]", java.util.Arrays.toString(session.getCategorySchema("Shapes").getCategories()));
		colour = session.getAssetAttribute("Colour");
		colour.setValidValues(new String[] { "red", "blue", "green" });
		session.put(colour, null);
		session.release();
		session = new RAMSession(ws, "wsadmin", "secret");
		assertEquals("[red, blue, green]", java.util.Arrays.toString(session.getAssetAttribute("Colour").getValidValues()));
		try {
			session.put(session.createAssetType("Gadget"), null);
			fail("a second asset type Gadget");
		} catch (RAMRuntimeException expected) {
			assertEquals("The entry already exists.", expected.getMessage());
		}
		session.release();
	}

	/** RAM1 gives a manifest whose type the clients map: the schema URI that the server names, ram:/classif/... */
	@Test
	public void ram1GivesEachManifestItsTypeInTheServersSchemaForm() throws Exception {
		RAM1 ram = new RAMClient(new URL(ws), "alice", "secret").getRAM1Webservice();
		String[] schemas = ram.getAllClassificationSchemaURI();
		String typesSchema = schemas[schemas.length - 1].replace("#/", "#");
		RAMSession session = new RAMSession(ws, "alice", "secret");
		String[] types = { "Widget", "Gizmo" };
		for (int i = 0; i < types.length; i++) {
			String manifest = ram.getAsset(assets.get(i), "1.0", true, false, false, false, false, false, false, false, false, false, "en").getManifest();
			java.util.regex.Matcher type = java.util.regex.Pattern.compile("<nodeDescriptor href=\"([^\"]*)\"").matcher(manifest);
			assertTrue(manifest, type.find() && type.group(1).startsWith(typesSchema));
			assertEquals(types[i], session.getAssetTypeByURI(type.group(1)).getName());
			assertEquals(types[i], session.getAsset(assets.get(i), "1.0").getAssetType().getName());
		}
		session.release();
	}

	@Test
	public void restGivesTheAssetItsArtifactsAndUsers() throws Exception {
		assertTrue(text(get("ram.ws/RAMSecure/internal/assets/" + id(1) + ".json", "bob")).contains("\"Widget beta\""));
		String artifacts = text(get("ram.ws/RAMSecure/internal/assets/" + id(1) + "/artifacts.json", "bob"));
		assertTrue(artifacts, artifacts.contains("\"notes.txt\"") && artifacts.contains("\"guide.txt\""));
		assertTrue(text(get("ram.ws/RAMSecure/internal/users/alice.json", "bob")).contains("\"Alice\""));
		assertEquals(404, get("ram.ws/RAMSecure/internal/users/nobody.json", "bob")[0]);
	}

	/** An Accept header with an empty entry is answered as its other entries ask (here nothing offered: XML). */
	@Test
	public void anAcceptHeaderWithAnEmptyEntryIsAnswered() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "ram.ws/RAMSecure/internal/users/alice").openConnection();
		connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("bob:secret".getBytes("UTF-8")));
		connection.setRequestProperty("Accept", "text/csv, ;");
		assertEquals(200, connection.getResponseCode());
		assertTrue(connection.getContentType(), connection.getContentType().startsWith("text/xml"));
	}

	/**
	 * The rich client's asset editor records each asset that it opens as a browse (608), as the asset's metrics count it
	 * (once an hour for a user); a type that only the server records, a download (610), is refused.
	 */
	@Test
	public void aClientRecordsAnAssetBrowseThatTheAssetsMetricsCount() throws Exception {
		RAM1 ram = new RAMClient(new URL(ws), "bob", "secret").getRAM1Webservice();
		for (int i = 0; i < 2; i++) {
			ram.recordActivity(608, Long.MIN_VALUE, null, null, assets.get(1), "1.0", "bob", System.currentTimeMillis());
		}
		assertEquals(1, ram.getAsset(assets.get(1), "1.0", true, true, true, true, true, true, true, false, true, true, null).getMetrics()
				.getArtifactBrowseCnt());
		try {
			ram.recordActivity(610, Long.MIN_VALUE, null, null, assets.get(1), "1.0", "bob", System.currentTimeMillis());
			fail("a client recorded a download");
		} catch (com.ibm.ram.common.data.exception.RAMException expected) {
		}
	}

	/** Request Access (rich client, R13): the task for the asset's community administrators tells who asks and links the requester's roles page. */
	@Test
	public void anAccessRequestMakesATaskLinkingTheRequestersRoles() throws Exception {
		RAM1 ram = new RAMClient(new URL(ws), "carol", "secret").getRAM1Webservice();
		com.ibm.ram.internal.common.data.TaskSO task = ram.requestAssetAccess(assets.get(1), "1.0", "Please let me in", "en");
		assertTrue(task.getTodoLink(), task.getTodoLink().contains("admin/group/userRoles.faces?uid=carol&gid="));
		assertTrue(task.getTodoDescription(), task.getTodoDescription().trim().matches("Carol asks for access to the community .+\\. Carol wrote: (.+ )?Please let me in"));
	}

	@Test
	public void anArtifactIsDownloadedWholeOrInPart() throws Exception {
		assertEquals("Widget beta readme", text(get("ram.ws/RAMSecure/artifact/" + id(1) + "/notes.txt", "bob")));
		HttpURLConnection part = (HttpURLConnection) new URL(ws + "/RAMSecure/artifact/" + id(1) + "/notes.txt").openConnection();
		part.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("bob:secret".getBytes("UTF-8")));
		part.setRequestProperty("Range", "bytes=0-5");
		assertEquals(206, part.getResponseCode());
		part.disconnect();
		assertEquals(404, get("ram.ws/RAMSecure/artifact/" + id(1) + "/nothing.txt", "bob")[0]);
	}

	@Test
	public void mavenDeploysAndResolvesAnArtifact() throws Exception {
		String path = "ram.ws/maven2/Widget%20team/Widget/org/example/widgets/gear/";
		byte[] pom = "<project><groupId>org.example.widgets</groupId><artifactId>gear</artifactId><version>1.0</version></project>".getBytes("UTF-8");
		assertEquals(401, request("PUT", path + "1.0/gear-1.0.pom", null, null, "text/xml", pom)[0]);
		assertEquals(200, request("PUT", path + "1.0/gear-1.0.pom", "alice", null, "text/xml", pom)[0]);
		assertEquals(200, request("PUT", path + "1.0/gear-1.0.jar", "alice", null, "application/java-archive", "jar bytes".getBytes("UTF-8"))[0]);
		assertEquals("jar bytes", text(get(path + "1.0/gear-1.0.jar", "bob")));
		assertTrue(text(get(path + "1.0/gear-1.0.pom", "bob")).contains("<artifactId>gear</artifactId>"));
		assertEquals(404, get(path + "3.0/gear-3.0.jar", "bob")[0]);
		String metadata = "";
		for (int i = 0; i < 90 && !metadata.contains("<version>1.0</version>"); i++) {
			Thread.sleep(1000);
			metadata = text(get(path + "maven-metadata.xml", "bob"));
		}
		assertTrue(metadata, metadata.contains("<versions><version>1.0</version></versions><latest>1.0</latest>"));
		// Maven checks the document that it reads against its checksum
		assertEquals(com.ibm.ram.common.util.MavenUtil.checkSum(metadata.getBytes("UTF-8"), "SHA1"), text(get(path + "maven-metadata.xml.sha1", "bob")));
		assertEquals(404, get(path + "1.0/gear-1.0-sources.jar", "bob")[0]);
		// a snapshot is the highest build of exactly its base version, not of 11.0
		assertEquals("one", snapshot(path, "1.0", "20240101.120000-1", "one"));
		assertEquals("eleven", snapshot(path, "11.0", "20240101.120000-2", "eleven"));
		assertEquals("one", text(get(path + "1.0-SNAPSHOT/gear-1.0-SNAPSHOT.jar", "bob")));
	}

	/** Deploys a snapshot build of gear and resolves the snapshot once the index has it. */
	private static String snapshot(String path, String version, String build, String content) throws Exception {
		assertEquals(200, request("PUT", path + version + "-SNAPSHOT/gear-" + version + "-" + build + ".jar", "alice", null,
				"application/java-archive", content.getBytes("UTF-8"))[0]);
		String got = "";
		for (int i = 0; i < 90 && !got.equals(content); i++) {
			Thread.sleep(1000);
			got = text(get(path + version + "-SNAPSHOT/gear-" + version + "-SNAPSHOT.jar", "bob"));
		}
		return got;
	}

	/** Before the first index job, a search through the client API gives the server's message (its fault read back). */
	@Test
	public void aSearchBeforeTheFirstIndexJobSaysThatTheIndexIsNotMadeYet() {
		assertTrue(indexBusy, indexBusy.contains("it may be several minutes before the index is created"));
	}

	/**
	 * The binding service binds a team server resource with the access token of the signed-in user, whom the rich
	 * client names; a user who names another is sent to authorize for himself.
	 */
	@Test
	public void theBindingServiceBindsTheTeamServerAsTheSignedInUser() throws Exception {
		String binding = "ram.ws/RAMSecure/internal/binding/jfs.RootServices?userId=alice&url=" + java.net.URLEncoder.encode(base + "jazz/rootservices", "UTF-8");
		String cookie = signIn("alice");
		Object[] answer = request("GET", binding, null, cookie, null, null);
		// to the team server's authorization, and back to the binding with the authorized token
		for (int i = 0; i < 2 && Integer.valueOf(302).equals(answer[0]); i++) {
			answer = request("GET", ((String) answer[3]).substring(base.length()), null, cookie, null, null);
		}
		assertTrue(text(answer), text(answer).contains("\"title\":\"Team server\""));
		assertEquals(302, request("GET", binding, null, signIn("carol"), null, null)[0]);
	}

	/**
	 * The team server links (S12): the OAuth proxy reaches the team server stand-in, the friend server that the start
	 * stores, as the signed-in user, who first authorizes the repository there; it creates work items and reads them.
	 */
	@Test
	public void theOAuthProxyCreatesAndReadsWorkItemsOfTheTeamServer() throws Exception {
		String cookie = signIn("bob");
		String jazz = base + "jazz";
		String proxy = "ram.ws/jazz/oauth?resource=";
		Object[] answer = request("GET", proxy + java.net.URLEncoder.encode(jazz + "/resource/itemOid/com.ibm.team.workitem.WorkItem/none", "UTF-8"), null, cookie, null, null);
		// to the team server's authorization, and back to the proxy with the authorized token
		for (int i = 0; i < 2 && Integer.valueOf(302).equals(answer[0]); i++) {
			answer = request("GET", ((String) answer[3]).substring(base.length()), null, cookie, null, null);
		}
		assertEquals(404, answer[0]);
		for (String title : new String[] { "Gear jams", "Cog wears" }) {
			byte[] change = ("<oslc_cm:ChangeRequest xmlns:oslc_cm=\"http://open-services.net/xmlns/cm/1.0/\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
					+ " xmlns:dc=\"http://purl.org/dc/terms/\"><dc:type rdf:resource=\"" + jazz + "/oslc/types/RAM/com.ibm.ram.type.simpleAsset\"/><dc:title>" + title
					+ "</dc:title></oslc_cm:ChangeRequest>").getBytes("UTF-8");
			answer = request("POST", proxy + java.net.URLEncoder.encode(jazz + "/oslc/contexts/RAM/workitems", "UTF-8"), null, cookie,
					"application/x-oslc-cm-change-request+xml", change);
			assertEquals(201, answer[0]);
			String read = text(request("GET", proxy + java.net.URLEncoder.encode((String) answer[3], "UTF-8"), null, cookie, null, null));
			assertTrue(read, read.contains("<dc:title>" + title + "</dc:title>") && read.contains("simpleAssetWorkflow.state.submitted"));
		}
		// a caller without bob's session who names him is not signed with his access token
		answer = request("GET", proxy + java.net.URLEncoder.encode((String) answer[3], "UTF-8") + "&userId=bob", null, null, null, null);
		assertEquals(302, answer[0]);
	}

	@Test
	public void theGemSourceIndexesTheGemsOfTheRepository() throws Exception {
		Ruby ruby = Ruby.newInstance();
		for (String[] gem : new String[][] { { "sprocket", "1.2.0" }, { "cog", "0.9.1" } }) {
			RubyString specs = (RubyString) ruby.evalScriptlet("Marshal.dump([['" + gem[0] + "', Gem::Version.new('" + gem[1] + "'), 'ruby']])");
			File file = new File(tmp.newFolder(), "specs.4.8");
			Files.write(file.toPath(), specs.getBytes());
			submitWithData(gem[0], "GEM", null, write(gem[0] + "-" + gem[1] + ".gem", "gem " + gem[0]), "gem", file);
		}
		String cookie = signIn("bob");
		String index = "";
		for (int i = 0; i < 90 && !(index.contains("sprocket") && index.contains("cog")); i++) {
			Thread.sleep(1000);
			ruby.getGlobalVariables().set("$specs", RubyString.newString(ruby, (byte[]) request("GET", "ram.ws/gems/specs.4.8", null, cookie, null, null)[1]));
			index = ruby.evalScriptlet("Marshal.load($specs).inspect").toString();
		}
		assertTrue(index, index.contains("\"sprocket\", #<Gem::Version \"1.2.0\">") && index.contains("\"cog\""));
		assertEquals("gem cog", text(request("GET", "ram.ws/gems/gems/cog-0.9.1.gem", null, cookie, null, null)));
		assertEquals(404, request("GET", "ram.ws/gems/index.html", null, cookie, null, null)[0]);
		assertEquals(404, request("GET", "ram.ws/gems/gems/gear-1.0.gem", null, cookie, null, null)[0]);
	}

	/**
	 * The service registry publisher (B15), on the registry stand-in that the server's start mounts: a community's
	 * connection to it is made on its page, the two assets are published (with an artifact each), a second publish of
	 * one is refused.
	 */
	@Test
	public void thePublisherPublishesAssetsToTheServiceRegistry() throws Exception {
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "wsadmin", "JSESSIONID=none", null, null)[2];
		RAMSession session = new RAMSession(ws, "wsadmin", "secret");
		int community = session.getCommunity("Widget team").getId();
		session.release();
		connectRegistry(cookie, community);
		String connection = text(request("GET", "ram/admin/group/connections.faces?gid=" + community, null, cookie, null, null)).replaceAll("(?s).*dtid=(\\d+)\">Registry</a>.*", "$1");
		String[] files = { "readme.txt", "notes.txt" };
		for (int i = 0; i < 2; i++) {
			String status = publish(connection, i, files[i]);
			assertTrue(status, status.contains("The asset was published to the service registry.") && status.contains("<int>1</int>"));
		}
		assertTrue(publish(connection, 0, files[0]).contains("The asset is already published to the service registry as "));
		// the template that the first publish made
		assertTrue(text(request("POST", "ram.ws/AssetPublisher", null, null, "application/x-www-form-urlencoded", ("op=GETTEMPLATES&txt=asset&pwd=&url=" + base + "wsrr")
				.getBytes("UTF-8"))).contains("<string>TEMPLATE</string>"));
		// the same registry at an address that no community's connection names is not asked
		assertTrue(!text(request("POST", "ram.ws/AssetPublisher", null, null, "application/x-www-form-urlencoded", ("op=GETTEMPLATES&txt=asset&pwd=&url="
				+ base.replace("localhost", "127.0.0.1") + "wsrr").getBytes("UTF-8"))).contains("<string>TEMPLATE</string>"));
		// a search text's "|" is a character that no template name holds
		assertTrue(!text(request("POST", "ram.ws/AssetPublisher", null, null, "application/x-www-form-urlencoded", ("op=GETTEMPLATES&txt=%7C&pwd=&url=" + base + "wsrr")
				.getBytes("UTF-8"))).contains("<string>TEMPLATE</string>"));
		// an asset with an SCA module's file: the publish puts the module that it makes into the registry once
		String task = "<publish-tasks><publish-task id=\"1\"><asset id=\"" + submit("Widget module", "Widget", "shop.module") + "\" name=\"\" version=\"1.0\"><artifact id=\"\" name=\"shop.module\""
				+ " type=\"module\"/></asset><wsrrServer id=\"" + connection + "\"/></publish-task></publish-tasks>";
		String status = text(request("POST", "ram.ws/AssetPublisher", null, null, "application/x-www-form-urlencoded", ("op=PUBLISH&publishinfo=" + java.net.URLEncoder.encode(task, "UTF-8")).getBytes("UTF-8")));
		assertTrue(status, status.contains("The asset was published to the service registry."));
		com.ibm.ram.repository.web.ws.wsrr.WSRRServiceProxyImpl registry = new com.ibm.ram.repository.web.ws.wsrr.WSRRServiceProxyImpl();
		registry.setTargetEndPoint(base + "wsrr", "", "");
		assertEquals(1, registry.getAllSCAModules().length);
	}

	/**
	 * The web UI's publish wizard (W11): with its community's registry connection made, an asset's
	 * details offer Publish; the confirm step's Finish publishes it and shows the success page; a
	 * second publish is refused on the confirm step with the publisher's message.
	 */
	@Test
	public void thePublishWizardPublishesAnAssetThroughItsCommunitysConnection() throws Exception {
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "wsadmin", "JSESSIONID=none", null, null)[2];
		RAMSession session = new RAMSession(ws, "wsadmin", "secret");
		int community = session.getCommunity("Widget team").getId();
		session.release();
		connectRegistry(cookie, community);
		String details = "ram/assetDetail/generalDetails.faces?guid=" + java.net.URLEncoder.encode(submit("Widget gamma", "Widget", "spec.txt"), "UTF-8") + "&v=1.0";
		String done = "";
		for (int i = 0; i < 2; i++) {
			String wizard = (String) postForm(details, cookie, "form%3Ab6=Publish")[3];
			assertTrue(wizard, wizard.endsWith("/publish/publishAssetClassify.faces"));
			postForm("ram/publish/publishAssetClassify.faces", cookie, "form%3Ab1=Next");
			Object[] finish = postForm("ram/publish/publishAssetConfirm.faces", cookie, "form%3Ab1=Finish");
			done += finish[3] == null ? text(finish) : text(request("GET", ((String) finish[3]).substring(1), null, cookie, null, null));
		}
		assertTrue(done, done.contains("Asset Widget gamma was published.") && done.contains("The asset is already published to the service registry as "));
	}

	/** The search's state column (W1), as the rich client's Asset Search view takes it from the client API's search: an approved asset's state. */
	@Test
	public void theSearchResultsNameTheStatesOfTheAssets() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		String states = "";
		for (com.ibm.ram.common.data.AssetInformation found : session.getAssets(session.createAssetQuery("Widget")).getAssets()) {
			states += found.getName() + ": " + found.getStateName() + " ";
		}
		session.release();
		assertTrue(states, states.contains("Widget alpha: Approved"));
	}

	/**
	 * The client API's artifact search (C2, search mode 2 as the WSDL validation's resolver asks): the assets whose
	 * artifacts have the name, each with its artifact at its folder's path, once the artifact index job has indexed them.
	 */
	@Test
	public void theClientAPIsArtifactSearchFindsArtifactsByNameInTheirFolders() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		String found = "";
		for (int i = 0; i < 150 && !(found.contains("Widget alpha: docs/guide.txt") && found.contains("Widget beta: docs/guide.txt")); i++) {
			Thread.sleep(1000);
			found = artifactsFound(session, "name:(guide.txt)");
		}
		assertTrue(found, found.contains("Widget alpha: docs/guide.txt") && found.contains("Widget beta: docs/guide.txt"));
		assertEquals("", artifactsFound(session, "name:(nothing.txt)"));
		session.release();
	}

	private static String artifactsFound(RAMSession session, String query) {
		com.ibm.ram.common.data.SearchQuery search = session.createAssetQuery(query);
		search.setSearchModes(2);
		String found = "";
		for (com.ibm.ram.common.data.AssetSearchResult result : session.getAssets(search).getAssetSearchResults()) {
			for (com.ibm.ram.common.data.ArtifactSearchResult artifact : result.getMatchingArtifacts()) {
				found += result.getAsset().getName() + ": " + artifact.getArtifact().getPath() + "/" + artifact.getArtifact().getName() + " ";
			}
		}
		return found;
	}

	/**
	 * A relationship type made again with a name that is stored updates the stored type (RAM1 createAssetRelationType
	 * reuses it), where the database refused a second row.
	 */
	@Test
	public void aRelationshipTypeMadeAgainUpdatesTheStoredType() throws Exception {
		RAMSession admin = new RAMSession(ws, "wsadmin", "secret");
		admin.put(admin.createRelationshipType("wraps", "wrappedBy"), null);
		admin.put(admin.createRelationshipType("wraps", "coveredBy"), null);
		admin.release();
		admin = new RAMSession(ws, "wsadmin", "secret");
		assertEquals("coveredBy", admin.getRelationshipType("wraps").getReverseName());
		admin.release();
	}

	/**
	 * P4: the service validation policy reads a WSDL's schema that only a related asset holds from that asset's artifacts,
	 * found by the repository's artifact search; without the relationship the schema is an error that names it.
	 */
	@Test
	public void theServiceValidationPolicyReadsASchemaFromARelatedAsset() throws Exception {
		RAMSession admin = new RAMSession(ws, "wsadmin", "secret");
		admin.put(admin.createRelationshipType("uses", "usedBy"), null);
		admin.release();
		String quote = submitFile("Quote", "types.xsd", "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:types'>"
				+ "<xsd:element name='symbol' type='xsd:string'/></xsd:schema>", null);
		String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='urn:order' xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ " xmlns:t='urn:types' targetNamespace='urn:order'><types><xsd:schema targetNamespace='urn:order'><xsd:import namespace='urn:types'"
				+ " schemaLocation='types.xsd'/></xsd:schema></types><message name='OrderRequest'><part name='symbol' element='t:symbol'/></message></definitions>";
		String order = submitFile("Order", "order.wsdl", wsdl, quote);
		String unrelated = submitFile("Order without quote", "order.wsdl", wsdl, null);
		RAMSession session = new RAMSession(ws, "alice", "secret");
		session.setLocalStorageLocation(tmp.newFolder().getPath());
		com.ibm.ram.policy.Result result = null;
		for (int i = 0; i < 150 && (result == null || result.getReturnCode() != com.ibm.ram.policy.Result.SUCCESS); i++) {
			Thread.sleep(1000);
			result = validate(session, order);
		}
		assertEquals(result.getMessage(), com.ibm.ram.policy.Result.SUCCESS, result.getReturnCode());
		result = validate(session, unrelated);
		assertEquals(com.ibm.ram.policy.Result.ERROR, result.getReturnCode());
		assertTrue(result.getDetails()[0].getMessage(), result.getDetails()[0].getMessage().contains("'types.xsd'"));
		// the asset's own file of the schema's name, of another namespace, keeps apart from the related asset's schema
		String own = submitFile("Order with its own types", "types.xsd", "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ " targetNamespace='urn:other'/>", quote, "order.xsd", "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:types'"
				+ " targetNamespace='urn:order'><xsd:import namespace='urn:types' schemaLocation='types.xsd'/><xsd:element name='order'"
				+ " substitutionGroup='t:symbol'/></xsd:schema>");
		result = validate(session, own);
		assertEquals(result.getMessage(), com.ibm.ram.policy.Result.SUCCESS, result.getReturnCode());
		session.release();
	}

	/** Submits an asset of the community with files (a name and its text each), related to the asset of the GUID (if any) by "uses". */
	private static String submitFile(String name, String file, String content, String uses, String... more) throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		try {
			RAMAsset asset = session.createAsset("1.0");
			asset.setName(name);
			asset.setCommunity(session.getCommunity("Widget team"));
			asset.setAssetType(session.getAssetType("Widget"));
			((RAMFolderArtifact) asset.getArtifactsRoot()).addArtifact(new LocalFileArtifact(write(file, content)));
			for (int i = 0; i < more.length; i += 2) {
				((RAMFolderArtifact) asset.getArtifactsRoot()).addArtifact(new LocalFileArtifact(write(more[i], more[i + 1])));
			}
			if (uses != null) {
				asset.addRelatedAsset(session.getAsset(uses, "1.0"), session.getRelationshipType("uses"));
			}
			session.queueAssetForPut(asset);
			assertEquals(1, session.putAssets(null).getSeverity());
			return asset.getGUID();
		} finally {
			session.release();
		}
	}

	/** The service validation policy's result on the asset, as the server's lifecycle runs it with its own session. */
	private static com.ibm.ram.policy.Result validate(RAMSession session, String guid) throws Exception {
		com.ibm.ram.internal.jaxb.Asset asset = new com.ibm.ram.internal.jaxb.Asset();
		com.ibm.ram.internal.jaxb.AssetID id = new com.ibm.ram.internal.jaxb.AssetID();
		id.setGUID(guid);
		id.setVersion("1.0");
		asset.setId(id);
		com.ibm.ram.policy.PolicyContext context = new com.ibm.ram.policy.PolicyContext(asset);
		context.setRAMSession(session);
		com.ibm.ram.policy.AssetPolicy policy = new com.ibm.ram.service.validation.policy.ServiceValidationPolicyGovernor().getAssetPolicies()[0];
		java.util.Map<String, Object> parameters = new java.util.HashMap<String, Object>();
		parameters.put(com.ibm.ram.policy.AssetPolicy.POLICY_CONTEXT_KEY, context);
		parameters.put("VALIDATE_WSDL", "true");
		parameters.put("VALIDATE_XSD", "true");
		parameters.put("BASIC_WITH_ATTACHMENT_ASSERTION_FILE_URL", "AP10_BP11_SSBP10_TAD.xml");
		policy.initialize(parameters);
		return policy.test();
	}

	/**
	 * The asset editor (R6, R12) of an asset that the client API submitted in two versions, the second with tags (a
	 * blank part of the label is no tag): the editor's refresh of the server's asset caches its tags and both versions,
	 * which its versions link finds by the asset's id quoted in the searches' field syntax.
	 */
	@Test
	public void theEditorOfAnAssetGetsTheTagsAddedThroughTheClientAPIAndFindsItsVersions() throws Exception {
		String guid = submit("Widget epsilon", "Gizmo", "epsilon.txt");
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset second = session.createAssetNewVersion(session.getAsset(guid, "1.0"), "2.0");
		second.addTags("bearings, ,Ball Race");
		session.queueAssetForPut(second);
		assertEquals(1, session.putAssets(null).getSeverity());
		int found = 0;
		for (int i = 0; i < 90 && found < 2; i++) {
			Thread.sleep(1000);
			found = session.getAssets(session.createAssetQuery("id:(\"" + guid + "\")")).getTotalResultsCount();
		}
		session.release();
		assertEquals(2, found);
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Widgets", ws,
				"alice", "secret", "alice", false, false, false);
		try {
			Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
			manifest.setId(guid);
			manifest.setVersion("2.0");
			AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();
			RefreshServerAssetJob refresh = new RefreshServerAssetJob(AssetFileUtilities.createDummyAssetFileObject(manifest, 0,
					connection, null), connection, cache, false);
			refresh.schedule();
			refresh.join();
			assertTrue(refresh.getResult().isOK());
			String tags = "";
			for (Object tag : cache.getCachedTags()) {
				tags += ((TagItem) tag).getItemName() + " by " + ((TagItem) tag).getAuthor().getUID() + ", ";
			}
			assertEquals("bearings by alice, ball race by alice, ", tags);
			assertEquals(2, cache.getAssetVersions().size());
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
		}
	}

	/**
	 * R10: the Draft row that a search shows for an update saved as a draft is the pending copy, which
	 * the rich client's download reads (its Download... took the approved copy).
	 */
	@Test
	public void aDraftRowOfTheSearchIsReadAsThePendingCopy() throws Exception {
		String guid = submit("Widget drafted", "Widget", "readme.txt");
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset asset = session.getAsset(guid, "1.0");
		asset.setShortDescription("The pending change");
		asset.setAction(RAMAction.UPDATE_DRAFT);
		session.queueAssetForPut(asset);
		assertEquals(1, session.put(asset, null).getSeverity());
		session.release();
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Widgets", ws, "alice",
				"secret", "alice", false, false, false);
		try {
			SearchAssetInformationSO draft = null;
			for (int i = 0; i < 90 && draft == null; i++) {
				Thread.sleep(1000);
				for (SearchAssetInformationSO row : RAMServiceUtilities.getRAM1(connection).search(new String[] { "drafted" }, null,
						false, null, 0, 10, 0, false, null).getSearchAssets()) {
					draft = "Draft".equals(row.getStateName()) ? row : draft;
				}
			}
			com.ibm.ram.common.data.AssetInformation selected = (com.ibm.ram.common.data.AssetInformation) new RAMAdapterFactory()
					.getAdapter(new RepositorySearchAsset(connection, draft, null), com.ibm.ram.common.data.AssetInformation.class);
			assertTrue(selected.getIdentification().isPendingAsset());
			assertEquals("The pending change", RAMServiceUtilities.getAsset(connection, selected.getIdentification(), false, false,
					false, false, false, false, false, false, false, false).getShortDescription());
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
		}
	}

	/** Forum attachments (W6): a reply posted with a file on the topic page lists it as a link, which downloads the file. */
	@Test
	public void aPostsAttachmentIsListedOnItsTopicAndDownloads() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset asset = session.getAsset(assets.get(1), "1.0");
		asset.createForum("Design", "Design talk").createTopic("Bearings", "Which bearings?");
		session.put(asset, null);
		session.release();
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		String forum = text(request("GET", "ram/assetDetail/generalDetails.faces?guid=" + java.net.URLEncoder.encode(assets.get(1), "UTF-8") + "&v=1.0", null, cookie, null, null));
		forum = forum.replaceAll("(?s).*(discussionForum.faces\\?[^\"]*)\".*", "$1").replace("&amp;", "&");
		String topic = "ram/assetDetail/" + text(request("GET", "ram/assetDetail/" + forum, null, cookie, null, null)).replaceAll("(?s).*(discussionTopic.faces\\?[^\"]*)\".*", "$1").replace("&amp;", "&");
		String state = text(request("GET", topic, null, cookie, null, null)).replaceAll("(?s).*name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
		StringBuilder body = new StringBuilder();
		for (String[] part : new String[][] { { "form", "form" }, { "form:in0", "Sizes attached" }, { "form:b0", "Post" }, { "javax.faces.ViewState", state } }) {
			body.append("--b0undary\r\nContent-Disposition: form-data; name=\"").append(part[0]).append("\"\r\n\r\n").append(part[1]).append("\r\n");
		}
		body.append("--b0undary\r\nContent-Disposition: form-data; name=\"form:upload\"; filename=\"sizes.txt\"\r\n\r\nbearings 6204 and 6205\r\n--b0undary--\r\n");
		request("POST", topic, null, cookie, "multipart/form-data; boundary=b0undary", body.toString().getBytes("UTF-8"));
		String page = text(request("GET", topic, null, cookie, null, null));
		assertTrue(page, page.contains("sizes.txt</a>"));
		assertEquals("bearings 6204 and 6205", text(request("GET", page.replaceAll("(?s).*href=\"/(ram/attachment/\\d+)\">sizes.txt.*", "$1"), null, cookie, null, null)));
	}

	/** An anonymous request for the preview of an asset's file is sent to the sign-in, which returns to the preview. */
	@Test
	public void anAnonymousPreviewIsSentToTheSignIn() throws Exception {
		Object[] answer = get("ram/preview/" + id(0) + "/readme.txt", null);
		assertTrue(answer[0] + " " + answer[3], String.valueOf(answer[3]).contains("/ram/secure/loginProxy.faces?origin="));
	}

	/** Forums (W6): a topic is added to a saved forum; a post and its edit are listed at once; deleting a topic shows its forum; forum and topic are subscribed to. */
	@Test
	public void aTopicPagesPostIsListedAtOnceAndDeletingTheTopicShowsTheForum() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset asset = session.getAsset(assets.get(0), "1.0");
		RAMForum created = asset.createForum("Upkeep", "Upkeep talk");
		created.createTopic("Squeal", "Why the squeal?");
		session.put(asset, null);
		// a topic added to the forum that the server holds
		for (com.ibm.ram.common.data.Forum held : asset.getForums()) {
			if (held.getTitle().equals("Upkeep")) {
				((RAMForum) held).createTopic("Dust", "Where from?");
			}
		}
		session.put(asset, null);
		session.release();
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		String details = text(request("GET", "ram/assetDetail/generalDetails.faces?guid=" + java.net.URLEncoder.encode(assets.get(0), "UTF-8") + "&v=1.0", null, cookie, null, null));
		String forum = "ram/assetDetail/" + details.replaceAll("(?s).*(discussionForum.faces\\?[^\"]*)\">Upkeep.*", "$1").replace("&amp;", "&");
		String page = text(request("GET", forum, null, cookie, null, null));
		String squeal = "ram/assetDetail/" + page.replaceAll("(?s).*(discussionTopic.faces\\?[^\"]*)\">Squeal.*", "$1").replace("&amp;", "&");
		String dust = "ram/assetDetail/" + page.replaceAll("(?s).*(discussionTopic.faces\\?[^\"]*)\">Dust.*", "$1").replace("&amp;", "&");
		page = text(postForm(squeal, cookie, "form%3Ain0=Pads+squeal+when+cold&form%3Ab0=Post"));
		assertTrue(page, page.contains("Pads squeal when cold"));
		String post = page.replaceAll("(?s).*'form:posts:0:edit','editPostID':'(\\d+)'.*", "$1");
		page = text(postForm(squeal, cookie, "form%3Ain0=Pads+squeal+below+%3Cb%3E5C%3C%2Fb%3E&form%3Aposts%3A0%3Aedit=form%3Aposts%3A0%3Aedit&editPostID=" + post));
		// the post's own text stays text, the edit's marker stands on a line of its own
		assertTrue(page, page.contains("Pads squeal below &lt;b&gt;5C&lt;/b&gt;<br/>** Changed by Alice on "));
		page = text(postForm(dust, cookie, "form%3Ab3=Delete+topic"));
		assertTrue(page, page.contains("<h1>Discussion forum</h1>") && page.contains(">Squeal</a>") && !page.contains(">Dust</a>") && !page.contains("1970"));
		// the forum's and the topic's Subscribe
		postForm(forum, cookie, "form%3Ab2=Subscribe");
		postForm(squeal, cookie, "form%3Ab4=Subscribe");
		page = text(request("GET", "ram/myAssets/subscriptions.faces", null, cookie, null, null));
		assertTrue(page, page.contains("<td>Upkeep</td>") && page.contains("<td>Squeal</td>"));
	}

	/** Forums (client API): a post on a new topic and one on a topic that the server holds are stored by their put. */
	@Test
	public void theClientApisPostsOnANewAndAHeldTopicAreStored() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset asset = session.getAsset(assets.get(0), "1.0");
		asset.createForum("Gears", "Gear talk").createTopic("Teeth", "How many?").createPost("First", "Twelve teeth");
		session.put(asset, null);
		session.release();
		session = new RAMSession(ws, "bob", "secret");
		asset = session.getAsset(assets.get(0), "1.0");
		topic(asset, "Teeth").createPost("Second", "Fourteen teeth");
		session.put(asset, null);
		session.release();
		session = new RAMSession(ws, "alice", "secret");
		List<String> posts = new ArrayList<String>();
		for (Post post : topic(session.getAsset(assets.get(0), "1.0"), "Teeth").getPosts()) {
			posts.add(post.getDescription());
		}
		session.release();
		assertTrue(posts.toString(), posts.contains("Twelve teeth") && posts.contains("Fourteen teeth"));
	}

	/** A post made through the web services (as the rich client makes it) records its activity on the asset of the topic's forum. */
	@Test
	public void aWebServicesPostIsRecordedOnTheAssetOfItsForum() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset asset = session.getAsset(assets.get(0), "1.0");
		RAMTopic topic = asset.createForum("Paint", "Paint talk").createTopic("Colour", "Which colour?");
		session.put(asset, null);
		session.release();
		// carol: the user of the fewest sessions (a user has at most 10 at once)
		new RAMClient(new URL(ws), "carol", "secret").getRAM1Webservice().createDiscussionPost("Red", "Red it is", topic.getId(), -1, "carol", -1L);
		String feed = text(get("ram.ws/feed/secure/user/carol?type=rss_2.0", "carol"));
		assertTrue(feed, feed.contains("New post on Widget alpha (1.0)") && feed.contains("New post in the topic Colour of the forum Paint: Red it is"));
	}

	/** The rich client's activities read the asset events' sentences as markup: a forum's name stands escaped in its sentence. */
	@Test
	public void theNameOfAForumStandsEscapedInTheSentenceOfItsActivity() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset asset = session.getAsset(assets.get(1), "1.0");
		asset.createForum("Sizes < 10 mm", "Small sizes");
		session.put(asset, null);
		session.release();
		String events = eventSentences(assets.get(1));
		assertTrue(events, events.contains(">Sizes &lt; 10 mm</a>"));
	}

	/** Forums (client API): a reply is read back with the post that it replies to, which lists it among its replies. */
	@Test
	public void aReplyIsReadBackWithThePostThatItRepliesTo() throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset asset = session.getAsset(assets.get(0), "1.0");
		asset.createForum("Bolts", "Bolt talk").createTopic("Pitch", "Which pitch?").createPost("", "Fine pitch");
		session.put(asset, null);
		session.release();
		session = new RAMSession(ws, "bob", "secret");
		asset = session.getAsset(assets.get(0), "1.0");
		long first = topic(asset, "Pitch").getPosts()[0].getId();
		topic(asset, "Pitch").createPost("", "Coarse pitch").setReplyToPostID(first);
		session.put(asset, null);
		session.release();
		session = new RAMSession(ws, "alice", "secret");
		Post[] posts = topic(session.getAsset(assets.get(0), "1.0"), "Pitch").getPosts();
		session.release();
		Post reply = posts[0].getId() == first ? posts[1] : posts[0], replied = posts[0].getId() == first ? posts[0] : posts[1];
		assertEquals("Coarse pitch", reply.getDescription());
		assertEquals(first, reply.getReplyToPostID());
		assertEquals(reply.getId(), replied.getReplies()[0].getId());
	}

	private static RAMTopic topic(RAMAsset asset, String title) {
		for (com.ibm.ram.common.data.Forum forum : asset.getForums()) {
			for (com.ibm.ram.common.data.Topic topic : forum.getTopics()) {
				if (topic.getTitle().equals(title)) {
					return (RAMTopic) topic;
				}
			}
		}
		throw new IllegalStateException(title);
	}

	/**
	 * Subscriptions (W4): the asset's Subscribe on its details page puts the user on its subscribers page, once: the
	 * repository keeps one subscription of a user to an asset and refuses a second.
	 */
	@Test
	public void anAssetsSubscriberIsListedOnItsSubscribersPageOnce() throws Exception {
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "bob", "JSESSIONID=none", null, null)[2];
		String asset = "?guid=" + java.net.URLEncoder.encode(assets.get(1), "UTF-8") + "&v=1.0";
		postForm("ram/assetDetail/generalDetails.faces" + asset, cookie, "form%3Ab3=Subscribe");
		assertTrue(String.valueOf(postForm("ram/assetDetail/generalDetails.faces" + asset, cookie, "form%3Ab3=Subscribe")[3]).endsWith("/ram/error/error.faces"));
		String page = text(request("GET", "ram/assetDetail/subscribers.faces" + asset, null, cookie, null, null));
		assertEquals(page, 1, page.split("<td>Bob</td>", -1).length - 1);
	}

	/**
	 * My assets (W9): the assets that the user downloaded whole, the most recent first, and the Update of one of the
	 * user's recently updated assets, which opens the update wizard on it.
	 */
	@Test
	public void myAssetsListsTheDownloadsAndUpdatesARecentlyUpdatedAsset() throws Exception {
		assertEquals(200, get("ram.ws/RAMSecure/artifact/" + id(0), "bob")[0]);
		Thread.sleep(50);
		assertEquals(200, get("ram.ws/RAMSecure/artifact/" + id(1), "bob")[0]);
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "bob", "JSESSIONID=none", null, null)[2];
		// the lists are searches, which find the assets once the index job has taken them in
		String page = "";
		for (int i = 0; i < 90 && !page.matches("(?s).*<table id=\"form:downloads\">.*>Widget alpha</a>.*"); i++) {
			Thread.sleep(1000);
			page = text(request("GET", "ram/myAssets/summary.faces", null, cookie, null, null));
		}
		assertTrue(page, page.matches("(?s).*<table id=\"form:downloads\">.*>Widget beta</a>.*>Widget alpha</a>.*"));
		cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		page = text(request("GET", "ram/myAssets/summary.faces", null, cookie, null, null));
		String row = page.replaceAll("(?s).*?'form:assets:0:update','guid':'([^']*)','v':'([^']*)','submission':'(\\w+)'.*", "$1 $2 $3");
		String[] asset = row.split(" ");
		Object[] answer = postForm("ram/myAssets/summary.faces", cookie, "form%3Aassets%3A0%3Aupdate=form%3Aassets%3A0%3Aupdate&guid="
				+ java.net.URLEncoder.encode(asset[0], "UTF-8") + "&v=" + asset[1] + "&submission=" + asset[2]);
		assertTrue(row + " " + answer[3], String.valueOf(answer[3]).contains("/update/index.faces?guid=" + java.net.URLEncoder.encode(asset[0], "UTF-8")));
	}

	/**
	 * An access request (E1) made on the error page, to a community or to each of two assets that the user may not update, is the
	 * administrators' to-do on My assets (W9): a sentence and the task's link.
	 */
	@Test
	public void anAccessRequestIsTheAdministratorsToDoLinkingTheUsersRoles() throws Exception {
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "carol", "JSESSIONID=none", null, null)[2];
		RAMSession session = new RAMSession(ws, "alice", "secret");
		int community = session.getCommunity("Widget team").getId();
		session.release();
		assertEquals(302, request("GET", "ram/admin/group/userRoles.faces?uid=carol&gid=" + community, null, cookie, null, null)[0]);
		postForm("ram/error/error.faces", cookie, "form%3Ain0=hi&form%3Ab0=Request");
		for (int asset = 1; asset >= 0; asset--) {
			assertEquals(302, request("GET", "ram/update/index.faces?guid=" + id(asset).replace("/", "&v="), null, cookie, null, null)[0]);
			postForm("ram/error/error.faces", cookie, "form%3Ain0=hi&form%3Ab0=Request");
		}
		cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		String page = text(request("GET", "ram/myAssets/summary.faces", null, cookie, null, null));
		assertTrue(page, page.contains("<td>Carol asks for permission to update Widget beta. Carol wrote: hi")
				&& page.contains("<td>Carol asks for permission to update Widget alpha. Carol wrote: hi")
				&& page.contains("<td>Carol asks for access to the community Widget team. Carol wrote: ")
				&& page.contains("/ram/admin/group/userRoles.faces?uid=carol&amp;gid=" + community + "\">Grant the permission</a>"));
	}

	/** Create new version (W3): the wizard opens with the asset's version in its Version box, which the user changes. */
	@Test
	public void aNewVersionsWizardOpensWithTheAssetsVersion() throws Exception {
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		Object[] answer = postForm("ram/assetDetail/generalDetails.faces?guid=" + java.net.URLEncoder.encode(assets.get(0), "UTF-8") + "&v=1.0", cookie, "form%3Ab13=New+version");
		String page = text(request("GET", String.valueOf(answer[3]).replaceFirst(".*?/ram/", "ram/"), null, cookie, null, null));
		assertTrue(page, page.contains("name=\"form:in1\" value=\"1.0\""));
	}

	/** A new version's draft that fails (its version is still the asset's) leaves the Finish after it a submission, not a draft (W3). */
	@Test
	public void aFinishAfterAFailedDraftSubmitsNoDraft() throws Exception {
		String guid = java.net.URLEncoder.encode(submit("Widget lambda", "Widget", "lambda.txt"), "UTF-8");
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		Object[] answer = postForm("ram/assetDetail/generalDetails.faces?guid=" + guid + "&v=1.0", cookie, "form%3Ab13=New+version");
		String page = String.valueOf(answer[3]).replaceFirst(".*?/ram/", "ram/");
		for (int version = 0; version < 2; version++) {
			String type = text(request("GET", page, null, cookie, null, null)).replaceAll("(?s).*<option value=\"(\\d+)\"[^>]*>Widget</option>.*", "$1");
			postForm(page, cookie, "form%3Ain1=1." + version + "&form%3Atype=" + type + "&form%3Ab0=Next");
			for (String next : new String[] { "submitAssetFile", "submitAssetClassify", "submitAssetRelationship" }) {
				postForm("ram/submit/" + next + ".faces", cookie, "form%3Ab1=Next");
			}
			answer = postForm("ram/submit/submitAssetConfirm.faces", cookie, version == 0 ? "form%3Ab3=Save+as+draft" : "form%3Ab1=Finish");
			// the draft fails: the asset has its version
			assertTrue(version == 1 || String.valueOf(answer[3]).endsWith("/ram/error/error.faces"));
			page = "ram/submit/submitAssetInfo.faces";
		}
		assertTrue(text(answer), String.valueOf(answer[3]).contains("/ram/submit/success.faces"));
		String state = text(get("ram.ws/RAMSecure/internal/assets/" + guid + "/1.1.json", "alice"));
		assertTrue(state, state.contains("\"state\":{\"href\":\"internal/states/Approved\""));
	}

	/**
	 * The submit wizard (W2) offers the types of the chosen community (not the built-in Library, which only the console
	 * community has, and an asset of which the server keeps in Draft) and takes the community and type to its confirmation.
	 */
	@Test
	public void theSubmitWizardOffersTheCommunitysTypesAndTakesThemToItsConfirmation() throws Exception {
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		String page = text(request("GET", "ram/submit/index.faces", null, cookie, null, null));
		assertTrue(page, page.contains(">Widget</option>") && !page.contains(">Library</option>"));
		String info = "form%3Ain0=Parser&form%3Ain1=1.0&form%3Agroup=0&form%3Ain2=Parses&form%3Ab0=Next&form%3Atype=";
		// the type's placeholder is refused
		page = text(postForm("ram/submit/index.faces", cookie, info + "0"));
		assertTrue(page, page.contains("Select a value.") && page.contains("<h1>Submit an asset</h1>"));
		postForm("ram/submit/index.faces", cookie, info + page.replaceAll("(?s).*<option value=\"(\\d+)\"[^>]*>Widget</option>.*", "$1"));
		for (String next : new String[] { "submitAssetFile", "submitAssetClassify", "submitAssetRelationship" }) {
			// the associate page's Next, which met no table of related assets before
			page = text(postForm("ram/submit/" + next + ".faces", cookie, "form%3Ab1=Next"));
		}
		assertTrue(page, page.contains("<span id=\"form:type\">Widget</span>, <span id=\"form:community\">Widget team</span>"));
	}

	/**
	 * The permissions summary (W4) of an asset in its community's lifecycle lists, in each state, the members by the
	 * permissions of their community roles; a user filter keeps that user alone, also one whom the repository holds no user for.
	 */
	@Test
	public void thePermissionsSummaryListsTheMembersByTheirRoles() throws Exception {
		String guid = submit("Widget kappa", "Widget", "kappa.txt");
		String asset = "ram.ws/RAMSecure/internal/assets/" + java.net.URLEncoder.encode(guid, "UTF-8") + "/1.0.json";
		assertEquals(200, request("PUT", asset, "alice", null, "application/json", (byte[]) get(asset, "alice")[1])[0]);
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		String summary = "ram/assetDetail/permissionsSummary.faces?guid=" + java.net.URLEncoder.encode(guid, "UTF-8") + "&v=1.0";
		String page = text(request("GET", summary, null, cookie, null, null));
		// alice by the owner role that her community copies from the console, and by her role in it
		assertTrue(page, page.matches("(?s).*<td>Alice</td>.*<td>Asset Owner</td>.*<td>Community Administrator</td>.*<td>Bob</td>.*"));
		page = text(postForm(summary, cookie, "uid=bob&form%3Ab0=Filter"));
		assertTrue(page, page.contains("<td>Bob</td>") && !page.contains("<td>Alice</td>"));
		// a uid that the repository holds no user for (one who has not signed in yet) filters too: it holds nothing shown
		page = text(request("GET", summary + "&uid=dave", null, cookie, null, null));
		assertTrue(page, page.contains("<h1>Permissions</h1>") && !page.contains("<td>Alice</td>"));
	}

	/** Makes the community's connection to the registry stand-in on its page. */
	private static void connectRegistry(String cookie, int community) throws Exception {
		postForm("ram/admin/group/editWSRRRepo.faces?gid=" + community + "&dtid=newRepo", cookie, "form%3Aname=Registry&form%3Adescription=&form%3Alogin=&form%3Apassword=&form%3Aurl="
				+ java.net.URLEncoder.encode(base + "wsrr", "UTF-8") + "&form%3AconnectionType=synch&form%3AtimerInterval=d22%3A30&form%3Ab0=Save");
	}

	/** Posts the form of a web UI page, with the view state that the page holds, in the cookie's session. */
	private static Object[] postForm(String page, String cookie, String fields) throws Exception {
		String state = text(request("GET", page, null, cookie, null, null)).replaceAll("(?s).*name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
		return request("POST", page, null, cookie, "application/x-www-form-urlencoded", ("form=form&" + fields + "&javax.faces.ViewState=" + java.net.URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8"));
	}

	/** The publisher's answer to a publish task of the asset with one of its artifacts, through the connection. */
	private static String publish(String connection, int asset, String file) throws Exception {
		String task = "<publish-tasks><publish-task id=\"1\"><asset id=\"" + assets.get(asset) + "\" name=\"\" version=\"1.0\"><artifact id=\"\" name=\"" + file
				+ "\" type=\"other\"/></asset><wsrrServer id=\"" + connection + "\"/></publish-task></publish-tasks>";
		return text(request("POST", "ram.ws/AssetPublisher", null, null, "application/x-www-form-urlencoded",
				("op=PUBLISH&publishinfo=" + java.net.URLEncoder.encode(task, "UTF-8")).getBytes("UTF-8")));
	}

	/** The support logs (S3): an administrator reads the server's debug log and the support zip; anyone else is refused. */
	@Test
	public void anAdministratorReadsTheServersLogs() throws Exception {
		HttpURLConnection log = (HttpURLConnection) new URL(ws + "/RAMSecure/internal/logs/ramDebug.log").openConnection();
		log.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("wsadmin:secret".getBytes("UTF-8")));
		log.setRequestProperty("Accept", "text/plain");
		assertTrue(new java.util.Scanner(log.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("Starting initialization of context ws"));
		java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream((byte[]) get("ram.ws/RAMSecure/internal/logs/support.zip", "wsadmin")[1]));
		assertEquals("SupportInfo.txt", zip.getNextEntry().getName());
		List<String> logs = new ArrayList<String>();
		for (java.util.zip.ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			logs.add(entry.getName());
		}
		// the server's log and those of its job server, a process of its own
		assertTrue(logs.toString(), logs.contains("ramDebug.log") && logs.contains("ramJobServerDebug.log"));
		assertEquals(403, get("ram.ws/RAMSecure/internal/logs/support.zip", "bob")[0]);
	}

	/**
	 * Submits an asset of the community with a file at its root and the data files under
	 * .com.ibm.ram.data/.transient/FOLDER, categorized in RPM/Type/CATEGORY unless that is null.
	 */
	private static String submitWithData(String name, String type, String category, File file, String data, File... files) throws Exception {
		RAMSession session = new RAMSession(ws, "alice", "secret");
		RAMAsset asset = session.createAsset("1.0");
		asset.setName(name);
		asset.setCommunity(session.getCommunity("Widget team"));
		asset.setAssetType(session.getAssetType(type));
		if (category != null) {
			asset.categorize(session.getCategorySchema("RPM").getCategory("Type"), category);
		}
		RAMFolderArtifact folder = (RAMFolderArtifact) asset.getArtifactsRoot();
		folder.addArtifact(new LocalFileArtifact(file));
		for (String child : new String[] { ".com.ibm.ram.data", ".transient", data }) {
			RAMFolderArtifact inner = new RAMFolderArtifact(child);
			folder.addArtifact(inner);
			folder = inner;
		}
		for (File each : files) {
			folder.addArtifact(new LocalFileArtifact(each));
		}
		session.queueAssetForPut(asset);
		assertEquals(1, session.putAssets(null).getSeverity());
		session.release();
		return asset.getGUID();
	}

	@Test
	public void theYumViewListsTheRPMPackagesWithTheirMetadata() throws Exception {
		RAMSession admin = new RAMSession(ws, "wsadmin", "secret");
		RAMCategorySchema rpm = admin.createCategorySchema("RPM");
		RAMCategory type = rpm.createCategory("Type");
		type.createSubCategory("tools");
		type.createSubCategory("libs");
		admin.put(rpm, null);
		admin.release();
		// the type's assets take the schema's categories: a category grouping, in the configuration's form that the server stores
		admin = new RAMSession(ws, "wsadmin", "secret");
		admin.createCommunityAssetType("RPM Package", admin.getCommunity("Widget team"));
		admin.getAssetType("RPM Package").setConfiguration("<com.ibm.ram.common.emf:AssetTypeConfiguration xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:com.ibm.ram.common.emf=\"http:///com/ibm/ram/common/emf.ecore\"><constraints"
				+ " xsi:type=\"com.ibm.ram.common.emf:CategoryGrouping\"><classificationSchemaURIs>" + admin.getCategorySchema("RPM").getURI()
				+ "</classificationSchemaURIs></constraints></com.ibm.ram.common.emf:AssetTypeConfiguration>");
		assertEquals(1, admin.put(admin.getAssetType("RPM Package"), null).getSeverity());
		admin.release();
		// the metadata that the generators read, one file each
		String guid = submitWithData("gearbox", "RPM Package", "tools", write("gearbox-1.0-1.noarch.rpm", "rpm gearbox"), "rpm", write("primary.xml",
				"<metadata xmlns=\"http://linux.duke.edu/metadata/common\" packages=\"1\"><package type=\"rpm\"><name>gearbox</name></package></metadata>"),
				write("filelists.xml", "<filelists xmlns=\"http://linux.duke.edu/metadata/filelists\"/>"), write("other.xml", "<otherdata xmlns=\"http://linux.duke.edu/metadata/other\"/>"));
		submitWithData("pulley", "RPM Package", "libs", write("pulley-2.0-1.noarch.rpm", "rpm pulley"), "rpm");
		String cookie = signIn("bob");
		String index = "";
		for (int i = 0; i < 90 && !(index.contains(">gearbox-1.0-1.noarch.rpm<") && index.contains(">pulley-2.0-1.noarch.rpm<")); i++) {
			Thread.sleep(1000);
			index = text(request("GET", "ram.ws/yum", null, cookie, null, null));
		}
		// the category base URLs come from the server's own client session (RAMRepositorySession)
		assertTrue(index, index.contains(">pulley-2.0-1.noarch.rpm<") && index.contains(">" + ws + "/yum/tools<") && index.contains("at baseurl " + ws + "/yum which"));
		// a query path without its text lists all the packages
		assertTrue(text(request("GET", "ram.ws/yum/query", null, cookie, null, null)).contains(">pulley-2.0-1.noarch.rpm<"));
		String repomd = text(request("GET", "ram.ws/yum/repodata/repomd.xml", null, cookie, null, null));
		java.util.regex.Matcher primary = java.util.regex.Pattern.compile("href=\"(repodata/[^\"]*/primary.xml.gz)\"").matcher(repomd);
		assertTrue(repomd, primary.find());
		byte[] gz = (byte[]) request("GET", "ram.ws/yum/" + primary.group(1), null, cookie, null, null)[1];
		String packages = new String(org.apache.commons.io.IOUtils.toByteArray(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(gz))), "UTF-8");
		assertTrue(packages, packages.contains("packages=\"1\"") && packages.contains("<name>gearbox</name>"));
		assertEquals("rpm gearbox", text(request("GET", "ram.ws/yum/artifact/" + java.net.URLEncoder.encode(guid, "UTF-8") + "/1.0/gearbox-1.0-1.noarch.rpm", null, cookie, null, null)));
		// the asset is read back in its category, which is one of the schema's
		RAMSession bob = new RAMSession(ws, "bob", "secret");
		RAMAsset gearbox = bob.getAsset(guid, "1.0");
		Category types = gearbox.getCategorySchema("RPM").getCategory("Type");
		assertEquals("[tools]", java.util.Arrays.toString(gearbox.getCategorizations(types)));
		try {
			gearbox.categorize(types, "nosuch");
			fail("a category that the schema does not hold");
		} catch (RAMRuntimeException expected) {
			assertEquals("The categorization Type/nosuch is not valid.", expected.getMessage());
		}
		bob.release();
		// its REST link to the category, its URI's slash encoded, is followed
		assertEquals(200, get("ram.ws/RAMSecure/internal/categories/classif%2Frpm.xmi%23tools.json", "bob")[0]);
		// a category's base URL lists the packages of that category alone
		String tools = text(request("GET", "ram.ws/yum/tools", null, cookie, null, null));
		assertTrue(tools, tools.contains(">gearbox-1.0-1.noarch.rpm<") && !tools.contains("pulley"));
		assertEquals(404, request("GET", "ram.ws/yum/repodata/nothing.txt", null, cookie, null, null)[0]);
	}

	@Test
	public void anAssetHasAFeed() throws Exception {
		String feed = text(get("ram.ws/feed/secure/asset/" + id(1) + "?type=rss_2.0", "bob"));
		assertTrue(feed, feed.contains("<rss") && feed.contains("Widget beta"));
		assertEquals(404, get("ram.ws/feed/secure/asset/%7Bno-such-asset%7D/1.0", "bob")[0]);
	}

	@Test
	public void theSearchPageLinksToItsFeedWhichLinksBackToTheSameSearch() throws Exception {
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		String page = "";
		// the assets are found once the asset index job has indexed them
		for (int i = 0; i < 90 && !page.contains(">Widget beta</a>"); i++, Thread.sleep(1000)) {
			page = text(request("GET", "ram/search/index.faces?txt=Widget+beta", null, cookie, null, null));
		}
		String feed = text(get(page.replaceAll("(?s).*id=\"form:feed\" name=\"form:feed\" href=\"" + base + "([^\"]*)\".*", "$1"), "alice"));
		assertTrue(feed, feed.contains("<title>Search \"Widget beta\"</title>") && feed.contains("<title>Widget beta was submitted</title>"));
		// the feed's link back holds the search as the page wrote it (SearchNode's form)
		String back = text(request("GET", feed.replaceAll("(?s).*<link>" + base + "(ram/search/index.faces[^<]*)</link>.*", "$1"), null, cookie, null, null));
		// the same search text, results and feed link
		String results = "(?s).*(<form action=.*</table>).*";
		assertEquals(page.replaceAll(results, "$1"), back.replaceAll(results, "$1"));
	}

	/** The search page's facets: a type's link narrows the search to the assets that its count gave, its selection's link removes it; a facet that the index does not hold is refused. */
	@Test
	public void theSearchPagesFacetItemsNarrowTheSearchAndTheirSelectionsAreRemoved() throws Exception {
		String cookie = (String) request("GET", "ram/secure/loginProxy.faces", "alice", "JSESSIONID=none", null, null)[2];
		String page = "";
		for (int i = 0; i < 90 && !page.contains(">Gizmo</a>"); i++, Thread.sleep(1000)) {
			page = text(request("GET", "ram/search/index.faces?txt=Widget", null, cookie, null, null));
		}
		String count = page.replaceAll("(?s).*>Gizmo</a> \\((\\d+)\\).*", "$1");
		page = text(request("GET", "ram/search/" + page.replaceAll("(?s).*<a href=\"([^\"]*)\">Gizmo</a>.*", "$1").replace("&amp;", "&"), null, cookie, null, null));
		assertTrue(page, page.contains("<span id=\"form:count\">" + count + "</span> assets") && page.contains(">Widget beta</a>") && !page.contains(">Widget alpha</a>"));
		page = text(request("GET", "ram/search/" + page.replaceAll("(?s).*<a href=\"([^\"]*)\">Remove</a>.*", "$1").replace("&amp;", "&"), null, cookie, null, null));
		assertTrue(page, page.contains(">Widget alpha</a>") && page.contains(">Gizmo</a>"));
		page = text(request("GET", "ram/search/index.faces?a=nosuch%2Cxx", null, cookie, null, null));
		assertTrue(page, page.contains("A search filter is not valid; the filters were cleared."));
	}

	@Test
	public void aReportListsTheAssets() throws Exception {
		String cookie = signIn("wsadmin");
		String report = text(request("GET", "ram.ws/reporting/asset", null, cookie, null, null));
		assertTrue(report, report.startsWith("<?xml") && report.contains("<name>Widget beta</name>"));
		assertEquals(400, request("GET", "ram.ws/reporting/nosuchreport", null, cookie, null, null)[0]);
	}

	@Test
	public void findAssetsSearchesForALicensedSession() throws Exception {
		byte[] search = "{\"textQueries\":[\"widget\"]}".getBytes("UTF-8");
		String cookie = signIn("alice");
		String answer = text(request("POST", "ram.ws/findAssets/", null, cookie, "application/json", search));
		assertTrue(answer, answer.contains("\"totalResultsCount\"") && answer.contains("Widget team"));
		assertEquals(415, request("POST", "ram.ws/findAssets/", null, cookie, "text/plain", search)[0]);
		// a session without a user has no licence
		assertEquals(403, request("POST", "ram.ws/findAssets/", null, (String) get("ram.ws/services/RAM1", null)[2], "application/json", search)[0]);
	}

	@Test
	public void anOAuthConsumerActsForTheUserWhoAuthorizedIt() throws Exception {
		OAuthProviderProperties provider = new OAuthProviderProperties(ws + "/oauth/request_token", ws + "/oauth/login", ws + "/oauth/access_token");
		OAuthConsumerProperties consumer = new OAuthConsumerProperties("widgets", "consumersecret");
		OAuthRequestToken requestToken = OAuthHelper.getNewRequestTokenFromProvider(provider, consumer);
		// the user's browser: the authorization URL has alice sign in to the web UI, which sends her back to authorize the token
		String location = OAuthHelper.buildAuthorizationRedirectURL(provider, "http://consumer.example/back", requestToken);
		String cookie = null;
		for (int i = 0; i < 5 && !location.startsWith("http://consumer.example/"); i++) {
			Object[] answer = request("GET", location.replaceFirst("^(http://[^/]+)?/", ""), location.contains("/ram/secure/") ? "alice" : null, cookie, null, null);
			cookie = (String) answer[2];
			location = (String) answer[3];
		}
		HttpRequest callback = new BasicHttpRequest("GET", location);
		assertTrue(location, OAuthHelper.hasAuthorizedRequestToken(callback));
		OAuthRequestToken authorized = OAuthHelper.getAuthorizedRequestTokenFromRequest(callback);
		OAuthAccessToken accessToken = OAuthHelper.exchangeRequestTokenForAccessToken(provider, consumer, authorized);
		HttpGet asset = new HttpGet(ws + "/internal/assets/" + id(0) + ".json");
		OAuthHelper.addAuthorizationHeader(asset, consumer, accessToken, null);
		// an asset that only the community's members may read
		assertTrue(EntityUtils.toString(new DefaultHttpClient().execute(asset).getEntity()).contains("\"Widget alpha\""));
		try {
			OAuthHelper.exchangeRequestTokenForAccessToken(provider, consumer, authorized);
			fail("a request token was exchanged twice");
		} catch (OAuthTokenRequestFailedException expected) {
		}
	}

	@Test
	public void theClusterTestReportsTheLocalServer() throws Exception {
		String answer = text(request("GET", "ram.ws/TestNotify/", null, signIn("wsadmin"), null, null));
		assertTrue(answer, answer.contains("Start test local server") && answer.contains("Message Received"));
	}

	@Test
	public void theAntTasksSubmitAndIterateOverASearch() throws Exception {
		File build = write("build.xml", "<project xmlns:ram=\"antlib:com.ibm.ram.internal.client.ant\">"
				+ "<ram:server id=\"repo\" url=\"" + ws + "\" user=\"bob\" password=\"secret\"/>"
				+ "<target name=\"readme\"><ram:submit server=\"repo\"><ram:asset name=\"Ant gear\" community=\"Widget team\" type=\"Widget\"/></ram:submit></target>"
				+ "<target name=\"submit\"><ram:submit server=\"repo\" guidProperty=\"g1\"><ram:asset name=\"Ant gear one\" community=\"Widget team\" type=\"Widget\" newVersion=\"1.0\"/></ram:submit>"
				+ "<ram:submit server=\"repo\" guidProperty=\"g2\"><ram:asset name=\"Ant gear two\" community=\"Widget team\" type=\"Widget\" newVersion=\"1.0\"/></ram:submit><echo>submitted ${g1} ${g2}</echo></target>"
				+ "<target name=\"iterate\"><ram:propertyEvaluator/><ram:search id=\"found\" server=\"repo\" query=\"ant gear\"/>"
				+ "<ram:iterate collection=\"found.assets\" param=\"a\" target=\"show\"/></target>"
				+ "<target name=\"show\"><ram:propertyEvaluator/><echo>found ${a.name}</echo></target></project>");
		try {
			ant(build, "readme");
			fail("an asset without a new version was submitted");
		} catch (BuildException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("Set a new version"));
		}
		assertTrue(ant(build, "submit").matches("(?s).*submitted \\{[^$]*\\} \\{.*"));
		String found = "";
		for (int i = 0; i < 90 && !(found.contains("found Ant gear one") && found.contains("found Ant gear two")); i++) {
			Thread.sleep(1000);
			found = ant(build, "iterate");
		}
		assertTrue(found, found.contains("found Ant gear one") && found.contains("found Ant gear two"));
	}

	@Test
	public void theAntModifyTaskTakesALifecycleActionWithAComment() throws Exception {
		String guid = submit("Widget delta", "Widget", "delta.txt");
		String asset = "ram.ws/RAMSecure/internal/assets/" + java.net.URLEncoder.encode(guid, "UTF-8") + "/1.0";
		assertEquals("no lifecycle holds it yet", 404, get("ram.ws/RAMSecure/internal/lifecycles/" + java.net.URLEncoder.encode(guid, "UTF-8") + "/1.0.json", "alice")[0]);
		// a save through REST brings the asset into its community's lifecycle
		assertEquals(200, request("PUT", asset + ".json", "alice", null, "application/json", (byte[]) get(asset + ".json", "alice")[1])[0]);
		File build = write("build.xml", "<project xmlns:ram=\"antlib:com.ibm.ram.internal.client.ant\">"
				+ "<ram:server id=\"repo\" url=\"" + ws + "\" user=\"alice\" password=\"secret\"/>"
				+ "<target name=\"act\"><ram:modify server=\"repo\" action=\"${act}\"><ram:asset guid=\"${guid}\" version=\"1.0\"/>"
				+ "<ram:comment value=\"Reviewed the readme\"/></ram:modify></target></project>");
		try {
			ant(build, "act", "guid", guid, "act", "Publish");
			fail("an action that the state does not offer");
		} catch (BuildException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("The available actions are: Approve"));
		}
		ant(build, "act", "guid", guid, "act", "Approve");
		assertTrue(text(get(asset + ".json", "bob")).contains("\"internal/states/simpleAssetWorkflow.state.approved\""));
		assertTrue(text(get(asset + "/stateHistories.json", "bob")).contains("\"body\":\"Reviewed the readme\""));
	}

	/**
	 * The Ant tasks release their client session when the build ends: a user runs more builds with Ant's launcher, each
	 * in a process of its own, than the sessions that a user may hold.
	 */
	@Test
	public void theAntTasksReleaseTheirSessionWhenTheBuildEnds() throws Exception {
		File build = write("build.xml", "<project xmlns:ram=\"antlib:com.ibm.ram.internal.client.ant\">"
				+ "<ram:server id=\"repo\" url=\"" + ws + "\" user=\"carol\" password=\"secret\"/>"
				+ "<target name=\"iterate\"><ram:propertyEvaluator/><ram:search id=\"found\" server=\"repo\" query=\"widget\"/>"
				+ "<ram:iterate collection=\"found.assets\" param=\"a\" target=\"show\"/></target>"
				+ "<target name=\"show\"><ram:propertyEvaluator/><echo>found ${a.name}</echo></target></project>");
		File log = new File(build.getParentFile(), "ant.log");
		for (int i = 0; i < 12; i++) {
			Process ant = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "org.apache.tools.ant.Main", "-f",
					build.getPath(), "iterate").redirectErrorStream(true).redirectOutput(log).start();
			int exit = ant.waitFor();
			assertEquals(new String(Files.readAllBytes(log.toPath()), "UTF-8"), 0, exit);
		}
	}

	/** Runs the target of the build file as Ant does, and gives what it logged. */
	private static String ant(File build, String target, String... properties) {
		final StringBuilder log = new StringBuilder();
		Project project = new Project();
		project.addBuildListener(new DefaultLogger() {
			@Override
			public void messageLogged(BuildEvent event) {
				log.append(event.getMessage()).append('\n');
			}
		});
		project.init();
		project.setUserProperty("ant.file", build.getAbsolutePath());
		for (int i = 0; i < properties.length; i += 2) {
			project.setUserProperty(properties[i], properties[i + 1]);
		}
		ProjectHelper.configureProject(project, build);
		project.executeTarget(target);
		return log.toString();
	}
}
