/*
 * Holds a governance record's uri, name, description, entity bsrURI, state and the array of
 * governed objects, all null until set.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.types;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class GovernanceRecord {
    private java.lang.String uri;
    private java.lang.String name;
    private java.lang.String description;
    /**
     * Spelled entityBsrURI, while the record's own identifier is uri in lower case; each accessor
     * name follows its field exactly.
     */
    private java.lang.String entityBsrURI;
    private java.lang.String state;
    private java.lang.String[] governedObject;

    public GovernanceRecord() {
    }

    public java.lang.String getUri() {
        return uri;
    }

    public void setUri(java.lang.String uri) {
        this.uri = uri;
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

    public java.lang.String getEntityBsrURI() {
        return entityBsrURI;
    }

    public void setEntityBsrURI(java.lang.String entityBsrURI) {
        this.entityBsrURI = entityBsrURI;
    }

    public java.lang.String getState() {
        return state;
    }

    public void setState(java.lang.String state) {
        this.state = state;
    }

    public java.lang.String[] getGovernedObject() {
        return governedObject;
    }

    /**
     * Stores the array reference itself, so the caller and getGovernedObject share one array.
     */
    public void setGovernedObject(java.lang.String[] governedObject) {
        this.governedObject = governedObject;
    }

    /**
     * Needs the array to be set and i to lie inside it. With a three-element array, i must be 0, 1
     * or 2, and setGovernedObject(int, String) changes that slot without resizing the array.
     */
    public java.lang.String getGovernedObject(int i) {
        return this.governedObject[i];
    }

    public void setGovernedObject(int i, java.lang.String _value) {
        this.governedObject[i] = _value;
    }
}
