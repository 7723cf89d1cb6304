package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A WSDL document shown before it is saved.
 */
public class WSDLPreviewDocument extends Document {
    /**
     * Default constructor
     */
    public WSDLPreviewDocument() {
        super();
    }

}
