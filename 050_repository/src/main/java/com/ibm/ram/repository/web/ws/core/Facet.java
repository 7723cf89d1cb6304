package com.ibm.ram.repository.web.ws.core;

/**
 * A facet of a search result with its items.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class Facet implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String facetName;
	private String displayName;
	private FacetItem[] items;

	public Facet() {
	}

	public String getFacetName() {
		return facetName;
	}

	public void setFacetName(String facetName) {
		this.facetName = facetName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public FacetItem[] getItems() {
		return items;
	}

	public void setItems(FacetItem[] items) {
		this.items = items;
	}
}
