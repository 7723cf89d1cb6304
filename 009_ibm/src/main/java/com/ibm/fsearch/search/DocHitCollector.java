package com.ibm.fsearch.search;

import java.util.BitSet;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.Scorer;

/**
 * Collects every document that a query matches into a bit set, by its number in the whole index,
 * so that facet counts can be taken as the overlap with each facet item's documents.
 */
public class DocHitCollector extends Collector {

	private final BitSet bitSet;

	private int docBase;

	public DocHitCollector(BitSet bitSet) {
		this.bitSet = bitSet;
	}

	public void setScorer(Scorer scorer) {
		// scores are not needed
	}

	public void collect(int doc) {
		bitSet.set(docBase + doc);
	}

	public void setNextReader(IndexReader reader, int docBase) {
		this.docBase = docBase;
	}

	public boolean acceptsDocsOutOfOrder() {
		return true;
	}

}
