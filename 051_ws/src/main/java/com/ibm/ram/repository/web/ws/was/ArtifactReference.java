package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class ArtifactReference {
    private java.lang.String description;
    private java.lang.String kind;
    private java.lang.String value;

    public ArtifactReference() {
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getKind() {
        return kind;
    }

    public void setKind(java.lang.String kind) {
        this.kind = kind;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }
}
