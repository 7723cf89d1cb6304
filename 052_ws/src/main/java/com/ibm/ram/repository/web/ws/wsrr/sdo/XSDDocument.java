package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An XML schema document.
 */
public class XSDDocument extends Document {
    /**
     * Default constructor
     */
    public XSDDocument() {
        super();
    }

}
