package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An interface of an SCA export or import.
 */
public class _interface extends LogicalObject {
    /**
     * Default constructor
     */
    public _interface() {
        super();
    }

}
