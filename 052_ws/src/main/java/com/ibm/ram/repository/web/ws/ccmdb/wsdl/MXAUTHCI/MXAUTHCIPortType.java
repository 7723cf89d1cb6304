package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.ibm.ram.repository.web.ws.ccmdb.*;

/**
 * The operations of the configuration database's MXAUTHCI service: query, sync, update, create and delete of its
 * records.
 */
public interface MXAUTHCIPortType extends Remote {
	QueryMXAUTHCIResponseType queryMXAUTHCI(QueryMXAUTHCIType parameters) throws RemoteException;

	SyncMXAUTHCIResponseType syncMXAUTHCI(SyncMXAUTHCIType parameters) throws RemoteException;

	UpdateMXAUTHCIResponseType updateMXAUTHCI(UpdateMXAUTHCIType parameters) throws RemoteException;

	CreateMXAUTHCIResponseType createMXAUTHCI(CreateMXAUTHCIType parameters) throws RemoteException;

	DeleteMXAUTHCIResponseType deleteMXAUTHCI(DeleteMXAUTHCIType parameters) throws RemoteException;
}
