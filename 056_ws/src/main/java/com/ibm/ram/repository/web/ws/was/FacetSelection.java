package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class FacetSelection {
    private java.lang.String facetName;
    private java.lang.String item;

    public FacetSelection() {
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
