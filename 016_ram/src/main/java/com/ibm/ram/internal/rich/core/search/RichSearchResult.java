package com.ibm.ram.internal.rich.core.search;

import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of one search over several repositories: the assets found in each, their facets
 * added up over the repositories, the number of assets the repositories have for the search, how
 * long it took, and the failures of the repositories that could not be searched.
 */
public class RichSearchResult {

	private final List<RepositorySearchAsset> assets = new ArrayList<RepositorySearchAsset>();

	private final Map<String, RepositoryFilter> facets = new LinkedHashMap<String, RepositoryFilter>();

	private final Map<Exception, RepositoryConnection> exceptionToRepositoryMap = new LinkedHashMap<Exception, RepositoryConnection>();

	private int totalAssetCount;

	private long searchTime;

	/**
	 * Adds the answer of one repository.
	 */
	public synchronized void addResult(RepositoryConnection repository, SearchResultSO result) {
		SearchAssetInformationSO[] found = result.getSearchAssets();
		if (found != null) {
			for (int i = 0; i < found.length; i++) {
				assets.add(new RepositorySearchAsset(repository, found[i], null));
			}
		}
		totalAssetCount += result.getTotalResultsCount();
		SearchFilter[] filters = result.getFacets();
		if (filters != null) {
			for (int i = 0; i < filters.length; i++) {
				addFacet(repository, filters[i]);
			}
		}
		if (result.getTags() != null) {
			addFacet(repository, result.getTags());
		}
	}

	private void addFacet(RepositoryConnection repository, SearchFilter filter) {
		RepositoryFilter facet = facets.get(filter.getName());
		if (facet == null) {
			facet = new RepositoryFilter();
			facet.setFacetName(filter.getName());
			facet.setDisplayName(filter.getDisplayName());
			facets.put(filter.getName(), facet);
		}
		SearchFilterItem[] values = filter.getItems();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				RepositoryFilterItem item = facet.getItem(values[i].getItemName());
				if (item.getDisplayName() == null) {
					item.setDisplayName(values[i].getDisplayName());
				}
				item.setCount(item.getCount() + values[i].getCount());
				if (!item.getRepositoryConnections().contains(repository)) {
					item.getRepositoryConnections().add(repository);
				}
			}
		}
	}

	/**
	 * Keeps the failure of a repository that could not be searched.
	 */
	public synchronized void addException(RepositoryConnection repository, Exception exception) {
		exceptionToRepositoryMap.put(exception, repository);
	}

	public synchronized RepositorySearchAsset[] getAssets() {
		return assets.toArray(new RepositorySearchAsset[assets.size()]);
	}

	public synchronized RepositoryFilter[] getFacets() {
		return facets.values().toArray(new RepositoryFilter[facets.size()]);
	}

	public Map<Exception, RepositoryConnection> getExceptionToRepositoryMap() {
		return exceptionToRepositoryMap;
	}

	public int getTotalAssetCount() {
		return totalAssetCount;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
}
