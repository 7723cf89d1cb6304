/*
 * Locates the OMP web service on top of the engine's generic service base class. It names the
 * service by its qualified name, knows one SOAP 1.1 port and hands out client stubs for it. The
 * port address comes from the context's overriding endpoint map when that map holds an entry for
 * the port, and otherwise from a built-in localhost default. Stub creation resolves the port
 * interface class once into a static cache shared by all locators. It then asks the base class for
 * a stub of the named binding class and tags that stub with the configurable WSDD port name.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP;

import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.GeneratedService;

import javax.xml.rpc.Call;

public class MXOMPLocator extends com.ibm.ws.webservices.multiprotocol.AgnosticService implements GeneratedService, com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMP {
  
  /**
   * Records the locator's class name in the context inherited from the base class. The second
   * constructor does the same for a supplied context.
   */
  public MXOMPLocator() {
      super(QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
      context.setLocatorName("com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPLocator");
  }
  public MXOMPLocator(com.ibm.ws.webservices.multiprotocol.ServiceContext ctx) {
      super(ctx);
      context.setLocatorName("com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPLocator");
  }
  
  // Use to get a proxy class for MXOMPSOAP11Port
  private final String MXOMPSOAP11Port_address = "http://localhost:9080/meaweb/services/MXOMP";
  
  public String getMXOMPSOAP11PortAddress() {
  	// With no override map the default is used. With one, only an entry keyed by the exact port
  	// name replaces the default.
  	if (context.getOverriddingEndpointURIs() == null)
	     return MXOMPSOAP11Port_address;
  	String overriddingEndpoint = (String) context.getOverriddingEndpointURIs().get("MXOMPSOAP11Port");
    if (overriddingEndpoint != null){
      return overriddingEndpoint;
    }
    else{
      return MXOMPSOAP11Port_address;
    }
  }
  
  // The WSDD port name defaults to the port name.
  private String MXOMPSOAP11PortPortName = "MXOMPSOAP11Port";
  /**
   * Starts equal to the port name. setPortNamePrefix and the setter both replace it, and the
   * latest call wins.
   */
  private String MXOMPSOAP11PortWSDDPortName = MXOMPSOAP11PortPortName;
  
  public String getMXOMPSOAP11PortWSDDPortName() {
      return MXOMPSOAP11PortWSDDPortName;
  }
  
  public void setMXOMPSOAP11PortWSDDPortName(String name) {
      MXOMPSOAP11PortWSDDPortName = name;
  }
  
  public MXOMPPortType getMXOMPSOAP11Port()
      throws javax.xml.rpc.ServiceException {
      java.net.URL endpoint;
      try {
          // A malformed address is rethrown as a ServiceException, so callers see a single
          // exception type.
          endpoint = new java.net.URL(getMXOMPSOAP11PortAddress());
      }
      catch (java.net.MalformedURLException e) {
          throw new javax.xml.rpc.ServiceException(e);
      }
      return getMXOMPSOAP11Port(endpoint);
  }
  
  public MXOMPPortType getMXOMPSOAP11Port(java.net.URL portAddress)
      throws javax.xml.rpc.ServiceException {
      String portName = MXOMPSOAP11PortPortName;
      // Gets the port's binding namespace from the lazily built map, which holds the SOAP WSDL
      // binding namespace.
      String portNamespace = (String)getPort2NamespaceMap().get(MXOMPSOAP11PortPortName);
      Class portType = portTypeClass;
      // The interface class is cached in a static field, so Class.forName runs only until one
      // lookup succeeds. A missing class surfaces as NoClassDefFoundError.
      if (portType == null) {
          try {
              portType = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPPortType");
          } catch (ClassNotFoundException e) {
              throw (NoClassDefFoundError) new NoClassDefFoundError(e.getMessage()).fillInStackTrace();
          }
          portTypeClass = portType;
      }
      
      MXOMPPortType _stub = (MXOMPPortType) getStub(
          portName,
          portNamespace,
  portType ,
          "com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPSOAP11BindingStub", portAddress.toString()
          );
      // Only engine stubs receive the WSDD port name. Any other stub type is returned as built.
      if (_stub instanceof com.ibm.ws.webservices.engine.client.Stub) {
          ((com.ibm.ws.webservices.engine.client.Stub) _stub).setPortName(
              MXOMPSOAP11PortWSDDPortName);
      }
      return _stub;
  }
  
  
  public java.rmi.Remote getPort(
      Class serviceEndpointInterface)
      throws javax.xml.rpc.ServiceException {
      
      // Any Throwable is wrapped in a ServiceException, including a NoClassDefFoundError from the
      // class lookup or a failure while building the stub.
      try
      {
       
          Class portType = portTypeClass;
          if (portType == null) {
              try {
                  portType = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPPortType");
              } catch (ClassNotFoundException e) {
                  throw (NoClassDefFoundError) new NoClassDefFoundError(e.getMessage()).fillInStackTrace();
              }
              portTypeClass = portType;
          }
          // Matches when the requested interface is the port interface or a subtype of it. Any
          // other interface falls through to the error below.
          if (portType.isAssignableFrom(serviceEndpointInterface))
          {
              return getMXOMPSOAP11Port();
          }
      }
      catch (Throwable t)
      {
          throw new javax.xml.rpc.ServiceException(t);
      }
      throw new javax.xml.rpc.ServiceException(
          "WSWS3273E: Error: There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName())
      );
  }
  
  public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface)
      throws javax.xml.rpc.ServiceException {
      // Only the local part of the name is compared, and the interface argument is ignored. Any
      // other name yields a ServiceException with no message.
      String inputPortName = portName.getLocalPart();
      if ("MXOMPSOAP11Port".equals(inputPortName)) {
          return getMXOMPSOAP11Port();
      }
      else {
          throw new javax.xml.rpc.ServiceException();
      }
  }
  
  public void setPortNamePrefix(String prefix) {
      // For example, prefix "cellA" gives "cellA/MXOMPSOAP11Port". This overwrites any name set
      // earlier.
      MXOMPSOAP11PortWSDDPortName = prefix + "/" + MXOMPSOAP11PortPortName;
  }
  
  public javax.xml.namespace.QName getServiceName() {
      return QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP");
  }
  
  private java.util.Map port2NamespaceMap = null;
  
  /**
   * Built on the first call under the object lock and reused afterwards. Its keys also define the
   * port set returned by getPorts.
   */
  protected synchronized java.util.Map getPort2NamespaceMap() {
      if (port2NamespaceMap == null) {
          port2NamespaceMap = new java.util.HashMap();
          port2NamespaceMap.put("MXOMPSOAP11Port", "http://schemas.xmlsoap.org/wsdl/soap/");
      }
      return port2NamespaceMap;
  }
  
  private java.util.HashSet ports = null;
  
        static Class portTypeClass = null;
  /**
   * Filled once, qualifying each key with the service namespace rather than the binding namespace
   * stored in the map. With the single key here, the set holds one name.
   */
  public java.util.Iterator getPorts() {
      if (ports == null) {
          ports = new java.util.HashSet();
          String serviceNamespace = getServiceName().getNamespaceURI();
          java.util.Iterator names = getPort2NamespaceMap().keySet().iterator();
          while (names.hasNext()) {
              ports.add(QNameTable.createQName(serviceNamespace, (String) names.next()));
          }
      }
      return ports.iterator();
  }
  
  public Call[] getCalls(javax.xml.namespace.QName portName) 
  throws javax.xml.rpc.ServiceException {
    if (portName == null) {
        throw new javax.xml.rpc.ServiceException("WSWS3062E: Error: portName should not be null.");
  }
  // For the known port, builds one Call per operation, five in all: query, sync, update, create
  // and delete.
  if (portName.getLocalPart().equals("MXOMPSOAP11Port")) {
    return new Call[]{
      createCall(portName, "QueryMXOMP", "null"),
      createCall(portName, "SyncMXOMP", "null"),
      createCall(portName, "UpdateMXOMP", "null"),
      createCall(portName, "CreateMXOMP", "null"),
      createCall(portName, "DeleteMXOMP", "null")};
  }
  throw new javax.xml.rpc.ServiceException("WSWS3062E: Error: portName should not be null.");
}

}
