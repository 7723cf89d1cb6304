/*
 * Carries the nine string properties of one dependency, each null after construction and changed
 * only through its own setter, with no validation and no defaults.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.types;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Dependency {
    /**
     * The accessors are getBsrUri and setBsrUri, so the bean property is bsrUri, not the bsrURI
     * spelling that BaseObject uses; a mapping keyed on one spelling will not find the other.
     */
    private java.lang.String bsrUri;
    private java.lang.String name;
    private java.lang.String type;
    private java.lang.String description;
    private java.lang.String namespace;
    private java.lang.String version;
    private java.lang.String owner;
    /**
     * relationship and originator are plain strings like the other fields, and nothing here limits
     * them to a fixed set of values.
     */
    private java.lang.String relationship;
    private java.lang.String originator;

    /**
     * The empty constructor lets a reader create the bean first and fill its fields one at a time
     * afterwards.
     */
    public Dependency() {
    }

    public java.lang.String getBsrUri() {
        return bsrUri;
    }

    public void setBsrUri(java.lang.String bsrUri) {
        this.bsrUri = bsrUri;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getNamespace() {
        return namespace;
    }

    public void setNamespace(java.lang.String namespace) {
        this.namespace = namespace;
    }

    public java.lang.String getVersion() {
        return version;
    }

    public void setVersion(java.lang.String version) {
        this.version = version;
    }

    public java.lang.String getOwner() {
        return owner;
    }

    public void setOwner(java.lang.String owner) {
        this.owner = owner;
    }

    public java.lang.String getRelationship() {
        return relationship;
    }

    public void setRelationship(java.lang.String relationship) {
        this.relationship = relationship;
    }

    public java.lang.String getOriginator() {
        return originator;
    }

    public void setOriginator(java.lang.String originator) {
        this.originator = originator;
    }
}
