package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.ibm.ram.repository.web.ws.ccmdb.*;

/**
 * The operations of the configuration database's MXOMP service: query, sync, update, create and delete of its
 * records.
 */
public interface MXOMPPortType extends Remote {
	QueryMXOMPResponseType queryMXOMP(QueryMXOMPType parameters) throws RemoteException;

	SyncMXOMPResponseType syncMXOMP(SyncMXOMPType parameters) throws RemoteException;

	UpdateMXOMPResponseType updateMXOMP(UpdateMXOMPType parameters) throws RemoteException;

	CreateMXOMPResponseType createMXOMP(CreateMXOMPType parameters) throws RemoteException;

	DeleteMXOMPResponseType deleteMXOMP(DeleteMXOMPType parameters) throws RemoteException;
}
