package com.ibm.ram.repository.fsearch.util;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.junit.Test;

/**
 * The asset index's analyzer (B1, B3): an asset's GUID and version are kept whole for exact
 * lookups, while their searchable forms are split into lower-case words and normalized versions.
 */
public class RAMAnalyzerTest {

	private static List<String> terms(String field, String text) throws Exception {
		TokenStream stream = new RAMAnalyzer(null).tokenStream(field, new StringReader(text));
		List<String> terms = new ArrayList<String>();
		for (Token t = stream.next(new Token()); t != null; t = stream.next(new Token())) {
			terms.add(t.term());
		}
		return terms;
	}

	@Test
	public void exactFieldsStayWholeAndSearchableFormsAreSplit() throws Exception {
		assertEquals(Arrays.asList("ABC-123 Def"), terms("_guid_", "ABC-123 Def"));
		assertEquals(Arrays.asList("abc", "123", "def"), terms("text_guid_", "ABC-123 Def"));
		assertEquals(Arrays.asList("100", "beta"), terms("text_version_", "V1.0.0 Beta"));
	}
}
