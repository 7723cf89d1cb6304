package com.ibm.fsearch.config;

import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SessionHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFacetMappingsSet implements IFacetMappingsSet {

    public static final String DEFAULT_LANG = CommonMessages.getDefaultLanguage();

    /**
     * Central store for Displayed Facet Item Mappings, based on different languages, like english,
     * japanese
     */
    protected Map<String, Map<String, String>> facetMappings;

    private int facetMappingsType;

    /**
     * Constructor
     *
     * @param facetMappingsType
     *            The type of the FacetMappingsSet
     */
    public AbstractFacetMappingsSet(int facetMappingsType) {
        this.facetMappingsType = facetMappingsType;
        facetMappings = new HashMap<String, Map<String, String>>();
    }

    /**
     * Get FacetMappings for a specific locale
     *
     * @param locale
     *            The locale of the mapping
     * @return A FacetMappings object
     */
    public FacetMappings getMappings(String locale) {
        return new FacetMappings(facetMappingsType, CommonMessages.getSupportedLocale(locale).toString());
    }

    /**
     * Get FacetMappings for the current session locale
     *
     * @return A FacetMappings object
     */
    public FacetMappings getMappings() {
        return getMappings(SessionHandler.getSessionHandler().getLocale().toString());
    }

    /**
     * Get the facet mapping, clean internal name of facet, according to the predefined facet
     * mapping properties defined in multi-lingal resource bundles
     *
     * @param language
     *            The language for language-specific resource bundle
     * @param facetType
     *            The type of facet
     * @param internalFacet
     *            The original name of the facet
     * @return The cleaned facet name
     */
    public String getMapping(String language, String facetType, String internalFacet) {
        // Title keys are checked first, so they override the "fRate" rule and any entry in
        // facetMappings.
        if (FacetConverter.FACET_TITLE_KEY_MAP.containsKey(internalFacet)) {
        	return CommonMessages.getString(FacetConverter.FACET_TITLE_KEY_MAP.get(internalFacet), AbstractMessages.getSupportedLocale(language));
    	}
        
        if (facetType.equals("fRate")) {
            return CommonMessages.getString(FacetConverter.RATING_FACET_KEY_MAP.get(internalFacet), AbstractMessages.getSupportedLocale(language));
        }
        // A peer-marked type loses its first character, so it shares the mappings of the plain
        // type.
        if(FacetSelection.isPeer(facetType))
        	facetType = facetType.substring(1);
        
        String facetDisplay = null;

        // This lookup is by facet type only; the language argument affects just the two
        // resource-bundle branches above.
        Map<String, String> facet = facetMappings.get(facetType);

        if (facet != null){
        	// The item is stripped the same way only when the facet has mappings; otherwise it is
        	// returned as given.
        	if(FacetSelection.isPeer(internalFacet))
        		internalFacet = internalFacet.substring(1);
            facetDisplay = facet.get(internalFacet);
        }

        // Falls back to the internal name when no display name is mapped.
        return facetDisplay != null ? facetDisplay : internalFacet;
    }
}
