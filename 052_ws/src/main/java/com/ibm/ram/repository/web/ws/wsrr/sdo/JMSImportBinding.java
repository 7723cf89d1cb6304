package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A JMS binding of an import.
 */
public class JMSImportBinding extends ImportBinding {
    /**
     * Default constructor
     */
    public JMSImportBinding() {
        super();
    }

}
