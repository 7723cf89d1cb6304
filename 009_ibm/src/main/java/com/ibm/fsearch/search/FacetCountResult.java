/*
 * Declares the contract for a facet count result: facets kept as a list and looked up by name, a
 * bit set the caller stores and reads back, and grouped-version data.
 */
package com.ibm.fsearch.search;

import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface FacetCountResult {

    public List getFacets();

    public Facet getFacet(String facetName);

    public void addFacet(Facet facet);

    public void setBitSet(BitSet bitSet);

    public BitSet getBitSet();

    public Map getFacetNames();

    public BitSet getUniqueGuidBitSet();

    public Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> getGroupedVersionsMap();

    /**
     * The unique-GUID bit set and the grouped versions map arrive in one call, so they are set as
     * a pair.
     */
    public void setGroupedVersionData(BitSet uniqueGuidBitSet, Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVersionsMap);
}
