/*
 * Holds the settings of one search: user, accumulated query terms, facet selections, sorting,
 * paging and search-scope flags. Access is read-only here. The fields are protected and the
 * constructor is protected, so a subclass such as QueryBuilder fills them in.
 */
package com.ibm.ram.repository.search.query;

import com.ibm.ram.repository.security.IUser;

import java.util.List;

public class QueryAccessor {
    
    protected IUser user = null;
    /**
     * Terms are appended into a buffer as queries are added. The getters turn it into a String, or
     * return null when nothing was ever added.
     */
    protected StringBuffer terms = null;
    protected StringBuffer artifactOnlyTerms = null;
    protected List facetSelections = null;
    protected String sort = null;
    protected String sortDirection = null;
    /**
     * offSet and maxResults stay at -1 until a setter assigns them.
     */
    protected int offSet = -1;
    protected int maxResults = -1;
    protected boolean searchArtifacts = false;
    protected boolean searchForums = false;
    protected boolean searchShadowAssets = false;
    protected boolean publishedArtifactsAsChildren = false;
    protected boolean recordSearch = false;
    /**
     * Unlike the other flags, these two default to true.
     */
    protected boolean userSearchableAssetsOnly = true;
    protected boolean calculateFacetMatches = true;
    protected boolean synchronizedSearch = false;
    
    protected QueryAccessor() {
        
    }
    
    public IUser getUser() {
        return user;
    }
    
    /**
     * Returns null rather than an empty string when no query term has been added. QueryBuilder
     * only creates the buffer while appending a non-empty term.
     */
    public String getTerms() {
        if(terms != null) {
            return terms.toString();
        } else {
            return null;
        }
    }
    
    /**
     * Follows the same null rule as getTerms, but for terms that apply only to artifacts.
     */
    public String getArtifactOnlyTerms() {
        if(artifactOnlyTerms != null) {
            return artifactOnlyTerms.toString();
        } else {
            return null;
        }
    }
    
    public List getFacetSelections() {
        return facetSelections;
    }
    
    public String getSort() {
        return sort;
    }
    
    public String getSortDirection() {
        return sortDirection;
    }
    
    public int getOffSet() {
        return offSet;
    }
    
    public int getMaxResults() {
        return maxResults;
    }
    
    public boolean isSearchArtifacts() {
        return searchArtifacts;
    }
    
    public boolean isSearchForums() {
        return searchForums;
    }
    
    public boolean isSearchShadowAssets() {
        return searchShadowAssets;
    }
    
    public boolean isPublishedArtifactsAsChildren() {
        return publishedArtifactsAsChildren;
    }
    
    public boolean isRecordSearch() {
        return recordSearch;
    }
    
    public boolean isUserSearchableAssetsOnly() {
        return userSearchableAssetsOnly;
    }
    
    public boolean isCalculateFacetMatches() {
        return calculateFacetMatches;
    }
}
