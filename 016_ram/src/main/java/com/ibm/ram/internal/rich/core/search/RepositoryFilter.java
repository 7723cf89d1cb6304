package com.ibm.ram.internal.rich.core.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A search facet over all the repositories searched, and its values.
 */
public class RepositoryFilter {

	private String facetName;

	private String displayName;

	private final List<RepositoryFilterItem> items = new ArrayList<RepositoryFilterItem>();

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

	public RepositoryFilterItem[] getItems() {
		return items.toArray(new RepositoryFilterItem[items.size()]);
	}

	/**
	 * The value of this name, made when the facet has none yet.
	 */
	RepositoryFilterItem getItem(String itemName) {
		for (RepositoryFilterItem each : items) {
			if (each.getItemName() != null && each.getItemName().equals(itemName)) {
				return each;
			}
		}
		RepositoryFilterItem item = new RepositoryFilterItem();
		item.setFacetName(facetName);
		item.setItemName(itemName);
		items.add(item);
		return item;
	}
}
