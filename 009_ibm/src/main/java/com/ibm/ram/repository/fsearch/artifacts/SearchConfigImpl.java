package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.ram.repository.fsearch.AbstractUnfacetedSearchConfig;

/**
 * The configuration of the artifact index: its location under the index folder and its fields. The
 * index has no facets.
 */
public class SearchConfigImpl extends AbstractUnfacetedSearchConfig {

	public static final String INDEX_LOCATION = "com.ibm.ram.repository.fsearch.artifacts";

	public SearchConfigImpl() {
		super(INDEX_LOCATION, new IndexConfigImpl());
	}
}
