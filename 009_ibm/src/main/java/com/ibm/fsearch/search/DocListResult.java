package com.ibm.fsearch.search;

import java.io.IOException;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.search.Hits;

/**
 * The result of a query for documents that match a list of facets.
 * 
 */
public interface DocListResult {
	
	/**
	 *  Returns the documents that match the queried facets. 
	 */
	public List getDocs();
	
	/**
	 *  Returns the number of documents that match the queried facets. 
	 */
	public int getTotalMatches();
	
	/**
	 * Returns the offset of the document list that was returned.
	 */
	public int getOffset();

	/**
	 * Returns the number of documents returned from this search.
	 */
	public int getDocCount();

	/**
	 * Returns the number of documents that match, counting the versions grouped under one asset.
	 */
	public int getTotalMatchesIncludingGroupedVersions();

	/**
	 * Returns the hits of the search, searching again when they were let go.
	 */
	public Hits getHits() throws IOException;

	/**
	 * Returns the query that this result came from.
	 */
	public FacetedSearch.QueryData getQueryData();

	public void setGroupedVersionData(BitSet uniqueGuidBitSet, Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVersionsMap);
}
