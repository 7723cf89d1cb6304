package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA binding of an import.
 */
public class SCAImportBinding extends ImportBinding {
    /**
     * Default constructor
     */
    public SCAImportBinding() {
        super();
    }

}
