package com.ibm.ram.repository.web.ws.wsrr.commonj.sdo;

/**
 * The base of a data graph.
 */
public class BaseDataGraphType {
    /**
     * Default constructor
     */
    public BaseDataGraphType() {
        super();
    }

}
