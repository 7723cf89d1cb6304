package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A simple type that an XML schema defines.
 */
public class SimpleTypeDefinition extends XSDType {
    /**
     * Default constructor
     */
    public SimpleTypeDefinition() {
        super();
    }

}
