package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An attribute declared inside a complex type.
 */
public class LocalAttribute {
    /**
     * Default constructor
     */
    public LocalAttribute() {
        super();
    }

}
