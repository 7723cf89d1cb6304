package com.ibm.ram.repository.web.ws.tomcat;

/**
 * A facet item that a search is restricted to.
 * A data bean of the SOAP service RAM1 (Tomcat flavour), as Axis sends it.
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
