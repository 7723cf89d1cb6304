/*
 * Rebuilds the spell checker's dictionary from the asset search index when the job runs. The job
 * refreshes the search reference data and opens its index directory read-only. It then passes
 * SpellCheckerEngine a FieldsDictionary, which chains the words of every default searchable field
 * into one iteration. If no reference data exists yet, the job stops without building anything.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.spell.Dictionary;
import org.apache.lucene.search.spell.LuceneDictionary;
import org.apache.lucene.store.FSDirectory;
import org.quartz.JobExecutionContext;

import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.ram.repository.fsearch.assets.AssetValidObjects;
import com.ibm.ram.repository.fsearch.assets.SearchConfigImpl;
import com.ibm.ram.repository.search.spell.SpellCheckerEngine;

/**
 * Builds the spell checker's dictionary again from the words of the asset index: the words of
 * every field that a search looks in by default.
 */
public class SpellCheckerIndexBuilderJob extends AbstractRAMJob {

	private static final Logger logger = Logger.getLogger(SpellCheckerIndexBuilderJob.class);

	@Override
	protected void executeJob(JobExecutionContext context) {
		AssetValidObjects validObjects = new AssetValidObjects(new SearchConfigImpl());
		try {
			validObjects.refresh(true);
			FacetedSearchReferenceData data = validObjects.getSearchReferenceData();
			// No reference data means no index to read, so the job quietly skips at debug level.
			if (data == null) {
				logger.debug("No asset index yet; the spell checker index is not built"); //$NON-NLS-1$
				return;
			}
			// The true argument opens the reader read-only. It is closed in finally even when
			// indexing throws.
			IndexReader reader = IndexReader.open(FSDirectory.getDirectory(data.getIndexDir()), true);
			try {
				SpellCheckerEngine.getInstance().indexDictionary(new FieldsDictionary(reader, data.getIndexConfig().getDefaultSearchableFields()));
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// Only IOException is caught and logged. Other exceptions leave the job.
			logger.warn("The spell checker index could not be built: " + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/**
	 * The words of several fields of an index, one field after the other.
	 */
	private static class FieldsDictionary implements Dictionary {

		/**
		 * One iterator per field, made once in the constructor and shared by every iterator from
		 * getWordsIterator, so a second walk starts where the first stopped.
		 */
		private final List<Iterator> words = new ArrayList<Iterator>();

		FieldsDictionary(IndexReader reader, String[] fields) {
			for (String field : fields)
				words.add(new LuceneDictionary(reader, field).getWordsIterator());
		}

		public Iterator getWordsIterator() {
			return new Iterator() {

				private int current = 0;

				// Skips exhausted iterators. With fields a (2 words), b (0) and c (1), after a's
				// two words current moves past a and b to c. An empty field array gives false at
				// once.
				public boolean hasNext() {
					while (current < words.size() && !words.get(current).hasNext())
						current++;
					return current < words.size();
				}

				public Object next() {
					// Calling hasNext first moves current to a non-empty iterator, or ends with
					// NoSuchElementException once all are used.
					if (!hasNext())
						throw new java.util.NoSuchElementException();
					return words.get(current).next();
				}

				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
		}
	}
}
