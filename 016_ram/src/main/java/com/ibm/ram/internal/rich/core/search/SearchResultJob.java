/*
 * Runs one search over several repository connections as an Eclipse job. The constructor fixes
 * every option, and run hands them all to RepositoryUtilities.doSearch and keeps what it returns.
 * The getters give the same options back, so a caller can start a new job that changes only the
 * page or the sort. getSearchResult returns null until run has set the result.
 */
package com.ibm.ram.internal.rich.core.search;

import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Searches the given repositories for the queries and facet selections, and keeps the search's
 * options so that a view can run it again (for another page, or another sort).
 */
public class SearchResultJob extends AbstractSearchResultJob {

	private final RepositoryConnection[] connections;

	private final String[] queries;

	private final FacetSelectionSO[] facets;

	private final boolean searchArtifacts;

	private final boolean searchRemoteAssets;

	private final boolean searchForums;

	private final String sortVariable;

	private final boolean sortAscending;

	private final boolean recordSearch;

	/**
	 * index and maxResults are paging options handed to doSearch unchanged.
	 */
	private final int index;

	private final int maxResults;

	/**
	 * Set only by run, on the job's thread; read by getSearchResult once the job is done.
	 */
	private RichSearchResult searchResult;

	public SearchResultJob(String name, RepositoryConnection[] connections, String[] queries, FacetSelectionSO[] facets,
			boolean searchArtifacts, boolean searchRemoteAssets, boolean searchForums, String sortVariable,
			boolean sortAscending, boolean recordSearch, int index, int maxResults) {
		super(name);
		this.connections = connections;
		this.queries = queries;
		this.facets = facets;
		this.searchArtifacts = searchArtifacts;
		this.searchRemoteAssets = searchRemoteAssets;
		this.searchForums = searchForums;
		this.sortVariable = sortVariable;
		this.sortAscending = sortAscending;
		this.recordSearch = recordSearch;
		this.index = index;
		this.maxResults = maxResults;
	}

	protected IStatus run(IProgressMonitor monitor) {
		searchResult = RepositoryUtilities.doSearch(connections, queries, facets, searchArtifacts, searchRemoteAssets,
				searchForums, sortVariable, sortAscending, recordSearch, index, maxResults, monitor);
		// The monitor is also passed to doSearch. A cancelled run still keeps whatever doSearch
		// returned, but reports CANCEL_STATUS instead of OK_STATUS.
		return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
	}

	public RichSearchResult getSearchResult() {
		return searchResult;
	}

	public RepositoryConnection[] getConnections() {
		return connections;
	}

	public String[] getQueries() {
		return queries;
	}

	public FacetSelectionSO[] getFacets() {
		return facets;
	}

	public boolean isSearchArtifacts() {
		return searchArtifacts;
	}

	public boolean isSearchRemoteAssets() {
		return searchRemoteAssets;
	}

	public boolean isSearchForums() {
		return searchForums;
	}

	public String getSortVariable() {
		return sortVariable;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}

	public boolean isRecordSearch() {
		return recordSearch;
	}

	public int getIndex() {
		return index;
	}

	public int getMaxResults() {
		return maxResults;
	}
}
