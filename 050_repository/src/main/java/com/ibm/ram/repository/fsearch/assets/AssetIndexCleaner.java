package com.ibm.ram.repository.fsearch.assets;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.index.IndexWriter;

import com.ibm.fsearch.config.SearchConfig;
import com.ibm.fsearch.index.DocIndexerImpl;
import com.ibm.fsearch.index.IndexImpl;

/**
 * Purges the asset index: the documents that updates and deletions of assets left behind as
 * deleted are removed from the index's files. An index that the indexer is writing at the time
 * is left for the next run.
 */
public class AssetIndexCleaner implements Runnable {

	private static final Logger logger = Logger.getLogger(AssetIndexCleaner.class);

	public void run() {
		SearchConfig config = new SearchConfigImpl();
		File indexDir = new File(config.getIndexLocation() + config.getPrimaryIndexLocation());
		if (!indexDir.exists()) {
			return;
		}
		try {
			IndexImpl index = DocIndexerImpl.openIndex(indexDir, false);
			try {
				IndexWriter writer = new IndexWriter(index.getDirectory(), new WhitespaceAnalyzer(), false, IndexWriter.MaxFieldLength.UNLIMITED);
				try {
					writer.expungeDeletes();
				} finally {
					writer.close();
				}
			} finally {
				index.close();
			}
		} catch (IOException e) {
			logger.warn("The asset index was not purged: " + e.getMessage(), e); //$NON-NLS-1$
		}
	}
}
