/*
 * Declares the calls the CCMDB integration makes on the remote service: set the endpoint and
 * credentials, read configuration items from a start position with a record limit or by name, read
 * classifications and a CI's OMPs, and create an OMP.
 */
package com.ibm.ram.repository.ccmdb;

import java.rmi.RemoteException;

public interface CCMDBServiceProxy {
    public void setTargetEndPoint(String baseURL, String username, String password);
	
	public MXAUTHCI_CI1Type[] getAllCIs(long startPosition, long maxRecords) throws RemoteException;
	
	public MXAUTHCI_CI1Type[] getAllCIs(long startPosition, long maxRecords, String field) throws RemoteException;
	
	
	public MXCLASSIFICATION_CLASSSTRUCTURE1Type[] getClassifications(String classStrStructure) throws WrappedWebServiceException;
	
	
	public MXOMP_OMP1Type[] getOMPs(MXAUTHCI_CI1Type ci1Type) throws WrappedWebServiceException;
	
	
	public MXAUTHCI_CI1Type getCI(String name);
	
	
	public boolean createOMP(MXOMP_OMP1Type omp) throws WrappedWebServiceException;
}
