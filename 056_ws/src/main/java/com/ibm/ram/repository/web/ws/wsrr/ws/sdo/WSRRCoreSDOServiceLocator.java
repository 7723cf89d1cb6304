/*
 * Hands out client stubs for the one SOAP port of a registry service, on top of the multiprotocol
 * AgnosticService base. Callers reach the stub through getWSRRCoreSDOPort or either getPort
 * overload, which all end in the URL-taking getWSRRCoreSDOPort. That method resolves the endpoint
 * address, loads the port type interface once into a static cache, and asks the base class for a
 * stub of the named binding class. getPorts and getCalls describe the same single port, and its
 * namespace comes from a lazily built map.
 */
package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.AgnosticService;
import com.ibm.ws.webservices.multiprotocol.GeneratedService;
import com.ibm.ws.webservices.multiprotocol.ServiceContext;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;

public class WSRRCoreSDOServiceLocator extends AgnosticService implements GeneratedService, com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOService {

    public WSRRCoreSDOServiceLocator() {
        super(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));   
        // Both constructors record this class's name as the locator name on the inherited context.
        context.setLocatorName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOServiceLocator");
    }

    public WSRRCoreSDOServiceLocator(ServiceContext ctx) {
        super(ctx);   
        context.setLocatorName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOServiceLocator");
    }

    // Use to get a proxy class for WSRRCoreSDOPort
    private final String WSRRCoreSDOPort_address = "http://wsrr-server.example:9080/WSRRCoreSDO/services/WSRRCoreSDOPort";

    public String getWSRRCoreSDOPortAddress() {
    	// The fixed default is used when the context has no override map, or when that map has no
    	// "WSRRCoreSDOPort" entry; for example, a map holding only another port's key still yields
    	// the default.
    	if(context.getOverriddingEndpointURIs() == null){
    		return WSRRCoreSDOPort_address;
    	}
    	else{
    		String url = (String)context.getOverriddingEndpointURIs().get("WSRRCoreSDOPort");
    		if(url != null){
    			return url;
    		}
    		else{
    			return WSRRCoreSDOPort_address;
    		}
    	}
    }

    // The WSDD port name defaults to the port name.
    private java.lang.String WSRRCoreSDOPortPortName = "WSRRCoreSDOPort";
    /**
     * Both names start as the WSDL port name. Only this WSDD name is applied to the stub, and it
     * can be replaced by the setter or by setPortNamePrefix.
     */
    private java.lang.String WSRRCoreSDOPortWSDDPortName = "WSRRCoreSDOPort";

    public java.lang.String getWSRRCoreSDOPortWSDDPortName() {
        return WSRRCoreSDOPortWSDDPortName;
    }

    public void setWSRRCoreSDOPortWSDDPortName(java.lang.String name) {
        WSRRCoreSDOPortWSDDPortName = name;
    }

    public WSRRCoreSDOPortType getWSRRCoreSDOPort() throws ServiceException {
       URL endpoint;
        try {
            // A malformed address, such as a bad override entry, is wrapped in a ServiceException
            // instead of escaping as MalformedURLException.
            endpoint = new URL(getWSRRCoreSDOPortAddress());
        }
        catch (MalformedURLException e) {
           throw new ServiceException(e);
        }
        return getWSRRCoreSDOPort(endpoint);
    }

    public WSRRCoreSDOPortType getWSRRCoreSDOPort(URL portAddress) throws ServiceException {
       WSRRCoreSDOPortType stub; 
       String portName = WSRRCoreSDOPortPortName; // port name from WSDL
       // The map supplies the SOAP binding namespace, not the service namespace returned by
       // getServiceName.
       String namespace = (String)getPort2NamespaceMap().get(WSRRCoreSDOPortPortName);
		Class portTypeClass = wsrrCoreSDOPortTypeClass;
      // The interface is loaded by name once and kept in the static field shared by every locator
      // instance; getPort(Class) fills the same cache.
      if (portTypeClass == null) {
            try {
                portTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOPortType");
            } catch (java.lang.ClassNotFoundException e) {
                //should never occur
                  throw new java.lang.NoClassDefFoundError(e.getMessage());
             }
             wsrrCoreSDOPortTypeClass = portTypeClass;
       }
       // The base class builds the stub from the port name, namespace, interface, binding class
       // name and address string. When the result is an engine Stub, its port name is set to the
       // WSDD name, so a prefix set earlier takes effect here.
       stub = (WSRRCoreSDOPortType)getStub(portName , namespace , portTypeClass,
           "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOSoapBindingStub", portAddress.toString());
        if(stub instanceof Stub){          
            ((Stub)stub).setPortName(WSRRCoreSDOPortWSDDPortName);
        }
        return stub;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
			Class wsrrCoreSDOPortType = wsrrCoreSDOPortTypeClass;
          	if (wsrrCoreSDOPortType == null) {
          		 try {
          			 wsrrCoreSDOPortType = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.WSRRCoreSDOPortType");
				} catch (java.lang.ClassNotFoundException e) {
					//should never occur
					throw new java.lang.NoClassDefFoundError(e.getMessage());
				}
				wsrrCoreSDOPortTypeClass = wsrrCoreSDOPortType;
			}
            // The argument must be the port type or a subinterface of it. Passing java.rmi.Remote
            // fails this check, because Remote is a supertype, and falls through to the WSWS3273E
            // error.
            if (wsrrCoreSDOPortType.isAssignableFrom(serviceEndpointInterface)) {
               return getWSRRCoreSDOPort();
            }           
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("WSWS3273E: Error: There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given port name, get the stub implementation.
     * If this service has no port with the given name,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class proxy) throws ServiceException {
       java.lang.String inputPortName = portName.getLocalPart();
       // Only the local part is compared, so the namespace of portName plays no part in the match.
       if ("WSRRCoreSDOPort".equals(inputPortName)){
          return getWSRRCoreSDOPort();
       }
       else{
           throw new ServiceException();
       }
    }

    public void setPortNamePrefix(java.lang.String prefix) {
        // For example, prefix "app" gives "app/WSRRCoreSDOPort". This overwrites any name set
        // through setWSRRCoreSDOPortWSDDPortName.
        this.WSRRCoreSDOPortWSDDPortName = prefix + "/" + this.WSRRCoreSDOPortPortName;
    }

    /**
     * Returns the qualified name of the service that this class represents.
     */
    public javax.xml.namespace.QName getServiceName() {
            //Now return the QName for this service
            return QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService");
    }

        private java.util.Map port2NamespaceMap = null;
        
        /**
         * The map is created on the first call under the lock and holds one entry, which maps the
         * port name to the SOAP binding namespace.
         */
        protected synchronized java.util.Map getPort2NamespaceMap(){
            if(port2NamespaceMap == null){
                port2NamespaceMap= new java.util.HashMap();
                port2NamespaceMap.put("WSRRCoreSDOPort", "http://schemas.xmlsoap.org/wsdl/soap/");
            }
            return port2NamespaceMap;
        }
    
    private java.util.HashSet ports = null;
    // Cached port type interface, loaded on first use
    static Class wsrrCoreSDOPortTypeClass;

    public java.util.Iterator getPorts(){
        // The set is built once. Each key of the port map becomes a QName in the service
        // namespace, so iteration yields the single WSRRCoreSDOPort name.
        if(ports == null){
            ports = new java.util.HashSet();
            String serviceNamespace = getServiceName().getNamespaceURI();
            java.util.Iterator it= getPort2NamespaceMap().keySet().iterator();
            while(it.hasNext()){
               	ports.add(QNameTable.createQName(serviceNamespace, (String)it.next()));
            }
        }
        return ports.iterator();
    }

    public Call[] getCalls(QName portName) throws ServiceException {
	    if (portName == null) {
	        throw new ServiceException("WSWS3062E: Error: portName should not be null.");
	    }
		// Only the local part is matched. One Call is built per operation, in the listed order.
		// Any other name throws the same message used for a null name.
		if (portName.getLocalPart().equals("WSRRCoreSDOPort")) {

			Call  call1 = createCall(portName, "create", "createRequest");
			Call  call2 = createCall(portName, "delete", "deleteRequest");
			Call  call3 = createCall(portName, "executeQuery", "executeQueryRequest");
			Call  call4 = createCall(portName, "executeNamedQuery", "executeNamedQueryRequest");
			Call  call5 = createCall(portName, "executeNamedQueryWithParameters", "executeNamedQueryWithParametersRequest");
			Call  call6 = createCall(portName, "retrieveWithDepth", "retrieveWithDepthRequest");
			Call  call7 = createCall(portName, "retrieve", "retrieveRequest");
			Call  call8 = createCall(portName, "update", "updateRequest");

			return new Call[] { call1, call2, call3, call4, call5, call6, call7, call8 };
		}
		else { 
			throw new ServiceException("WSWS3062E: Error: portName should not be null.");
		}
    }
}
