/*
 * Creates client stubs for the RAM1 SOAP service and tracks the endpoint address and port name
 * they are built with. getRAM1, getPort and the endpoint setters all read or write the same
 * address field, so an address change affects only stubs created afterwards. One port, with local
 * name RAM1, is known. Requests for other port names fall back to lookup by interface.
 */
package com.ibm.ram.repository.web.ws.tomcat;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;

/**
 * Extends the Axis client Service, which supplies engine configuration to every
 * RAM1SoapBindingStub built with this locator.
 */
public class RAM1ServiceLocator extends Service implements RAM1Service {

    public RAM1ServiceLocator() {
    }


    /**
     * Passes a custom Axis engine configuration to the base Service.
     */
    public RAM1ServiceLocator(EngineConfiguration config) {
        super(config);
    }

    /**
     * Lets the base Service load a WSDL location and service name, and can fail with
     * ServiceException.
     */
    public RAM1ServiceLocator(java.lang.String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for RAM1
    private java.lang.String RAM1_address = "https://localhost:9443/TmpWASWAR/services/RAM1";

    /**
     * Returns the endpoint address read by getRAM1 and getPort each time they build a stub.
     */
    public java.lang.String getRAM1Address() {
        return RAM1_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String RAM1WSDDServiceName = "RAM1";

    public java.lang.String getRAM1WSDDServiceName() {
        return RAM1WSDDServiceName;
    }

    public void setRAM1WSDDServiceName(java.lang.String name) {
        RAM1WSDDServiceName = name;
    }

    /**
     * Parses the stored address on every call. A malformed address is wrapped in ServiceException.
     */
    public RAM1 getRAM1() throws ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(RAM1_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getRAM1(endpoint);
    }

    /**
     * Returns null rather than throwing when stub construction fails with AxisFault, so callers
     * must check the result.
     */
    public RAM1 getRAM1(java.net.URL portAddress) throws ServiceException {
        try {
            RAM1SoapBindingStub _stub = new RAM1SoapBindingStub(portAddress, this);
            // Copies the current WSDD service name onto the stub as its port name.
            _stub.setPortName(getRAM1WSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setRAM1EndpointAddress(java.lang.String address) {
        RAM1_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts RAM1 or any subinterface of it. Every failure while building the stub,
            // including a malformed address, is rethrown as ServiceException.
            if (com.ibm.ram.repository.web.ws.tomcat.RAM1.class.isAssignableFrom(serviceEndpointInterface)) {
                RAM1SoapBindingStub _stub = new RAM1SoapBindingStub(new java.net.URL(RAM1_address), this);
                _stub.setPortName(getRAM1WSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // A null port name falls back to lookup by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so any namespace with local name RAM1 matches. This
        // path can return null.
        if ("RAM1".equals(inputPortName)) {
            return getRAM1();
        }
        else  {
            // Any other port name gets a stub by interface, renamed to the requested QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "RAM1Service");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Builds the port set lazily, once, holding the single RAM1 QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "RAM1"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws ServiceException {
        
// Only the port name RAM1 is accepted. Any other name raises ServiceException.
if ("RAM1".equals(portName)) {
            setRAM1EndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws ServiceException {
        // Delegates using only the QName's local part.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
