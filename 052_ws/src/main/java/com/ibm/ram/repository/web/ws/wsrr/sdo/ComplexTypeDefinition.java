package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A complex type that an XML schema defines, with its local attributes.
 */
public class ComplexTypeDefinition extends XSDType {
    private LocalAttribute[] localAttributes;

    /**
     * Default constructor
     */
    public ComplexTypeDefinition() {
        super();
    }

    /**
     * Gets the value of localAttributes.
     * @return localAttributes
     */
    public LocalAttribute[] getLocalAttributes() {
        return localAttributes;
    }

    /**
     * Sets the localAttributes property for this object.
     * @param _localAttributes The new localAttributes
     */
    public void setLocalAttributes(LocalAttribute[] _localAttributes) {
        this.localAttributes = _localAttributes;
    }

}
