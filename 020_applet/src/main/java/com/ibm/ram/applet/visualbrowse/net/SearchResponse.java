/*
 * Shared base for search calls against the visual-browse servlet. It holds one lazily created
 * SearchRequest, a result field for subclasses to fill and a cancel flag. Subclasses supply
 * getRequestInput to turn the request into the text sent to the server, and getSearchResult to
 * produce a SearchResultSO. A caller typically takes getSearchRequest, sets queries, selections,
 * paging and flags on it, and then calls getSearchResult on the concrete subclass.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class SearchResponse extends ServerAccess {

	/**
	 * Inner class, so each instance belongs to one SearchResponse and reads MAX_RESULTS from it.
	 * Its getter/setter pairs make it a plain bean that subclasses can serialize.
	 */
	public class SearchRequest {

		/**
		 * Starts as an empty list rather than null, so callers can add queries straight after
		 * getSearchRequest.
		 */
		private List<String> textQueries = new ArrayList<String>();

		/**
		 * Both selection lists start empty. Their different roles are decided by whatever consumes
		 * the serialized request, not by this class.
		 */
		private List<Long> facetSelections = new ArrayList<Long>();

		private List<Long> allSelections = new ArrayList<Long>();

		/**
		 * By default results are ordered by "score", descending.
		 */
		private String sort = "score"; //$NON-NLS-1$

		private String sortDirection = "desc"; //$NON-NLS-1$

		private boolean searchArtifacts = false;

		/**
		 * Paging window: offset starts at 0 and maxResults at MAX_RESULTS, so an untouched request
		 * asks for the first 100 results.
		 */
		private int offset = 0;

		private int maxResults = MAX_RESULTS;

		/**
		 * Every search flag starts false, so a fresh request includes none of the optional kinds
		 * of search.
		 */
		private boolean searchFacetCountsOnly = false;
		
		private boolean searchRecords = false;
		
		private boolean searchForums = false;

		private boolean searchShadowAssets = false;
		
		private boolean publishedArtifactAsChildren = false;

		public List<String> getTextQueries() {
			return textQueries;
		}

		/**
		 * Replaces the list outright; passing null leaves the request holding null instead of an
		 * empty list.
		 */
		public void setTextQueries(List<String> textQueries) {
			this.textQueries = textQueries;
		}

		public List<Long> getFacetSelections() {
			return facetSelections;
		}

		public void setFacetSelections(List<Long> facetSelections) {
			this.facetSelections = facetSelections;
		}
		
		public List<Long> getAllSelections() {
			return allSelections;
		}

		public void setAllSelections(List<Long> allSelections) {
			this.allSelections = allSelections;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public String getSortDirection() {
			return sortDirection;
		}

		public void setSortDirection(String sortDirection) {
			this.sortDirection = sortDirection;
		}

		public boolean isSearchArtifacts() {
			return searchArtifacts;
		}

		public void setSearchArtifacts(boolean searchArtifacts) {
			this.searchArtifacts = searchArtifacts;
		}

		public int getOffset() {
			return offset;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		public int getMaxResults() {
			return maxResults;
		}

		public void setMaxResults(int maxResults) {
			this.maxResults = maxResults;
		}

		public boolean isSearchRecords() {
			return searchRecords;
		}

		public void setSearchRecords(boolean searchRecords) {
			this.searchRecords = searchRecords;
		}

		public boolean isSearchForums() {
			return searchForums;
		}

		public void setSearchForums(boolean searchForums) {
			this.searchForums = searchForums;
		}

		public boolean isSearchShadowAssets() {
			return searchShadowAssets;
		}

		public void setSearchShadowAssets(boolean searchShadowAssets) {
			this.searchShadowAssets = searchShadowAssets;
		}

		public boolean isPublishedArtifactAsChildren() {
			return publishedArtifactAsChildren;
		}

		public void setPublishedArtifactAsChildren(boolean publishedArtifactAsChildren) {
			this.publishedArtifactAsChildren = publishedArtifactAsChildren;
		}

		public boolean isSearchFacetCountsOnly() {
			return searchFacetCountsOnly;
		}

		public void setSearchFacetCountsOnly(boolean searchFacetCountsOnly) {
			this.searchFacetCountsOnly = searchFacetCountsOnly;
		}
	}

	/**
	 * Default page size given to each new SearchRequest; a caller can change it per request
	 * through setMaxResults.
	 */
	public static final int MAX_RESULTS = 100;

	/**
	 * Left for subclasses to set inside getSearchResult; nothing in this class assigns it.
	 */
	protected SearchResultSO searchResult;

	protected SearchRequest searchRequest = null;
	
	/**
	 * Only stored and returned here; acting on it is left to whoever reads isCancel.
	 */
	private boolean cancel = false;

	public SearchResponse(URL url) {
		super(url);
	}

	public SearchResponse(VisualBrowseServletAccessor searchServletaccessor, String uri) {
		super(searchServletaccessor, uri);
	}

	/**
	 * Created on first use and kept, so settings made through one call are still there for later
	 * calls and for getRequestInput.
	 */
	public SearchRequest getSearchRequest() {
		if (searchRequest == null) {
			searchRequest = new SearchRequest();
		}

		return searchRequest;
	}

	/**
	 * Subclasses read searchRequest here; it stays null until getSearchRequest has been called.
	 */
	protected abstract String getRequestInput() ;

	public abstract SearchResultSO getSearchResult()  throws IOException;
	
	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
