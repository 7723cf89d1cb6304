/*
 * Combines a facet count result and a document list result behind one SearchResult. Document calls
 * such as counts, offsets, docs and query data go to docResult, while facet and bit set calls go
 * to facetResult. When facetResult is null, each facet method falls back to an empty list, a new
 * BitSet, null or no action. With grouping on, the constructor hands the facet side's unique-guid
 * bit set and grouped-versions map to the document side.
 */
package com.ibm.fsearch.search;

import com.ibm.fsearch.Doc;

import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.search.Hits;

public class SearchResultImpl implements SearchResult {
	
	private FacetCountResult facetResult;
	
	private DocListResult docResult;
	
	private Locale locale;
	
	public SearchResultImpl(  FacetCountResult facetResult, DocListResult docResult)
	{
		// Grouping is off and the locale is null, so docResult never gets grouped-version data
		// from this constructor.
		this(facetResult, docResult, false, null);
	}
	
	public SearchResultImpl(  FacetCountResult facetResult, DocListResult docResult, boolean groupVersions, Locale locale)
	{
		this.facetResult = facetResult;
		this.docResult = docResult;
		// Grouping needs both results, because the bit set and map come from facetResult and are
		// applied to docResult.
		if( groupVersions && docResult != null && facetResult != null ) {
			this.docResult.setGroupedVersionData(this.facetResult.getUniqueGuidBitSet(), this.facetResult.getGroupedVersionsMap());
		}
		this.locale =  locale;
	}

	/**
	 * Document methods do not check docResult, so they require a non-null one.
	 */
	public int getDocCount() {
		return docResult.getDocCount();
	}

	public List<Doc> getDocs() {
		return docResult.getDocs();
	}

	public List<Facet> getFacets() 
	{
		if (facetResult != null)
		{
			return facetResult.getFacets();
		} 
		return Collections.EMPTY_LIST;
	}

	public int getOffset() {
		return docResult.getOffset();
	}

	public int getTotalMatches() {
		return docResult.getTotalMatches();
	}

	public int getTotalMatchesIncludingGroupedVersions() {
		return docResult.getTotalMatchesIncludingGroupedVersions();
	}
	
	public Facet getFacet(String facetName) {
		if (facetResult != null) {
			return facetResult.getFacet(facetName);
		}
			return null;
	}

	public BitSet getBitSet() {
		if( facetResult != null ) {
			return facetResult.getBitSet();
		} 
		// This is a fresh BitSet on each call, so changes made to it are not kept.
		return new BitSet();
	}

	public void setBitSet(BitSet bitSet) {
		if( facetResult != null ) {
			facetResult.setBitSet(bitSet);
		} 
	}
	
	public BitSet getUniqueGuidBitSet() {
		if( facetResult != null ) {
			return facetResult.getUniqueGuidBitSet();
		} 
		return new BitSet();
	}

	/**
	 * Not supported; always throws an <code>UnsupportedOperationException</code>
	 */
	public Hits getHits() {
			throw new UnsupportedOperationException();
	}

	public void addFacet(Facet facet) 
	{
	
		if (facetResult != null) 
		{
			facetResult.addFacet(facet);
		}
		
	}

	public Map getFacetNames() 
	{
		
		if (facetResult != null) 
		{ 
			return facetResult.getFacetNames();
		} 
		
		return null;
	}
	
	public FacetedSearch.QueryData getQueryData() {
		return docResult.getQueryData();
	}
	
	public Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> getGroupedVersionsMap() {
		if( facetResult != null ) {
			return facetResult.getGroupedVersionsMap();
		}
		return null;
	}
	
	/**
	 * Only facetResult is updated here; docResult keeps whatever grouping data it was given at
	 * construction.
	 */
	public void setGroupedVersionData(BitSet uniqueGuidBitSet, Map<String, Set<GroupedVersionCollector.GroupedVersionDoc>> groupedVersionsMap) {
		if( facetResult != null ) {
			facetResult.setGroupedVersionData(uniqueGuidBitSet, groupedVersionsMap);
		} 
	}
	
	public Locale getLocale() {
		return this.locale;
	}
	
}
