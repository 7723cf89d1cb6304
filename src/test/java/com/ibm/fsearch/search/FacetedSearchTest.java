package com.ibm.fsearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.fsearch.index.DocIndexerImpl;
import com.ibm.fsearch.index.IndexDoc;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.fsearch.assets.FacetDataImpl;
import com.ibm.ram.repository.fsearch.assets.IndexConfigImpl;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.search.query.AbstractAttributeQuery;
import com.ibm.ram.repository.search.query.AttributeQueryFactory;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The asset search (B1, B3) over an index written with the asset index's configuration: an asset
 * is found by a word of its name and not by another, the matches are counted by facet item, and a
 * facet selection narrows the search.
 * The repository is the tests' fixture (the shipped schema, as the server's start makes it).
 */
public class FacetedSearchTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static FacetedSearch search;

	@BeforeClass
	public static void indexThreeAssets() throws Exception {
		RepositoryFixture.start();

		List<AssetType> types = new ArrayList<AssetType>();
		for (String name : Arrays.asList("Web Service", "Document")) {
			AssetType type = SDOFactory.eINSTANCE.createAssetType();
			type.setName(name);
			types.add(type);
		}
		File dir = tmp.newFolder("assetIndex");
		IndexConfigImpl config = new IndexConfigImpl(Collections.emptyList());
		FacetDataImpl facets = new FacetDataImpl(new ArrayList(), new ArrayList(), types, new ArrayList(), new ArrayList<String>());
		DocIndexerImpl indexer = new DocIndexerImpl(DocIndexerImpl.openIndex(dir, true), config, facets, false);
		String[][] assets = { { "7", "G-7", "Payment Service", "Web Service", "Owner=Finance Team " }, { "8", "G-8", "Payment Guide", "Document", "Owner=Sales " },
				{ "9", "G-9", "Android Door", "Document", "Owner=Sales " } };
		for (String[] asset : assets) {
			IndexDoc doc = new IndexDoc();
			doc.addField(IndexConfigImpl.ASSET_ID, asset[0]);
			doc.addField(IndexConfigImpl.ASSET_GUID, asset[1]);
			doc.addField(IndexConfigImpl.ASSET_NAME, asset[2]);
			doc.addField(IndexConfigImpl.ASSET_VERSION, "1.0");
			doc.addField("fType", FacetConverter.convertFacetValue(asset[3]));
			doc.addField(IndexConfigImpl.ASSET_CUSTOM_ATTRIBUTE_PAIRS, asset[4]);
			indexer.addDoc(doc, true);
		}
		indexer.close();
		search = new FacetedSearch(new FacetedSearchReferenceData(dir, facets, config), FacetedSearch.IndexType.ASSET);
	}

	@AfterClass
	public static void closeSearch() {
		if (search != null) {
			search.close();
		}
	}

	private static List<FacetSelection> type(String name) {
		return new ArrayList<FacetSelection>(Collections.singletonList(new FacetSelection("fType", FacetConverter.convertFacetValue(name))));
	}

	@Test
	public void anIndexedAssetIsFoundByItsName() throws Exception {
		SearchResult found = search.search(Collections.singletonList("service"), null, null, 0, 10, null, null, 0);
		assertEquals(1, found.getTotalMatches());
		List<Doc> docs = found.getDocs();
		assertEquals("G-7", docs.get(0).getField(IndexConfigImpl.ASSET_GUID));
		assertEquals(0, search.search(Collections.singletonList("invoice"), null, null, 0, 10, null, null, 0).getTotalMatches());
	}

	@Test
	public void facetsCountTheMatchesAndASelectionNarrowsThemAndAnUnknownFacetIsRefused() throws Exception {
		SearchResult all = search.search(Collections.singletonList("payment"), null, null, 0, 10, null, null, 10);
		assertEquals(2, all.getTotalMatches());
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (FacetItem item : all.getFacet("fType").getItems()) {
			counts.put(item.getItemName(), item.getCount());
		}
		assertEquals(Integer.valueOf(1), counts.get(FacetConverter.convertFacetValue("Document")));
		assertEquals(Integer.valueOf(1), counts.get(FacetConverter.convertFacetValue("Web Service")));
		SearchResult documents = search.search(Collections.singletonList("payment"), type("Document"), null, 0, 10, null, null, 0);
		assertEquals(1, documents.getTotalMatches());
		assertEquals("G-8", documents.getDocs().get(0).getField(IndexConfigImpl.ASSET_GUID));
		assertEquals(0, search.search(Collections.singletonList("payment"), type("Spreadsheet"), null, 0, 10, null, null, 0).getTotalMatches());
		// counted too, a selection of an item that the facet lacks finds nothing, and leaves the caller's text alone
		assertEquals(0, search.search(Collections.singletonList("payment"), type("Spreadsheet"), null, 0, 10, null, null, 10).getTotalMatches());
		try {
			search.search(Collections.singletonList("payment"), new ArrayList<FacetSelection>(Collections.singletonList(new FacetSelection("color", "red"))), null, 0, 10,
					null, null, 0);
			fail("a facet that the index does not have is refused");
		} catch (InvalidQueryException expected) {
		}
	}

	/**
	 * Field queries as the repository writes them: the latest-version lookup's exact clause on the
	 * untokenized guid, and a name query, which the asset search marks as a stored field's
	 * (name:(..) becomes \{_name_:(..)) and so searches in the name's searchable copy.
	 */
	@Test
	public void aFieldQueryFindsTheAssetWithThatValue() throws Exception {
		String[] queries = { SearchUtil.getExactFieldQuery(IndexConfigImpl.ASSET_GUID, "G-8", true) + ' ' + SearchUtil.getFuzzyFieldQuery(IndexConfigImpl.ASSET_VERSION, "*", false),
				"\\{_name_:(\"Payment Guide\")" };
		for (String query : queries) {
			SearchResult found = search.search(Collections.singletonList(query), null, null, 0, 10, null, null, 0);
			assertEquals(query, 1, found.getTotalMatches());
			assertEquals("G-8", found.getDocs().get(0).getField(IndexConfigImpl.ASSET_GUID));
		}
	}

	@Test
	public void aCustomAttributeQueryFindsTheAssetsWithThatValue() throws Exception {
		AbstractAttributeQuery[] queries = AttributeQueryFactory.getAttributeQueries("_customAttributesPairs_:(Owner='Finance Team')", false);
		SearchResult found = search.search(Collections.singletonList(queries[0].getLuceneSyntax()), null, null, 0, 10, null, null, 0);
		assertEquals(1, found.getTotalMatches());
		assertEquals("G-7", found.getDocs().get(0).getField(IndexConfigImpl.ASSET_GUID));
	}

	/** A dangling OR or AND at either end of the text is dropped, but not those letters at a word's end or start. */
	@Test
	public void aDanglingOperatorIsDroppedButAWordThatBeginsOrEndsWithItsLettersIsSearched() throws Exception {
		for (String text : new String[] { "door OR", "AND door", "ANDROID", "DOOR" }) {
			SearchResult found = search.search(Collections.singletonList(text), null, null, 0, 10, null, null, 0);
			assertEquals(text, 1, found.getTotalMatches());
			assertEquals("G-9", found.getDocs().get(0).getField(IndexConfigImpl.ASSET_GUID));
		}
	}
}
