package com.ibm.ram.repository.web.ws.wsrr.ontology.sdo;

/**
 * A class of a classification system of the service registry: its URI, name, description and whether it has subclasses.
 */
public class OntologyClass {
    private org.apache.axis.types.URI uri;
    private String name;
    private String description;
    private boolean subclassed;

    public OntologyClass() {
    }

    public org.apache.axis.types.URI getUri() {
        return uri;
    }

    public void setUri(org.apache.axis.types.URI uri) {
        this.uri = uri;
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

    public boolean isSubclassed() {
        return subclassed;
    }

    public void setSubclassed(boolean subclassed) {
        this.subclassed = subclassed;
    }
}
