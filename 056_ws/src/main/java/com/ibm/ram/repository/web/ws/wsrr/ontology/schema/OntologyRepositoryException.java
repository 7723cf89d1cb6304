package com.ibm.ram.repository.web.ws.wsrr.ontology.schema;

/**
 * The registry's classification systems could not be read. The message is the fault's message element.
 */
public class OntologyRepositoryException extends java.lang.Exception {
    private String message;

    public OntologyRepositoryException() {
    }

    public OntologyRepositoryException(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
