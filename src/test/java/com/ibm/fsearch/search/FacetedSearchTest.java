package com.ibm.fsearch.search;

import static org.junit.Assert.assertEquals;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.index.DocIndexerImpl;
import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.cache.Cache;
import com.ibm.ram.ewas.startserver.RepositoryServer;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.assets.FacetDataImpl;
import com.ibm.ram.repository.fsearch.assets.IndexConfigImpl;

import java.io.File;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.naming.ContextBindings;
import org.apache.naming.NamingContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The asset search (B1, B3): an asset indexed with the asset index's configuration is found by a
 * word of its name, and a word it does not hold finds nothing. The repository's database is the
 * one that the server's start creates, found in java:comp/env as the server's applications find it.
 */
public class FacetedSearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anIndexedAssetIsFoundByItsName() throws Exception {
		String home = System.getProperty("ram.home");
		System.setProperty("ram.home", tmp.newFolder("home").getPath());
		File data = tmp.newFolder("data");
		RepositoryServer server = new RepositoryServer(data, 0);
		server.start();
		try {
			EmbeddedDataSource db = new EmbeddedDataSource();
			db.setDatabaseName(new File(data, "db").getPath());
			NamingContext root = new NamingContext(new Hashtable<String, Object>(), "search");
			((Context) ((Context) root.createSubcontext("comp")).createSubcontext("env")).createSubcontext("jdbc").bind("RAM_Con", db);
			ContextBindings.bindContext("search", root, null);
			ContextBindings.bindThread("search", null);
			Cache.setCache("ws", new Cache());
			RepositorySessionHandler.getRepositorySessionHandler("ws");

			File dir = tmp.newFolder("assetIndex");
			IndexConfigImpl config = new IndexConfigImpl(Collections.emptyList());
			FacetDataImpl facets = new FacetDataImpl(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
					Collections.emptyList(), Collections.<String> emptyList());
			DocIndexerImpl indexer = new DocIndexerImpl(DocIndexerImpl.openIndex(dir, true), config, facets, false);
			IndexDoc doc = new IndexDoc();
			doc.addField(IndexConfigImpl.ASSET_ID, "7");
			doc.addField(IndexConfigImpl.ASSET_GUID, "G-7");
			doc.addField(IndexConfigImpl.ASSET_NAME, "Payment Service");
			doc.addField(IndexConfigImpl.ASSET_VERSION, "1.0");
			indexer.addDoc(doc, true);
			indexer.close();

			FacetedSearch search = new FacetedSearch(new FacetedSearchReferenceData(dir, facets, config), FacetedSearch.IndexType.ASSET);
			SearchResult found = search.search(Collections.singletonList("payment"), null, null, 0, 10, null, null, 0);
			assertEquals(1, found.getTotalMatches());
			List<Doc> docs = found.getDocs();
			assertEquals("G-7", docs.get(0).getField(IndexConfigImpl.ASSET_GUID));
			assertEquals(0, search.search(Collections.singletonList("invoice"), null, null, 0, 10, null, null, 0).getTotalMatches());
			search.close();
		} finally {
			ContextBindings.unbindThread("search", null);
			Cache.removeCache("ws");
			server.stop();
			if (home == null) {
				System.clearProperty("ram.home");
			} else {
				System.setProperty("ram.home", home);
			}
		}
	}
}
