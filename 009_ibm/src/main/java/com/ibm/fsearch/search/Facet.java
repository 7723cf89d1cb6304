/*
 * Pairs a facet name with its list of items; the item list may be null, and totalSize then reports
 * -1 instead of a size.
 */
package com.ibm.fsearch.search;

import java.util.List;

public class Facet {
    
    
    private String facetName;
    private List<FacetItem> items;
    
    public Facet(String facetName,List<FacetItem> items){
        this.facetName=facetName;
        this.items=items;
    }
    
    public String getFacetName(){
        return this.facetName;
    }

    public List<FacetItem> getItems() {
        return this.items;
    }
    
    public int totalSize(){
        if (items!=null) {
            return items.size();
        }
        // -1 marks a facet without an item list
        return -1;
    }
    
    /**
     * Replaces the whole item list, so a null argument makes totalSize return -1.
     */
    public void setItems(List<FacetItem> inputItems) {
    	this.items = null;
        this.items = inputItems;
    }

}
