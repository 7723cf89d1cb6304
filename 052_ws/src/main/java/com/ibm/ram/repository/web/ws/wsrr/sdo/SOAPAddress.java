package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * The SOAP address of a WSDL port.
 */
public class SOAPAddress extends LogicalObject {
    private String location;

    /**
     * Default constructor
     */
    public SOAPAddress() {
        super();
    }

    /**
     * Gets the value of location.
     * @return location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the location property for this object.
     * @param _location The new location
     */
    public void setLocation(String _location) {
        this.location = _location;
    }

}
