package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * The SOAP binding of a WSDL binding.
 */
public class SOAPBinding extends LogicalObject {
    /**
     * Default constructor
     */
    public SOAPBinding() {
        super();
    }

}
