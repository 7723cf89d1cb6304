package com.ibm.ram.common.data;

/**
 * A search for assets: the query text, the scopes to search (searchModes, bit flags), how to sort,
 * which page of results (all of them unless a maximum is set), and whether the server records it
 * in the user's history.
 */
public class SearchQuery implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String queryString;
	private boolean sortAscending;
	private String sortByField;
	private int resultsStartIndex;
	private int maxResults = -1;
	private boolean thisSearchRecorded;
	private int searchModes;

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}

	public void setSortAscending(boolean sortAscending) {
		this.sortAscending = sortAscending;
	}

	public String getSortByField() {
		return sortByField;
	}

	public void setSortByField(String sortByField) {
		this.sortByField = sortByField;
	}

	public int getResultsStartIndex() {
		return resultsStartIndex;
	}

	public void setResultsStartIndex(int resultsStartIndex) {
		this.resultsStartIndex = resultsStartIndex;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public boolean isThisSearchRecorded() {
		return thisSearchRecorded;
	}

	public void setThisSearchRecorded(boolean thisSearchRecorded) {
		this.thisSearchRecorded = thisSearchRecorded;
	}

	/**
	 * Escapes the characters that the Lucene query syntax gives a meaning, so that the text is
	 * searched as it stands.
	 */
	public static String escapeLuceneCharacters(String text) {
		return text == null ? null : org.apache.lucene.queryParser.QueryParser.escape(text);
	}

	public int getSearchModes() {
		return searchModes;
	}

	public void setSearchModes(int searchModes) {
		this.searchModes = searchModes;
	}

}
