/*
 * Provides client stubs for the single SOAP 1.1 port of the MXCLASSIFICATION service. A caller
 * asks for the port, and the class chooses an endpoint: an override the service context holds for
 * that port name, or else the default address. It turns that address into a URL and has the
 * inherited getStub build an MXCLASSIFICATIONPortType from the named binding stub class. Port
 * lookup by interface or by QName, port listing and call creation all recognise only this one port
 * name. The WSDD port name can be changed directly or by prefix, and the change reaches engine
 * Stub instances created afterwards.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION;

public class MXCLASSIFICATIONLocator extends com.ibm.ws.webservices.multiprotocol.AgnosticService implements com.ibm.ws.webservices.multiprotocol.GeneratedService, com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATION {

    public MXCLASSIFICATIONLocator() {
        // Both constructors register this class's name as the locator name on the inherited
        // context; this one also builds the service QName from the MXCLASSIFICATION namespace.
        super(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATION"));context.setLocatorName("com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONLocator");
    }

    public MXCLASSIFICATIONLocator(com.ibm.ws.webservices.multiprotocol.ServiceContext ctx) {
        super(ctx);context.setLocatorName("com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONLocator");
    }

    // Default endpoint address for MXCLASSIFICATIONSOAP11Port
    private final java.lang.String MXCLASSIFICATIONSOAP11Port_address = "http://localhost:9080/meaweb/services/MXCLASSIFICATION";

    /**
     * An override is returned only when the context has an override map and that map holds a
     * non-null value for this port name; otherwise the default address is used.
     */
    public java.lang.String getMXCLASSIFICATIONSOAP11PortAddress() {
        // An overriding endpoint from the service context takes precedence.
        if (context.getOverriddingEndpointURIs() == null) {
          return MXCLASSIFICATIONSOAP11Port_address;
        }
        java.lang.String overriddingEndpoint = 
            (java.lang.String)context.getOverriddingEndpointURIs().get("MXCLASSIFICATIONSOAP11Port");
        if (overriddingEndpoint != null) {
           return overriddingEndpoint;
        }
        return MXCLASSIFICATIONSOAP11Port_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String MXCLASSIFICATIONSOAP11PortPortName = "MXCLASSIFICATIONSOAP11Port";
    /**
     * This value is read each time a stub is built, so changes made by the setter or by
     * setMXCLASSIFICATIONSOAP11PortWSDDPortName or setPortNamePrefix affect only stubs created
     * later. The plain port name stays fixed.
     */
    private java.lang.String MXCLASSIFICATIONSOAP11PortWSDDPortName = "MXCLASSIFICATIONSOAP11Port";

    public java.lang.String getMXCLASSIFICATIONSOAP11PortWSDDPortName() {
        return MXCLASSIFICATIONSOAP11PortWSDDPortName;
    }

    public void setMXCLASSIFICATIONSOAP11PortWSDDPortName(java.lang.String name) {
        MXCLASSIFICATIONSOAP11PortWSDDPortName = name;
    }

    public com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType getMXCLASSIFICATIONSOAP11Port() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // If the resolved address cannot be parsed as a URL, the MalformedURLException is
            // wrapped in a ServiceException.
            endpoint = new java.net.URL(getMXCLASSIFICATIONSOAP11PortAddress());
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getMXCLASSIFICATIONSOAP11Port(endpoint);
    }

    public com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType getMXCLASSIFICATIONSOAP11Port(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        java.lang.String portName = MXCLASSIFICATIONSOAP11PortPortName;
        // The port map supplies the SOAP binding namespace for this port; the map is created on
        // first use.
        java.lang.String namespace = (java.lang.String)getPort2NamespaceMap().get(MXCLASSIFICATIONSOAP11PortPortName);
        Class portTypeClass = com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType.class;
        com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType stub = (com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType)
            getStub(
                portName, 
                namespace, 
                portTypeClass, 
                "com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONSOAP11BindingStub", 
                portAddress.toString());
        // The WSDD port name is set only on engine Stub instances; any other object that getStub
        // returns is handed back without it.
        if (stub instanceof com.ibm.ws.webservices.engine.client.Stub) {
            ((com.ibm.ws.webservices.engine.client.Stub)stub).setPortName(MXCLASSIFICATIONSOAP11PortWSDDPortName);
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
            Class portTypeClass = com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType.class;
            // Matches the port type itself or any interface extending it. A null argument makes
            // isAssignableFrom throw, and the catch below turns that, or any failure while the
            // stub is built, into a ServiceException.
            if (portTypeClass.isAssignableFrom(serviceEndpointInterface)) {
                return getMXCLASSIFICATIONSOAP11Port();
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        // Reached only when the interface is not assignable to the port type.
        throw new javax.xml.rpc.ServiceException("WSWS3273E: Error: There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given port name, get the stub implementation.
     * If this service has no port with the given name,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of the QName does not matter, and the
        // interface argument is not used.
        if ("MXCLASSIFICATIONSOAP11Port".equals(inputPortName)) {
            return getMXCLASSIFICATIONSOAP11Port();
        }
        else  {
            throw new javax.xml.rpc.ServiceException();
        }
    }

    public void setPortNamePrefix(java.lang.String prefix) {
        // For example, prefix "app" gives "app/MXCLASSIFICATIONSOAP11Port"; the prefix is joined
        // to the fixed port name, not to any name set earlier.
        MXCLASSIFICATIONSOAP11PortWSDDPortName = prefix + "/" + MXCLASSIFICATIONSOAP11PortPortName;
    }

    public javax.xml.namespace.QName getServiceName() {
        return com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATION");
    }

    private java.util.Map port2NamespaceMap = null;

    /**
     * Synchronized so that the first callers on different threads see a single map; it holds one
     * entry, which maps the port name to the SOAP binding namespace.
     */
    protected synchronized java.util.Map getPort2NamespaceMap() {
        if (port2NamespaceMap == null) {
            port2NamespaceMap = new java.util.HashMap();
    
            port2NamespaceMap.put("MXCLASSIFICATIONSOAP11Port", "http://schemas.xmlsoap.org/wsdl/soap/");
        }
        return port2NamespaceMap;
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is built on the first call and reused afterwards. Only the map keys are used,
        // and each is paired with the service namespace, so the set holds exactly one port.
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

        if (portName.getLocalPart().equals("MXCLASSIFICATIONSOAP11Port"))
        {
            // Creates five calls, one per operation, in the order query, sync, update, create,
            // delete.
            return new javax.xml.rpc.Call[] {
              createCall(portName, "QueryMXCLASSIFICATION", "null"),
              createCall(portName, "SyncMXCLASSIFICATION", "null"),
              createCall(portName, "UpdateMXCLASSIFICATION", "null"),
              createCall(portName, "CreateMXCLASSIFICATION", "null"),
              createCall(portName, "DeleteMXCLASSIFICATION", "null")
            };
        }
        else {
            throw new javax.xml.rpc.ServiceException("WSWS3062E: Error: portName should not be null.");
        }
    }

}
