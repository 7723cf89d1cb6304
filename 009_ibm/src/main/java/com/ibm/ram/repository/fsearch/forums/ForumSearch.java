/*
 * Runs faceted searches over the forum index, using an analyzer built from the reference data's
 * facet data and a multi-field parser that accepts leading wildcards.
 */
package com.ibm.ram.repository.fsearch.forums;

import com.ibm.fsearch.search.FacetedSearch;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.ram.repository.fsearch.util.RAMAnalyzer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.QueryParser;

public class ForumSearch extends FacetedSearch {
	
	public ForumSearch(FacetedSearchReferenceData iRef){
		super(iRef, FacetedSearch.IndexType.FORUM);
		this.setAnalyzer(new RAMAnalyzer(iRef.getFacetData()));
	}

	public QueryParser getQueryParser(String[] searchFields, Analyzer analyzer) {
		QueryParser qp = new MultiFieldQueryParser(searchFields, analyzer);
		// Without this, Lucene's parser rejects queries that start with a wildcard, such as *text.
		qp.setAllowLeadingWildcard(true);
		return qp;
	}
}
