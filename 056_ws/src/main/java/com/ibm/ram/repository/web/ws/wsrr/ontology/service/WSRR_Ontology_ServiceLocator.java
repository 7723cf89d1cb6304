/*
 * Builds the client stub for the ontology port: the constructor names the service by its qualified
 * name, and each call to getWSRR_Ontology_Port asks the engine for a stub bound to the given
 * address.
 */
package com.ibm.ram.repository.web.ws.wsrr.ontology.service;

import com.ibm.ram.repository.web.ws.wsrr.ontology.portType.WSRR_Ontology_API_portType;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.AgnosticService;
import com.ibm.ws.webservices.multiprotocol.GeneratedService;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Locates the service registry's classification (ontology) service: the port at an address is the SOAP binding
 * stub.
 */
public class WSRR_Ontology_ServiceLocator extends AgnosticService implements GeneratedService {
    public WSRR_Ontology_ServiceLocator() {
        super(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service", "WSRR_Ontology_Service"));
        // Records this class's name in the engine context as a literal, so it no longer matches if
        // the class is moved or renamed.
        context.setLocatorName("com.ibm.ram.repository.web.ws.wsrr.ontology.service.WSRR_Ontology_ServiceLocator");
    }

    public WSRR_Ontology_API_portType getWSRR_Ontology_Port(URL portAddress) throws ServiceException {
        // The stub class is given by name; a null portAddress throws NullPointerException at
        // toString before getStub is reached.
        return (WSRR_Ontology_API_portType) getStub("WSRR_Ontology_Port", "http://schemas.xmlsoap.org/wsdl/soap/",
                WSRR_Ontology_API_portType.class,
                "com.ibm.ram.repository.web.ws.wsrr.ontology.binding.WSRR_Ontology_API_SOAP_HTTP_BindingStub",
                portAddress.toString());
    }
}
