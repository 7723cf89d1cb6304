package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An XML document.
 */
public class XMLDocument extends Document {
    /**
     * Default constructor
     */
    public XMLDocument() {
        super();
    }

}
