package com.ibm.fsearch.config;

/**
 * The configuration of one search index: where it lives, its index and facet configuration, the
 * display names of its facets, and when each of those last changed.
 */
public interface SearchConfig {

	String getIndexLocation();

	String getIndexLogLocation();

	String getPrimaryIndexLocation();

	String getSecondaryIndexLocation();

	IndexConfig getIndexConfig();

	FacetData getFacetData();

	IFacetMappingsSet getFacetMappingsSet();

	void load();

	ConfigLastModified getConfigLastModified();

}
