/*
 * Describes an attribute by name, URI text and description, with a flag and a list of allowed
 * settings that are themselves Attribute beans, so the type nests.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Attribute {
    private java.lang.String name;
    private java.lang.String uriString;
    private java.lang.String description;
    /**
     * A plain flag defaulting to false; nothing here checks it against how many validSettings
     * there are.
     */
    private boolean singleSetting;
    /**
     * Self-referential: each entry may carry its own validSettings, and the array is stored and
     * returned by reference.
     */
    private Attribute[] validSettings;

    public Attribute() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getUriString() {
        return uriString;
    }

    public void setUriString(java.lang.String uriString) {
        this.uriString = uriString;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public boolean isSingleSetting() {
        return singleSetting;
    }

    public void setSingleSetting(boolean singleSetting) {
        this.singleSetting = singleSetting;
    }

    public Attribute[] getValidSettings() {
        return validSettings;
    }

    public void setValidSettings(Attribute[] validSettings) {
        this.validSettings = validSettings;
    }
}
