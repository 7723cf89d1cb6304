package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A query that is sent to the registry inside a data graph.
 */
public class QueryObject extends OriginalObject {
    private String queryExpression;

    /**
     * Default constructor
     */
    public QueryObject() {
        super();
    }

    /**
     * Gets the value of queryExpression.
     * @return queryExpression
     */
    public String getQueryExpression() {
        return queryExpression;
    }

    /**
     * Sets the queryExpression property for this object.
     * @param _queryExpression The new queryExpression
     */
    public void setQueryExpression(String _queryExpression) {
        this.queryExpression = _queryExpression;
    }

}
