package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A part of a WSDL message.
 */
public class WSDLPart extends LogicalObject {
    /**
     * Default constructor
     */
    public WSDLPart() {
        super();
    }

}
