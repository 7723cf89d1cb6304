package com.ibm.fsearch.search;

import java.util.List;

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
}
