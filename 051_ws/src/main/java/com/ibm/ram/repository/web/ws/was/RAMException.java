package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class RAMException extends java.lang.Exception {
    private boolean licenseAvailable;
    private java.lang.String message;

    public RAMException() {
    }

    public RAMException(boolean licenseAvailable, java.lang.String message) {
        this.licenseAvailable = licenseAvailable;
        this.message = message;
    }

    public boolean isLicenseAvailable() {
        return licenseAvailable;
    }

    public void setLicenseAvailable(boolean licenseAvailable) {
        this.licenseAvailable = licenseAvailable;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public void setMessage(java.lang.String message) {
        this.message = message;
    }
}
