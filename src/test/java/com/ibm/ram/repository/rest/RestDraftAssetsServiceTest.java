package com.ibm.ram.repository.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.ewas.startserver.RepositoryServer;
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
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.naming.ContextBindings;
import org.apache.naming.NamingContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The draft assets of the REST services (S2): a client posts an asset as a draft, then reads it
 * back by the link that it was answered with. The repository's database is the one that the
 * server's start creates, found in java:comp/env as the server's applications find it; drafts go
 * to the persist folder of its settings.
 */
public class RestDraftAssetsServiceTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static RepositoryServer server;

	private static String home;

	@BeforeClass
	public static void startServer() throws Exception {
		home = System.getProperty("ram.home");
		System.setProperty("ram.home", tmp.newFolder("home").getPath());
		File data = tmp.newFolder("data");
		server = new RepositoryServer(data, 0);
		server.start();
		EmbeddedDataSource db = new EmbeddedDataSource();
		db.setDatabaseName(new File(data, "db").getPath());
		Properties settings = new Properties();
		settings.setProperty("com.ibm.ram.persist.folder", tmp.newFolder("persist").getPath());
		Connection connection = db.getConnection();
		try {
			RAMConfigurationTable.setProperties(connection, settings, null, null);
		} finally {
			connection.close();
		}
		NamingContext root = new NamingContext(new Hashtable<String, Object>(), "drafts");
		((Context) ((Context) root.createSubcontext("comp")).createSubcontext("env")).createSubcontext("jdbc").bind("RAM_Con", db);
		ContextBindings.bindContext("drafts", root, null);
		ContextBindings.bindThread("drafts", null);
		if (Cache.getCache("ws") == null) {
			Cache.setCache("ws", new Cache());
		}
		RepositorySessionHandler.getRepositorySessionHandler("ws");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		ContextBindings.unbindThread("drafts", null);
		server.stop();
		if (home == null) {
			System.clearProperty("ram.home");
		} else {
			System.setProperty("ram.home", home);
		}
	}

	private static RestContext context(String userId) throws Exception {
		RestContext context = new RestContext();
		context.setBaseURI(new URI("http://host/ram.ws/"));
		context.setSerializationFormat(RestContext.SerializationFormat.JSON);
		User user = new User();
		user.setIdentifier(userId);
		context.setUser(user);
		return context;
	}

	private static <T> Link<T> link(String href, T value) {
		Link<T> link = new Link<T>();
		link.setHref(href);
		link.setValue(value);
		return link;
	}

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
		String url = JAXBLinksUtil.getDraftArtifactURL(JAXBLinksUtil.getDraftAssetIdentifier(draft.getHref()), "/docs/a.txt");
		DraftAssetManager drafts = new DraftAssetManager("http://host/ram.ws/");
		Artifact posted = drafts.postDraftArtifact(draftRef, link(url, (InputStream) new ByteArrayInputStream(new byte[3])), user);
		assertEquals("/docs/a.txt", JAXBLinksUtil.getArtifactIdentifier(posted));
		try {
			drafts.postDraftArtifact(draftRef, link(url, (InputStream) new ByteArrayInputStream(new byte[5])), user);
			fail("a second POST of the artifact was taken");
		} catch (RAMRestException e) {
			assertEquals(409, e.getStatusCode());
		}
		drafts.putDraftArtifact(draftRef, link(url, (InputStream) new ByteArrayInputStream(new byte[5])), user);
		Asset read = drafts.getDraftAsset(draftRef, user);
		assertEquals(1, read.getArtifacts().size());
		assertEquals(Long.valueOf(5), read.getArtifacts().get(0).getValue().getSize());
	}
}
