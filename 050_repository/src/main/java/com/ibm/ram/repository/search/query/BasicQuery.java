package com.ibm.ram.repository.search.query;

/**
 * A query given as search text (the search index's query syntax). Joined with other queries it
 * is an alternative, unless it is set as an AND search, which every result must match.
 */
public class BasicQuery extends AbstractQuery {

	private String term;

	private boolean andQuery;

	public BasicQuery() {
	}

	public BasicQuery(String term) {
		this.term = term;
	}

	/**
	 * Makes this query the given text, which every result must match.
	 */
	public void setAndSearch(String term) {
		this.term = term;
		this.andQuery = true;
	}

	public String getTerm() {
		return term;
	}

	@Override
	public boolean isAndQuery() {
		return andQuery;
	}
}
