package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * The binding of an SCA export.
 */
public class ExportBinding extends LogicalObject {
    /**
     * Default constructor
     */
    public ExportBinding() {
        super();
    }

}
