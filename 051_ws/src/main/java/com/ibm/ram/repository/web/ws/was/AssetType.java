package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class AssetType {
    private int id;
    private java.lang.String URI;
    private java.lang.String description;
    private java.lang.String name;

    public AssetType() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getURI() {
        return URI;
    }

    public void setURI(java.lang.String URI) {
        this.URI = URI;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }
}
