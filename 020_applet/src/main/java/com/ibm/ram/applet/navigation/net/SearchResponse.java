package com.ibm.ram.applet.navigation.net;

import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.SearchServletAccessor;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for opening a connection to the RAM Server,
 * generating the JSON-encoded search request and decoding the
 * response to a search request.
 * 
 */
public abstract class SearchResponse extends ServerAccess {
    
    /**
     * Default page size given to every new SearchRequest as its maxResults; changing it changes
     * the default for all requests.
     */
    public static final int MAX_RESULTS = 100;
    
    /**
     * This class never assigns it; it is left protected for subclasses.
     */
    protected SearchResultSO searchResult;
    /**
     * Stays null until getSearchRequest is first called, so a null here means no request has been
     * built yet.
     */
    protected SearchRequest searchRequest = null;
        
    /**
     * Only setCancel changes this; nothing in this class resets it.
     */
    private boolean cancel = false;
    
    /**
     * Class constructor
     * @param url
     */
    public SearchResponse(URL url) {
        // ServerAccess throws IllegalArgumentException when url is null.
        super(url);
    }

    public SearchResponse(SearchServletAccessor searchServletaccessor, String uri){
        // ServerAccess throws IllegalArgumentException when either the accessor or uri is null.
        super(searchServletaccessor, uri);
    }

    /**
     * Fetches the search result
     * @return
     * @throws IOException
     */
    public abstract SearchResultSO getSearchResult() throws IOException;
    
    /**
     * Generates the JSON-encoded request
     * @return String
     */
    protected abstract String getRequestInput();
    
    /**
     * POJO to store information used to marshal and unmarshal a json search request
     */
    public class SearchRequest {
        
        /**
         * The lists start empty, not null, so a fresh request can be serialized with no setter
         * calls. The setters store the caller's list itself, so later changes to that list show up
         * here.
         */
        private List textQueries = new ArrayList();
        private List facetSelections = new ArrayList();
        private List allSelections = new ArrayList();
        
        /**
         * With no setter calls, results are sorted by score in descending order.
         */
        private String sort = "score"; //$NON-NLS-1$
        private String sortDirection = "desc"; //$NON-NLS-1$
        
        private boolean searchArtifacts = false;
        
        /**
         * The defaults ask for the first page: offset 0 with up to MAX_RESULTS (100) results.
         */
        private int offset = 0;
        private int maxResults = MAX_RESULTS;
        private boolean searchFacetCountsOnly = false;
        private boolean searchRecords = false;
        private boolean searchForums = false;
        private boolean searchShadowAssets = false;        
        private boolean publishedArtifactAsChildren = false;
                
        /**
         * Returns the text queries: array containing all text-only queries (i.e. "hello world" matches all results that contain the text hello OR world.)
         * @return
         */
        public List getTextQueries() {
            return textQueries;
        }
        
        /**
         *  Sets the text queries: list containing all text-only queries (i.e. "hello world" matches all results that contain the text hello OR world.)
         * @param textQueries : array of type String
         */
        public void setTextQueries(List textQueries) {
            // No null check, so passing null makes getTextQueries return null.
            this.textQueries = textQueries;
        }
        
        /** 
         * Returns a a list of facet selections by type
         * @return
         */
        public List getFacetSelections() {
            return this.facetSelections;
        }   

        /**
         * Sets a list of facet selections by type
         * @param facetSelections: list of type SearchCategoryValue 
         */
        public void setFacetSelections(List facetSelections) {
            this.facetSelections = facetSelections;
        }

        /**
         * Returns allSelections list: list containing all selected values from the search inputs
         * @return: list of type SearchSelectedValue
         */
        public List getAllSelections() {
            return allSelections;
        }

        /**
         * Sets the allSelections list: list of type SearchSelectedValue containing all selected values from the search inputs
         * @param allSelections: list of type SearchSelectedValue
         */
        public void setAllSelections(List allSelections) {
            this.allSelections = allSelections;
        }        
        
        /**
         * Returns result sorting criteria
         * @return : allowable values are 'score' (default), 'rating', and 'name'
         */
        public String getSort() {
            return sort;
        }
        
        /**
         * Sets result sorting criteria
         * @param sort : allowable values are 'score' (default), 'rating', and 'name'
         */
        public void setSort(String sort) {
            this.sort = sort;
        }
        
        /**
         * Returns result sort direction
         * @return : allowable values are 'asc' or 'desc' (default).
         */
        public String getSortDirection() {
            return sortDirection;
        }
        
        /**
         * Sets result sort direction
         * @param sortDirection : allowable values are 'asc' or 'desc' (default).
         */
        public void setSortDirection(String sortDirection) {
            this.sortDirection = sortDirection;
        }
        
        /**
         * Returns 'boolean' indicating whether to search for assets.
         * @return : boolean
         */
        public boolean isSearchArtifacts() {
            return searchArtifacts;
        }
        
        /**
         * Sets 'boolean' to indicate whether to search for assets.
         * @param searchArtifacts : boolean
         */
        public void setSearchArtifacts(boolean searchArtifacts) {
            this.searchArtifacts = searchArtifacts;
        }
        
        /**
         * Returns the offset number of search results to return. (paging funct. over auto-matically returned results)
         * @return : int
         */
        public int getOffset() {
            return offset;
        }

        /**
         * Sets the offset number of search results to return. (paging funct. over auto-matically returned results)
         * @param offset : int
         */
        public void setOffset(int offset) {
            // No range check; a negative value is stored as given.
            this.offset = offset;
        }

        /**
         * Returns the maximum number of results to return.  Default value is 100.
         * @return : int
         */
        public int getMaxResults() {
            return maxResults;
        }

        /**
         * Sets the maximum number of results to return.  Default value is 100.
         * @param maxResults 
         */
        public void setMaxResults(int maxResults) {
            // No range check; zero, negative values or values above MAX_RESULTS are kept as given.
            this.maxResults = maxResults;
        }

        /**
         * Returns a flag that indicates whether to also search for records.
         * @return : boolean
         */
        public boolean isSearchRecords() {
            return searchRecords;
        }
        
        /**
         * Sets a flag to specify whether to search for records.  Defaults if this attribute is omitted is false.
         * @param searchRecords 
         */
        public void setSearchRecords(boolean searchRecords) {
            this.searchRecords = searchRecords;
        }
        
        /**
         * Returns a flag that indicates whether to also search for forums.
         * @return : boolean
         */
        public boolean isSearchForums() {
            return searchForums;
        }
        
        /**
         * Sets a flag to specify whether to search for forums.  Defaults if this attribute is omitted is false.
         * @param searchForums 
         */
        public void setSearchForums(boolean searchForums) {
            this.searchForums = searchForums;
        }
        
        /**
         * Returns a flag that to indicate whether to also search for shadow assets.
         * @return : boolean
         */
        public boolean isSearchShadowAssets() {
            return searchShadowAssets;
        }
        
        /**
         * Sets a flag to specify whether to search for shadow assets.  Defaults if this attribute is omitted is false.
         * @param searchShadowAssets 
         */
        public void setSearchShadowAssets(boolean searchShadowAssets) {
            this.searchShadowAssets = searchShadowAssets;
        }
        
        /**
         * Defaults to false; no other code in this class reads it.
         */
        public void setPublishedArtifactAsChildren(boolean publishedArtifactAsChildren) {
            this.publishedArtifactAsChildren = publishedArtifactAsChildren;
        }
        
        public boolean isPublishedArtifactAsChildren() {
            return this.publishedArtifactAsChildren;
        }

        /**
         * Defaults to false, like the other search flags.
         */
        public void setSearchFacetCountsOnly(boolean searchFacetCountsOnly) {
            this.searchFacetCountsOnly = searchFacetCountsOnly;
        }
        
        public boolean isSearchFacetCountsOnly() {
            return this.searchFacetCountsOnly;
        }

    }
    
    /**
     * Returns the same instance on every call, so edits made through the returned object build up
     * on one request.
     */
    public SearchRequest getSearchRequest() {
        if (this.searchRequest == null) {
            this.searchRequest = new SearchRequest();
        }
        
        return this.searchRequest;
    }
    
    /**
     * Checks if the cancel flag has been set. If true, the search request was cancelled.
     * 
     * @return returns true if the user closed the search view before the request had a chance to
     * return. If true, we can safely ignore the response. Otherwise, the response should go through. 
     */
    public boolean isCancel() {
        // Reading this flag doesn't touch the connection; it only reports what setCancel stored.
        return this.cancel;
    }
    
    /**
     * Set the cancel flag. If set to true, we should ignore the response to this search request
     * @param cancel
     */
    public void setCancel(boolean cancel) {
        // This only records the flag; it does not close or stop a request already in progress.
        this.cancel = cancel;
    }
}
