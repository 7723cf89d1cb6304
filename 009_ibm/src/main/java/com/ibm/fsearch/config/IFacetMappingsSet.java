package com.ibm.fsearch.config;

/**
 * The display names of an index's facets and facet items, in every language.
 */
public interface IFacetMappingsSet {

	/**
	 * @return the mappings in the language of the locale
	 */
	FacetMappings getMappings(String locale);

	/**
	 * @return the mappings in the language of the current session
	 */
	FacetMappings getMappings();

	/**
	 * @return the display name of a facet or facet item in the language, or the internal name when there is none
	 */
	String getMapping(String language, String facetType, String internalFacet);

}
