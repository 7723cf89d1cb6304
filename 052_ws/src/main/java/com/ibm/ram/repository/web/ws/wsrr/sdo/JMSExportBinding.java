package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A JMS binding of an export.
 */
public class JMSExportBinding extends ExportBinding {
    /**
     * Default constructor
     */
    public JMSExportBinding() {
        super();
    }

}
