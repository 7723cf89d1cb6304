package com.ibm.ram.repository.web.ws.was;

/**
 * A facet and the item of it that a search selects (the wire type of the internal data's FacetSelectionSO).
 */
public class FacetSelectionSO {
    private java.lang.String facetName;
    private java.lang.String item;

    public FacetSelectionSO() {
    }

    public java.lang.String getFacetName() {
        return facetName;
    }

    public void setFacetName(java.lang.String facetName) {
        this.facetName = facetName;
    }

    public java.lang.String getItem() {
        return item;
    }

    public void setItem(java.lang.String item) {
        this.item = item;
    }
}
