package com.ibm.fsearch.search;

import com.ibm.fsearch.Doc;

import java.util.List;
import java.util.Locale;

/**
 * The result of a faceted search: one page of the documents found and the facet counts of all of them.
 */
public interface SearchResult extends FacetCountResult {

	/**
	 * @return the number of documents on this page
	 */
	int getDocCount();

	List<Doc> getDocs();

	List<Facet> getFacets();

	/**
	 * @return the facet of that name, or null
	 */
	Facet getFacet(String facetName);

	/**
	 * @return the place of this page's first document among all found
	 */
	int getOffset();

	int getTotalMatches();

	/**
	 * @return the number found, counting each version that a search grouped under another
	 */
	int getTotalMatchesIncludingGroupedVersions();

	/**
	 * @return the locale in which the search ran
	 */
	Locale getLocale();

}
