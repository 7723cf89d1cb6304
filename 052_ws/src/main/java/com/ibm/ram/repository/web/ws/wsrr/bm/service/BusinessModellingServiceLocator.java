/*
 * Client-side locator that builds stubs for the business modelling port. When a caller asks for
 * the port, the endpoint address is taken from the context's override map, or else from a fixed
 * default, and turned into a URL. That URL is passed to the base class getStub together with the
 * binding stub class name and the port's namespace, and the resulting stub gets the current WSDD
 * port name. That WSDD name is shared mutable state, changed by
 * setWSRRBusinessModellingPortWSDDPortName and setPortNamePrefix, so it must be set before a stub
 * is requested to take effect. The port-to-namespace map and the port set are built lazily on
 * first use.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.service;

import com.ibm.ram.repository.web.ws.wsrr.bm.porttype.BusinessModelling;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.AgnosticService;
import com.ibm.ws.webservices.multiprotocol.GeneratedService;
import com.ibm.ws.webservices.multiprotocol.ServiceContext;

import java.rmi.Remote;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

/**
 * This class implements the javax.xml.rpc.Service interface.
 * 
 * <p>
 * The service interface is used by the client to access the Business Modelling
 * Web Service which provides methods to retrieve Business Modelling
 * information from the Business Model Objects in WSRR.
 * </p>
 */
public class BusinessModellingServiceLocator extends AgnosticService implements GeneratedService, BusinessModellingService
{

    public BusinessModellingServiceLocator()
    {

        // Both constructors record this class's name as the locator name on the inherited context.
        // The no-argument form also names the service by its namespace and local name.
        super( QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service",
                "BusinessModellingService" ) );
        context.setLocatorName( "com.ibm.ram.repository.web.ws.wsrr.bm.service.BusinessModellingServiceLocator" );
    }

    public BusinessModellingServiceLocator( ServiceContext ctx )
    {

        super( ctx );
        context.setLocatorName( "com.ibm.ram.repository.web.ws.wsrr.bm.service.BusinessModellingServiceLocator" );
    }

    // Default endpoint address for WSRRBusinessModellingPort
    private final String WSRRBusinessModellingPort_address = "http://localhost:9080/WSRR6_1/services/WSRRBusinessModellingPort";

    public String getWSRRBusinessModellingPortAddress()
    {

        String endpoint;
        // An override under the key WSRRBusinessModellingPort wins. With no override map, or a map
        // without that key, the default address is returned.
        if( context.getOverriddingEndpointURIs() == null )
        {
            return WSRRBusinessModellingPort_address;
        }
        else
        {
            endpoint = (String) context.getOverriddingEndpointURIs().get(
                    "WSRRBusinessModellingPort" );
            if( endpoint != null )
            {
                return endpoint;
            }
            else
            {
                return WSRRBusinessModellingPort_address;
            }
        }
    }

    // The WSDD service name defaults to the port name.
    private String WSRRBusinessModellingPortPortName = "WSRRBusinessModellingPort";

    /**
     * Starts equal to the port name and is rewritten by setPortNamePrefix.
     * WSRRBusinessModellingPortPortName stays fixed and is still used to look up the namespace and
     * to name the port.
     */
    private String WSRRBusinessModellingPortWSDDPortName = "WSRRBusinessModellingPort";

    // getWSRRBusinessModellingPortWSDDPortName returns the WSDD port name to be
    // used as a part
    // of locating the endpoint URI.
    public String getWSRRBusinessModellingPortWSDDPortName()
    {

        return WSRRBusinessModellingPortWSDDPortName;
    }

    // setWSRRBusinessModellingPortWSDDPortName sets the WSDD port name to be
    // used as a part
    // of locating the endpoint URI.
    public void setWSRRBusinessModellingPortWSDDPortName( String name )
    {

        WSRRBusinessModellingPortWSDDPortName = name;
    }

    public BusinessModelling getWSRRBusinessModellingPort() throws ServiceException
    {

        java.net.URL endpoint;
        try
        {
            // A malformed address is reported to the caller as a ServiceException.
            endpoint = new java.net.URL( getWSRRBusinessModellingPortAddress() );
        }
        catch( java.net.MalformedURLException e )
        {
            throw new ServiceException( e );
        }
        return getWSRRBusinessModellingPort( endpoint );
    }

    public BusinessModelling getWSRRBusinessModellingPort( java.net.URL portAddress ) throws ServiceException
    {

        // The port's namespace comes from getPort2NamespaceMap, which holds the SOAP binding
        // namespace rather than the service namespace.
        java.lang.String portLocalName = WSRRBusinessModellingPortPortName;
        java.lang.String portNamespace = (java.lang.String) getPort2NamespaceMap().get(
                WSRRBusinessModellingPortPortName );
        Class cls;
        // The interface class is loaded once and cached in the static field
        // businessModellingClass, which getPort(Class) shares.
        if( businessModellingClass == null )
        {

            try
            {
                cls = Class.forName( "com.ibm.ram.repository.web.ws.wsrr.bm.porttype.BusinessModelling" );
            }
            catch( java.lang.ClassNotFoundException e )
            {
                throw new java.lang.NoClassDefFoundError( e.getMessage() );
            }
            businessModellingClass = cls;
        }
        else
        {
            cls = businessModellingClass;
        }
        // The stub class is named by string and built by the base class for the given address.
        BusinessModelling _stub = (BusinessModelling) getStub(
                portLocalName,
                portNamespace,
                cls,
                "com.ibm.ram.repository.web.ws.wsrr.bm.binding.BusinessModellingSoapBindingStub",
                portAddress.toString() );
        // Only a stub of the engine's Stub type gets the WSDD port name; any other implementation
        // is returned as is.
        if( _stub instanceof Stub )
        {
            ( (Stub) _stub ).setPortName( WSRRBusinessModellingPortWSDDPortName );
        }
        return _stub;
    }

    public Remote getPort( Class serviceEndpointInterface ) throws ServiceException
    {

        // Any Throwable raised here is wrapped in a new ServiceException, including a
        // NoClassDefFoundError from the class lookup or a ServiceException from port creation.
        try
        {
            Class cls;
            if( businessModellingClass == null )
            {

                try
                {
                    cls = Class.forName( "com.ibm.ram.repository.web.ws.wsrr.bm.porttype.BusinessModelling" );
                }
                catch( java.lang.ClassNotFoundException e )
                {
                    throw new java.lang.NoClassDefFoundError( e.getMessage() );
                }
                businessModellingClass = cls;
            }
            else
            {
                cls = businessModellingClass;
            }
            // The request is served when the given interface is BusinessModelling or a subtype of
            // it; any other interface falls through to the error below.
            if( cls.isAssignableFrom( serviceEndpointInterface ) )
            {
                return getWSRRBusinessModellingPort();
            }
        }
        catch( Throwable t )
        {
            throw new ServiceException( t );
        }
        throw new ServiceException(
                new StringBuffer(
                        "WSWS3273E: Error: There is no stub implementation for the interface:  " ).append(
                        serviceEndpointInterface == null ? "null"
                                : serviceEndpointInterface.getName() ).toString() );
    }

    public Remote getPort( QName portName, Class serviceEndpointInterface )
            throws ServiceException
    {

        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a port QName in any namespace with that local name
        // is accepted, and the Class argument is ignored.
        if( "WSRRBusinessModellingPort".equals( inputPortName ) )
        {
            return getWSRRBusinessModellingPort();
        }
        else
        {
            throw new ServiceException();
        }
    }

    public void setPortNamePrefix( String prefix )
    {

        // Example: prefix "app" gives "app/WSRRBusinessModellingPort", and a null prefix gives
        // "null/WSRRBusinessModellingPort" through String.valueOf. The prefix is applied to the
        // fixed port name, so calling this twice does not stack prefixes.
        WSRRBusinessModellingPortWSDDPortName = new StringBuffer(
                String.valueOf( prefix ) ).append( "/" ).append(
                WSRRBusinessModellingPortPortName ).toString();
    }

    public QName getServiceName()
    {

        return QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/1/ws/businessmodelling/service",
                "BusinessModellingService" );
    }

    private Map port2NamespaceMap = null;

    /**
     * Synchronized so that concurrent first calls build a single map. The map holds one entry,
     * mapping the port name to the SOAP binding namespace.
     */
    protected synchronized Map getPort2NamespaceMap()
    {

        if( port2NamespaceMap == null )
        {
            port2NamespaceMap = new HashMap();
            port2NamespaceMap.put( "WSRRBusinessModellingPort",
                    "http://schemas.xmlsoap.org/wsdl/soap/" );
        }
        return port2NamespaceMap;
    }

    private HashSet ports = null;

    static Class businessModellingClass;

    public Iterator getPorts()
    {

        // Built once from the map's keys, each qualified with the service namespace rather than
        // with the map's values. With one map entry this yields one port QName.
        if( ports == null )
        {
            ports = new HashSet();
            String serviceNamespace = getServiceName().getNamespaceURI();
            Iterator i = getPort2NamespaceMap().keySet().iterator();
            while( i.hasNext() )
            {
                ports.add( QNameTable.createQName( serviceNamespace,
                        (String) i.next() ) );
            }
        }
        return ports.iterator();
    }

    public javax.xml.rpc.Call[] getCalls( QName portName ) throws ServiceException
    {

        if( portName == null )
        {
            throw new ServiceException(
                    "WSWS3062E: Error: portName should not be null." );
        }
        // The matching port yields one Call per operation (getModelDetail, getModels and
        // getModelSystems), each paired with its request name.
        if( portName.getLocalPart().equals( "WSRRBusinessModellingPort" ) )
        {
            return new javax.xml.rpc.Call[] {
                    createCall( portName, "getModelDetail",
                            "getModelDetailRequest" ),
                    createCall( portName, "getModels", "getModelsRequest" ),
                    createCall( portName, "getModelSystems",
                            "getModelSystemsRequest" ) };
        }
        throw new ServiceException(
                "WSWS3062E: Error: portName should not be null." );
    }
}
