package com.ibm.ram.repository.search.query;

import com.ibm.ram.internal.common.util.SearchUtil;

/**
 * A query for assets by their identifier, version or name; each that is set must match exactly.
 */
public class AdvancedQuery extends AbstractQuery {

	private String guid;

	private String version;

	private String assetName;

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getTerm() {
		StringBuilder term = new StringBuilder();
		append(term, "id", guid); //$NON-NLS-1$
		append(term, "version", version); //$NON-NLS-1$
		append(term, "name", assetName); //$NON-NLS-1$
		return term.toString();
	}

	private static void append(StringBuilder term, String field, String value) {
		if (value == null)
			return;
		if (term.length() > 0)
			term.append(' ');
		term.append(SearchUtil.getExactFieldQuery(field, value, true));
	}

	@Override
	public boolean isAndQuery() {
		return true;
	}
}
