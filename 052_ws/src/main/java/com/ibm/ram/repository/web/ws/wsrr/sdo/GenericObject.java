package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An object of no document that a user created in the registry.
 */
public class GenericObject extends OriginalObject {
    /**
     * Default constructor
     */
    public GenericObject() {
        super();
    }

}
