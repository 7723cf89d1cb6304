package com.ibm.ram.internal.common.data;

/**
 * A facet value that a search is narrowed to: the facet and the value selected.
 */
public class FacetSelectionSO {

	private String facetName;
	private String item;

	public FacetSelectionSO() {
	}

	public FacetSelectionSO(String facetName, String item) {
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
