/*
 * Locates the MXAUTHCI service and hands out client stubs for its one SOAP 1.1 port.
 * getMXAUTHCISOAP11Port resolves the endpoint address, which is a per-port override from the
 * service context or else the built-in default, and passes it as a URL to the overload that asks
 * the inherited getStub for an MXAUTHCIPortType backed by the binding stub class. The getPort
 * methods, getPorts and getCalls all work from that single port name. A WSDD port name set through
 * its setter or setPortNamePrefix is applied to engine Stub instances created after the change.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI;

public class MXAUTHCILocator extends com.ibm.ws.webservices.multiprotocol.AgnosticService implements com.ibm.ws.webservices.multiprotocol.GeneratedService, com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCI {

    public MXAUTHCILocator() {
        // The no-argument form builds the service from its namespace and local name, and the other
        // takes a ready context; both then record this class's name as the locator name on the
        // inherited context.
        super(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCI"));context.setLocatorName("com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCILocator");
    }

    public MXAUTHCILocator(com.ibm.ws.webservices.multiprotocol.ServiceContext ctx) {
        super(ctx);context.setLocatorName("com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCILocator");
    }

    // Default endpoint address for MXAUTHCISOAP11Port
    private final java.lang.String MXAUTHCISOAP11Port_address = "http://localhost:9080/meaweb/services/MXAUTHCI";

    /**
     * The override is used only when the context has an override map and that map has a non-null
     * entry under the port name; a missing map and a missing entry both fall back to the default.
     */
    public java.lang.String getMXAUTHCISOAP11PortAddress() {
        // An overriding endpoint from the service context takes precedence.
        if (context.getOverriddingEndpointURIs() == null) {
          return MXAUTHCISOAP11Port_address;
        }
        java.lang.String overriddingEndpoint = 
            (java.lang.String)context.getOverriddingEndpointURIs().get("MXAUTHCISOAP11Port");
        if (overriddingEndpoint != null) {
           return overriddingEndpoint;
        }
        return MXAUTHCISOAP11Port_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String MXAUTHCISOAP11PortPortName = "MXAUTHCISOAP11Port";
    /**
     * Unlike the port name, this value can change: the setter and setPortNamePrefix both replace
     * it. getMXAUTHCISOAP11Port(URL) reads it only when it creates a stub, so stubs that already
     * exist keep their old name.
     */
    private java.lang.String MXAUTHCISOAP11PortWSDDPortName = "MXAUTHCISOAP11Port";

    public java.lang.String getMXAUTHCISOAP11PortWSDDPortName() {
        return MXAUTHCISOAP11PortWSDDPortName;
    }

    public void setMXAUTHCISOAP11PortWSDDPortName(java.lang.String name) {
        MXAUTHCISOAP11PortWSDDPortName = name;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType getMXAUTHCISOAP11Port() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // An override that is not a valid URL comes out here as a ServiceException wrapping
            // the MalformedURLException.
            endpoint = new java.net.URL(getMXAUTHCISOAP11PortAddress());
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getMXAUTHCISOAP11Port(endpoint);
    }

    public com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType getMXAUTHCISOAP11Port(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        java.lang.String portName = MXAUTHCISOAP11PortPortName;
        // The namespace is looked up in the lazily built port map, so for this port it is the WSDL
        // SOAP binding namespace, not the service namespace.
        java.lang.String namespace = (java.lang.String)getPort2NamespaceMap().get(MXAUTHCISOAP11PortPortName);
        Class portTypeClass = com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType.class;
        com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType stub = (com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType)
            getStub(
                portName, 
                namespace, 
                portTypeClass, 
                "com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCISOAP11BindingStub", 
                portAddress.toString());
        // Only engine Stub instances get the WSDD port name; any other implementation from getStub
        // is returned as is.
        if (stub instanceof com.ibm.ws.webservices.engine.client.Stub) {
            ((com.ibm.ws.webservices.engine.client.Stub)stub).setPortName(MXAUTHCISOAP11PortWSDDPortName);
        }
        return stub;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            Class portTypeClass = com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType.class;
            // Accepts the port type or any subinterface of it. A null interface makes
            // isAssignableFrom throw, and that is rethrown as a ServiceException, like any failure
            // while the stub is built.
            if (portTypeClass.isAssignableFrom(serviceEndpointInterface)) {
                return getMXAUTHCISOAP11Port();
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("WSWS3273E: Error: There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given port name, get the stub implementation.
     * If this service has no port with the given name,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so this local name in any namespace yields the stub;
        // the interface argument is ignored.
        if ("MXAUTHCISOAP11Port".equals(inputPortName)) {
            return getMXAUTHCISOAP11Port();
        }
        else  {
            throw new javax.xml.rpc.ServiceException();
        }
    }

    public void setPortNamePrefix(java.lang.String prefix) {
        // For example, prefix "app" gives "app/MXAUTHCISOAP11Port", and this replaces any name set
        // earlier through the setter.
        MXAUTHCISOAP11PortWSDDPortName = prefix + "/" + MXAUTHCISOAP11PortPortName;
    }

    public javax.xml.namespace.QName getServiceName() {
        return com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI", "MXAUTHCI");
    }

    private java.util.Map port2NamespaceMap = null;

    /**
     * Synchronized so that callers arriving together on first use share one map, which holds a
     * single entry: port name to SOAP binding namespace.
     */
    protected synchronized java.util.Map getPort2NamespaceMap() {
        if (port2NamespaceMap == null) {
            port2NamespaceMap = new java.util.HashMap();
    
            port2NamespaceMap.put("MXAUTHCISOAP11Port", "http://schemas.xmlsoap.org/wsdl/soap/");
        }
        return port2NamespaceMap;
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Built on the first call and reused afterwards; each map key becomes a QName in the
        // service namespace, so the set holds exactly one port.
        if (ports == null) {
            ports = new java.util.HashSet();
            java.lang.String serviceNamespace = getServiceName().getNamespaceURI();
            java.util.Iterator i = getPort2NamespaceMap().keySet().iterator();
            while (i.hasNext()) {
                ports.add(com.ibm.ws.webservices.engine.utils.QNameTable.createQName(serviceNamespace,(java.lang.String)i.next()));
            }
        }
        return ports.iterator();
    }


    /**
     * Returns a call for each operation of the given port.
     */
    public javax.xml.rpc.Call[] getCalls(javax.xml.namespace.QName portName)
        throws javax.xml.rpc.ServiceException
    {
        if (portName == null) {
            throw new javax.xml.rpc.ServiceException("WSWS3062E: Error: portName should not be null.");
        }

        if (portName.getLocalPart().equals("MXAUTHCISOAP11Port"))
        {
            // One call per operation, in a fixed order: query, sync, update, create, delete.
            return new javax.xml.rpc.Call[] {
              createCall(portName, "QueryMXAUTHCI", "null"),
              createCall(portName, "SyncMXAUTHCI", "null"),
              createCall(portName, "UpdateMXAUTHCI", "null"),
              createCall(portName, "CreateMXAUTHCI", "null"),
              createCall(portName, "DeleteMXAUTHCI", "null")
            };
        }
        else {
            throw new javax.xml.rpc.ServiceException("WSWS3062E: Error: portName should not be null.");
        }
    }

}
