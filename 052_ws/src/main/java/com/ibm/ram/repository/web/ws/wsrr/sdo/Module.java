package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA module as its module document describes it.
 */
public class Module extends LogicalObject {
    /**
     * Default constructor
     */
    public Module() {
        super();
    }

}
