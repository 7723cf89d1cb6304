package com.ibm.ram.repository.web.ws.wsrr.ontology.schema;

/**
 * A failure inside the service registry. The message is the fault's message element.
 */
public class ServiceRegistryRuntimeException extends java.lang.Exception {
    private String message;

    public ServiceRegistryRuntimeException() {
    }

    public ServiceRegistryRuntimeException(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
