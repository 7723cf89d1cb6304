package com.ibm.ram.common.data;

/**
 * A search facet (filter) with its values, as the search returns it.
 */
public class SearchFilter {

	private String name;
	private String displayName;
	private SearchFilterItem[] items;


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public SearchFilterItem[] getItems() {
		return items;
	}

	public void setItems(SearchFilterItem[] items) {
		this.items = items;
	}

}
