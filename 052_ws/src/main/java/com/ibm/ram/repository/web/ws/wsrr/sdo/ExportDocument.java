package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA export document.
 */
public class ExportDocument extends Document {
    /**
     * Default constructor
     */
    public ExportDocument() {
        super();
    }

}
