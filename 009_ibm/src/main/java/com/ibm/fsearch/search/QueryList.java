package com.ibm.fsearch.search;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * Extra constraints for Intersector.getResults: term queries ANDed with the selections. Any entry
 * added to orQueries sends the search to the query path.
 */
public class QueryList {
	private List andQueries = new ArrayList();
	private List orQueries;//For now, we only support And
	private List orExcludeFacetQueries = new ArrayList();
	public QueryList() {
		orQueries = new ArrayList();
	}
	
	public QueryList(String fieldName, String fieldValue) {
		orQueries = new ArrayList();
		Query q  = new TermQuery(new Term(fieldName, fieldValue));
		andQueries.add(q);
	}
	
	public List getAndQueries() {
		return andQueries;
	}
	
	public void addAndQuery(String fieldName, String fieldValue) {
		Query q = new TermQuery(new Term(fieldName, fieldValue));
		andQueries.add(q);
	}
	
	public List getOrQueries() {
		return orQueries;
	}

	/**
	 * Queries whose matches are taken besides those of the facet-filtered query, the facets not
	 * applying to them.
	 */
	public List getOrExcludeFacetQueries() {
		return orExcludeFacetQueries;
	}
}
