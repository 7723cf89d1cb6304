/*
 * Wraps an ordered list of facet selections and answers lookups by facet name.
 * getSelectionsByFacet filters the list in its original order, and the first, top and last lookups
 * pick from that filtered list. getTopSelections builds a name-to-selection map once and caches
 * it, and the name and selection views are copied out of that map. The list itself is not copied,
 * so the map reflects the list as it stood on the first call.
 */
package com.ibm.fsearch.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FacetSelectionList {
	private List facetSelections;
	private Map topSelections;
	
	
	public FacetSelectionList(List iFacetSelections) {
		this.facetSelections = iFacetSelections;
	}
	
	public List getAllSelections() {
		return this.facetSelections;
	}
	
	/**
	 * Later entries for the same facet overwrite earlier ones, keeping the last selection of each
	 * facet; [A:x, A:y, B:z] gives {A → A:y, B → B:z}.
	 */
	public Map getTopSelections() {
    	if ( topSelections != null  ) return topSelections;
    	
    	topSelections = new HashMap();
    	for (Iterator i = facetSelections.iterator(); i.hasNext();) {
    		FacetSelection fs = (FacetSelection) i.next();
    		topSelections.put( fs.getFacetName(), fs );
    	}
    	return topSelections;
    }	
		
	public String getFirstSelection(String facetName) {
		ArrayList facetList = (ArrayList) getSelectionsByFacet(facetName);
		if (facetList != null) {
			if (facetList.size() > 0 ) {
				FacetSelection fs = (FacetSelection)facetList.get(0);
				if ( fs != null) {
					return fs.getItem();
				}
			}
		}
		return null;
	}
   
	/**
	 * Returns the item of the last matching selection, the same result as getLastSelectionByFacet,
	 * or null when the facet has no selection.
	 */
	public String getTopSelection(String facetName) {
		ArrayList facetList = (ArrayList) getSelectionsByFacet(facetName);
		if (facetList != null) {
			if (facetList.size() > 0 ) {
				FacetSelection fs = (FacetSelection)facetList.get(facetList.size() - 1);
				if ( fs != null) {
					return fs.getItem();
				}
			}
		}
		return null;
	}
	
    public List getFacetSelections() {
    	return new ArrayList( getTopSelections().values() );
    }
    
    /**
     * Returns a new list every time, empty when nothing matches.
     */
    public List getSelectionsByFacet(String facetName) {
    	List selections = new ArrayList(5);
    	
    	for (Iterator i = facetSelections.iterator(); i.hasNext();) {
    		FacetSelection fs = (FacetSelection) i.next();
    		if ( fs.getFacetName().equals(facetName) ) {
    			selections.add( fs );
    		}
    	}
		return selections;
	}
    
    public String getLastSelectionByFacet(String facetName) {
       	ArrayList facetItems = (ArrayList) getSelectionsByFacet(facetName);
    	if (facetItems != null) {
    		if (facetItems.size() > 0) {
    			int noOfItems = facetItems.size();
    			return ((FacetSelection)facetItems.get(noOfItems - 1)).getItem();
    		}
    	}

    	return null;
    
    }
    
    public List getSelectedFacetNames() {
    	return new ArrayList( getTopSelections().keySet() );
    }
   
   

}
