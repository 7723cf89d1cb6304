/*
 * Holds one attribute's name, URI, description, its values and the values allowed for it, plus two
 * flags, as plain properties.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class AssetAttribute {
    private java.lang.String URI;
    private java.lang.String name;
    private java.lang.String description;
    private String[] validValues;
    private String[] values;

    public AssetAttribute() {
    }

    public java.lang.String getURI() {
        return URI;
    }

    public void setURI(java.lang.String URI) {
        this.URI = URI;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public String[] getValidValues() {
        return validValues;
    }

    /**
     * The array is stored as given, so writes through the indexed setter also show in the caller's
     * array.
     */
    public void setValidValues(String[] validValues) {
        this.validValues = validValues;
    }

    /**
     * The indexed accessors read or write inside the existing array and never create or grow it.
     * They throw NullPointerException before an array has been set, and
     * ArrayIndexOutOfBoundsException for an index outside 0 to length minus 1; for example, after
     * setValidValues(new String[2]), index 2 fails.
     */
    public String getValidValues(int i) {
        return this.validValues[i];
    }

    public void setValidValues(int i, String _value) {
        this.validValues[i] = _value;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    /**
     * Same rule as the indexed validValues accessors.
     */
    public String getValues(int i) {
        return this.values[i];
    }

    public void setValues(int i, String _value) {
        this.values[i] = _value;
    }

    /**
     * Both flags start false until set.
     */
    private boolean restrictedSetting;

    public boolean isRestrictedSetting() {
        return restrictedSetting;
    }

    public void setRestrictedSetting(boolean restrictedSetting) {
        this.restrictedSetting = restrictedSetting;
    }

    private boolean singleSetting;

    public boolean isSingleSetting() {
        return singleSetting;
    }

    public void setSingleSetting(boolean singleSetting) {
        this.singleSetting = singleSetting;
    }
}
