/*
 * Runs the draft-asset and debug-log REST services against the shared repository that
 * RepositoryFixture starts, calling the service classes directly with hand-built contexts and
 * requests, not over HTTP. Class setup writes a persist folder inside a temporary folder into the
 * configuration table. Class teardown deletes that row again. Drafts are posted as JSON and read
 * back by the href the POST answered with, while artifact changes go through DraftAssetManager.
 * The administrator test sets SERVER_LOG_ROOT to a temporary log folder around its call and puts
 * the earlier value back afterwards.
 */
package com.ibm.ram.repository.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.internal.jaxb.Artifact;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.InputStreamRequest;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.net.URI;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The repository's REST services that this part serves: draft assets (S2), which a client posts
 * and reads back by the link it was answered with, in the persist folder of the settings; the
 * support logs (S3), which only repository administrators read. On the repository that the
 * tests share.
 */
public class RestServicesTest {

	/**
	 * A class rule, so the folder lasts across every test of the class; the persist and logs
	 * folders are both made inside it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		Properties settings = new Properties();
		settings.setProperty(RAMConfigurationTable.RAM_PERSIST_FOLDER_KEY, tmp.newFolder("persist").getPath());
		Connection connection = repository();
		try {
			// The connection is closed in finally so a failing write does not leave it open.
			RAMConfigurationTable.setProperties(connection, settings, null, null);
		} finally {
			connection.close();
		}
	}

	/** The other tests of the run keep the repository without a persist folder. */
	@AfterClass
	public static void forgetPersistFolder() throws Exception {
		Connection connection = repository();
		try {
			// Deleting the row leaves the key absent altogether, not set to some other value.
			PreparedStatement delete = connection.prepareStatement("DELETE FROM RAMSCHEMA.CONFIGURATION WHERE CONFIG_KEY = ?"); //$NON-NLS-1$
			delete.setString(1, RAMConfigurationTable.RAM_PERSIST_FOLDER_KEY);
			delete.executeUpdate();
		} finally {
			connection.close();
		}
	}

	private static Connection repository() throws Exception {
		// JNDI name of the repository's data source; each call opens a new connection that the
		// caller must close.
		return ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/RAM_Con")).getConnection();
	}

	private static RestContext context(String userId) throws Exception {
		RestContext context = new RestContext();
		context.setBaseURI(new URI("http://host/ram.ws/"));
		// JSON, matching the Gson body that postDraft sends.
		context.setSerializationFormat(RestContext.SerializationFormat.JSON);
		User user = new User();
		user.setIdentifier(userId);
		// The user on the context is whom the service acts for; anotherUsersDraftIsNotFound
		// depends on two contexts carrying different identifiers.
		context.setUser(user);
		return context;
	}

	private static <T> Link<T> link(String href, T value) {
		Link<T> link = new Link<T>();
		link.setHref(href);
		link.setValue(value);
		return link;
	}

	/**
	 * Serializes an Asset holding only a title to UTF-8 JSON, posts it to the drafts collection,
	 * and returns the Asset the service answers with, whose href names the new draft.
	 */
	private static Asset postDraft(RestContext context, String title) throws Exception {
		Asset asset = new Asset();
		asset.setTitle(JAXButil.getSimpleLiteral(title));
		InputStreamRequest post = new InputStreamRequest(context, "POST");
		post.setLink(link("http://host/ram.ws/internal/drafts/assets", null));
		post.setInputStream(new ByteArrayInputStream(JsonUtil.getGson().toJson(asset).getBytes("UTF-8")));
		return (Asset) new RestDraftAssetsService(context, post).doPost().getValue();
	}

	private static Asset getDraft(RestContext context, String href) throws Exception {
		Request get = new Request(context);
		// Draft hrefs come back relative, as "internal/drafts/assets/...", so the base is put in
		// front to make a full link.
		get.setLink(link("http://host/ram.ws/" + href, null));
		return (Asset) new RestDraftAssetsService(context, get).doGet().getValue();
	}

	@Test
	public void aPostedDraftIsReadBackByItsLink() throws Exception {
		RestContext context = context("drafter");
		Asset draft = postDraft(context, "Bank account");
		assertTrue(draft.getHref(), draft.getHref().startsWith("internal/drafts/assets/"));
		Asset read = getDraft(context, draft.getHref());
		assertEquals("Bank account", JAXButil.toString(read.getTitle()));
		assertEquals(draft.getHref(), read.getHref());
	}

	@Test
	public void anotherUsersDraftIsNotFound() throws Exception {
		Asset draft = postDraft(context("drafter"), "Loan");
		try {
			getDraft(context("other"), draft.getHref());
			fail("another user read the draft");
		} catch (RAMRestException e) {
			// Another user's draft is reported as not found (404), not as forbidden.
			assertEquals(404, e.getStatusCode());
		}
	}

	/** POST adds an artifact and refuses one that the draft holds; PUT replaces it. */
	@Test
	public void aPostedArtifactConflictsWithTheOneThereAndAPutReplacesIt() throws Exception {
		RestContext context = context("drafter");
		User user = context.getUser();
		Asset draft = postDraft(context, "Payment");
		Link<Asset> draftRef = link(draft.getHref(), null);
		// The artifact URL is built from the draft identifier taken out of the draft's href plus
		// the artifact path "/docs/a.txt".
		String url = JAXBLinksUtil.getDraftArtifactURL(JAXBLinksUtil.getDraftAssetIdentifier(draft.getHref()), "/docs/a.txt");
		DraftAssetManager drafts = new DraftAssetManager("http://host/ram.ws/");
		// The cast fixes the Link's type as Link<InputStream>; the first content is 3 bytes long.
		Artifact posted = drafts.postDraftArtifact(draftRef, link(url, (InputStream) new ByteArrayInputStream(new byte[3])), user);
		assertEquals("/docs/a.txt", JAXBLinksUtil.getArtifactIdentifier(posted));
		try {
			// A second POST to the same path, now with 5 bytes, must be refused with 409 Conflict.
			drafts.postDraftArtifact(draftRef, link(url, (InputStream) new ByteArrayInputStream(new byte[5])), user);
			fail("a second POST of the artifact was taken");
		} catch (RAMRestException e) {
			assertEquals(409, e.getStatusCode());
		}
		// PUT to the same path replaces the content. Afterwards the draft holds one artifact of 5
		// bytes, not two artifacts and not the 3-byte one.
		drafts.putDraftArtifact(draftRef, link(url, (InputStream) new ByteArrayInputStream(new byte[5])), user);
		Asset read = drafts.getDraftAsset(draftRef, user);
		assertEquals(1, read.getArtifacts().size());
		assertEquals(Long.valueOf(5), read.getArtifacts().get(0).getValue().getSize());
	}

	@Test(expected = RAMEntitlementException.class)
	public void theSupportLogsAreRefusedToAUserWhoIsNoAdministrator() throws Exception {
		RestContext context = context("drafter");
		Request get = new Request(context);
		get.setLink(link("http://host/ram.ws/internal/logs/support.zip", null));
		// doGet itself throws the entitlement exception for a user who holds no administrator
		// role.
		new RestDebugLogService(context, get).doGet();
	}

	/** A repository administrator gets the support logs: the support information and the debug log, zipped (S3). */
	@Test
	public void anAdministratorGetsTheSupportLogsZipped() throws Exception {
		IUser admin = SecurityManager.getManager().getUser("logadmin");
		admin.setDefinedName("Log administrator");
		admin.setEmail("logadmin@example.org");
		admin.setLoginid("logadmin");
		// Registration creates the repository user whose id the role insert below needs, so it
		// must come before that insert.
		SecurityManager.getManager().registerUser(admin, admin);
		Connection connection = repository();
		try {
			// the administrators console's Administrator role, which the server's bootstrap adds
			PreparedStatement insert = connection.prepareStatement("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (?, 0)"); //$NON-NLS-1$
			// The user id is read back from the repository's record for the login just registered.
			insert.setInt(1, IRepositoryAccess.FACTORY.getInstance().getUser("logadmin").getId());
			insert.executeUpdate();
		} finally {
			connection.close();
		}
		File logs = tmp.newFolder("logs");
		// ramDebug.log must exist in the log folder for the zip to carry it.
		Writer log = new FileWriter(new File(logs, "ramDebug.log"));
		log.write("started");
		log.close();
		// The previous value is kept so finally can restore it, or clear it if it was unset, since
		// other tests in the same JVM read this property.
		String logRoot = System.getProperty("SERVER_LOG_ROOT");
		System.setProperty("SERVER_LOG_ROOT", logs.getPath());
		try {
			RestContext context = context("logadmin");
			Request get = new Request(context);
			get.setLink(link("http://host/ram.ws/internal/logs/support.zip", null));
			InputStreamInformation zip = (InputStreamInformation) new RestDebugLogService(context, get).doGet().getValue();
			List<String> entries = new ArrayList<String>();
			ZipInputStream in = new ZipInputStream(zip.getIs());
			// Collects the entry names in the order the zip stores them.
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				entries.add(entry.getName());
			}
			zip.closeIs();
			// Both the order and the count are checked: exactly these two entries.
			assertEquals(Arrays.asList("SupportInfo.txt", "ramDebug.log"), entries);
		} finally {
			if (logRoot == null) {
				System.clearProperty("SERVER_LOG_ROOT");
			} else {
				System.setProperty("SERVER_LOG_ROOT", logRoot);
			}
		}
	}
}
