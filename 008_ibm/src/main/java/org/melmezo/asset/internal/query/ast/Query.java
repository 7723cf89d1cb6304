package org.melmezo.asset.internal.query.ast;

import java.util.ArrayList;

/**
 * A parsed asset query: its terms, all of which an asset matches, and the property that the
 * results are sorted by, if any.
 */
public class Query extends ArrayList<Node> {

	private static final long serialVersionUID = 1L;

	public enum SortOrder {
		ASC, DESC
	}

	private String sortProperty;

	private SortOrder sortOrder;

	public String getSortProperty() {
		return sortProperty;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public void setSort(String sortProperty, SortOrder sortOrder) {
		this.sortProperty = sortProperty;
		this.sortOrder = sortOrder;
	}
}
