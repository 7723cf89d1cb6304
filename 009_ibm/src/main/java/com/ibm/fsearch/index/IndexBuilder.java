package com.ibm.fsearch.index;

import com.ibm.fsearch.config.SearchConfig;

/**
 * Builds or updates a search index from its source, as the search configuration describes it.
 */
public interface IndexBuilder {

	/**
	 * Brings the index up to the full version fullVer and the incremental version incVer; with
	 * forceBuild it is built anew.
	 */
	IndexStatus buildIndex(SearchConfig searchConfig, long fullVer, long incVer, boolean forceBuild) throws IndexBuilderException;
}
