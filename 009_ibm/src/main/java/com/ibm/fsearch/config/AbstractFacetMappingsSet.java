/*
 * Maps internal facet identifiers and values to display labels for a locale. Title and rating
 * facets are resolved through message bundles, and the rest through facetMappings. getMappings
 * wraps the configured mappings type and the resolved supported locale in a new FacetMappings on
 * each call, taking the session's locale when none is given.
 */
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
 * Facet type, without a peer prefix, to a map of internal value to display label; it starts empty
 * and getMapping only reads it.
 */
protected    Map<String, Map> facetMappings;
private int facetMappingsType;
    
   public AbstractFacetMappingsSet(int facetMappingsType) {
      this.facetMappingsType = facetMappingsType;
      facetMappings = new HashMap<String, Map>();
      
   }

   /**
    *  Return the facetmappings for the provided locale string
    * @param locale
    * @return the facetMappings for the given locale
    */
   public  FacetMappings getMappings(String locale) {
      return new FacetMappings(facetMappingsType, CommonMessages.getSupportedLocale(locale).toString());
   }
   
   /* (non-Javadoc)
	 * @see com.ibm.fsearch.config.IFacetMappingsSet#getMappings()
	 */
	public FacetMappings getMappings(){
		return getMappings(SessionHandler.getSessionHandler().getLocale().toString());			
	}
   
   public  String getMapping(String language, String facetType, String internalFacet) {
       // Title keys take precedence over everything else, then any value of the fRate type is
       // looked up among the rating keys; both go through the message bundle for the supported
       // form of language.
       if (FacetConverter.FACET_TITLE_KEY_MAP.keySet().contains(internalFacet)) {
                                    	           return CommonMessages.getString((String)FacetConverter.FACET_TITLE_KEY_MAP.get(internalFacet), AbstractMessages.getSupportedLocale(language));
       }
       else if("fRate".equals(facetType)){
  	          return CommonMessages.getString((String)FacetConverter.RATING_FACET_KEY_MAP.get(internalFacet), AbstractMessages.getSupportedLocale(language));
    	   
       }
       
       // A peer-marked type or value loses its first character before lookup. If the facet type is
       // unknown, the value comes back unchanged with its peer prefix; if only the value is
       // unknown, it comes back stripped.
       if (FacetSelection.isPeer(facetType))
    	   facetType = facetType.substring(1,facetType.length());
       
       String facetDisplay = null;
       Map<String, String> facet = facetMappings.get(facetType);
       if (facet!=null){
      	 if (FacetSelection.isPeer(internalFacet))
      	   internalFacet = internalFacet.substring(1,internalFacet.length());

      	facetDisplay = facet.get(internalFacet);
      	
       }
       return facetDisplay!=null ? facetDisplay : internalFacet;
    }

    
}
