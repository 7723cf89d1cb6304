package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA import document.
 */
public class ImportDocument extends Document {
    /**
     * Default constructor
     */
    public ImportDocument() {
        super();
    }

}
