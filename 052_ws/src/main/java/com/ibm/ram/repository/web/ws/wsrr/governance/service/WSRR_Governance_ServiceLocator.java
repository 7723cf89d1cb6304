/*
 * Finds the governance web service's one port and builds client stubs for it. The constructors fix
 * the service identity and register this locator's class name on the inherited context, which may
 * also hold overriding endpoint addresses. getWSRR_Governance_Port() resolves the address and
 * turns it into a URL. It then passes the URL to the overload, which looks up the port's namespace
 * in a lazily built map, loads the port type class once into a shared static field and asks the
 * inherited factory for the SOAP/HTTP binding stub. The generic getPort and getCalls entry points
 * accept only that one port name.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.service;

import com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.AgnosticService;
import com.ibm.ws.webservices.multiprotocol.GeneratedService;
import com.ibm.ws.webservices.multiprotocol.ServiceContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;

public class WSRR_Governance_ServiceLocator extends AgnosticService implements GeneratedService,
        WSRR_Governance_Service {
    public WSRR_Governance_ServiceLocator() {
        super(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service",
                "WSRR_Governance_Service"));
        // Both constructors register the locator's class name on the inherited context right after
        // the superclass is initialised.
        context.setLocatorName("com.ibm.ram.repository.web.ws.wsrr.governance.service.WSRR_Governance_ServiceLocator");
    }

    public WSRR_Governance_ServiceLocator(ServiceContext serviceContext) {
        super(serviceContext);
        context.setLocatorName("com.ibm.ram.repository.web.ws.wsrr.governance.service.WSRR_Governance_ServiceLocator");
    }

    private final String WSRR_Governance_Port_address = "http://localhost:9082/WSRRGovernanceWSRouter/services/WSRR_Governance_Port";

    /**
     * Returns the override stored under the key "WSRR_Governance_Port" when the context has an
     * override map with that entry; a null map or a missing entry falls back to the fixed default
     * address.
     */
    public String getWSRR_Governance_PortAddress() {
        String originalWsddServiceName = WSRR_Governance_Port_address;
        if (context.getOverriddingEndpointURIs() == null) {
            return originalWsddServiceName;
        }
        String overridingEndpoint = (String) context.getOverriddingEndpointURIs().get("WSRR_Governance_Port");
        return overridingEndpoint != null ? overridingEndpoint : originalWsddServiceName;
    }

    /**
     * The first name is never reassigned here and drives the namespace lookup and stub creation;
     * the second is the name set on the stub and changes through the setter or setPortNamePrefix.
     */
    private String WSRR_Governance_PortPortName = "WSRR_Governance_Port";
    private String WSRR_Governance_PortWSDDPortName = "WSRR_Governance_Port";

    public String getWSRR_Governance_PortWSDDPortName() {
        return this.WSRR_Governance_PortWSDDPortName;
    }

    public void setWSRR_Governance_PortWSDDPortName(String name) {
        this.WSRR_Governance_PortWSDDPortName = name;
    }

    /**
     * A malformed address, for example a bad override, surfaces as a ServiceException wrapping the
     * MalformedURLException.
     */
    public WSRR_Governance_API_portType getWSRR_Governance_Port() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(getWSRR_Governance_PortAddress());
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getWSRR_Governance_Port(endpoint);
    }

    public WSRR_Governance_API_portType getWSRR_Governance_Port(URL portAddress) throws ServiceException {
        String inputPortName = this.WSRR_Governance_PortPortName;
        String inputNamespace = (String) getPort2NamespaceMap().get(WSRR_Governance_PortPortName);
        Class cls = portTypeClass;
        // The port type interface is loaded by name only on first use and cached in the static
        // field shared by all locators; a missing class becomes a NoClassDefFoundError, not a
        // ServiceException.
        if (portTypeClass == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            portTypeClass = cls;
        }
        WSRR_Governance_API_portType stub = (WSRR_Governance_API_portType) getStub(inputPortName, inputNamespace, cls,
                "com.ibm.ram.repository.web.ws.wsrr.governance.binding.WSRR_Governance_API_SOAP_HTTP_BindingStub",
                portAddress.toString());
        // Only engine Stub instances can carry a port name, so the possibly prefixed name is
        // applied just to those.
        if (stub instanceof Stub) {
            ((Stub) stub).setPortName(this.WSRR_Governance_PortWSDDPortName);
        }
        return stub;
    }

    /**
     * Any interface that is the port type or a subtype of it gets the stub at the resolved
     * address; every failure inside, including a null interface or the class-loading error, comes
     * out wrapped in a ServiceException.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            Class cls = portTypeClass;
            if (portTypeClass == null) {
                try {
                    cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                portTypeClass = cls;
            }
            if (cls.isAssignableFrom(serviceEndpointInterface))
                return getWSRR_Governance_Port();
        } catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException(new StringBuffer("WSWS3273E: Error: There is no stub implementation for the interface:  ")
                .append(serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()).toString());
    }

    /**
     * Only the local part is compared, so that port name in any namespace is accepted; any other
     * name gives a ServiceException with no message.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        String inputPortName = portName.getLocalPart();
        if ("WSRR_Governance_Port".equals(inputPortName))
            return getWSRR_Governance_Port();
        throw new ServiceException();
    }

    /**
     * For prefix "cell" the stub name becomes "cell/WSRR_Governance_Port"; a null prefix gives
     * "null/WSRR_Governance_Port" through String.valueOf.
     */
    public void setPortNamePrefix(String prefix) {
        this.WSRR_Governance_PortWSDDPortName = new StringBuffer(String.valueOf(prefix)).append("/")
                .append(WSRR_Governance_PortPortName).toString();
    }

    public QName getServiceName() {
        return QNameTable
                .createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service");
    }

    private Map port2NamespaceMap = null;

    /**
     * Built once under the instance lock with a single entry, this map supplies the binding
     * namespace for stub creation and the port names for getPorts.
     */
    protected synchronized Map getPort2NamespaceMap() {
        if (port2NamespaceMap == null) {
            port2NamespaceMap = new HashMap();
            port2NamespaceMap.put("WSRR_Governance_Port", "http://schemas.xmlsoap.org/wsdl/soap/");
        }
        return port2NamespaceMap;
    }

    private HashSet ports = null;
    static Class portTypeClass;

    /**
     * Built once per instance by joining the service namespace with each map key, so it holds one
     * QName; later calls iterate the same set.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            String serviceNamespace = getServiceName().getNamespaceURI();
            Iterator portKeys = getPort2NamespaceMap().keySet().iterator();
            while (portKeys.hasNext())
                ports.add(QNameTable.createQName(serviceNamespace, (String) portKeys.next()));
        }
        return ports.iterator();
    }

    /**
     * Builds eleven new Call objects on every invocation, one per operation, each paired with its
     * request name.
     */
    public Call[] getCalls(QName portName) throws ServiceException {
        if (portName == null) {
            throw new ServiceException("WSWS3062E: Error: portName should not be null.");
        }
        QName inputPortName = portName;
        if (inputPortName.getLocalPart().equals("WSRR_Governance_Port")) {
            return new Call[] { createCall(portName, "getOutboundDependencies", "getOutboundDependenciesRequest"),
                    createCall(portName, "getAllTransitions", "getAllTransitionsRequest"),
                    createCall(portName, "getInitialTransitions", "getInitialTransitionsRequest"),
                    createCall(portName, "getAllStates", "getAllStatesRequest"),
                    createCall(portName, "removeGovernance", "removeGovernanceRequest"),
                    createCall(portName, "makeGovernable", "makeGovernableRequest"),
                    createCall(portName, "getTransitions", "getTransitionsRequest"),
                    createCall(portName, "transition", "transitionRequest"),
                    createCall(portName, "validate", "validateRequest"), createCall(portName, "getGovernanceRecord", "getGovernanceRecordRequest"),
                    createCall(portName, "getInboundDependencies", "getInboundDependenciesRequest") };
        }
        throw new ServiceException("WSWS3062E: Error: portName should not be null.");
    }
}
