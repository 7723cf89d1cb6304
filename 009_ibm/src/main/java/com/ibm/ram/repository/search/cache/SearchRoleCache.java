package com.ibm.ram.repository.search.cache;

import com.ibm.fsearch.search.FacetedSearch;
import com.ibm.ram.repository.fsearch.assets.AssetSearchEngine;
import com.ibm.ram.repository.search.query.EntitlementQueryUtilities;
import com.ibm.ram.repository.security.IUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.lucene.search.CachingWrapperFilter;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.QueryWrapperFilter;

/**
 * The asset index searcher filtered to what a user's roles may see, with one filter per set of
 * role tokens (the user's own and its user groups' among them): users with the same tokens share a
 * filter, which keeps the documents it let through for each reader of the index.
 */
public class SearchRoleCache {

	private final String roleField;

	private final Map<String, Filter> filters = new HashMap<String, Filter>();

	/**
	 * @param roleField the index field that holds the roles that may see an asset
	 */
	public SearchRoleCache(String roleField) {
		this.roleField = roleField;
	}

	public FacetedSearch.FilteredIndexSearcher getFilteredIndexSearcher(IUser user) throws IOException {
		Query roles = EntitlementQueryUtilities.getEntitlementQuery(user, roleField, false);
		Filter filter;
		synchronized (filters) {
			filter = filters.get(roles.toString());
			if (filter == null) {
				filter = new CachingWrapperFilter(new QueryWrapperFilter(roles));
				filters.put(roles.toString(), filter);
			}
		}
		return new FacetedSearch.FilteredIndexSearcher(AssetSearchEngine.getInstance().openIndex(), filter);
	}
}
