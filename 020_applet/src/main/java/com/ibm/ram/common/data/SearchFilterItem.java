package com.ibm.ram.common.data;

/**
 * One value of a search facet (a filter): its name, the name shown, and how many assets have it.
 */
public class SearchFilterItem {

	private String filterName;
	private String itemName;
	private String displayName;
	private int count;


	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
