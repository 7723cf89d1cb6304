/*
 * Holds one classification system's identity and a flag as plain properties, with no logic.
 */
package com.ibm.ram.repository.web.ws.wsrr.ontology.sdo;

/**
 * A classification system of the service registry: its URI, name, description and whether it holds classes.
 */
public class OntologySystem {
    /**
     * An Axis URI object rather than a String; its string form is what getRootClassesForSystem
     * takes as systemURI.
     */
    private org.apache.axis.types.URI uri;
    private String name;
    private String description;
    /**
     * Defaults to false; the bean only stores what it is given.
     */
    private boolean notEmpty;

    public OntologySystem() {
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

    public boolean isNotEmpty() {
        return notEmpty;
    }

    public void setNotEmpty(boolean notEmpty) {
        this.notEmpty = notEmpty;
    }
}
