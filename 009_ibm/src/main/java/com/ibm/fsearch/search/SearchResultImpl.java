/*
 * Combines a page of documents with an optional facet result behind one search result interface.
 * Document calls go straight to the doc result, which must not be null. Every facet call checks
 * for a missing facet result and falls back to an empty list, an empty bit set, null, or no
 * action.
 */
package com.ibm.fsearch.search;

import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.Hits;

public class SearchResultImpl implements SearchResult {
    private FacetCountResult facetResult;
    private DocListResult docResult;
    
    public SearchResultImpl(FacetCountResult facetResult, DocListResult docResult){
        this.facetResult=facetResult;
        this.docResult=docResult;
        
    }

    public int getDocCount() {
        return docResult.getDocCount();
    }

    public List getDocs() {
        return docResult.getDocs();
    }

    public List<Facet> getFacets() {
    	if (facetResult!=null)
    		return facetResult.getFacets();
        return Collections.EMPTY_LIST;
    }

    public int getOffset() {
        return docResult.getOffset();
    }

    public int getTotalMatches() {
        return docResult.getTotalMatches();
    }
    
    public Facet getFacet(String facetName){
    	if (facetResult!=null)
    		return facetResult.getFacet(facetName);
        return null;
    }

    /**
     * Without a facet result, a new empty BitSet is returned on each call, so changes made to it
     * are not kept.
     */
    public BitSet getBitSet() {
    	if (facetResult!=null)
    		return facetResult.getBitSet();
    	return new BitSet();
    }
    
    public void setBitSet(BitSet bitSet) {
    	if (facetResult!=null)
    		facetResult.setBitSet(bitSet);
    }

    /**
     * Always throws, whatever the doc result holds.
     */
    public Hits getHits(){
        throw new UnsupportedOperationException();
    }

    public void addFacet(Facet facet) {
    	if (facetResult!=null)
    		facetResult.addFacet(facet);	
    }


	@Override
	public Map getFacetNames() {
    	if (facetResult!=null)
    		return facetResult.getFacetNames();
        return null;
	}


}
