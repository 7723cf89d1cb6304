package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An XML schema document shown before it is saved.
 */
public class XSDPreviewDocument extends Document {
    /**
     * Default constructor
     */
    public XSDPreviewDocument() {
        super();
    }

}
