package com.ibm.ram.internal.rich.core.search;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * One value of a search facet (a type, a community, a tag...) with the number of assets found for
 * it, over the repositories that have it.
 */
public class RepositoryFilterItem {

	private String facetName;

	private String itemName;

	private String displayName;

	private int count;

	private final List<RepositoryConnection> repositoryConnections = new ArrayList<RepositoryConnection>();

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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<RepositoryConnection> getRepositoryConnections() {
		return repositoryConnections;
	}
}
