/*
 * Builds and queries a Lucene index of past repository search phrases so that a typed prefix can
 * be completed with earlier searches. buildIndex reads the last twelve months of search metrics
 * and writes one document per distinct non-empty phrase. getSuggestions runs a prefix query
 * against the same on-disk location, ordered by the stored search count. A failure to open or
 * search the index is logged and yields an empty array.
 */
package com.ibm.ram.repository.suggest.search;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.repository.fsearch.assets.SearchConfigImpl;
import com.ibm.ram.repository.metrics.RepositoryMetricsManager;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.KeywordTokenizer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;

public class SearchSuggest {
	
	private static final Logger logger = Logger.getLogger(SearchSuggest.class);
	
	public final static String indexLocation = "com.ibm.ram.repository.suggest.search";
	
	public static void buildIndex() {
		IndexWriter writer = null;
		try {
			// An existing index that holds a write lock is taken as a build in progress, so this
			// call returns without touching it.
			if (IndexReader.indexExists(getIndexLocation()) && IndexReader.isLocked(getIndexLocation())) {
				logger.warn("Index already being built");
				return;
			}
			
			// Passing true creates a fresh index and drops any previous one, so each build
			// replaces all suggestions rather than appending to them.
			writer = new IndexWriter(getIndexLocation(), new SearchSuggestAnalyzer(), true);
			writer.setUseCompoundFile(true);
			
			// Keyed by phrase, so only the first metric record for a phrase is indexed; a later
			// record with the same phrase finds a document and is skipped.
			Map searchDocs = new HashMap();
			
			Calendar sinceTime = Calendar.getInstance();
			sinceTime.add(Calendar.MONTH, -12);
			List searchMetrics = RepositoryMetricsManager.getInstance().getRepositorySearchMetrics(null, sinceTime.getTime(), new Date());
			Iterator iter = searchMetrics.iterator();
			while (iter.hasNext()) {
				RepositoryMetricsManager.RepositorySearchMetrics searchMetric = (RepositoryMetricsManager.RepositorySearchMetrics) iter.next();
				Document searchDoc = (Document) searchDocs.get(searchMetric.getSearchTerms());
				if (searchDoc == null && searchMetric.getSearchTerms() != null && searchMetric.getSearchTerms().length() > 0) {
					searchDoc = new Document();
					searchDoc.add(new Field("terms", searchMetric.getSearchTerms(), Field.Store.YES, Field.Index.TOKENIZED));
					searchDoc.add(new Field("count", Integer.toString(searchMetric.getSearchCount()), Field.Store.YES, Field.Index.UN_TOKENIZED));
					searchDoc.add(new Field("views", Integer.toString(searchMetric.getSearchViewCount()), Field.Store.YES, Field.Index.UN_TOKENIZED));
					// Holds the same value as count; getSuggestions sorts on this field as an
					// integer.
					searchDoc.add(new Field("relevanceIndex", Integer.toString(searchMetric.getSearchCount()), Field.Store.YES, Field.Index.UN_TOKENIZED));
					
					searchDocs.put(searchMetric.getSearchTerms(), searchDoc);
					writer.addDocument(searchDoc);
				}
			}
			
			writer.optimize();
		} catch (IOException e) {
			throw new RAMRuntimeException("Error building search suggest index", e);
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				logger.error("Error closing search suggest index", e);
			}
		}
	}
	
	public static String getIndexLocation() {
		// Resolves to the RAM folder, then the indexLocation folder, then an "index" subfolder.
		return new StringBuffer().append(StorageAccess.getRAMFolder()).append(File.separator).append(indexLocation).append(File.separator).append("index").toString();
	}
	
	public static String[] getSuggestions(String searchTerms) {
		IndexSearcher searcher = null;
		try {
			searcher = new IndexSearcher(getIndexLocation());
			// PrefixQuery terms are not analyzed, so the input is lowercased here to match the
			// lowercase tokens the analyzer indexed; "Jav" becomes "jav" and matches "java beans".
			Query query = new PrefixQuery(new Term("terms", searchTerms.toLowerCase()));
			// The true flag reverses the order, so a phrase searched 40 times comes before one
			// searched 7 times.
			Sort sort = new Sort(new SortField("relevanceIndex", SortField.INT, true));
			Hits hits = searcher.search(query, sort);

			// Every hit is returned; the result size is not capped.
			String[] results = new String[hits.length()];
			for (int i = 0; i < results.length; i++) {
				// The stored value keeps the original case, because only the indexed token was
				// lowercased.
				results[i] = hits.doc(i).getField("terms").stringValue();
			}
			
			return results;
		} catch (IOException e) {
			logger.error("Error searching search suggest searcher", e);
			return new String[0];
		} finally {
			if (searcher != null) {
				try {
					searcher.close();
				} catch (IOException e) {
					logger.error("Error closing search suggest searcher", e);
				}
			}
		}
	}
	
	/**
	 * KeywordTokenizer emits the whole input as one token and LowerCaseFilter lowercases it, so
	 * "Java Beans" is indexed as the single term "java beans".
	 */
	public static class SearchSuggestAnalyzer extends Analyzer {

		public final TokenStream tokenStream(String fieldName, Reader reader) {
			return new LowerCaseFilter(new KeywordTokenizer(reader));
		}
		
	}
}
