package com.ibm.ram.repository.search.spell;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.repository.testsupport.RepositoryFixture;

import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.spell.LuceneDictionary;
import org.apache.lucene.store.RAMDirectory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "Did you mean" of the search (B3): once the words of the asset index are in the spell checker's
 * dictionary, a misspelt query is corrected word by word, keeping its capitals, and a query of
 * known words is left as it is.
 */
public class SpellCheckerEngineTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aMisspeltQueryIsCorrectedFromTheIndexWords() throws Exception {
		RepositoryFixture.start();
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", tmp.newFolder("index").getPath());
		RAMDirectory assets = new RAMDirectory();
		IndexWriter writer = new IndexWriter(assets, new WhitespaceAnalyzer(), true, IndexWriter.MaxFieldLength.UNLIMITED);
		Document doc = new Document();
		doc.add(new Field("text_name_", "payment service gateway", Field.Store.NO, Field.Index.ANALYZED));
		writer.addDocument(doc);
		writer.close();
		IndexReader reader = IndexReader.open(assets, true);
		SpellCheckerEngine.getInstance().indexDictionary(new LuceneDictionary(reader, "text_name_"));
		reader.close();

		assertEquals("Payment service", SpellCheckerEngine.getInstance().getSuggestion("Paymnet servce"));
		assertEquals("payment gateway", SpellCheckerEngine.getInstance().getSuggestion("payment gateway"));
	}
}
