/*
 * Indexes four documents under three GUIDs, runs a one-term search through the collector, and
 * checks three results: every hit goes in matches, one hit per GUID goes in unique, and each GUID
 * keyed in advance in shown gets its matching documents.
 */
package com.ibm.fsearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.RAMDirectory;
import org.junit.Test;

/** A search that groups versions counts each asset once and gathers the versions of the assets shown. */
public class GroupedVersionCollectorTest {

	@Test
	public void eachAssetCountsOnceWithItsVersionsGrouped() throws Exception {
		RAMDirectory dir = new RAMDirectory();
		IndexWriter writer = new IndexWriter(dir, new WhitespaceAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
		// Docs 0 and 1 share GUID A and doc 2 is B; doc 3 lacks "web", so the query hits docs 0, 1
		// and 2.
		String[][] docs = { { "A", "web service" }, { "A", "web service web" }, { "B", "web" }, { "C", "other" } };
		for (String[] d : docs) {
			Document doc = new Document();
			doc.add(new Field("_guid_", d[0], Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field("text", d[1], Field.Store.NO, Field.Index.ANALYZED));
			writer.addDocument(doc);
		}
		writer.close();

		BitSet matches = new BitSet();
		BitSet unique = new BitSet();
		Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> shown = new HashMap<String, Set<GroupedVersionCollector.GroupedVersionDoc>>();
		// Keyed with a null value, so the collector is expected to fill in A's versions.
		shown.put("A", null);
		IndexSearcher searcher = new IndexSearcher(dir, true);
		searcher.search(new TermQuery(new Term("text", "web")), new GroupedVersionCollector(matches, unique, shown));
		searcher.close();

		assertEquals(3, matches.cardinality());
		// Three hits over GUIDs A and B give two unique bits, and the last assertion requires
		// exactly one of A's two docs among them.
		assertEquals(2, unique.cardinality());
		assertTrue(unique.get(2));
		assertEquals(2, shown.get("A").size());
		assertTrue(shown.get("A").contains(new GroupedVersionCollector.GroupedVersionDoc(0, 0f)));
		assertTrue(unique.get(0) != unique.get(1));
	}
}
