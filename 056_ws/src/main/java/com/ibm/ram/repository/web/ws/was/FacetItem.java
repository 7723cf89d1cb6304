/*
 * Holds one item of a facet: its count, the facet it belongs to, its internal name and a name for
 * display.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class FacetItem {
    /**
     * An int defaulting to 0; any value, negative included, is accepted.
     */
    private int count;
    /**
     * Names the facet this item belongs to, separately from any Facet that holds it; nothing here
     * keeps the two in step.
     */
    private java.lang.String facetName;
    private java.lang.String itemName;
    private java.lang.String displayName;

    public FacetItem() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public java.lang.String getFacetName() {
        return facetName;
    }

    public void setFacetName(java.lang.String facetName) {
        this.facetName = facetName;
    }

    public java.lang.String getItemName() {
        return itemName;
    }

    public void setItemName(java.lang.String itemName) {
        this.itemName = itemName;
    }

    public java.lang.String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(java.lang.String displayName) {
        this.displayName = displayName;
    }
}
