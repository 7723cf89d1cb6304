/*
 * Describes one model property by NCName, display name, description, an int type code, a default
 * value as text and an array of range URIs; all start unset.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

/**
 * A property of a model: its names, type, default value and the URIs of the values it ranges over.
 */
public class ModelProperty {
    private String NCName;
    private String name;
    private String description;
    /**
     * Stays 0 until setType is called, and no code here checks the value.
     */
    private int type;
    private String defaultValue;
    private String[] range;

    public ModelProperty() {
    }

    public String getNCName() {
        return NCName;
    }

    public void setNCName(String NCName) {
        this.NCName = NCName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String[] getRange() {
        return range;
    }

    /**
     * Keeps the caller's array itself, so later changes made through either reference show in
     * both.
     */
    public void setRange(String[] range) {
        this.range = range;
    }

    /**
     * The indexed accessors need a range array already set and an index inside it; otherwise Java
     * throws NullPointerException or ArrayIndexOutOfBoundsException, and neither accessor grows
     * the array.
     */
    public String getRange(int i) {
        return this.range[i];
    }

    public void setRange(int i, String _value) {
        this.range[i] = _value;
    }
}
