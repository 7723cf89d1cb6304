package com.ibm.ram.repository.search.query;

/**
 * The base of a query part: it has no artifact-only text and joins the other parts with OR, as the
 * query builder does by default.
 */
public abstract class AbstractQuery implements IQuery {

	public String getArtifactTerm() {
		return null;
	}

	public boolean isAndQuery() {
		return false;
	}

	public boolean isRequiredArtifactQuery() {
		return false;
	}

}
