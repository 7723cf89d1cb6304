package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A port type of a WSDL document.
 */
public class WSDLPortType extends LogicalObject {
    /**
     * Default constructor
     */
    public WSDLPortType() {
        super();
    }

}
