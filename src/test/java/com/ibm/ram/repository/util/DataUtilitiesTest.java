package com.ibm.ram.repository.util;

import static org.junit.Assert.assertEquals;

import com.ibm.fsearch.search.FacetedSearch;
import com.ibm.fsearch.search.SearchDoc;
import com.ibm.ram.internal.common.data.SearchDiscussionInformationSO;
import com.ibm.ram.repository.assets.IPostInformation;
import com.ibm.ram.repository.assets.SearchPostInformation;

import java.util.Collections;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.junit.Test;

/**
 * Search of forums (job B3): a post that a search finds is handed on with its own forum, topic
 * and post ids, as the forum index stores them.
 */
public class DataUtilitiesTest {

	@Test
	public void aMatchingPostKeepsItsForumTopicAndPostIds() {
		Document doc = new Document();
		String[][] fields = { { "type", "p" }, { "fid", "3" }, { "tid", "17" }, { "pid", "42" } };
		for (String[] field : fields) {
			doc.add(new Field(field[0], field[1], Field.Store.YES, Field.Index.NOT_ANALYZED));
		}
		SearchDiscussionInformationSO hit = DataUtilities.copy(new IPostInformation[] { new SearchPostInformation(new SearchDoc(doc, 1f, FacetedSearch.IndexType.FORUM), Collections.emptyList()) })[0];
		assertEquals(3, hit.getForumID());
		assertEquals(17, hit.getTopicID());
		assertEquals(42, hit.getPostID());
	}
}
