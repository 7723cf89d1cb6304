package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * The binding of an SCA import.
 */
public class ImportBinding extends LogicalObject {
    /**
     * Default constructor
     */
    public ImportBinding() {
        super();
    }

}
