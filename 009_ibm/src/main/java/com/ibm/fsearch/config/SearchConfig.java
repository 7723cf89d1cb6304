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

	/**
	 * @return the name of the primary index folder, as the index usage setting names it
	 */
	String getPrimaryString();

	/**
	 * @return the name of the secondary index folder, as the index usage setting names it
	 */
	String getSecondaryString();

	IndexConfig getIndexConfig();

	FacetData getFacetData();

	IFacetMappingsSet getFacetMappingsSet();

	void load();

	ConfigLastModified getConfigLastModified();

}
