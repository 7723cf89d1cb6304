package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A type that an XML schema defines.
 */
public class XSDType extends LogicalObject {
    /**
     * Default constructor
     */
    public XSDType() {
        super();
    }

}
