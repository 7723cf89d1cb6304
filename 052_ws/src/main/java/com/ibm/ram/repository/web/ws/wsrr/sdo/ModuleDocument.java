package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * An SCA module document, with its module type.
 */
public class ModuleDocument extends Document {
    private String moduleType;

    /**
     * Default constructor
     */
    public ModuleDocument() {
        super();
    }

    /**
     * Gets the value of moduleType.
     * @return moduleType
     */
    public String getModuleType() {
        return moduleType;
    }

    /**
     * Sets the moduleType property for this object.
     * @param _moduleType The new moduleType
     */
    public void setModuleType(String _moduleType) {
        this.moduleType = _moduleType;
    }

}
