package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A policy expression of a policy document.
 */
public class PolicyExpression extends LogicalObject {
    /**
     * Default constructor
     */
    public PolicyExpression() {
        super();
    }

}
