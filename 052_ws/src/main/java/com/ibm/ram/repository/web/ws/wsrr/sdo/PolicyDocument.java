package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A policy document.
 */
public class PolicyDocument extends Document {
    /**
     * Default constructor
     */
    public PolicyDocument() {
        super();
    }

}
