package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A query whose results are the matched objects with the objects they reach.
 */
public class GraphQuery extends QueryObject {
    /**
     * Default constructor
     */
    public GraphQuery() {
        super();
    }

}
