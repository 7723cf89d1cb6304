/*
 * Gathers the facet counts for one query result: each added facet goes into an ordered list and
 * into a map keyed by its facet name, so it can be looked up by name. The document bit set and the
 * grouped-version data (a unique-GUID bit set plus a map of grouped version documents) are stored
 * as separate fields set by callers.
 */
package com.ibm.fsearch.search;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is an implementation of the FacetCountResult interface.
 */
public class FacetCountResultImpl implements FacetCountResult
{
    /** Contains the list of facets. */
    private List<Facet> facets;
    private BitSet bitSet = null;
    private BitSet uniqueGuidBitSet = null;
    private Map<String,Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVersionsMap;
    private Map<String,Facet> facetNames = new HashMap<String,Facet>();

    /**
     * Constructs a default FacetCountResultImpl object.
     */
    public FacetCountResultImpl()
    {
        super();
        facets = new ArrayList<Facet>();
    }

    /**
     * Null facets and facets already in the list (by equals) are ignored; a different facet with
     * an existing name stays in the list but replaces the earlier entry in the name map.
     */
    public void addFacet(Facet facet)
    {
    	if (facet != null && !facets.contains(facet)) {
            facets.add(facet);
            facetNames.put(facet.getFacetName(), facet);
    	}
    }

    public List<Facet> getFacets()
    {
        return facets;
    }
    
    public Facet getFacet(String facetName)
    {
    	return facetNames.get(facetName);
    }
    
    /**
     * Returns the internal map itself, so changes a caller makes show up in later getFacet
     * lookups.
     */
    public Map getFacetNames() {
    	return facetNames;
    }
    
    public BitSet getBitSet()
    {
    	return bitSet;
    }
    
    public void setBitSet(BitSet aBitSet)
    {
    	bitSet = aBitSet;
    }

    public BitSet getUniqueGuidBitSet() {
    	return uniqueGuidBitSet;
    }

    public Map<String,Set<GroupedVersionCollector.GroupedVersionDoc>> getGroupedVersionsMap() {
    	return groupedVersionsMap;
    }
    
    /**
     * Both references are stored as given, replacing any earlier values.
     */
    public void setGroupedVersionData(BitSet guidBitSet, Map<String,Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVrMap) {
    	uniqueGuidBitSet = guidBitSet;
    	groupedVersionsMap = groupedVrMap;
    }

}
