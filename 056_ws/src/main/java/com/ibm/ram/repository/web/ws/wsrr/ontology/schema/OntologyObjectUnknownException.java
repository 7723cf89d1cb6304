package com.ibm.ram.repository.web.ws.wsrr.ontology.schema;

/**
 * No classification system or class has the URI asked for. The message is the fault's message element.
 */
public class OntologyObjectUnknownException extends java.lang.Exception {
    private String message;

    public OntologyObjectUnknownException() {
    }

    public OntologyObjectUnknownException(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
