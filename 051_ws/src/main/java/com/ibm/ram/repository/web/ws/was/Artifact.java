/*
 * Holds one artifact record as plain properties, which Artifact_Ser reads in field order to write
 * its child elements.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Artifact {
    private java.lang.String name;
    private java.lang.String type;
    private java.lang.String path;
    private java.lang.String label;
    /**
     * The reference is kept as the caller's ArtifactReference object, not a copy.
     */
    private com.ibm.ram.repository.web.ws.was.ArtifactReference reference;

    public Artifact() {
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

    public java.lang.String getPath() {
        return path;
    }

    public void setPath(java.lang.String path) {
        this.path = path;
    }

    public java.lang.String getLabel() {
        return label;
    }

    public void setLabel(java.lang.String label) {
        this.label = label;
    }

    public com.ibm.ram.repository.web.ws.was.ArtifactReference getReference() {
        return reference;
    }

    public void setReference(com.ibm.ram.repository.web.ws.was.ArtifactReference reference) {
        this.reference = reference;
    }

    /**
     * size and creationDate are primitive longs starting at 0; Artifact_Ser boxes each into a Long
     * and writes it as an XML Schema long, so an unset value goes out as 0 rather than being left
     * out.
     */
    private long size;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    private long creationDate;

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }
}
