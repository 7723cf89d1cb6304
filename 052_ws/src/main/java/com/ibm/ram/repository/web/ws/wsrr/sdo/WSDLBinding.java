package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A binding of a WSDL document.
 */
public class WSDLBinding extends LogicalObject {
    /**
     * Default constructor
     */
    public WSDLBinding() {
        super();
    }

}
