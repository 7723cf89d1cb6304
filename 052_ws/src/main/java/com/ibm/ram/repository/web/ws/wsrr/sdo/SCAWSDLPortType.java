package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A WSDL port type that an SCA interface names.
 */
public class SCAWSDLPortType extends WSDLPortType {
    /**
     * Default constructor
     */
    public SCAWSDLPortType() {
        super();
    }

}
