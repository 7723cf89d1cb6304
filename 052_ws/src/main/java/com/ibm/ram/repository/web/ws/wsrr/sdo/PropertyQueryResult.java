package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * The properties that a property query returned for one match.
 */
public class PropertyQueryResult {
    private UserDefinedProperty[] userDefinedProperties;

    /**
     * Default constructor
     */
    public PropertyQueryResult() {
        super();
    }

    /**
     * Gets the value of userDefinedProperties.
     * @return userDefinedProperties
     */
    public UserDefinedProperty[] getUserDefinedProperties() {
        return userDefinedProperties;
    }

    /**
     * Sets the userDefinedProperties property for this object.
     * @param _userDefinedProperties The new userDefinedProperties
     */
    public void setUserDefinedProperties(UserDefinedProperty[] _userDefinedProperties) {
        this.userDefinedProperties = _userDefinedProperties;
    }

}
