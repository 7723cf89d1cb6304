package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A stateless session bean binding of an import.
 */
public class SLSBImportBinding extends ImportBinding {
    /**
     * Default constructor
     */
    public SLSBImportBinding() {
        super();
    }

}
