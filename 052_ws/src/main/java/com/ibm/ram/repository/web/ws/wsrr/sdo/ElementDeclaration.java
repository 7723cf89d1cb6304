package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An element that an XML schema declares.
 */
public class ElementDeclaration extends LogicalObject {
    /**
     * Default constructor
     */
    public ElementDeclaration() {
        super();
    }

}
