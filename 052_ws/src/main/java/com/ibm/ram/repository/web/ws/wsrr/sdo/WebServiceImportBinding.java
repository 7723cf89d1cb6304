package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A web-service binding of an import.
 */
public class WebServiceImportBinding extends ImportBinding {
    /**
     * Default constructor
     */
    public WebServiceImportBinding() {
        super();
    }

}
