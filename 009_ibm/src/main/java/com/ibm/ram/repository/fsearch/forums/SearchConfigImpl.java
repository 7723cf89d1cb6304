package com.ibm.ram.repository.fsearch.forums;

import com.ibm.ram.repository.fsearch.AbstractUnfacetedSearchConfig;

/**
 * The configuration of the forum, topic and post index: its location under the index folder and its fields. The
 * index has no facets.
 */
public class SearchConfigImpl extends AbstractUnfacetedSearchConfig {

	public static final String INDEX_LOCATION = "com.ibm.ram.repository.fsearch.forums";

	public SearchConfigImpl() {
		super(INDEX_LOCATION, new IndexConfigImpl());
	}
}
