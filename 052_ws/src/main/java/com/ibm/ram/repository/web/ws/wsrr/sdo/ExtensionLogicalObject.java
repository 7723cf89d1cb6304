package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A bean that adds two string properties to LogicalObject. Neither is checked, and either may be
 * null.
 */
public class ExtensionLogicalObject extends LogicalObject {
    private String extensionNamespace;

    private String extensionElement;

    /**
     * Default constructor
     */
    public ExtensionLogicalObject() {
        super();
    }

    /**
     * Gets the value of extensionNamespace.
     * @return extensionNamespace
     */
    public String getExtensionNamespace() {
        return extensionNamespace;
    }

    /**
     * Sets the extensionNamespace property for this object.
     * @param _extensionNamespace The new extensionNamespace
     */
    public void setExtensionNamespace(String _extensionNamespace) {
        this.extensionNamespace = _extensionNamespace;
    }

    /**
     * Gets the value of extensionElement.
     * @return extensionElement
     */
    public String getExtensionElement() {
        return extensionElement;
    }

    /**
     * Sets the extensionElement property for this object.
     * @param _extensionElement The new extensionElement
     */
    public void setExtensionElement(String _extensionElement) {
        this.extensionElement = _extensionElement;
    }

}
