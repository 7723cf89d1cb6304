package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType;
import com.ibm.ram.repository.web.ws.wsrr.ws.options.Options;

import java.rmi.RemoteException;

/**
 * Service endpoint interface of the registry's core service: objects go in and come out as data
 * graphs, and queries go in as a data graph holding the query object.
 */
public interface WSRRCoreSDOPortType extends java.rmi.Remote {
    public String create(DataGraphType datagraph) throws RemoteException, ServiceRegistryWebServiceException;

    public void delete(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException;

    public QueryResult executeQuery(DataGraphType datagraph) throws RemoteException, ServiceRegistryWebServiceException;

    public QueryResult executeNamedQuery(String query) throws RemoteException, ServiceRegistryWebServiceException;

    public DataGraphType retrieveWithOptions(String bsrURI, Options options) throws RemoteException, ServiceRegistryWebServiceException;

    public DataGraphType retrieve(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException;

    public void update(DataGraphType datagraph) throws RemoteException, ServiceRegistryWebServiceException;
}
