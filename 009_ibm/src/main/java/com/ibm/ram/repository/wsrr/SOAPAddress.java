package com.ibm.ram.repository.wsrr;

/**
 * The SOAP address (end point location) of a WSDL port.
 */
public class SOAPAddress extends LogicalObject {

	private String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
