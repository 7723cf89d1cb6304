package com.ibm.websphere.security;

import java.rmi.RemoteException;

/**
 * Stand-in for the WebSphere security API: the application server's user registry, the users who may sign in, as
 * the server hands it to its applications (the repository server's start binds its registry, DATA/users.xml).
 */
public interface UserRegistry {

	/** Whether the registry holds the user of this name. */
	boolean isValidUser(String userSecurityName) throws RemoteException;

}
