package com.ibm.fsearch.search;

import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.FieldCache;
import org.apache.lucene.search.Scorer;

/**
 * Collects the documents that a query matches, grouping the versions of one asset (one "_guid_").
 * Every match goes into the bit set of matches; the best scoring version of each asset goes into
 * the bit set of unique assets; and the versions of the assets that the map names, the ones on
 * the page shown, are gathered into the map.
 */
public class GroupedVersionCollector extends Collector {

	private static final String GUID_FIELD = "_guid_";

	/**
	 * A version of an asset that a query matched: a document of the index and its score. Two are
	 * equal when they are the same document.
	 */
	public static class GroupedVersionDoc {

		private final int docId;

		private final float score;

		public GroupedVersionDoc(int docId, float score) {
			this.docId = docId;
			this.score = score;
		}

		public int getDocId() {
			return docId;
		}

		public float getScore() {
			return score;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof GroupedVersionDoc && ((GroupedVersionDoc) o).docId == docId;
		}

		@Override
		public int hashCode() {
			return docId;
		}
	}

	private final BitSet bitSet;

	private final BitSet uniqueGuidBitSet;

	private final Map<String, Set<GroupedVersionDoc>> groupedVersionsMap;

	private final Map<String, GroupedVersionDoc> bestVersions = new HashMap<String, GroupedVersionDoc>();

	private Scorer scorer;

	private String[] guids;

	private int docBase;

	public GroupedVersionCollector(BitSet bitSet, BitSet uniqueGuidBitSet,
			Map<String, Set<GroupedVersionDoc>> groupedVersionsMap) {
		this.bitSet = bitSet;
		this.uniqueGuidBitSet = uniqueGuidBitSet;
		this.groupedVersionsMap = groupedVersionsMap;
	}

	@Override
	public void setScorer(Scorer scorer) {
		this.scorer = scorer;
	}

	@Override
	public void setNextReader(IndexReader reader, int docBase) throws IOException {
		this.docBase = docBase;
		guids = FieldCache.DEFAULT.getStrings(reader, GUID_FIELD);
	}

	@Override
	public void collect(int doc) throws IOException {
		int docId = docBase + doc;
		bitSet.set(docId);
		String guid = guids[doc];
		if (guid == null) {
			uniqueGuidBitSet.set(docId);
			return;
		}
		GroupedVersionDoc version = new GroupedVersionDoc(docId, scorer.score());
		GroupedVersionDoc best = bestVersions.get(guid);
		if (best == null || version.getScore() > best.getScore()) {
			if (best != null)
				uniqueGuidBitSet.clear(best.getDocId());
			uniqueGuidBitSet.set(docId);
			bestVersions.put(guid, version);
		}
		if (groupedVersionsMap.containsKey(guid)) {
			Set<GroupedVersionDoc> versions = groupedVersionsMap.get(guid);
			if (versions == null) {
				versions = new HashSet<GroupedVersionDoc>();
				groupedVersionsMap.put(guid, versions);
			}
			versions.add(version);
		}
	}

	@Override
	public boolean acceptsDocsOutOfOrder() {
		return true;
	}
}
