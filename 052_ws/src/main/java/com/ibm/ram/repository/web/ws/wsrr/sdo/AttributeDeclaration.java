package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An attribute that an XML schema declares.
 */
public class AttributeDeclaration extends LogicalObject {
    /**
     * Default constructor
     */
    public AttributeDeclaration() {
        super();
    }

}
