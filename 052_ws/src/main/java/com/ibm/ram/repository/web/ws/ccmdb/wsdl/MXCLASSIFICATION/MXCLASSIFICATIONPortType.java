/*
 * Every call is remote and may throw RemoteException. The sync and update request and reply types
 * extend the matching create types, so code that handles a create request or reply also accepts
 * theirs.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION;

import java.rmi.Remote;
import java.rmi.RemoteException;

import com.ibm.ram.repository.web.ws.ccmdb.*;

/**
 * The operations of the configuration database's MXCLASSIFICATION service: query, sync, update, create and delete of its
 * records.
 */
public interface MXCLASSIFICATIONPortType extends Remote {
	/**
	 * The query request carries maxItems and rsStart beside its MXCLASSIFICATIONQuery criteria.
	 */
	QueryMXCLASSIFICATIONResponseType queryMXCLASSIFICATION(QueryMXCLASSIFICATIONType parameters) throws RemoteException;

	SyncMXCLASSIFICATIONResponseType syncMXCLASSIFICATION(SyncMXCLASSIFICATIONType parameters) throws RemoteException;

	UpdateMXCLASSIFICATIONResponseType updateMXCLASSIFICATION(UpdateMXCLASSIFICATIONType parameters) throws RemoteException;

	CreateMXCLASSIFICATIONResponseType createMXCLASSIFICATION(CreateMXCLASSIFICATIONType parameters) throws RemoteException;

	DeleteMXCLASSIFICATIONResponseType deleteMXCLASSIFICATION(DeleteMXCLASSIFICATIONType parameters) throws RemoteException;
}
