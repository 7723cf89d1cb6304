package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class ResourceGroupNotFoundException extends java.lang.Exception {
    private int id;
    private java.lang.String message;

    public ResourceGroupNotFoundException() {
    }

    public ResourceGroupNotFoundException(int id, java.lang.String message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public void setMessage(java.lang.String message) {
        this.message = message;
    }
}
