package com.ibm.ram.repository.web.ws.wsrr.commonj.sdo;

/**
 * A part of a data graph's change summary.
 */
public class ObjectChangesType {
    /**
     * Default constructor
     */
    public ObjectChangesType() {
        super();
    }

}
