package com.ibm.ram.repository.web.ws.core;

/**
 * A facet item that a search is restricted to.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class FacetSelection implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String facetName;
	private String item;

	public FacetSelection() {
	}

	public FacetSelection(String facetName, String item) {
		this.facetName = facetName;
		this.item = item;
	}

	public String getFacetName() {
		return facetName;
	}

	public void setFacetName(String facetName) {
		this.facetName = facetName;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}
}
