/*
 * Base for search calls: it holds the search parameters, the last result and a cancel flag.
 * SearchRequest collects text queries, facet selections, sorting, paging and scope flags.
 * getSearchRequest creates it lazily so callers can fill it in before the search runs. Subclasses
 * implement getSearchResult to run the search and getRequestInput to turn the request into what
 * getResponse receives. The cancel flag is only stored here; each subclass decides when to check
 * it.
 */
package com.ibm.ram.applet.visualbrowse.net;

import com.ibm.ram.applet.common.net.ServerAccess;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.internal.common.data.FacetSelectionSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class SearchResponse extends ServerAccess {

	/*
	 * Max results to be returned.
	 */
	public static final int  MAX_RESULTS = 100;
	/*
	 * Max facet results.
	 */
	public static final int  MAX_FACET_RESULTS = 10000;
	
    /**
     * Set by a subclass once a reply is parsed. While it is non-null, RestSearchResponse returns
     * it without a new request.
     */
    protected SearchResultSO searchResult;
    protected SearchRequest searchRequest = null;
    private boolean cancel = false;
    
	public SearchResponse(URL url, RAMCredentials creds) {
		super(url, creds);
	}
	
	public SearchResponse(VisualBrowseServletAccessor searchServletaccessor, String uri) {
		super(searchServletaccessor,  uri);
	}

	
	/**
	 * A plain holder whose defaults ask for assets only, ordered by score descending, from offset
	 * 0, with at most MAX_RESULTS (100) results.
	 */
	static public class SearchRequest {
		
		/**
		 * The setters store the list passed in rather than a copy, so later changes by the caller
		 * show up in the request.
		 */
		private List<String> textQueries = new ArrayList<String>();
		private List<FacetSelectionSO> facetSelections = new ArrayList<FacetSelectionSO>();
		private List<FacetSelectionSO> allSelections = new ArrayList<FacetSelectionSO>();
		/**
		 * Not every field reaches the server in each subclass. RestSearchResponse builds its query
		 * only from the text queries, both selection lists, and the artifact, forum and
		 * shadow-asset flags.
		 */
		private String sort = "score";
		private String sortDirection = "desc";
		private boolean searchArtifacts = false; //The search request looks for Assets when initialized.
		private int offset = 0;
		private int maxResults = MAX_RESULTS;
		private boolean searchFacetCountsOnly = false;
		private boolean searchRecords = false;
		private boolean searchForums = false;
		private boolean searchShadowAssets = false;
		private boolean publishedArtifactAsChildren = false; //The search request does not look for published children when initialized
		public List<String> getTextQueries() {
			return textQueries;
		}
		public void setTextQueries(List<String> textQueries) {
			this.textQueries = textQueries;
		}
		public List<FacetSelectionSO> getFacetSelections() {
			return facetSelections;
		}
		public void setFacetSelections(List<FacetSelectionSO> facetSelections) {
			this.facetSelections = facetSelections;
		}
		public List<FacetSelectionSO> getAllSelections() {
			return allSelections;
		}
		public void setAllSelections(List<FacetSelectionSO> allSelections) {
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
	 * Creates the request on first use and returns the same object afterwards, so values set by
	 * callers stay until the instance is dropped.
	 */
	public SearchRequest getSearchRequest() {
		if (searchRequest == null) {
			searchRequest = new SearchRequest();
		}
		return searchRequest;
	}
	
	/**
	 * Implementations return the parsed result, or null when the search is cancelled.
	 */
	abstract public SearchResultSO getSearchResult() throws IOException;
	
	/**
	 * Called before the request is sent. RestSearchResponse uses it to put the query into the URL
	 * and returns null as the body.
	 */
	abstract protected String getRequestInput();

	/**
	 * RestSearchResponse checks this after reading the reply and again after parsing it.
	 */
	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
		

}
