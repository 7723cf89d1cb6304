package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA binding of an export.
 */
public class SCAExportBinding extends ExportBinding {
    /**
     * Default constructor
     */
    public SCAExportBinding() {
        super();
    }

}
