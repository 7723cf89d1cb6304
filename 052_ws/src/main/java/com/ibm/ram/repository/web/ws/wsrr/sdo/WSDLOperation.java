package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An operation of a WSDL port type.
 */
public class WSDLOperation extends LogicalObject {
    /**
     * Default constructor
     */
    public WSDLOperation() {
        super();
    }

}
