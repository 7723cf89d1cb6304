package com.ibm.ram.repository.wsrr;

/**
 * A stored property query of the service registry.
 */
public class PropertyQuery extends OriginalObject {

	private String queryExpression;

	public String getQueryExpression() {
		return queryExpression;
	}

	public void setQueryExpression(String queryExpression) {
		this.queryExpression = queryExpression;
	}
}
