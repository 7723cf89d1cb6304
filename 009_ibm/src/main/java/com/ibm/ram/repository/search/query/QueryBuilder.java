package com.ibm.ram.repository.search.query;

import com.ibm.ram.repository.fsearch.assets.SearchNode;
import com.ibm.ram.repository.security.IUser;

import java.util.List;
import java.util.Locale;

public class QueryBuilder extends QueryAccessor {

    /**
     * The trailing space lets the next term follow directly.
     */
    public static final String OR = "OR ";
    public static final String WILDCARD = "*";

    /**
     * The locale of the one who searches.
     */
    protected Locale locale = null;
    
    /**
     * generic constructor
     */
    public QueryBuilder(IUser user) {
        this.user = user;
    }
    
    /**
     * Flags and facet selections are copied from the node. The text queries are joined with single
     * spaces and added as one BasicQuery. A null or empty list adds no query.
     */
    public QueryBuilder(IUser user, SearchNode searchNode) {
    	this.user = user;
    	
    	if(searchNode != null) {
    		setSearchArtifacts(searchNode.isSearchArtifacts());
    		setSearchShadowAssets(searchNode.isSearchShadowAssets());
    		setSearchForums(searchNode.isSearchForums());
    		setFacetSelections(searchNode.getFacetSelections());
    		List<String> textQueries = searchNode.getTextQueries();
    		if(textQueries != null && textQueries.size() > 0) {
    			StringBuffer query = new StringBuffer();
    			for (int i = 0; i < textQueries.size(); i++) {
					query.append(textQueries.get(i));
					query.append(" ");	
				}
    			
    			addQuery(new BasicQuery(query.toString().trim()));
    		}
    	}
    }

    /**
     * Null queries are ignored. The first term gets no prefix. Later ones get " " and, unless the
     * query is an AND query, "OR ". For example, "a", then OR query "b", then AND query "c" gives
     * "a OR b c". Artifact terms are joined the same way, in their own buffer.
     */
    public void addQuery(IQuery query) {
        if (query != null) {
        	if(query.getTerm() != null && query.getTerm().length() > 0) {
	            if(terms == null) {
	                terms = new StringBuffer();
	            }
	            
	            if(terms.length() != 0) {
	                terms.append(" ");
	                terms.append(query.isAndQuery() ? "" : OR);
	            }
	            
	            terms.append(query.getTerm());
        	}
            
            if(query.getArtifactTerm() != null && query.getArtifactTerm().length() > 0) {
            	if(artifactOnlyTerms == null) {
                	artifactOnlyTerms = new StringBuffer();
                }
                
                if(artifactOnlyTerms.length() != 0) {
                	artifactOnlyTerms.append(" ");
                	artifactOnlyTerms.append(query.isAndQuery() ? "" : OR);
                }
                
                artifactOnlyTerms.append(query.getArtifactTerm());
            }            
            
            // This can only switch artifact searching on. It never turns it back off.
            if(query.isRequiredArtifactQuery()) {
            	setSearchArtifacts(true);
            }        
        }
    }
    
    /**
     * @param user the user to set
     */
    public void setUser(IUser user) {
        this.user = user;
    }
    
    /**
     * @param facetSelections the facetSelections to set
     */
    public void setFacetSelections(List facetSelections) {
        this.facetSelections = facetSelections;
    }
    
    public void setSortAscending() {
        this.sortDirection = "asc";
    }
    
    /**
     * Stores "desc".
     */
    public void setSortDecending() {
        this.sortDirection = "desc";
    }
    
    /**
     * @param sortDirection "asc" or "desc"
     */
    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * @param synchronizedSearch whether the search waits until the index has caught up with the repository
     */
    public void setSynchronizedSearch(boolean synchronizedSearch) {
        this.synchronizedSearch = synchronizedSearch;
    }

    /**
     * @param sort the sort to set
     */
    public void setSort(String sort) {
        this.sort = sort;
    }
    
    /**
     * @param offSet the offSet to set
     */
    public void setOffSet(int offSet) {
        this.offSet = offSet;
    }
    
    /**
     * @param maxResults the maxResults to set
     */
    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }
    
    public void setSearchArtifacts(boolean searchArtifacts) {
        this.searchArtifacts = searchArtifacts;    
    }
    
    /**
     * @param searchForums whether forums are searched
     */
    public void setSearchForums(boolean searchForums) {
        this.searchForums = searchForums;
    }
    
    /**
     * @param searchShadowAssets whether Shadow Assets are searched
     */
    public void setSearchShadowAssets(boolean searchShadowAssets) {
        this.searchShadowAssets = searchShadowAssets;
    }
    
    /**
     * @param publishedArtifactsAsChildren whether published artifacts are treated as children
     */
    public void setPublishedArtifactsAsChildren(boolean publishedArtifactsAsChildren) {
        this.publishedArtifactsAsChildren = publishedArtifactsAsChildren;
    }
    
    /**
     * @param recordSearch whether the search is recorded
     */
    public void setRecordSearch(boolean recordSearch) {
        this.recordSearch = recordSearch;
    }
    
    /**
     * @param userSearchableAssetsOnly whether only user searchable assets are included
     */
    public void setUserSearchableAssetOnly(boolean userSearchableAssetsOnly) {
        this.userSearchableAssetsOnly = userSearchableAssetsOnly;
    }
    
    /**
     * @param calculateFacetMatches whether search matches for facet selections are calculated
     */
    public void setCalculateFacetMatches(boolean calculateFacetMatches) {
        this.calculateFacetMatches = calculateFacetMatches;
    }
}
