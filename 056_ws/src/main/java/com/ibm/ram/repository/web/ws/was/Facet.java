/*
 * Groups the items of one facet under its internal name and a name for display, with no behaviour
 * beyond get and set.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A facet with its items (the same wire type as the core binding's Facet).
 */
public class Facet {
    private java.lang.String facetName;
    private java.lang.String displayName;
    /**
     * Null until set; nothing here checks that each item's facetName matches this facet's.
     */
    private FacetItem[] items;

    public Facet() {
    }

    public java.lang.String getFacetName() {
        return facetName;
    }

    public void setFacetName(java.lang.String facetName) {
        this.facetName = facetName;
    }

    public java.lang.String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(java.lang.String displayName) {
        this.displayName = displayName;
    }

    public FacetItem[] getItems() {
        return items;
    }

    public void setItems(FacetItem[] items) {
        this.items = items;
    }
}
