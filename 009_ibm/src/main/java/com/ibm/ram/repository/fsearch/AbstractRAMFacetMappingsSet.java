package com.ibm.ram.repository.fsearch;

import com.ibm.fsearch.config.AbstractFacetMappingsSet;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.ram.internal.common.util.SessionHandler;

/**
 * Facet mappings set that resolves its mappings for the locale of the
 * current session.
 */
public abstract class AbstractRAMFacetMappingsSet extends AbstractFacetMappingsSet {
    
    /**
     * Mappings are looked up by the session locale's string form, so each locale resolves its own
     * mappings.
     */
    @Override
    public FacetMappings getMappings() {
        return super.getMappings(SessionHandler.getSessionHandler().getLocale().toString());
    }
}
