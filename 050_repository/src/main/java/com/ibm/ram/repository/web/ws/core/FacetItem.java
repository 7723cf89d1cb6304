package com.ibm.ram.repository.web.ws.core;

/**
 * An item of a facet with the count of results that have it.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class FacetItem implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	private String facetName;
	private String itemName;
	private String displayName;

	public FacetItem() {
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getFacetName() {
		return facetName;
	}

	public void setFacetName(String facetName) {
		this.facetName = facetName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
