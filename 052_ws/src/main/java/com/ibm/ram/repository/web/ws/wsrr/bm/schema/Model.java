/*
 * Holds a model's URI, name and description as three strings, each null until its setter is
 * called, with no checks on any value stored.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

/**
 * A model of the service registry (URI, name and description).
 */
public class Model {
    private String URI;
    private String name;
    private String description;

    public Model() {
    }

    public String getURI() {
        return URI;
    }

    public void setURI(String URI) {
        this.URI = URI;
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
}
