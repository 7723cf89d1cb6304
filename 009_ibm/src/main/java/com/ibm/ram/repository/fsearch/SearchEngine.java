package com.ibm.ram.repository.fsearch;

import com.ibm.fsearch.search.FacetedSearch;
import com.ibm.fsearch.search.FacetedSearchReferenceData;

/**
 * Adds nothing to FacetedSearch beyond passing the reference data of the asset index through.
 */
public abstract class SearchEngine extends FacetedSearch {

    protected SearchEngine(FacetedSearchReferenceData iRef) {
        super(iRef, FacetedSearch.IndexType.ASSET);
    }

}
