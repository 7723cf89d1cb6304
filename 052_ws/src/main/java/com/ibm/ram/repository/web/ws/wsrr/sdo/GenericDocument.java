package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A document of no type that the registry knows.
 */
public class GenericDocument extends Document {
    /**
     * Default constructor
     */
    public GenericDocument() {
        super();
    }

}
