package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A port of a WSDL service: the bsrURI of its binding, and its SOAP address.
 */
public class WSDLPort extends LogicalObject {
    private String binding;

    private SOAPAddress sOAPAddress;

    /**
     * Default constructor
     */
    public WSDLPort() {
        super();
    }

    /**
     * Gets the value of binding.
     * @return binding
     */
    public String getBinding() {
        return binding;
    }

    /**
     * Sets the binding property for this object.
     * @param _binding The new binding
     */
    public void setBinding(String _binding) {
        this.binding = _binding;
    }

    /**
     * Gets the value of sOAPAddress.
     * @return sOAPAddress
     */
    public SOAPAddress getSOAPAddress() {
        return sOAPAddress;
    }

    /**
     * Sets the sOAPAddress property for this object.
     * @param _sOAPAddress The new sOAPAddress
     */
    public void setSOAPAddress(SOAPAddress _sOAPAddress) {
        this.sOAPAddress = _sOAPAddress;
    }

}
