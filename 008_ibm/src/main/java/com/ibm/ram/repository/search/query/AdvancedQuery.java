package com.ibm.ram.repository.search.query;

import com.ibm.ram.internal.common.util.SearchUtil;

/**
 * A query for assets by their identifier, version or name; each that is set must match exactly.
 * Search text (the search index's query syntax) that every result must match, or that none may,
 * narrows it further.
 */
public class AdvancedQuery extends AbstractQuery {

	private String guid;

	private String version;

	private String assetName;

	private String andSearch;

	private String notSearch;

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public void setAndSearch(String andSearch) {
		this.andSearch = andSearch;
	}

	public void setNotSearch(String notSearch) {
		this.notSearch = notSearch;
	}

	public String getTerm() {
		StringBuilder term = new StringBuilder();
		append(term, "id", guid); //$NON-NLS-1$
		append(term, "version", version); //$NON-NLS-1$
		append(term, "name", assetName); //$NON-NLS-1$
		appendSearch(term, '+', andSearch);
		appendSearch(term, '-', notSearch);
		return term.toString();
	}

	private static void append(StringBuilder term, String field, String value) {
		if (value == null)
			return;
		if (term.length() > 0)
			term.append(' ');
		term.append(SearchUtil.getExactFieldQuery(field, value, true));
	}

	private static void appendSearch(StringBuilder term, char occur, String search) {
		if (search == null || search.trim().length() == 0)
			return;
		if (term.length() > 0)
			term.append(' ');
		term.append(occur).append('(').append(search).append(')');
	}

	@Override
	public boolean isAndQuery() {
		return true;
	}
}
