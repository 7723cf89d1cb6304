/*
 * Declares the remote calls for walking classification systems: start from getSystems, pass a
 * system's URI to getRootClassesForSystem, then a class's URI to getImmediateSubclassesForClass or
 * getClass. Every call takes a locale and may throw RemoteException,
 * ServiceRegistryRuntimeException or OntologyRepositoryException.
 */
package com.ibm.ram.repository.web.ws.wsrr.ontology.portType;

import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass;
import com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The service registry's classification systems (ontologies): the systems, their root classes, a class's
 * subclasses and a class by its URI, in a locale.
 */
public interface WSRR_Ontology_API_portType extends Remote {
    /**
     * The only call without OntologyObjectUnknownException, since it takes no URI.
     */
    public OntologySystem[] getSystems(String locale) throws RemoteException, ServiceRegistryRuntimeException, OntologyRepositoryException;

    /**
     * URIs pass in as plain strings here, though the returned beans hold them as Axis URI objects.
     */
    public OntologyClass[] getRootClassesForSystem(String systemURI, String locale) throws RemoteException, ServiceRegistryRuntimeException, OntologyRepositoryException, OntologyObjectUnknownException;

    public OntologyClass[] getImmediateSubclassesForClass(String classURI, String locale) throws RemoteException, ServiceRegistryRuntimeException, OntologyRepositoryException, OntologyObjectUnknownException;

    public OntologyClass getClass(String classURI, String locale) throws RemoteException, ServiceRegistryRuntimeException, OntologyRepositoryException, OntologyObjectUnknownException;
}
