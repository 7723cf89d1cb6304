package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A web-service binding of an export.
 */
public class WebServiceExportBinding extends ExportBinding {
    /**
     * Default constructor
     */
    public WebServiceExportBinding() {
        super();
    }

}
