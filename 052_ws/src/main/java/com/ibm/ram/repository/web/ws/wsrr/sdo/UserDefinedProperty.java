package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A named string property that a user set on a registry object.
 */
public class UserDefinedProperty {
    private String name;

    private String value;

    /**
     * Default constructor
     */
    public UserDefinedProperty() {
        super();
    }

    /**
     * Gets the value of name.
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name property for this object.
     * @param _name The new name
     */
    public void setName(String _name) {
        this.name = _name;
    }

    /**
     * Gets the value of value.
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value property for this object.
     * @param _value The new value
     */
    public void setValue(String _value) {
        this.value = _value;
    }

}
