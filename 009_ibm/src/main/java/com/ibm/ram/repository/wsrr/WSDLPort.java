package com.ibm.ram.repository.wsrr;

/**
 * A port of a WSDL service: its binding and SOAP address.
 */
public class WSDLPort extends LogicalObject {

	private String binding;

	private SOAPAddress SOAPAddress;

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public SOAPAddress getSOAPAddress() {
		return SOAPAddress;
	}

	public void setSOAPAddress(SOAPAddress SOAPAddress) {
		this.SOAPAddress = SOAPAddress;
	}
}
