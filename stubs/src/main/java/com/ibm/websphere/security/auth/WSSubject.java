package com.ibm.websphere.security.auth;

import com.ibm.websphere.security.WSSecurityException;

import java.security.AccessController;

import javax.security.auth.Subject;

/**
 * Stand-in for the WebSphere security API: the subject that the current thread runs as. Outside
 * WebSphere it is the subject of the current access control context, or null.
 */
public class WSSubject {

	private WSSubject() {
	}

	public static Subject getRunAsSubject() throws WSSecurityException {
		return Subject.getSubject(AccessController.getContext());
	}

}
