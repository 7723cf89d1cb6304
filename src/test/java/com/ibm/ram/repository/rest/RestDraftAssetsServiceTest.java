package com.ibm.ram.repository.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.ewas.startserver.RepositoryServer;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.internal.rest.InputStreamRequest;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.naming.ContextBindings;
import org.apache.naming.NamingContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The draft assets of the REST services (S2): a client posts an asset as a draft, then reads it
 * back by the link that it was answered with. The repository's database is the one that the
 * server's start creates, found in java:comp/env as the server's applications find it; drafts go
 * to the persist folder of its settings.
 */
public class RestDraftAssetsServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aPostedDraftIsReadBackByItsLink() throws Exception {
		String home = System.getProperty("ram.home");
		System.setProperty("ram.home", tmp.newFolder("home").getPath());
		File data = tmp.newFolder("data");
		RepositoryServer server = new RepositoryServer(data, 0);
		server.start();
		try {
			EmbeddedDataSource db = new EmbeddedDataSource();
			db.setDatabaseName(new File(data, "db").getPath());
			File persist = tmp.newFolder("persist");
			Properties settings = new Properties();
			settings.setProperty("com.ibm.ram.persist.folder", persist.getPath());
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
			Cache.setCache("ws", new Cache());
			RepositorySessionHandler.getRepositorySessionHandler("ws");

			RestContext context = new RestContext();
			context.setBaseURI(new URI("http://host/ram.ws/"));
			context.setSerializationFormat(RestContext.SerializationFormat.JSON);
			User user = new User();
			user.setIdentifier("drafter");
			context.setUser(user);

			Asset asset = new Asset();
			asset.setTitle(JAXButil.getSimpleLiteral("Bank account"));
			InputStreamRequest post = new InputStreamRequest(context, "POST");
			post.setLink(link("http://host/ram.ws/internal/drafts/assets"));
			post.setInputStream(new ByteArrayInputStream(JsonUtil.getGson().toJson(asset).getBytes("UTF-8")));
			Asset draft = (Asset) new RestDraftAssetsService(context, post).doPost().getValue();
			assertTrue(draft.getHref(), draft.getHref().startsWith("internal/drafts/assets/"));

			Request get = new Request(context);
			get.setLink(link("http://host/ram.ws/" + draft.getHref()));
			Asset read = (Asset) new RestDraftAssetsService(context, get).doGet().getValue();
			assertEquals("Bank account", JAXButil.toString(read.getTitle()));
			assertEquals(draft.getHref(), read.getHref());
		} finally {
			ContextBindings.unbindThread("drafts", null);
			server.stop();
			if (home == null) {
				System.clearProperty("ram.home");
			} else {
				System.setProperty("ram.home", home);
			}
		}
	}

	private static Link<Object> link(String href) {
		Link<Object> link = new Link<Object>();
		link.setHref(href);
		return link;
	}
}
