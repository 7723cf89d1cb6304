// Plain stand-in for the management application's framework (psdi, not served by any registry): a set of business objects.
package psdi.mbo;

import java.rmi.Remote;
import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MboSetRemote extends Remote {
	MboRemote getMbo(int index) throws RemoteException, MXException;

	int count() throws RemoteException, MXException;

	MboRemote add() throws RemoteException, MXException;
}
