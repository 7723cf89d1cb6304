// Plain stand-in for the management application's framework (psdi, not served by any registry): a business object.
package psdi.mbo;

import java.rmi.Remote;
import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MboRemote extends Remote {
	String getString(String attribute) throws RemoteException, MXException;

	void setValue(String attribute, String value) throws RemoteException, MXException;

	void setValue(String attribute, boolean value) throws RemoteException, MXException;

	MboSetRemote getMboSet(String relationship) throws RemoteException, MXException;
}
