package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A policy attachment of a policy document.
 */
public class PolicyAttachment extends LogicalObject {
    /**
     * Default constructor
     */
    public PolicyAttachment() {
        super();
    }

}
