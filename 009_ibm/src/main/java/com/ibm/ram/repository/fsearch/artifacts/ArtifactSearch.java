/*
 * Runs faceted searches over the artifact index, analyzing text with an analyzer built from the
 * reference data's facet data and parsing queries across several fields at once.
 */
package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.search.FacetedSearch;
import com.ibm.fsearch.search.FacetedSearchReferenceData;
import com.ibm.ram.repository.fsearch.util.RAMAnalyzer;
import com.ibm.ram.repository.fsearch.util.RAMMultiFieldQueryParser;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.QueryParser;

public class ArtifactSearch extends FacetedSearch {

    public ArtifactSearch(FacetedSearchReferenceData iRef) {
        super(iRef, FacetedSearch.IndexType.ARTIFACT);

        setAnalyzer(new RAMAnalyzer(iRef.getFacetData()));
    }

    @Override
	public QueryParser getQueryParser(String[] fields, Analyzer analyzer) {
    	MultiFieldQueryParser mfqp = new RAMMultiFieldQueryParser(fields, analyzer);
 		// Lets terms start with a wildcard, such as *Test; Lucene's parser rejects such queries
 		// unless this is enabled.
 		mfqp.setAllowLeadingWildcard(true);
		return mfqp;
	}
	

}
