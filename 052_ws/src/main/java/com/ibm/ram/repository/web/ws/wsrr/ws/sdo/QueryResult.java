package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

/**
 * The result of a query: one data graph per match.
 */
public class QueryResult {
    private com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType[] datagraph;

    /**
     * Default constructor
     */
    public QueryResult() {
        super();
    }

    /**
     * Gets the value of datagraph.
     * @return datagraph
     */
    public com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType[] getDatagraph() {
        return datagraph;
    }

    /**
     * Sets the datagraph property for this object.
     * @param _datagraph The new datagraph
     */
    public void setDatagraph(com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType[] _datagraph) {
        this.datagraph = _datagraph;
    }

}
