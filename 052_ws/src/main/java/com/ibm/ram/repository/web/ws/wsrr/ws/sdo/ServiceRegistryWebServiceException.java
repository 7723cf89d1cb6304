package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

/**
 * The fault of every core operation. Its text is the fault's message1 element (named so that it
 * does not clash with Throwable's message).
 */
public class ServiceRegistryWebServiceException extends java.lang.Exception {
    private String message1;

    /**
     * Default constructor
     */
    public ServiceRegistryWebServiceException() {
        super();
    }

    /**
     * Gets the value of message1.
     * @return message1
     */
    public String getMessage1() {
        return message1;
    }

    /**
     * Sets the message1 property for this object.
     * @param _message1 The new message1
     */
    public void setMessage1(String _message1) {
        this.message1 = _message1;
    }
}
