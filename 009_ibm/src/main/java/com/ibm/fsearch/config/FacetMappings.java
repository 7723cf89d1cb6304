package com.ibm.fsearch.config;

/**
 * The display names of one index's facets in one language. Type 1 is the asset index, whose names
 * the asset FacetMappingsSet holds, type 2 the metrics index; an index with no names of its own
 * shows the internal ones.
 */
public class FacetMappings {

	public static final int ASSET_FACET_MAPPINGS = 1;

	public static final int METRICS_FACET_MAPPINGS = 2;

	private final int facetMappingsType;

	private final String language;

	public FacetMappings(int facetMappingsType, String language) {
		this.facetMappingsType = facetMappingsType;
		this.language = language;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * @return the display name of the facet (when internalFacet is the facet's name) or of one of its items
	 */
	public String getMapping(String facetType, String internalFacet) {
		if (facetMappingsType == ASSET_FACET_MAPPINGS) {
			return com.ibm.ram.repository.fsearch.assets.FacetMappingsSet.getInstance().getMapping(language, facetType, internalFacet);
		}
		if (facetMappingsType == METRICS_FACET_MAPPINGS) {
			return com.ibm.ram.repository.fsearch.metrics.FacetMappingsSet.getInstance().getMapping(language, facetType, internalFacet);
		}
		return internalFacet;
	}

}
