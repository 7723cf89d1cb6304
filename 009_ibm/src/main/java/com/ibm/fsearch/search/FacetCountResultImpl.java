/*
 * Holds facets both in a list and in a name-keyed map, so lookups by name skip scanning the list;
 * addFacet keeps the two in step.
 */
package com.ibm.fsearch.search;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacetCountResultImpl implements FacetCountResult {
    private List facets;

    /**
     * Stays null until setBitSet is called; it is stored and returned as given.
     */
    private BitSet bitSet = null;

    // cache the names so we don't have to loop every time
    private Map facetNames = new HashMap();

    public FacetCountResultImpl() {
        this.facets = new ArrayList();
    }

    public FacetCountResultImpl(List facets) {
        this.facets = facets;
    }

    public void addFacet(Facet facet) {
        // Recreates the list when the list constructor was given null, so adding never fails on a
        // null list.
        if (facets == null) facets = new ArrayList();
        if (facet != null) {
            // Duplicates are judged by Facet.equals; an equal facet already in the list is skipped
            // and leaves the map unchanged.
            if (!facets.contains(facet)) {
                facets.add(facet);
                // An unequal facet with the same name as an earlier one replaces it in the map,
                // while both stay in the list.
                facetNames.put(facet.getFacetName(), facet);
            }
        }
    }

    public List getFacets() {
        return facets;
    }

    public Facet getFacet(String facetName) {
        // Returns null for an unknown name.
        return (Facet) facetNames.get(facetName);
    }

    public Map getFacetNames(){
        return facetNames;
    }
    
    public BitSet getBitSet() {
        return bitSet;
    }

    public void setBitSet(BitSet bitSet) {
        this.bitSet = bitSet;
    }
}
