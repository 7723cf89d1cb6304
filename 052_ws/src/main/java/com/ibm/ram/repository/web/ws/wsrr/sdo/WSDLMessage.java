package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A message of a WSDL document.
 */
public class WSDLMessage extends LogicalObject {
    /**
     * Default constructor
     */
    public WSDLMessage() {
        super();
    }

}
