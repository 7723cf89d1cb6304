package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A query whose results are the values of the properties that its user-defined properties name.
 */
public class PropertyQuery extends QueryObject {
    /**
     * Default constructor
     */
    public PropertyQuery() {
        super();
    }

}
